/*
 * Full-screen player for the shared list MainActivity.videoplayerlist, starting at the "index"
 * extra of the launching intent. SetupVideo reads the path, name and saved position of one list
 * entry, feeds them to the player and records the video as recently played. Next, previous and
 * auto-advance all step the index through NextClick or PreviousClick. Every second switch may show
 * an interstitial ad before playback resumes. A background thread saves the position once a
 * second, and isSongChanged holds those saves off. Phone calls pause playback, leaving the screen
 * may enter picture-in-picture, and a local broadcast can close the activity.
 */
package com.cytenex.vbeat.gui.video;

import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Rational;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.myvideoplayer.MyVideoPlayer;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.common.vbeat_db.DbHandler;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;

public class videoplayer extends AppCompatActivity  {
    private final String TAG = videoplayer.class.getSimpleName();
    private MyVideoPlayer player;

    private InterstitialAd interstitialAd;

    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    DbHandler dbHandler;
    private boolean ongoingCall = false;

    private int index;
    private String url, name;
    /**
     * Static, so it keeps counting switches across player instances. It returns to zero only when
     * an ad is actually shown.
     */
    public static int VideoPlayedCount;
    public static final String Broadcast_STOP_VIDEO_PLAYBACK = "com.cytenex.gui.video.viewplayer";

    Thread playerthread;
    int resumePosition = 0;
    /**
     * True while the saver thread must not write, set during a swap in onNewIntent and for good at
     * the last video or on destroy.
     */
    boolean isSongChanged = false;
    /**
     * True while an ad is on screen. onUserLeaveHint reads it so picture-in-picture is not entered
     * over the ad.
     */
    boolean isAdShown=false;
    PackageManager packageManager;
    PictureInPictureParams.Builder pictureInPictureParamsBuilder;

    private BroadcastReceiver stopVideoReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Only a broadcast on Broadcast_STOP_VIDEO_PLAYBACK whose "flag" extra equals "stop",
            // in any case, closes the player.
            if (intent.getStringExtra("flag").equalsIgnoreCase("stop")) {
                LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(stopVideoReciever);
                videoplayer.this.finish();
                Log.e("Video: ", "Broadcast Recieved");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.videoplayer);
        dbHandler = new DbHandler(this);

        packageManager = videoplayer.this.getApplicationContext().getPackageManager();
        // Index in the video list of the video to play
        index = getIntent().getIntExtra("index", 0);
        // The list entry must exist for this index, or get throws before the player is built.
        url = MainActivity.videoplayerlist.get(index).getPath();
        player = new MyVideoPlayer(this);

        // Listen the call state and pause the video on incoming call
        callStateListener();
        register_stopVideoReciever();

