package com.dornero.nobatv2;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 (news detail) and 8 (bookmarks), from the intents the app hands these screens. */
public class DetailScreensTest extends NewsApiTest {

    /** Job 7: a news row's tap opens the detail; its related news, banner, image, share, bookmark, refresh and bottom bar. */
    @Test
    public void newsDetail() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView news = list(main.get(), DailyNewsFragment.class, R.id.rec_news_list, 3);
        row(news, 2).performClick(); // 0: ad, 1: the breaking item, 2: news 111
        Intent toDetail = nextStarted(NewsDetailActivity.class);
        assertEquals("111", toDetail.getStringExtra("news_id"));
        main.pause();

        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, toDetail).setup().get();
        RecyclerView related = detail.findViewById(R.id.rec_news_list);
        View banner = detail.findViewById(R.id.banner_image);
        waitUntil("related news and banner", () -> related.getAdapter() != null && banner.isShown());
        assertEquals("the other 11 news of category 2", 11, related.getAdapter().getItemCount());
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("રસ્તાના સમારકામનું કામ શરૂ\n15 Nov, 2024\n"));
        assertTrue(shown, shown.contains("વાહનચાલકોને વૈકલ્પિક માર્ગ લેવા વિનંતી."));

        row(related, 1).performClick(); // 0 is the "Breaking News" item, which opens nothing
        assertEquals("110", nextStarted(NewsDetailActivity.class).getStringExtra("news_id"));
        banner.performClick();
        Intent election = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, election.getAction());
        assertEquals("https://news-portal.example/election.php", election.getDataString());
        detail.findViewById(R.id.img_news).performClick();
        assertEquals("https://news-site.example/uploads/n111.png",
                nextStarted(ImageViewActivity.class).getStringExtra("IMAGE_URL"));
        assertTrue(shared(detail).contains("https://news-portal.example/news.php?id=111"));

        ImageView mark = detail.findViewById(R.id.img_bookmarks);
        DatabaseHelper bookmarks = new DatabaseHelper(app());
        mark.performClick();
        waitUntil("bookmark saved", () -> "1".equals(mark.getTag()));
        assertTrue(bookmarks.isNewsBookmarked("111", "news"));
        mark.performClick();
        assertEquals("0", mark.getTag());
        assertFalse(bookmarks.isNewsBookmarked("111", "news"));
        bookmarks.close();

        SwipeRefreshLayout refresh = detail.findViewById(R.id.sw_refresh);
        detail.onRefresh();
        assertTrue(refresh.isRefreshing());
        waitUntil("refreshed", () -> !refresh.isRefreshing());

        detail.findViewById(R.id.ll_sangat).performClick();
        assertTrue(detail.isFinishing());
        assertNull("MainActivity still runs, so it is not started again", shadowOf(app()).getNextStartedActivity());
        main.resume();
        waitUntil("sangat in MainActivity", () -> inner(main.get()) instanceof SangatCategoryFragment);
        assertNull(Constants.NEW_FRAGMENT_REQUEST);
    }

    /** Job 8: the drawer's bookmarks (empty, then the two saved news), a detail from the list, share and remove. */
    @Test
    public void bookmarks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.txt_bookmarks).performClick();
        Intent toList = nextStarted(BookmarksListActivity.class);
        BookmarksListActivity list = openList(toList);
        assertTrue("empty state", list.findViewById(R.id.txt_no_data).isShown());

        for (String id : new String[]{"101", "104"}) {
            Intent fromList = new Intent(app(), NewsDetailActivity.class).putExtra("news_id", id).putExtra("seleted_menu", "category");
            ImageView mark = Robolectric.buildActivity(NewsDetailActivity.class, fromList).setup().get().findViewById(R.id.img_bookmarks);
            waitUntil("news " + id, () -> "0".equals(mark.getTag()));
            mark.performClick();
            waitUntil("bookmark " + id, () -> "1".equals(mark.getTag()));
        }

        list = openList(toList);
        RecyclerView saved = list.findViewById(R.id.rec_bookmark_list);
        waitUntil("two bookmarks", () -> saved.getAdapter() != null && saved.getAdapter().getItemCount() == 2);
        assertFalse(list.findViewById(R.id.txt_no_data).isShown());
        row(saved, 1).performClick();
        Intent toDetail = nextStarted(BookmarkDetailActivity.class);
        assertEquals("the row id", 2, toDetail.getIntExtra("news_id", 0));

        BookmarkDetailActivity detail = Robolectric.buildActivity(BookmarkDetailActivity.class, toDetail).setup().get();
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("શહેરમાં પાણી વિતરણનો નવો સમય\n13 Nov, 2024\n"));
        assertTrue(detail.findViewById(R.id.img_news).isShown());
        assertTrue(shared(detail).startsWith("શહેરમાં પાણી વિતરણનો નવો સમય"));
        detail.findViewById(R.id.img_bookmarks).performClick();
        assertTrue(detail.isFinishing());

        RecyclerView left = openList(toList).findViewById(R.id.rec_bookmark_list);
        waitUntil("one bookmark left", () -> left.getAdapter() != null && left.getAdapter().getItemCount() == 1);
        assertTrue(texts(left).contains("શહેરમાં નવા બસ સ્ટેન્ડનું લોકાર્પણ"));
    }

    private static BookmarksListActivity openList(Intent intent) {
        return Robolectric.buildActivity(BookmarksListActivity.class, intent).setup().get();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next activity started, which must be of that class. */
    static Intent nextStarted(Class<?> screen) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** Taps share and returns the text of the chooser's send intent. */
    static String shared(android.app.Activity screen) {
        screen.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    static Fragment inner(FragmentActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.container_inner_body);
    }

    /** The list of the fragment of that class once it holds at least that many rows. */
    static RecyclerView list(FragmentActivity screen, Class<? extends Fragment> type, int id, int rows) {
        RecyclerView[] found = new RecyclerView[1];
        waitUntil(type.getSimpleName() + " list", () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments())
                if (f.getClass() == type && f.getView() != null) found[0] = f.getView().findViewById(id);
            return found[0] != null && found[0].getAdapter() != null && found[0].getAdapter().getItemCount() >= rows;
        });
        return found[0];
    }

    /** The view of that row, scrolled into place and laid out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
