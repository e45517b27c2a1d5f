package com.dornero.nobatv2;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornero.nobatv2.activities.MainActivity;
import com.dornero.nobatv2.app.Constants;

import newsapi.NewsApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: starts the news API stand-in on 127.0.0.1 for each test, points the app at it,
 * and resets the selection state the screens share in static fields.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class NewsApiTest {

    protected NewsApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new NewsApiServer(0);
        server.start();
        System.setProperty("news.api.host", "http://127.0.0.1:" + server.getPort());
        Constants.MENU_SELECT = "";
        Constants.NEW_FRAGMENT_REQUEST = null;
        Constants.selectedDate = "";
        Constants.selectedItem = 0;
        Constants.selectedKey = "2";
        Constants.selectedRashifalItem = 0;
        Constants.selectedValue = "";
        MainActivity.menuListDatas.clear();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("news.api.host");
    }

    /** Runs the main looper, with short sleeps for the replies, until the condition holds (10 s at most). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The texts a screen shows, one per line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }
}
