/*
 * Drives the music and video playlist screens end to end through the shared MainScreenTest
 * helpers, starting every test from a freshly prepared device and a newly launched MainActivity.
 * Each test taps, types, swipes and answers dialogs, then checks what the screen, the toasts and
 * the static MainActivity collections hold. It also checks the playlist data saved in the default
 * shared preferences, which is written in the background and so is polled with AppHost.waitFor.
 * The PAGES table lets one loop run the same steps against both pages by indexing its columns.
 */
package com.cytenex.vbeat;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.vbeat.gui.audio.AudioPlayer;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.gui.playlists.MusicPlaylist;
import com.cytenex.vbeat.gui.playlists.VideoPlaylist;
import com.cytenex.vbeat.gui.video.videoplayer;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.cytenex.vbeat.MainScreenTest.count;
import static com.cytenex.vbeat.MainScreenTest.dialog;
import static com.cytenex.vbeat.MainScreenTest.menu;
import static com.cytenex.vbeat.MainScreenTest.open;
import static com.cytenex.vbeat.MainScreenTest.prefString;
import static com.cytenex.vbeat.MainScreenTest.press;
import static com.cytenex.vbeat.MainScreenTest.row;
import static com.cytenex.vbeat.MainScreenTest.started;
import static com.cytenex.vbeat.MainScreenTest.swipe;
import static com.cytenex.vbeat.MainScreenTest.tap;
import static com.cytenex.vbeat.MainScreenTest.text;
import static com.cytenex.vbeat.MainScreenTest.toast;
import static com.cytenex.vbeat.MainScreenTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Music and video playlists: created from the pages' buttons, filled from the row menus, opened,
 * played, trimmed by swipe and deleted by swipe with a confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {
    /**
     * Replaced before every test, so no test reaches an activity from an earlier one.
     */
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The device setup has to come before the launch; every test then works on the activity
        // returned here.
        MainScreenTest.device();
        main = MainScreenTest.start();
    }

    /**
     * The music and the video playlist pages: drawer item, new-playlist button, library drawer
     * item, library list, row menu button, playlists list, list inside an opened playlist.
     */
    private static final int[][] PAGES = {
            {R.id.home_menu_musicplaylist, R.id.add_new_music_playlist, R.id.home_menu_music, R.id.allAudioFastRecycler, R.id.menuoptions, R.id.frag_music_playlist_recycler, R.id.playlistrecycler},
            {R.id.home_menu_videoplaylist, R.id.fab_addnewplaylistvideo, R.id.home_menu_video, R.id.viewallvideosrecycler, R.id.allvideomenu, R.id.videoplaylistnameRecycler, R.id.videoplaylistrecycler}};

    /** Taps a page's new-playlist button and creates the named playlist; returns the dialog. */
    private AlertDialog create(int button, String name) {
        main.findViewById(button).performClick();
        // Lets the click's work run before dialog() looks for the dialog the click opens.
        MainScreenTest.idle();
        AlertDialog dialog = dialog();
        type(dialog, R.id.edt_alertdialog, name);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // Callers read isShowing on the returned dialog: it stays open when the name is refused
        // (blank or already used) and closes when the playlist is made.
        return dialog;
    }

    @Test
    public void musicPlaylistIsCreatedFilledOpenedPlayedTrimmedAndDeleted() throws Exception {
        open(main, R.id.home_menu_musicplaylist);
        // A closed dialog means "Road" was accepted.
        assertFalse(create(R.id.add_new_music_playlist, "Road").isShowing());
        RecyclerView playlists = main.findViewById(R.id.frag_music_playlist_recycler);
        assertEquals("Road", text(row(playlists, 0), R.id.tv_playlist_item_name));

        open(main, R.id.home_menu_music);
        RecyclerView songs = main.findViewById(R.id.allAudioFastRecycler);
        // Library row 2 is added first and row 0 second; the opened playlist keeps that order,
        // showing Delta at row 0 and Alpha at row 1.
        for (int song : new int[]{2, 0}) {
            menu(row(songs, song).findViewById(R.id.menuoptions), "Add to playlist");
            AlertDialog add = dialog();
            tap(add.findViewById(R.id.alertdialoglist), 0);
            assertFalse(add.isShowing());
            // The toast shows the playlist name upper-cased, "Road" becoming ROAD.
            assertEquals("Song added to ROAD playlist", toast());
        }
        // The saved paths reach the preferences asynchronously; waiting for "Alpha", the second
        // song added, means both adds are stored.
        AppHost.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(AppHost.app()).getString("musicplaylistpaths", "").contains("Alpha"));

        open(main, R.id.home_menu_musicplaylist);
        // The count line is read only after the page is reopened, and it reflects the two adds.
        assertEquals("2 Songs", text(row(playlists, 0), R.id.tv_playlist_item_total_count));
        row(playlists, 0).performClick();
        // The screen started by the row click is fetched with AppHost.follow and typed as the
        // music playlist activity.
        MusicPlaylist playlist = AppHost.follow(main);
        assertEquals("Road", playlist.getTitle().toString());
        RecyclerView inside = playlist.findViewById(R.id.playlistrecycler);
        assertEquals("Delta", text(row(inside, 0), R.id.audioname));
        row(inside, 1).performClick();
        // Tapping playlist row 1 starts the audio player at index 1, and audioplayerlist then
        // holds the playlist's entries, so index 1 is Alpha rather than the library's second song.
        assertEquals(1, started(playlist, AudioPlayer.class).getIntExtra("index", -1));
        assertEquals("Alpha", MainActivity.audioplayerlist.get(1).getName());

        // This test swipes left and then right, and the video test does the reverse, so both
        // directions remove an entry; the screen stays open while one entry is left.
        swipe(inside, 0, ItemTouchHelper.LEFT);
        assertEquals("Music removed from playlist", toast());
        assertEquals(1, count(inside));
        assertEquals(1, MainActivity.playlistPathsHashtable.get("Road").size());
        assertFalse(playlist.isFinishing());
        swipe(inside, 0, ItemTouchHelper.RIGHT);
        // Removing the last entry closes the playlist screen.
        assertTrue(playlist.isFinishing());

        // Deleting a whole playlist needs a confirmation: the negative button keeps the row, and
        // the positive one removes the row and the map key and empties the saved name set.
        swipe(playlists, 0, ItemTouchHelper.LEFT);
        assertEquals("Do you want to Delete Road ?", shadowOf(dialog()).getMessage().toString());
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, count(playlists));
        swipe(playlists, 0, ItemTouchHelper.LEFT);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, count(playlists));
        assertFalse(MainActivity.playlistPathsHashtable.containsKey("Road"));
        AppHost.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(AppHost.app()).getStringSet("musicplaylists", null).isEmpty());
    }

    @Test
    public void playlistNamesMustBeGivenAndNewAndEmptyPlaylistsDoNotOpen() {
        for (int[] page : PAGES) {
            open(main, page[0]);
            // A name of only spaces is refused and the dialog stays open; it is then dismissed
            // with the negative button.
            assertTrue(create(page[1], "  ").isShowing());
            press(dialog(), AlertDialog.BUTTON_NEGATIVE);
            assertFalse(create(page[1], "Mix").isShowing());
            // " Mix " is refused as a duplicate of "Mix", so names are trimmed before they are
            // compared.
            assertTrue(create(page[1], " Mix ").isShowing());
            assertEquals("Playlist already exist", toast());
            press(dialog(), AlertDialog.BUTTON_NEGATIVE);
            RecyclerView playlists = main.findViewById(page[5]);
            assertEquals(1, count(playlists));
            // Clicking an empty playlist shows a toast in place of opening it.
            row(playlists, 0).performClick();
            assertEquals(page[0] == R.id.home_menu_musicplaylist ? "No Songs in Playlist" : "No Videos in Playlist", toast());
        }
        // Both pages made a "Mix", yet the music name list holds one entry, so the video page's
        // playlist is kept in a separate list.
        assertEquals(Collections.singletonList("Mix"), MainActivity.musicPlaylistNameList);
    }

    @Test
    public void addDialogCreatesAPlaylistFromATypedNameAndKeepsEachSongOnce() {
        open(main, R.id.home_menu_music);
        RecyclerView songs = main.findViewById(R.id.allAudioFastRecycler);
        // No playlist exists yet, so the name typed into this add dialog creates "Gym" and adds
        // the song in one step.
        menu(row(songs, 0).findViewById(R.id.menuoptions), "Add to playlist");
        AlertDialog add = dialog();
        type(add, R.id.edt_alertdialog, "Gym");
        press(add, AlertDialog.BUTTON_POSITIVE);
        assertFalse(add.isShowing());
        assertEquals("Song added to GYM playlist", toast());
        assertEquals(Collections.singletonList("Gym"), MainActivity.musicPlaylistNameList);

        menu(row(songs, 0).findViewById(R.id.menuoptions), "Add to playlist");
        // Each menu use opens a new add dialog rather than reshowing the old one.
        assertNotSame(add, dialog());
        tap(dialog().findViewById(R.id.alertdialoglist), 0);
        // Adding row 0 to "Gym" a second time leaves a single copy of its path.
        assertEquals(Arrays.asList(MainActivity.audioDataModelList.get(0).getPath()), MainActivity.playlistPathsHashtable.get("Gym"));
    }

    @Test
    public void addingAnEntryAlreadyInAPlaylistThenAnotherToAnEmptyPlaylistKeepsBoth() {
        for (int[] page : PAGES) {
            open(main, page[0]);
            // "Late" is created first, so it is item 0 in the add dialog's list and "Gym" is item
            // 1.
            create(page[1], "Late");
            create(page[1], "Gym");
            open(main, page[2]);
            RecyclerView list = main.findViewById(page[3]);
            // {row, playlist}: row 0 is already in Late the second time
            for (int[] add : new int[][]{{0, 0}, {1, 0}, {0, 0}, {1, 1}}) {
                // Traced: row 0 and row 1 go to Late, row 0 is refused there as already present,
                // and row 1 goes to the empty Gym, giving Late [p0, p1] and Gym [p1].
                menu(row(list, add[0]).findViewById(page[4]), "Add to playlist");
                tap(dialog().findViewById(R.id.alertdialoglist), add[1]);
            }
        }
        List<String> songs = Arrays.asList(MainActivity.audioDataModelList.get(0).getPath(), MainActivity.audioDataModelList.get(1).getPath());
        List<String> videos = Arrays.asList(MainActivity.videoDataModelList.get(0).getPath(), MainActivity.videoDataModelList.get(1).getPath());
        Map<String, List<String>> music = new HashMap<>(), video = new HashMap<>();
        music.put("Late", songs);
        music.put("Gym", songs.subList(1, 2));
        video.put("Late", videos);
        video.put("Gym", videos.subList(1, 2));
        // Comparing whole maps also proves that no other playlist keys were made.
        assertEquals(music, MainActivity.playlistPathsHashtable);
        assertEquals(video, MainActivity.videoplaylistPathsHashtable);
        // The saved JSON for each kind is parsed back with Gson and must equal the in-memory map.
        AppHost.waitFor(() -> music.equals(new Gson().fromJson(prefString("musicplaylistpaths"), Map.class))
                && video.equals(new Gson().fromJson(prefString("videoplaylistpaths"), Map.class)));
    }

    @Test
    public void removingARowAfterAHiddenEntryRemovesThatRowsPath() throws Exception {
        // A hide password is stored before the Hide menu item is used.
        PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit().putString("hide_password", "secret1").apply();
        for (int[] page : PAGES) {
            // Compares array references to tell the music page from the video page.
            boolean music = page == PAGES[0];
            String hidden = music ? MainActivity.audioDataModelList.get(0).getPath() : MainActivity.videoDataModelList.get(0).getPath();
            open(main, page[0]);
            create(page[1], "Road");
            open(main, page[2]);
            RecyclerView list = main.findViewById(page[3]);
            for (int add : new int[]{0, 1}) {
                menu(row(list, add).findViewById(page[4]), "Add to playlist");
                tap(dialog().findViewById(R.id.alertdialoglist), 0);
            }
            // The first entry of Road is hidden, so the opened playlist shows only the entry for
            // library row 1, at its row 0.
            menu(row(list, 0).findViewById(page[4]), "Hide");
            open(main, page[0]);
            row(main.findViewById(page[5]), 0).performClick();
            Activity playlist = AppHost.follow(main);
            swipe(playlist.findViewById(page[6]), 0, ItemTouchHelper.LEFT);
            // The swipe removes the path of the row that is shown, not the first stored path, so
            // Road keeps only the hidden entry.
            assertEquals(Collections.singletonList(hidden), (music ? MainActivity.playlistPathsHashtable : MainActivity.videoplaylistPathsHashtable).get("Road"));
        }
    }

    @Test
    public void videoPlaylistIsCreatedFilledOpenedPlayedTrimmedAndDeleted() throws Exception {
        open(main, R.id.home_menu_videoplaylist);
        // The new playlist is item 0 of the add dialogs used below.
        create(R.id.fab_addnewplaylistvideo, "Trips");
        RecyclerView playlists = main.findViewById(R.id.videoplaylistnameRecycler);
        assertEquals("Trips", text(row(playlists, 0), R.id.tv_playlist_item_name));

        open(main, R.id.home_menu_video);
        RecyclerView videos = main.findViewById(R.id.viewallvideosrecycler);
        menu(row(videos, 1).findViewById(R.id.allvideomenu), "Add to playlist");
        tap(dialog().findViewById(R.id.alertdialoglist), 0);
        // After the tap, the latest dialog is the add dialog, which has closed.
        assertFalse(dialog().isShowing());
        assertEquals("Video added to TRIPS playlist", toast());
        menu(row(videos, 1).findViewById(R.id.allvideomenu), "Add to playlist");
        tap(dialog().findViewById(R.id.alertdialoglist), 0);
        // Adding the same row again is refused with a toast and the playlist is left unchanged.
        assertEquals("Video already present in TRIPS playlist", toast());
        menu(row(videos, 0).findViewById(R.id.allvideomenu), "Add to playlist");
        // Typing the name of an existing playlist adds to it, where the new-playlist button
        // refuses that name.
        type(dialog(), R.id.edt_alertdialog, "Trips");
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Video added to TRIPS playlist", toast());

        open(main, R.id.home_menu_videoplaylist);
        assertEquals("2 Videos", text(row(playlists, 0), R.id.tv_playlist_item_total_count));
        row(playlists, 0).performClick();
        VideoPlaylist playlist = AppHost.follow(main);
        RecyclerView inside = playlist.findViewById(R.id.videoplaylistrecycler);
        // Library row 1, added first, comes first inside the playlist.
        assertEquals("City Run", text(row(inside, 0), R.id.tv_allvideoname));
        row(inside, 1).performClick();
        // The video player starts at index 1, and videoplayerlist holds the playlist's entries.
        assertEquals(1, started(playlist, videoplayer.class).getIntExtra("index", -1));
        assertEquals("Alps Trip", MainActivity.videoplayerlist.get(1).getName());

        // Right swipe removes here, and the left swipe on the one entry left closes the screen.
        swipe(inside, 0, ItemTouchHelper.RIGHT);
        assertEquals(1, count(inside));
        assertEquals(1, MainActivity.videoplaylistPathsHashtable.get("Trips").size());
        swipe(inside, 0, ItemTouchHelper.LEFT);
        assertTrue(playlist.isFinishing());

        swipe(playlists, 0, ItemTouchHelper.LEFT);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, count(playlists));
        // Confirming the delete also empties the video playlist name list.
        assertTrue(MainActivity.videoPlaylistNameList.isEmpty());
    }
}
