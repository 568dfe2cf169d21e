/*
 * Lists the YouTube videos returned by Get_History in a vertical list, with a "no data" text shown
 * when the history is empty. Setup follows the same order as the other YouTube screens. The theme
 * is applied before the layout is inflated, the window goes full screen, and the action bar gets
 * its background and up arrow. The up arrow is handled as a back press.
 */
package com.cytenex.vbeat.gui.youtube.history;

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
import com.cytenex.vbeat.adaptors.youtube.HistoryAdaptor;
import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.common.youtube_db.Youtube_DB_Data_Handler;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.listeners.YoutubeClickListener;
import com.cytenex.vbeat.model.youtube_home.YoutubeVideosModel;

import java.util.ArrayList;
import java.util.List;

public class YoutubeHistoryActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    List<YoutubeVideosModel> historyList = new ArrayList<>();
    RecyclerView.LayoutManager layoutManager;
    HistoryAdaptor historyAdaptor;
    TextView tv_nodata;
    Youtube_DB_Data_Handler dbHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme preference is read through the application context and stored in the shared
        // MainActivity.isDarkTheme before setTheme, which must come before setContentView.
        MainActivity.isDarkTheme = Util.GetThemeSettings(getApplicationContext());
        setTheme(MainActivity.isDarkTheme ? R.style.DarkAppTheme : R.style.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_history);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        dbHandler = new Youtube_DB_Data_Handler(this);

        tv_nodata = findViewById(R.id.youtube_history_nodata);
        recyclerView = findViewById(R.id.youtube_history_recycler);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The list from Get_History is given to the adaptor as returned, without copying it into a
        // new list first.
        historyList = dbHandler.Get_History();
        historyAdaptor = new HistoryAdaptor(this, historyList);
        recyclerView.setAdapter(historyAdaptor);
        // The text is only ever made visible here and is never hidden, so when there is history
        // its visibility comes from the layout.
        if(historyList.size() == 0)
            tv_nodata.setVisibility(View.VISIBLE);

        historyAdaptor.setOnItemClickListener(new YoutubeClickListener() {
            @Override
            public void onClick(int position) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow arrives as android.R.id.home and is treated as a back press; other items go
        // to the default handling.
        if(id == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
