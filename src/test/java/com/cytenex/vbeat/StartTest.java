package com.cytenex.vbeat;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.vbeat.gui.mainactivity.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Before
    public void device() throws Exception {
        AppHost.setUpDevice();
    }

    @Test
    public void splashScansMediaAndOpensHome() throws Exception {
        AppHost.addAudio("Alpha", "Ann", "Pop", 180);
        AppHost.addAudio("Beta", "Bob", "Rock", 200);
        AppHost.addVideo("Clip", 60, 1700000000L);
        MainActivity main = AppHost.launch();
        assertEquals("Vbeat", main.getTitle().toString());
        assertEquals(2, MainActivity.audioDataModelList.size());
        assertEquals(1, MainActivity.videoDataModelList.size());
        RecyclerView songs = main.findViewById(R.id.audio_recycler);
        assertEquals(2, songs.getAdapter().getItemCount());
        assertTrue(main.findViewById(R.id.home_activity_card_audio).getVisibility() == View.VISIBLE);
    }
}
