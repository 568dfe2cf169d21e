/*
 * Shows YouTube categories as round images with names and opens the matching screen on tap.
 * Binding picks one of three looks depending on whether the category is trending and whether it
 * has playlists. A tap proceeds only when the stored "location" preference equals
 * Config.REGION_ACCESS, ignoring case. The optional listener then gets the position,
 * Util.Broadcast_PauseSong is called, and a new screen opens. A trending category opens a playlist
 * screen by id; any other opens a see-all screen with its playlists as JSON. The holder is an
 * inner class, so each click reads the adapter's list and activity at that moment.
 */
package com.cytenex.vbeat.adaptors.vbeat;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.common.Config;
import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.gui.youtube.playlist.YoutubePlaylistActivity;
import com.cytenex.vbeat.gui.youtube.seeall.SeeAllActivity;
import com.cytenex.vbeat.listeners.YoutubeClickListener;
import com.cytenex.vbeat.model.youtube_home.YoutubeCategoriesModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeYoutubeGenreAdaptor extends RecyclerView.Adapter<HomeYoutubeGenreAdaptor.HomeYoutubeGenreHolder>{
    /**
     * Each holder captures the value present when it was built. A null listener is skipped, and
     * navigation still happens.
     */
    private YoutubeClickListener mListener;
    public void setOnItemClickListener(YoutubeClickListener clickListener) {
        mListener = clickListener;
    }
    Activity activity;
    /**
     * Never read in the code shown.
     */
    Boolean playlistAddMenu;
    List<YoutubeCategoriesModel> list;

    public HomeYoutubeGenreAdaptor(Activity activity, List<YoutubeCategoriesModel> list) {
        this.activity = activity;
        this.list = list;

    }

    @NonNull
    @Override
    public HomeYoutubeGenreAdaptor.HomeYoutubeGenreHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewListItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_youtube_genre_item, parent, false);
        return new HomeYoutubeGenreAdaptor.HomeYoutubeGenreHolder(viewListItem, mListener);
    }

    /**
     * Trending items use their own placeholder. Other items are shown only when they carry at
     * least one playlist. An item with neither is shown blank, with the layout's placeholder.
     */
    @Override
    public void onBindViewHolder(@NonNull HomeYoutubeGenreAdaptor.HomeYoutubeGenreHolder holder, int position) {
// loading Image to holder from url
        if(list.get(position).isTrending())
        {
            // No transforms are applied here; CircleImageView clips the picture to a circle
            // itself.
            holder.tv_name.setText(list.get(position).getText());
            Glide.with(activity)
                    .load(list.get(position).getImage())
                    .placeholder(R.drawable.trendingimg)
                    .into(holder.iv);
        }
        else if(list.get(position).getPlaylists() != null && list.get(position).getPlaylists().size() > 0)
        {
            holder.tv_name.setText(list.get(position).getText());

            Glide.with(activity)
                    .load(list.get(position).getImage())
                    .placeholder(R.drawable.placeholder)
                    .into(holder.iv);
        }
        else
        {
            holder.tv_name.setText("");
            // The placeholder drawable is loaded through Glide too. Glide then cancels any earlier
            // request on this recycled view, so an older category's image cannot arrive later and
            // overwrite it.
            Glide.with(activity).load(R.drawable.youtube_placeholder).into(holder.iv);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public class HomeYoutubeGenreHolder extends RecyclerView.ViewHolder {
        CircleImageView iv;
        TextView tv_name;
        public HomeYoutubeGenreHolder(@NonNull View itemView, YoutubeClickListener listener) {
            super(itemView);
            iv = itemView.findViewById(R.id.home_youtube_genre_image);
            tv_name = itemView.findViewById(R.id.home_youtube_genre_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time. If it is NO_POSITION, because the row is
                    // being removed or is not yet laid out, nothing happens.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        // The default is "", so when no region has been stored yet the tap falls
                        // through to the "please wait" toast below.
                        String location = Util.getPreferenceString(activity, "location", "");

                        // content is only offered in one region
                        if (location.equalsIgnoreCase(Config.REGION_ACCESS)) {
                            // The listener receives only the index. It runs before the launch and
                            // cannot stop it.
                            if (listener != null) {
                                listener.onClick(pos);
                            }

                            if (list.get(pos).isTrending()){

                                Util.Broadcast_PauseSong(activity);
                                Intent i = new Intent(activity, YoutubePlaylistActivity.class);
                                // The int id is sent as a String, for example id 7 as "7", so the
                                // receiving screen has to read it with getStringExtra.
                                i.putExtra("playlist_id", Integer.toString(list.get(pos).getId()));
                                activity.startActivity(i);


                            }else{

                                Util.Broadcast_PauseSong(activity);
                                // The playlists are copied into an ArrayList and turned into a
                                // JSON string by Gson for the "list" extra; a category the server
                                // sent without playlists goes out as an empty list. The category
                                // name and image path go beside it.
                                ArrayList<?> locallist = list.get(pos).getPlaylists() == null ? new ArrayList<>() : new ArrayList<>(list.get(pos).getPlaylists());


                                // Gson turns the elements into a JSON array of their fields, which
                                // the receiving screen must parse back into objects.
                                String playlistlist = (new Gson()).toJson(locallist);
                                Intent i = new Intent(activity, SeeAllActivity.class);
                                i.putExtra("list", playlistlist);
                                i.putExtra("category_name", list.get(pos).getText());
                                i.putExtra("imagepath", list.get(pos).getImage());
                                activity.startActivity(i);
                            }



                        }else {
                            // An empty location means no region value has been stored yet. Any
                            // other mismatch means the stored region is not the supported one.
                            if (location.equalsIgnoreCase("")){
                                Toast.makeText(activity, "Trying to get your region. Please Wait", Toast.LENGTH_SHORT).show();
                            }else
                                Toast.makeText(activity, "Not Available in you region", Toast.LENGTH_SHORT).show();

                        }

                    }
                }
            });
        }
    }

    /**
     * Swaps the reference only. Click handlers on existing holders use the new list at once
     * because they read the adapter field, but the drawn rows change only after a notify call.
     */
    public void updateList(List<YoutubeCategoriesModel> list){
        this.list = list;

    }
}
