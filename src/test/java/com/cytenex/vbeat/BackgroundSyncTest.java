/*
 * Robolectric tests of the background sync that YoutubeDataUpdateService runs as a JobScheduler
 * job, checked against a backend reached through OnlineHomeTest's http and token helpers. Each
 * test starts from OnlineHomeTest.freshDevice and launches the main screen in a region. It then
 * visits or subscribes to playlists, runs the pending job through runSync, and inspects the
 * preferences the backend holds, the posted notification, the notification screen and the
 * rescheduled job. runSync needs a job with id 0 to be pending and cancels it, so each run must
 * follow a scheduling, which the launch and each earlier run provide.
 */
package com.cytenex.vbeat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.gui.youtube.NotificationActivity;
import com.cytenex.vbeat.gui.youtube.home.YoutubeHomeActivity;
import com.cytenex.vbeat.gui.youtube.playlist.YoutubePlaylistActivity;
import com.cytenex.vbeat.services.YoutubeDataUpdateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.cytenex.vbeat.AppHost.app;
import static com.cytenex.vbeat.AppHost.waitFor;
import static com.cytenex.vbeat.OnlineHomeTest.drawable;
import static com.cytenex.vbeat.OnlineHomeTest.http;
import static com.cytenex.vbeat.OnlineHomeTest.item;
import static com.cytenex.vbeat.OnlineHomeTest.launchIn;
import static com.cytenex.vbeat.OnlineHomeTest.openOnlineHome;
import static com.cytenex.vbeat.OnlineHomeTest.openPlaylist;
import static com.cytenex.vbeat.MainScreenTest.text;
import static com.cytenex.vbeat.OnlineHomeTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The periodic sync: preferences, subscriptions, new-content notifications and its scheduling. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OnlineHomeTest.DeviceGeocoder.class)
public class BackgroundSyncTest {
    @Before
    public void device() throws Exception {
        OnlineHomeTest.freshDevice();
    }

    /**
     * Every helper and test here reads and cancels the job under id 0 of this scheduler.
     */
    static JobScheduler scheduler() {
        return app().getSystemService(JobScheduler.class);
    }

    /** Runs the pending one-shot sync job as JobScheduler would (it is no longer pending then), until its home list has been fetched. */
    static void runSync() {
        // Precondition: a job with id 0 must be pending; the assertion then checks that it targets
        // YoutubeDataUpdateService.
        JobInfo job = scheduler().getPendingJob(0);
        assertEquals(YoutubeDataUpdateService.class.getName(), job.getService().getClassName());
        // Cancelling first leaves the scheduler as it would be once a one-shot job starts, so a
        // pending job found after the run can only be one the run scheduled again.
        scheduler().cancel(0);
        // waitFor polls until MainActivity.youtubeHomeList holds a different object than this one,
        // which marks the fetch as done; comparing references works even when the new list has
        // equal contents.
        Object before = MainActivity.youtubeHomeList;
        // onStartJob is called directly, with null JobParameters, on a service Robolectric
        // created, and must return false; the work it starts goes on after the call returns, hence
        // the wait below.
        assertFalse(Robolectric.buildService(YoutubeDataUpdateService.class).create().get().onStartJob(null));
        waitFor(() -> MainActivity.youtubeHomeList != before);
    }

