/*
 * Shows playlists by name, each with a file count and a cover built from the art of up to four of
 * its entries. isMusicPlaylist chooses which shared tables in MainActivity to use: a playlist name
 * maps to a list of file paths through the audio or the video hashtable, and each path is looked
 * up in the matching library list. Only paths found in the library are counted and given art. The
 * cover uses one full image when the playlist holds a single path, and the four grid slots
 * otherwise. Clicks report the row view and its adapter position to the ClickListener.
 */
package com.cytenex.vbeat.adaptors.vbeat;

import android.app.Activity;
import android.content.ContentUris;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.listeners.ClickListener;

import java.util.ArrayList;
import java.util.List;

public class PlaylistAdaptor extends RecyclerView.Adapter<PlaylistAdaptor.PlaylistHolder> {

    /**
     * This is unboxed in onBindViewHolder, so it must not be null, or binding throws
     * NullPointerException.
     */
    Boolean isMusicPlaylist;
    ClickListener mListener;

    public void setOnItemClickListener(ClickListener listener)
    {
        this.mListener=listener;
    }

    Activity activity;

    /**
     * Each entry is a playlist name and also the key used to look up its paths in MainActivity's
     * hashtables.
     */
    List<String> list;

    public PlaylistAdaptor(Activity activity,List<String> list,Boolean isMusicPlaylist)
    {
        this.activity=activity;
        this.list=list;
        this.isMusicPlaylist=isMusicPlaylist;
    }

