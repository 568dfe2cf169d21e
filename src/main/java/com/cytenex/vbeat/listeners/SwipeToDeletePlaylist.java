package com.cytenex.vbeat.listeners;

import android.content.Context;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * The swipe of the playlist screens: either direction removes the row.
 */
public abstract class SwipeToDeletePlaylist extends SwipeToDeleteCallback {

    public SwipeToDeletePlaylist(Context context) {
        super(context);
        setDefaultSwipeDirs(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }
}
