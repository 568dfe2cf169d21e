/*
 * Entry screen of the YouTube section. It shows category rows and trending videos cached in the
 * local database, fetches them through RequestsFunctions when the cache is empty, and keeps an
 * unseen-notification badge up to date. onCreate opens a blocking progress dialog and loads the
 * cached categories. With rows it builds the adapter at once; with none it starts a request, and
 * onYoutubeRequestCompleted later builds the adapter or shows a toast and leaves. Toolbar icons
 * open the notification and history screens, and onResume refreshes the badge. onBackPressed
 * checks the task stack to choose between MainActivity and a plain exit.
 */
package com.cytenex.vbeat.gui.youtube.home;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.vbeat.R;
import com.cytenex.vbeat.adaptors.youtube.YoutubeHomeMainAdaptor;
import com.cytenex.vbeat.api.youtube.RequestsFunctions;
import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.common.vbeat_db.DbHandler;
import com.cytenex.vbeat.common.youtube_db.Youtube_DB_Data_Handler;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.gui.youtube.NotificationActivity;
import com.cytenex.vbeat.gui.youtube.history.YoutubeHistoryActivity;
import com.cytenex.vbeat.model.youtube_home.YoutubeCategoriesModel;

import java.util.ArrayList;
import java.util.List;

public class YoutubeHomeActivity extends AppCompatActivity implements RequestsFunctions.onYoutubeRequestCompletedListener {
    private static String TAG = "Youtube Home: ";
    List<YoutubeCategoriesModel> youtubeHomeList = new ArrayList<>();
    RecyclerView.LayoutManager layoutManager;
    RecyclerView youtubeHomeMainRecycler;
    YoutubeHomeMainAdaptor adaptor;
    Youtube_DB_Data_Handler handlerClass;
    ProgressDialog progressDialog;
    RequestsFunctions requestsAPI;
    RelativeLayout notification_indication_rel;
    ImageView actiobarHome, actionbarNotification;
    TextView actionbarNotificationCount;
    ImageView actionHistory;
    int notificaiton_count = 0;
    DbHandler dbHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.isDarkTheme = Util.GetThemeSettings(getApplicationContext());
        // The preference is read again for setTheme, which picks the YouTube-specific light or
        // dark style rather than the app-wide one.
        setTheme(Util.GetThemeSettings(getApplicationContext()) ? R.style.DarkYoutubeAppTheme : R.style.YoutubeAppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_youtube_home);


        // The dialog cannot be cancelled by the user; it is dismissed only in SetupRecycler or in
        // a request-failure branch.
        progressDialog = new ProgressDialog(this, R.style.ProgressDialogStyle);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar is installed and then hidden at once, so navigation comes from the image
        // views wired up below.
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
            actionBar.hide();

        dbHandler = new DbHandler(YoutubeHomeActivity.this);
        notification_indication_rel = findViewById(R.id.youtube_home_action_notification_dot_rel);
        actiobarHome = findViewById(R.id.youtube_home_action_home);
        actionbarNotification = findViewById(R.id.youtube_home_action_notification);
        actionbarNotificationCount = findViewById(R.id.youtube_home_action_notification_count);
        actionHistory = findViewById(R.id.youtube_home_action_history);
        // This activity implements onYoutubeRequestCompletedListener, so the requests started
        // below report back through onYoutubeRequestCompleted.
        requestsAPI = new RequestsFunctions(this, true);
        handlerClass = new Youtube_DB_Data_Handler(this);
        youtubeHomeMainRecycler = findViewById(R.id.youtube_home_mainrecycler);
        layoutManager = new LinearLayoutManager(this);
        youtubeHomeMainRecycler.setLayoutManager(layoutManager);
        // An empty category cache starts a network fetch and leaves the dialog showing until the
        // callback arrives; a filled cache builds the list straight away.
        youtubeHomeList = new ArrayList<>(handlerClass.Load_Categories_List_FromDatabase());
        if(youtubeHomeList != null){
            if(youtubeHomeList.size() == 0)
                requestsAPI.YoutubeHomeList();
            else
                SetupRecycler();
        }else{
            requestsAPI.YoutubeTrendingVideos();
            requestsAPI.YoutubeHomeList();
        }


        actiobarHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        actionbarNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent f = new Intent(getApplicationContext(), NotificationActivity.class);
                startActivity(f);
            }
        });
        actionHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent f = new Intent(getApplicationContext(), YoutubeHistoryActivity.class);
                startActivity(f);
            }
        });
        // The badge is set once here and refreshed in onResume.
        SetNotificationCount();
    }


    /**
     * Reads the unseen count from the database; zero hides the whole badge container, while for
     * example 3 shows it with the text "3".
     */
    private void SetNotificationCount(){
        notificaiton_count = handlerClass.UnSeenNotificationCount();
        if(notificaiton_count == 0){
            notification_indication_rel.setVisibility(View.GONE);

        }else{
            notification_indication_rel.setVisibility(View.VISIBLE);
            actionbarNotificationCount.setText(Integer.toString(notificaiton_count));
        }
    }
    /**
     * Trending videos are read from the database each time this runs, and each call builds a fresh
     * adapter. It is reached from both the cached path and a successful request, and it dismisses
     * the loading dialog.
     */
    private void SetupRecycler(){
        adaptor = new YoutubeHomeMainAdaptor(this, youtubeHomeList, handlerClass.Load_Trending_Videos_FromDatabase());
        youtubeHomeMainRecycler.setAdapter(adaptor);
        progressDialog.dismiss();
    }
    @Override
    public void onYoutubeRequestCompleted(String requestType, boolean success, String errorType) {
        // Request types are matched ignoring case. "home_categories" reloads the category list
        // before rebuilding, while "trending" rebuilds with the current categories. Any other type
        // is ignored, and the dialog stays up.
        if(requestType.equalsIgnoreCase("home_categories")){
            if(success) {
                youtubeHomeList = new ArrayList<>(handlerClass.Load_Categories_List_FromDatabase());
                SetupRecycler();
            }
            else{
                // An errorType of "network" gives the network message and anything else the
                // generic one. The dialog is dismissed before the screen is left through
                // onBackPressed.
                if(errorType.equalsIgnoreCase("network"))
                    Toast.makeText(getApplicationContext(), "Network Issue. Please Try Again", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getApplicationContext(), "Something went wrong. Please Try Again", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                onBackPressed();
            }
        }else if(requestType.equalsIgnoreCase("trending")){
            if(success) {
                SetupRecycler();
            }
            else{
                if(errorType.equalsIgnoreCase("network"))
                    Toast.makeText(getApplicationContext(), "Network Issue. Please Try Again", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getApplicationContext(), "Something went wrong. Please Try Again", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                onBackPressed();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home) {
            // Returns RESULT_OK to the caller with an int extra "key" set to 0, then closes this
            // screen.
            Intent returnit = new Intent();
            returnit.putExtra("key", 0);
            setResult(RESULT_OK, returnit);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // The first of up to 10 running tasks is the current one. If it holds only this activity,
        // leaving would exit the app, so the code reloads MainActivity's audio and video lists
        // from DbHandler. When both lists are empty the default back behaviour runs; otherwise
        // MainActivity is started and this screen finishes.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(10);

        if (tasks.get(0).numActivities == 1 &&
                tasks.get(0).topActivity.getClassName().equals(getClass().getName())) {
            Log.e(TAG, "This is last activity in the stack");
            MainActivity.audioDataModelList = new ArrayList<>(dbHandler.getAllMusic(0));
            MainActivity.videoDataModelList = new ArrayList<>(dbHandler.getAllVideos(0));
            if(MainActivity.audioDataModelList.size() <= 0 && MainActivity.videoDataModelList.size() <= 0)
                super.onBackPressed();
            else{
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        } else {
            // When other activities sit under this one, it finishes with RESULT_OK and an empty
            // result intent.
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Coming back from NotificationActivity, which marks every notification seen, this refresh
        // hides or updates the badge.
        super.onResume();
        SetNotificationCount();
    }
}
