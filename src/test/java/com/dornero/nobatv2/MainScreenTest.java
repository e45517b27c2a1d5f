/*
 * Drives MainActivity through Robolectric against the local news API server that the base class
 * starts for each test. It checks the main screen's flows: the start-up layout and popup, the
 * category grid and strip, the four news tabs, the first news page and the drawer menu. Each test
 * first waits in start for the inner screen and every start-up reply. It then clicks views and
 * idles the main looper so fragment transactions commit, and uses waitUntil wherever a network
 * reply must arrive. Selection is kept in static fields of Constants and MainActivity, which the
 * base class resets before each test.
 */
package com.dornero.nobatv2;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.dornero.nobatv2.activities.BookmarksListActivity;
import com.dornero.nobatv2.activities.MainActivity;
import com.dornero.nobatv2.activities.PhotoNewsActivity;
import com.dornero.nobatv2.activities.WebViewActivity;
import com.dornero.nobatv2.app.Constants;
import com.dornero.nobatv2.fragments.CategoriesFragment;
import com.dornero.nobatv2.fragments.DailyNewsFragment;
import com.dornero.nobatv2.fragments.DrawerFragment;
import com.dornero.nobatv2.fragments.MainFragment;
import com.dornero.nobatv2.fragments.RashifalFragment;
import com.dornero.nobatv2.fragments.SamacharFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen from MainActivity's start against the news API stand-in: the start, the category grid,
 * the category strip, the news tabs, the news list and the drawer.
 */
@Config(qualifiers = "w411dp-h820dp-xhdpi")
public class MainScreenTest extends NewsApiTest {

