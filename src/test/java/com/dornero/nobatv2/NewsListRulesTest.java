package com.dornero.nobatv2;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornero.nobatv2.activities.MainActivity;
import com.dornero.nobatv2.app.Constants;
import com.dornero.nobatv2.fragments.CategoriesFragment;
import com.dornero.nobatv2.fragments.DrawerFragment;
import com.google.android.gms.ads.AdView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import newsapi.NewsApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.dornero.nobatv2.MainScreenTest.count;
import static com.dornero.nobatv2.MainScreenTest.dailyNews;
import static com.dornero.nobatv2.MainScreenTest.inner;
import static com.dornero.nobatv2.MainScreenTest.list;
import static com.dornero.nobatv2.MainScreenTest.main;
import static com.dornero.nobatv2.MainScreenTest.row;
import static com.dornero.nobatv2.MainScreenTest.start;
import static com.dornero.nobatv2.MainScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the news list, the drawer and the category grid rest on: which menu keys each shows,
 * the banner rows of the news list and its past-edition date.
 */
@Config(qualifiers = "w411dp-h820dp-xhdpi")
public class NewsListRulesTest extends NewsApiTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void drawerGridAndStripShowOnlyTheirKeys() throws Exception {
        // Every key a filter names, and four that none names.
        List<String> keys = Arrays.asList("2", "9", "10", "17", "6", "14", "28", "12", "18", "38", "16", "27",
                "weekly_featurs", "sangat", "rashi_fal", "contactus", "contactlist", "advtrf", "45", "49", "50",
                "aboutjamnagar", "24", "19", "31", "46", "99");
        serveMenu(keys);
        MainActivity activity = start();

        DrawerFragment drawer = (DrawerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        GridView drawerMenu = drawer.getView().findViewById(R.id.list_menu);
        waitUntil("the drawer menu", () -> drawerMenu.getAdapter() != null);
        List<String> drawerShows = new ArrayList<>();
        for (int i = 0; i < drawerMenu.getAdapter().getCount(); i++)
            drawerShows.add(text(drawerMenu.getAdapter().getView(i, null, drawerMenu), R.id.txt_title));
        assertEquals(Arrays.asList("k19", "k31", "k46", "k99"), drawerShows);

        RecyclerView strip = main(activity).getView().findViewById(R.id.rec_category_list);
        assertEquals(keys.size() - 6, count(strip));
        assertEquals(values(keys, "contactus", "aboutjamnagar", "contactlist", "advtrf", "weekly_featurs", "sangat"),
                titles(strip, R.id.txt_menu_title));

        main(activity).getView().findViewById(R.id.ll_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = ((CategoriesFragment) inner(activity)).getView().findViewById(R.id.rec_categories);
        waitUntil("the grid", () -> count(grid) > 0);
        // Key 46's row shows a banner image instead of its title.
        List<String> expected = values(keys, "contactus", "aboutjamnagar", "contactlist", "advtrf", "46");
        expected.add(activity.getString(R.string.txt_cartoon_corner));
        assertEquals(expected.size() + 1, count(grid));
        List<String> gridShows = new ArrayList<>();
        for (int i = 0; i < count(grid); i++) {
            TextView title = row(grid, i).findViewById(R.id.txt_title);
            if (title.getVisibility() == View.VISIBLE) gridShows.add(title.getText().toString());
        }
        assertEquals(expected, gridShows);
    }

    @Test
    public void newsListHasABannerInEveryFifthRow() {
        MainActivity activity = start();
        RecyclerView rec = list(dailyNews(activity));
        assertEquals(16, count(rec));
        for (int i = 0; i < count(rec); i++) {
            View row = row(rec, i);
            boolean banner = ((ViewGroup) row).getChildCount() == 1 && ((ViewGroup) row).getChildAt(0) instanceof AdView;
            assertEquals("row " + i, i % 5 == 0, banner);
            if (!banner) assertTrue("row " + i, row.findViewById(R.id.txt_news_title) != null);
        }
    }

    @Test
    public void pastEditionDateFiltersTheNewsAndCloseReturnsToToday() {
        MainActivity activity = start();
        RecyclerView rec = list(dailyNews(activity));
        assertEquals(16, count(rec));

        pickDate(2024, 11, 13);
        assertEquals("2024-11-13", Constants.selectedDate);
        assertEquals(View.VISIBLE, MainActivity.mViteliAavrutiLayout.getVisibility());
        assertEquals(activity.getString(R.string.txt_viteli_aavruti) + " (13 Nov, 2024)", MainActivity.mViteliAavrutiTxt.getText().toString());
        waitUntil("that day's news", () -> count(rec) == 4);
        assertTrue(text(row(rec, 1), R.id.txt_breaking).startsWith("The city eleven"));
        assertEquals("દરિયાકાંઠે સફાઈ અભિયાન", text(row(rec, 2), R.id.txt_news_title));
        assertEquals("શહેરમાં પાણી વિતરણનો નવો સમય", text(row(rec, 3), R.id.txt_news_title));

        // A day without news empties the list and says so.
        pickDate(2024, 11, 10);
        waitUntil("the empty day's answer", () -> activity.getString(R.string.msg_no_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(rec));

        MainActivity.mCloseImg.performClick();
        assertEquals(View.GONE, MainActivity.mViteliAavrutiLayout.getVisibility());
        assertEquals("", Constants.selectedDate);
        waitUntil("today's news again", () -> count(rec) == 16);
        assertEquals("રસ્તાના સમારકામનું કામ શરૂ", text(row(rec, 2), R.id.txt_news_title));
    }

    /** Taps the bar's date picker and sets that day (month 1-12). */
    private static void pickDate(int year, int month, int day) {
        MainActivity.mDatePickerImg.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> values(List<String> keys, String... without) {
        List<String> values = new ArrayList<>();
        for (String key : keys)
            if (!Arrays.asList(without).contains(key)) values.add("k" + key);
        return values;
    }

    private static List<String> titles(RecyclerView rec, int id) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count(rec); i++) titles.add(text(row(rec, i), id));
        return titles;
    }

    /** Restarts the stand-in with its data, the menu replaced by these keys (value "k" + key). */
    private void serveMenu(List<String> keys) throws Exception {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/news-api-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        JsonArray menu = new JsonArray();
        for (String key : keys) {
            JsonObject item = new JsonObject();
            item.addProperty("key", key);
            item.addProperty("value", "k" + key);
            menu.add(item);
        }
        data.add("menu", menu);
        File file = folder.newFile("data.json");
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
}
