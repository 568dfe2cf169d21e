package com.cytenex.vbeat.listeners;

import android.view.View;

/**
 * Row events of the media lists: a tap, a long press, the heart and the row's menu button.
 */
public interface ClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);

    void onFavClick(View view, int position);

    void onMenuClick(int position);
}
