/*
 * Robolectric tests for the online video player, reusing OnlineHomeTest's device setup, region
 * helpers and Geocoder shadow. player builds the player from the intent the previous screen
 * started, page reads the HTML handed to its WebView, and reach calls the Progress JavaScript
 * interface the way the page's script would. Tests combine the three: they report a time, then
 * check the start offset written into the next page the bottom bar, the history screen or the main
 * screen's continue-watching row loads.
 */
package com.cytenex.vbeat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.gui.youtube.history.YoutubeHistoryActivity;
import com.cytenex.vbeat.gui.youtube.home.YoutubeHomeActivity;
import com.cytenex.vbeat.gui.youtube.player.YoutubePlayerActivity;
import com.cytenex.vbeat.gui.youtube.playlist.YoutubePlaylistActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


import static com.cytenex.vbeat.OnlineHomeTest.item;
import static com.cytenex.vbeat.OnlineHomeTest.launchIn;
import static com.cytenex.vbeat.OnlineHomeTest.openOnlineHome;
import static com.cytenex.vbeat.OnlineHomeTest.openPlaylist;
import static com.cytenex.vbeat.MainScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watching online videos: the player, its bottom bar, history and continue watching. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OnlineHomeTest.DeviceGeocoder.class)
public class OnlinePlayerTest {
    @Before
    public void device() throws Exception {
        OnlineHomeTest.freshDevice();
    }

    /** Starts the player the given screen started, keeping its lifecycle at hand. */
    static ActivityController<YoutubePlayerActivity> player(Activity from) {
        // Takes the next started intent, so it cannot be read again, and the assertion stops the
        // test if the screen started anything other than the player.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume; the controller is returned so a test can later
        // pause, stop and destroy the player.
        return Robolectric.buildActivity(YoutubePlayerActivity.class, intent).setup();
    }

    /** What the web player was asked to load. */
    static String page(YoutubePlayerActivity player) {
        // The player loads HTML through loadDataWithBaseURL; that text contains the video id and
        // the start offset, checked as videoId:'...' and start:N}.
        return shadowOf((WebView) player.findViewById(R.id.youtube_player_webview)).getLastLoadDataWithBaseURL().data;
    }

    /** The web player's script reports the time reached, in seconds. */
    static void reach(YoutubePlayerActivity player, double seconds) {
        // Looks up the object registered as Progress, which is the player itself, and calls
        // onProgress on it directly, as the page's script would.
        WebView web = player.findViewById(R.id.youtube_player_webview);
        ((YoutubePlayerActivity) shadowOf(web).getJavascriptInterface("Progress")).onProgress(seconds);
    }

    /** The online home, its first Music playlist, and the player started from its header. */
    static ActivityController<YoutubePlayerActivity> playFirstMusicVideo(YoutubeHomeActivity home) {
        YoutubePlaylistActivity playlist = openPlaylist(home, 1, 0);
        // Clicking the playlist image starts the player for the first video, which the helper then
        // builds.
        playlist.findViewById(R.id.youtube_playlist_image).performClick();
        return player(playlist);
    }

    @Test
    public void videoPlaysAndSwitchesFromTheBottomBar() {
        YoutubePlayerActivity player = playFirstMusicVideo(openOnlineHome(launchIn("Pakistan"))).get();
        View screen = player.getWindow().getDecorView();
        assertEquals("Harbour Lights (live)", text(screen, R.id.youtube_player_title));
        assertTrue(page(player).contains("videoId:'Mq4vT7cLp2A'"));
        // A first play starts at zero seconds.
        assertTrue(page(player).contains("start:0}"));
        RecyclerView bar = player.findViewById(R.id.youtube_player_bottombar);
        assertEquals(3, bar.getAdapter().getItemCount());
        // 42.5 seconds are reported for the first video; coming back to it later resumes at
        // start:42, the whole seconds.
        reach(player, 42.5);
        // Switching from the bottom bar reloads the same WebView instead of starting an activity,
        // so the same screen is read.
        item(bar, 1).performClick();
        assertEquals("Paper Boats", text(screen, R.id.youtube_player_title));
        assertTrue(page(player).contains("videoId:'Mq4vT7cLp2B'"));
        item(bar, 0).performClick();
        assertTrue(page(player).contains("videoId:'Mq4vT7cLp2A'"));
        assertTrue(page(player).contains("start:42}"));
    }

    @Test
    public void watchedVideoShowsInHistoryAndContinueWatching() {
        YoutubeHomeActivity home = openOnlineHome(launchIn("Pakistan"));
        ActivityController<YoutubePlayerActivity> player = playFirstMusicVideo(home);
        // Reports 90 seconds, then ends the player's lifecycle; history afterwards lists one video
        // with its progress bar at 90.
        reach(player.get(), 90);
        player.pause().stop().destroy();

        home.findViewById(R.id.youtube_home_action_history).performClick();
        YoutubeHistoryActivity history = AppHost.follow(home);
        RecyclerView list = history.findViewById(R.id.youtube_history_recycler);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = item(list, 0);
        assertEquals("Harbour Lights (live)", text(row, R.id.youtube_history_item_title));
        assertEquals(90, ((ProgressBar) row.findViewById(R.id.youtube_history_item_progressbar)).getProgress());
        row.performClick();
        // Opening the row from history starts a new player whose page resumes at 90 seconds.
        assertTrue(page(player(history).get()).contains("start:90}"));

        // A new launch of the main screen shows the same video in the continue-watching row, and
        // it also resumes at 90.
        MainActivity main = AppHost.launch();
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_activity_card_continue_watching).getVisibility());
        RecyclerView row2 = main.findViewById(R.id.home_youtube_continue_watching);
        assertEquals(1, row2.getAdapter().getItemCount());
        item(row2, 0).performClick();
        assertTrue(page(player(main).get()).contains("start:90}"));
    }
}
