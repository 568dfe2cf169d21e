/*
 * Drives the real player screen and AudioService under Robolectric on a device that AppHost
 * prepares afresh for each test with three songs. A test launches the app, taps a song, and
 * follows the started activity into AudioPlayer. It then presses buttons, drags views, or moves
 * the main looper's clock forward so that songs play out. Each check compares the service's index
 * and state with what the screen shows, so the two must agree. Screen text updated by the player's
 * poller thread is awaited with AppHost.waitFor, not read at once.
 */
package com.cytenex.vbeat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cytenex.vbeat.gui.audio.AudioPlayer;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.services.ServiceHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.cytenex.vbeat.MainScreenTest.dialog;
import static com.cytenex.vbeat.MainScreenTest.menu;
import static com.cytenex.vbeat.MainScreenTest.open;
import static com.cytenex.vbeat.MainScreenTest.press;
import static com.cytenex.vbeat.MainScreenTest.row;
import static com.cytenex.vbeat.MainScreenTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Playing a song in the player screen: its buttons, the album-card swipe, the seek bar and the
 * repeat modes, and what the end of a song does.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    /**
     * Records the "flag" extra of every video-player broadcast; each song that starts sends one
     * "stop".
     */
    private final List<String> videoStops = new ArrayList<>();

    @Before
    public void device() throws Exception {
        // The device is set up first, because setUpDevice drops the LocalBroadcastManager
        // instance; a receiver registered before that would sit on the discarded one.
        threeSongs();
        LocalBroadcastManager.getInstance(AppHost.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                videoStops.add(intent.getStringExtra("flag"));
            }
        }, new IntentFilter("com.cytenex.gui.video.viewplayer"));
    }

    /** A device with three songs; shared with PlayQueueTest. */
    static void threeSongs() throws Exception {
        AppHost.setUpDevice();
        // The lengths differ (180, 200 and 150 s) so each song's end can be reached on its own,
        // and the order of addition gives Alpha, Beta and Gamma queue indexes 0, 1 and 2.
        AppHost.addAudio("Alpha", "Ann", "Pop", 180);
        AppHost.addAudio("Beta", "Bob", "Rock", 200);
        AppHost.addAudio("Gamma", "Gus", "Jazz", 150);
    }

    /** Taps the n-th song of Home's songs row and follows into the player. */
    static AudioPlayer playFromHome(MainActivity main, int n) {
        RecyclerView songs = main.findViewById(R.id.audio_recycler);
        // Gives null if that row is not laid out, which is why AppHost.launch settles the looper
        // first.
        songs.findViewHolderForAdapterPosition(n).itemView.performClick();
        AudioPlayer player = AppHost.follow(main);
        AppHost.settle();
        return player;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int icon(Activity a, int id) {
        // Compares drawable resource ids, since icons have no text to read.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Delivers the service starts and broadcasts that the click set off.
        AppHost.settle();
    }

    static void play(Duration time) {
        // Moves the main looper's clock forward, which the shadow MediaPlayer follows, so playing
        // for the song's full length makes onCompletion run.
        shadowOf(Looper.getMainLooper()).idleFor(time);
        AppHost.settle();
    }

    private static void assertPlaying(AudioPlayer player, int index, String name) {
        assertTrue(ServiceHandler.player.isPlaying());
        assertEquals(index, ServiceHandler.player.getIndexofaudio());
        assertEquals(name, text(player, R.id.tv_songname));
    }

    @Test
    public void tapOnSongPlaysIt() {
        AudioPlayer player = playFromHome(AppHost.launch(), 1);
        assertPlaying(player, 1, "Beta");
        assertEquals("Bob", text(player, R.id.tv_songartist));
        // Exactly one start happened, so exactly one stop went to the video player.
        assertEquals(java.util.Collections.singletonList("stop"), videoStops);
        play(Duration.ofSeconds(30));
        // Awaited, because the track time is updated by the poller thread and not by the seek
        // itself.
        AppHost.waitFor(() -> text(player, R.id.tv_tracktime).equals("00:30"));
    }

    @Test
    public void buttonsAndSwipeMoveThroughTheQueue() {
        AudioPlayer player = playFromHome(AppHost.launch(), 0);
        // The song is already playing after the tap, so this first press pauses it.
        click(player, R.id.play_btn);
        assertFalse(ServiceHandler.player.isPlaying());
        click(player, R.id.play_btn);
        assertPlaying(player, 0, "Alpha");
        click(player, R.id.next_btn);
        assertPlaying(player, 1, "Beta");
        click(player, R.id.previous_btn);
        assertPlaying(player, 0, "Alpha");
        // Going back from the first song wraps to the last (index 2), and going forward from the
        // last wraps to index 0.
        click(player, R.id.previous_btn);
        assertPlaying(player, 2, "Gamma");
        click(player, R.id.next_btn);
        assertPlaying(player, 0, "Alpha");
        ViewPager cards = player.findViewById(R.id.view_pager);
        cards.beginFakeDrag();
        // Dragging left by 0.6 of the content width (width minus padding) passes the halfway
        // point, so the pager settles on the next card.
        cards.fakeDragBy(-0.6f * (cards.getWidth() - cards.getPaddingLeft() - cards.getPaddingRight()));
        cards.endFakeDrag();
        // One second lets the settle scroll finish and the page change reach the service.
        play(Duration.ofSeconds(1));
        assertPlaying(player, 1, "Beta");
        assertEquals(1, cards.getCurrentItem());
    }

    @Test
    public void seekBarSeeksInSeconds() {
        AudioPlayer player = playFromHome(AppHost.launch(), 0);
        click(player, R.id.play_btn);
        SeekBar bar = player.findViewById(R.id.seekbar);
        assertEquals(180, bar.getMax());
        // x lies 42/180 of the way across the track; the thumb's offset shifts the result a
        // little, so the check below accepts 31 to 49.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 42f / 180;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        AppHost.settle();
        int seconds = bar.getProgress();
        assertTrue(seconds > 30 && seconds < 50);
        // The bar counts seconds and the service multiplies by 1000; for example, 42 becomes 42000
        // ms.
        assertEquals(seconds * 1000, ServiceHandler.player.SeekBarPosition());
        // "00:" plus the number is right only because seconds stays between 31 and 49, always two
        // digits.
        AppHost.waitFor(() -> text(player, R.id.tv_tracktime).equals("00:" + seconds));
    }

    @Test
    public void repeatButtonCyclesAndSongEndFollowsTheMode() {
        AudioPlayer player = playFromHome(AppHost.launch(), 0);
        assertEquals(R.drawable.repeat_g, icon(player, R.id.repeat_btn));
        // With no repeat, Alpha ends after 180 s and onCompletion moves to index 0 + 1.
        play(Duration.ofSeconds(180));
        assertPlaying(player, 1, "Beta");
        click(player, R.id.repeat_btn);
        assertEquals("repeatone", ServiceHandler.player.getOnRepeat());
        assertEquals(R.drawable.repeatcolor, icon(player, R.id.repeat_btn));
        // repeatone replays index 1 instead of moving on to Gamma.
        play(Duration.ofSeconds(200));
        assertPlaying(player, 1, "Beta");
        click(player, R.id.repeat_btn);
        assertEquals("repeatall", ServiceHandler.player.getOnRepeat());
        assertEquals(R.drawable.repeatallcolor, icon(player, R.id.repeat_btn));
        // Next moves to Gamma at index 2; when its 150 s are over, repeatall wraps to index 0.
        click(player, R.id.next_btn);
        play(Duration.ofSeconds(150));
        assertPlaying(player, 0, "Alpha");
        click(player, R.id.repeat_btn);
        assertEquals("none", ServiceHandler.player.getOnRepeat());
        assertEquals(R.drawable.repeat_g, icon(player, R.id.repeat_btn));
    }

    @Test
    public void queueStopsAfterItsLastSongAndPlayReplaysIt() {
        AudioPlayer player = playFromHome(AppHost.launch(), 2);
        // Gamma is last and there is no repeat, so onCompletion only marks the queue completed.
        play(Duration.ofSeconds(150));
        assertFalse(ServiceHandler.player.isPlaying());
        assertTrue(ServiceHandler.player.isCompleted());
        assertEquals("Gamma", text(player, R.id.tv_songname));
        // The play icon is switched by the poller, hence the wait.
        AppHost.waitFor(() -> icon(player, R.id.play_btn) == R.drawable.playaudio);
        // The press starts the finished song again at index 2, not from a paused state.
        click(player, R.id.play_btn);
        assertPlaying(player, 2, "Gamma");
    }

    @Test
    public void closedPlayerStopsPollingAndIgnoresItsOnlySongBeingHidden() throws Exception {
        MainActivity main = AppHost.launch();
        open(main, R.id.home_menu_music);
        menu(row(main.findViewById(R.id.allAudioFastRecycler), 1).findViewById(R.id.menuoptions), "Play next");
        AudioPlayer player = AppHost.follow(main);
        AppHost.settle();
        // The private poller is taken before closing, so it can still be checked once the activity
        // is gone.
        Thread poller = ReflectionHelpers.getField(player, "playerthread");
        player.onBackPressed();
        ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(player), "controller")).pause().stop().destroy();
        // main comes back to the front as it would after the player has finished.
        AppHost.resume(main);
        // the queue holds Beta alone; hiding it empties the queue
        menu(row(main.findViewById(R.id.allAudioFastRecycler), 1).findViewById(R.id.menuoptions), "Hide");
        // The first Hide only brings up the password dialog; Hide is chosen again below once the
        // password is set.
        type(dialog(), R.id.edt_hide_set_password, "secret1");
        type(dialog(), R.id.edt_hide_confirm_password, "secret1");
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        open(main, R.id.home_menu_music);
        menu(row(main.findViewById(R.id.allAudioFastRecycler), 1).findViewById(R.id.menuoptions), "Hide");
        assertTrue(MainActivity.audioplayerlist.isEmpty());
        // The closed player's poller must have ended, even though the queue it read has become
        // empty.
        poller.join(2000);
        assertFalse(poller.isAlive());
    }
}
