/*
 * Tests the video player screens over a Robolectric VideoView shadow changed by DeviceVideoView,
 * which reports no playback and position 0 until load() marks the video prepared. Each test adds
 * three videos. openVideoController then opens the Videos page from the drawer, lays out its list,
 * clicks a row and builds the player activity from the intent that MainActivity recorded. Checks
 * read the shadow's path and state, the static MainActivity lists, the position saved through
 * DbHandler, and private player fields reached by reflection. The view-intent tests build
 * VideoPlayerIntent directly from an ACTION_VIEW intent.
 */
package com.cytenex.vbeat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.common.vbeat_db.DbHandler;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.gui.video.VideoPlayerIntent;
import com.cytenex.vbeat.gui.video.videoplayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every VideoView in these tests gets the DeviceVideoView shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoPlayerTest.DeviceVideoView.class)
public class VideoPlayerTest {
    /**
     * A device's VideoView: a video opened by path plays only once it has been loaded (prepared).
     */
    @Implements(VideoView.class)
    public static class DeviceVideoView extends ShadowVideoView {
        /**
         * False from every setVideoPath until load() is called.
         */
        private boolean prepared;

        @Implementation
        protected void setVideoPath(String path) {
            // Each new path, including one reached by next or previous, starts out unprepared, so
            // a test has to call load() again before positions mean anything.
            prepared = false;
            super.setVideoPath(path);
        }

        @Implementation
        protected boolean isPlaying() {
            // Even after start, the video counts as playing only once loaded.
            return prepared && super.isPlaying();
        }

        @Implementation
        protected int getCurrentPosition() {
            // Before load, seeks are not reflected: the position stays 0.
            return prepared ? super.getCurrentPosition() : 0;
        }

        /**
         * Stands in for the moment the device finishes loading; the app's prepared listener runs
         * with a null MediaPlayer.
         */
        void load() {
            prepared = true;
            getOnPreparedListener().onPrepared(null);
        }
    }

    /**
     * The paths returned by addVideo, used to check which video the player has open.
     */
    private String first, second, third;

    @Before
    public void device() throws Exception {
        AppHost.setUpDevice();
        // newest first on the Videos page
        first = AppHost.addVideo("First", 60, 1700300000L);
        second = AppHost.addVideo("Second", 60, 1700200000L);
        third = AppHost.addVideo("Third", 60, 1700100000L);
    }

    /** Opens the Videos page from the drawer and taps the row at position. */
    private videoplayer openVideo(MainActivity main, int position) {
        return openVideoController(main, position).get();
    }

