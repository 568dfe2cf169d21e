/*
 * Lists hidden audio entries with the same row layout as the main audio list, but hides the
 * favourite and options icons, so a row tap is the only interaction and it reports the position to
 * the ClickListener. Rows show name, artist, duration and album art, and the divider colour
 * follows the shared dark-theme flag. removeItem and restoreItem edit the list in place with
 * single-row notifications, so a removed entry can be put back at its old index.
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.listeners.ClickListener;
import com.cytenex.vbeat.model.AudioDataModel;

import java.util.List;

public class HiddenAudioAdaptor extends RecyclerView.Adapter<HiddenAudioAdaptor.HiddenAudioHolder>
{
    Activity activity;
    /**
     * Edited in place by removeItem and restoreItem; getData returns this same reference.
     */
    List<AudioDataModel> list;

    private ClickListener mListener;

    /**
     * Must be set before rows are created, because each holder keeps the listener it was built
     * with.
     */
    public void setOnItemClickListener(ClickListener listener)
    {
        mListener = listener;
    }

    public HiddenAudioAdaptor(Activity activity, List<AudioDataModel> list)
    {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public HiddenAudioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // The row layout is shared with the main audio list; the holder hides the icons that do
        // not apply here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audiolistviewitem, parent, false);

        return new HiddenAudioHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull final HiddenAudioHolder holder, int position)
    {
        holder.tv_name.setText(list.get(position).getName());
        holder.tv_artist.setText(list.get(position).getArtist());
        holder.tv_duration.setText(list.get(position).getDuration());

        Uri albumartUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), Long.parseLong(list.get(position).getAlbumid()));

        // Crops first and then rounds the corners with a 70-pixel radius, as the main audio list
        // does.
        RequestOptions requestOptions = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(70));

        Glide.with(activity).load(albumartUri).placeholder(R.drawable.placeholder).apply(requestOptions).into(holder.tv_img);

        // Only the divider colour follows the theme here, because the icons that the main list
        // tints are hidden.
        if (MainActivity.isDarkTheme)
            holder.border.setBackgroundColor(ContextCompat.getColor(activity, R.color.border));
        else
            holder.border.setBackgroundColor(ContextCompat.getColor(activity, R.color.lightgrey));
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    /**
     * Removes one row and animates only that row. pos must be within 0 to size-1, or List.remove
     * throws.
     */
    public void removeItem(int pos)
    {
        list.remove(pos);
        notifyItemRemoved(pos);
    }

    /**
     * Undoes removeItem when given the removed item and the same pos: removing index 1 from
     * [a,b,c] gives [a,c], and restoring b at 1 gives [a,b,c] again. pos may range from 0 to size.
     */
    public void restoreItem(AudioDataModel item, int pos)
    {
        list.add(pos, item);
        notifyItemInserted(pos);
    }

    public List<AudioDataModel> getData()
    {
        return list;
    }

    /**
     * Replaces the reference without notifying, so the caller must trigger a refresh.
     */
    public void updateList(List<AudioDataModel> newList)
    {
        list = newList;
    }

    public class HiddenAudioHolder extends RecyclerView.ViewHolder
    {
        TextView tv_name, tv_artist, tv_duration;
        ImageView tv_img, fav, menuoptions, border;

        public HiddenAudioHolder(@NonNull View itemView, final ClickListener listener)
        {
            super(itemView);

            tv_name = itemView.findViewById(R.id.audioname);
            tv_artist = itemView.findViewById(R.id.audioartist);
            tv_duration = itemView.findViewById(R.id.audioduration);
            tv_img = itemView.findViewById(R.id.audioimg);
            fav = itemView.findViewById(R.id.favimg);
            menuoptions = itemView.findViewById(R.id.menuoptions);
            border = itemView.findViewById(R.id.audiolistviewitemborder);

            // Hidden rather than left visible with no handler attached, because the shared layout
            // includes these icons.
            fav.setVisibility(View.GONE);
            menuoptions.setVisibility(View.GONE);

            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        // Positions are read at click time and NO_POSITION is skipped, so a tap
                        // during a removal animation is ignored.
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION)
                            listener.onClick(itemView, pos);
                    }
                }
            });
        }
    }
}
