package com.dornero.nobatv2;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dornero.nobatv2.activities.MainActivity;
import com.dornero.nobatv2.app.Constants;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import newsapi.NewsApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: starts the news API stand-in on 127.0.0.1 for each test, points the app at it,
 * and resets the selection state the screens share in static fields; the helpers the tests share.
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

    /** Restarts the stand-in with its data file changed by the test. */
    protected void serve(Consumer<JsonObject> change) throws Exception {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/news-api-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        change.accept(data);
        File file = File.createTempFile("news-api-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        System.setProperty("news.api.data", file.getPath());
        try {
            server = new NewsApiServer(0);
        } finally {
            System.clearProperty("news.api.data");
        }
        server.start();
        System.setProperty("news.api.host", "http://127.0.0.1:" + server.getPort());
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

    /** Starts MainActivity and waits for its inner screen and every reply of the start. */
    static MainActivity start() {
        return start(Robolectric.buildActivity(MainActivity.class).setup());
    }

    static MainActivity start(ActivityController<MainActivity> controller) {
        MainActivity main = controller.get();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int[] quiet = {0};
        waitUntil("the start and its replies", () -> inner(main) != null
                && (pool.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? ++quiet[0] : (quiet[0] = 0)) >= 3);
        return main;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static Fragment inner(FragmentActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.container_inner_body);
    }

    /** The list of the fragment of that class (on the screen or a page of one of its fragments) once it holds at least that many rows. */
    static RecyclerView list(FragmentActivity screen, Class<? extends Fragment> type, int id, int rows) {
        RecyclerView[] found = new RecyclerView[1];
        waitUntil(type.getSimpleName() + " list", () -> {
            List<Fragment> all = new ArrayList<>();
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                all.add(f);
                all.addAll(f.getChildFragmentManager().getFragments());
            }
            for (Fragment f : all)
                if (f.getClass() == type && f.getView() != null) found[0] = f.getView().findViewById(id);
            return found[0] != null && count(found[0]) >= rows;
        });
        return found[0];
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The view of that row, scrolled into place and laid out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The next activity started, which must be of that class. */
    static Intent nextStarted(Class<?> screen) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** Taps share and returns the text of the chooser's send intent. */
    static String shared(Activity screen) {
        screen.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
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
