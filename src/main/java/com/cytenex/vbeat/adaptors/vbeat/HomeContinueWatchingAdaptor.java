/*
 * Shows partly watched videos, each as a title, a rounded thumbnail and a progress bar of how far
 * playback got. The screen passes in a list of YoutubeVideosModel and may later swap it with
 * UpdateList. getItemCount and every bind read whatever list is current, by position. Each holder
 * keeps the click listener that was set when the holder was built, so the listener must be set
 * before the first rows are created. A tap reports the row view and its adapter position.
 */
package com.cytenex.vbeat.adaptors.vbeat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.listeners.ClickListener;
import com.cytenex.vbeat.model.youtube_home.YoutubeVideosModel;

import java.util.List;

public class HomeContinueWatchingAdaptor extends RecyclerView.Adapter<HomeContinueWatchingAdaptor.HomeContinueWatchingHolder> {
    private ClickListener mListener;

    public void setOnItemClickListener(ClickListener clickListener) {
        mListener = clickListener;
    }
    Activity activity;
    List<YoutubeVideosModel> list;
    public HomeContinueWatchingAdaptor(Activity activity, List<YoutubeVideosModel> list) {
        this.activity = activity;
        this.list = list;


    }

    /**
     * Only swaps the list reference and sends no notify call. The caller must notify RecyclerView
     * so it rebinds; until then, rows already drawn still show the old data while getItemCount
     * already counts the new list.
     */
    public void UpdateList(List<YoutubeVideosModel> list){
        this.list = list;

    }

    @NonNull
    @Override
    public HomeContinueWatchingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewListItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.continuewatchinglistitem, parent, false);
        return new HomeContinueWatchingHolder(viewListItem, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeContinueWatchingHolder holder, int position) {
        holder.tv_name.setText(list.get(position).getTitle());


        // shape of image
        RequestOptions requestOptions = new RequestOptions();
        // transforms applies its steps in order: the image is first cropped to fill the view, then
        // its corners are rounded with a 15-pixel radius.
        requestOptions = requestOptions.transforms(new CenterCrop(), new RoundedCorners(15));


        // loading Image to holder from url
        Glide.with(activity)
                .load(list.get(position).getThumbnail())
                .placeholder(R.drawable.youtube_placeholder)
                .apply(requestOptions)
                .into(holder.tv_img);

        // The bar works in seconds. Its max is the duration in seconds, and the saved position is
        // divided by 1000 to match, with integer division dropping the remainder. For example, a
        // duration of 300 and a position of 90500 give progress 90 of 300, so the bar is 30
        // percent full.
        holder.pgbar.setMax(list.get(position).getDurationInSec());
        holder.pgbar.setProgress(list.get(position).getCurrentPostion()/1000);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }



    public class HomeContinueWatchingHolder extends RecyclerView.ViewHolder{

        ImageView tv_img;
        TextView tv_name;
        ProgressBar pgbar;


        public HomeContinueWatchingHolder(@NonNull View itemView, ClickListener listener) {
            super(itemView);

            tv_img = itemView.findViewById(R.id.home_continue_item_image);
            tv_name = itemView.findViewById(R.id.home_continue_item_name);
            pgbar = itemView.findViewById(R.id.continue_watching_pgbar);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A holder built before any listener was set holds null, so taps on it do
                    // nothing.
                    if(listener != null) {
                        int pos = getAdapterPosition();
                        // getAdapterPosition gives NO_POSITION while the row is being removed or
                        // before layout, so such taps are dropped instead of sending a stale
                        // index.
                        if(pos!= RecyclerView.NO_POSITION) {
                            listener.onClick(itemView,pos);
                        }
                    }
                }
            });
        }
    }
}
