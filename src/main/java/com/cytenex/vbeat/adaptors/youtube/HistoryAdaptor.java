/*
 * Lists watched YouTube videos in a RecyclerView, showing for each the title, formatted duration,
 * view count, thumbnail and a progress bar of how far it was played. Tapping a row replaces the
 * contents of the static YoutubePlaylistActivity.youtubePlaylist with just that video and starts
 * YoutubePlayerActivity, so the video is handed over through that shared list rather than an
 * intent extra. The divider color follows the static MainActivity.isDarkTheme flag at bind time.
 */
package com.cytenex.vbeat.adaptors.youtube;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.gui.youtube.player.YoutubePlayerActivity;
import com.cytenex.vbeat.gui.youtube.playlist.YoutubePlaylistActivity;
import com.cytenex.vbeat.listeners.YoutubeClickListener;
import com.cytenex.vbeat.model.youtube_home.YoutubeVideosModel;

import java.util.List;

public class HistoryAdaptor extends RecyclerView.Adapter<HistoryAdaptor.HistoryHolder> {
    Activity activity;
    List<YoutubeVideosModel> list;



    /**
     * Handed to each holder when it is created, so it has to be set before rows are made; a holder
     * built while this is null ignores taps for its whole life.
     */
    private YoutubeClickListener mListener;

    public void setOnItemClickListener(YoutubeClickListener listener) {
        mListener= listener;
    }

    public HistoryAdaptor(Activity activity, List<YoutubeVideosModel> list){
        this.activity =  activity;
        this.list = list;
    }

    public class HistoryHolder extends RecyclerView.ViewHolder {
        TextView tv_title,tv_views,tv_duration;
        ImageView iv_item,border;
        ProgressBar pgbar;
        public HistoryHolder(@NonNull View itemView, YoutubeClickListener listener) {
            super(itemView);
            //Id find is here
            iv_item = itemView.findViewById(R.id.youtube_history_item_image);
            tv_title = itemView.findViewById(R.id.youtube_history_item_title);
            tv_views = itemView.findViewById(R.id.youtube_history_item_views);
            tv_duration = itemView.findViewById(R.id.youtube_history_item_duration);
            pgbar = itemView.findViewById(R.id.youtube_history_item_progressbar);
            border = itemView.findViewById(R.id.youtube_history_divider);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // The listener is only checked for presence here and is not invoked; the
                        // click handling below does the work itself.
                        if(listener!=null){
                            // Position can be NO_POSITION while the adapter is updating or after
                            // the row was removed, and indexing the list with it would fail.
                            int position = getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION) {
                                // Clearing first makes the shared playlist hold exactly one video,
                                // the tapped one, before the player activity starts.
                                YoutubePlaylistActivity.youtubePlaylist.clear();
                                YoutubePlaylistActivity.youtubePlaylist.add(list.get(position));
                                Intent intent = new Intent(activity, YoutubePlayerActivity.class);
                                activity.startActivity(intent);
                            }
                        }
                }
            });


        }
    }


    @NonNull
    @Override
    public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.youtube_history_item,parent,false);
        return  new HistoryHolder(view,mListener);
    }



    @Override
    public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {
        holder.tv_title.setText(list.get(position).getTitle()) ;
        holder.tv_duration.setText(Util.SecToMin(list.get(position).getDurationInSec()));
        // The max comes from getDurationInSec, and progress is getCurrentPostion divided by 1000,
        // e.g. 90000 gives 90. ProgressBar clamps progress to the max.
        holder.pgbar.setMax(list.get(position).getDurationInSec());
        holder.pgbar.setProgress(list.get(position).getCurrentPostion()/1000);
        // Concatenates the view count with a fixed suffix, e.g. a count of 1200 shows as "1200
        // Views".
        holder.tv_views.setText(list.get(position).getStats().getViewCount()+" Views");

        Glide.with(activity)
                .load(list.get(position).getThumbnail())
                .placeholder(R.drawable.youtube_placeholder)
                .into(holder.iv_item);


        // Both branches set the color on every bind, which matters because holders are recycled
        // between rows.
        if(MainActivity.isDarkTheme){
            holder.border.setBackgroundColor(ContextCompat.getColor(activity,R.color.border));
        }
        else{
            holder.border.setBackgroundColor(ContextCompat.getColor(activity,R.color.lightgrey));
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
