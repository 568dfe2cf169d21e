/*
 * Shows a list of audio rows with name, artist, duration and rounded album art, which is fetched
 * from the media store by each track's album id. The border colour is chosen on every bind from
 * MainActivity's shared dark-theme flag. A click on a row reports the row view and its current
 * adapter position to the registered ClickListener.
 */
package com.cytenex.vbeat.adaptors.vbeat;

import android.app.Activity;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.gui.elements.RoundedImageConverter;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.listeners.ClickListener;
import com.cytenex.vbeat.model.AudioDataModel;

import java.util.List;

public class PlayerListAdaptor extends RecyclerView.Adapter<PlayerListAdaptor.PlayerListHolder> {

    Activity activity;
    List<AudioDataModel> list;

    /**
     * Holders copy this listener in their constructor, so it must be set before the first holder
     * is created.
     */
    private ClickListener mListener;

    public void setOnItemClickListener(ClickListener listener)
    {
        this.mListener=listener;
    }

    public PlayerListAdaptor(Activity activity, List<AudioDataModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public PlayerListAdaptor.PlayerListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.audiolistviewitem,parent,false);
        return new PlayerListHolder(view,mListener);

    }

    @Override
    public void onBindViewHolder(@NonNull PlayerListAdaptor.PlayerListHolder holder, int position)
    {
        holder.tv_name.setText(list.get(position).getName());
        holder.tv_artist.setText(list.get(position).getArtist());
        holder.tv_duration.setText(list.get(position).getDuration());

        // The album id is appended as the last path segment of the album-art content URI. It must
        // be a decimal number, because otherwise Long.parseLong throws NumberFormatException and
        // the bind fails.
        Uri uri= ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"),Long.parseLong(list.get(position).getAlbumid()));

        // The image is cropped to the view first and the 70-pixel corner rounding is applied to
        // that crop.
        RequestOptions requestOptions=new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(70));

        // The placeholder shows while the art loads and stays in place if the URI cannot be
        // loaded.
        Glide.with(activity).load(uri).placeholder(R.drawable.placeholder).apply(requestOptions).into(holder.tv_img);

        // The static flag is read on every bind, so rows that are already on screen keep their old
        // border colour until they are bound again.
        if(MainActivity.isDarkTheme)
        {
            holder.border.setBackgroundColor(ContextCompat.getColor(activity,R.color.border));
        }
        else {
            holder.border.setBackgroundColor(ContextCompat.getColor(activity,R.color.lightgrey));
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class PlayerListHolder extends RecyclerView.ViewHolder
    {
        TextView tv_name,tv_artist,tv_duration;
        ImageView tv_img,fav,menuoptions,border;
        public PlayerListHolder(@NonNull View itemView,final ClickListener listener)
        {
            super(itemView);
            tv_name=itemView.findViewById(R.id.audioname);
            tv_artist=itemView.findViewById(R.id.audioartist);
            tv_duration=itemView.findViewById(R.id.audioduration);
            tv_img=itemView.findViewById(R.id.audioimg);
            fav=itemView.findViewById(R.id.favimg);
            menuoptions=itemView.findViewById(R.id.menuoptions);
            border=itemView.findViewById(R.id.audiolistviewitemborder);

            // The favourite and menu icons from the shared row layout are hidden in this list.
            fav.setVisibility(View.GONE);
            menuoptions.setVisibility(View.GONE);

            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(listener!=null)
                    {
                        // Clicks while the row has no adapter position, during removal or a
                        // pending layout, are ignored.
                        int position=getAdapterPosition();
                        if(position !=RecyclerView.NO_POSITION)
                        {
                            listener.onClick(itemView,position);
                        }
                    }
                }
            });

        }
    }

    /**
     * The string is Base64-decoded into image bytes, decoded into a Bitmap, and given corners of
     * radius 100. Base64.decode throws IllegalArgumentException on malformed input, and
     * decodeByteArray returns null if the bytes are not an image it can read.
     */
    private Bitmap getBitmapImage(String img){
        byte[] b = Base64.decode(img, Base64.DEFAULT);
        Bitmap orgImage=BitmapFactory.decodeByteArray(b, 0, b.length);
        return RoundedImageConverter.getRoundedCornerBitmap(orgImage,100);

    }

}
