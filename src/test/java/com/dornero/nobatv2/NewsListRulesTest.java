/*
 * Checks the rules behind the news list, the drawer, the strip and the category grid, often after
 * rewriting the server's data with serve or serveMenu. The menu test serves keys titled "k" plus
 * the key and compares each view's titles with that list minus the keys the view leaves out. The
 * list tests rely on a banner AdView at each position that divides by five, so for the counts used
 * here n news fill n + n/4 + 1 rows: 12 news give 16. Other tests cover the past-edition date, row
 * recycling in both adapters, and paging past the 500-news first page, which reads the fragment's
 * private mNewsListDatas by reflection.
 */
package com.dornero.nobatv2;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dornero.nobatv2.activities.MainActivity;
import com.dornero.nobatv2.adapter.NewsListAdapter;
import com.dornero.nobatv2.adapter.NewsListAdapterCopy;
import com.dornero.nobatv2.app.Constants;
import com.dornero.nobatv2.fragments.CategoriesFragment;
import com.dornero.nobatv2.fragments.DrawerFragment;
import com.google.android.gms.ads.AdView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dornero.nobatv2.fragments.MostReadFragment;
import com.dornero.nobatv2.fragments.MostSharedFragment;
import com.dornero.nobatv2.fragments.TopHeadlinesFragment;
import com.dornero.nobatv2.models.NewsListData;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import static com.dornero.nobatv2.MainScreenTest.dailyNews;
import static com.dornero.nobatv2.MainScreenTest.main;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the news list, the drawer and the category grid rest on: which menu keys each shows,
 * the banner rows of the news list and its past-edition date.
 */
@Config(qualifiers = "w411dp-h820dp-xhdpi")
public class NewsListRulesTest extends NewsApiTest {

