/*
 * Drives a VideoView that is already in the activity's layout and adds an overlay of tap controls,
 * a loading view and audio-focus handling on top of the platform MediaController. The list
 * constructor passes next, previous and back to playerCallbacks and seeks to resumePosition
 * whenever a source finishes preparing. The single-video constructor takes audio focus itself and
 * sends back to the activity. resumePosition is shared by pause, resume and preparation, and
 * setPath resets it to 0, so setResumePosition has to come after setPath. When playback completes,
 * the loading overlay shows and then the runnable given to onComplete runs.
 */
package com.example.myvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Registered as the listener for the focus that requestAudioFocus takes, so focus changes arrive
 * in onAudioFocusChange.
 */
public class MyVideoPlayer implements AudioManager.OnAudioFocusChangeListener {
    private VideoView videoView;
    private Button pause_btn, rewind_btn, forward_btn;
    /**
     * Milliseconds. Set by pauseVideo, savePositon and setResumePosition, reset to 0 by setPath,
     * and read by resumeVideo and by the list constructor's prepared listener.
     */
    private int resumePosition = 0;
    /**
     * Each of the three tap flags is set by a first tap on its button and cleared 1500 ms later,
     * and a second tap inside that window runs the action.
     */
    private boolean doublePause = false;
    private MediaController mediaController;
    private ImageView btn_back;
    private TextView videoname;
    private boolean removePlaybackButtons = false;
    private boolean isPIP = false;
    private playerCallbacks callbacks;
    private RelativeLayout loadingRelLayout;
    private Activity activity;
    private AudioManager audioManager;
    private RelativeLayout topbarLayout;
    private boolean doubleForward, doubleRewind;
    private ImageView iv_action;
    /**
     * Runs after the loading overlay is shown on completion; it does nothing until onComplete
     * replaces it.
     */
    private Runnable oncomplete = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * No views are bound here, so on an instance built this way only isPlaying (which returns
     * false), setPlayerCallbacks and onComplete avoid touching a null field.
     */
    public MyVideoPlayer() {
    }

