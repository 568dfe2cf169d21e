package com.cytenex.vbeat;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cytenex.vbeat.gui.audio.AudioPlayer;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.services.AudioService;
import com.cytenex.vbeat.services.ServiceHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric, as Android and a device would do it: the
 * backend stand-in on loopback, the device's MediaStore with real files, the storage permission,
 * services that are started and bound, and activities that are started.
 */
public class AppHost {
    private static HttpServer backend;
    private static ServiceController<AudioService> audioService;
    private static int startId;
    private static final List<Object[]> audios = new ArrayList<>();
    private static final List<Object[]> videos = new ArrayList<>();

    /**
     * Starts the backend stand-in once per JVM and points both base URLs of the app at it. Call it
     * before any app class that holds a base URL is loaded. Retrofit delivers its callbacks on the
     * main looper, as on a device.
     */
    public static synchronized void startBackend() throws IOException {
        if (backend == null) {
            backend = BackendServer.start(0);
            String url = "http://127.0.0.1:" + backend.getAddress().getPort() + "/api/v1/";
            System.setProperty("vbeat.backend.url", url);
            System.setProperty("vbeat.youtube.url", url);
            System.setProperty("java.vm.name", "Dalvik");
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Makes a real file for a song of the given length and lists it in the MediaStore. The
     * MediaPlayer learns its length as a device's decoder would.
     */
    public static String addAudio(String title, String artist, String genre, int seconds) throws IOException {
        String path = newFile(title + ".mp3");
        audios.add(new Object[]{path, title, "Album " + title, "1", artist, Integer.toString(seconds * 1000), Integer.toString(audios.size() + 1), "1700000000", genre});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        return path;
    }

    /** The device's media removed: the MediaStore lists no songs or videos. */
    private static void clearMedia() {
        audios.clear();
        videos.clear();
    }

    /** Android destroying the audio service, as when the app's process ends. */
    public static void stopAudioService() {
        audioService.destroy();
    }

    public static String addVideo(String title, int seconds, long modified) throws IOException {
        String path = newFile(title + ".mp4");
        videos.add(new Object[]{path, title, Long.toString(modified), Integer.toString(seconds * 1000)});
        return path;
    }

    /**
     * A new process of the app: none of the last one's poller threads, local-broadcast receivers,
     * service binding or static lists are left.
     */
    private static void newProcess() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getClass().getEnclosingClass() == MainActivity.class || t.getClass().getEnclosingClass() == AudioPlayer.class) {
                t.interrupt();
                t.join(5000);
            }
        // Screen updates those threads posted last run now, while the player they read is set.
        shadowOf(Looper.getMainLooper()).idle();
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ServiceHandler.serviceBound = false;
        ServiceHandler.player = null;
        MainActivity.audioDataModelList = new ArrayList<>();
        MainActivity.videoDataModelList = new ArrayList<>();
        MainActivity.audioplayerlist = new ArrayList<>();
        MainActivity.recentlyPlayedAudioList = new ArrayList<>();
        MainActivity.recentlyPlayedVideoList = new ArrayList<>();
        MainActivity.musicPlaylistNameList = new ArrayList<>();
        MainActivity.videoPlaylistNameList = new ArrayList<>();
        MainActivity.playlistPathsHashtable = new Hashtable<>();
        MainActivity.videoplaylistPathsHashtable = new Hashtable<>();
    }

    private static String newFile(String name) throws IOException {
        File dir = new File(app().getExternalFilesDir(null), "media");
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[]{1});
        return file.getAbsolutePath();
    }

    /**
     * The device's media provider: songs, their genres and videos, as MediaStore answers them.
     */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            List<String> path = uri.getPathSegments();
            MatrixCursor cursor = new MatrixCursor(projection);
            if (path.contains("genres")) {
                for (Object[] a : audios)
                    if (a[6].equals(path.get(3)))
                        cursor.addRow(new Object[]{a[8], a[6]});
                return cursor;
            }
            boolean audio = path.contains("audio");
            String[] columns = audio
                    ? new String[]{MediaStore.Audio.AudioColumns.DATA, MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.ALBUM, MediaStore.Audio.AudioColumns.ALBUM_ID, MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.AudioColumns._ID, MediaStore.Audio.AudioColumns.DATE_MODIFIED}
                    : new String[]{MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.TITLE, MediaStore.Video.VideoColumns.DATE_MODIFIED, MediaStore.Video.VideoColumns.DURATION};
            for (Object[] item : audio ? audios : videos) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++)
                    row[i] = item[java.util.Arrays.asList(columns).indexOf(projection[i])];
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Prepares a device for a new process of the app (with the backend stand-in running): its id,
     * the MediaStore, the storage permission and the audio service that Android would create for
     * the app's bindService.
     */
    public static void setUpDevice() throws IOException, InterruptedException {
        startBackend();
        newProcess();
        clearMedia();
        android.provider.Settings.Secure.putString(app().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f2b7c9e01a34d68");
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        audioService = Robolectric.buildService(AudioService.class).create();
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(new Intent(app(), AudioService.class),
                new ComponentName(app(), AudioService.class), audioService.get().onBind(null));
    }

    /**
     * Delivers the service starts the app asked for, then runs the main looper. Robolectric also
     * lists each bindService intent as started; the app binds with the intent it has just
     * started, so that second entry is no start.
     */
    public static void settle() {
        Intent intent, previous = null;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (intent != previous && intent.getComponent() != null && intent.getComponent().getClassName().equals(AudioService.class.getName()))
                audioService.withIntent(intent).startCommand(0, ++startId);
            previous = intent;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, while background work (scans, requests)
     * goes on; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            settle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("condition not met in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Starts the activity that the given one started last, as Android would.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Android bringing an activity back to the front when the one started above it has finished. */
    public static void resume(Activity activity) {
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        controller.pause().stop().restart().start().resume();
        settle();
    }

    /**
     * Launches the app from SplashScreen as the launcher does and follows it into MainActivity.
     */
    public static MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), "com.cytenex.vbeat.gui.splashscreen.SplashScreen");
        final Activity splash = Robolectric.buildActivity(com.cytenex.vbeat.gui.splashscreen.SplashScreen.class, launcher).setup().get();
        waitFor(() -> splash.isFinishing());
        MainActivity main = follow(splash);
        settle();
        return main;
    }
}
