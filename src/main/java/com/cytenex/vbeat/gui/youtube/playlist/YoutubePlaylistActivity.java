/*
 * Shows the videos of one YouTube playlist, or of the trending list when the intent's playlist id
 * is "0", with a header for the selected video above a scrolling list. onCreate first loads the
 * videos from the local database and asks RequestsFunctions to fetch them only when nothing is
 * stored. The answers come back through onYoutubeRequestCompleted, which then builds the list
 * through setRecyclerAdaptor. That method must run before UpdateUI, and each list click changes
 * key and redraws the header. Subscription state lives in subscribedPlaylist, persisted through
 * Util, with subscribedListPosition holding this playlist's index or -1.
 */
package com.cytenex.vbeat.gui.youtube.playlist;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.adaptors.youtube.YoutubePlaylistAdaptor;
import com.cytenex.vbeat.api.youtube.RequestsFunctions;
import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.common.youtube_db.Youtube_DB_Data_Handler;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.gui.youtube.player.YoutubePlayerActivity;
import com.cytenex.vbeat.listeners.YoutubeClickListener;
import com.cytenex.vbeat.model.youtube_home.YoutubePlaylistModel;
import com.cytenex.vbeat.model.youtube_home.YoutubeVideosModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The RequestsFunctions built in onCreate reports each request back here with a type string
 * ("trending", "subscribe", "unsubscribe" or "fetchplaylist"), a success flag and a response
 * string.
 */
public class YoutubePlaylistActivity extends AppCompatActivity implements RequestsFunctions.onYoutubeRequestCompletedListener {

    private final static String TAG = "Youtube Playlist: ";

    private AdView adView;
    ImageView iv_image,iv_showdescription,iv_subscribe,iv_back;
    TextView tv_title,tv_decription,tv_likes,tv_dislikes,tv_views,tv_duration;
    RelativeLayout topLayout,descriptionLayout,playlistLayout,mainLayout,playlist_loading;

    public final static int YOUTUBE_PLAYLIST_ACTIVITY_RESULT_CODE = 4000;

    ProgressDialog progressDialog;
    RequestsFunctions requestsAPI;
    RecyclerView recyclerView;
    YoutubePlaylistAdaptor adaptor;
    RecyclerView.LayoutManager layoutManager;
    Youtube_DB_Data_Handler dbHandlerClass;

    /**
     * Index into youtubePlaylist of the video shown in the header. It starts from the intent's
     * "position" extra, 0 if absent, and changes on each list click.
     */
    int key=0;
    String playlist_id;
    /**
     * Ids of the videos from key to the end of the list, rebuilt by every UpdateUI call.
     */
    List<String> videoIDs = new ArrayList<>();
    YoutubePlaylistModel playlistModel = null;
    /**
     * Numeric ids of subscribed playlists, read from Util in onCreate and saved back after every
     * change made here.
     */
    List<Integer> subscribedPlaylist = new ArrayList<>();
    /**
     * -1 means not subscribed; any other value is this playlist's index in subscribedPlaylist,
     * used both to pick the icon and to remove the entry by index.
     */
    int subscribedListPosition = -1;


