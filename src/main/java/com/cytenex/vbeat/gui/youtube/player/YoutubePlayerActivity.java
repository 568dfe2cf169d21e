/*
 * Plays a list of videos in a WebView that loads the YouTube iframe player, with a horizontal bar
 * of the same list for switching between them. Each play call saves the position of the video
 * being left, loads the new video from its stored position and marks it in the history. The page
 * calls onProgress every second through the Progress bridge, which keeps position up to date.
 * videos is the static list from YoutubePlaylistActivity, so that list must be filled before this
 * activity starts.
 */
package com.cytenex.vbeat.gui.youtube.player;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.vbeat.R;
import com.cytenex.vbeat.adaptors.youtube.PlayerBottomBarAdaptor;
import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.common.youtube_db.Youtube_DB_Data_Handler;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.gui.youtube.playlist.YoutubePlaylistActivity;
import com.cytenex.vbeat.listeners.YoutubeClickListener;
import com.cytenex.vbeat.model.youtube_home.YoutubeVideosModel;

import java.util.List;
import java.util.Locale;

/**
 * Plays YoutubePlaylistActivity.youtubePlaylist from "key" in the embedded web player, from each
 * video's saved position, and lists the videos in the bottom bar. A played video goes to the
 * history; the position it reached is saved when it is left, for continue watching.
 */
public class YoutubePlayerActivity extends AppCompatActivity {
    /**
     * A template filled by String.format: %s is the video id and %d is the start second, while
     * each %% becomes a literal percent sign. Once the player has getCurrentTime, the page's
     * interval passes its current time in seconds to Progress.onProgress.
     */
    private static final String PLAYER_PAGE = "<html><body style=\"margin:0;background:#000\"><div id=\"player\"></div>"
            + "<script src=\"https://www.youtube.com/iframe_api\"></script><script>"
            + "function onYouTubeIframeAPIReady(){var p=new YT.Player('player',{width:'100%%',height:'100%%',"
            + "videoId:'%s',playerVars:{autoplay:1,start:%d}});"
            + "setInterval(function(){if(p.getCurrentTime)Progress.onProgress(p.getCurrentTime());},1000);}"
            + "</script></body></html>";

    private final List<YoutubeVideosModel> videos = YoutubePlaylistActivity.youtubePlaylist;
    private Youtube_DB_Data_Handler dbHandler;
    private WebView webView;
    private TextView tv_title;
    /**
     * Index of the video now loaded. It is -1 until the first play, and that value makes
     * savePosition skip.
     */
    private int current = -1;
    /**
     * The position the web player last reported for the current video, in ms.
     */
    private volatile int position;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is reloaded from the settings before the theme is applied, so this screen
        // follows the saved choice.
        MainActivity.isDarkTheme = Util.GetThemeSettings(getApplicationContext());
        setTheme(MainActivity.isDarkTheme ? R.style.DarkAppTheme : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dbHandler = new Youtube_DB_Data_Handler(this);
        tv_title = findViewById(R.id.youtube_player_title);
        webView = findViewById(R.id.youtube_player_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Lets the page's autoplay start without a tap from the user.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Exposes this activity to the page's script under the name Progress. Only methods marked
        // @JavascriptInterface, here onProgress, can be called from the page.
        webView.addJavascriptInterface(this, "Progress");

        RecyclerView bottomBar = findViewById(R.id.youtube_player_bottombar);
        bottomBar.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        PlayerBottomBarAdaptor adaptor = new PlayerBottomBarAdaptor(this, videos);
        adaptor.setOnItemClickListener(new YoutubeClickListener() {
            @Override
            public void onClick(int position) {
                play(position);
            }
        });
        bottomBar.setAdapter(adaptor);
        // Opens at the index the caller passed, or 0 if the extra is missing. An index outside the
        // list makes play return early, so nothing is loaded.
        play(getIntent().getIntExtra("key", 0));
    }

    /**
     * Called by the web player's page about once a second with the time reached, in seconds.
     */
    @JavascriptInterface
    public void onProgress(double seconds) {
        // Runs on the WebView's bridge thread rather than the main thread, which is why the field
        // is volatile. For example, 12.5 s becomes 12500 ms.
        position = (int) (seconds * 1000);
    }

    private void play(int index) {
        // Tapping the video already playing, or passing an index outside the list, does nothing,
        // so the page isn't reloaded and the position isn't reset.
        if (index == current || index < 0 || index >= videos.size())
            return;
        // This must run before current and position change, because until the next lines both
        // still refer to the video being left.
        savePosition();
        current = index;
        YoutubeVideosModel video = videos.get(index);
        // Seeds position with the stored resume point, so leaving before the first progress report
        // saves that same value back rather than the previous video's time.
        position = video.getCurrentPostion();
        tv_title.setText(video.getTitle());
        dbHandler.UpdateHistory(video.getVideoId(), true);
        video.setInHistory(true);
        webView.loadDataWithBaseURL("https://www.youtube.com",
                String.format(Locale.US, PLAYER_PAGE, video.getVideoId(), position / 1000), "text/html", "utf-8", null);
    }

    private void savePosition() {
        if (current < 0)
            return;
        YoutubeVideosModel video = videos.get(current);
        // The value goes to both the shared in-memory model and the database, so the list and the
        // stored record hold the same position.
        video.setCurrentPostion(position);
        dbHandler.Update_Video_Time(video.getVideoId(), position);
    }

    @Override
    protected void onPause() {
        // Leaving the screen counts as leaving the video, so its position is stored here as well.
        savePosition();
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
