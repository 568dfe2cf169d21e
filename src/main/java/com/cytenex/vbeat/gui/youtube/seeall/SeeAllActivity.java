/*
 * Shows one category's playlists in a two-column grid under the category's name and image. The
 * playlists arrive in the intent as a JSON string and are parsed back into models with Gson before
 * the adaptor gets them.
 */
package com.cytenex.vbeat.gui.youtube.seeall;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.adaptors.youtube.YoutubeHomeCategoriesAdaptor;
import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.model.youtube_home.YoutubePlaylistModel;

import java.util.List;

/**
 * Every playlist of one category. Opened with "list" (the playlists as Gson JSON),
 * "category_name" and "imagepath"; a tap opens the playlist.
 */
public class SeeAllActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is read from the settings and stored in the shared flag before super.onCreate,
        // so the views inflated next use it.
        MainActivity.isDarkTheme = Util.GetThemeSettings(getApplicationContext());
        setTheme(MainActivity.isDarkTheme ? R.style.DarkAppTheme : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_all);
        String name = getIntent().getStringExtra("category_name");
        setTitle(name);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.see_all_category_name)).setText(name);
        // Glide shows the placeholder while the category image loads.
        Glide.with(this).load(getIntent().getStringExtra("imagepath")).placeholder(R.drawable.youtube_placeholder)
                .into((ImageView) findViewById(R.id.see_all_category_image));

        // The anonymous TypeToken subclass keeps the generic type List<YoutubePlaylistModel> at
        // runtime, so Gson builds the models instead of plain maps. If the extra is missing,
        // fromJson returns null.
        List<YoutubePlaylistModel> playlists = new Gson().fromJson(getIntent().getStringExtra("list"),
                new TypeToken<List<YoutubePlaylistModel>>() {}.getType());
        RecyclerView recyclerView = findViewById(R.id.see_all_recycler);
        // A grid of two columns, filled left to right row by row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new YoutubeHomeCategoriesAdaptor(this, playlists));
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
