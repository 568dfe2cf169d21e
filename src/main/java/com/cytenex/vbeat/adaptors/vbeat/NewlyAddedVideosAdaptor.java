/*
 * Shows a scrollable list of video rows, each with a name, a duration, a rounded thumbnail loaded
 * by Glide from the video's path, and an icon that is visible only while the video is unseen. The
 * adapter reads a list owned by the caller and exposes it through getData; removeItem and
 * restoreItem change that list in place and tell RecyclerView which row changed. A click on a row
 * goes to the registered ClickListener together with the row's current adapter position.
 */
package com.cytenex.vbeat.adaptors.vbeat;

import android.app.Activity;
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
import com.cytenex.vbeat.listeners.ClickListener;
import com.cytenex.vbeat.model.VideoDataModel;

import java.util.List;

public class NewlyAddedVideosAdaptor extends RecyclerView.Adapter<NewlyAddedVideosAdaptor.NewlyAddedVideosHolder> {

    Activity activity;
    List<VideoDataModel> list;
    /**
     * Each holder captures this listener when it is built, so a holder only sees a listener set
     * before it was created.
     */
    private ClickListener mListener;


    /**
     * Call this before the RecyclerView creates holders, because holders created earlier keep the
     * listener, possibly null, that was current when they were built.
     */
    public void setOnItemClickListener(ClickListener listener)
    {
        this.mListener=listener;
    }

    public NewlyAddedVideosAdaptor(Activity activity, List<VideoDataModel> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Only the reference is replaced, so from now on getItemCount and later binds read the new
     * list.
     */
    public void updateList(List<VideoDataModel> list)
    {
        this.list=list;
    }

    @NonNull
    @Override
    public NewlyAddedVideosAdaptor.NewlyAddedVideosHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches it itself; the
        // parent is still passed so the layout params take effect.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.allvideorecyclerview,parent,false);
        return new NewlyAddedVideosHolder(view,mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull NewlyAddedVideosAdaptor.NewlyAddedVideosHolder holder, int position)
    {
        holder.tv_name.setText(list.get(position).getName());
        holder.tv_duration.setText(list.get(position).getDuration());
        // Holders are recycled, so both branches set the visibility; if only VISIBLE were set, a
        // seen video could show an icon left over from an unseen one.
        if(!list.get(position).getSeen())
        {
            holder.iv_notification.setVisibility(View.VISIBLE);
        }
        else {
            holder.iv_notification.setVisibility(View.GONE);
        }

        // Transformations run in order, so the image is cropped to fill the view first and the
        // 50-pixel corners are rounded on that cropped result.
        RequestOptions requestOptions=new RequestOptions().transform(new CenterCrop(),new RoundedCorners(50));

        // Glide.with(activity) ties the request to the activity's lifecycle, and the placeholder
        // stays in place until the thumbnail decoded from the path has loaded.
        Glide.with(activity)
                .load(list.get(position).getPath())
                .placeholder(R.drawable.placeholder)
                .apply(requestOptions)
                .into(holder.tv_img);

    }



    @Override
    public int getItemCount()
    {
        return list.size();
    }

    /**
     * The position must be a valid index in the list, and the list must allow remove; the notify
     * call animates that single row out.
     */
    public void removeItem(int position) {
        list.remove(position);
        notifyItemRemoved(position);
    }
    /**
     * This puts a removed item back at its old index, which must lie between 0 and the list size,
     * and animates that row in.
     */
    public void restoreItem(VideoDataModel item, int position)
    {
        list.add(position,item);
        notifyItemInserted(position);
    }

    /**
     * This returns the same list the adapter reads, not a copy, so any changes made by the caller
     * affect what the rows show.
     */
    public List<VideoDataModel> getData(){
        return list;
    }

    public class NewlyAddedVideosHolder extends RecyclerView.ViewHolder
    {

        ImageView tv_img,menuoptions,iv_notification;
        TextView tv_name,tv_duration;


        public NewlyAddedVideosHolder(@NonNull View itemView,final ClickListener listener) {
            super(itemView);

            tv_img=itemView.findViewById(R.id.allvideoimg);
            tv_name=itemView.findViewById(R.id.tv_allvideoname);
            tv_duration=itemView.findViewById(R.id.tv_allvideotime);
            menuoptions=itemView.findViewById(R.id.allvideomenu);
            iv_notification=itemView.findViewById(R.id.video_notification_icon);

            // The menu icon from the shared row layout is always hidden in this list.
            menuoptions.setVisibility(View.GONE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if(listener!=null)
                    {
                        // The position is read at click time, so it stays correct after items
                        // move; it is NO_POSITION while the row is being removed or a layout is
                        // pending, and such clicks are dropped.
                        int position=getAdapterPosition();
                        if(position!= RecyclerView.NO_POSITION)
                        {
                            listener.onClick(v, position);
                        }
                    }

                }
            });

        }
    }



}
