/*
 * Plays one video handed over by another app through a view intent, full screen, and shows an
 * interstitial ad when it ends. onCreate builds the player and the ad, starts loading the ad and
 * installs the completion handler. On API 23 and up it then asks for storage write permission, so
 * playback starts either at once or later from onRequestPermissionsResult. playVideo accepts only
 * an ACTION_VIEW intent with a video/ MIME type, and handleIntent hands its data URI to the
 * player. It shows "Error" and leaves when the intent has no URI. Closing the ad, or a video
 * ending while no ad is loaded, leaves the activity.
 */
package com.cytenex.vbeat.gui.video;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.myvideoplayer.MyVideoPlayer;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.cytenex.vbeat.R;

public class VideoPlayerIntent extends AppCompatActivity {
    private final String TAG = VideoPlayerIntent.class.getSimpleName();
    private InterstitialAd interstitialAd;
    private MyVideoPlayer player;
    int index;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws once
        // content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player_intent);
        player=new MyVideoPlayer(this,"");
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.videoplayerad));

         // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
                // Closing the ad also closes the activity, so the ad is the last screen shown
                // after the video.
                onBackPressed();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });

        // Loading starts now so the ad may be ready by the time the video ends; the completion
        // handler checks isAdLoaded and never waits for it.
        interstitialAd.loadAd();
        // When the video ends, show the ad if ready, otherwise leave
        player.onComplete(new Runnable() {
            @Override
            public void run() {
                if(interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
                else{
                    onBackPressed();
                }

            }
        });

        // This activity adds nothing to next, previous, pause or back taps, since it holds a
        // single video and no list.
        player.setPlayerCallbacks(new MyVideoPlayer.playerCallbacks() {
            @Override
            public void onNextClick(View v) {

            }

            @Override
            public void onPreviousClick(View v) {

            }

            @Override
            public void onPauseClick(View v) {

            }

            @Override
            public void onBackClick(View v) {

            }
        });

        // Below API 23 the permission is granted at install time, so playback starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // 777 is the request code that onRequestPermissionsResult matches.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 777);}
            else{
                playVideo();
            }
        }
        else
            playVideo();

    }

    @Override
    protected void onDestroy() {
        // Gives up the audio focus the player holds before the activity goes away.
        player.abandonAudioFocus();
        super.onDestroy();
    }

    void handleIntent(Intent data){
        Uri uri=data.getData();
        if(uri!=null) {
            player.setPath(uri);
            // The intent carries no display name, so the title is set blank.
            player.setVideoName("");
            player.startVideo();
        }
        else{
            Toast.makeText(getApplicationContext(),"Error",Toast.LENGTH_SHORT).show();
            onBackPressed();
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Playback starts only for request code 777 with the first result granted. A denial, or an
        // empty result array as when the request is cancelled, closes the activity.
        if(requestCode==777 && grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
            playVideo();
        }
        else
            onBackPressed();
    }

    private void playVideo() {
        Intent data=getIntent();
        String action = data.getAction();
        String type = data.getType();
        // A missing type or another action plays nothing.
        if (Intent.ACTION_VIEW.equals(action) && type != null) {
            if (type.startsWith("video/")) {
                handleIntent(data); // Handle a video being opened
            }
        }
    }

    /**
     * Reads the DATA column of the first row of the query. Returns null when the resolver gives no
     * cursor or the cursor has no row.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        String[] proj = { MediaStore.Audio.Media.DATA };
        Cursor cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
        if(cursor!=null){
            int columnIndex =
                    cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
            // moveToFirst is false on an empty cursor, giving null. The cursor is closed before
            // returning in either case.
            String path = cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
            cursor.close();
            return path;
        }

        else {
            return null;
        }
    }

}
