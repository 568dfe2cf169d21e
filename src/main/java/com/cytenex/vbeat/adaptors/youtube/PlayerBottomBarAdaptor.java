/*
 * Renders a list of YouTube videos as bottom-bar rows with a title and a rounded, center-cropped
 * thumbnail, and reports the tapped position to a YoutubeClickListener. UpdateList lets the caller
 * swap the backing list. Binding, row count and the position handed to the listener all read
 * whichever list is current. The listener receives only the index, so the caller resolves the
 * video from the list it supplied.
 */
package com.cytenex.vbeat.adaptors.youtube;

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
import com.cytenex.vbeat.listeners.YoutubeClickListener;
import com.cytenex.vbeat.model.youtube_home.YoutubeVideosModel;

import java.util.List;

public class PlayerBottomBarAdaptor extends RecyclerView.Adapter<PlayerBottomBarAdaptor.PlayerBottomBarHolder> {
    Activity activity;
    List<YoutubeVideosModel> list;



    /**
     * Captured by each holder in onCreateViewHolder, so it has to be set before rows are created
     * to take effect for them.
     */
    private YoutubeClickListener mListener;

    public void setOnItemClickListener(YoutubeClickListener listener) {
        mListener= listener;
    }

    public PlayerBottomBarAdaptor(Activity activity, List<YoutubeVideosModel> list){
        this.activity =  activity;
        this.list = list;
    }

    /**
     * Only replaces the reference; this method makes no notify call, so rows already on screen
     * show the old data until the adapter is told to rebind.
     */
    public void UpdateList(List<YoutubeVideosModel> list) {
        this.list = list;
    }

    public class PlayerBottomBarHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        ImageView tv_img;
        public PlayerBottomBarHolder(@NonNull View itemView, YoutubeClickListener listener) {
            super(itemView);
            //Id find is here
            tv_img = itemView.findViewById(R.id.yt_bottombar_item_image);
            tv_name = itemView.findViewById(R.id.yt_bottombar_item_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        if(listener!=null){
                            int position = getAdapterPosition();
                            // Guards against taps while the row has no adapter position, e.g.
                            // while it is being removed.
                            if (position != RecyclerView.NO_POSITION) {
                                listener.onClick(position);
                            }
                        }
                }
            });


        }
    }


    @NonNull
    @Override
    public PlayerBottomBarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottombar_list_item,parent,false);
        return  new PlayerBottomBarHolder(view,mListener);
    }



    @Override
    public void onBindViewHolder(@NonNull PlayerBottomBarHolder holder, int position) {
        holder.tv_name.setText(list.get(position).getTitle());

        // RoundedCorners(15) is applied after CenterCrop, so the radius is cut into the cropped
        // bitmap.
        RequestOptions requestOptions = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(15));
        Glide.with(activity)
                .load(list.get(position).getThumbnail())
                .placeholder(R.drawable.youtube_placeholder)
                .apply(requestOptions)
                .into(holder.tv_img);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
