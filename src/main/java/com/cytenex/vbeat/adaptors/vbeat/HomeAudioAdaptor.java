/*
 * Shows a compact row for each audio entry with only its name and rounded album art, and reports
 * row taps by position to the ClickListener. It has no menus, no favourite toggle and no
 * fast-scroll index. The list is read on each bind and replaced wholesale through updateList,
 * which does not notify the RecyclerView.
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

public class HomeAudioAdaptor extends RecyclerView.Adapter<HomeAudioAdaptor.HomeAudioHolder>
{
    Activity activity;
    /**
     * The list is read on each bind and count; updateList replaces it.
     */
    List<AudioDataModel> list;

    private ClickListener mListener;

    Boolean playlistAddMenu;

    /**
     * Must be set before rows are created, because each holder captures the listener passed in
     * onCreateViewHolder.
     */
    public void setOnItemClickListener(ClickListener listener)
    {
        mListener = listener;
    }

    public HomeAudioAdaptor(Activity activity, List<AudioDataModel> list)
    {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public HomeAudioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Uses its own compact layout with only a name and an image.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_audio_list_item, parent, false);
        return new HomeAudioHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull final HomeAudioHolder holder, int position)
    {
        holder.tv_name.setText(list.get(position).getName());

        Uri albumartUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), Long.parseLong(list.get(position).getAlbumid()));

        // Crops first and then rounds the corners with a 20-pixel radius, tighter than the 70 used
        // by the full audio list.
        RequestOptions requestOptions = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(20));

        Glide.with(activity).load(albumartUri).placeholder(R.drawable.placeholder).apply(requestOptions).into(holder.tv_img);
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    /**
     * Replaces the reference without notifying, so the caller must call a notify method for the
     * rows to change.
     */
    public void updateList(List<AudioDataModel> newList)
    {
        list = newList;
    }

    public class HomeAudioHolder extends RecyclerView.ViewHolder
    {
        TextView tv_name;
        ImageView tv_img;

        public HomeAudioHolder(@NonNull final View itemView, final ClickListener listener)
        {
            super(itemView);

            tv_name = itemView.findViewById(R.id.home_audio_item_name);
            tv_img = itemView.findViewById(R.id.home_audio_item_image);

            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        // The position is read at click time, and NO_POSITION is skipped so that a
                        // row being removed sends no click.
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION)
                            listener.onClick(itemView, pos);
                    }
                }
            });
        }
    }
}