        // load Video-ad
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.videoplayerad));

         // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
                isAdShown=true;
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
                // Loading a fresh ad right after dismissal lets a later switch find one ready.
                interstitialAd.loadAd();
                isAdShown=false;
                // The switch left the new video paused without calling startVideo, so resuming
                // here begins it.
                player.resumeVideo();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                isAdShown=false;
                 // Retry again after 30 sec.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.loadAd();
                    }
                },30000);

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

        interstitialAd.loadAd();
        // Auto play the next video of the list when one ends
        player.onComplete(new Runnable() {
            @Override
            public void run() {
                // With 5 videos and index 3, 4 < 5 advances to index 4. At index 4, 5 < 5 fails,
                // so the "Last Video" toast shows, saves stop through isSongChanged, and the
                // activity leaves.
                if(index + 1<MainActivity.videoplayerlist.size()) {
                    NextClick();
                    // NextClick raises the count first. From 0, the first switch makes it 1 and
                    // plays with no ad; the second makes it 2, which is over 1, so a loaded ad
                    // shows and the count resets. If no ad is loaded, the count stays above 1 and
                    // the next switch tries again.
                    if(VideoPlayedCount>1){
                        if (interstitialAd.isAdLoaded()) {
                            isAdShown=true;
                             VideoPlayedCount=0;
                            interstitialAd.show();
                        }
                        else{
                                // On completion the next video starts one second after the switch
                                // rather than at once.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        player.startVideo();
                                    }
                                }, 1000);
                        }
                    }
                    else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                player.startVideo();
                            }
                        }, 1000);
                    }
                }
                else{
                    Toast.makeText(getApplicationContext(),"Last Video",Toast.LENGTH_SHORT).show();
                    isSongChanged=true;
                    onBackPressed();
                }


            }
        });

        player.setPlayerCallbacks(new MyVideoPlayer.playerCallbacks() {
            @Override
            public void onNextClick(View v) {
                // Same ad rule as auto-advance, but the video starts with no delay.
                if(index + 1<MainActivity.videoplayerlist.size()) {
                    NextClick();
                    if(VideoPlayedCount>1) {
                        if (interstitialAd.isAdLoaded()) {
                            isAdShown=true;
                            VideoPlayedCount = 0;
                            interstitialAd.show();
                        }
                        else{
                            player.startVideo();
                        }
                    }
                    else{
                        player.startVideo();
                    }
                }
                else
                    Toast.makeText(getApplicationContext(),"Last Video",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPreviousClick(View v) {
                // Equivalent to index >= 1, so PreviousClick never moves below the first entry.
                if(index-1>-1) {
                    PreviousClick();
                    if(VideoPlayedCount>1){
                        if (interstitialAd.isAdLoaded()) {
                            isAdShown=true;
                            VideoPlayedCount = 0;
                            interstitialAd.show();
                        }
                        else{
                            player.startVideo();
                        }
                    }
                    else{
                        player.startVideo();
                    }
                }
                else
                    Toast.makeText(getApplicationContext(),"First Video",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPauseClick(View v) {
                if(player.isPlaying())
                    player.pauseVideo();
                else
                    player.resumeVideo();
            }

            @Override
            public void onBackClick(View v) {
                onBackPressed();
            }
        });

        // SetupVideo must run before startVideo so the path and resume position are in place. The
        // saver thread starts only after playback has begun.
        SetupVideo(index);
        player.startVideo();
        UpdateCurrentPosition();
    }

    /**
     * Synchronized on the activity, the same monitor the saver thread takes. A save therefore
     * never pairs the old url with the new index.
     */
    private synchronized void NextClick(){
        // Counts the switch, pauses, moves the index and loads the new path and resume position.
        // Playback stays paused so the caller decides between showing an ad and starting the video.
        VideoPlayedCount++;
        player.pauseVideo();
        index++;
        SetupVideo(index);
    }
    /**
     * Mirror of NextClick, stepping back one entry; callers check index >= 1 beforehand.
     */
    private synchronized void PreviousClick(){
        VideoPlayedCount++;
        player.pauseVideo();
        index--;
        SetupVideo(index);
    }
    private void UpdateCurrentPosition() {
        // Once a second, while playing, the position is saved both to the database and to the
        // shared list entry, from which SetupVideo restores it. No write happens while
        // isSongChanged is true, nor while NextClick or PreviousClick swaps the video. The loop
        // ends only on interruption.
        playerthread=new Thread(){
            @Override
            public void run() {
                try {
                    while (true){
                        if(!isSongChanged) {
                            if(player!=null) {
                                synchronized (videoplayer.this) {
                                    if (player.isPlaying()) {
                                        player.savePositon();
                                        // url and index are both read under the lock, so the
                                        // database row and the list entry belong to the same
                                        // video.
                                        dbHandler.Update_VideoCurrentPosition(url, player.getPosition());
                                        MainActivity.videoplayerlist.get(index).setLastPosition(player.getPosition());
                                        Log.e("isPlaying: ",Boolean.toString(player.isPlaying()));
                                    }
                                }
                            }
                        }
                        // The sleep is outside the lock, so swaps are not blocked while the thread
                        // waits. An interrupt from onDestroy during the sleep throws and ends the
                        // loop.
                        sleep(1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        playerthread.start();
    }


    private void callStateListener() {
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {
                    // Ringing and off-hook both pause and set ongoingCall, so at idle only a pause
                    // caused by a call is undone.
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (player != null) {
                            player.pauseVideo();
                            ongoingCall = true;
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        // Phone idle. Resume playing.
                        if (player != null) {
                            // An idle report with no earlier call change does nothing, so the
                            // player's state is left as the user set it.
                            if (ongoingCall) {
                                ongoingCall = false;
                                player.resumeVideo();
                            }
                        }
                        break;
                }
            }
        };
        // Register the listener with the telephony manager
        // Listen for changes to the device call state.
        telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        if (isInPictureInPictureMode) {
             // Tells the player whether it is now drawn in the small picture-in-picture window.
             player.PIPMode(true);
        } else {
            player.PIPMode(false);
        }
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
    }


    @Override
    protected void onUserLeaveHint() {
        // The picture-in-picture API exists only from Android O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(!isAdShown){
                // Check if PIP mode is supported
                if (packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                    // The window takes the player view's own shape; a 1920 by 1080 view gives the
                    // ratio 1920/1080.
                    Rational rational = new Rational(player.getWidth(), player.getHeight());
                    if (pictureInPictureParamsBuilder == null) {
                        pictureInPictureParamsBuilder = new PictureInPictureParams.Builder();
                    }
                    pictureInPictureParamsBuilder.setAspectRatio(rational).build();
                    enterPictureInPictureMode(pictureInPictureParamsBuilder.build());

                }
            }
            else{
                // With an ad on screen the activity takes the default path instead of shrinking
                // into picture-in-picture.
                super.onUserLeaveHint();
            }

        }
    }

    @Override
    public void onVisibleBehindCanceled() {
        // Stops playback once the system withdraws permission to stay visible behind other
        // activities.
        player.stopVideo();
        super.onVisibleBehindCanceled();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Pausing on stop pairs with onResume, so returning continues from the same point.
        if(player!=null)
            player.pauseVideo();
        Log.e("Positon: ",Integer.toString(player.getPosition()));
        super.onStop();
    }

    @Override
    protected void onResume() {
        if(player!=null) {
            player.resumeVideo();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Interrupting ends the saver loop so it stops touching the player and database after
        // destroy.
        playerthread.interrupt();
        playerthread=null;
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopVideoReciever);
        Log.e("VideoPlayer: ","Destroy");
        // Blocks any save the thread might still reach before the interrupt takes effect.
        isSongChanged=true;
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When started for a result, hands back the current index under "key" so the caller can
        // follow the video the user ended on.
        if (getCallingActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra("key",index);

            setResult(RESULT_OK, intent);
            finish();
        } else
        super.onBackPressed();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one so later getIntent calls read its index.
        setIntent(intent);
        // Saves are held off while the index and path change, then allowed again once the new
        // video starts.
        isSongChanged = true;
        Log.e("index: ",Integer.toString(getIntent().getIntExtra("index", 0)));
        Log.e("index name: ",MainActivity.videoplayerlist.get(getIntent().getIntExtra("index", 0)).getName());
        index = getIntent().getIntExtra("index", 0);
        SetupVideo(index);
        player.startVideo();
        isSongChanged = false;
    }


    private void register_stopVideoReciever() {
        IntentFilter intentFilter = new IntentFilter(Broadcast_STOP_VIDEO_PLAYBACK);
        LocalBroadcastManager.getInstance(this).registerReceiver(stopVideoReciever, intentFilter);
    }

    /**
     * Used for the first video and for every switch, so each one updates the title, path and
     * resume point. Each one also adds a recently played entry.
     */
    private void SetupVideo(int index) {
        url = MainActivity.videoplayerlist.get(index).getPath();
        name = MainActivity.videoplayerlist.get(index).getName();
        player.setVideoName(name);
        player.setPath(url);
        player.setResumePosition(MainActivity.videoplayerlist.get(index).getLastPosition());
        Util.RecenltyPlayedVideos(url, getApplicationContext(), MainActivity.videoplayerlist.get(index));
    }
}