    /**
     * Casts whatever fragment holds R.id.container_body, so it fails if that container ever holds
     * another type; its view carries the home button and the category strip.
     */
    static MainFragment main(MainActivity activity) {
        return (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** The list of the news tabs' first page (DailyNewsFragment), once it has rows. */
    static RecyclerView dailyNews(MainActivity activity) {
        // Asks for only one row, so the list may still be filling; callers that need the full page
        // wait on or assert the count themselves.
        return list(activity, DailyNewsFragment.class, R.id.rec_news_list, 1);
    }

    /**
     * Runs the main-looper tasks due now, which is enough for fragment transactions posted by
     * clicks; unlike waitUntil it never sleeps for a network reply.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startPlacesMenuMainFragmentDrawerNewsTabsAndPopup() {
        // The controller is kept rather than calling start() so the same activity can be paused
        // and resumed at the end.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = start(controller);
        FragmentManager fm = activity.getSupportFragmentManager();

        // menuListDatas is static and cleared before each test, so 17 counts only the menu loaded
        // by this start.
        assertEquals(17, MainActivity.menuListDatas.size());
        assertTrue(fm.findFragmentById(R.id.fragment_navigation_drawer) instanceof DrawerFragment);
        assertTrue(inner(activity) instanceof SamacharFragment);
        // texts keeps only shown, non-empty TextViews, so the check is on what the bar displays;
        // the joined text doubles as the failure message.
        String bar = texts(main(activity).getView());
        for (int id : new int[]{R.string.txt_home, R.string.txt_mukhya_samachar, R.string.txt_weekly_features, R.string.txt_sangat})
            assertTrue(bar, bar.contains(activity.getString(id)));
        // The popup is added after start returns, so a single idle is not enough and the manager
        // is polled by tag.
        waitUntil("the competition popup", () -> fm.findFragmentByTag("Popup Fragment") != null);

        // A detail screen hands an inner screen back before it finishes; MainActivity shows it on resume.
        Constants.NEW_FRAGMENT_REQUEST = new CategoriesFragment();
        controller.pause().resume();
        // The idle lets the replace transaction from onResume commit; the null check afterwards
        // shows the request is taken once, so a later resume would not swap the screen again.
        idle();
        assertTrue(inner(activity) instanceof CategoriesFragment);
        assertNull(Constants.NEW_FRAGMENT_REQUEST);
    }

    @Test
    public void categoryGridRoutesByKeyRefreshesAndExitsOnSecondBack() throws Exception {
        MainActivity activity = start();
        // ll_home replaces the inner screen with the category grid; the idle commits that before
        // the cast.
        main(activity).getView().findViewById(R.id.ll_home).performClick();
        idle();
        CategoriesFragment grid = (CategoriesFragment) inner(activity);
        RecyclerView rec = grid.getView().findViewById(R.id.rec_categories);
        // Fourteen rows: the grid's share of the menu plus a cartoon row at the end, which is row
        // 13.
        waitUntil("the grid", () -> count(rec) == 14);

        View cartoon = row(rec, 13);
        assertEquals(activity.getString(R.string.txt_cartoon_corner), text(cartoon, R.id.txt_title));
        cartoon.performClick();
        // The click starts the activity synchronously, so the intent can be read without idling.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoNewsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cartoon", next.getStringExtra("NEWS_TYPE"));

        SwipeRefreshLayout refresh = grid.getView().findViewById(R.id.sw_refresh);
        // Calls onRefresh directly instead of a pull; the grid must end with the same 14 rows, not
        // append a second copy.
        grid.onRefresh();
        waitUntil("the refresh", () -> !refresh.isRefreshing());
        assertEquals(14, count(rec));

        View health = row(rec, 2);
        assertEquals("આરોગ્ય", text(health, R.id.txt_title));
        // Row 2 is key 19: the click must open a DailyNewsFragment whose news_key argument is
        // "19".
        health.performClick();
        idle();
        assertTrue(inner(activity) instanceof DailyNewsFragment);
        assertEquals("19", inner(activity).getArguments().getString("news_key"));
        // The strip above the list marks the chosen category.
        RecyclerView strip = main(activity).getView().findViewById(R.id.rec_category_list);
        TextView chosen = row(strip, Constants.selectedItem).findViewById(R.id.txt_menu_title);
        assertEquals("આરોગ્ય", chosen.getText().toString());
        // The chosen strip row gets the background 0xFFCD1A16, while unchosen rows keep another
        // color.
        assertEquals(0xFFCD1A16, ((ColorDrawable) chosen.getBackground()).getColor());
        // Grid row 9 (key 45) follows weekly_featurs and sangat, which the strip leaves out.
        main(activity).getView().findViewById(R.id.ll_home).performClick();
        idle();
        RecyclerView again = inner(activity).getView().findViewById(R.id.rec_categories);
        waitUntil("the grid", () -> count(again) == 14);
        // Grid row 9 sits two places further on than key 45's strip row, so selectedItem must be
        // converted to a strip index for the next lookup to find the right title.
        row(again, 9).performClick();
        idle();
        assertEquals("વીડિયો સમાચાર", text(row(strip, Constants.selectedItem), R.id.txt_menu_title));

        main(activity).getView().findViewById(R.id.ll_home).performClick();
        idle();
        // The grid's view is captured before serve so the wait keeps watching this grid's spinner.
        View gridView = inner(activity).getView();
        // A refresh answered with no categories keeps the grid and stops the spinner.
        serve(data -> data.add("menu", new JsonArray()));
        ((CategoriesFragment) inner(activity)).onRefresh();
        waitUntil("the empty refresh", () -> !((SwipeRefreshLayout) gridView.findViewById(R.id.sw_refresh)).isRefreshing());
        // Both key events go to the grid's root view: the first leaves the activity running, the
        // second finishes it.
        gridView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        gridView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void categoryStripHighlightsTheTapAndSwapsTheInnerScreen() {
        MainActivity activity = start();
        RecyclerView strip = main(activity).getView().findViewById(R.id.rec_category_list);
        // The strip is already visible at start, with the tabs' screen inside.
        assertEquals(View.VISIBLE, strip.getVisibility());

        TextView health = row(strip, 2).findViewById(R.id.txt_menu_title);
        assertEquals("આરોગ્ય", health.getText().toString());
        // The click goes to the title view itself; the idle commits the replacement of the inner
        // screen.
        health.performClick();
        idle();
        // The tap stores both the strip position (2) and its menu key ("19").
        assertEquals(2, Constants.selectedItem);
        assertEquals("19", Constants.selectedKey);
        assertEquals(0xFFCD1A16, ((ColorDrawable) row(strip, 2).findViewById(R.id.txt_menu_title).getBackground()).getColor());
        // Row 0 was the selection reset before the test, so its other color shows the old
        // highlight is cleared.
        assertEquals(0xFF333333, ((ColorDrawable) row(strip, 0).findViewById(R.id.txt_menu_title).getBackground()).getColor());
        assertTrue(inner(activity) instanceof DailyNewsFragment);
        RecyclerView news = inner(activity).getView().findViewById(R.id.rec_news_list);
        // Three rows are a banner at row 0 plus two news, since banners take every row whose
        // position divides by five; row 1 is therefore the first news.
        waitUntil("key 19's news", () -> count(news) == 3);
        assertEquals("Free eye camp on Sunday", text(row(news, 1), R.id.txt_news_title));

        // Strip row 6 opens a RashifalFragment, not a news list, so the strip picks the screen per
        // entry.
        row(strip, 6).findViewById(R.id.txt_menu_title).performClick();
        idle();
        assertTrue(inner(activity) instanceof RashifalFragment);
    }

    @Test
    public void newsTabsShowDailyTopReadAndSharedOrders() {
        MainActivity activity = start();
        SamacharFragment tabsScreen = (SamacharFragment) inner(activity);
        TabLayout tabs = tabsScreen.getView().findViewById(R.id.tabs);
        ViewPager pager = tabsScreen.getView().findViewById(R.id.viewpager);
        assertEquals(4, tabs.getTabCount());
        assertEquals(4, pager.getAdapter().getCount());
        // Waits for the daily page's list before switching tabs; the returned list is not needed.
        dailyNews(activity);

        // Index 0 is unused because the loop starts at tab 1; the daily tab is covered by
        // dailyNews.
        String[] firstTitles = {null, "Breaking News", "બજારમાં શાકભાજીના ભાવ ઘટ્યા", "Rain expected over the weekend"};
        for (int tab = 1; tab < 4; tab++) {
            tabs.getTabAt(tab).view.performClick();
            idle();
            assertEquals(tab, pager.getCurrentItem());
            // For a position whose page already exists, instantiateItem returns that page, so this
            // yields the live fragment rather than a new one.
            Fragment page = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, tab);
            // Each tab's first page is 16 rows: 12 news plus banners at rows 0, 5, 10 and 15.
            RecyclerView rec = list(activity, page.getClass(), R.id.rec_news_list, 16);
            assertEquals(16, count(rec));
            assertEquals(firstTitles[tab], text(row(rec, 1), R.id.txt_news_title));
            SwipeRefreshLayout refresh = page.getView().findViewById(R.id.sw_refresh);
            // Setting the spinner on first means the wait proves the page turns it off itself, and
            // the count shows the refresh replaced its rows.
            refresh.setRefreshing(true); // a pull
            ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
            waitUntil("the tab's first page again", () -> !refresh.isRefreshing() && count(rec) == 16);
        }
        assertEquals("MOST SHARED", tabs.getTabAt(3).getText().toString());
        // After the last tab the bar's date picker icon stays INVISIBLE.
        assertEquals(View.INVISIBLE, MainActivity.mDatePickerImg.getVisibility());

        // The pages go with the tabs' screen when home replaces it.
        main(activity).getView().findViewById(R.id.ll_home).performClick();
        idle();
        // No fragment left in the activity's manager may carry the pager's id, so home must remove
        // the pages along with the tabs' screen.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            assertFalse(f.toString(), f.getId() == R.id.viewpager);
    }

    @Test
    public void newsListShowsBreakingStripOpensDetailPagesAndRefreshes() {
        MainActivity activity = start();
        RecyclerView rec = dailyNews(activity);
        // FragmentManager.findFragment walks up from the view to the fragment that owns it.
        DailyNewsFragment news = FragmentManager.findFragment(rec);
        assertEquals(16, count(rec));

        View breaking = row(rec, 1);
        // Row 1 shows the breaking layout and hides the normal one, so one row layout serves both
        // kinds.
        assertEquals(View.VISIBLE, breaking.findViewById(R.id.ll_breaking_news).getVisibility());
        assertEquals(View.GONE, breaking.findViewById(R.id.ll_news).getVisibility());
        assertTrue(text(breaking, R.id.txt_breaking).startsWith("આજે સાંજે"));
        assertEquals("રસ્તાના સમારકામનું કામ શરૂ", text(row(rec, 2), R.id.txt_news_title));

        // The last row on screen asks for the next page; the stand-in has no more news for key 2.
        row(rec, 15);
        // The next page's reply shows only as the no-data toast, so the wait polls the latest
        // toast; the count then shows nothing was appended.
        waitUntil("the next page's answer", () -> activity.getString(R.string.msg_no_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(16, count(rec));

        // A refresh of the first page must still give 16 rows, not 32.
        news.onRefresh();
        waitUntil("the refresh", () -> !((SwipeRefreshLayout) news.getView().findViewById(R.id.sw_refresh)).isRefreshing());
        assertEquals(16, count(rec));
    }

    @Test
    public void drawerShowsFilteredMenuOpensFixedLinksAndWarnsOffline() {
        MainActivity activity = start();
        activity.findViewById(R.id.img_drawer).performClick();
        idle();
        DrawerFragment drawer = (DrawerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        View panel = drawer.getView();
        GridView menu = panel.findViewById(R.id.list_menu);
        // The adapter is set after a reply, so the wait covers it; three entries stay because the
        // drawer shows only a few keys (see NewsListRulesTest).
        waitUntil("the drawer menu", () -> menu.getAdapter() != null && menu.getChildCount() == 3);
        assertEquals("આરોગ્ય", text(menu.getChildAt(0), R.id.txt_title));

        panel.findViewById(R.id.txt_bookmarks).performClick();
        // Bookmarks and the fixed link start their activities at once; the link passes its own
        // string as the title extra.
        assertEquals(BookmarksListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        panel.findViewById(R.id.txt_jamnagar_vishe).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(activity.getString(R.string.txt_jamnagar_vishe), web.getStringExtra("title"));
        panel.findViewById(R.id.txt_home).performClick();
        idle();
        // The drawer's home entry opens the same category grid as ll_home.
        assertTrue(inner(activity) instanceof CategoriesFragment);

        menu.getChildAt(0).performClick();
        idle();
        assertTrue(inner(activity) instanceof DailyNewsFragment);
        assertEquals("19", inner(activity).getArguments().getString("news_key"));
        // The drawer's key 19 maps to strip position 2, so the drawer and strip share one
        // selection.
        assertEquals(2, Constants.selectedItem);

        // With no active network, the inner screen is still a DailyNewsFragment after the samachar
        // tap, and the alert shown carries the no-internet title.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        panel.findViewById(R.id.txt_samachar).performClick();
        idle();
        assertTrue(inner(activity) instanceof DailyNewsFragment);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(activity.getString(R.string.internet_not_connected_title), shadowOf(alert).getTitle().toString());

        menu.getChildAt(2).performClick(); // key 46, behind weekly_featurs and sangat in the menu
        idle();
        RecyclerView strip = main(activity).getView().findViewById(R.id.rec_category_list);
        // selectedItem must point to the strip row titled with key 46 even though two menu keys
        // before it are missing from the strip.
        assertEquals("વાર્ષિક લવાજમ", text(row(strip, Constants.selectedItem), R.id.txt_menu_title));
    }
}