    /**
     * Playlist-style constructor. setPlayerCallbacks must be called before the user can press
     * next, previous or back, because those listeners call callbacks directly.
     */
    public MyVideoPlayer(Activity activity) {
        this.activity = activity;
        InitLayout();
        // On API 26 and above, AUDIOFOCUS_NONE stops the VideoView from requesting audio focus on
        // its own when it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            videoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        // Logs focus changes of the video view
        videoView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Log.e("hasFocus: ", Boolean.toString(hasFocus));
            }
        });
        mediaController = new MediaController(activity);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        HideLoading();
        // MediaController takes the next listener first and the previous listener second, which is
        // why the first one calls onNextClick.
        mediaController.setPrevNextListeners(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     System.out.println("forward button pressed");
                                                     callbacks.onNextClick(v);
                                                 }
                                             }, new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     System.out.println("backward button pressed");
                                                     callbacks.onPreviousClick(v);
                                                 }
                                             }
        );
        // The overlay stays up until the next source is prepared or startVideo hides it.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ShowLoading();
                oncomplete.run();
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                HideLoading();
                // For example, calling setPath and then setResumePosition(42000) makes the new
                // source jump to 42 s once it is ready.
                videoView.seekTo(resumePosition);
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onBackClick(v);
            }
        });
    }

    /**
     * Single-video constructor. It takes audio focus itself, which abandonAudioFocus gives back,
     * and back goes through the activity's own back handling rather than the callbacks.
     */
    public MyVideoPlayer(final Activity activity, String path) {
        this.activity = activity;

        InitLayout();
        videoView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Log.e("hasFocus: ", Boolean.toString(hasFocus));
            }
        });
        requestAudioFocus();
        // Passing false leaves the fast-forward and rewind buttons out of the controller, since
        // the overlay's own buttons already provide them.
        mediaController = new MediaController(activity, false);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        HideLoading();

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ShowLoading();
                oncomplete.run();
            }
        });
        // The view takes focus so that key events reach it and its controller.
        videoView.requestFocus();
        // Unlike the list constructor, this one does not seek to resumePosition when a source is
        // prepared.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                HideLoading();
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * Every view is looked up from the activity's content, so the activity must already hold a
     * layout with these ids; the listeners attached at the end need the buttons to exist.
     */
    private void InitLayout() {
        videoView = activity.findViewById(R.id.videoView);
        loadingRelLayout = activity.findViewById(R.id.loadingRelativeLayout);
        btn_back = activity.findViewById(R.id.videoback_btn);
        videoname = activity.findViewById(R.id.tv_videoname);
        topbarLayout = activity.findViewById(R.id.topbar_relative);
        rewind_btn = activity.findViewById(R.id.videoplayer_rewind);
        pause_btn = activity.findViewById(R.id.videoplayer_pause);
        forward_btn = activity.findViewById(R.id.videoplayer_forward);
        iv_action = activity.findViewById(R.id.iv_videoplayer_action);
        ClickListeners();
    }

    private void ClickListeners(){
        pause_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Double-tap check. For a tap at 0 ms and another at 800 ms, the second tap finds
                // the flag set and toggles playback, and the reset posted by the first tap clears
                // the flag at 1500 ms.
                if (doublePause) {
                    if (isPlaying()) {
                        // The icon shows the state being entered: play while pausing, pause while
                        // resuming.
                        iv_action.setImageDrawable(activity.getResources().getDrawable(R.drawable.playwhite));
                        fadeOutAndHideImage(iv_action);
                        pauseVideo();

                    } else {
                        iv_action.setImageDrawable(activity.getResources().getDrawable(R.drawable.pausewhite));
                        fadeOutAndHideImage(iv_action);
                        resumeVideo();

                    }
                }
                doublePause = true;
                // Every tap posts its own reset, and the reset also brings the MediaController
                // back into view.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mediaController.show();
                        doublePause = false;
                    }
                }, 1500);
            }
        });
        forward_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(doubleForward){
                    iv_action.setImageDrawable(activity.getResources().getDrawable(R.drawable.forward_video));
                    fadeOutAndHideImage(iv_action);
                    // The jump is 10 seconds from the live position, so from 25000 ms the target
                    // is 35000 ms.
                    seekTo(videoView.getCurrentPosition()+10000);
                }
                doubleForward=true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mediaController.show();
                        doubleForward=false;
                    }
                },1500);

            }
        });
        rewind_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(doubleRewind){
                    iv_action.setImageDrawable(activity.getResources().getDrawable(R.drawable.rewind_video));
                    fadeOutAndHideImage(iv_action);
                    // Rewinding from 25000 ms targets 15000 ms.
                    seekTo(videoView.getCurrentPosition()-10000);
                }
                doubleRewind=true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mediaController.show();
                        doubleRewind=false;
                    }
                },1500);
            }
        });
    }

    private void fadeOutAndHideImage(final ImageView img) {
        img.setVisibility(View.VISIBLE);
        // Alpha goes from fully opaque to fully transparent, speeding up over 1000 ms, which ends
        // before the 1500 ms tap window closes.
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(1000);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Once faded, the icon is set to GONE so it takes no space or touches until the
                // next action shows it again.
                img.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        img.startAnimation(fadeOut);
    }

    private void ShowLoading() {
        loadingRelLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only when the request is granted, and it stores the AudioManager that
     * abandonAudioFocus later needs.
     */
    private boolean requestAudioFocus() {
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The request is for long-term focus on the music stream, with this object as the
        // listener.
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Gives back the focus that the single-video constructor took; call it when its activity is
     * destroyed.
     */
    public void abandonAudioFocus() {
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        String logTag = "AudioFocus: ";
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Log.e(logTag, "AUDIOFOCUS_GAIN");
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                Log.e(logTag, "AUDIOFOCUS_LOSS");
                // Only a permanent loss pauses, which also saves the position; transient losses
                // and gains are just logged.
                pauseVideo();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Log.e(logTag, "AUDIOFOCUS_LOSS_TRANSIENT");
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Log.e(logTag, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                Log.e(logTag, "AUDIOFOCUS_GAIN_TRANSIENT");
                break;
        }
    }

    private void HideLoading() {
        loadingRelLayout.setVisibility(View.GONE);
    }

    /**
     * Used by the list constructor's next, previous and back listeners.
     */
    public void setPlayerCallbacks(playerCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public interface playerCallbacks {
        void onPreviousClick(View v);

        void onNextClick(View v);

        void onPauseClick(View v);

        void onBackClick(View v);
    }

    /**
     * The position resets so the new source does not inherit the old one's resume point.
     */
    public void setPath(String path) {
        videoView.setVideoPath(path);
        resumePosition = 0;
    }

    public void setPath(Uri uri) {
        videoView.setVideoURI(uri);
        resumePosition = 0;
    }

    public boolean isPlaying() {
        // The only method here that checks videoView for null, so it is safe to call on an
        // instance built with the no-argument constructor.
        return videoView != null && videoView.isPlaying();
    }

    public void startVideo() {
        HideLoading();
        videoView.start();
    }

    public void pauseVideo() {
        videoView.pause();
        // The position is saved after pausing, so resumeVideo restarts from the same frame.
        resumePosition = videoView.getCurrentPosition();
    }

    public void resumeVideo() {
        // Seeking first makes playback continue from resumePosition rather than from wherever the
        // view last was.
        videoView.seekTo(resumePosition);
        videoView.start();
    }

    public void savePositon() {
        resumePosition = videoView.getCurrentPosition();
    }

    public void setResumePosition(int position) {
        resumePosition = position;
    }

    /**
     * In picture-in-picture the top bar and the controller are hidden to leave only the video;
     * leaving that mode restores both.
     */
    public void PIPMode(boolean inPip) {
        if (inPip) {
            isPIP = true;
            topbarLayout.setVisibility(View.GONE);
            mediaController.hide();
        } else {
            isPIP = false;
            topbarLayout.setVisibility(View.VISIBLE);
            mediaController.show();
        }
    }

    public void setVideoName(String name) {
        videoname.setText(name);
    }

    public void seekTo(int position){
        videoView.seekTo(position);
    }

    public void stopVideo() {
        // The view's player is released, so a new setPath call is needed before playback can start
        // again.
        videoView.stopPlayback();
    }

    public int getPosition() {
        return videoView.getCurrentPosition();
    }

    /**
     * The view's size in pixels, which is 0 until it has been laid out.
     */
    public int getHeight() {
        return videoView.getHeight();
    }

    public int getWidth() {
        return videoView.getWidth();
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public MyVideoPlayer onComplete(final Runnable runnable) {
        this.oncomplete = runnable;
        return this;
    }
}
