package com.cytenex.vbeat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytenex.vbeat.gui.mainactivity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start command (see README): Robolectric is the host. It starts the backend stand-in, gives
 * the device a few songs and videos, launches SplashScreen as the launcher does, follows it into
 * MainActivity, and writes what the screen shows to target/screen.txt and target/screen.png. The
 * picture has content only in Robolectric's native graphics mode (-Drobolectric.graphicsMode=NATIVE,
 * which its native library gives on x86_64 Linux).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        // The native graphics runtime sets up its JNI class references on this thread, before the
        // app's image threads reach it (set up first from one of them, it aborts the JVM).
        Bitmap warmUp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        warmUp.copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        AppHost.setUpDevice();
        AppHost.addAudio("Morning Raga", "Asha", "Pop", 215);
        AppHost.addAudio("Night Drive", "Bilal", "Electronic", 187);
        AppHost.addAudio("Stone Road", "Cora", "Rock", 242);
        AppHost.addVideo("Beach Day", 95, 1700000000L);
        AppHost.addVideo("Concert Clip", 240, 1700100000L);
        MainActivity main = AppHost.launch();
        View screen = main.getWindow().getDecorView();
        StringBuilder text = new StringBuilder("Screen: " + main.getClass().getSimpleName() + " - " + main.getTitle() + "\n");
        print(screen, text);
        text.append("Screenshot: target/screen.png\n");
        Files.write(Paths.get("target/screen.txt"), text.toString().getBytes(StandardCharsets.UTF_8));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Appends the texts of the views that are on the screen.
     */
    private static void print(View view, StringBuilder out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect()))
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append("  ").append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), out);
    }
}
