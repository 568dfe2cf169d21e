/*
 * Robolectric tests of hidden files on the main screen, built on MainScreenTest's device of four
 * songs and two videos and on its static helpers. Each test launches a fresh MainActivity, sets a
 * password through the set-password dialog, hides files from the row popup menus, then opens the
 * hidden page (ViewPager page 7) from the drawer with the password. Results are read from the page
 * lists and from MainActivity's static lists, which shrink when a file is hidden and grow back
 * when it is unhidden.
 */
package com.cytenex.vbeat;

import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.services.ServiceHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cytenex.vbeat.MainScreenTest.count;
import static com.cytenex.vbeat.MainScreenTest.dialog;
import static com.cytenex.vbeat.MainScreenTest.menu;
import static com.cytenex.vbeat.MainScreenTest.open;
import static com.cytenex.vbeat.MainScreenTest.page;
import static com.cytenex.vbeat.MainScreenTest.press;
import static com.cytenex.vbeat.MainScreenTest.prefString;
import static com.cytenex.vbeat.MainScreenTest.row;
import static com.cytenex.vbeat.MainScreenTest.swipe;
import static com.cytenex.vbeat.MainScreenTest.text;
import static com.cytenex.vbeat.MainScreenTest.toast;
import static com.cytenex.vbeat.MainScreenTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Hidden files: the password set on first use, the hidden page behind it, hiding from the row
 * menus and unhiding by swipe with UNDO.
 */
