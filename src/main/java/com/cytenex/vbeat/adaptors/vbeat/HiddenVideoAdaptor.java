/*
 * Lists hidden videos as rows with a thumbnail, name and duration, reusing the all-videos row
 * layout with its options icon hidden. Glide loads each thumbnail straight from the entry's file
 * path, and the divider colour follows the shared dark-theme flag. A row tap reports the clicked
 * view and its position to the ClickListener. removeItem and restoreItem edit the list in place
 * with single-row notifications, so an entry can be put back where it was.
 */
package com.cytenex.vbeat.adaptors.vbeat;

import android.app.Activity;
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
import com.cytenex.vbeat.model.VideoDataModel;

import java.util.List;

public class HiddenVideoAdaptor extends RecyclerView.Adapter<HiddenVideoAdaptor.HiddenVideoHolder>
{
    Activity activity;
    /**
     * Edited in place by removeItem and restoreItem; getData returns this same reference.
     */
    List<VideoDataModel> list;

    private ClickListener mListener;

    /**
     * Must be set before rows are created, because each holder captures the listener in its
     * constructor.
     */
    public void setOnItemClickListener(ClickListener listener)
    {
        mListener = listener;
    }

    public HiddenVideoAdaptor(Activity activity, List<VideoDataModel> list)
    {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public HiddenVideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Uses the full video list's row layout, whose menu icon the holder hides.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.allvideorecyclerview, parent, false);

        return new HiddenVideoHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull final HiddenVideoHolder holder, int position)
    {
        holder.tv_name.setText(list.get(position).getName());
        holder.tv_duration.setText(list.get(position).getDuration());

        // The theme flag is read on each bind, so a theme change shows only on rebound rows.
        if (MainActivity.isDarkTheme)
            holder.border.setBackgroundColor(ContextCompat.getColor(activity, R.color.border));
        else
            holder.border.setBackgroundColor(ContextCompat.getColor(activity, R.color.lightgrey));

        // Crops first and then rounds the corners with a 50-pixel radius, a smaller radius than
        // the audio rows use.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(50));

        // Loads from the entry's path rather than from a media content URI; the placeholder shows
        // until the image is ready.
        Glide.with(activity).load(list.get(position).getPath()).placeholder(R.drawable.placeholder).apply(requestOptions).into(holder.tv_img);
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    /**
     * Removes one row with a single-row animation; pos must be within 0 to size-1.
     */
    public void removeItem(int pos)
    {
        list.remove(pos);
        notifyItemRemoved(pos);
    }

    /**
     * Undoes removeItem when given the removed item and the same pos: removing index 0 from [x,y]
     * gives [y], and restoring x at 0 gives [x,y].
     */
    public void restoreItem(VideoDataModel item, int pos)
    {
        list.add(pos, item);
        notifyItemInserted(pos);
    }

    public List<VideoDataModel> getData()
    {
        return list;
    }

    /**
     * Swaps the reference without notifying, so the caller must refresh the view.
     */
    public void updateList(List<VideoDataModel> newList)
    {
        list = newList;
    }

    public class HiddenVideoHolder extends RecyclerView.ViewHolder
    {
        ImageView tv_img, border, menuoptions;
        TextView tv_name, tv_duration;

        public HiddenVideoHolder(@NonNull View view, final ClickListener listener)
        {
            super(view);

            tv_img = view.findViewById(R.id.allvideoimg);
            tv_name = view.findViewById(R.id.tv_allvideoname);
            tv_duration = view.findViewById(R.id.tv_allvideotime);
            border = view.findViewById(R.id.videolistviewitemborder);
            menuoptions = view.findViewById(R.id.allvideomenu);

            // The menu icon from the shared layout is hidden, so a row tap is the only action.
            menuoptions.setVisibility(View.GONE);

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        // The click is dropped while the row has no adapter position; otherwise
                        // the tapped view and the position go to the listener.
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION)
                            listener.onClick(v, pos);
                    }
                }
            });
        }
    }
}
