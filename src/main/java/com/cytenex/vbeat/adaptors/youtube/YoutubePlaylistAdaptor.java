/*
 * Binds each video to a row that shows its thumbnail, title, like and view counts, duration and
 * description, with colours chosen by the dark-theme flag. Row taps are reported to a listener by
 * adapter position. Each holder captures the listener at creation time, so setOnItemClickListener
 * has to be called before rows are created.
 */
package com.cytenex.vbeat.adaptors.youtube;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.listeners.YoutubeClickListener;
import com.cytenex.vbeat.model.youtube_home.YoutubeVideosModel;

import java.util.List;

public class YoutubePlaylistAdaptor extends RecyclerView.Adapter<YoutubePlaylistAdaptor.YoutubePlaylistHolder> {


    Activity activity;
    private YoutubeClickListener mListener;

    /**
     * Only holders created after this call receive the new listener, because onCreateViewHolder
     * passes the current value into each holder's constructor.
     */
    public void setOnItemClickListener(YoutubeClickListener listener) {
         mListener = listener;
    }




    List<YoutubeVideosModel> list;

    public YoutubePlaylistAdaptor(Activity activity, List<YoutubeVideosModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public YoutubePlaylistHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.youtube_playlist_item, parent, false);

        // Hands over the listener as it is at this moment; later calls to setOnItemClickListener
        // do not reach this holder.
        return new YoutubePlaylistHolder(view,mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull YoutubePlaylistHolder holder, int position) {


        holder.tv_title.setText(list.get(position).getTitle());
        holder.tv_likes.setText(list.get(position).getStats().getLikeCount());

        // The view count is shown with a suffix, for example 1200 becomes "1200 views".
        holder.tv_views.setText(list.get(position).getStats().getViewCount() + " views");

        // The duration is only written when present; otherwise it is emptied, so a recycled
        // holder does not keep the previous row's duration text.
        if(list.get(position).getDurationInSec()!=null){
            // intValue narrows the duration to an int before Util.SecToMin formats it.
            holder.tv_duration.setText(Util.SecToMin(list.get(position).getDurationInSec().intValue()));

        }else {
            holder.tv_duration.setText("");
        }
        // A null description and an empty one both fall back to the same placeholder text.
        if(list.get(position).getDescription()!=null&&!list.get(position).getDescription().isEmpty()){
            holder.tv_description.setText(list.get(position).getDescription());

        }else {
            holder.tv_description.setText("No Description");
        }

        if (MainActivity.isDarkTheme) {
            holder.tv_title.setTextColor(activity.getResources().getColor(R.color.white));
            // The divider colour is switched together with the title colour, so both follow the
            // same theme flag.
            holder.iv_border.setBackgroundColor(ContextCompat.getColor(activity,R.color.border));
        } else {
            holder.tv_title.setTextColor(activity.getResources().getColor(R.color.black));
            holder.iv_border.setBackgroundColor(ContextCompat.getColor(activity,R.color.lightgrey));
        }

        // The placeholder drawable shows until the thumbnail finishes loading, and it covers the
        // recycled row's previous image.
        Glide.with(activity).load(list.get(position).getThumbnail()).placeholder(R.drawable.youtube_placeholder).into(holder.iv_item);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class YoutubePlaylistHolder extends RecyclerView.ViewHolder {

        ImageView iv_item;
        TextView tv_title;
        TextView tv_description;
        TextView tv_likes;
        TextView tv_views;
        TextView tv_duration;
        ImageView iv_border;

        public YoutubePlaylistHolder(@NonNull View itemView,YoutubeClickListener listener) {
            super(itemView);
            iv_item = itemView.findViewById(R.id.youtube_playlist_item_image);
            tv_title = itemView.findViewById(R.id.youtube_playlist_item_title);
            tv_description = itemView.findViewById(R.id.youtube_playlist_item_description);
            tv_likes = itemView.findViewById(R.id.youtube_playlist_item_likes);
            tv_views = itemView.findViewById(R.id.youtube_playlist_item_views);
            tv_duration = itemView.findViewById(R.id.youtube_playlist_item_duration);
            iv_border=itemView.findViewById(R.id.youtube_playlist_divider);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With no listener, taps on the row are ignored.
                    if(listener!=null){
                        int position = getAdapterPosition();
                        if(position!= RecyclerView.NO_POSITION) {
                            // Only the position is reported; the listener has to look up the video
                            // in its own copy of the list.
                            listener.onClick(position);
                        }
                    }

                }
            });

        }
    }
}
