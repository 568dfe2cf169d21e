/*
 * Lists newly added audio tracks with title, artist and duration, rounded album art from the media
 * store, and a badge for tracks not yet seen. The backing list is shared: updateList replaces it,
 * and getData hands out the same object. removeItem and restoreItem change it in place and tell
 * RecyclerView which row changed, so that row animates. The border colour follows the static
 * MainActivity.isDarkTheme flag at bind time. Taps go to the listener each holder captured when it
 * was built.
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.listeners.ClickListener;
import com.cytenex.vbeat.model.AudioDataModel;

import java.util.List;

public class NewlyAddedAudioAdaptor extends RecyclerView.Adapter<NewlyAddedAudioAdaptor.NewlyAddedAudioHolder> {
    private ClickListener mListener;

    public void setOnItemClickListener(ClickListener clickListener) {
        mListener = clickListener;
    }
    Activity activity;
    List<AudioDataModel> list;
    public NewlyAddedAudioAdaptor(Activity activity, List<AudioDataModel> list) {
        this.activity = activity;
        this.list = list;


    }

    /**
     * Swaps the reference without any notify call. The caller must refresh the view, and until
     * then getItemCount already counts the new list.
     */
    public void updateList(List<AudioDataModel> list){
        this.list = list;

    }


    @NonNull
    @Override
    public NewlyAddedAudioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewListItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.audiolistviewitem, parent, false);
        return new NewlyAddedAudioHolder(viewListItem, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull NewlyAddedAudioHolder holder, int position) {
        holder.tv_name.setText(list.get(position).getName());
        holder.tv_artist.setText(list.get(position).getArtist());
        holder.tv_duration.setText(list.get(position).getDuration());





        // loading Image using albumid
        Uri sArtworkUri
                = Uri.parse("content://media/external/audio/albumart");

        Uri albumArtUri
                = ContentUris.withAppendedId(

                sArtworkUri, Long.parseLong
                        (list.get(position).getAlbumid()));


        // shape of image
        RequestOptions requestOptions = new RequestOptions();
        // Crop to fill the view, then round the corners with a 40-pixel radius, more than the 15
        // or 20 used by the other home rows.
        requestOptions = requestOptions.transforms(new CenterCrop(), new RoundedCorners(40));


        // loading Image to holder from url
        Glide.with(activity)
                .load(albumArtUri)
                .placeholder(R.drawable.placeholder)
                .apply(requestOptions)
                .into(holder.tv_img);

        // A track whose seen flag is false shows the badge. Seen tracks use GONE so the badge
        // takes no space. Both branches set the visibility because a recycled holder keeps the
        // value from its last row.
        if (!list.get(position).getSeen()) {
            holder.iv_newadded.setVisibility(View.VISIBLE);
        } else {
            holder.iv_newadded.setVisibility(View.GONE);
        }

        // The static flag is read on every bind, so after a theme change only rows bound again get
        // the new border colour. Both branches set a colour because holders are recycled.
        if(MainActivity.isDarkTheme){
            holder.border.setBackgroundColor(ContextCompat.getColor(activity,R.color.border));
        }else{
            holder.border.setBackgroundColor(ContextCompat.getColor(activity,R.color.lightgrey));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void removeItem(int position){
        // The index must be in 0 to size-1, or list.remove throws IndexOutOfBoundsException.
        // Notifying this single removal lets RecyclerView animate it and shift the later positions
        // instead of redrawing everything.
        list.remove(position);
        notifyItemRemoved(position);
    }
    public void restoreItem(AudioDataModel item, int position){
        // The position may be anywhere from 0 to size. Passing the item and index that removeItem
        // took restores the earlier order: for example, removeItem(3) followed by
        // restoreItem(item, 3).
        list.add(position,item);
        notifyItemInserted(position);
    }

    public List<AudioDataModel> getData(){
        // Returns the adapter's own list, not a copy. Changes made through it reach the rows only
        // after a notify call.
        return list;
    }

    public class NewlyAddedAudioHolder extends RecyclerView.ViewHolder{

        ImageView tv_img;
        TextView tv_name;
        TextView tv_artist;
        TextView tv_duration;
        ImageView menuoptions;
        ImageView fav;
        ImageView border;
        ImageView iv_newadded;

        public NewlyAddedAudioHolder(@NonNull View itemView, ClickListener listener) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.audioname);
            tv_artist = itemView.findViewById(R.id.audioartist);
            tv_duration = itemView.findViewById(R.id.audioduration);
            tv_img = itemView.findViewById(R.id.audioimg);
            fav = itemView.findViewById(R.id.favimg);
            menuoptions = itemView.findViewById(R.id.menuoptions);
            border = itemView.findViewById(R.id.audiolistviewitemborder);
            iv_newadded = itemView.findViewById(R.id.audio_notification_icon);
            // The shared row layout has favourite and menu icons that this list does not use, so
            // they are hidden once when the holder is built rather than on each bind.
            fav.setVisibility(View.GONE);
            menuoptions.setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(listener != null) {
                        int pos = getAdapterPosition();
                        // Taps on a row that is mid-removal or not yet laid out get NO_POSITION
                        // and are ignored.
                        if(pos!= RecyclerView.NO_POSITION) {
                            listener.onClick(itemView,pos);
                        }
                    }

                }
            });
        }
    }
}