    /** The category ids the backend holds as this device's preferences. */
    static String preferences() {
        try {
            // The greedy pattern keeps the text between the last '[' and the last ']', e.g. a body
            // {"ids":[1,3]} gives "1,3"; a body with no brackets comes back unchanged.
            return http("GET", "preferences?token=" + token(), null).replaceAll(".*\\[(.*)].*", "$1");
        } catch (IOException e) {
            // Unchecked, so preferences() can be called inside waitFor lambdas.
            throw new UncheckedIOException(e);
        }
    }

    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Every adapter position's title is read, not only the rows on screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            titles.add(text(item(list, i), R.id.youtube_playlist_item_title));
        // A null comparator sorts by natural order, so assertions compare titles alphabetically
        // whatever order the adapter lists them in.
        titles.sort(null);
        return titles;
    }

    @Test
    public void syncSendsCategoryVisitsAsPreferences() {
        openPlaylist(openOnlineHome(launchIn("Pakistan")), 3, 1);
        // The visit is kept locally, as a JSON list of category id and visit count, before any
        // sync.
        assertEquals("[{\"id\":3,\"count\":1}]", PreferenceManager.getDefaultSharedPreferences(app()).getString("youtubePrefrencesList", ""));
        runSync();
        // The first run must not yet send the visit; only the second gets it to the backend, so
        // the other tests also run the sync twice before expecting a category there.
        assertFalse(preferences().contains("3"));
        runSync();
        waitFor(() -> preferences().contains("3"));
    }

    @Test
    public void syncNotifiesNewContentListedAndMarkedSeen() throws Exception {
        MainActivity main = launchIn("Pakistan");
        YoutubePlaylistActivity playlist = openPlaylist(openOnlineHome(main), 1, 0);
        ImageView subscribe = playlist.findViewById(R.id.youtube_playlist_subscribe);
        subscribe.performClick();
        // The icon switching to subscribe_theme is taken as the subscription having taken effect.
        waitFor(() -> drawable(subscribe) == R.drawable.subscribe_theme);
        runSync();
        runSync();
        waitFor(() -> preferences().contains("1"));
        // Two pieces of new content in category 1: a new playlist 13 here and a new video in
        // playlist 11 on the next call.
        http("POST", "playlists", "{\"category_id\":1,\"playlist\":{\"id\":13,\"title\":\"Live at the Pier\",\"videos\":[]}}");
        http("POST", "playlists", "{\"category_id\":1,\"playlist\":{\"id\":11,\"videos\":[{\"title\":\"Low Tide\",\"video_id\":\"Mq4vT7cLp2F\",\"duration\":200,"
                + "\"stats\":{\"view_count\":\"12\",\"like_count\":\"3\",\"dislike_count\":\"0\"}}]}}");
        // This third run is the one expected to spot the new content and post notification 110.
        runSync();
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getNotification(110) != null
                && "Live at the Pier".equals(shadowOf(shadowOf(manager).getNotification(110)).getContentTitle()));
        Notification notification = shadowOf(manager).getNotification(110);
        assertEquals("Playlist Added in Music .Tap to Watch", shadowOf(notification).getContentText());

        YoutubeHomeActivity home = openOnlineHome(main);
        // The badge counts both new items, the playlist and the video.
        assertEquals("2", text(home.getWindow().getDecorView(), R.id.youtube_home_action_notification_count));
        // The notification's PendingIntent carries a two-intent back stack, home below the
        // notification screen.
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(List.of(YoutubeHomeActivity.class.getName(), NotificationActivity.class.getName()),
                Arrays.stream(stack).map(i -> i.getComponent().getClassName()).toList());
        // Starts the screen with the top intent, as tapping the notification would.
        NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class, stack[1]).setup().get();
        RecyclerView list = notifications.findViewById(R.id.notification_recycler);
        assertEquals(List.of("Live at the Pier", "Low Tide"), titles(list));
        assertEquals(View.VISIBLE, item(list, 0).findViewById(R.id.youtube_notification_icon).getVisibility());
        // Opening the screen clears the posted notification, and the home screen's dot is hidden
        // afterwards.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertEquals(View.GONE, openOnlineHome(main).findViewById(R.id.youtube_home_action_notification_dot_rel).getVisibility());
    }

    @Test
    public void notificationScreenKeepsTheTenNewest() throws Exception {
        MainActivity main = launchIn("Pakistan");
        openPlaylist(openOnlineHome(main), 1, 0);
        runSync();
        runSync();
        waitFor(() -> preferences().contains("1"));
        // Eleven playlists, 50 to 60; the sync runs after 59, when ten are new, and again after
        // 60, so the oldest, 50, must be dropped to keep ten.
        for (int id = 50; id <= 60; id++) {
            http("POST", "playlists", "{\"category_id\":1,\"playlist\":{\"id\":" + id + ",\"title\":\"New " + id + "\",\"videos\":[]}}");
            if (id >= 59) runSync(); // ten new playlists, then one more
        }
        // Built without an intent, unlike the screen started from the notification.
        List<String> kept = titles(Robolectric.buildActivity(NotificationActivity.class).setup().get().findViewById(R.id.notification_recycler));
        assertEquals(10, kept.size());
        assertTrue(kept.contains("New 60"));
        assertFalse(kept.contains("New 50"));
    }

    @Test
    public void syncIsScheduledAtFirstStartOnBootAndAfterEachRun() {
        launchIn("Pakistan");
        JobInfo job = scheduler().getPendingJob(0);
        // 36000000 ms is ten hours of minimum latency and 43200000 ms is twelve hours of maximum
        // delay.
        assertEquals(36000000, job.getMinLatencyMillis());
        assertEquals(43200000, job.getMaxExecutionDelayMillis());
        scheduler().cancelAll();
        // With nothing pending, a boot broadcast must schedule the same service again; settle lets
        // the receiver run.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppHost.settle();
        assertEquals(job.getService(), scheduler().getPendingJob(0).getService());
        // runSync cancels job 0, so a job found afterwards was scheduled by the run itself.
        runSync();
        assertEquals(job.getService(), scheduler().getPendingJob(0).getService());
    }
}
