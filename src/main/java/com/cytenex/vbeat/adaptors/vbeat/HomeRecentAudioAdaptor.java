/*
 * Shows recently played audio tracks, each as a title and its album art, which Glide loads from
 * the device media store by album id. The list given in the constructor is never replaced, and
 * each bind reads it by position. A tap hands the row view and its adapter position to a
 * ClickListener, which decides what to do with it.
 */
package com.cytenex.vbeat.adaptors.vbeat;

import android.app.Activity;
import android.content.ContentUris;
import android.net.Uri;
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
import com.cytenex.vbeat.model.AudioDataModel;

import java.util.List;

/**
 * Row of recently played tracks showing album art and title. A tap reaches the listener set
 * before the holders were created.
 */
public class HomeRecentAudioAdaptor extends RecyclerView.Adapter<HomeRecentAudioAdaptor.HomeRecentAudioHolder> {
    private ClickListener mListener;

    public void setOnItemClickListener(ClickListener clickListener) {
        mListener = clickListener;
    }

    Activity activity;
    /**
     * Never read in the code shown.
     */
    Boolean playlistAddMenu;

    List<AudioDataModel> list;

    public HomeRecentAudioAdaptor(Activity activity, List<AudioDataModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public HomeRecentAudioAdaptor.HomeRecentAudioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewListItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recent_audio_list_item, parent, false);
        return new HomeRecentAudioAdaptor.HomeRecentAudioHolder(viewListItem, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeRecentAudioAdaptor.HomeRecentAudioHolder holder, int position) {

        holder.tv_name.setText(list.get(position).getName());


        // loading Image using albumid
        Uri sArtworkUri
                = Uri.parse("content://media/external/audio/albumart");

        Uri albumArtUri
                = ContentUris.withAppendedId(

                sArtworkUri, Long.parseLong
                        (list.get(position).getAlbumid()));


        RequestOptions requestOptions = new RequestOptions();
        // The image is cropped to fill the view and then its corners are rounded with a 20-pixel
        // radius. The placeholder shows while the load is pending.
        requestOptions = requestOptions.transforms(new CenterCrop(), new RoundedCorners(20));

        // loading Image to holder from url
        Glide.with(activity)
                .load(albumArtUri)
                .placeholder(R.drawable.placeholder)
                .apply(requestOptions)
                .into(holder.tv_img);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * An inner class, so it is tied to an adapter instance. It looks up its two views once, and
     * every later bind reuses them.
     */
    public class HomeRecentAudioHolder extends RecyclerView.ViewHolder {
        ImageView tv_img;
        TextView tv_name;

        public HomeRecentAudioHolder(@NonNull View itemView, ClickListener listener) {
            super(itemView);

                tv_name = itemView.findViewById(R.id.home_recent_audio_item_name);
                tv_img = itemView.findViewById(R.id.home_recent_audio_item_image);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Skips clicks on a row that is mid-removal or not yet laid out.
                            int pos = getAdapterPosition();
                            if (pos != RecyclerView.NO_POSITION)
                                listener.onClick(itemView, pos);
                        }
                    }
                });
        }


    }
}
