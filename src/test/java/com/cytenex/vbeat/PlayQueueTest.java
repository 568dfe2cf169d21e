/*
 * Robolectric tests for the local play queue, held in MainActivity.audioplayerlist and played by
 * ServiceHandler.player, on the three-song device from AudioPlayerTest. The private helpers play a
 * song and go back to the main screen, read the queue as song names, and pick an entry from a song
 * row's popup menu by searching the last shown window for its ListView. Tests move between the
 * mini player bar, the player, the queue screen and the recent-songs row. Two of them stop the
 * audio service and set up the device again to check what the next launch restores.
 */
package com.cytenex.vbeat;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.vbeat.gui.audio.AudioPlayer;
import com.cytenex.vbeat.gui.audio.AudioQueueList;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.model.AudioDataModel;
import com.cytenex.vbeat.services.ServiceHandler;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.cytenex.vbeat.AudioPlayerTest.click;
import static com.cytenex.vbeat.AudioPlayerTest.icon;
import static com.cytenex.vbeat.AudioPlayerTest.play;
import static com.cytenex.vbeat.AudioPlayerTest.playFromHome;
import static com.cytenex.vbeat.AudioPlayerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The play queue around the player: the mini player bar, the row menu's queue entries, the queue
 * screen, recently played songs and the queue that comes back at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayQueueTest {
    @Before
    public void device() throws Exception {
        AudioPlayerTest.threeSongs();
    }

    /** Plays the n-th song from Home, then goes Back to the main screen. */
    private static MainActivity playAndGoBack(int n) {
        MainActivity main = AppHost.launch();
        playFromHome(main, n).onBackPressed();
        // Back closes the player, then main is resumed by hand, since Robolectric does not move
        // the earlier activity through its lifecycle by itself.
        AppHost.resume(main);
        return main;
    }

    private static List<String> queue() {
        List<String> names = new ArrayList<>();
        // Reads the static queue directly, in play order, keeping duplicates.
        for (AudioDataModel song : MainActivity.audioplayerlist)
            names.add(song.getName());
        return names;
    }

    /** Opens the Music page from the drawer and taps an entry of the n-th song's row menu. */
    private static void rowMenu(MainActivity main, int n, String entry) {
        ((NavigationView) main.findViewById(R.id.nv)).getMenu().performIdentifierAction(R.id.home_menu_music, 0);
        play(Duration.ofMillis(50)); // a frame, so the page's rows are laid out
        // Opens the popup for row n through its menuoptions button.
        RecyclerView songs = main.findViewById(R.id.allAudioFastRecycler);
        songs.findViewHolderForAdapterPosition(n).itemView.findViewById(R.id.menuoptions).performClick();
        // The popup menu is the window shown last; its rows are a ListView.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews();
        ListView menu = listIn(windows.get(windows.size() - 1));
        // Clicks every entry whose title matches, so each duplicate title would fire; a title that
        // is absent clicks nothing and shows up only in later assertions.
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (((MenuItem) menu.getAdapter().getItem(i)).getTitle().equals(entry))
                menu.performItemClick(null, i, i);
        AppHost.settle();
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView)
            return (ListView) view;
        ListView found = null;
        // A depth-first search that stops at the first ListView found; it returns null for a leaf
        // view or a tree without one.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            found = listIn(((ViewGroup) view).getChildAt(i));
        return found;
    }

    @Test
    public void miniPlayerShowsTheSongAndToggles() {
        // Song 1 is Beta, which the bar later shows with Bob as artist and a progress maximum of
        // 200.
        MainActivity main = playAndGoBack(1);
        play(Duration.ofSeconds(20));
        View bar = main.findViewById(R.id.relmainbottonbar);
        // Waits for the bar, the name and 20 of 200 progress together, since they update some time
        // after play.
        AppHost.waitFor(() -> bar.getVisibility() == View.VISIBLE && text(main, R.id.tv_mainsongname).equals("Beta")
                && ((ProgressBar) main.findViewById(R.id.audioprogressBar)).getProgress() == 20);
        assertEquals("Bob", text(main, R.id.tv_mainsongartist));
        assertEquals(200, ((ProgressBar) main.findViewById(R.id.audioprogressBar)).getMax());
        assertEquals(R.drawable.pausewhite, icon(main, R.id.mainplay_btn));
        // The service pauses at once on the click, while the icon catches up later, hence the
        // wait.
        click(main, R.id.mainplay_btn);
        assertFalse(ServiceHandler.player.isPlaying());
        AppHost.waitFor(() -> icon(main, R.id.mainplay_btn) == R.drawable.playwhite);
        click(main, R.id.mainplay_btn);
        assertTrue(ServiceHandler.player.isPlaying());
        bar.performClick();
        Intent reopen = shadowOf(main).peekNextStartedActivity();
        // The extra defaults to true, so a missing extra fails too; the reopened player keeps
        // index 1 and a position of at least 20000 ms.
        assertFalse(reopen.getBooleanExtra("playnew", true));
        AudioPlayer player = AppHost.follow(main);
        AppHost.settle();
        assertEquals("Beta", text(player, R.id.tv_songname));
        assertEquals(1, ServiceHandler.player.getIndexofaudio());
        assertTrue(ServiceHandler.player.SeekBarPosition() >= 20000);
    }

    @Test
    public void addToQueueAndPlayNextFromTheRowMenu() {
        MainActivity main = playAndGoBack(0);
        rowMenu(main, 0, "Add to queue");
        rowMenu(main, 2, "Play next");
        // The queue starts as Alpha, Beta, Gamma at index 0. Add to queue appends Alpha at the
        // end, and Play next puts Gamma right after the current song, giving Alpha, Gamma, Beta,
        // Gamma, Alpha.
        assertEquals(List.of("Alpha", "Gamma", "Beta", "Gamma", "Alpha"), queue());
        // 180 seconds of play are enough for the first song to end and move to index 1, the Gamma
        // inserted by Play next.
        play(Duration.ofSeconds(180));
        assertEquals(1, ServiceHandler.player.getIndexofaudio());
        AppHost.waitFor(() -> text(main, R.id.tv_mainsongname).equals("Gamma"));
    }

    @Test
    public void queueMenuWithNothingPlayingOpensThePlayer() {
        MainActivity main = AppHost.launch();
        // With nothing playing, Play next does not insert: it makes a one-song queue and opens the
        // player.
        rowMenu(main, 1, "Play next");
        AudioPlayer player = AppHost.follow(main);
        AppHost.settle();
        assertEquals(List.of("Beta"), queue());
        assertTrue(ServiceHandler.player.isPlaying());
        assertEquals("Beta", text(player, R.id.tv_songname));
    }

    @Test
    public void queueScreenJumpsToTheChosenSong() {
        AudioPlayer player = playFromHome(AppHost.launch(), 0);
        click(player, R.id.queue_btn);
        // The player starts the queue screen for a result; the test builds that screen itself and
        // later hands its result back with receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(player).getNextStartedActivityForResult();
        AudioQueueList list = Robolectric.buildActivity(AudioQueueList.class, request.intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.queue_recycler);
        assertEquals(3, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Choosing a row finishes the queue screen, and its result code and intent are what the
        // player receives.
        assertTrue(list.isFinishing());
        shadowOf(player).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        AppHost.settle();
        assertTrue(ServiceHandler.player.isPlaying());
        assertEquals(2, ServiceHandler.player.getIndexofaudio());
        assertEquals("Gamma", text(player, R.id.tv_songname));
    }

    @Test
    public void recentlyPlayedSongsShowOnHome() {
        MainActivity main = AppHost.launch();
        // The recent card stays hidden until something has played.
        assertEquals(View.GONE, main.findViewById(R.id.home_activity_card_recent_audio).getVisibility());
        AudioPlayer player = playFromHome(main, 1);
        // Playing Beta and then skipping to Gamma leaves two recent songs, the newest, Gamma,
        // first.
        click(player, R.id.next_btn);
        player.onBackPressed();
        AppHost.resume(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_activity_card_recent_audio).getVisibility());
        RecyclerView recent = main.findViewById(R.id.recent_audio_recycler);
        assertEquals(2, recent.getAdapter().getItemCount());
        assertEquals("Gamma", ((TextView) recent.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.home_audio_item_name)).getText().toString());
    }

    @Test
    public void restartBringsBackTheQueuePositionAndRecentSongs() throws Exception {
        AudioPlayer player = playFromHome(AppHost.launch(), 1);
        play(Duration.ofSeconds(42));
        click(player, R.id.play_btn);
        // The pause can land a few ms after the 42 s.
        int paused = ServiceHandler.player.SeekBarPosition();
        assertTrue(paused >= 42000 && paused < 43000);
        // Stopping the service and setting up the device again make the next launch a fresh start,
        // so the queue, index 1 and paused position must come from what the app saved.
        AppHost.stopAudioService();
        AppHost.setUpDevice();
        MainActivity main = AppHost.launch();
        assertEquals(List.of("Alpha", "Beta", "Gamma"), queue());
        assertEquals(1, ServiceHandler.player.getIndexofaudio());
        assertFalse(ServiceHandler.player.isPlaying());
        // Exactly the paused position, with the player not playing.
        assertEquals(paused, ServiceHandler.player.SeekBarPosition());
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_activity_card_recent_audio).getVisibility());
        AppHost.waitFor(() -> text(main, R.id.tv_mainsongname).equals("Beta"));
        main.findViewById(R.id.relmainbottonbar).performClick();
        AudioPlayer again = AppHost.follow(main);
        AppHost.settle();
        click(again, R.id.play_btn);
        assertTrue(ServiceHandler.player.isPlaying());
        assertEquals("Beta", text(again, R.id.tv_songname));
        // Playing again continues from no earlier than the saved position.
        assertTrue(ServiceHandler.player.SeekBarPosition() >= paused);
    }

    @Test
    public void restartResumesTheSavedSongWhenAnEarlierOneIsGone() throws Exception {
        AudioPlayer player = playFromHome(AppHost.launch(), 1);
        play(Duration.ofSeconds(5));
        click(player, R.id.play_btn);
        // Alpha's path is taken before the restart so its file can be deleted; Beta and Gamma are
        // then added again to the fresh device.
        String alpha = MainActivity.audioplayerlist.get(0).getPath();
        AppHost.stopAudioService();
        AppHost.setUpDevice();
        assertTrue(new File(alpha).delete());
        AppHost.addAudio("Beta", "Bob", "Rock", 200);
        AppHost.addAudio("Gamma", "Gus", "Jazz", 150);
        AppHost.launch();
        // With Alpha gone the restored queue has two songs, and the saved song Beta moves from
        // index 1 to 0, so the index follows the song and not its old position.
        assertEquals(List.of("Beta", "Gamma"), queue());
        assertEquals(0, ServiceHandler.player.getIndexofaudio());
    }
}
