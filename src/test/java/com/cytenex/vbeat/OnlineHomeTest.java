/*
 * Robolectric tests for the online side of the app, run against a backend whose base URL comes
 * from the vbeat.youtube.url system property. A Geocoder shadow answers every lookup with one
 * chosen country. launchIn uses it by granting location permission, launching MainActivity and
 * sending a GPS fix through locate, which sets that country before the fix is simulated.
 * openOnlineHome, rowList, item and openPlaylist then walk the drawer, the home rows and a
 * playlist in that order, waiting on adapters that fill after the screen opens. http and token let
 * a test read backend state directly, as another client would.
 */
package com.cytenex.vbeat;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.gui.youtube.NotificationActivity;
import com.cytenex.vbeat.gui.youtube.history.YoutubeHistoryActivity;
import com.cytenex.vbeat.gui.youtube.home.YoutubeHomeActivity;
import com.cytenex.vbeat.gui.youtube.playlist.YoutubePlaylistActivity;
import com.cytenex.vbeat.gui.youtube.seeall.SeeAllActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.cytenex.vbeat.AppHost.app;
import static com.cytenex.vbeat.AppHost.follow;
import static com.cytenex.vbeat.AppHost.settle;
import static com.cytenex.vbeat.AppHost.waitFor;
import static com.cytenex.vbeat.MainScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The online part (region gate, home, see all, playlists, subscriptions, banner) and the backend calls. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OnlineHomeTest.DeviceGeocoder.class)
public class OnlineHomeTest {
    /** The device's geocoding service: every position lies in {@link #country}. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static so that locate can set it without reaching the shadow instance; every lookup
         * reads it, whatever coordinates are passed.
         */
        static String country;

        /**
         * Reports a geocoder as available, so code that checks Geocoder.isPresent() before a
         * lookup goes on to call getFromLocation.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores the latitude, longitude and max count and always returns a one-element list
         * whose address carries only the country name, with a US locale and every other field
         * unset.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.US);
            address.setCountryName(country);
            List<Address> list = new ArrayList<>();
            list.add(address);
            return list;
        }
    }

    @Before
    public void device() throws Exception {
        // Runs before every test so each one starts from the one-song device that freshDevice
        // builds; OnlinePlayerTest calls freshDevice the same way.
        freshDevice();
    }

    /** A device with a song. */
    static void freshDevice() throws Exception {
        AppHost.setUpDevice();
        AppHost.addAudio("Alpha", "Ann", "Pop", 180);
    }

    /** Launches the app on a device in the given country, location permission granted. */
    static MainActivity launchIn(String country) {
        // Granted before launching, unlike regionGateKeepsWatchOnlineToPakistan, which launches
        // without the permission and answers the request by hand.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = AppHost.launch();
        locate(country);
        return main;
    }

    /** The GPS provider gets a fix in the given country. */
    static void locate(String country) {
        // Must be set before simulateLocation, since delivering the fix can lead to a geocoder
        // lookup that reads this field.
        DeviceGeocoder.country = country;
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // DeviceGeocoder never reads these coordinates; the country field alone decides the
        // answer.
        fix.setLatitude(31.5);
        fix.setLongitude(74.3);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        settle();
    }

