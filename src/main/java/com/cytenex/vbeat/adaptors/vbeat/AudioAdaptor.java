/*
 * Binds a list of audio entries to RecyclerView rows that show name, artist, duration and album
 * art, and gives each row three touch targets. The adapter owns the list and a database handler.
 * The inner holder wires its click handlers once, when it is created. Each handler reads the row
 * position at click time and then reaches into the adapter's list, so all handlers see whatever
 * list updateList last installed. Row taps and menu actions go out through the ClickListener. The
 * favourite icon flips the entry's in-playlist flag, recolours itself and writes the new state to
 * the database, and the constructor flag picks which popup menu the options icon opens.
 */
package com.cytenex.vbeat.adaptors.vbeat;

import android.app.Activity;
import android.content.ContentUris;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.l4digital.fastscroll.FastScroller;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.common.vbeat_db.DbHandler;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.listeners.ClickListener;
import com.cytenex.vbeat.model.AudioDataModel;

import java.util.List;

public class AudioAdaptor extends RecyclerView.Adapter<AudioAdaptor.AudioHolder> implements FastScroller.SectionIndexer
{
    /**
     * Context for colour lookups, Glide requests, popup menus, toasts and the database handler.
     */
    Activity activity;
    /**
     * The list the adapter shows; getData hands out this same reference, and the hide action may
     * remove entries from it in place.
     */
    List<AudioDataModel> list;

    /**
     * Each holder captures this value in onCreateViewHolder, so changing it later affects only
     * holders created afterwards.
     */
    private ClickListener mListener;

    /**
     * Created once per adapter from the activity and used only by the favourite toggle to store
     * the flag.
     */
    DbHandler dbHandler;

    /**
     * Chooses the popup menu: true gives the hide, queue, play-next and add-to-playlist items, and
     * false gives only remove-from-playlist. It is unboxed when the menu opens, so it must not be
     * null.
     */
    Boolean playlistAddMenu;

    /**
     * Call this before the adapter creates rows, because holders keep the listener they were built
     * with. If no listener is set, every handler in the holder does nothing, including the
     * favourite toggle.
     */
    public void setOnItemClickListener(ClickListener listener)
    {
        mListener = listener;
    }

    public AudioAdaptor(Activity activity, List<AudioDataModel> list, Boolean playlistAddMenu)
    {
        this.activity = activity;
        this.list = list;
        this.playlistAddMenu = playlistAddMenu;
        dbHandler = new DbHandler(activity);
    }

    /**
     * Text for the fast-scroll bubble: the first character of the entry's name, so a name "Blue"
     * gives "B". Every entry needs a non-empty name or charAt(0) throws.
     */
    @Override
    public CharSequence getSectionText(int position)
    {
        return Character.toString(getData().get(position).getName().charAt(0));
    }

