/*
 * Shows the shared play queue, MainActivity.audioplayerlist, in a list scrolled to the index the
 * caller passed. It returns the tapped index to the activity that started it for a result. Only a
 * plain tap does anything; long presses, heart taps and menu taps are ignored.
 */
package com.cytenex.vbeat.gui.audio;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.vbeat.R;
import com.cytenex.vbeat.adaptors.vbeat.PlayerListAdaptor;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.listeners.ClickListener;

/**
 * The play queue. It opens at "currentposition", and a tap returns RESULT_OK with the entry's
 * index under "key".
 */
public class AudioQueueList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views use it. The flag is read from MainActivity as it stands and is not reloaded from
        // the settings here.
        setTheme(MainActivity.isDarkTheme ? R.style.DarkAppTheme : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_queue_list);
        setTitle("Queue");
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView queue = findViewById(R.id.queue_recycler);
        queue.setLayoutManager(new LinearLayoutManager(this));
        PlayerListAdaptor adaptor = new PlayerListAdaptor(this, MainActivity.audioplayerlist);
        adaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent data = new Intent();
                // The index of the tapped row in audioplayerlist, the same list the adaptor shows,
                // so the caller can index the queue with it directly.
                data.putExtra("key", position);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onLongClick(View view, int position) {
            }

            @Override
            public void onFavClick(View view, int position) {
            }

            @Override
            public void onMenuClick(int position) {
            }
        });
        queue.setAdapter(adaptor);
        // If the extra is missing, the list starts at the top, index 0.
        queue.scrollToPosition(getIntent().getIntExtra("currentposition", 0));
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
