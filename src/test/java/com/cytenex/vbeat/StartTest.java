/*
 * Starts the app the way the launcher does, through SplashScreen, on a device prepared before
 * every test. With media added, the splash scans it into MainActivity's static lists and opens
 * home. With none, it shows a dialog whose positive button leads to the online part. When storage
 * permission is refused, it closes without opening anything.
 */
package com.cytenex.vbeat;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.gui.splashscreen.SplashScreen;
import com.cytenex.vbeat.gui.youtube.home.YoutubeHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void device() throws Exception {
        // Runs before each test; only the first test adds media on top of it.
        AppHost.setUpDevice();
    }

    @Test
    public void splashScansMediaAndOpensHome() throws Exception {
        AppHost.addAudio("Alpha", "Ann", "Pop", 180);
        AppHost.addAudio("Beta", "Bob", "Rock", 200);
        AppHost.addVideo("Clip", 60, 1700000000L);
        MainActivity main = AppHost.launch();
        assertEquals("Vbeat", main.getTitle().toString());
        // The scan loaded both songs and the single video into the static lists, and the home
        // audio list shows both songs.
        assertEquals(2, MainActivity.audioDataModelList.size());
        assertEquals(1, MainActivity.videoDataModelList.size());
        RecyclerView songs = main.findViewById(R.id.audio_recycler);
        assertEquals(2, songs.getAdapter().getItemCount());
        assertTrue(main.findViewById(R.id.home_activity_card_audio).getVisibility() == View.VISIBLE);
    }

    @Test
    public void withoutMediaTheSplashOffersTheOnlinePart() {
        // No media is added here, so the scan finds nothing.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The dialog is shown some time after setup, so the test polls for it.
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Audios and Videos Found", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        // The positive button starts YoutubeHomeActivity and closes the splash.
        assertEquals(YoutubeHomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedStoragePermissionLeavesTheSplash() {
        shadowOf(AppHost.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The splash asks for the permission with request code 777, the same code the result is
        // later delivered with.
        assertEquals(777, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Drains any start already recorded, so the null check at the end sees only what the
        // denial itself starts.
        shadowOf(splash).getNextStartedActivity();
        splash.onRequestPermissionsResult(777, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(splash.isFinishing());
        // The denial closes the splash without opening another screen.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
