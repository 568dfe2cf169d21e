package com.cytenex.vbeat.listeners;

/**
 * A tap on a row of the online lists.
 */
public interface YoutubeClickListener {
    void onClick(int position);
}
