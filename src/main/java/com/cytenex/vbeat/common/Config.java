/*
 * Holds compile-time constants: item counts for home and YouTube sections, a region string, and
 * integer codes for five music categories.
 */
package com.cytenex.vbeat.common;

public class Config {

    // Home page
    public static final int HOMEPAGE_VIDEOS_COUNT = 10;

    public static final int NEWLY_ADDED_AUDIOS_VIDEOS_COUNT = 10;

    public static final int RECENT_PLAYED_AUDIOS_COUNT = 10;

    public static final int RECENT_PLAYED_VIDEOS_COUNT = 10;

    /**
     * Twice the size of the other home-page counts.
     */
    public static final int CONTINUE_WATCHING_COUNT = 20;


    //Youtube
    public static final int YOUTUBE_HOMEPAGE_VIDEOS_COUNT = 10;

    public static final int YOUTUBE_NOTIFICATIONS_COUNT = 10;


    //Others
    public static final String REGION_ACCESS = "pakistan";


    /**
     * The category codes run from 5000 to 5040 in steps of ten, so each is distinct.
     */
    public static final int ALLMUSIC_INTENT = 5000;

    public static final int POPMUSIC_INTENT = 5010;

    public static final int ROCKMUSIC_INTENT = 5020;

    public static final int ELECTRONICMUSIC_INTENT = 5030;

    public static final int JAZZMUSIC_INTENT = 5040;

}
