/*
 * Runs the app's main screen: a pager of fragment pages, switched by index from a navigation
 * drawer, a search box and listener callbacks, plus a bottom bar for the song now playing. Static
 * lists on the class hold the media libraries, playlists, search results and the playback queue,
 * and other classes read them straight from MainActivity. onCreate applies the theme, maps drawer
 * items to page indices, starts the country lookup that gates the YouTube entry, and may show a
 * rate dialog. While the playback service is bound, onResume starts a background poller that
 * refreshes the bottom bar once a second, and onDestroy interrupts it. Sync, fragment and YouTube
 * callbacks come back in through the listener methods, which switch pages or send local
 * broadcasts.
 */
package com.cytenex.vbeat.gui.mainactivity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.adaptors.vbeat.MainActivityPagerAdaptor;
import com.cytenex.vbeat.api.youtube.RequestsFunctions;
import com.cytenex.vbeat.common.Config;
import com.cytenex.vbeat.common.GPSTracker;
import com.cytenex.vbeat.common.ReadFiles;
import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.gui.audio.AudioPlayer;
import com.cytenex.vbeat.gui.elements.CircularImageView;
import com.cytenex.vbeat.gui.elements.CustomViewPager;
import com.cytenex.vbeat.gui.fragments.mainactivity.HideFragment;
import com.cytenex.vbeat.gui.fragments.mainactivity.MainFragment;
import com.cytenex.vbeat.gui.fragments.mainactivity.NewMainFragment;
import com.cytenex.vbeat.gui.youtube.home.YoutubeHomeActivity;
import com.cytenex.vbeat.model.AudioDataModel;
import com.cytenex.vbeat.model.VideoDataModel;
import com.cytenex.vbeat.model.youtube_home.YoutubeCategoriesModel;
import com.cytenex.vbeat.services.ServiceHandler;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MainActivity extends AppCompatActivity implements MainFragment.OnFragmentInteractionListener,
        ReadFiles.onSyncCompleteListener, View.OnClickListener,
        NewMainFragment.OnNewMainFragmentInteractionListener ,
        RequestsFunctions.onYoutubeRequestCompletedListener, HideFragment.OnHideFragmentListener {
    /**
     * Media library lists that both search listeners filter by name. Being static, they outlive
     * this activity instance and are shared with every class that reads them through MainActivity.
     */
    public static List<VideoDataModel> videoDataModelList = new ArrayList<VideoDataModel>();
    public static List<AudioDataModel> audioDataModelList = new ArrayList<AudioDataModel>();
    /**
     * Playback queue. The bottom bar reads its current entry at
     * ServiceHandler.player.getIndexofaudio() and is hidden while the list is empty.
     */
    public static List<AudioDataModel> audioplayerlist = new ArrayList<AudioDataModel>();
    public static List<VideoDataModel> videoplayerlist = new ArrayList<VideoDataModel>();
    /**
     * Search results. The query listeners clear and refill them on every submit and keystroke,
     * then move the pager to index 3.
     */
    public static List<AudioDataModel> searchaudioDataModelList = new ArrayList<AudioDataModel>();
    public static List<VideoDataModel> searchvideoDataModelList = new ArrayList<VideoDataModel>();
    public static List<String> musicPlaylistNameList = new ArrayList<String>();
    public static List<String> videoPlaylistNameList = new ArrayList<String>();
    public static List<String> playlistPaths = new ArrayList<String>();
    public static List<String> videoPlaylistPaths = new ArrayList<String>();
    public static List<AudioDataModel> playlist = new ArrayList<>();
    public static Hashtable<String, List<String>> videoplaylistPathsHashtable = new Hashtable<String, List<String>>();
    public static Hashtable<String, List<String>> playlistPathsHashtable = new Hashtable<String, List<String>>();
    public static String Auth_Token = null;
    public static String ONESIGNALID = null;
    public static String Video_Names = null;
    public static String BANNER_STRING = "";
    public static List<AudioDataModel> recentlyPlayedAudioList = new ArrayList<>();
    public static List<VideoDataModel> recentlyPlayedVideoList = new ArrayList<>();
    public static List<YoutubeCategoriesModel> youtubeHomeList = new ArrayList<>();
    /**
     * Request code passed to startActivityForResult for YoutubeHomeActivity and matched again in
     * onActivityResult.
     */
    public static final Integer YOUTUBE_ACTIVITY_CODE = 3000;
    /**
     * Action strings for local broadcasts sent from onSyncComplete and onYoutubeRequestCompleted.
     * A receiver must register with exactly the same string to get them.
     */
    public  static  String Broadcast_SyncComplete = "com.cytenex.player.gui.Main.Sync";
    public static String Broadcast_YoutubeCategoriesLoaded = "com.cytenex.player.gui.Main.YoutubeCategroies";

    MainActivityPagerAdaptor mainActivityPagerAdaptor;
    CustomViewPager viewPager;
    RequestsFunctions requestsFunctions;
    RelativeLayout bottomplaylayout;
    ProgressBar pgbar;
    ImageView mainplay_btn;
    TextView songname, songartist;
    CircularImageView iv_playing;

    private NavigationView nv;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout dl;
    private ProgressDialog progressDialog;
    /**
     * Set in onCreate from saved settings before the layout is inflated. SetNavigationDrawerText
     * unboxes it later to pick white or black drawer titles.
     */
    public static Boolean isDarkTheme;
    private FirebaseAnalytics mFirebaseAnalytics;

    int functionsCount = 0;
    /**
     * Country code from Util.getCountry, also stored under the "location" preference. The YouTube
     * drawer item reads the preference and compares it with Config.REGION_ACCESS.
     */
    public static String countryCodeValue;


    /**
     * On each location fix, refreshes countryCodeValue and the "location" preference, the same way
     * CheckLocation's callback does.
     */
    private final LocationListener mLocationListener = new LocationListener() {

        @Override
        public void onLocationChanged(final Location location) {
            countryCodeValue = Util.getCountry(getApplicationContext(),location);
            Util.setPreferenceString(getApplicationContext(),"location",countryCodeValue);
        }

        @Override
        public void onProviderDisabled(final String provider) {
        }

        @Override
        public void onProviderEnabled(final String provider) {
        }

        @Override
        public void onStatusChanged(final String provider, final int status, final Bundle extras) {
        }
    };


    /**
     * Order matters here: the theme and the no-title and fullscreen window settings are applied
     * before setContentView, so the inflated views pick up the theme. Android rejects
     * requestWindowFeature once content has been added.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isDarkTheme = Util.GetThemeSettings(getApplicationContext());
        setTheme(isDarkTheme ? R.style.DarkAppTheme : R.style.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Used by the Sync menu item. This activity implements ReadFiles' sync-complete listener,
        // and onSyncComplete closes the progress dialog that the sync opens.
        readFiles = new ReadFiles(this, "main");
        viewPager = findViewById(R.id.mainviewpager);
        // Paging is disabled and the touch listener below consumes every touch, so the user cannot
        // swipe between pages. Pages change only through setCurrentItem calls in this class.
        viewPager.setPagingEnabled(false);
        progressDialog = new ProgressDialog(this,R.style.ProgressDialogStyle);
        bottomplaylayout = findViewById(R.id.relmainbottonbar);
        bottomplaylayout.setVisibility(View.GONE);
        mainplay_btn = findViewById(R.id.mainplay_btn);
        pgbar = findViewById(R.id.audioprogressBar);
        songname = findViewById(R.id.tv_mainsongname);
        songartist = findViewById(R.id.tv_mainsongartist);
        iv_playing = findViewById(R.id.main_activity_playing_img);
        findViewById(R.id.mainviewpager).setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        // The adapter is built with 11 and the offscreen limit is also 11. The pager keeps that
        // many pages on each side of the current one, so once created, every page fragment stays
        // alive across drawer jumps.
        mainActivityPagerAdaptor = new MainActivityPagerAdaptor(getSupportFragmentManager(),11);
        viewPager.setAdapter(mainActivityPagerAdaptor);
        viewPager.setOffscreenPageLimit(11);
        viewPager.setCurrentItem(0);
        requestsFunctions= new RequestsFunctions(getApplicationContext(),false,true);

        // Starts the country lookup whose stored result the YouTube drawer item reads later.
        locationPermission();


        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg));
        }
        dl=findViewById(R.id.activity_main);
        // The toggle ties the drawer to the action bar home button. syncState sets the icon to
        // match the drawer's current state, and onOptionsItemSelected forwards taps to it.
        drawerToggle=new ActionBarDrawerToggle(this,dl,R.string.Open,R.string.Close);

        dl.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nv = findViewById(R.id.nv);
        // A null tint list shows the drawer icons in their own colours instead of a single tint.
        nv.setItemIconTintList(null);
        nv.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener()
        {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Drawer items map to pager indices: home 0, video 1, music 2, favourites 4, music
                // playlists 5, video playlists 6, settings 8, about 9, recently added 10. Index 3
                // is reached from search, and the hidden item sets index 7 only after the password
                // dialog succeeds.
                switch(item.getItemId())
                {
                    case R.id.home_menu_about:
                        dl.closeDrawers();
                        viewPager.setCurrentItem(9,false);
                        return  true;
                    case R.id.home_menu_favsongs:
                        dl.closeDrawers();
                        viewPager.setCurrentItem(4,false);
                        return true;
                    case R.id.home_menu_hidden:
                        dl.closeDrawers();
                        // A non-empty stored password opens the check dialog below. An empty one
                        // opens Util's set-password dialog instead.
                        String password = Util.GetPassword(getApplicationContext());
                        if(!password.equals(""))
                        {
                            HideCheckPasswordDialog(MainActivity.this);
                        }
                        else
                            Util.HideSetPasswordDialog(MainActivity.this);


                        return true;
                    case R.id.home_menu_home:
                        dl.closeDrawers();
                        viewPager.setCurrentItem(0,false);
                        return true;
                    case R.id.home_menu_music:
                        dl.closeDrawers();
                        viewPager.setCurrentItem(2, false);
                        return true;
                    case R.id.home_menu_musicplaylist:
                        dl.closeDrawers();
                        viewPager.setCurrentItem(5,false);
                        return true;
                    case R.id.home_menu_recently_added:
                        dl.closeDrawers();
                        viewPager.setCurrentItem(10,false);
                        return true;
                    case R.id.home_menu_settings:
                        dl.closeDrawers();
                        viewPager.setCurrentItem(8,false);
                        return true;
                    case R.id.home_menu_video:
                        dl.closeDrawers();
                        viewPager.setCurrentItem(1, false);
                        return true;
                    case R.id.home_menu_videoplaylist:
                        dl.closeDrawers();
                        viewPager.setCurrentItem(6,false);
                        return true;
                    case R.id.home_menu_youtube:
                        dl.closeDrawers();
                        // The country is read from preferences on every tap, because the location
                        // callback may store it after onCreate. There are three outcomes: a match
                        // with Config.REGION_ACCESS opens the YouTube screen for a result; the
                        // default "" means no country has been stored yet, so a wait message is
                        // shown; any other value is refused as outside the region.
                        countryCodeValue = Util.getPreferenceString(getApplicationContext(),"location","");
                        if(countryCodeValue.equalsIgnoreCase(Config.REGION_ACCESS)) {
                            Intent intent = new Intent(getApplicationContext(), YoutubeHomeActivity.class);
                            startActivityForResult(intent, YOUTUBE_ACTIVITY_CODE);
                        }else  if(countryCodeValue.equalsIgnoreCase("")){
                            Toast.makeText(getApplicationContext(), "Trying to get your region. Please Wait", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(getApplicationContext(), "Not Available in your region", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    // Unknown items still return true, so the tap counts as handled.
                    default:
                        return  true;
                }
            }
        });


        bottomplaylayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both bottom-bar handlers act only while the service is bound, so
                // ServiceHandler.player is not touched otherwise. Tapping the bar opens
                // AudioPlayer with the "playnew" extra set to false.
                if (ServiceHandler.serviceBound) {
                    Intent intent = new Intent(getApplicationContext(), AudioPlayer.class);
                    intent.putExtra("playnew", false);
                    startActivity(intent);
                }
            }
        });
        mainplay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ServiceHandler.serviceBound) {
                    // Play and pause go out as broadcasts rather than direct player calls. The
                    // button icon changes later, when the poller next reads isPlaying.
                    if (ServiceHandler.player.isPlaying()) {
                        Util.Broadcast_PauseSong(MainActivity.this);
                    } else {

                        Util.Broadcast_ResumeSong(MainActivity.this);
                    }
                }
            }
        });
        CheckRateUs();
    }

    /**
     * Asks GPSTracker for a location. The callback turns it into a country code, logs it and
     * stores it in countryCodeValue and the "location" preference.
     */
    private void CheckLocation() {
        GPSTracker.LocationResult locationResult = new GPSTracker.LocationResult() {
            @Override
            public void gotLocation(Location location) {
                Log.e("Location: ", Util.getCountry(getApplicationContext(), location));
                countryCodeValue = Util.getCountry(getApplicationContext(), location);
                Util.setPreferenceString(getApplicationContext(),"location",countryCodeValue);
            }
        };
        GPSTracker myLocation = new GPSTracker();
        myLocation.getLocation(this, locationResult);
    }


    /**
     * From API 23 on, location is a runtime permission. Fine location is requested with code 780
     * only when neither fine nor coarse location is granted; otherwise the lookup starts at once.
     * Below API 23 permissions are granted at install, so the lookup starts directly.
     */
    private void locationPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 780);
            }
            else {
                CheckLocation();
            }
        }else {
            CheckLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked, because one permission was requested. Any other
        // outcome shows the toast. For example, a denial gives grantResults[0] ==
        // PERMISSION_DENIED, so no lookup runs and the YouTube item keeps whatever country was
        // stored before.
        if (requestCode == 780 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CheckLocation();
        }else{
            Toast.makeText(getApplicationContext(), "You Cannot use Watch Online Feature", Toast.LENGTH_SHORT).show();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onDestroy() {
        Log.d("MainActivity: ", "Ondestroy");
        // A recreated activity starts its own poller on resume.
        if (thread != null) {
            // An interrupt that lands while the poller sits in Thread.sleep throws
            // InterruptedException, which leaves its while loop and ends the thread.
            thread.interrupt();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.searchmenu,menu);
        // The drawer titles are recoloured here, once the options menu is being built.
        SetNavigationDrawerText();
        menu.findItem(R.id.search);
        final MenuItem sync_item = menu.findItem(R.id.syncmenu);
        // Sync shows a progress dialog that cannot be cancelled and starts both the audio and
        // video updates. The dialog stays up until onSyncComplete dismisses it. Returning false
        // lets normal menu handling continue.
        sync_item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(item==sync_item){
                    progressDialog.setTitle("Syncing Data");
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    readFiles.UpdateAudios();
                    readFiles.UpdateVideos();
                }
                return false;
            }
        });

        SearchManager searchManager=(SearchManager)getSystemService(SEARCH_SERVICE);
        SearchView searchView=(SearchView)menu.findItem(R.id.search).getActionView();
        // Ties the SearchView to this activity's searchable configuration, which the SearchManager
        // looks up by component name.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the search box closes the drawer so the two do not overlap.
                dl.closeDrawers();
            }
        });

        // Submitting does a case-insensitive substring match on each item's name in both
        // libraries, replacing the previous results. For example, "LOVE" matches "Lovely Day" and
        // "glove". Returning false lets the SearchView carry out its default submit action.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchaudioDataModelList.clear();
                for(int i = 0;i< MainActivity.audioDataModelList.size();i++) {
                    if (MainActivity.audioDataModelList.get(i).getName().toLowerCase().contains(query.toLowerCase())) {
                            searchaudioDataModelList.add(MainActivity.audioDataModelList.get(i));
                    }
                }
                searchvideoDataModelList.clear();
                for(int i = 0;i< MainActivity.videoDataModelList.size();i++) {
                    if (MainActivity.videoDataModelList.get(i).getName().toLowerCase().contains(query.toLowerCase())) {
                        searchvideoDataModelList.add(MainActivity.videoDataModelList.get(i));
                    }
                }
                viewPager.setCurrentItem(3);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke filters again from scratch. An empty query matches every name,
                // since contains("") is true, so both result lists become full copies, but the
                // final check then leaves the pager on page 0 rather than on the results page.
                viewPager.setCurrentItem(0);
                searchaudioDataModelList.clear();
                for(int i = 0;i< MainActivity.audioDataModelList.size();i++) {
                    if (MainActivity.audioDataModelList.get(i).getName().toLowerCase().contains(newText.toLowerCase())) {
                        searchaudioDataModelList.add(MainActivity.audioDataModelList.get(i));
                    }
                }
                searchvideoDataModelList.clear();
                for(int i = 0;i< MainActivity.videoDataModelList.size();i++) {
                    if (MainActivity.videoDataModelList.get(i).getName().toLowerCase().contains(newText.toLowerCase())) {
                        searchvideoDataModelList.add(MainActivity.videoDataModelList.get(i));
                    }
                }
               viewPager.setCurrentItem(3);
                if(newText.isEmpty()) {

                    viewPager.setCurrentItem(0);
                }
                return false;
            }
        });
        return true;
    }

    /**
     * Recolours drawer titles by wrapping each one in a SpannableString with a ForegroundColorSpan
     * over its whole length. The YouTube item always gets gradient1. The other ten items get white
     * in the dark theme and black otherwise.
     */
    private void SetNavigationDrawerText() {


        MenuItem mi = nv.getMenu().findItem(R.id.home_menu_youtube);
        SpannableString text = new SpannableString(mi.getTitle());
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gradient1)), 0, text.length(), 0);
        mi.setTitle(text);

        // isDarkTheme is set in onCreate, which runs before the options menu is created, so the
        // unboxing here has a value.
        if(isDarkTheme) {


            MenuItem mi0 = nv.getMenu().findItem(R.id.home_menu_home);
            SpannableString text0 = new SpannableString(mi0.getTitle());
            text0.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, text0.length(), 0);
            mi0.setTitle(text0);


            MenuItem mi1 = nv.getMenu().findItem(R.id.home_menu_about);
            SpannableString text1 = new SpannableString(mi1.getTitle());
            text1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, text1.length(), 0);
            mi1.setTitle(text1);


            MenuItem mi2 = nv.getMenu().findItem(R.id.home_menu_favsongs);
            SpannableString text2 = new SpannableString(mi2.getTitle());
            text2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, text2.length(), 0);
            mi2.setTitle(text2);


            MenuItem mi3 = nv.getMenu().findItem(R.id.home_menu_hidden);
            SpannableString text3 = new SpannableString(mi3.getTitle());
            text3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, text3.length(), 0);
            mi3.setTitle(text3);


            MenuItem mi4 = nv.getMenu().findItem(R.id.home_menu_music);
            SpannableString text4 = new SpannableString(mi4.getTitle());
            text4.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, text4.length(), 0);
            mi4.setTitle(text4);


            MenuItem mi5 = nv.getMenu().findItem(R.id.home_menu_musicplaylist);
            SpannableString text5 = new SpannableString(mi5.getTitle());
            text5.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, text5.length(), 0);
            mi5.setTitle(text5);


            MenuItem mi6 = nv.getMenu().findItem(R.id.home_menu_recently_added);
            SpannableString text6 = new SpannableString(mi6.getTitle());
            text6.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, text6.length(), 0);
            mi6.setTitle(text6);


            MenuItem mi7 = nv.getMenu().findItem(R.id.home_menu_settings);
            SpannableString text7 = new SpannableString(mi7.getTitle());
            text7.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, text7.length(), 0);
            mi7.setTitle(text7);


            MenuItem mi8 = nv.getMenu().findItem(R.id.home_menu_video);
            SpannableString text8 = new SpannableString(mi8.getTitle());
            text8.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, text8.length(), 0);
            mi8.setTitle(text8);


            MenuItem mi9 = nv.getMenu().findItem(R.id.home_menu_videoplaylist);
            SpannableString text9 = new SpannableString(mi9.getTitle());
            text9.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, text9.length(), 0);
            mi9.setTitle(text9);


        }
        else{

            // The same ten items as the dark-theme branch, coloured black.
            MenuItem mi01 = nv.getMenu().findItem(R.id.home_menu_home);
            SpannableString text01 = new SpannableString(mi01.getTitle());
            text01.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, text01.length(), 0);
            mi01.setTitle(text01);


            MenuItem mi11 = nv.getMenu().findItem(R.id.home_menu_about);
            SpannableString text11 = new SpannableString(mi11.getTitle());
            text11.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, text11.length(), 0);
            mi11.setTitle(text11);


            MenuItem mi21 = nv.getMenu().findItem(R.id.home_menu_favsongs);
            SpannableString text21 = new SpannableString(mi21.getTitle());
            text21.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, text21.length(), 0);
            mi21.setTitle(text21);


            MenuItem mi31 = nv.getMenu().findItem(R.id.home_menu_hidden);
            SpannableString text31 = new SpannableString(mi31.getTitle());
            text31.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, text31.length(), 0);
            mi31.setTitle(text31);


            MenuItem mi41 = nv.getMenu().findItem(R.id.home_menu_music);
            SpannableString text41 = new SpannableString(mi41.getTitle());
            text41.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, text41.length(), 0);
            mi41.setTitle(text41);


            MenuItem mi51 = nv.getMenu().findItem(R.id.home_menu_musicplaylist);
            SpannableString text51 = new SpannableString(mi51.getTitle());
            text51.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, text51.length(), 0);
            mi51.setTitle(text51);


            MenuItem mi61 = nv.getMenu().findItem(R.id.home_menu_recently_added);
            SpannableString text61 = new SpannableString(mi61.getTitle());
            text61.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, text61.length(), 0);
            mi61.setTitle(text61);


            MenuItem mi71 = nv.getMenu().findItem(R.id.home_menu_settings);
            SpannableString text71 = new SpannableString(mi71.getTitle());
            text71.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, text71.length(), 0);
            mi71.setTitle(text71);


            MenuItem mi81 = nv.getMenu().findItem(R.id.home_menu_video);
            SpannableString text81 = new SpannableString(mi81.getTitle());
            text81.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, text81.length(), 0);
            mi81.setTitle(text81);


            MenuItem mi91 = nv.getMenu().findItem(R.id.home_menu_videoplaylist);
            SpannableString text91 = new SpannableString(mi91.getTitle());
            text91.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, text91.length(), 0);
            mi91.setTitle(text91);

        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The drawer toggle consumes home-button taps to open or close the drawer. Everything else
        // goes to the default handling.
        if(drawerToggle.onOptionsItemSelected(item))
        {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The poller thread. It stays null until UpdateProgressBar first runs, and onResume starts a
     * poller only while this is null, so there is at most one per activity instance.
     */
    Thread thread = null;
    /**
     * While the service is bound, each pass sets the progress to the player position divided by
     * 1000, posts the bottom-bar refresh to the UI thread, then sleeps one second. For example,
     * 95500 becomes 95, measured against the maximum that SetProgressBar sets in seconds.
     */
    private void UpdateProgressBar() {
        thread=new Thread() {
            @Override
            public void run() {
                try {
                    while (true) {
                        if (ServiceHandler.serviceBound) {
                            pgbar.setProgress(ServiceHandler.player.SeekBarPosition() / 1000);
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // With a non-empty queue the bar is shown and the button shows
                                    // pause while playing, play otherwise. A completed track
                                    // forces the play icon even if isPlaying was checked first.
                                    if (MainActivity.audioplayerlist.size() > 0) {

                                        bottomplaylayout.setVisibility(View.VISIBLE);
                                        if (ServiceHandler.player.isPlaying()) {

                                            mainplay_btn.setImageResource(R.drawable.pausewhite);

                                        } else {

                                            mainplay_btn.setImageResource(R.drawable.playwhite);

                                        }
                                        if (ServiceHandler.player.isCompleted()) {
                                            mainplay_btn.setImageResource(R.drawable.playwhite);
                                        }
                                        try {
                                            // Album art URI: the album id of the current queue
                                            // entry appended to the media-store albumart content
                                            // URI. Glide loads it with centre-crop and 70-pixel
                                            // rounded corners, showing a placeholder meanwhile.
                                            Uri sArtworkUri = Uri
                                                    .parse("content://media/external/audio/albumart");
                                            Uri audioArtworkUri = ContentUris.withAppendedId(sArtworkUri, Long.parseLong(audioplayerlist.get(ServiceHandler.player.getIndexofaudio()).getAlbumid()));
                                            RequestOptions requestOptions = new RequestOptions()
                                                    .transforms(new CenterCrop(), new RoundedCorners(70));

                                            Glide.with(getApplicationContext()).load(audioArtworkUri).placeholder(R.drawable.placeholder).apply(requestOptions).into(iv_playing);
                                            songname.setText(audioplayerlist.get(ServiceHandler.player.getIndexofaudio()).getName());
                                            songartist.setText(audioplayerlist.get(ServiceHandler.player.getIndexofaudio()).getArtist());
                                            if(audioplayerlist.size()==0 && ServiceHandler.player.isPlaying()){
                                                Util.Broadcast_PauseSong(MainActivity.this);
                                                bottomplaylayout.setVisibility(View.GONE);
                                            }else {
                                                bottomplaylayout.setVisibility(View.VISIBLE);
                                            }
                                        }catch (Exception e){

                                        }

                                    } else
                                    {  bottomplaylayout.setVisibility(View.GONE); }

                                }
                            });
                            Thread.sleep(1000);
                        }
                    }
                } catch (InterruptedException e) {
                    // Reached when onDestroy interrupts the sleep. The stack trace is printed and
                    // the thread ends.
                    e.printStackTrace();
                }
            }
        };
        thread.start();

    }

    /**
     * Sets the progress maximum to the current track's "m:ss" duration in seconds. For example,
     * "3:20" gives 3*60+20 = 200. A string without a colon, a non-number or a bad queue index
     * throws, the empty catch absorbs it, and the previous maximum stays.
     */
    private void SetProgressBar() {
        try {


            String audio_duration = audioplayerlist.get(ServiceHandler.player.getIndexofaudio()).getDuration();
            String[] parts = audio_duration.split(":");
            int minutes = Integer.parseInt(parts[0]);
            int seconds = Integer.parseInt(parts[1]);
            int songDuration = (minutes * 60) + seconds;
            pgbar.setMax(songDuration);
        }catch (Exception e){

        }
    }





    /**
     * The positive button gets an empty listener at build time, and the real one is attached
     * through getButton after show(). A builder listener always dismisses the dialog, while a
     * listener on the Button itself keeps the dialog open after a wrong entry. getButton returns
     * null before show(), so this order is required.
     */
    public void HideCheckPasswordDialog(Activity activity)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        final View view = activity.getLayoutInflater().inflate(R.layout.hidden_password_dialog, null, false);
        final EditText edt_password = view.findViewById(R.id.edt_hide_password);
        builder.setView(view)
                .setPositiveButton("Enter", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        final android.app.AlertDialog dialog = builder.create();
        dialog.show();
        // With cancel disabled, back presses and outside taps are ignored. The dialog closes only
        // through Cancel or a correct password.
        dialog.setCancelable(false);
        dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.grey));
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.homebackground));



        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed entry must equal the stored password exactly. A match opens hidden
                // page 7 and dismisses the dialog. A mismatch shows a toast and tints the field
                // red. An empty entry only tints the field red.
                String entered = edt_password.getText().toString().trim();
                if (!entered.isEmpty()) {
                    String password = Util.GetPassword(activity);
                    if(entered.equals(password))
                    {
                        viewPager.setCurrentItem(7,false);
                        dialog.dismiss();
                    }
                    else {
                        Toast.makeText(activity, "Wrong Password", Toast.LENGTH_SHORT).show();
                        ColorStateList tintList = ColorStateList.valueOf(getResources().getColor(R.color.red));
                        ViewCompat.setBackgroundTintList(edt_password, tintList);
                    }
                } else {

                    ColorStateList tintList = ColorStateList.valueOf(getResources().getColor(R.color.red));
                    ViewCompat.setBackgroundTintList(edt_password, tintList);
                }
            }
        });
    }

    ReadFiles readFiles;
    /**
     * Shows a rate prompt that cannot be cancelled and has three choices, each of which cancels
     * the dialog returned by show() and writes the preferences CheckRateUs reads.
     */
    public void showRateUs()
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
        View view = LayoutInflater.from(this).inflate(R.layout.rateus, null);
        final TextView tv_now = view.findViewById(R.id.now);
        final TextView tv_later = view.findViewById(R.id.later);
        final TextView tv_nothanks = view.findViewById(R.id.nothanks);
        alertDialog.setCancelable(false);
        alertDialog.setView(view);
        final AlertDialog finalAd = alertDialog.show();
        tv_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalAd != null)
                    finalAd.cancel();
                // "Later" sets later to yes and resets both counters to 0, so CheckRateUs takes
                // its later branch on its next run.
                Util.setPreferenceString(MainActivity.this,"later","yes");
                Util.SetIntPref(MainActivity.this,"latercount",0);
                Util.SetIntPref(MainActivity.this,"count",0);
            }
        });

        tv_nothanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalAd != null)
                    finalAd.cancel();
                // "No thanks" and "Now" both set showagain to no, which stops CheckRateUs from
                // prompting. "Now" also opens the app's market details URI.
                Util.setPreferenceString(MainActivity.this,"showagain","no");
            }
        });


        tv_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalAd != null)
                    finalAd.cancel();
                Util.setPreferenceString(MainActivity.this,"showagain","no");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cytenex.vbeat")));

            }
        });
    }

    /**
     * Decides on each onCreate whether to show the rate prompt. It runs only if showagain is "" or
     * "yes". If later is "yes", it shows the prompt when latercount % 10 == 0 and resets later and
     * latercount. Otherwise it shows the prompt when count % 3 == 0 and resets count. For example,
     * on first launch count defaults to 0, 0 % 3 == 0, and the prompt appears; with count at 4 it
     * would not.
     */
    private void CheckRateUs(){

        String showagain = Util.getPreferenceString(this,"showagain","");

                    if (showagain.equalsIgnoreCase("") || showagain.equalsIgnoreCase("yes")) {
                        String later = Util.getPreferenceString(this, "later", "");
                        int dialogCount = Util.GetIntPref(this,"count",0);
                        int laterCount = Util.GetIntPref(this,"latercount",0);
                        int result = dialogCount % 3;
                        Log.e("result", dialogCount + " :" + result);
                        if (later.equalsIgnoreCase("yes")) {
                            if (laterCount % 10 == 0) {
                                Util.setPreferenceString(this, "later", "no");
                                Util.SetIntPref(this, "latercount", 0);
                                showRateUs();
                            }

                        } else {
                            if (result == 0) {
                                Util.SetIntPref(this,"count",0);
                                showRateUs();
                            }
                        }

                    }



    }

    /**
     * Every interaction string sends the pager to page 1. The argument is not checked.
     */
    @Override
    public void onFragmentInteractionMain(String interaction) {

        viewPager.setCurrentItem(1);
    }

    /**
     * Ends the sync started from the menu: closes its progress dialog, tells the pager adapter its
     * data changed, and broadcasts Broadcast_SyncComplete locally so registered receivers can
     * reload.
     */
    @Override
    public void onSyncComplete() {

        progressDialog.dismiss();
        Toast.makeText(getApplicationContext(), "Sync Successfull", Toast.LENGTH_LONG).show();
        viewPager.getAdapter().notifyDataSetChanged();
        Intent intent = new Intent(Broadcast_SyncComplete);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Drawer items are marked checked by menu position, 6 and 7, not by id, so reordering the
     * drawer menu changes which item gets checked. Strings other than the two handled here are
     * ignored.
     */
    @Override
    public void onNewMainFragmentInteraction(String interaction) {

        if(interaction.equalsIgnoreCase("all_audios")){
           nv.getMenu().getItem(6).setChecked(true);
            viewPager.setCurrentItem(2);
        }else if  (interaction.equalsIgnoreCase("all_videos")){
            nv.getMenu().getItem(7).setChecked(true);
            viewPager.setCurrentItem(1);
        }

    }

    @Override
    public void onClick(View v) {



    }

    /**
     * Only the "home_categories" request is forwarded, as a local broadcast. The extras are
     * "error" true or false, plus on failure a "flag" of "network" when type is "network" and
     * "retry" for any other type, for example a type of "timeout".
     */
    @Override
    public void onYoutubeRequestCompleted(String request_id, boolean isSuccess, String type) {
        if (request_id.equalsIgnoreCase("home_categories")) {
            Intent localIntent = new Intent(Broadcast_YoutubeCategoriesLoaded);
            if (isSuccess) {
                localIntent.putExtra("error", false);
            } else {
                localIntent.putExtra("error", true);
                if (type.equalsIgnoreCase("network")) {
                    localIntent.putExtra("flag", "network");
                } else {
                    localIntent.putExtra("flag", "retry");
                }

            }
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(localIntent);
        }
    }

    @Override
    public void OnHideFragmentInteraction(String interaction) {
        // The "hidden" interaction returns to the home page. Other strings are ignored.
        if(interaction.equalsIgnoreCase("hidden")) {
            {
                viewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Back from any page other than 0 returns to home and checks the first drawer item by
     * position. On home, the default behaviour runs.
     */
    @Override
    public void onBackPressed() {
        if(viewPager.getCurrentItem()!=0)
        {
            viewPager.setCurrentItem(0,false);
            nv.getMenu().getItem(0).setChecked(true);
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * On a first resume with the service bound and no poller yet, a non-empty queue shows the bar,
     * sets the progress maximum and starts the poller. With an empty queue, thread stays null and
     * the next resume tries again. Once a poller exists, resumes only refresh the title, artist
     * and maximum directly. If the service is not bound, nothing changes.
     */
    @Override
    protected void onResume() {

        if (ServiceHandler.serviceBound&&thread==null) {


            if (MainActivity.audioplayerlist != null && MainActivity.audioplayerlist.size() > 0) {
                Log.d("List: ", Integer.toString(audioplayerlist.size()));
                Log.d("List: ", Integer.toString(ServiceHandler.player.getIndexofaudio()));
                bottomplaylayout.setVisibility(View.VISIBLE);

                SetProgressBar();
                UpdateProgressBar();
            }


        } else if(ServiceHandler.serviceBound){
            if (MainActivity.audioplayerlist != null && audioplayerlist.size() > 0) {
                songname.setText(audioplayerlist.get(ServiceHandler.player.getIndexofaudio()).getName());
                songartist.setText(audioplayerlist.get(ServiceHandler.player.getIndexofaudio()).getArtist());
                SetProgressBar();
            }



        }

        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // "key" carries a page index, defaulting to 0. Any value above -1 moves the pager there
        // and checks the home item. Otherwise, if the pager is on hidden page 7, the password
        // dialog (or set-password dialog) is shown again and the hidden item is checked. For
        // example, key -1 while on page 7 re-prompts for the password.
        if (requestCode == YOUTUBE_ACTIVITY_CODE
                && resultCode == RESULT_OK) {
            int i = data.getIntExtra("key", 0);
            if (i > -1) {
                viewPager.setCurrentItem(i);
                nv.setCheckedItem(R.id.home_menu_home);
            }
            else if(viewPager.getCurrentItem()==7)
            {
                String password = Util.GetPassword(getApplicationContext());
                if(!password.equals(""))
                    HideCheckPasswordDialog(this);
                else
                    Util.HideSetPasswordDialog(this);
                nv.setCheckedItem(R.id.home_menu_hidden);
            }

        }

    }
}