    /**
     * Static, so it is shared by all instances and visible to other classes. onCreate empties the
     * old list object and then points the field at the list loaded from the database.
     */
    public static List<YoutubeVideosModel> youtubePlaylist = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The theme is read before setContentView so the inflated views take its style. The result
        // also goes into MainActivity's static flag, which is read again below to colour the
        // title.
        MainActivity.isDarkTheme = Util.GetThemeSettings(getApplicationContext());
        setTheme(MainActivity.isDarkTheme ?  R.style.DarkAppTheme :  R.style.AppTheme);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_youtube_playlist);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        progressDialog = new ProgressDialog(this,R.style.ProgressDialogStyle);
        progressDialog.setMessage("Loading");
        progressDialog.setCancelable(false);
        // Copied into a new ArrayList, so the add and remove calls below act on a list owned by
        // this activity.
        subscribedPlaylist = new ArrayList<>(Util.Get_Playlist_ID_For_Notifications(getApplicationContext()));

        requestsAPI = new RequestsFunctions(this,true);
        dbHandlerClass = new Youtube_DB_Data_Handler(this);

        playlist_loading = findViewById(R.id.playlist_loading_rel);
        iv_subscribe = findViewById(R.id.youtube_playlist_subscribe);
        iv_back = findViewById(R.id.youtube_playlist_back_iv);
        mainLayout = findViewById(R.id.playlist_main_relative);
        topLayout = findViewById(R.id.youtube_playlist_rel1);
        descriptionLayout = findViewById(R.id.youtube_playlist_rel2);
        playlistLayout = findViewById(R.id.youtube_playlist_rel3);
        recyclerView = findViewById(R.id.youtube_playlist_recycler);
        iv_image = findViewById(R.id.youtube_playlist_image);
        tv_title = findViewById(R.id.youtube_playlist_title);
        tv_decription = findViewById(R.id.youtube_playlist_description);
        iv_showdescription = findViewById(R.id.youtube_playlist_showdescription);
        tv_likes = findViewById(R.id.youtube_playlist_stats_like);
        tv_dislikes = findViewById(R.id.youtube_playlist_stats_dislike);
        tv_views = findViewById(R.id.youtube_playlist_stats_views);
        tv_duration  = findViewById(R.id.youtube_playlist_duration);


        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        if (MainActivity.isDarkTheme)
        {
            tv_title.setTextColor(getResources().getColor(R.color.white));
        }
        else
        {
            tv_title.setTextColor(getResources().getColor(R.color.black));
        }



        // Every branch below calls equalsIgnoreCase or Integer.parseInt on this id. A missing
        // extra or a non-numeric id other than "0" therefore fails here.
        playlist_id = getIntent().getStringExtra("playlist_id");
        key = getIntent().getIntExtra("position", 0);
        youtubePlaylist.clear();

        // "0" stands for the trending videos list, which cannot be subscribed to
        if (playlist_id.equalsIgnoreCase("0")) {
            youtubePlaylist = dbHandlerClass.Load_Trending_Videos_FromDatabase();
            iv_subscribe.setVisibility(View.GONE);
        }
        else {
            // indexOf returns -1 when the id is absent, which matches the not-subscribed marker.
            // For example, with the list [12, 57] and id "57" it gives 1.
            subscribedListPosition = subscribedPlaylist.indexOf(Integer.parseInt(playlist_id));
            youtubePlaylist = dbHandlerClass.Load_Playlist_Videos_FromDatabase(Integer.parseInt(playlist_id));
            iv_subscribe.setVisibility(View.VISIBLE);
            playlistModel = dbHandlerClass.Load_Playlist_FromDatabase(Integer.parseInt(playlist_id));
            setSubscribedImage();
        }

        // A null result and an empty result both fall back to a network request. The list is then
        // built later, in onYoutubeRequestCompleted.
        if (youtubePlaylist != null) {
            if (youtubePlaylist.size() ==0) {
                if (playlist_id.equalsIgnoreCase("0")) requestsAPI.YoutubeTrendingVideos();
                else requestsAPI.GetYoutubePlayList(playlist_id);
            }
            else {
                setRecyclerAdaptor();
            }
        }
        else
        {
            if (playlist_id.equalsIgnoreCase("0")) requestsAPI.YoutubeTrendingVideos();
            else requestsAPI.GetYoutubePlayList(playlist_id);
        }

        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For the trending list, Integer.parseInt("0") sends 0 as playlistId.
                Intent intent = new Intent(getApplicationContext(),YoutubePlayerActivity.class);
                intent.putExtra("key",key);
                intent.putExtra("playlistId",Integer.parseInt(playlist_id));
                startActivity(intent);
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        iv_showdescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rotation 270 marks the collapsed five-line state that UpdateUI sets. A click
                // expands the text to all lines and turns the arrow to 90, and the next click
                // reverses it.
                if (iv_showdescription.getRotation() == 270) {
                    tv_decription.setMaxLines(Integer.MAX_VALUE);
                    iv_showdescription.setRotation(90);
                }
                else {
                    tv_decription.setMaxLines(5);
                    iv_showdescription.setRotation(270);
                }
            }
        });

        iv_subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is chosen from the locally stored subscription state, not from a
                // server check.
                if (subscribedListPosition > -1) requestsAPI.YoutubeUnsubscribePlaylist(playlist_id);
                else requestsAPI.YoutubeSubscribePlaylist(playlist_id);
            }
        });

        // The banner is created in code and added to the container below, and onDestroy releases
        // it.
        adView = new AdView(this, getResources().getString(R.string.watchOnlineBannerAd), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container

        LinearLayout adContainer = findViewById(R.id.youtube_playlist_banner_container);

        // Add the ad view to your activity layout

        adContainer.addView(adView);

        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }
            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Request an ad
        adView.loadAd();


    }

    private void UpdateUI()
    {
        videoIDs.clear();
        // Precondition: key must be a valid index in youtubePlaylist, or get throws
        // IndexOutOfBoundsException. It is only called after setRecyclerAdaptor has set the
        // adaptor.
        tv_title.setText (youtubePlaylist.get(key).getTitle());
        tv_likes.setText(youtubePlaylist.get(key).getStats().getLikeCount());
        tv_dislikes.setText(youtubePlaylist.get(key).getStats().getDislikeCount());
        tv_views.setText(youtubePlaylist.get(key).getStats().getViewCount() + " views");

        tv_decription.setMaxLines(5);
        iv_showdescription.setRotation(270);

        // A null duration leaves tv_duration showing whatever text it had before.
        if (youtubePlaylist.get(key).getDurationInSec() != null) {
            int seconds = youtubePlaylist.get(key).getDurationInSec();
            tv_duration.setText(Util.SecToMin(seconds));
        }

        if (youtubePlaylist.get(key).getDescription() != null && ! youtubePlaylist.get(key).getDescription().isEmpty()) {
            tv_decription.setText(youtubePlaylist.get(key).getDescription());
        }
        else
        {
            tv_decription.setText("No Description");
        }


        Glide.with(this).load(youtubePlaylist.get(key).getThumbnail()).placeholder(R.drawable.youtube_placeholder).into(iv_image);

        // Example: with 10 videos and key 3, this collects the 7 ids at indexes 3 through 9.
        for (int i=key ; i<youtubePlaylist.size() ; i++) {
            videoIDs.add(youtubePlaylist.get(i).getVideoId());
        }

    }

    private void setRecyclerAdaptor()
    {
        // The adaptor receives the list object current at this moment. If youtubePlaylist is later
        // pointed at another list, the adaptor only sees it when this method runs again.
        adaptor = new YoutubePlaylistAdaptor(this,youtubePlaylist);
        recyclerView.setAdapter(adaptor);
        // Hides the loading overlay once the list is attached.
        playlist_loading.setVisibility(View.GONE);
        UpdateUI();
        adaptor.setOnItemClickListener(new YoutubeClickListener()
        {
            @Override
            public void onClick(int position) {
                // The adaptor's position becomes the new header index, and videoIDs is rebuilt
                // from it.
                key = position;
                UpdateUI();
            }
        });


    }

    private void setSubscribedImage()
    {
        // The shake plays on every call, including the first one from onCreate.
        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        iv_subscribe.startAnimation(shake);
        if (subscribedListPosition > -1) iv_subscribe.setImageDrawable(getResources().getDrawable(R.drawable.subscribe_theme));
        else iv_subscribe.setImageDrawable(getResources().getDrawable(R.drawable.subscribe_grey));

    }



    @Override
    public void onYoutubeRequestCompleted(String type, boolean success, String response) {

        // Each type string is compared ignoring case, and the same rule applies to the "network"
        // response.
        if (type.equalsIgnoreCase("trending"))
        {
            if (success) {
                // Trending results are reread from the database before the list is built.
                youtubePlaylist = dbHandlerClass.Load_Trending_Videos_FromDatabase();
                setRecyclerAdaptor();
            }

            else {
                // Failure closes the screen after the toast, because there is nothing to show.
                if (response.equalsIgnoreCase("network")) Toast.makeText(getApplicationContext(), "Network Issue. Please Try Again", Toast.LENGTH_SHORT).show();
                else Toast.makeText(getApplicationContext(), "Something went wrong. Please Try Again", Toast.LENGTH_SHORT).show();
                onBackPressed();
            }

        }

        else if (type.equalsIgnoreCase("subscribe"))
        {
            if (success) {
                // After the add, indexOf finds the first occurrence. For example, [12] with 57
                // added gives position 1.
                subscribedPlaylist.add(Integer.parseInt(playlist_id));
                Util.Save_PlayList_ID_For_Notifications(getApplicationContext(), subscribedPlaylist);
                subscribedListPosition = subscribedPlaylist.indexOf(Integer.parseInt(playlist_id));
                setSubscribedImage();
            }
            else {
                if (response.equalsIgnoreCase("network")) Toast.makeText(getApplicationContext(), "Network Issue. Please Try Again", Toast.LENGTH_SHORT).show();
                else Toast.makeText(getApplicationContext(), "Something went wrong. Please Try Again", Toast.LENGTH_SHORT).show();
            }
        }

        else if (type.equalsIgnoreCase("unsubscribe"))
        {
            if (success) {
                // remove(int) here removes by index, not by value. The checks keep that index within
                // the list; once a first success has set it to -1, a second one removes nothing.
                if (subscribedListPosition > -1 && subscribedListPosition < subscribedPlaylist.size()) {
                    subscribedPlaylist.remove(subscribedListPosition);
                    // Saved right after the removal, so the stored notification list matches the
                    // in-memory one.
                    Util.Save_PlayList_ID_For_Notifications(getApplicationContext(), subscribedPlaylist);
                    subscribedListPosition = -1;
                }
                // The icon is refreshed even when no entry was removed.
                setSubscribedImage();
            }
            else {
                // Only "network" and "not_subscribed" get handled. Any other failure response
                // leaves the state unchanged and shows nothing.
                if (response.equalsIgnoreCase("network")) Toast.makeText(getApplicationContext(), "Network Issue. Please Try Again", Toast.LENGTH_SHORT).show();
                else if (response.equalsIgnoreCase("not_subscribed")) {
                    // remove the playlist id by value, not by index
                    subscribedPlaylist.remove(Integer.valueOf(Integer.parseInt(playlist_id)));
                    // A "not_subscribed" answer is taken as already unsubscribed, so the local
                    // copy is brought into line and the icon is reset.
                    Util.Save_PlayList_ID_For_Notifications(getApplicationContext(), subscribedPlaylist);
                    subscribedListPosition = -1;
                    setSubscribedImage();
                }
            }
        }

        else if (type.equalsIgnoreCase("fetchplaylist"))
        {
            if (success) {
                // The list is built from youtubePlaylist as it currently stands; unlike the
                // trending branch, it is not reread from the database.
                setRecyclerAdaptor();
            }

            else {
                if (response.equalsIgnoreCase("network")) Toast.makeText(getApplicationContext(), "Network Issue. Please Try Again", Toast.LENGTH_SHORT).show();
                else Toast.makeText(getApplicationContext(), "Something went wrong. Please Try Again", Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,@Nullable Intent data)
    {
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy, while the activity is still valid.
        adView.destroy();
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home item goes back the same way as the back icon.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
