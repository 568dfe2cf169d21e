/*
 * Shows the stored YouTube notifications in a vertical list and marks them as seen. onCreate
 * applies the saved theme and goes full screen, then clears the status-bar notification. It trims
 * the notification rows in the database, copies the remaining rows into the list given to
 * NotificationAdaptor, and shows a placeholder text when nothing is left.
 * Update_Notifications_To_Seen runs after the load, so the list reflects the rows as they stood
 * when the screen opened. The action bar's up arrow behaves like the back button.
 */
package com.cytenex.vbeat.gui.youtube;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.vbeat.R;
import com.cytenex.vbeat.adaptors.youtube.NotificationAdaptor;
import com.cytenex.vbeat.common.Notifications;
import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.common.youtube_db.Youtube_DB_Data_Handler;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.listeners.YoutubeClickListener;
import com.cytenex.vbeat.model.youtube_home.YoutubeNotificationModel;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends AppCompatActivity {

    RecyclerView recycler;
    List<YoutubeNotificationModel> notificationModelList = new ArrayList<>();
    Youtube_DB_Data_Handler data_handler;
    RecyclerView.LayoutManager layoutManager;
    NotificationAdaptor adaptor;
    TextView tv_notext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference is written to the shared static MainActivity.isDarkTheme so other screens
        // read the same value; setTheme has to run before setContentView or the chosen style is
        // not applied to the inflated views.
        MainActivity.isDarkTheme = Util.GetThemeSettings(NotificationActivity.this);
        setTheme(MainActivity.isDarkTheme ? R.style.DarkAppTheme : R.style.AppTheme);
        // requestWindowFeature must be called before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_notification);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg));
        }
        setTitle("Notifications");
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes any status-bar notification posted with YOUTUBE_NOTIFICATION_ID when this screen
        // opens.
        notificationManager.cancel(Notifications.YOUTUBE_NOTIFICATION_ID);

        tv_notext = findViewById(R.id.youtube_notificaiton_notext);
        recycler = findViewById(R.id.notification_recycler);
        layoutManager = new LinearLayoutManager(NotificationActivity.this);
        recycler.setLayoutManager(layoutManager);

        data_handler = new Youtube_DB_Data_Handler(this);
        // The trim runs before the load so the adaptor only ever sees rows that survive it.
        data_handler.Remove_Extra_notfications_From_Database();
        // The rows are copied into a new ArrayList, so the adaptor's list is separate from the
        // list object the handler returned.
        notificationModelList = new ArrayList<>(data_handler.Load_Notifications_FromDatabase());                //Load notifications from database
        adaptor = new NotificationAdaptor(this, notificationModelList);
        recycler.setAdapter(adaptor);
        // The placeholder text and the list are mutually exclusive here: zero rows shows the text,
        // one or more hides it.
        if(notificationModelList.size() <= 0)
            tv_notext.setVisibility(View.VISIBLE);
        else
            tv_notext.setVisibility(View.GONE);


        adaptor.setOnItemClickListener(new YoutubeClickListener() {
            @Override
            public void onClick(int position) {

            }
        });
        // Marking everything seen here is what lets YoutubeHomeActivity.onResume read an unseen
        // count of zero and hide its badge when the user comes back.
        data_handler.Update_Notifications_To_Seen();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in onCreate arrives as android.R.id.home and is routed to
        // onBackPressed; every other item falls through to the default handling.
        if(id == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