    @NonNull
    @Override
    public PlaylistAdaptor.PlaylistHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // The listener is passed in here, so setOnItemClickListener has to run before holders are
        // created.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.playlistitem,parent,false);
        return new PlaylistHolder(view,mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull PlaylistAdaptor.PlaylistHolder holder, int position) {
        holder.tv_name.setText(list.get(position));

        // Holders are recycled, so all five covers are cleared first, and their pending loads
        // cancelled. Otherwise a playlist with fewer matches would show another playlist's art.
        Glide.with(activity).clear(holder.iv_image);
        Glide.with(activity).clear(holder.iv_image1);
        Glide.with(activity).clear(holder.iv_image2);
        Glide.with(activity).clear(holder.iv_image3);
        Glide.with(activity).clear(holder.iv_image4);
        holder.iv_image.setImageDrawable(null);
        holder.iv_image1.setImageDrawable(null);
        holder.iv_image2.setImageDrawable(null);
        holder.iv_image3.setImageDrawable(null);
        holder.iv_image4.setImageDrawable(null);

        // Song playlists take their art from the album-art content URI of each matched track,
        // while video playlists load from the video file path itself.
        if(isMusicPlaylist)
        {
            int totalfilecount=0;
            // The holder keeps the list held in the shared hashtable, not a copy; the lookup gives
            // null when no paths are stored under that name.
            holder.paths=MainActivity.playlistPathsHashtable.get(list.get(position));

            if(holder.paths!=null)
            {
                // This raw path count is shown only for a moment, because the text is always
                // replaced further down by the number of paths that were actually found.
                holder.tv_count.setText(Integer.toString(holder.paths.size())+" Songs");

                // c counts matches so far and picks which grid slot the next cover goes into.
                int c=0;

                // For each stored path the whole library is scanned; the break after a match stops
                // the inner loop, so a path is counted at most once even if the library holds it
                // twice.
                for(int i=0;i<holder.paths.size();i++)
                {
                    for(int j=0;j<MainActivity.audioDataModelList.size();j++)
                    {
                        // Every library entry must have a non-null path, or equals is called on
                        // null.
                        if(MainActivity.audioDataModelList.get(j).getPath().equals(holder.paths.get(i)))
                        {
                            totalfilecount=totalfilecount+1;

                            // The album id must be a decimal number, or Long.parseLong throws
                            // NumberFormatException.
                            Uri uri= ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"),Long.parseLong(MainActivity.audioDataModelList.get(j).getAlbumid()));

                            // The layout is chosen from the number of stored paths, not the number
                            // found, so a path missing from the library leaves its slot empty. For
                            // example, with 3 paths and the second missing, image1, image4 and
                            // image2 get art and image3 stays blank.
                            if(holder.paths.size()<4)
                            {
                                // A single path uses the full-size image view, rounded with
                                // 30-pixel corners.
                                if(holder.paths.size()==1)
                                {
                                    RequestOptions requestOptions=new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(30));
                                    Glide.with(activity).load(uri).apply(requestOptions).placeholder(R.drawable.placeholder).into(holder.iv_image);
                                    // This break leaves the inner loop before c++, which is
                                    // harmless because there is no second path.
                                    break;
                                }
                                else if(holder.paths.size()==2){

                                    if(c==0)
                                    {
                                        Glide.with(activity).load(uri).placeholder(R.drawable.placeholder).into(holder.iv_image1);
                                        Glide.with(activity).load(uri).placeholder(R.drawable.placeholder).into(holder.iv_image4);
                                    }
                                    else if(c==1)
                                    {
                                        Glide.with(activity).load(uri).placeholder(R.drawable.placeholder).into(holder.iv_image2);
                                        Glide.with(activity).load(uri).placeholder(R.drawable.placeholder).into(holder.iv_image3);
                                    }
                                    else {
                                        break;
                                    }
                                }
                                else if(holder.paths.size()==3)
                                {
                                    if(c==0) {
                                        Glide.with(activity).load(uri).placeholder(R.drawable.placeholder).into(holder.iv_image1);
                                        Glide.with(activity).load(uri).placeholder(R.drawable.placeholder).into(holder.iv_image4);
                                    }
                                    else if(c==1)
                                    {
                                        Glide.with(activity).load(uri).placeholder(R.drawable.placeholder).into(holder.iv_image2);
                                    }
                                    else if(c==2)
                                    {
                                        Glide.with(activity).load(uri).placeholder(R.drawable.placeholder).into(holder.iv_image3);
                                    }
                                    else {
                                        break;
                                    }
                                }
                            }
                            else{
                                if(c==0)
                                {
                                    Glide.with(activity).load(uri).placeholder(R.drawable.placeholder).into(holder.iv_image1);
                                }
                                else if(c==1){
                                    Glide.with(activity).load(uri).placeholder(R.drawable.placeholder).into(holder.iv_image2);
                                }
                                else if(c==2)
                                {
                                    Glide.with(activity).load(uri).placeholder(R.drawable.placeholder).into(holder.iv_image3);
                                }
                                else if(c==3)
                                {
                                    Glide.with(activity).load(uri).placeholder(R.drawable.placeholder).into(holder.iv_image4);
                                }
                                else {
                                    // From the fifth match on, no more slots are filled;
                                    // totalfilecount has already been increased, so those paths
                                    // still count.
                                    break;
                                }

                            }
                            // c moves to the next slot, and the break stops the library scan for
                            // this path after its first match.
                            c++;
                            break;
                        }
                    }
                }
            }

            // totalfilecount is zero both when the name has no stored paths and when none of the
            // paths are in the library; either way the row says No Songs and shows the fallback
            // image full size.
            if(totalfilecount>0)
            {
                holder.tv_count.setText(Integer.toString(totalfilecount)+ " Songs");
            }
            else {
                 holder.tv_count.setText("No Songs");

                RequestOptions requestOptions=new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(30));
                Glide.with(activity).load(R.drawable.youtube_placeholder).apply(requestOptions).placeholder(R.drawable.placeholder).into(holder.iv_image);
            }
        }
        else {

            // The video branch repeats the song logic over videoDataModelList, except that no
            // count is shown before the scan.
            holder.paths=MainActivity.videoplaylistPathsHashtable.get(list.get(position));

            if(holder.paths!=null)
            {
                int totalfilecount=0;

                int c = 0;

                for(int i=0;i<holder.paths.size();i++)
                {
                    for(int j=0;j<MainActivity.videoDataModelList.size();j++)
                    {

                        if(MainActivity.videoDataModelList.get(j).getPath().equals(holder.paths.get(i)))
                        {
                            totalfilecount=totalfilecount+1;

                            if(holder.paths.size()<4)
                            {
                                if(holder.paths.size()==1)
                                {
                                    RequestOptions requestOptions=new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(30));
                                    // The video's path is handed to Glide as it is, and Glide
                                    // decodes a frame from the local file as the cover.
                                    Glide.with(activity).load(MainActivity.videoDataModelList.get(j).getPath()).apply(requestOptions).placeholder(R.drawable.placeholder).into(holder.iv_image);
                                    break;
                                }
                                else if(holder.paths.size()==2){

                                    if(c==0)
                                    {
                                        Glide.with(activity).load(MainActivity.videoDataModelList.get(j).getPath()).placeholder(R.drawable.placeholder).into(holder.iv_image1);
                                        Glide.with(activity).load(MainActivity.videoDataModelList.get(j).getPath()).placeholder(R.drawable.placeholder).into(holder.iv_image4);
                                    }
                                    else if(c==1)
                                    {
                                        Glide.with(activity).load(MainActivity.videoDataModelList.get(j).getPath()).placeholder(R.drawable.placeholder).into(holder.iv_image2);
                                        Glide.with(activity).load(MainActivity.videoDataModelList.get(j).getPath()).placeholder(R.drawable.placeholder).into(holder.iv_image3);
                                    }
                                    else {
                                        break;
                                    }
                                }
                                else if(holder.paths.size()==3)
                                {
                                    if(c==0) {
                                        Glide.with(activity).load(MainActivity.videoDataModelList.get(j).getPath()).placeholder(R.drawable.placeholder).into(holder.iv_image1);
                                        Glide.with(activity).load(MainActivity.videoDataModelList.get(j).getPath()).placeholder(R.drawable.placeholder).into(holder.iv_image4);
                                    }
                                    else if(c==1)
                                    {
                                        Glide.with(activity).load(MainActivity.videoDataModelList.get(j).getPath()).placeholder(R.drawable.placeholder).into(holder.iv_image2);
                                    }
                                    else if(c==2)
                                    {
                                        Glide.with(activity).load(MainActivity.videoDataModelList.get(j).getPath()).placeholder(R.drawable.placeholder).into(holder.iv_image3);
                                    }
                                    else {
                                        break;
                                    }
                                }
                            }
                            else{
                                if(c==0)
                                {
                                    Glide.with(activity).load(MainActivity.videoDataModelList.get(j).getPath()).placeholder(R.drawable.placeholder).into(holder.iv_image1);
                                }
                                else if(c==1){
                                    Glide.with(activity).load(MainActivity.videoDataModelList.get(j).getPath()).placeholder(R.drawable.placeholder).into(holder.iv_image2);
                                }
                                else if(c==2)
                                {
                                    Glide.with(activity).load(MainActivity.videoDataModelList.get(j).getPath()).placeholder(R.drawable.placeholder).into(holder.iv_image3);
                                }
                                else if(c==3)
                                {
                                    Glide.with(activity).load(MainActivity.videoDataModelList.get(j).getPath()).placeholder(R.drawable.placeholder).into(holder.iv_image4);
                                }
                                else {
                                    break;
                                }

                            }
                            c++;
                            break;
                        }
                    }
                }
                // Only paths found in the video library are counted, so a playlist whose files are
                // all missing shows No Videos.
                if(totalfilecount>0)
                {
                    holder.tv_count.setText(Integer.toString(totalfilecount)+" Videos");
                }
                else {
                    holder.tv_count.setText("No Videos");

                    RequestOptions requestOptions=new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(30));
                    Glide.with(activity).load(R.drawable.youtube_placeholder).apply(requestOptions).placeholder(R.drawable.placeholder).into(holder.iv_image);
                }
            }
            else
            {
                    // When no path list is stored under this name, the row gets the same empty
                    // state as a playlist with no matches.
                    holder.tv_count.setText("No Videos");

                    RequestOptions requestOptions=new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(30));
                    Glide.with(activity).load(R.drawable.youtube_placeholder).apply(requestOptions).placeholder(R.drawable.placeholder).into(holder.iv_image);
            }
        }
    }

    /**
     * This returns the adapter's own list of names, so changes made by the caller change what is
     * bound.
     */
    public List<String> getData(){
        return list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class PlaylistHolder extends RecyclerView.ViewHolder
    {

        TextView tv_name,tv_count;
        ImageView iv_image1,iv_image2,iv_image3,iv_image4,iv_image;
        /**
         * bind overwrites this on every call, either with the list from the hashtable or with
         * null, so the initial empty list is only used until the first bind.
         */
        List<String> paths=new ArrayList<>();

        public PlaylistHolder(@NonNull View itemView,final ClickListener listener)
        {
            super(itemView);

            tv_name=itemView.findViewById(R.id.tv_playlist_item_name);
            tv_count=itemView.findViewById(R.id.tv_playlist_item_total_count);
            iv_image1=itemView.findViewById(R.id.playlist_multi_image1);
            iv_image2=itemView.findViewById(R.id.playlist_multi_image2);
            iv_image3=itemView.findViewById(R.id.playlist_multi_image3);
            iv_image4=itemView.findViewById(R.id.playlist_multi_image4);
            iv_image=itemView.findViewById(R.id.playlist_full_image);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null)
                    {
                        // A click that comes while the row has no adapter position is dropped.
                        int position=getAdapterPosition();
                        if(position!= RecyclerView.NO_POSITION)
                        {
                            listener.onClick(itemView,position);
                        }
                    }
                }
            });
        }
    }


}
