/*
 * Tests drive MainActivity through its drawer, options menu, rows, dialogs and settings, then
 * check ViewPager pages, titles, list counts, started intents, preferences and MainActivity's
 * static player lists. Most helpers act and then call idle, which settles AppHost and advances the
 * main looper 100 ms, so layouts, popups and dialogs exist before the next lookup. Popups are
 * found as the newest window root, and swipes call the ItemTouchHelper callback directly through
 * reflection. Dialogs and toasts come from Robolectric's latest-shown shadows, so each check reads
 * whatever was shown last. Default shared preferences carry the rate-us counters and other flags
 * between starts within a test.
 */
package com.cytenex.vbeat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.cytenex.vbeat.gui.audio.AudioPlayer;
import com.cytenex.vbeat.gui.fragments.mainactivity.AboutusFragment;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.gui.video.videoplayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen as a user drives it: drawer, pages, search, sync, settings, about and rate-us.
 * The static helpers are shared with PlaylistsTest and HiddenFilesTest.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void setUp() throws Exception {
        device();
    }

    /** A device with four songs of four genres and two videos; no playlists from an earlier test. */
    static void device() throws Exception {
        // Device set-up comes first, so the songs and videos below go onto a clean device.
        AppHost.setUpDevice();
        // One song per genre, matching the Pop, Rock, Jazz and Electronic tabs.
        AppHost.addAudio("Alpha", "Ann", "Pop", 180);
        AppHost.addAudio("Beta", "Bob", "Rock", 200);
        AppHost.addAudio("Gamma", "Cid", "Jazz", 220);
        AppHost.addAudio("Delta", "Dan", "Electronic", 240);
        // The larger value marks Alps Trip as the newer video, which is why it lists first on the
        // Videos page.
        AppHost.addVideo("Alps Trip", 60, 1700000000L);
        AppHost.addVideo("City Run", 90, 1600000000L);
    }

    static MainActivity start() {
        MainActivity main = AppHost.launch();
        // Launching alone does not finish the first layout; idle does.
        idle();
        return main;
    }

    /** Runs the main looper a few frames on, so layouts and menus are done. */
    static void idle() {
        AppHost.settle();
        // Settling runs AppHost's pending work first; the looper is then advanced 100 ms so
        // messages posted for that span run too.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * performIdentifierAction runs the drawer's item selection as a tap would, without opening the
     * drawer.
     */
    static void open(MainActivity main, int drawerItem) {
        ((NavigationView) main.findViewById(R.id.nv)).getMenu().performIdentifierAction(drawerItem, 0);
        idle();
    }

    static int page(MainActivity main) {
        // Page numbers used here: 0 home, 1 videos, 2 music, 3 search, 4 favourites, 5 music
        // playlists, 6 video playlists, 7 hidden, 8 settings, 9 about, 10 recently added.
        return ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.mainviewpager)).getCurrentItem();
    }

    static View row(RecyclerView list, int position) {
        // A holder exists only for laid-out positions, so idle runs first; a position that is not
        // laid out yields null and a NullPointerException here.
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int count(RecyclerView list) {
        // Counts adapter items, including rows that are not laid out.
        return list.getAdapter().getItemCount();
    }

    /** Taps a row menu button and the item of the popup menu it shows. */
    static void menu(View button, String item) {
        button.performClick();
        idle();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // The popup menu's window is taken to be the last root registered with
        // WindowManagerGlobal, the one the click just added.
        String[] roots = windows.getViewRootNames();
        ListView popup = find(windows.getRootView(roots[roots.length - 1]), ListView.class);
        // Every item whose text equals the label is clicked; with no match the popup is left open
        // and nothing happens.
        for (int i = 0; i < popup.getAdapter().getCount(); i++)
            if (popup.getAdapter().getItem(i).toString().equals(item))
                popup.performItemClick(null, i, i);
        idle();
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, children in order, returning the first view of the type (the root itself
        // included), or null.
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** A finger tap on a row, for lists that listen through RecyclerTouchListener. */
    static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        // Coordinates are the row's centre in the list's own space, since getLeft and getTop are
        // relative to the parent list.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, read as a single tap to a gesture
        // detector.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Swipes a row as ItemTouchHelper does once the finger leaves: its callback's onSwiped. */
    static void swipe(RecyclerView list, int position, int direction) throws Exception {
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // ItemTouchHelper keeps its callback in the private field mCallback, so reflection is the
        // way to reach onSwiped.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        // ItemTouchHelper registers itself as an item decoration when attached, so scanning the
        // decorations finds every helper on the list; with none, nothing is swiped.
        for (int i = 0; i < list.getItemDecorationCount(); i++)
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                ItemTouchHelper.SimpleCallback callback = (ItemTouchHelper.SimpleCallback) field.get(list.getItemDecorationAt(i));
                // The requested direction must be among the callback's allowed swipe flags for
                // this row; e.g. LEFT passes only if getSwipeDirs includes the LEFT bit.
                assertTrue((callback.getSwipeDirs(list, holder) & direction) != 0);
                // Calling onSwiped skips the drag and animation and runs the removal as the helper
                // would once the row leaves.
                callback.onSwiped(holder, direction);
            }
        idle();
    }

    static AlertDialog dialog() {
        // The latest alert dialog shown, even if it has been dismissed since, so isShowing tells
        // whether it is still up.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    static void press(AlertDialog dialog, int button) {
        // getButton needs a dialog that has been shown, as every dialog() result has.
        dialog.getButton(button).performClick();
        idle();
    }

    static String toast() {
        // The text stays that of the last toast until another is shown, so waiting for a given
        // text proves a new toast only if it differs from the previous one.
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent started(Activity from, Class<?> screen) {
        // Takes the next started intent off Robolectric's queue, so each call consumes one; the
        // intent must name the expected screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static Menu optionsMenu(MainActivity main) {
        // The options menu is read from the app bar Toolbar, which has appcompat's action_bar id.
        return ((Toolbar) main.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    static int pref(String key) {
        // Missing keys read as 0 here and as "" in prefString.
        return PreferenceManager.getDefaultSharedPreferences(AppHost.app()).getInt(key, 0);
    }

    static String prefString(String key) {
        return PreferenceManager.getDefaultSharedPreferences(AppHost.app()).getString(key, "");
    }

    @Test
    public void drawerOpensEachPageWithItsTitleAndBackLeavesFromHome() {
        MainActivity main = start();
        // Three parallel arrays: drawer item, the page it must show and the title it must set; the
        // home item comes last, so the loop ends on page 0.
        int[] items = {R.id.home_menu_video, R.id.home_menu_music, R.id.home_menu_favsongs, R.id.home_menu_musicplaylist,
                R.id.home_menu_videoplaylist, R.id.home_menu_settings, R.id.home_menu_about, R.id.home_menu_recently_added, R.id.home_menu_home};
        int[] pages = {1, 2, 4, 5, 6, 8, 9, 10, 0};
        String[] titles = {"Videos", "Music", "Favourites", "Music Playlists", "Video Playlists", "Settings", "About Us", "Recently Added", "Vbeat"};
        for (int i = 0; i < items.length; i++) {
            open(main, items[i]);
            assertEquals(pages[i], page(main));
            assertEquals(titles[i], main.getTitle().toString());
        }
        // Back from another page returns to home and its title without finishing; a second back on
        // home finishes the activity.
        open(main, R.id.home_menu_settings);
        main.onBackPressed();
        idle();
        assertEquals(0, page(main));
        assertEquals("Vbeat", main.getTitle().toString());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void syncMenuRescansAndRefreshesThePages() throws Exception {
        MainActivity main = start();
        // sync adds one song and one video, so the home lists go from four to five and from two to
        // three.
        sync(main);
        assertEquals(5, count(main.findViewById(R.id.audio_recycler)));
        assertEquals(3, count(main.findViewById(R.id.video_recycler)));
    }

    /** Adds a song and a video to the device and re-syncs from the options menu. */
    static void sync(MainActivity main) throws Exception {
        AppHost.addAudio("Epsilon", "Eve", "Pop", 100);
        AppHost.addVideo("New Clip", 30, 1800000000L);
        // The progress dialog must appear at once; the toast marks the rescan's end, and by then
        // the dialog has closed.
        optionsMenu(main).performIdentifierAction(R.id.syncmenu, 0);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        AppHost.waitFor(() -> "Sync Successfull".equals(toast()));
        assertFalse(progress.isShowing());
        idle();
    }

    @Test
    public void homeShowsBannerTilesSongsAndVideosWithSeeAllLinks() {
        MainActivity main = start();
        RecyclerView tiles = main.findViewById(R.id.home_youtube_genre);
        // The genre tiles and the banner fill in asynchronously, so the test waits for both.
        AppHost.waitFor(() -> count(tiles) > 0 && main.findViewById(R.id.home_top_banner).getVisibility() == View.VISIBLE);
        RecyclerView songs = main.findViewById(R.id.audio_recycler);
        assertEquals(4, count(songs));
        assertEquals(2, count(main.findViewById(R.id.video_recycler)));
        assertEquals("Beta", text(row(songs, 1), R.id.home_audio_item_name));
        // The started intent's index 1 points at Beta in audioplayerlist, the same song row 1
        // shows.
        row(songs, 1).performClick();
        assertEquals(1, started(main, AudioPlayer.class).getIntExtra("index", -1));
        assertEquals("Beta", MainActivity.audioplayerlist.get(1).getName());

        NavigationView nv = main.findViewById(R.id.nv);
        // See-all jumps to the music page and checks the matching drawer item; back returns to
        // home and re-checks Home.
        main.findViewById(R.id.audio_seeall_txt).performClick();
        idle();
        assertEquals(2, page(main));
        assertTrue(nv.getMenu().findItem(R.id.home_menu_music).isChecked());
        main.onBackPressed();
        assertTrue(nv.getMenu().findItem(R.id.home_menu_home).isChecked());
        main.findViewById(R.id.video_seeall_txt).performClick();
        idle();
        assertEquals(1, page(main));
        assertTrue(nv.getMenu().findItem(R.id.home_menu_video).isChecked());
    }

    @Test
    public void homeSongRowPlaysTheSongItShowsWhenTheLibraryHasMoreThanTen() throws Exception {
        // Seven more songs make eleven, one of them in lower case; the test does not assume the
        // home row's position equals the player index, only that whatever index is sent names
        // Beta.
        for (String name : new String[]{"aardvark", "Foxtrot", "Golf", "Hotel", "India", "Juliet", "Kilo"})
            AppHost.addAudio(name, "Eve", "Pop", 100);
        MainActivity main = start();
        RecyclerView songs = main.findViewById(R.id.audio_recycler);
        assertEquals("Beta", text(row(songs, 1), R.id.home_audio_item_name));
        row(songs, 1).performClick();
        assertEquals("Beta", MainActivity.audioplayerlist.get(started(main, AudioPlayer.class).getIntExtra("index", -1)).getName());
    }

    @Test
    public void videosPageListsNewestFirstAndPlaysTheTappedVideo() {
        MainActivity main = start();
        open(main, R.id.home_menu_video);
        RecyclerView videos = main.findViewById(R.id.viewallvideosrecycler);
        assertEquals(2, count(videos));
        // Alps Trip comes first as the newer video.
        assertEquals("Alps Trip", text(row(videos, 0), R.id.tv_allvideoname));
        row(videos, 1).performClick();
        assertEquals(1, started(main, videoplayer.class).getIntExtra("index", -1));
        assertEquals("City Run", MainActivity.videoplayerlist.get(1).getName());
    }

    @Test
    public void musicPageGenreTabsListSongsByGenre() {
        MainActivity main = start();
        open(main, R.id.home_menu_music);
        assertEquals(4, count(main.findViewById(R.id.allAudioFastRecycler)));
        TabLayout tabs = main.findViewById(R.id.tablayout);
        // Tab 0 is All, so the genre tabs are 1 to 4, each with its one song.
        int[] lists = {R.id.popaudiorecycler, R.id.rockaudiorecycler, R.id.jazzaudiorecycler, R.id.electronicaudiorecycler};
        String[] songs = {"Alpha", "Beta", "Gamma", "Delta"};
        for (int i = 0; i < lists.length; i++) {
            tabs.getTabAt(i + 1).select();
            idle();
            RecyclerView list = main.findViewById(lists[i]);
            assertEquals(1, count(list));
            assertEquals(songs[i], text(row(list, 0), R.id.audioname));
        }
        row(main.findViewById(R.id.jazzaudiorecycler), 0).performClick();
        // Index 0 in a list holding Gamma shows the player list is built from the Jazz tab, not
        // the whole library.
        assertEquals(0, started(main, AudioPlayer.class).getIntExtra("index", -1));
        assertEquals("Gamma", MainActivity.audioplayerlist.get(0).getName());
    }

    @Test
    public void searchFindsSongsAndVideosByName() {
        MainActivity main = start();
        MenuItem item = optionsMenu(main).findItem(R.id.search);
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();
        // "AL" matches Alpha and Alps Trip but no other name, so matching ignores case; a query
        // switches to the search page, 3.
        search.setQuery("AL", false);
        idle();
        assertEquals(3, page(main));
        RecyclerView songs = main.findViewById(R.id.searchaudiorecycler), videos = main.findViewById(R.id.searchvideorecycler);
        assertEquals(1, count(songs));
        assertEquals("Alpha", text(row(songs, 0), R.id.audioname));
        assertEquals(1, count(videos));
        // The search video list reacts to touch events, so tap is used rather than performClick.
        tap(videos, 0);
        assertEquals(0, started(main, videoplayer.class).getIntExtra("index", -1));
        assertEquals("Alps Trip", MainActivity.videoplayerlist.get(0).getName());

        search.setQuery("zz", false);
        idle();
        // A query matching nothing shows the empty text; clearing the query returns to home.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_nosearchdata).getVisibility());
        search.setQuery("", false);
        idle();
        assertEquals(0, page(main));
    }

    @Test
    public void heartAddsASongToFavouritesAndAgainRemovesIt() {
        MainActivity main = start();
        open(main, R.id.home_menu_music);
        // The heart on row 1 marks Beta as a favourite.
        row(main.findViewById(R.id.allAudioFastRecycler), 1).findViewById(R.id.favimg).performClick();
        open(main, R.id.home_menu_favsongs);
        RecyclerView favourites = main.findViewById(R.id.favrecyclerview);
        assertEquals(1, count(favourites));
        assertEquals("Beta", text(row(favourites, 0), R.id.audioname));
        assertEquals(View.GONE, main.findViewById(R.id.tv_favnodata).getVisibility());

        row(favourites, 0).findViewById(R.id.favimg).performClick();
        // Leaving and reopening the page makes it reload, after which the list is empty and the
        // empty text shows.
        open(main, R.id.home_menu_home);
        open(main, R.id.home_menu_favsongs);
        assertEquals(0, count(favourites));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_favnodata).getVisibility());
    }

    @Test
    public void darkThemeSwitchRecreatesTheScreenDark() {
        MainActivity main = start();
        open(main, R.id.home_menu_settings);
        SwitchCompat dark = main.findViewById(R.id.settings_dark_theme);
        assertFalse(dark.isChecked());
        // The switch recreates the activity: the old one is destroyed, and the resumed
        // MainActivity found through the lifecycle monitor must carry DarkAppTheme and a checked
        // switch.
        dark.performClick();
        idle();
        assertTrue(main.isDestroyed());
        MainActivity recreated = null;
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED))
            if (activity instanceof MainActivity)
                recreated = (MainActivity) activity;
        assertEquals(R.style.DarkAppTheme, (int) shadowOf(recreated).callGetThemeResId());
        open(recreated, R.id.home_menu_settings);
        assertTrue(((SwitchCompat) recreated.findViewById(R.id.settings_dark_theme)).isChecked());
    }

    @Test
    public void fiveHeaderTapsOpenTheVendorDialogAndOnlyAKnownCodeRegisters() {
        MainActivity main = start();
        // Waits for the app's own token, then clears it, so the first registration starts
        // unauthenticated.
        AppHost.waitFor(() -> !MainActivity.Auth_Token.isEmpty());
        MainActivity.Auth_Token = "";
        open(main, R.id.home_menu_about);
        // Not yet authenticated: the tap authenticates and registers nothing with an empty token
        assertTrue(registerVendor(main, "VENDOR-001"));
        AppHost.waitFor(() -> !MainActivity.Auth_Token.isEmpty());
        // Six seconds of looper time pass before each further registration attempt.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(registerVendor(main, "VENDOR-999"));
        // An unknown code shows this toast and leaves VendorRegistered false.
        AppHost.waitFor(() -> "Invalid vendor code".equals(toast()));
        assertFalse(AboutusFragment.VendorRegistered);

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(registerVendor(main, "VENDOR-001"));
        // A known code, once authenticated, sets the static flag and the vendor_registered
        // preference.
        AppHost.waitFor(() -> "Vendor registered".equals(toast()));
        assertTrue(AboutusFragment.VendorRegistered);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(AppHost.app()).getBoolean("vendor_registered", false));
        // After registering, five taps no longer open the dialog, and no invalid-token toast was
        // shown at any point.
        assertFalse(registerVendor(main, "VENDOR-002"));
        assertFalse(ShadowToast.showedToast("Invalid token"));
    }

    /** Taps the About header five times; when the dialog opens, registers the code. */
    private static boolean registerVendor(MainActivity main, String code) {
        AlertDialog before = dialog();
        // Four taps must leave the latest dialog unchanged; only the fifth opens the vendor
        // dialog.
        for (int i = 0; i < 4; i++)
            main.findViewById(R.id.tv_aboutus).performClick();
        assertSame(before, dialog());
        main.findViewById(R.id.tv_aboutus).performClick();
        // If the fifth tap opened nothing new, nothing is typed and false reports it.
        if (dialog() == before)
            return false;
        type(dialog(), R.id.edt_vendorcode, code);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        return true;
    }

    /** The rate-us dialog this start showed, or null. */
    private static AlertDialog rateUs(AlertDialog before) {
        AlertDialog latest = dialog();
        // The rate-us dialog is recognised as a new, showing dialog that contains the later view;
        // an older or dismissed dialog gives null.
        return latest != before && latest != null && latest.isShowing() && latest.findViewById(R.id.later) != null ? latest : null;
    }

    @Test
    public void rateUsNowOpensTheStoreAndStopsAsking() {
        // A stored count of 2 makes this start the third, so the dialog shows.
        PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit().putInt("count", 2).apply();
        MainActivity main = start();
        AlertDialog rate = rateUs(null);
        rate.findViewById(R.id.now).performClick();
        assertFalse(rate.isShowing());
        // Rating now dismisses the dialog, opens the store page for this package and stores
        // showagain as no.
        assertEquals("market://details?id=com.cytenex.vbeat", shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals("no", prefString("showagain"));
    }

    @Test
    public void rateUsShowsEveryThirdStartLaterEveryTenthAndNoThanksNever() {
        start();
        // With no stored count, the first start shows nothing.
        assertNull(rateUs(null));
        PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit().putInt("count", 2).apply();
        start();
        AlertDialog rate = rateUs(null);
        // Later resets count to 0 and sets later to yes.
        rate.findViewById(R.id.later).performClick();
        assertFalse(rate.isShowing());
        assertEquals("yes", prefString("later"));
        assertEquals(0, pref("count"));

        start();
        // While later is yes, a start raises latercount instead; here from 0 to 1, with no dialog.
        assertNull(rateUs(rate));
        assertEquals(1, pref("latercount"));
        // At latercount 9 the next start is the tenth, which shows the dialog again and resets
        // later to no.
        PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit().putInt("latercount", 9).apply();
        start();
        AlertDialog again = rateUs(rate);
        assertNotNull(again);
        assertEquals("no", prefString("later"));
        // No thanks stores showagain as no, and a later third start with count 2 still shows
        // nothing.
        again.findViewById(R.id.nothanks).performClick();
        assertEquals("no", prefString("showagain"));

        PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit().putInt("count", 2).apply();
        start();
        assertNull(rateUs(again));
    }

    @Test
    public void recentlyAddedShowsTheNewBadgeUntilOpened() throws Exception {
        MainActivity main = start();
        open(main, R.id.home_menu_recently_added);
        // Before any sync, the page shows its no-file view.
        assertEquals(View.VISIBLE, main.findViewById(R.id.recently_added_nofile).getVisibility());
        open(main, R.id.home_menu_home);
        sync(main);
        open(main, R.id.home_menu_recently_added);
        RecyclerView songs = main.findViewById(R.id.recently_added_audios_recycler);
        assertEquals(1, count(songs));
        assertEquals("Epsilon", text(row(songs, 0), R.id.audioname));
        // A song added by sync shows the new icon; playing it and revisiting the page hides the
        // icon.
        assertEquals(View.VISIBLE, row(songs, 0).findViewById(R.id.audio_notification_icon).getVisibility());
        row(songs, 0).performClick();
        assertEquals("Epsilon", MainActivity.audioplayerlist.get(started(main, AudioPlayer.class).getIntExtra("index", -1)).getName());
        open(main, R.id.home_menu_home);
        open(main, R.id.home_menu_recently_added);
        assertEquals(View.GONE, row(songs, 0).findViewById(R.id.audio_notification_icon).getVisibility());

        // The videos card shows the synced video with its own new icon.
        main.findViewById(R.id.recently_added_videos_card).performClick();
        RecyclerView videos = main.findViewById(R.id.recently_added_videos_recycler);
        assertEquals("New Clip", text(row(videos, 0), R.id.tv_allvideoname));
        assertEquals(View.VISIBLE, row(videos, 0).findViewById(R.id.video_notification_icon).getVisibility());
    }
}
