/*
 * Drives the news detail and bookmark screens under Robolectric with the intents the app itself
 * produces, against the server and helpers of the NewsApiTest base. newsDetail reaches the detail
 * from a daily news row and checks the related list, banner, image, share, bookmark toggle,
 * refresh and bottom bar. bookmarks saves two news through their detail screens, then opens and
 * removes each from the bookmark list until the empty state shows. The bookmark database outlives
 * each activity within a test, and the opening screen is paused and resumed to mirror leaving it
 * and coming back.
 */
package com.dornero.nobatv2;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dornero.nobatv2.activities.BookmarkDetailActivity;
import com.dornero.nobatv2.activities.BookmarksListActivity;
import com.dornero.nobatv2.activities.ImageViewActivity;
import com.dornero.nobatv2.activities.MainActivity;
import com.dornero.nobatv2.activities.NewsDetailActivity;
import com.dornero.nobatv2.app.Constants;
import com.dornero.nobatv2.fragments.DailyNewsFragment;
import com.dornero.nobatv2.fragments.SangatCategoryFragment;
import com.dornero.nobatv2.helper.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news detail and the bookmarks, from the intents the app hands these screens. */
public class DetailScreensTest extends NewsApiTest {

    /** A news row's tap opens the detail; its related news, banner, image, share, bookmark, refresh and bottom bar. */
    @Test
    public void newsDetail() {
        // setup runs create, start and resume, so the daily news request is already sent.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView news = list(main.get(), DailyNewsFragment.class, R.id.rec_news_list, 3);
        // Row 2 is chosen because rows 0 and 1 are the ad and the breaking item.
        row(news, 2).performClick(); // 0: ad, 1: the breaking item, 2: news 111
        Intent toDetail = nextStarted(NewsDetailActivity.class);
        assertEquals("111", toDetail.getStringExtra("news_id"));
        // Pausing leaves MainActivity running but in the background, as it is when the detail is
        // on top; this is what lets the bottom bar later return to it without a new start.
        main.pause();

        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, toDetail).setup().get();
        RecyclerView related = detail.findViewById(R.id.rec_news_list);
        View banner = detail.findViewById(R.id.banner_image);
        waitUntil("related news and banner", () -> related.getAdapter() != null && banner.isShown());
        // News 111 is in category 2, so it is left out of its own related list.
        assertEquals("the other 11 news of category 2", 11, related.getAdapter().getItemCount());
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("રસ્તાના સમારકામનું કામ શરૂ\n15 Nov, 2024\n"));
        assertTrue(shown, shown.contains("વાહનચાલકોને વૈકલ્પિક માર્ગ લેવા વિનંતી."));

        // Row 1 is used because row 0 opens nothing.
        row(related, 1).performClick(); // 0 is the "Breaking News" item, which opens nothing
        assertEquals("110", nextStarted(NewsDetailActivity.class).getStringExtra("news_id"));
        banner.performClick();
        // The banner opens an outside page, so the raw next intent is read instead of going
        // through nextStarted.
        Intent election = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, election.getAction());
        assertEquals("https://news-portal.example/election.php", election.getDataString());
        detail.findViewById(R.id.img_news).performClick();
        assertEquals("https://news-site.example/uploads/n111.png",
                nextStarted(ImageViewActivity.class).getStringExtra("IMAGE_URL"));
        assertTrue(shared(detail).contains("https://news-portal.example/news.php?id=111"));

        // The tag mirrors the bookmark state: "1" when saved, "0" when not.
        ImageView mark = detail.findViewById(R.id.img_bookmarks);
        DatabaseHelper bookmarks = new DatabaseHelper(app());
        mark.performClick();
        // Saving is waited for, while the removal below is checked right away.
        waitUntil("bookmark saved", () -> "1".equals(mark.getTag()));
        assertTrue(bookmarks.isNewsBookmarked("111", "news"));
        mark.performClick();
        assertEquals("0", mark.getTag());
        assertFalse(bookmarks.isNewsBookmarked("111", "news"));
        bookmarks.close();

        SwipeRefreshLayout refresh = detail.findViewById(R.id.sw_refresh);
        // onRefresh sets the spinner at once, and the reply clears it.
        detail.onRefresh();
        assertTrue(refresh.isRefreshing());
        waitUntil("refreshed", () -> !refresh.isRefreshing());

        // With MainActivity still running, the bar only finishes the detail and leaves a fragment
        // request for MainActivity to pick up.
        detail.findViewById(R.id.ll_sangat).performClick();
        assertTrue(detail.isFinishing());
        assertNull("MainActivity still runs, so it is not started again", shadowOf(app()).getNextStartedActivity());
        main.resume();
        waitUntil("sangat in MainActivity", () -> inner(main.get()) instanceof SangatCategoryFragment);
        // The request has been consumed by the time the sangat fragment shows.
        assertNull(Constants.NEW_FRAGMENT_REQUEST);
    }

    /** The drawer's bookmarks (empty, then the two saved news), a detail from the list, share and remove, to none. */
    @Test
    public void bookmarks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.txt_bookmarks).performClick();
        Intent toList = nextStarted(BookmarksListActivity.class);
        // Checked before anything is saved, so the empty state comes from an empty table.
        assertTrue("empty state", Robolectric.buildActivity(BookmarksListActivity.class, toList).setup().get().findViewById(R.id.txt_no_data).isShown());

        // News 101 is saved first and 104 second; the table starts empty, so their row ids are 1
        // and 2.
        for (String id : new String[]{"101", "104"}) {
            Intent fromList = new Intent(app(), NewsDetailActivity.class).putExtra("news_id", id).putExtra("seleted_menu", "category");
            ImageView mark = Robolectric.buildActivity(NewsDetailActivity.class, fromList).setup().get().findViewById(R.id.img_bookmarks);
            // Waiting for "0" makes sure the detail has loaded and checked the table before the
            // click.
            waitUntil("news " + id, () -> "0".equals(mark.getTag()));
            mark.performClick();
            waitUntil("bookmark " + id, () -> "1".equals(mark.getTag()));
        }

        ActivityController<BookmarksListActivity> list = Robolectric.buildActivity(BookmarksListActivity.class, toList).setup();
        RecyclerView saved = list.get().findViewById(R.id.rec_bookmark_list);
        waitUntil("two bookmarks", () -> count(saved) == 2);
        assertFalse(list.get().findViewById(R.id.txt_no_data).isShown());
        // Each pass taps the last row. With the list in saving order that is 104 (row id 2) first
        // and 101 (row id 1) second, which is why count(saved) equals the expected id.
        String[][] rows = {{"શહેરમાં પાણી વિતરણનો નવો સમય\n13 Nov, 2024\n", "n104.png"}, {"શહેરમાં નવા બસ સ્ટેન્ડનું લોકાર્પણ", "n101.png"}};
        for (String[] shown : rows) {
            row(saved, count(saved) - 1).performClick();
            Intent toDetail = nextStarted(BookmarkDetailActivity.class);
            assertEquals("the row id", count(saved), toDetail.getIntExtra("news_id", 0));
            // The list is paused while the detail is on top and resumed after, so it reloads from
            // the table.
            list.pause();
            BookmarkDetailActivity detail = Robolectric.buildActivity(BookmarkDetailActivity.class, toDetail).setup().get();
            String texts = texts(detail.getWindow().getDecorView());
            assertTrue(texts, texts.contains(shown[0]));
            assertTrue(detail.findViewById(R.id.img_news).isShown());
            String message = shared(detail);
            // The shared text starts with the title and ends with the image URL.
            assertTrue(message, message.startsWith(shown[0].split("\n")[0]) && message.endsWith("/uploads/" + shown[1]));
            // Removing from the bookmark detail also closes it.
            detail.findViewById(R.id.img_bookmarks).performClick();
            assertTrue(detail.isFinishing());
            list.resume();
            waitUntil("the bookmarks left", () -> count(saved) == (shown[1].equals("n101.png") ? -1 : 1));
        }
        assertTrue("empty state", list.get().findViewById(R.id.txt_no_data).isShown());
    }
}
