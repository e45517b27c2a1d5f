/*
 * Drives the app's sections from MainActivity: the rashifal tile in the home grid, the sangat tab,
 * weekly features, and the drawer's photo news. Each test clicks through rows with inherited
 * helpers such as list(), row() and nextStarted(), then builds the target activity itself from the
 * captured intent, since Robolectric records started activities instead of launching them. serve()
 * changes the server's data before a refresh to check empty or altered replies, and serve() with
 * an empty lambda gives the data back unchanged. bookmarkOnAndOff() checks a detail screen's
 * bookmark toggle against the database, and page() finds a pager page by its title.
 */
package com.dornero.nobatv2;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.dornero.nobatv2.activities.ImageViewActivity;
import com.dornero.nobatv2.activities.MainActivity;
import com.dornero.nobatv2.activities.PhotoNewsActivity;
import com.dornero.nobatv2.activities.RashifalDetailActivity;
import com.dornero.nobatv2.activities.SangatNewsDetailActivity;
import com.dornero.nobatv2.activities.WeeklyFeatureNewsDetailActivity;
import com.dornero.nobatv2.app.Constants;
import com.dornero.nobatv2.fragments.CategoriesFragment;
import com.dornero.nobatv2.fragments.RashifalFragment;
import com.dornero.nobatv2.fragments.SangatCategoryFragment;
import com.dornero.nobatv2.fragments.SangatNewsFragment;
import com.dornero.nobatv2.fragments.WeeklyFeatureNewsFragment;
import com.dornero.nobatv2.fragments.WeeklyFeaturesFragment;
import com.dornero.nobatv2.helper.DatabaseHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rashifal, sangat, weekly features and photo news, reached from MainActivity's start. */
public class SectionsTest extends NewsApiTest {

    /** The grid's rashifal tile, the signs and panchang, a sign's detail, then another sign from its strip. */
    @Test
    public void rashifal() throws Exception {
        MainActivity main = start();
        // The home tab shows the categories grid, expected with 14 tiles.
        main.findViewById(R.id.ll_home).performClick();
        RecyclerView grid = list(main, CategoriesFragment.class, R.id.rec_categories, 14);
        row(grid, 6).performClick(); // 2, 9, 19, 28, 31, 38, rashi_fal
        // The rashifal screen lists 12 signs; its panchang text is waited for separately.
        RecyclerView signs = list(main, RashifalFragment.class, R.id.rec_rashifal_category, 12);
        TextView born = main.findViewById(R.id.panchang_born_txt);
        waitUntil("panchang", () -> born.getText().toString().contains("નવી તકો મળશે"));
        assertTrue(texts(signs).contains("મિથુન \n(ક, છ, ઘ)"));

        // The third row (index 2) opens sign id "3" and sets Constants.selectedRashifalItem to 2.
        row(signs, 2).performClick();
        Intent toDetail = nextStarted(RashifalDetailActivity.class);
        assertEquals("3", toDetail.getStringExtra("news_id"));
        // selectedRashifalItem is static, so it stays set across screens and tests.
        assertEquals(2, Constants.selectedRashifalItem);

        RashifalDetailActivity detail = Robolectric.buildActivity(RashifalDetailActivity.class, toDetail).setup().get();
        TextView sign = detail.findViewById(R.id.txt_zodiac_title);
        waitUntil("sign 3", () -> sign.getText().toString().equals("મિથુન (ક, છ, ઘ)"));
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("નાણાંકીય બાબતોમાં સાવચેતી રાખવી.") && shown.contains("ઘરમાં શુભ પ્રસંગની તૈયારી થશે."));
        RecyclerView strip = detail.findViewById(R.id.rec_category_list);
        // The detail's strip offers all 12 signs for switching in place.
        assertEquals(12, strip.getAdapter().getItemCount());

        // Tapping the first sign's title reloads this detail for sign id 1, and the selection
        // becomes 0.
        row(strip, 0).findViewById(R.id.txt_menu_title).performClick();
        waitUntil("sign 1", () -> sign.getText().toString().equals("મેષ (અ, લ, ઈ)"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("આ સપ્તાહે નોકરીમાં પ્રગતિના સંકેત છે."));
        assertEquals(0, Constants.selectedRashifalItem);

        // A day without panchang hides its cards; a refresh that has it shows them again.
        RashifalFragment rashifal = (RashifalFragment) inner(main);
        // The card is looked up once, before both refreshes, and checked through that view.
        View card = rashifal.getView().findViewById(R.id.panchang_born_card_view);
        // An empty panchang array stands for a day without panchang.
        serve(data -> data.add("panchang", new JsonArray()));
        rashifal.onRefresh();
        waitUntil("no panchang", () -> !card.isShown());
        // An empty lambda serves the data unchanged, so the refresh brings panchang back.
        serve(data -> { });
        rashifal.onRefresh();
        // Both the born card and the tomorrow card must show again.
        waitUntil("panchang again", () -> card.isShown() && rashifal.getView().findViewById(R.id.panchang_tommorowcard_view).isShown());
    }

