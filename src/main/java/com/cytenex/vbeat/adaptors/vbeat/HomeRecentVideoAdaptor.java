/*
 * Shows recently played videos as a title plus a rounded thumbnail, which Glide loads from each
 * video's path. Unlike the other home rows it has no click listener, so its rows do not react to
 * taps. The list set in the constructor is never replaced.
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

public class HomeRecentVideoAdaptor extends RecyclerView.Adapter<HomeRecentVideoAdaptor.HomeRecentVideoHolder> {

    Activity activity;
    List<VideoDataModel> list;
    public HomeRecentVideoAdaptor(Activity activity, List<VideoDataModel> list) {
        this.activity = activity;
        this.list = list;


    }

    @NonNull
    @Override
    public HomeRecentVideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still lets the layout's size parameters apply.
        View viewListItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recent_video_list_item, parent, false);
        return new HomeRecentVideoHolder(viewListItem);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeRecentVideoHolder holder, int position) {
        holder.tv_name.setText(list.get(position).getName());


        // shape of image
        RequestOptions requestOptions = new RequestOptions();
        // Steps run in order: crop to fill the view, then round the corners with a 15-pixel
        // radius.
        requestOptions = requestOptions.transforms(new CenterCrop(), new RoundedCorners(15));


        // loading Image to holder from url
        Glide.with(activity)
                .load(list.get(position).getPath())
                .placeholder(R.drawable.placeholder_video)
                .apply(requestOptions)
                .into(holder.tv_img);
    }

    @Override
    public int getItemCount() {
        // Reads the constructor's list directly. An empty list shows no rows, and a null list
        // throws NullPointerException here.
        return list.size();
    }



    public class HomeRecentVideoHolder extends RecyclerView.ViewHolder{

        ImageView tv_img;
        TextView tv_name;

        public HomeRecentVideoHolder(@NonNull View itemView) {
            super(itemView);

            // Looked up once per holder. Binds only change the contents of these views.
            tv_img = itemView.findViewById(R.id.home_recent_video_item_image);
            tv_name = itemView.findViewById(R.id.home_recent_video_item_name);
        }
    }
}