    @Test
    public void drawerGridAndStripShowOnlyTheirKeys() throws Exception {
        // Every key a filter names, and four that none names.
        List<String> keys = Arrays.asList("2", "9", "10", "17", "6", "14", "28", "12", "18", "38", "16", "27",
                "weekly_featurs", "sangat", "rashi_fal", "contactus", "contactlist", "advtrf", "45", "49", "50",
                "aboutjamnagar", "24", "19", "31", "46", "99");
        // The server is restarted with these keys before start, so the activity's first menu load
        // already sees them.
        serveMenu(keys);
        MainActivity activity = start();

        DrawerFragment drawer = (DrawerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        GridView drawerMenu = drawer.getView().findViewById(R.id.list_menu);
        waitUntil("the drawer menu", () -> drawerMenu.getAdapter() != null);
        List<String> drawerShows = new ArrayList<>();
        // getView with a null view builds every entry directly, so entries off screen are read
        // too.
        for (int i = 0; i < drawerMenu.getAdapter().getCount(); i++)
            drawerShows.add(text(drawerMenu.getAdapter().getView(i, null, drawerMenu), R.id.txt_title));
        // Of all 27 keys, the drawer keeps only 19, 31, 46 and the unnamed 99, in menu order.
        assertEquals(Arrays.asList("k19", "k31", "k46", "k99"), drawerShows);

        RecyclerView strip = main(activity).getView().findViewById(R.id.rec_category_list);
        // The strip drops six keys, so 27 keys give 21 rows; values keeps menu order, so the order
        // is checked too.
        assertEquals(keys.size() - 6, count(strip));
        assertEquals(values(keys, "contactus", "aboutjamnagar", "contactlist", "advtrf", "weekly_featurs", "sangat"),
                titles(strip, R.id.txt_menu_title));

        main(activity).getView().findViewById(R.id.ll_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The idle before the cast lets the grid's transaction commit.
        RecyclerView grid = ((CategoriesFragment) inner(activity)).getView().findViewById(R.id.rec_categories);
        waitUntil("the grid", () -> count(grid) > 0);
        // Key 46's row shows a banner image instead of its title.
        List<String> expected = values(keys, "contactus", "aboutjamnagar", "contactlist", "advtrf", "46");
        expected.add(activity.getString(R.string.txt_cartoon_corner));
        // The grid drops four keys and adds the cartoon row, giving 24 rows; key 46's row hides
        // its title, so there is one title fewer (23).
        assertEquals(expected.size() + 1, count(grid));
        List<String> gridShows = new ArrayList<>();
        for (int i = 0; i < count(grid); i++) {
            TextView title = row(grid, i).findViewById(R.id.txt_title);
            // Only visible titles are collected, which is how key 46's banner row drops out of
            // gridShows.
            if (title.getVisibility() == View.VISIBLE) gridShows.add(title.getText().toString());
        }
        assertEquals(expected, gridShows);
    }

    @Test
    public void newsListHasABannerInEveryFifthRow() {
        MainActivity activity = start();
        RecyclerView rec = dailyNews(activity);
        assertEquals(16, count(rec));
        for (int i = 0; i < count(rec); i++) {
            View row = row(rec, i);
            boolean banner = ((ViewGroup) row).getChildCount() == 1 && ((ViewGroup) row).getChildAt(0) instanceof AdView;
            // A banner row holds a single AdView child; of 16 rows those are rows 0, 5, 10 and 15,
            // and each other row must have a news title.
            assertEquals("row " + i, i % 5 == 0, banner);
            if (!banner) assertTrue("row " + i, row.findViewById(R.id.txt_news_title) != null);
        }
    }

    @Test
    public void pastEditionDateFiltersTheNewsAndCloseReturnsToToday() {
        MainActivity activity = start();
        RecyclerView rec = dailyNews(activity);
        assertEquals(16, count(rec));

        // pickDate takes month 11 and passes 10 to the zero-based dialog; selectedDate is stored
        // as year-month-day.
        pickDate(rec, 2024, 11, 13);
        assertEquals("2024-11-13", Constants.selectedDate);
        assertEquals(View.VISIBLE, MainActivity.mViteliAavrutiLayout.getVisibility());
        // The label appends the picked day in parentheses as day, short month and year.
        assertEquals(activity.getString(R.string.txt_viteli_aavruti) + " (13 Nov, 2024)", MainActivity.mViteliAavrutiTxt.getText().toString());
        // Four rows: the banner, a breaking strip and two news for that day.
        waitUntil("that day's news", () -> count(rec) == 4);
        assertTrue(text(row(rec, 1), R.id.txt_breaking).startsWith("The city eleven"));
        assertEquals("દરિયાકાંઠે સફાઈ અભિયાન", text(row(rec, 2), R.id.txt_news_title));
        assertEquals("શહેરમાં પાણી વિતરણનો નવો સમય", text(row(rec, 3), R.id.txt_news_title));

        // A day without news empties the list and says so.
        pickDate(rec, 2024, 11, 10);
        waitUntil("the empty day's answer", () -> activity.getString(R.string.msg_no_data).equals(ShadowToast.getTextOfLatestToast()));
        // Unlike a failed next page, an empty day clears the list to zero rows.
        assertEquals(0, count(rec));

        MainActivity.mCloseImg.performClick();
        // The close tap hides the layout and clears selectedDate at once, before today's news is
        // reloaded into the same list.
        assertEquals(View.GONE, MainActivity.mViteliAavrutiLayout.getVisibility());
        assertEquals("", Constants.selectedDate);
        waitUntil("today's news again", () -> count(rec) == 16);
        assertEquals("રસ્તાના સમારકામનું કામ શરૂ", text(row(rec, 2), R.id.txt_news_title));
    }

    /** A row that showed a news with a short title shows the detail line again for a news with a normal title. */
    @Test
    public void recycledRowShowsTheDetailLineAgain() {
        MainActivity activity = start();
        List<NewsListData> news = new ArrayList<>();
        for (String title : new String[]{"", "x", "A normal title"}) {
            NewsListData item = new NewsListData();
            item.setTitle(title);
            item.setNewsDescription("about " + title);
            // The empty image keeps binding from needing a picture.
            item.setImage("");
            news.add(item);
        }
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{
                new NewsListAdapter(inner(activity), news, "9"), new NewsListAdapterCopy(inner(activity), news, "9")}) {
            // One holder is bound to "x" and then to the normal title, as a recycled row would be;
            // the detail line must then be VISIBLE with the new text.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
            adapter.bindViewHolder(holder, 1);
            adapter.bindViewHolder(holder, 2);
            assertEquals(adapter.getClass().getSimpleName(), View.VISIBLE, holder.itemView.findViewById(R.id.txt_news_detail).getVisibility());
            assertEquals("about A normal title", text(holder.itemView, R.id.txt_news_detail));
        }
    }

    /**
     * Categories longer than the app's page of 500: the next page asks the list's own key (health from
     * the drawer; the tabs' "2") from the number of news held, once however often the last row
     * scrolls, and the list keeps one banner in every fifth row.
     */
    @Test
    public void pagingAsksTheListsOwnKeyFromTheNewsHeld() throws Exception {
        // Adds 640 news to each of keys 2 and 19 (ids 5000 to 5639), copied from the file's first
        // news with id, title, date, read count and category overwritten. The expected totals 652
        // and 642 are 640 more than the 12 and 2 news seen on the first pages elsewhere.
        serve(data -> {
            JsonArray news = data.getAsJsonArray("news");
            for (int id = 5000; id < 5640; id++)
                for (String key : new String[]{"2", "19"}) {
                    JsonObject item = news.get(0).getAsJsonObject().deepCopy();
                    item.addProperty("id", key + id);
                    item.addProperty("title", "n" + key + "-" + id);
                    item.addProperty("news_published_date", "2024-01-01");
                    item.addProperty("read_count", "0");
                    item.addProperty("category_id", key);
                    news.add(item);
                }
        });
        MainActivity activity = start();
        // With the shared key at "19", the tabs must still page with their own key "2".
        Constants.selectedKey = "19"; // left by an earlier choice
        ViewPager tabs = inner(activity).getView().findViewById(R.id.viewpager);
        List<Class<? extends Fragment>> pages = Arrays.asList(TopHeadlinesFragment.class, MostReadFragment.class, MostSharedFragment.class);
        for (int tab = 1; tab < 4; tab++) {
            tabs.setCurrentItem(tab);
            // Each tab's page fragment is found through its list once it holds a row.
            pageToTheEnd(FragmentManager.findFragment(list(activity, pages.get(tab - 1), R.id.rec_news_list, 1)), 652);
        }

        // The reverse case: the shared key is "2" while the drawer opens key 19's list, which must
        // page with "19".
        Constants.selectedKey = "2";
        activity.findViewById(R.id.img_drawer).performClick();
        GridView drawerMenu = activity.findViewById(R.id.list_menu);
        waitUntil("the drawer menu", () -> drawerMenu.getChildCount() > 0);
        drawerMenu.getChildAt(0).performClick(); // health, 19
        shadowOf(Looper.getMainLooper()).idle();
        pageToTheEnd(inner(activity), 642);
    }

    /**
     * Scrolls the news list to its last row, scrolling on there before the reply, waits for the next
     * page and every reply, and checks each news shows once.
     */
    private static void pageToTheEnd(Fragment fragment, int news) throws Exception {
        RecyclerView rec = fragment.getView().findViewById(R.id.rec_news_list);
        // The first page holds 500 news: 500 + 125 + 1 = 626 rows.
        waitUntil("the first page", () -> count(rec) == 500 + 500 / 4 + 1);
        // After the jump to the end, three small back-and-forth scrolls reach the last row again
        // before the reply; a second request would show as repeated titles or an excess count.
        rec.scrollBy(0, 1000000);
        for (int i = 0; i < 3; i++) {
            rec.scrollBy(0, -3);
            rec.scrollBy(0, 3);
        }
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int[] quiet = {0};
        // Needs three polls in a row with more than 626 rows and no active AsyncTask, so any late
        // extra reply lands before the count is checked.
        waitUntil("the next page", () -> (count(rec) > 500 + 500 / 4 + 1 && pool.getActiveCount() == 0 ? ++quiet[0] : (quiet[0] = 0)) >= 3);
        // For 652 news: 652 + 163 + 1 = 816 rows.
        assertEquals(news + news / 4 + 1, count(rec));
        Field field = fragment.getClass().getDeclaredField("mNewsListDatas");
        field.setAccessible(true);
        // The held list is what the adapter shows, with AdView objects at the banner positions.
        List<?> held = (List<?>) field.get(fragment);
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < held.size(); i++) {
            assertEquals("row " + i, i % 5 == 0, held.get(i) instanceof AdView);
            if (i % 5 != 0) titles.add(((NewsListData) held.get(i)).getTitle());
        }
        // The set reaches the news count only if no news is held twice, which catches a page
        // fetched twice or from the wrong offset.
        assertEquals(news, titles.size());
        // Row 627 is past the first page's 626 rows, so the appended part must be drawn from the
        // held list.
        assertEquals(((NewsListData) held.get(627)).getTitle(), text(row(rec, 627), R.id.txt_news_title));
    }