    @NonNull
    @Override
    public AudioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audiolistviewitem, parent, false);

        return new AudioHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull final AudioHolder holder, int position)
    {
        holder.tv_name.setText(list.get(position).getName());
        holder.tv_artist.setText(list.get(position).getArtist());
        holder.tv_duration.setText(list.get(position).getDuration());

        Uri albumartUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), Long.parseLong(list.get(position).getAlbumid()));

        // The art is cropped to fill the view first, and then its corners are rounded with a
        // 70-pixel radius on the cropped result.
        RequestOptions requestOptions = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(70));

        // The placeholder shows until the art loads, and Glide.with(activity) ties the request to
        // the activity's lifecycle.
        Glide.with(activity).load(albumartUri).placeholder(R.drawable.placeholder).apply(requestOptions).into(holder.tv_img);

        // The theme flag is read on every bind, so rows take new colours only when they are
        // rebound after a theme change. Unset favourite icons are white in the dark theme and grey
        // in the light theme; set ones are colorPrimary in both.
        if (MainActivity.isDarkTheme)
        {
            holder.border.setBackgroundColor(ContextCompat.getColor(activity, R.color.border));
            holder.menuoptions.setColorFilter(ContextCompat.getColor(activity, R.color.white), PorterDuff.Mode.SRC_IN);

            if (list.get(position).getInPlaylist())
                holder.fav.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            else
                holder.fav.setColorFilter(ContextCompat.getColor(activity, R.color.white), PorterDuff.Mode.SRC_IN);
        }
        else
        {
            holder.border.setBackgroundColor(ContextCompat.getColor(activity, R.color.lightgrey));
            holder.menuoptions.setColorFilter(ContextCompat.getColor(activity, R.color.grey), PorterDuff.Mode.SRC_IN);

            if (list.get(position).getInPlaylist())
                holder.fav.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            else
                holder.fav.setColorFilter(ContextCompat.getColor(activity, R.color.grey), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    /**
     * Returns the live list, not a copy; changes made through it appear only after a notify call.
     */
    public List<AudioDataModel> getData()
    {
        return list;
    }

    /**
     * Swaps the list reference without notifying the RecyclerView, so the caller must call a
     * notify method afterwards. Later clicks act on the new list.
     */
    public void updateList(List<AudioDataModel> newList)
    {
        list = newList;
    }

    /**
     * Caches the row's views and installs its handlers once. Positions are read with
     * getAdapterPosition at click time because a recycled holder's bind position goes stale.
     */
    public class AudioHolder extends RecyclerView.ViewHolder
    {
        TextView tv_name, tv_artist, tv_duration;
        ImageView tv_img, fav, menuoptions, border;

        public AudioHolder(@NonNull final View itemView, final ClickListener listener)
        {
            super(itemView);

            tv_name = itemView.findViewById(R.id.audioname);
            tv_artist = itemView.findViewById(R.id.audioartist);
            tv_duration = itemView.findViewById(R.id.audioduration);
            tv_img = itemView.findViewById(R.id.audioimg);
            fav = itemView.findViewById(R.id.favimg);
            menuoptions = itemView.findViewById(R.id.menuoptions);
            border = itemView.findViewById(R.id.audiolistviewitemborder);

            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        // NO_POSITION comes back while the item is being removed or the adapter is
                        // updating, so the click is dropped rather than passing -1 on.
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION)
                            listener.onClick(itemView, pos);
                    }
                }
            });

            // Toggles the favourite by flipping the entry's in-playlist flag, tinting the icon for
            // the current theme and then storing the flag. In the light theme, an unset entry
            // becomes set and turns colorPrimary, and a second tap clears it and turns it grey.
            fav.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION)
                        {
                            if (MainActivity.isDarkTheme)
                            {
                                if (list.get(pos).getInPlaylist())
                                {
                                    list.get(pos).setInPlaylist(false);
                                    fav.setColorFilter(ContextCompat.getColor(activity, R.color.white), PorterDuff.Mode.SRC_IN);
                                }
                                else
                                {
                                    list.get(pos).setInPlaylist(true);
                                    fav.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                                }
                            }
                            else
                            {
                                if (list.get(pos).getInPlaylist())
                                {
                                    list.get(pos).setInPlaylist(false);
                                    fav.setColorFilter(ContextCompat.getColor(activity, R.color.grey), PorterDuff.Mode.SRC_IN);
                                }
                                else
                                {
                                    list.get(pos).setInPlaylist(true);
                                    fav.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                                }
                            }

                            // Runs after the flip, so the value stored is the new state, passed
                            // together with the entry's path.
                            dbHandler.Update_MusicFav(list.get(pos).getPath(), list.get(pos).getInPlaylist());
                        }
                    }
                }
            });

            // Builds a fresh popup, anchored to the options icon, on each tap. pos is final, so
            // the menu callbacks use the position read when the menu was opened.
            menuoptions.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        final int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION)
                        {
                            PopupMenu popupMenu = new PopupMenu(activity, menuoptions);
                            if (playlistAddMenu)
                            {
                                popupMenu.inflate(R.menu.audioaddplaylist);
                                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                                {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item)
                                    {
                                        switch (item.getItemId())
                                        {
                                            case R.id.hide_audio:
                                                // Hiding needs a non-empty stored password. Without
                                                // one, the user sees a toast and the set-password
                                                // dialog opens instead.
                                                if (!Util.GetPassword(activity).equals(""))
                                                {
                                                    // The file is hidden before the row is removed,
                                                    // because the path is read from this list entry.
                                                    // HideFile already drops it from the shared main list.
                                                    Util.HideFile(activity, true, list.get(pos).getPath());
                                                    // A reference comparison: this line removes the row
                                                    // only when the adapter shows a list object other
                                                    // than the activity's shared list, even if both hold
                                                    // the same entries.
                                                    if (list != MainActivity.audioDataModelList)
                                                        list.remove(pos);
                                                }
                                                else
                                                {
                                                    Toast.makeText(activity, "Please first set your password first", Toast.LENGTH_SHORT).show();
                                                    Util.HideSetPasswordDialog(activity);
                                                }
                                                // Runs on both branches, and a full rebind is used
                                                // because every row after pos shifts when one is
                                                // removed.
                                                notifyDataSetChanged();
                                                return true;

                                            case R.id.menu_addtoqueue:
                                                // Queue and play-next act on the entry at pos and
                                                // leave this list unchanged.
                                                Util.AddAudioToQueue(activity, list.get(pos));
                                                return true;

                                            case R.id.menu_playnext:
                                                Util.PlayNext(activity, list.get(pos));
                                                return true;

                                            case R.id.playlistadd:
                                                // Adding to a playlist is left to the listener,
                                                // which receives only the position.
                                                listener.onMenuClick(pos);
                                                return true;
                                        }
                                        // Unhandled ids return false, so the menu treats the click
                                        // as not consumed.
                                        return false;
                                    }
                                });
                            }
                            else
                            {
                                // In remove mode the menu's one action also defers to the listener
                                // with the position.
                                popupMenu.inflate(R.menu.audioremoveplaylist);
                                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                                {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item)
                                    {
                                        switch (item.getItemId())
                                        {
                                            case R.id.playlistremove:
                                                listener.onMenuClick(pos);
                                                return true;
                                        }
                                        return false;
                                    }
                                });
                            }
                            popupMenu.show();
                        }
                    }
                }
            });
        }
    }
}