@RunWith(RobolectricTestRunner.class)
public class HiddenFilesTest {
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The media is added before the launch so the lists built on start include it.
        MainScreenTest.device();
        main = MainScreenTest.start();
    }

    /** Fills the set-password dialog and presses Enter. */
    private static void setPassword(String password, String confirm) {
        // dialog() returns the newest AlertDialog, so this fills whichever dialog was shown last;
        // callers must have just brought up the set-password one.
        type(dialog(), R.id.edt_hide_set_password, password);
        type(dialog(), R.id.edt_hide_confirm_password, confirm);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
    }

    /** Opens the hidden page from the drawer with the password. */
    private void openHidden(String password) {
        // Without a password this item shows the set-password dialog instead, as the password test
        // relies on; with one, it shows the prompt holding edt_hide_password.
        open(main, R.id.home_menu_hidden);
        type(dialog(), R.id.edt_hide_password, password);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
    }

    /** Hides the first song of the All tab and the first video of the Videos page. */
    private void hideSongAndVideo() {
        open(main, R.id.home_menu_music);
        // Row 0 of All is Alpha and row 0 of Videos is Alps Trip, the newer video, so these are
        // the files the tests later find hidden.
        menu(row(main.findViewById(R.id.allAudioFastRecycler), 0).findViewById(R.id.menuoptions), "Hide");
        open(main, R.id.home_menu_video);
        menu(row(main.findViewById(R.id.viewallvideosrecycler), 0).findViewById(R.id.allvideomenu), "Hide");
    }

    @Test
    public void hidingAsksForAPasswordFirstAndTheHiddenPageOpensWithIt() {
        open(main, R.id.home_menu_music);
        RecyclerView songs = main.findViewById(R.id.allAudioFastRecycler);
        menu(row(songs, 0).findViewById(R.id.menuoptions), "Hide");
        // Without a password, Hide only shows this toast and the song stays listed; setPassword
        // then fills whatever dialog Hide left as the latest one.
        assertEquals("Please first set your password first", toast());
        assertEquals(4, count(songs));
        setPassword("secret1", "secret1");
        assertFalse(dialog().isShowing());
        // The saved password is read back from the default preferences under hide_password.
        assertEquals("secret1", prefString("hide_password"));

        hideSongAndVideo();
        // Hiding Alpha moves Beta to the top, and the Videos page drops from two to one.
        assertEquals(3, count(songs));
        assertEquals("Beta", text(row(songs, 0), R.id.audioname));
        assertEquals(1, count(main.findViewById(R.id.viewallvideosrecycler)));

        openHidden("secret1");
        assertEquals(7, page(main));
        assertEquals("Hidden", main.getTitle().toString());
        RecyclerView hiddenSongs = main.findViewById(R.id.hidden_audios_recycler);
        assertEquals("Alpha", text(row(hiddenSongs, 0), R.id.audioname));
        // The hidden videos list is shown only after tapping its card.
        main.findViewById(R.id.hidden_video_card).performClick();
        RecyclerView hiddenVideos = main.findViewById(R.id.hidden_videos_recycler);
        assertEquals(View.VISIBLE, hiddenVideos.getVisibility());
        assertEquals("Alps Trip", text(row(hiddenVideos, 0), R.id.tv_allvideoname));
    }

    @Test
    public void passwordMustBeSixCharactersAndConfirmedAndAWrongOneKeepsThePageClosed() {
        open(main, R.id.home_menu_hidden);
        AlertDialog set = dialog();
        // Three refusals, each leaving the dialog open: five characters is too short, differing
        // entries do not match, and a confirm of a single space counts as unfilled even though it
        // also differs.
        setPassword("abc12", "abc12");
        assertEquals("Password's length can't be less than 6", toast());
        setPassword("secret1", "secret2");
        assertEquals("Password Doesn't match", toast());
        setPassword("secret1", " ");
        assertEquals("Please Fill both fields", toast());
        assertTrue(set.isShowing());
        // Nothing is saved until an attempt is accepted; "" is prefString's default.
        assertEquals("", prefString("hide_password"));
        setPassword("secret1", "secret1");
        assertFalse(set.isShowing());
        // Setting the password does not itself open the hidden page.
        assertEquals(0, page(main));

        openHidden("secret2");
        assertEquals("Wrong Password", toast());
        // An empty password keeps the prompt open; only the negative button closes it, still on
        // page 0.
        type(dialog(), R.id.edt_hide_password, "");
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(dialog().isShowing());
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
        assertEquals(0, page(main));
    }

    @Test
    public void swipingAHiddenFileUnhidesItAndUndoHidesItAgain() throws Exception {
        open(main, R.id.home_menu_hidden);
        setPassword("secret1", "secret1");
        hideSongAndVideo();
        openHidden("secret1");
        RecyclerView hiddenSongs = main.findViewById(R.id.hidden_audios_recycler);
        // Swiping left unhides: the song leaves the hidden list and the full audio list is back to
        // four.
        swipe(hiddenSongs, 0, ItemTouchHelper.LEFT);
        assertEquals(0, count(hiddenSongs));
        assertEquals(4, MainActivity.audioDataModelList.size());
        // The Snackbar's action view is the UNDO button.
        View undo = main.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Music was removed from the list.", ((android.widget.TextView) main.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        undo.performClick();
        // Idling lets the undo work run before counting; it hides the song again.
        MainScreenTest.idle();
        assertEquals(1, count(hiddenSongs));
        assertEquals(3, MainActivity.audioDataModelList.size());

        main.findViewById(R.id.hidden_video_card).performClick();
        RecyclerView hiddenVideos = main.findViewById(R.id.hidden_videos_recycler);
        // Unhiding the video likewise returns the video list to two.
        swipe(hiddenVideos, 0, ItemTouchHelper.LEFT);
        assertEquals(0, count(hiddenVideos));
        assertEquals(2, MainActivity.videoDataModelList.size());
    }

    @Test
    public void hidingASongQueuedBeforeThePlayingOneKeepsThePlayerOnIt() {
        open(main, R.id.home_menu_hidden);
        setPassword("secret1", "secret1");
        // Plays the second home song, Beta, then goes back to the main screen with the player
        // still running.
        AudioPlayerTest.playFromHome(main, 1).onBackPressed();
        AppHost.resume(main);
        open(main, R.id.home_menu_music);
        // Hiding Alpha, which is queued before Beta, shrinks the queue to three, and the player's
        // index must move with it so it still points at Beta.
        menu(row(main.findViewById(R.id.allAudioFastRecycler), 0).findViewById(R.id.menuoptions), "Hide");
        assertEquals(3, MainActivity.audioplayerlist.size());
        assertEquals("Beta", MainActivity.audioplayerlist.get(ServiceHandler.player.getIndexofaudio()).getName());
        assertTrue(ServiceHandler.player.isPlaying());
    }
}
