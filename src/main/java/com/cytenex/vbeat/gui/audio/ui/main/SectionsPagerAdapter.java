/*
 * Feeds the player's album-art pager. getItem builds a CardFragment that carries only its queue
 * index and the elevation, and the card reads its entry from the static
 * MainActivity.audioplayerlist when its view is made. The count is held apart from the list, so
 * callers must pass the new size to DatasetChanged whenever the queue changes. Returning
 * POSITION_NONE then makes the pager drop and rebuild every card.
 */
package com.cytenex.vbeat.gui.audio.ui.main;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bumptech.glide.Glide;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;

/**
 * The album cards of the player, one a queue entry of MainActivity.audioplayerlist.
 */
public class SectionsPagerAdapter extends FragmentStatePagerAdapter {
    private final float baseElevation;
    /**
     * The number of pages the pager reports. It can differ from the list's size until
     * DatasetChanged is called with the new size.
     */
    private int count;

    public SectionsPagerAdapter(Context context, FragmentManager fm, float baseElevation, int count) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the card on screen is resumed;
        // off-screen cards stay merely started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.baseElevation = baseElevation;
        this.count = count;
    }

    /**
     * The queue changed to count entries: every card is made again.
     */
    public void DatasetChanged(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    public float getBaseElevation() {
        return baseElevation;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        CardFragment fragment = new CardFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putFloat("elevation", baseElevation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Telling the pager that no page keeps its place makes it recreate every cached card on
        // notifyDataSetChanged, so a changed queue never shows old art at an index.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * One card: the album art of the queue entry, or the placeholder.
     */
    public static class CardFragment extends Fragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            CardView card = new CardView(inflater.getContext());
            card.setCardElevation(getArguments().getFloat("elevation"));
            // The elevation also serves as the corner radius, e.g. an elevation of 8 px gives
            // corners rounded by 8 px.
            card.setRadius(getArguments().getFloat("elevation"));
            ImageView art = new ImageView(inflater.getContext());
            art.setScaleType(ImageView.ScaleType.CENTER_CROP);
            card.addView(art, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            int position = getArguments().getInt("position");
            // A card whose index is past the end of the current list stays an empty card. This
            // happens when the count is larger than the list.
            if (position < MainActivity.audioplayerlist.size()) {
                try {
                    // The art is looked up through the media store's albumart content URI with the
                    // album id appended, e.g. id 42 gives .../albumart/42. Glide shows the
                    // placeholder while the image loads.
                    Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"),
                            Long.parseLong(MainActivity.audioplayerlist.get(position).getAlbumid()));
                    Glide.with(this).load(uri).placeholder(R.drawable.placeholder).into(art);
                } catch (NumberFormatException e) {
                    art.setImageResource(R.drawable.placeholder);
                }
            }
            return card;
        }
    }
}
