package com.dornero.nobatv2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dornero.nobatv2.activities.MainActivity;

import newsapi.NewsApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start, not a test: starts the news API stand-in on 127.0.0.1, points the app at it
 * (news.api.host), launches MainActivity under Robolectric, waits for the replies, prints the texts
 * the first screen shows and writes target/start.png. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 unless news.api.port is set. With 0 the system picks a free port, which getPort
        // reports.
        NewsApiServer server = new NewsApiServer(Integer.getInteger("news.api.port", 0));
        server.start();
        // This must be set before the activity is built so that its first requests go to this
        // server.
        System.setProperty("news.api.host", "http://127.0.0.1:" + server.getPort());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            View root = activity.getWindow().getDecorView();
            // Real time for the replies, and the clock moved on for delayed posts (image loads).
            for (int i = 0; i < 100; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            System.out.println("== texts on the first screen ==\n" + NewsApiTest.texts(root));
            // The size comes from the qualifiers: at xhdpi (2 px per dp), 411 × 820 dp is 822 ×
            // 1640 px.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: " + png.getAbsolutePath());
        } finally {
            // This runs even when the start fails, so the port is always released.
            server.stop();
        }
    }
}
