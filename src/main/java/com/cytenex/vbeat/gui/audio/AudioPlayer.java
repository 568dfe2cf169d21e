/*
 * Full-screen now-playing screen that shows MainActivity.audioplayerlist as swipeable cards and
 * steers the audio service through Util broadcasts, reading ServiceHandler.player only for state.
 * The ViewPager's current item is the working song index. Swipes, the next and previous buttons,
 * the queue screen and the completion broadcast all move it, and each move refreshes the labels,
 * favourite tint and seek bar maximum. A background thread polls the player once a second for
 * position and play state. A local broadcast receiver follows songs the service finishes or
 * removes.
 */
package com.cytenex.vbeat.gui.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.common.Add_Remove_Playlists_Actions;
import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.common.vbeat_db.DbHandler;
import com.cytenex.vbeat.gui.audio.ui.main.SectionsPagerAdapter;
import com.cytenex.vbeat.gui.audio.ui.main.ShadowTransformer;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.gui.splashscreen.SplashScreen;
import com.cytenex.vbeat.services.ServiceHandler;

public class AudioPlayer extends AppCompatActivity {
    /**
     * Action of the local broadcast this screen listens for when a song completes or is removed;
     * the receiver is registered in onCreate and unregistered in onDestroy.
     */
    public static final String Broadcast_AudioCompleted = "com.cytenex.player.gui.audio.AudioCompleted";
    SectionsPagerAdapter sectionsPagerAdapter;
    SeekBar seekBar;
    DbHandler dbHandler;
    private AdView adView;
    ImageView play_btn, next_btn, previous_btn, queue_btn, repeat_btn, fav_btn, playlistadd_btn;
    TextView tv_name, tv_artist, tv_timepassed, tv_remainingtime;
    ViewPager viewPager;
    Thread playerthread;
    /**
     * minutes, seconds and totalseconds hold the duration last parsed by SetSeekBar.
     * currentPosition is the index into MainActivity.audioplayerlist of the shown song, and
     * onPageSelected compares a new page against it before overwriting it.
     */
    int minutes = 0, seconds = 0, totalseconds = 0, currentPosition = 0;
    /**
     * Set only from a drag until the pager is idle again, so page changes made by setCurrentItem
     * are not sent to the service as next or previous requests.
     */
    boolean isUserScrolled = false;
    /**
     * Request code for AudioQueueList, matched in onActivityResult.
     */
    static final int QUEUE_REQUEST = 1;
    private ShadowTransformer mFragmentCardShadowTransformer;

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean isDarkTheme = MainActivity.isDarkTheme;
        // The theme is set before super.onCreate and setContentView so the inflated views pick up
        // its colours.
        setTheme(isDarkTheme ? R.style.DarkAppTheme : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_audio_player);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg));
        actionBar.setDisplayHomeAsUpEnabled(true);

        dbHandler = new DbHandler(this);

        // A missing extra counts as true, so a plain start plays the song at the "index" extra,
        // defaulting to 0.
        Boolean playNew = getIntent().getBooleanExtra("playnew", true);
        // Reopening without a new song needs a live player and non-empty lists; otherwise it
        // restarts from the splash screen and returns before any view or receiver is set up.
        if (!playNew) {
            if (ServiceHandler.player == null || MainActivity.audioplayerlist.size() == 0 || MainActivity.audioDataModelList.size() == 0) {
                Intent splashscreen = new Intent(AudioPlayer.this, SplashScreen.class);
                startActivity(splashscreen);
                finish();
                return;
            } else
                currentPosition = ServiceHandler.player.getIndexofaudio();
        }

        // currentPosition has to be set before Init_UI_Elements, because ViewPagerSetup opens the
        // pager on it.
        if (playNew)
            currentPosition = getIntent().getIntExtra("index", 0);
        // Views are found first, because the receiver and the label refresh both use them.
        Init_UI_Elements();
        register_AudioCompleted();
        Update_UI_OnSongChange(currentPosition);

        //For Facebook Ads
        adView = new AdView(this, getResources().getString(R.string.playerad), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        adView.setAdListener(adListener);
        adView.loadAd();

        // With no bound service, Util.BoundAudioService gets the pager's item and the pause icon
        // is shown at once. With a bound service, the song is changed by broadcast instead, using
        // currentPosition while playing and the pager's item while paused.
        if (playNew) {
            if (!ServiceHandler.serviceBound) {
                Util.BoundAudioService(getApplicationContext(), viewPager.getCurrentItem());
                play_btn.setImageResource(R.drawable.pause);
                SetSeekBar();
                UpdateSeekbar();
            } else {
                if (ServiceHandler.player.isPlaying()) {
                    Util.Broadcast_SongChange(AudioPlayer.this, currentPosition);
                    SetSeekBar();
                    UpdateSeekbar();
                } else {
                    Util.Broadcast_SongChange(AudioPlayer.this, viewPager.getCurrentItem());
                    SetSeekBar();
                    UpdateSeekbar();
                }
            }
        } else {
            // Returning to a running session only restores the seek bar maximum and starts
            // polling, leaving playback as it is.
            SetSeekBar();
            UpdateSeekbar();
        }
    }

    /**
     * Finds views, applies the theme's icons and mirrors the service's repeat mode on the repeat
     * icon. It then builds the pager and wires the listeners, both of which need the views found
     * first.
     */
    private void Init_UI_Elements() {
        tv_name = findViewById(R.id.tv_songname);
        tv_artist = findViewById(R.id.tv_songartist);
        tv_timepassed = findViewById(R.id.tv_tracktime);
        tv_remainingtime = findViewById(R.id.tv_remainingtime);

        play_btn = findViewById(R.id.play_btn);
        next_btn = findViewById(R.id.next_btn);
        previous_btn = findViewById(R.id.previous_btn);
        repeat_btn = findViewById(R.id.repeat_btn);
        queue_btn = findViewById(R.id.queue_btn);
        fav_btn = findViewById(R.id.iv_playerfav);
        playlistadd_btn = findViewById(R.id.iv_player_playlistadd);

        seekBar = findViewById(R.id.seekbar);

        if (MainActivity.isDarkTheme) {
            next_btn.setImageResource(R.drawable.forward);
            previous_btn.setImageResource(R.drawable.previous);
            repeat_btn.setImageResource(R.drawable.repeat);
            queue_btn.setImageResource(R.drawable.list);
            playlistadd_btn.setImageResource(R.drawable.addplaylist);
        } else {
            next_btn.setImageResource(R.drawable.forward_g);
            previous_btn.setImageResource(R.drawable.previous_g);
            repeat_btn.setImageResource(R.drawable.repeat_g);
            queue_btn.setImageResource(R.drawable.list_g);
            playlistadd_btn.setImageResource(R.drawable.addplaylist_g);
        }

        // The repeat mode is read only when the service is bound; otherwise the icon keeps the
        // theme default set above. The repeat click handler later reads the mode back from this
        // icon, so the icon has to match the service.
        if (ServiceHandler.serviceBound) {
            // Toggle button of repeat according to related state
            if (((ServiceHandler.player.getOnRepeat().equals("none")))) {
                if (MainActivity.isDarkTheme) {
                    repeat_btn.setImageResource(R.drawable.repeat);
                    fav_btn.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white), PorterDuff.Mode.SRC_IN);
                } else {
                    repeat_btn.setImageResource(R.drawable.repeat_g);
                    fav_btn.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.grey), PorterDuff.Mode.SRC_IN);
                }
            } else if (ServiceHandler.player.getOnRepeat().equals("repeatone")) {
                repeat_btn.setImageResource(R.drawable.repeatcolor);
            } else if (ServiceHandler.player.getOnRepeat().equals("repeatall")) {
                repeat_btn.setImageResource(R.drawable.repeatallcolor);
            }
        }

        //Initialization of Viewpager
        ViewPagerSetup();
        ButtonListeners();

    }

    //Setup of the viewpager
    private void ViewPagerSetup() {
        viewPager = findViewById(R.id.view_pager);
        // With clipping off, content can draw into the pager's padding, so neighbouring cards stay
        // visible at the sides.
        viewPager.setClipToPadding(false);

        // The adapter gets 10 dp converted to pixels and the current list size as its page count;
        // the ShadowTransformer wraps both the pager and the adapter and scales cards as they
        // scroll.
        sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager(), AudioPlayer.dpToPixels(10, AudioPlayer.this), MainActivity.audioplayerlist.size());
        mFragmentCardShadowTransformer = new ShadowTransformer(viewPager, sectionsPagerAdapter);
        mFragmentCardShadowTransformer.enableScaling(true);
        viewPager.setPageTransformer(false, mFragmentCardShadowTransformer);
        viewPager.setAdapter(sectionsPagerAdapter);
        // The listener is added after this, so opening on currentPosition fires no onPageSelected
        // and sends nothing to the service.
        viewPager.setCurrentItem(currentPosition);

        //OnPageChange Listener
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.e("Pager Change: ", Integer.toString(position));
                // A swipe refreshes the UI and also tells the service, with the direction taken
                // from the previous index. For example, currentPosition 3 and position 4 send
                // Broadcast_NextSong with 4, and position 2 sends Broadcast_PrevSong with 2.
                // Programmatic changes only refresh the UI.
                if (isUserScrolled) {
                    ViewPagerItemChange(position);
                    if (currentPosition < position) {
                        Util.Broadcast_NextSong(AudioPlayer.this, viewPager.getCurrentItem());
                    } else
                        Util.Broadcast_PrevSong(AudioPlayer.this, viewPager.getCurrentItem());
                } else
                    ViewPagerItemChange(position);
                // Updated last so the comparison above still sees the old index.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Settling leaves the flag as it is, so the page selected after a fling still
                // counts as a user swipe.
                if (state == ViewPager.SCROLL_STATE_DRAGGING)
                    isUserScrolled = true;
                else if (state == ViewPager.SCROLL_STATE_IDLE)
                    isUserScrolled = false;
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
        });
    }

    //Listeners for all buttons and the seekbar
    private void ButtonListeners() {

        //Player Button
        play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses if playing. If the song has finished, it restarts the current card's song
                // and resets the seek bar maximum; otherwise it resumes. Nothing happens while no
                // player exists.
                if (ServiceHandler.player != null) {
                    if (ServiceHandler.player.isPlaying()) {
                        Util.Broadcast_PauseSong(AudioPlayer.this);
                        play_btn.setImageResource(R.drawable.playaudio);
                    } else {
                        if (ServiceHandler.player.isCompleted()) {
                            Util.Broadcast_SongChange(AudioPlayer.this, viewPager.getCurrentItem());
                            play_btn.setImageResource(R.drawable.pause);
                            SetSeekBar();
                        } else {
                            Util.Broadcast_ResumeSong(AudioPlayer.this);
                            play_btn.setImageResource(R.drawable.pause);
                        }
                    }
                }
            }
        });

        //Next Button
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps to the start: with 5 songs on item 4, 5 is not below 5, so the pager jumps
                // to 0 and song 0 is requested. Otherwise only the service is told and the pager
                // is not moved here.
                if (viewPager.getCurrentItem() + 1 < MainActivity.audioplayerlist.size()) {
                    Util.Broadcast_NextSong(AudioPlayer.this, viewPager.getCurrentItem() + 1);
                } else {
                    viewPager.setCurrentItem(0);
                    Util.Broadcast_NextSong(AudioPlayer.this, viewPager.getCurrentItem());
                }
            }
        });

        //Previous Button
        previous_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps to the end: on item 0 with 5 songs, the pager moves to item 4 and song 4
                // is requested.
                if (viewPager.getCurrentItem() - 1 > -1) {
                    Util.Broadcast_PrevSong(AudioPlayer.this, viewPager.getCurrentItem() - 1);
                } else {
                    viewPager.setCurrentItem(MainActivity.audioplayerlist.size() - 1);
                    Util.Broadcast_PrevSong(AudioPlayer.this, viewPager.getCurrentItem());
                }
            }
        });

        //Repeat Button
        repeat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing changes while the service is unbound.
                if (ServiceHandler.serviceBound) {
                    // The repeat mode is read back from the icon now shown, compared pixel by
                    // pixel with each resource bitmap. Off becomes repeat-one, repeat-one becomes
                    // repeat-all, and repeat-all becomes off. Each of these drawables must be
                    // a BitmapDrawable or the cast throws.
                    Bitmap light, dark, simple, all, shown;
                    Drawable lightrepeat, darkrepeat;
                    shown = ((BitmapDrawable) repeat_btn.getDrawable()).getBitmap();
                    darkrepeat = getResources().getDrawable(R.drawable.repeat);
                    lightrepeat = getResources().getDrawable(R.drawable.repeat_g);
                    all = ((BitmapDrawable) getResources().getDrawable(R.drawable.repeatallcolor)).getBitmap();
                    simple = ((BitmapDrawable) getResources().getDrawable(R.drawable.repeatcolor)).getBitmap();
                    light = ((BitmapDrawable) lightrepeat).getBitmap();
                    dark = ((BitmapDrawable) darkrepeat).getBitmap();
                    // The dark theme's off icon is repeat and the light theme's is repeat_g. An
                    // icon matching none of the three bitmaps leaves the mode unchanged.
                    if (MainActivity.isDarkTheme) {
                        if (shown.sameAs(dark)) {
                            Util.Broadcast_Repeat(AudioPlayer.this);
                            repeat_btn.setImageResource(R.drawable.repeatcolor);
                        } else if (shown.sameAs(all)) {
                            Util.Broadcast_RepeatOff(AudioPlayer.this);
                            repeat_btn.setImageResource(R.drawable.repeat);
                        } else if (shown.sameAs(simple)) {
                            Util.Broadcast_RepeatAll(AudioPlayer.this);
                            repeat_btn.setImageResource(R.drawable.repeatallcolor);
                        }
                    } else {
                        if (shown.sameAs(light)) {
                            Util.Broadcast_Repeat(AudioPlayer.this);
                            repeat_btn.setImageResource(R.drawable.repeatcolor);
                        } else if (shown.sameAs(all)) {
                            Util.Broadcast_RepeatOff(AudioPlayer.this);
                            repeat_btn.setImageResource(R.drawable.repeat_g);
                        } else if (shown.sameAs(simple)) {
                            Util.Broadcast_RepeatAll(AudioPlayer.this);
                            repeat_btn.setImageResource(R.drawable.repeatallcolor);
                        }
                    }
                }
            }
        });

        //SeekBar Listener of Music
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the user's drags seek. Progress set by the polling thread reports fromUser
                // false, so it does not loop back into a seek.
                if (fromUser) {
                    Util.Broadcast_SeekTo(AudioPlayer.this, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //Queue Button
        queue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The queue gets the current card's index and returns the picked index as "key" to
                // onActivityResult.
                Intent queuelist = new Intent(AudioPlayer.this, AudioQueueList.class);
                queuelist.putExtra("currentposition", viewPager.getCurrentItem());
                startActivityForResult(queuelist, QUEUE_REQUEST);
            }
        });

        //Favourite Button
        fav_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddtoFavourite(viewPager.getCurrentItem());
            }
        });
        //Add to Playlist Button
        playlistadd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Add_Remove_Playlists_Actions.AddToPlaylistDialog(viewPager.getCurrentItem(), AudioPlayer.this, MainActivity.audioplayerlist);
            }
        });
    }

    //AddtoFavourite
    private void AddtoFavourite(int current_position) {
        // Toggles the song's favourite flag and tint: a favourite goes back to the theme's plain
        // colour, and anything else gets colorPrimary.
        if (MainActivity.audioplayerlist.get(current_position).getInPlaylist()) {
            if (MainActivity.isDarkTheme) {
                fav_btn.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white), PorterDuff.Mode.SRC_IN);
            } else
                fav_btn.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.grey), PorterDuff.Mode.SRC_IN);
            MainActivity.audioplayerlist.get(current_position).setInPlaylist(false);
        } else {
            fav_btn.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            MainActivity.audioplayerlist.get(current_position).setInPlaylist(true);
        }
        // Written after the flag changes, so the database, keyed by the song's path, stores the
        // new value.
        dbHandler.Update_MusicFav(MainActivity.audioplayerlist.get(current_position).getPath(), MainActivity.audioplayerlist.get(current_position).getInPlaylist());
    }

    //UpdateSeekbar
    private void UpdateSeekbar() {
        // While the service is bound, each pass sets seek bar progress in whole seconds, then
        // updates the elapsed label and the play or pause icon on the UI thread before sleeping a
        // second. An interrupt during the sleep ends the loop through the catch below.
        playerthread = new Thread() {
            @Override
            public void run() {
                try {
                    while (true) {
                        if (ServiceHandler.serviceBound) {
                            seekBar.setProgress(ServiceHandler.player.SeekBarPosition() / 1000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // For example, a position of 125000 gives 125 seconds, min 2
                                    // and sec 5, so "2:5", which FormatTime turns into "02:05".
                                    int min = (ServiceHandler.player.SeekBarPosition() / 1000) / 60;
                                    int sec = (ServiceHandler.player.SeekBarPosition() / 1000) - (min * 60);
                                    String time = min + ":" + sec;
                                    tv_timepassed.setText(FormatTime(time));
                                    // While getIsAudioCompleted is true the icon is left alone.
                                    // Otherwise a completed song shows play, and any other shows
                                    // pause or play by its playing state.
                                    if (!ServiceHandler.player.getIsAudioCompleted()) {
                                        if (ServiceHandler.player.isCompleted()) {
                                            play_btn.setImageResource(R.drawable.playaudio);
                                        } else {
                                            if (ServiceHandler.player.isPlaying()) {
                                                play_btn.setImageResource(R.drawable.pause);
                                            } else
                                                play_btn.setImageResource(R.drawable.playaudio);
                                        }
                                    }
                                }
                            });
                            Thread.sleep(1000);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        playerthread.start();
    }

    //Set seekbar max according to current music time
    private void SetSeekBar() {
        // Expects the duration as "m:ss" with numeric parts, or parsing throws. For example,
        // "3:45" gives 3*60+45 = 225, so the seek bar runs from 0 to 225 seconds, matching the
        // polled progress.
        String time = MainActivity.audioplayerlist.get(viewPager.getCurrentItem()).getDuration();
        String separateTimeBy[] = time.split(":");
        minutes = Integer.parseInt(separateTimeBy[0]);
        seconds = Integer.parseInt(separateTimeBy[1]);
        totalseconds = minutes * 60 + seconds;
        seekBar.setMax(totalseconds);
    }

    //UI Changes On Song Change
    private void Update_UI_OnSongChange(int item) {
        // The tint shows the favourite flag; elapsed time restarts at 00:00 and the remaining
        // label shows the full duration.
        if (MainActivity.audioplayerlist.get(item).getInPlaylist())
            fav_btn.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        else if (MainActivity.isDarkTheme)
            fav_btn.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white), PorterDuff.Mode.SRC_IN);
        else
            fav_btn.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.grey), PorterDuff.Mode.SRC_IN);
        tv_name.setText(MainActivity.audioplayerlist.get(item).getName());
        tv_artist.setText(MainActivity.audioplayerlist.get(item).getArtist());
        tv_timepassed.setText("00:00");
        tv_remainingtime.setText(MainActivity.audioplayerlist.get(item).getDuration());
    }

    //Change format of time (For Example 0:1 to 00:01)
    private String FormatTime(String time) {
        // Pads each part to two digits: "3:7" becomes "03:07" and "12:45" stays as it is. Minutes
        // over 99 keep all their digits.
        String separateTimeBy[] = time.split(":");
        int mins = Integer.parseInt(separateTimeBy[0]);
        int secs = Integer.parseInt(separateTimeBy[1]);
        String sec = (secs < 10) ? ("0" + Integer.toString(secs)) : (Integer.toString(secs));
        String min = (mins < 10) ? ("0" + Integer.toString(mins)) : (Integer.toString(mins));
        return min + ":" + sec;
    }

    //Register AudioCompleted
    private void register_AudioCompleted() {
        // LocalBroadcastManager delivers only within this process.
        IntentFilter intentFilter = new IntentFilter(Broadcast_AudioCompleted);
        LocalBroadcastManager.getInstance(this).registerReceiver(AudioCompletedBroadcast, intentFilter);
    }

    //AudioCompleted Broadcast Receiver
    private BroadcastReceiver AudioCompletedBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every sender has to include a "flag" string extra, since it is read without a null
            // check. After a removal, the adapter gets the new count and is set again so the pager
            // rebuilds; an empty list closes the screen.
            if (intent.getStringExtra("flag").equals("songremoved")) {
                sectionsPagerAdapter.DatasetChanged(MainActivity.audioplayerlist.size());
                viewPager.setAdapter(sectionsPagerAdapter);
                if (MainActivity.audioplayerlist.size() == 0) {
                    onBackPressed();
                    Util.Broadcast_NextSongPlayed(AudioPlayer.this);
                    return;
                }
            }
            // The pager then moves to the index the service now plays, and the seek bar maximum
            // and labels follow. Since isUserScrolled is false at that point, the move sends no
            // further song request.
            Util.Broadcast_NextSongPlayed(AudioPlayer.this);
            Log.e("ViewPager Count", Integer.toString(viewPager.getAdapter().getCount()));
            Log.e("ViewPager Count", Integer.toString(MainActivity.audioplayerlist.size()));
            viewPager.setCurrentItem(ServiceHandler.player.getIndexofaudio());
            SetSeekBar();
            Update_UI_OnSongChange(viewPager.getCurrentItem());
        }
    };

    //Work on viewpager scroll
    private void ViewPagerItemChange(int i) {
        Log.e("ViewPagerItemChange", Integer.toString(i));
        // Refreshes the UI for page i. Update_UI_OnSongChange sets the favourite tint again with
        // the theme rule, replacing the tint set here.
        if (MainActivity.audioplayerlist.get(i).getInPlaylist()) {
            fav_btn.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        } else
            fav_btn.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white), PorterDuff.Mode.SRC_IN);
        Update_UI_OnSongChange(i);
        // SetSeekBar reads the pager's current item, which already equals i when reached from
        // onPageSelected or onActivityResult.
        SetSeekBar();
    }

    //Converting dp to pixel
    public static float dpToPixels(int dp, Context context) {
        // Scales by display density without rounding: 10 dp at density 2.0 gives 20.0f pixels.
        return dp * (context.getResources().getDisplayMetrics().density);
    }

    /**
     * This method converts dp unit to equivalent device specific value in pixels.
     *
     * @param dp      A value in dp (Device independent pixels). Unit to convert from dp
     *                to its equivalent px.
     * @param context Context to get resources and device-specific display metrics.
     * @return The device specific px value in integer.
     */
    public static int dpToPx(int dp, Context context) {
        // Same as dpToPixels but rounded: 3 dp at density 1.5 gives 4.5, which rounds to 5.
        return Math.round(dp * (context.getResources().getDisplayMetrics().density));
    }

    //Result of Queue's  Clicked song
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Jumps to the song picked in the queue. The pager move runs with isUserScrolled false, so
        // the service is told only here, by Broadcast_NextSong.
        if ((requestCode == QUEUE_REQUEST) && (resultCode == RESULT_OK)) {
            currentPosition = data.getIntExtra("key", 0);
            viewPager.setCurrentItem(currentPosition);
            ViewPagerItemChange(viewPager.getCurrentItem());
            Util.Broadcast_NextSong(AudioPlayer.this, viewPager.getCurrentItem());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow takes the same path as Back, so a caller waiting for a result still
            // gets the index.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save whether the audio service is bound
        savedInstanceState.putBoolean("ServiceState", ServiceHandler.serviceBound);

        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState);

        // Restore state members from saved instance. A new process has no player until the service
        // connects, so the saved flag can't claim a binding then.
        ServiceHandler.serviceBound = savedInstanceState.getBoolean("ServiceState") && ServiceHandler.player != null;
    }

    @Override
    protected void onDestroy() {
        // A start that goes back through the splash screen leaves before the thread exists.
        if (playerthread != null)
            playerthread.interrupt();
        // Matches the registration made in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(AudioCompletedBroadcast);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When started with startActivityForResult, the screen returns the shown card's index as
        // "key" with RESULT_OK; otherwise it is a normal back.
        if (getCallingActivity() == null)
            super.onBackPressed();
        else {
            Intent outdata = new Intent();
            outdata.putExtra("key", viewPager.getCurrentItem());
            setResult(RESULT_OK, outdata);
            finish();
        }
    }
}
