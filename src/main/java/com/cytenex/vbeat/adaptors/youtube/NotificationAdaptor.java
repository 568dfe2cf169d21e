/*
 * Shows YouTube notification entries in a RecyclerView, each either a new playlist or a video,
 * with an icon marking unseen entries. Binding picks the layout per entry: a new playlist shows
 * its video count and hides likes and duration, while an entry with a duration shows duration,
 * likes and views and hides the count. A tap first reports the position to the registered
 * YoutubeClickListener. Then, for a new playlist, it opens YoutubePlaylistActivity with the
 * playlist id as a string extra.
 */
package com.cytenex.vbeat.adaptors.youtube;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.gui.youtube.playlist.YoutubePlaylistActivity;
import com.cytenex.vbeat.listeners.YoutubeClickListener;
import com.cytenex.vbeat.model.youtube_home.YoutubeNotificationModel;

import java.util.List;

public class NotificationAdaptor extends RecyclerView.Adapter<NotificationAdaptor.NotificationHolder> {
    Activity activity;
    List<YoutubeNotificationModel> list;


    /**
     * Passed to each holder at creation, so holders made before setOnItemClickListener keep a null
     * listener and ignore taps.
     */
    private YoutubeClickListener mListener;

    public void setOnItemClickListener(YoutubeClickListener listener) {
        mListener= listener;
    }

    public NotificationAdaptor(Activity activity, List<YoutubeNotificationModel> list){
        this.activity =  activity;
        this.list = list;
    }

    public class NotificationHolder extends RecyclerView.ViewHolder {
        TextView tv_title,tv_description,tv_views,tv_likes,tv_duration,tv_videoscount;
        ImageView iv_item,iv_notifitcaiton;
        LinearLayout likes_linear;
        RelativeLayout videos_count_rel;
        public NotificationHolder(@NonNull View itemView, YoutubeClickListener listener) {
            super(itemView);
            //Id find is here
            iv_item = itemView.findViewById(R.id.youtube_playlist_item_image);
            tv_title = itemView.findViewById(R.id.youtube_playlist_item_title);
            tv_description = itemView.findViewById(R.id.youtube_playlist_item_description);
            tv_views = itemView.findViewById(R.id.youtube_playlist_item_views);
            tv_likes = itemView.findViewById(R.id.youtube_playlist_item_likes);
            tv_duration = itemView.findViewById(R.id.youtube_playlist_item_duration);
            tv_videoscount =itemView.findViewById(R.id.youtube_playlist_videos_count);
            likes_linear = itemView.findViewById(R.id.youtube_playlist_item_likes_layout);
            videos_count_rel = itemView.findViewById(R.id.youtube_playlist_item_videos_count_layout);
            iv_notifitcaiton = itemView.findViewById(R.id.youtube_notification_icon);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        if(listener!=null){
                            // Skips taps that arrive while the row has no adapter position, such
                            // as during a removal animation.
                            int position = getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION) {
                                // The listener runs before the playlist check, so it sees every
                                // valid tap, including ones that then open the playlist screen.
                                listener.onClick(position);
                                if (list.get(position).isNewPlaylist()) {
                                    Intent intent = new Intent(activity,YoutubePlaylistActivity.class);
                                    // The id is converted to text, e.g. id 42 becomes "42", so it
                                    // is stored as a String extra rather than an int.
                                    intent.putExtra("playlist_id",Integer.toString(list.get(position).getId()));
                                    activity.startActivity(intent);
                                }
                            }
                        }
                }
            });


        }
    }


    @NonNull
    @Override
    public NotificationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.youtube_playlist_item,parent,false);
        return  new NotificationHolder(view,mListener);
    }



    @Override
    public void onBindViewHolder(@NonNull NotificationHolder holder, int position) {
        holder.tv_title.setText(list.get(position).getTitle()) ;

        // Null and empty descriptions both fall back to the fixed text, so a recycled row never
        // keeps the previous entry's description.
        if(list.get(position).getDescription()!=null&&!list.get(position).getDescription().isEmpty())
            holder.tv_description.setText(list.get(position).getDescription());
        else
            holder.tv_description.setText("No Description");

        // Visibility is set in both cases because the holder may have been bound to an entry with
        // the other state.
        if(list.get(position).isSeen())
            holder.iv_notifitcaiton.setVisibility(View.GONE);
        else
            holder.iv_notifitcaiton.setVisibility(View.VISIBLE);

        // Checked before duration, so a new playlist shows its count even if it also carries a
        // duration.
        if(list.get(position).isNewPlaylist()){
            holder.likes_linear.setVisibility(View.GONE);
            holder.tv_duration.setVisibility(View.GONE);
            holder.videos_count_rel.setVisibility(View.VISIBLE);
            holder.tv_duration.setVisibility(View.GONE);
            holder.tv_videoscount.setText(Integer.toString(list.get(position).getVideos_count()));
        }
        else if(list.get(position).getDurationInSec()!=null){
            holder.videos_count_rel.setVisibility(View.GONE);
            holder.likes_linear.setVisibility(View.VISIBLE);
            holder.tv_duration.setVisibility(View.VISIBLE);
            holder.tv_duration.setText(Util.SecToMin(list.get(position).getDurationInSec()));
            holder.tv_likes.setText(list.get(position).getLikes());
            holder.tv_views.setText(list.get(position).getViews());

        }

        // The thumbnail loads for every entry type, with the placeholder shown until Glide
        // finishes.
        Glide.with(activity)
                .load(list.get(position).getThumbnail())
                .placeholder(R.drawable.youtube_placeholder)
                .into(holder.iv_item);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
