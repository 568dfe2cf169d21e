/*
 * Shows a plain list of playlist names, one TextView per row, from a list the caller owns and can
 * read back through getData. A click sends the row view and its current adapter position to the
 * ClickListener, which each holder captures when it is created.
 */
package com.cytenex.vbeat.adaptors.vbeat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.vbeat.R;
import com.cytenex.vbeat.listeners.ClickListener;

import java.util.List;

public class PlaylistNameAdaptor extends RecyclerView.Adapter<PlaylistNameAdaptor.PlaylistNameHolder> {

    Activity activity;
    List<String> list;
    /**
     * Each holder copies this reference when it is created, so it has to be set before the
     * RecyclerView makes its first holder.
     */
    ClickListener mListener;

    public void setOnItemClickListener(ClickListener listener)
    {
        this.mListener=listener;
    }

    public PlaylistNameAdaptor(Activity activity,List<String> list)
    {
        this.activity=activity;
        this.list=list;
    }

    @NonNull
    @Override
    public PlaylistNameAdaptor.PlaylistNameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.audioplaylistnameitem,parent,false);
        return new PlaylistNameHolder(view,mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull PlaylistNameAdaptor.PlaylistNameHolder holder, int position) {
        // Each list entry is shown exactly as stored, and the list must hold no null entries.
        holder.tv_name.setText(list.get(position));
    }

    public List<String> getData(){
        return list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class PlaylistNameHolder extends RecyclerView.ViewHolder
    {
        TextView tv_name;
        public PlaylistNameHolder(@NonNull View itemView,final ClickListener listener)
        {
            super(itemView);
            tv_name=itemView.findViewById(R.id.tv_playlistname);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null)
                    {
                        // The position is read when the click happens, so it follows moved items;
                        // NO_POSITION during removal or a pending layout means the click is
                        // ignored.
                        int position=getAdapterPosition();
                        if(position!= RecyclerView.NO_POSITION)
                        {
                            listener.onClick(itemView,position);
                        }
                    }
                }
            });
        }
    }
}