    /** Taps the bar's date picker, sets that day (month 1-12) and scrolls the list while its news loads. */
    private static void pickDate(RecyclerView rec, int year, int month, int day) {
        MainActivity.mDatePickerImg.performClick();
        // mDatePickerImg is a static field of MainActivity, and its tap shows the dialog read
        // here.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.updateDate(year, month - 1, day);
        // onClick with BUTTON_POSITIVE runs the date-set listener directly; dismiss then closes
        // the dialog.
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE); // what the set button runs
        dialog.dismiss();
        rec.scrollBy(0, 3000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> values(List<String> keys, String... without) {
        List<String> values = new ArrayList<>();
        // Keeps menu order and maps each key not listed in without to "k" plus the key.
        for (String key : keys)
            if (!Arrays.asList(without).contains(key)) values.add("k" + key);
        return values;
    }

    private static List<String> titles(RecyclerView rec, int id) {
        List<String> titles = new ArrayList<>();
        // row scrolls each position into place, so rows beyond the screen are read too.
        for (int i = 0; i < count(rec); i++) titles.add(text(row(rec, i), id));
        return titles;
    }

    /** Restarts the stand-in with its data, the menu replaced by these keys (value "k" + key). */
    private void serveMenu(List<String> keys) throws Exception {
        JsonArray menu = new JsonArray();
        for (String key : keys) {
            JsonObject item = new JsonObject();
            // Each entry gets the key and the title "k" plus the key, which the tests compare
            // against.
            item.addProperty("key", key);
            item.addProperty("value", "k" + key);
            menu.add(item);
        }
        serve(data -> data.add("menu", menu));
    }
}
