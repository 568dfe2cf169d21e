/*
 * Lists local videos as a title and a rounded thumbnail, which Glide loads from each item's path.
 * Taps go to a ClickListener as the row view plus its adapter position. Each holder keeps the
 * listener it was given, so the listener must be set before holders are created. updateList swaps
 * the backing list, which getItemCount and onBindViewHolder read on every call.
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

public class HomeVideoAdaptor extends RecyclerView.Adapter<HomeVideoAdaptor.HomeVideoHolder> {
    private ClickListener mListener;

    public void setOnItemClickListener(ClickListener clickListener) {
        mListener = clickListener;
    }
    Activity activity;
    List<VideoDataModel> list;
    public HomeVideoAdaptor(Activity activity, List<VideoDataModel> list) {
        this.activity = activity;
        this.list = list;


    }

    @NonNull
    @Override
    public HomeVideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewListItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_video_list_item, parent, false);
        return new HomeVideoHolder(viewListItem, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeVideoHolder holder, int position) {
        holder.tv_name.setText(list.get(position).getName());


        // shape of image
        RequestOptions requestOptions = new RequestOptions();
        // Crop to fill the view first, then round the corners with a 15-pixel radius.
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
        return list.size();
    }



    public class HomeVideoHolder extends RecyclerView.ViewHolder{

        ImageView tv_img;
        TextView tv_name;

        public HomeVideoHolder(@NonNull View itemView, ClickListener listener) {
            super(itemView);

            tv_img = itemView.findViewById(R.id.home_video_item_image);
            tv_name = itemView.findViewById(R.id.home_video_item_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(listener != null) {
                        // getAdapterPosition takes pending updates into account, so the index
                        // matches the current list even after items are removed. NO_POSITION taps
                        // are dropped.
                        int pos = getAdapterPosition();
                        if(pos!= RecyclerView.NO_POSITION) {
                            listener.onClick(itemView,pos);
                        }
                    }
                }
            });
        }
    }

    /**
     * Replaces only the reference. Rows already drawn keep the old data until the caller sends a
     * notify call, while getItemCount counts the new list at once.
     */
    public void updateList(List<VideoDataModel> list){
        this.list = list;

    }
}