    /**
     * Fires the Watch Online menu action straight through the navigation menu, without opening the
     * drawer, then settles; callers check the outcome through a toast or the next started
     * activity.
     */
    static void tapWatchOnline(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nv)).getMenu().performIdentifierAction(R.id.home_menu_youtube, 0);
        settle();
    }

    /** Drawer "Watch Online", then the online home once its categories are shown. */
    static YoutubeHomeActivity openOnlineHome(MainActivity main) {
        tapWatchOnline(main);
        YoutubeHomeActivity home = follow(main);
        RecyclerView rows = home.findViewById(R.id.youtube_home_mainrecycler);
        // Waits for more than one row rather than for any adapter; with the backend data used here
        // the home ends up with four rows.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1);
        return home;
    }

    /** The view of a list's row, scrolled into view. */
    static View item(RecyclerView list, int position) {
        // Scrolling first matters: findViewHolderForAdapterPosition returns null for a position
        // that is not laid out, and settle gives the layout pass a chance to run.
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static RecyclerView rowList(YoutubeHomeActivity home, int row) {
        // Scrolls the outer list to the given row, then returns the inner RecyclerView that row
        // holds, whose cells are the playlists.
        return item(home.findViewById(R.id.youtube_home_mainrecycler), row).findViewById(R.id.youtube_home_itemrecycler);
    }

    /** Opens playlist (row, position) of the online home and waits for its videos. */
    static YoutubePlaylistActivity openPlaylist(YoutubeHomeActivity home, int row, int position) {
        // Clicks a playlist cell in the inner list, then waits only until the playlist screen has
        // an adapter, not for any item count.
        item(rowList(home, row), position).performClick();
        YoutubePlaylistActivity playlist = follow(home);
        RecyclerView videos = playlist.findViewById(R.id.youtube_playlist_recycler);
        waitFor(() -> videos.getAdapter() != null);
        return playlist;
    }

    static String token() {
        // Gives an empty string while the app has stored no token;
        // deviceAuthenticatesAndRegistersVendorCodes expects 32 characters once one is stored.
        return PreferenceManager.getDefaultSharedPreferences(app()).getString("auth_token", "");
    }

    /** A request to the backend, as another client of it would send. */
    static String http(String method, String path, String body) throws IOException {
        // path is appended to the base URL unchanged, so it carries its own query string, as in
        // subscriptions?token=... .
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("vbeat.youtube.url") + path).openConnection();
        c.setRequestMethod(method);
        // body is optional; with null nothing is written, which is how the GET calls here are
        // sent.
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the input stream sends the request and throws IOException on an HTTP error
        // status, so a failing backend call fails the test.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static int drawable(ImageView view) {
        // Returns the resource id the image's drawable was created from, so tests can compare
        // against R.drawable constants such as subscribe_grey and subscribe_theme.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void watchOnlineInPakistanOpensCategoriesAndTrending() {
        // Launching in Pakistan passes the region gate, and the geocoded country name is saved
        // under the location preference.
        MainActivity main = launchIn("Pakistan");
        assertEquals("Pakistan", PreferenceManager.getDefaultSharedPreferences(app()).getString("location", ""));
        YoutubeHomeActivity home = openOnlineHome(main);
        RecyclerView rows = home.findViewById(R.id.youtube_home_mainrecycler);
        // Four category rows: Trending first, Music second, and Comedy third, as
        // seeAllListsTheCategoryPlaylists shows.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("Trending", text(item(rows, 0), R.id.youtube_home_recycler_category));
        assertEquals("Harbour Lights (live)", text(item(rowList(home, 0), 0), R.id.youtube_home_playlist_item_name));
        assertEquals(3, rowList(home, 0).getAdapter().getItemCount());
        assertEquals("Music", text(item(rows, 1), R.id.youtube_home_recycler_category));
        View first = item(rowList(home, 1), 0);
        assertEquals("Acoustic Evenings", text(first, R.id.youtube_home_playlist_item_name));
        assertEquals("3+", text(first, R.id.youtube_home_playlist_count));
    }

    @Test
    public void historyAndNotificationButtonsAreShownAndOpenTheirScreens() {
        YoutubeHomeActivity home = openOnlineHome(launchIn("Pakistan"));
        View history = home.findViewById(R.id.youtube_home_action_history);
        View notifications = home.findViewById(R.id.youtube_home_action_notification);
        // isShown is stricter than a VISIBLE check: it also needs every ancestor to be visible and
        // the view to be attached.
        assertTrue(history.isShown() && notifications.isShown());
        history.performClick();
        assertEquals(YoutubeHistoryActivity.class, follow(home).getClass());
        notifications.performClick();
        assertEquals(NotificationActivity.class, follow(home).getClass());
    }

    @Test
    public void regionGateKeepsWatchOnlineToPakistan() {
        // Launched without location permission, so MainActivity asks for it on start and the test
        // answers in place of the user.
        MainActivity main = AppHost.launch();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        // Clears whatever launch has started, so the final null check sees only activities started
        // after this point.
        shadowOf(main).clearNextStartedActivities();
        // Delivers a denial under request code 780, as if the user refused; the grant below reuses
        // the same code and permission array.
        main.onRequestPermissionsResult(780, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("You Cannot use Watch Online Feature", ShadowToast.getTextOfLatestToast());
        tapWatchOnline(main);
        // The denial does not block the tap; with no region known yet, the app says it is still
        // trying.
        assertEquals("Trying to get your region. Please Wait", ShadowToast.getTextOfLatestToast());
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Granting takes two steps: the shadow grant makes permission checks pass, and the
        // callback tells the activity. locate then supplies India.
        main.onRequestPermissionsResult(780, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        locate("India");
        tapWatchOnline(main);
        assertEquals("Not Available in your region", ShadowToast.getTextOfLatestToast());
        // Nothing was started after the clear, so neither the denial nor India opened the online
        // home.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void trendingOpensAsAListWithoutSubscribing() {
        // Row 0 is Trending; its position 1 opens a playlist screen titled The Lost Umbrella with
        // three items and a hidden subscribe button.
        YoutubePlaylistActivity trending = openPlaylist(openOnlineHome(launchIn("Pakistan")), 0, 1);
        assertEquals("The Lost Umbrella", text(trending.getWindow().getDecorView(), R.id.youtube_playlist_title));
        assertEquals(3, ((RecyclerView) trending.findViewById(R.id.youtube_playlist_recycler)).getAdapter().getItemCount());
        assertEquals(View.GONE, trending.findViewById(R.id.youtube_playlist_subscribe).getVisibility());
    }

    @Test
    public void seeAllListsTheCategoryPlaylists() {
        YoutubeHomeActivity home = openOnlineHome(launchIn("Pakistan"));
        // Row 2 is the Comedy category, and its See all control is found inside that row's view.
        item(home.findViewById(R.id.youtube_home_mainrecycler), 2).findViewById(R.id.youtube_home_recycler_seeall).performClick();
        SeeAllActivity seeAll = follow(home);
        assertEquals("Comedy", text(seeAll.getWindow().getDecorView(), R.id.see_all_category_name));
        RecyclerView list = seeAll.findViewById(R.id.see_all_recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Sketch Shorts", text(item(list, 1), R.id.youtube_home_playlist_item_name));
        item(list, 1).performClick();
        // A click in See all starts an activity with the playlist id as a String extra; the intent
        // is only inspected, not followed.
        assertEquals("22", shadowOf(seeAll).getNextStartedActivity().getStringExtra("playlist_id"));
    }

    @Test
    public void playlistListsItsVideosWithStats() {
        // Row 1, position 0 is Acoustic Evenings. Its title, stats, duration and description are
        // those of its first video, Harbour Lights (live).
        YoutubePlaylistActivity playlist = openPlaylist(openOnlineHome(launchIn("Pakistan")), 1, 0);
        View screen = playlist.getWindow().getDecorView();
        RecyclerView videos = playlist.findViewById(R.id.youtube_playlist_recycler);
        assertEquals(3, videos.getAdapter().getItemCount());
        assertEquals("Harbour Lights (live)", text(screen, R.id.youtube_playlist_title));
        assertEquals("15230 views", text(screen, R.id.youtube_playlist_stats_views));
        assertEquals("812", text(screen, R.id.youtube_playlist_stats_like));
        assertEquals("9", text(screen, R.id.youtube_playlist_stats_dislike));
        assertEquals("03:34", text(screen, R.id.youtube_playlist_duration));
        assertEquals("One take, one microphone.", text(screen, R.id.youtube_playlist_description));
        assertEquals("9044 views", text(item(videos, 1), R.id.youtube_playlist_item_views));
        item(videos, 1).performClick();
        // The click updates this same screen instead of starting an activity, so the same decor
        // view is read again.
        assertEquals("Paper Boats", text(screen, R.id.youtube_playlist_title));
    }

    @Test
    public void subscribeThenUnsubscribe() throws Exception {
        // Row 1, position 1 is the playlist with backend id 12, as the subscriptions reply after
        // subscribing shows.
        YoutubePlaylistActivity playlist = openPlaylist(openOnlineHome(launchIn("Pakistan")), 1, 1);
        ImageView subscribe = playlist.findViewById(R.id.youtube_playlist_subscribe);
        assertEquals(R.drawable.subscribe_grey, drawable(subscribe));
        subscribe.performClick();
        // The icon changes only after the backend answers, so the test waits instead of asserting
        // right after the click.
        waitFor(() -> drawable(subscribe) == R.drawable.subscribe_theme);
        // Asks the backend itself with the app's own token; the reply holds the subscribed ids,
        // [12] here and [] after unsubscribing.
        assertTrue(http("GET", "subscriptions?token=" + token(), null).contains("[12]"));
        subscribe.performClick();
        waitFor(() -> drawable(subscribe) == R.drawable.subscribe_grey);
        assertTrue(http("GET", "subscriptions?token=" + token(), null).contains("[]"));
    }

    @Test
    public void subscriptionFailuresShowTheirState() throws Exception {
        MainActivity main = launchIn("Pakistan");
        // The app believes it is subscribed, the backend does not: unsubscribing drops the mark.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("playlistIDsForNotifications", "12,").commit();
        YoutubePlaylistActivity playlist = openPlaylist(openOnlineHome(main), 1, 1);
        ImageView marked = playlist.findViewById(R.id.youtube_playlist_subscribe);
        assertEquals(R.drawable.subscribe_theme, drawable(marked));
        marked.performClick();
        waitFor(() -> drawable(marked) == R.drawable.subscribe_grey);
        // Unsubscribing leaves the key holding an empty string; with null as the default, a
        // removed key would fail this check.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app()).getString("playlistIDsForNotifications", null));
        // An unknown token is refused: subscribing reports it and keeps the grey mark.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("auth_token", "unknown").commit();
        marked.performClick();
        waitFor(() -> "Something went wrong. Please Try Again".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the icon is still grey, so the mark follows the backend's answer and
        // not the click.
        assertEquals(R.drawable.subscribe_grey, drawable(marked));
    }

    @Test
    public void homeShowsBannerAndReloadsWithThePushId() {
        MainActivity main = launchIn("Pakistan");
        // The banner appears some time after launch; BANNER_STRING holds it as a PNG data URI.
        waitFor(() -> main.findViewById(R.id.home_top_banner).getVisibility() == View.VISIBLE);
        assertTrue(MainActivity.BANNER_STRING.startsWith("data:image/png;base64,"));
        // The four home rows are loaded into a static list at launch, before the online home is
        // ever opened.
        waitFor(() -> MainActivity.youtubeHomeList.size() == 4);
        // Keeps the reference so a reload can be detected by identity: a new list object, not
        // changed contents.
        Object before = MainActivity.youtubeHomeList;
        // Advancing the main looper one second lets the push-id step run. It stores a 36-character
        // id under one_signal, after which the home list is fetched again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String pushId = PreferenceManager.getDefaultSharedPreferences(app()).getString("one_signal", "");
        assertEquals(36, pushId.length());
        waitFor(() -> MainActivity.youtubeHomeList != before);
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("OneSignal: ");
        // The newest entry logged under the OneSignal tag carries the stored push id as its
        // message.
        assertEquals(pushId, sent.get(sent.size() - 1).msg);
    }

    @Test
    public void deviceAuthenticatesAndRegistersVendorCodes() throws Exception {
        MainActivity main = launchIn("Pakistan");
        // A 32-character token is stored at launch, and the static Auth_Token field holds the same
        // value.
        assertEquals(32, token().length());
        assertEquals(token(), MainActivity.Auth_Token);
        // RegisterVendor answers later, so each result is awaited through its toast: unknown code,
        // accepted code, then unknown token.
        com.cytenex.vbeat.api.ApiRequestsMethods.RegisterVendor(main, "VENDOR-999");
        waitFor(() -> "Invalid vendor code".equals(ShadowToast.getTextOfLatestToast()));
        com.cytenex.vbeat.api.ApiRequestsMethods.RegisterVendor(main, "VENDOR-001");
        waitFor(() -> "Vendor registered".equals(ShadowToast.getTextOfLatestToast()));
        // A successful registration sets the vendor_registered flag.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("vendor_registered", false));
        // Only the static field changes, not the preference, and that is enough for the next
        // request to be refused with Invalid token.
        MainActivity.Auth_Token = "unknown";
        com.cytenex.vbeat.api.ApiRequestsMethods.RegisterVendor(main, "VENDOR-001");
        waitFor(() -> "Invalid token".equals(ShadowToast.getTextOfLatestToast()));
    }
}
