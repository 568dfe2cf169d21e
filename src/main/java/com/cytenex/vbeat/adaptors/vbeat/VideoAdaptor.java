/*
 * Feeds a RecyclerView with rows built from a list of VideoDataModel entries, one row per entry.
 * Each row shows the entry's name and duration as text, and Glide loads the entry's path into a
 * rounded, center-cropped thumbnail. A fixed shade drawable is layered over it with the same
 * rounding. The adapter keeps the caller's list reference, so the row count and bound data follow
 * whatever that list holds when the RecyclerView asks.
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
import com.cytenex.vbeat.model.VideoDataModel;

import java.util.List;

public class VideoAdaptor extends RecyclerView.Adapter<VideoAdaptor.VideoHolder> {

    Activity activity;
    List<VideoDataModel> list;



    public VideoAdaptor(Activity activity, List<VideoDataModel> list){
        this.activity =  activity;
        this.list = list;

    }

    public class VideoHolder extends RecyclerView.ViewHolder {
        TextView tv_name,tv_duration;
        ImageView tv_img,shadeimg;
        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            //Id find is here
            tv_img = itemView.findViewById(R.id.videoimg);
            tv_name = itemView.findViewById(R.id.tv_videoname);
            tv_duration =itemView.findViewById(R.id.tv_videotime);
            shadeimg=itemView.findViewById(R.id.blackshadevideo);


        }
    }


    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the parent's layout params apply while RecyclerView
        // itself attaches the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.videolistviewitem,parent,false);
        return  new VideoHolder(view);
    }



    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        holder.tv_name.setText(list.get(position).getName());
        holder.tv_duration.setText(list.get(position).getDuration());


        // CenterCrop runs before RoundedCorners(70), so the corners are cut into the already
        // cropped image. The same options round the shade overlay so its edges match the
        // thumbnail.
        RequestOptions requestOptions = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(70));
        Glide.with(activity)

                .load(list.get(position).getPath())
                .placeholder(R.drawable.placeholder)
                .apply(requestOptions)
                .into(holder.tv_img);

        Glide.with(activity)

                .load(R.drawable.shad)
                .apply(requestOptions)
                .into(holder.shadeimg);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