    /** The sangat tab, a category's news, its detail with bookmark and share. */
    @Test
    public void sangat() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.ll_sangat).performClick();
        // The sangat tab's category grid is expected with 12 rows.
        RecyclerView categories = list(main, SangatCategoryFragment.class, R.id.rec_sangat, 12);
        // A refresh answered with no categories keeps the grid and stops the spinner.
        serve(data -> data.add("sangat_categories", new JsonArray()));
        ((SangatCategoryFragment) inner(main)).onRefresh();
        // An empty refresh must still stop the SwipeRefreshLayout spinner.
        waitUntil("the empty refresh", () -> !((SwipeRefreshLayout) inner(main).getView().findViewById(R.id.sw_refresh)).isRefreshing());
        // The grid kept its rows, so the first category can still be clicked.
        row(categories, 0).performClick();
        RecyclerView news = list(main, SangatNewsFragment.class, R.id.rec_sangat_news_list, 2);
        assertEquals(2, news.getAdapter().getItemCount());
        assertTrue(texts(news).contains("દિવાળીની યાદો"));
        row(news, 0).performClick();
        Intent toDetail = nextStarted(SangatNewsDetailActivity.class);
        // The first sangat news opens its detail with news_id "701".
        assertEquals("701", toDetail.getStringExtra("news_id"));

        SangatNewsDetailActivity detail = Robolectric.buildActivity(SangatNewsDetailActivity.class, toDetail).setup().get();
        ImageView mark = detail.findViewById(R.id.img_bookmarks);
        // The bookmark icon's tag stays null until the detail has loaded.
        waitUntil("sangat 701", () -> mark.getTag() != null);
        String shown = texts(detail.getWindow().getDecorView());
        // Screen text order: section title, headline, then the date.
        assertTrue(shown, shown.startsWith("નોબતની સોગાત\nદિવાળીની યાદો\n15 Nov, 2024\n"));
        assertTrue(shared(detail).contains("https://news-portal.example/sangat.php?id=701"));
        bookmarkOnAndOff(mark, "701", "sangat");
    }

    /** A sangat news without image name shows no picture in a row that showed one before. */
    @Test
    public void sangatNewsWithoutImageShowsNoPicture() throws Exception {
        // Appends 30 copies of the first sangat item with ids "90" to "929"; copies 0 to 19 get
        // image names s0.png to s19.png, the last 10 an empty name.
        serve(data -> {
            JsonArray sangat = data.getAsJsonArray("sangat");
            for (int i = 0; i < 30; i++) {
                JsonObject item = sangat.get(0).getAsJsonObject().deepCopy();
                item.addProperty("id", "9" + i);
                item.addProperty("image", i < 20 ? "s" + i + ".png" : "");
                sangat.add(item);
            }
        });
        MainActivity main = start();
        main.findViewById(R.id.ll_sangat).performClick();
        row(list(main, SangatCategoryFragment.class, R.id.rec_sangat, 12), 0).performClick();
        // Two original items plus 30 copies give 32 rows.
        RecyclerView news = list(main, SangatNewsFragment.class, R.id.rec_sangat_news_list, 32);
        // Row 21 is copy 19 (the copies start at index 2) with "s19.png"; row 31 is copy 29 with
        // no name, so its drawable must be null.
        assertTrue(((ImageView) row(news, 21).findViewById(R.id.img_news)).getDrawable() != null);
        assertNull(((ImageView) row(news, 31).findViewById(R.id.img_news)).getDrawable());
    }

    /** The weekly features tab, a feature's news, its detail with bookmark and share. */
    @Test
    public void weeklyFeatures() {
        MainActivity main = start();
        main.findViewById(R.id.ll_weekly_features).performClick();
        // Weekly features reuse the rec_sangat id and are expected with 8 features.
        row(list(main, WeeklyFeaturesFragment.class, R.id.rec_sangat, 8), 0).performClick();
        RecyclerView news = list(main, WeeklyFeatureNewsFragment.class, R.id.rec_sangat_news_list, 2);
        assertEquals(2, news.getAdapter().getItemCount());
        assertTrue(texts(news).contains("Exports through the port rise"));
        row(news, 0).performClick();
        Intent toDetail = nextStarted(WeeklyFeatureNewsDetailActivity.class);
        // The first feature news opens its detail with news_id "801".
        assertEquals("801", toDetail.getStringExtra("news_id"));

        WeeklyFeatureNewsDetailActivity detail = Robolectric.buildActivity(WeeklyFeatureNewsDetailActivity.class, toDetail).setup().get();
        ImageView mark = detail.findViewById(R.id.img_bookmarks);
        waitUntil("weekly 801", () -> mark.getTag() != null);
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("ઉદ્યોગ દર્પણ\nનાના ઉદ્યોગો માટે નવી લોન યોજના\n14 Nov, 2024\n"));
        assertTrue(shared(detail).contains("https://news-portal.example/weekly.php?id=801"));
        // Weekly bookmarks are stored under the category "weekly_feature".
        bookmarkOnAndOff(mark, "801", "weekly_feature");

        // Back from the feature's news list must return to the feature grid and not finish
        // MainActivity.
        main.getOnBackPressedDispatcher().onBackPressed();
        list(main, WeeklyFeaturesFragment.class, R.id.rec_sangat, 8);
        assertTrue("back shows the feature grid again", inner(main) instanceof WeeklyFeaturesFragment);
        assertFalse(main.isFinishing());
    }

    /** The drawer's photo news: the pager, next and previous, a page's image opens the viewer. */
    @Test
    public void photoNews() {
        MainActivity main = start();
        // The drawer's photo news entry starts PhotoNewsActivity with NEWS_TYPE "photo", where the
        // cartoon push used "cartoon".
        main.findViewById(R.id.txt_photo_samachar).performClick();
        Intent toPhotos = nextStarted(PhotoNewsActivity.class);
        assertEquals("photo", toPhotos.getStringExtra("NEWS_TYPE"));

        PhotoNewsActivity photos = Robolectric.buildActivity(PhotoNewsActivity.class, toPhotos).setup().get();
        ViewPager pager = photos.findViewById(R.id.news_pager);
        // The pager gets its adapter only once the photos have loaded.
        waitUntil("photo pages", () -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(photos.getString(R.string.txt_photo_samachar), ((TextView) photos.findViewById(R.id.txt_title)).getText().toString());
        // With pages present the next and previous bar shows and the no-news text is hidden.
        assertTrue(photos.findViewById(R.id.rl_next_previous).isShown());
        assertFalse(photos.findViewById(R.id.txt_no_news).isShown());

        photos.findViewById(R.id.img_next).performClick();
        assertEquals(1, pager.getCurrentItem());
        // With 2 pages, next on index 1 leaves the pager at 1.
        photos.findViewById(R.id.img_next).performClick();
        assertEquals("stays on the last page", 1, pager.getCurrentItem());
        photos.findViewById(R.id.img_previous).performClick();
        assertEquals(0, pager.getCurrentItem());

        // Pages are found by title, since the pager's child order need not follow page positions.
        page(pager, "તળાવ કિનારે સાંજ").findViewById(R.id.img_news).performClick();
        assertEquals("https://news-portal.example/uploads/photo601.png",
                nextStarted(ImageViewActivity.class).getStringExtra("IMAGE_URL"));
    }

    /**
     * Starts from "0" (not saved). The first click is waited for until the tag turns "1" and the
     * row exists in the database; the second click is checked at once, tag "0" and the row gone.
     * The helper opens its own DatabaseHelper and closes it at the end.
     */
    private static void bookmarkOnAndOff(ImageView mark, String id, String category) {
        DatabaseHelper bookmarks = new DatabaseHelper(app());
        assertEquals("0", mark.getTag());
        mark.performClick();
        waitUntil("bookmark saved", () -> "1".equals(mark.getTag()));
        assertTrue(bookmarks.isNewsBookmarked(id, category));
        mark.performClick();
        assertEquals("0", mark.getTag());
        assertFalse(bookmarks.isNewsBookmarked(id, category));
        bookmarks.close();
    }

    private static View page(ViewGroup pager, String title) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Only pages the ViewPager has currently created are children; others cannot be found.
            TextView shown = pager.getChildAt(i).findViewById(R.id.txt_news_title);
            if (shown != null && shown.getText().toString().equals(title)) return pager.getChildAt(i);
        }
        // No created page carries the title, so the test fails with it named.
        throw new AssertionError("no page " + title);
    }
}