    private ActivityController<videoplayer> openVideoController(MainActivity main, int position) {
        ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.nv)).getMenu().performIdentifierAction(R.id.home_menu_video, 0);
        // Lets the drawer action run so the Videos page and its list exist.
        AppHost.settle();
        RecyclerView list = main.findViewById(R.id.viewallvideosrecycler);
        // Without measure and layout the list binds no rows and findViewHolderForAdapterPosition
        // returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The row click only records an intent in main's shadow; building the activity from that
        // intent is what runs the player.
        ActivityController<videoplayer> controller = Robolectric.buildActivity(videoplayer.class, shadowOf(main).getNextStartedActivity()).setup();
        // a device's VideoView hands its player to the controller once the video is opened
        VideoView view = controller.get().findViewById(R.id.videoView);
        ((MediaController) ReflectionHelpers.getField(view, "mMediaController")).setMediaPlayer(view);
        return controller;
    }

    private static ShadowVideoView video(videoplayer player) {
        // The shadow exposes the path, the state and the listeners the app set.
        return shadowOf((VideoView) player.findViewById(R.id.videoView));
    }

    /** A button of the player's media controller: "next" or "prev". */
    private static View control(videoplayer player, String name) {
        MediaController controller = ReflectionHelpers.getField(player.findViewById(R.id.videoView), "mMediaController");
        // "next" and "prev" are framework ids in the android package, so the controller's buttons
        // are looked up by name there.
        return controller.findViewById(android.content.res.Resources.getSystem().getIdentifier(name, "id", "android"));
    }

    private static void idle(long ms) {
        // Moves the main looper's clock, running work posted with a delay up to that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void tapPlaysVideoAndNextPreviousAndAutoplayMoveThroughTheList() {
        videoplayer player = openVideo(AppHost.launch(), 0);
        assertEquals(first, video(player).getVideoPath());
        assertEquals(ShadowVideoView.START, video(player).getCurrentVideoState());

        View next = control(player, "next");
        View prev = control(player, "prev");
        next.performClick();
        assertEquals(second, video(player).getVideoPath());
        prev.performClick();
        prev.performClick();
        assertEquals(first, video(player).getVideoPath());
        // Previous on the first video stays on it and shows this toast, so two clicks from Second
        // end on First.
        assertEquals("First Video", ShadowToast.getTextOfLatestToast());

        // at the end of a video the next one starts a second later, the last one too; after it the player closes
        video(player).getOnCompletionListener().onCompletion(null);
        // The next video is started only after the one-second delay.
        idle(1000);
        assertEquals(second, video(player).getVideoPath());
        assertEquals(ShadowVideoView.START, video(player).getCurrentVideoState());
        video(player).getOnCompletionListener().onCompletion(null);
        idle(1000);
        assertEquals(third, video(player).getVideoPath());
        assertEquals(ShadowVideoView.START, video(player).getCurrentVideoState());
        video(player).getOnCompletionListener().onCompletion(null);
        // On the last video, completion closes the player instead of waiting, and Third, watched
        // last, heads the recent list.
        assertEquals("Last Video", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
        assertEquals(third, MainActivity.recentlyPlayedVideoList.get(0).getPath());
    }

    @Test
    public void doubleTapSeeksTenSecondsAndReopeningResumesThere() throws Exception {
        MainActivity main = AppHost.launch();
        videoplayer player = openVideo(main, 1);
        VideoView view = player.findViewById(R.id.videoView);
        ((DeviceVideoView) Shadow.extract(view)).load();
        View forward = player.findViewById(R.id.videoplayer_forward);
        View rewind = player.findViewById(R.id.videoplayer_rewind);
        forward.performClick();
        // One click does not seek; the clicks after the first in a quick run each move 10 s, so
        // three clicks give 20000.
        assertEquals(0, view.getCurrentPosition());
        forward.performClick();
        forward.performClick();
        assertEquals(20000, view.getCurrentPosition());
        // Time passes before rewinding, so the two rewind clicks form their own pair: 20000 -
        // 10000 = 10000.
        idle(1500);
        rewind.performClick();
        rewind.performClick();
        assertEquals(10000, view.getCurrentPosition());

        // the player saves the position once a second while it plays
        AppHost.waitFor(() -> new DbHandler(main).getVideoFromPath(second).getLastPosition() == 10000);
        // Finishing and reopening row 1 must resume from the 10000 just saved.
        player.finish();
        VideoView reopened = openVideo(main, 1).findViewById(R.id.videoView);
        ((DeviceVideoView) Shadow.extract(reopened)).load();
        assertEquals(10000, reopened.getCurrentPosition());
    }

    @Test
    public void videoReachedByPreviousOrNextStartsFromItsSavedPosition() {
        videoplayer player = openVideo(AppHost.launch(), 1);
        VideoView view = player.findViewById(R.id.videoView);
        DeviceVideoView device = Shadow.extract(view);
        device.load();
        // The seek is recorded in Second's entry of videoplayerlist, which the test polls.
        view.seekTo(20000);
        AppHost.waitFor(() -> MainActivity.videoplayerlist.get(1).getLastPosition() == 20000);

        control(player, "prev").performClick();
        device.load();
        // First was never seeked, so after load it starts at 0.
        assertEquals(0, view.getCurrentPosition());
        control(player, "next").performClick();
        device.load();
        assertEquals(second, video(player).getVideoPath());
        // Coming back to Second by next resumes it at its saved 20000 rather than at 0.
        assertEquals(20000, view.getCurrentPosition());
    }

    @Test
    public void callPausesAndIdleResumesSongStopsItAndLeavingEntersPictureInPicture() {
        ActivityController<videoplayer> controller = openVideoController(AppHost.launch(), 0);
        videoplayer player = controller.get();
        TelephonyManager phone = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call pauses the video and an idle call state starts it again.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(ShadowVideoView.PAUSE, video(player).getCurrentVideoState());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(ShadowVideoView.START, video(player).getCurrentVideoState());

        // The feature must be reported as present before userLeaving can enter picture-in-picture.
        shadowOf(AppHost.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        controller.userLeaving();
        assertTrue(player.isInPictureInPictureMode());
        // The mode change is delivered by hand, and the player then hides its top bar.
        player.onPictureInPictureModeChanged(true, null);
        assertEquals(View.GONE, player.findViewById(R.id.topbar_relative).getVisibility());

        Util.Broadcast_VideoStop(player);
        // Lets the stop broadcast sent through Util reach the player, which then finishes.
        AppHost.settle();
        assertTrue(player.isFinishing());
    }

    @Test
    public void viewIntentForAVideoFilePlaysIt() {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(third)), "video/mp4");
        // The manifest sends ACTION_VIEW for a video/mp4 file to VideoPlayerIntent.
        assertEquals(VideoPlayerIntent.class.getName(),
                AppHost.app().getPackageManager().queryIntentActivities(view, 0).get(0).activityInfo.name);
        VideoPlayerIntent player = Robolectric.buildActivity(VideoPlayerIntent.class, view).setup().get();
        ShadowVideoView shadow = shadowOf((VideoView) player.findViewById(R.id.videoView));
        // This player opens the file by URI, so the shadow's URI is checked rather than a path.
        assertEquals(Uri.fromFile(new File(third)).toString(), shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        assertFalse(player.isFinishing());
    }

    @Test
    public void closedPlayersLetGoOfTheirThreadCallListenerReceiverAndAudioFocus() throws Exception {
        ActivityController<videoplayer> controller = openVideoController(AppHost.launch(), 0);
        videoplayer player = controller.get();
        // The position-saving thread is taken before the player closes so that its end can be
        // checked.
        Thread positions = ReflectionHelpers.getField(player, "playerthread");
        player.onBackPressed();
        controller.pause().stop().destroy();
        TelephonyManager phone = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // With the call listener still attached, the idle state would start the video again; it
        // stays paused after destroy.
        assertEquals(ShadowVideoView.PAUSE, video(player).getCurrentVideoState());
        Map<?, ?> receivers = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(player), "mReceivers");
        // The stop receiver is no longer registered with LocalBroadcastManager.
        assertFalse(receivers.containsKey(ReflectionHelpers.getField(player, "stopVideoReciever")));
        positions.join(2000);
        // The position thread has to end within two seconds of the player closing.
        assertFalse(positions.isAlive());

        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(third)), "video/mp4");
        ActivityController<VideoPlayerIntent> external = Robolectric.buildActivity(VideoPlayerIntent.class, view).setup();
        external.pause().stop().destroy();
        AudioManager audio = (AudioManager) external.get().getSystemService(Context.AUDIO_SERVICE);
        // The external player's own listener field is the one passed when audio focus is
        // abandoned.
        assertEquals(ReflectionHelpers.getField(external.get(), "player"), shadowOf(audio).getLastAbandonedAudioFocusListener());
    }
}
