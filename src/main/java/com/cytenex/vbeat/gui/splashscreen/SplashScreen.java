/*
 * Runs the startup work, then loads the media. onCreate initialises AudienceNetworkAds and
 * OneSignal, copies saved values into static fields of MainActivity and AboutusFragment, and calls
 * FirstTimeAuth when a network is present. It also counts the launch and may schedule a job. Last,
 * it asks for storage write permission. Once the permission is granted, or when no runtime request
 * is needed, ReadPref has ReadFiles load audio, video and playlist data; a refusal goes back
 * instead.
 */
package com.cytenex.vbeat.gui.splashscreen;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.ads.AudienceNetworkAds;
import com.onesignal.OneSignal;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.api.ApiRequestsMethods;
import com.cytenex.vbeat.api.youtube.YoutubeApiRequestsMethods;
import com.cytenex.vbeat.common.Config;
import com.cytenex.vbeat.common.ReadFiles;
import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.gui.fragments.mainactivity.AboutusFragment;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;

public class SplashScreen extends AppCompatActivity {
    /**
     * Action string of the local broadcast sent once the OneSignal user id is known; receivers
     * must register for this exact string.
     */
    public static String Broadcast_OneSignalLoad = "com.cytenex.player.gui.Splash.OneSignalIdLoad";
    private String device_id;
    ReadFiles readFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash_screen);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.hide();
        }
        // Created before requestPermission so that ReadPref, which may run from the permission
        // callback, finds it set.
        readFiles = new ReadFiles(this, "splash",getApplicationContext());


        AudienceNetworkAds.initialize(this);

        // The handler may run after onCreate returns; it stores the id in MainActivity.ONESIGNALID
        // and the "one_signal" preference before broadcasting, so receivers can already read it.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                MainActivity.ONESIGNALID = userId;
                Util.setPreferenceString(getApplicationContext(), "one_signal", MainActivity.ONESIGNALID);
                Log.e("debug", "User:" + userId);

                if (registrationId != null)
                    Log.e("registrationID", "registrationId:" + registrationId);

                Intent intent = new Intent(Broadcast_OneSignalLoad);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }
        });

        // The saved banner is put in MainActivity.BANNER_STRING before GetBanner is called.
        MainActivity.BANNER_STRING = Util.GetBannerFromPref(getApplicationContext());

        YoutubeApiRequestsMethods.GetBanner(getApplicationContext());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Each value falls back to an empty string or false when nothing has been saved yet.
        MainActivity.Auth_Token = prefs.getString("auth_token", "");
        MainActivity.Video_Names = prefs.getString("request_videonames", "");
        AboutusFragment.VendorRegistered = prefs.getBoolean("vendor_registered", false);

        // Auth is tried only with an active network, using the ANDROID_ID from Settings.Secure as
        // the device id.
        if(isNetworkConnected(this)) {
            device_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            ApiRequestsMethods.FirstTimeAuth(this, device_id);
        }

        // Each launch adds one to exactly one counter: "latercount" when "later" equals "yes" in
        // any letter case, otherwise "count". Example: later "YES" and latercount 2 give
        // latercount 3.
        if (Util.getPreferenceString(SplashScreen.this, "later", "").equalsIgnoreCase("yes")) {
            Util.SetIntPref(SplashScreen.this, "latercount", Util.GetIntPref(SplashScreen.this, "latercount", 0) + 1);
        } else {
            Util.SetIntPref(SplashScreen.this, "count", Util.GetIntPref(SplashScreen.this, "count", 0) + 1);
        }

        // Clears the static list handed to the video player, so no entries from earlier use
        // remain.
        MainActivity.videoplayerlist.clear();

        MainActivity.countryCodeValue = Util.getPreferenceString(getApplicationContext(), "location", "");

        // Schedules only when the saved location equals Config.REGION_ACCESS, ignoring case, and
        // isJobServiceOn reports no job, so repeated launches do not schedule it again.
        if (MainActivity.countryCodeValue.equalsIgnoreCase(Config.REGION_ACCESS) && !Util.isJobServiceOn(getApplicationContext())) {

            Log.e("SplashScreen: ", "Job Scheduled");

            Util.scheduleJob(getApplicationContext());

        }
        requestPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // an interrupted request delivers empty results
        if (requestCode == 777 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The one requested permission was granted, so media and playlists can be loaded.
            ReadPref();
        } else {
            // A denial, an empty result or any other request code leaves the splash through back.
            onBackPressed();
        }
    }

    private void requestPermission() {
        // Runtime permission requests exist from Android M on; below that the permission is
        // granted at install, so loading starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // 777 is the request code that onRequestPermissionsResult checks for.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 777);
            } else {
                ReadPref();
            }
        } else {
            ReadPref();
        }
    }

    /**
     * Loads audio, then video, then playlists; it is reached only once storage access is settled.
     */
    private void ReadPref(){
        readFiles.UpdateAudios();
        readFiles.UpdateVideos();
        readFiles.LoadPlaylists();
    }

    public static boolean isNetworkConnected(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Counts as connected whenever an active network exists, since getActiveNetworkInfo
        // returns null when there is none.
        return cm.getActiveNetworkInfo() != null;
    }


}
