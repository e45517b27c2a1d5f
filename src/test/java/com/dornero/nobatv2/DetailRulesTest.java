package com.dornero.nobatv2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornero.nobatv2.activities.ImageViewActivity;
import com.dornero.nobatv2.activities.MainActivity;
import com.dornero.nobatv2.activities.NewsDetailActivity;
import com.dornero.nobatv2.activities.RashifalDetailActivity;
import com.dornero.nobatv2.activities.SangatNewsDetailActivity;
import com.dornero.nobatv2.activities.WeeklyFeatureNewsDetailActivity;
import com.dornero.nobatv2.app.Constants;
import com.dornero.nobatv2.fragments.WeeklyFeaturesFragment;
import com.dornero.nobatv2.helper.DatabaseHelper;
import com.dornero.nobatv2.models.HelperData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules the detail and bookmark jobs rest on: shared links, the image slider, the bookmark table. */
public class DetailRulesTest extends NewsApiTest {

    /** A shared news link: one "=" names the news; more than one marks a shared open; none is an error, also without extras. */
    @Test
    public void newsLinks() {
        // Only created, so a MainActivity exists and back from a link-opened news detail starts
        // nothing.
        Robolectric.buildActivity(MainActivity.class).create(); // the app is running

        // "id=104#top" has one "=", which names news 104. The text after "#" does not stop the id
        // being read.
        NewsDetailActivity one = open(NewsDetailActivity.class, "https://news-portal.example/news.php?id=104#top");
        TextView title = one.findViewById(R.id.txt_news_title);
        waitUntil("news 104", () -> title.getText().toString().equals("શહેરમાં પાણી વિતરણનો નવો સમય"));
        one.onBackPressed();
        assertTrue(one.isFinishing());
        assertNull("back returns to the running MainActivity", shadowOf(app()).getNextStartedActivity());

        // "id=104#share=1" has two "=", which marks a shared open: the news loads and 11 related
        // news are listed.
        NewsDetailActivity more = open(NewsDetailActivity.class, "https://news-portal.example/news.php?id=104#share=1");
        TextView sharedTitle = more.findViewById(R.id.txt_news_title);
        waitUntil("shared news 104", () -> sharedTitle.getText().toString().equals("શહેરમાં પાણી વિતરણનો નવો સમય"));
        RecyclerView related = more.findViewById(R.id.rec_news_list);
        waitUntil("the shared news' related news", () -> count(related) == 11);
        more.findViewById(R.id.ll_weekly_features).performClick();
        Intent home = nextStarted(MainActivity.class);
        // The bottom bar stores the requested fragment in Constants.NEW_FRAGMENT_REQUEST, and the
        // new MainActivity places it.
        assertTrue(Constants.NEW_FRAGMENT_REQUEST instanceof WeeklyFeaturesFragment);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        waitUntil("weekly features in the new MainActivity", () -> inner(main) instanceof WeeklyFeaturesFragment);

        // A link with no "=" and no browser extra still ends in the error alert.
        open(NewsDetailActivity.class, "https://news-portal.example/news/104", false);
        assertError();
    }

    /** Links of the other detail screens, also from apps that add no extras: sangat and weekly take the id after the only "="; a rashifal link opens its sign, lit in the strip. */
    @Test
    public void otherDetailLinks() {
        Robolectric.buildActivity(MainActivity.class).create(); // the app is running
        // With no extras, a sangat link still opens: the id after the only "=" is 703.
        SangatNewsDetailActivity sangat = open(SangatNewsDetailActivity.class, "https://news-portal.example/sangat.php?id=703", false);
        TextView sangatTitle = sangat.findViewById(R.id.txt_news_title);
        waitUntil("sangat 703", () -> sangatTitle.getText().toString().equals("ચકલીનો માળો"));
        // No "=" is an error, even from a browser.
        open(SangatNewsDetailActivity.class, "https://news-portal.example/sangat/703");
        assertError();

        WeeklyFeatureNewsDetailActivity weekly = open(WeeklyFeatureNewsDetailActivity.class, "https://news-portal.example/weekly.php?id=803", false);
        TextView weeklyTitle = weekly.findViewById(R.id.txt_news_title);
        waitUntil("weekly 803", () -> weeklyTitle.getText().toString().equals("તુલસી: ઘરઆંગણાની ઔષધિ"));
        // "&x=1" adds a second "=". Unlike a news link, a weekly link then counts as an error.
        open(WeeklyFeatureNewsDetailActivity.class, "https://news-portal.example/weekly.php?id=803&x=1");
        assertError();

        RashifalDetailActivity rashifal = open(RashifalDetailActivity.class, "https://news-portal.example/rashifal.php?id=5", false);
        TextView sign = rashifal.findViewById(R.id.txt_zodiac_title);
        RecyclerView strip = rashifal.findViewById(R.id.rec_category_list);
        // The strip holds all 12 signs. Sign id 5 is row 4, so row index is id minus 1.
        waitUntil("sign 5", () -> sign.getText().toString().equals("સિંહ (મ, ટ)") && count(strip) == 12);
        // The selected sign's title is lit in 0xFFCD1A16, and the others stay 0xFF333333.
        assertEquals(0xFFCD1A16, ((ColorDrawable) row(strip, 4).findViewById(R.id.txt_menu_title).getBackground()).getColor());
        assertEquals(0xFF333333, ((ColorDrawable) row(strip, 0).findViewById(R.id.txt_menu_title).getBackground()).getColor());
        rashifal.onBackPressed();
        nextStarted(MainActivity.class); // a link open returns to a new start, even with the app running
    }

    /** A news with slider images, handed to the running detail screen, shows the slider; a tap opens the main image. */
    @Test
    public void sliderImages() {
        Intent fromList = new Intent(app(), NewsDetailActivity.class).putExtra("news_id", "110").putExtra("seleted_menu", "category");
        // The screen starts on 104 and is then handed the intent for 110. The slider must show
        // 110's images after that new intent.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, new Intent(fromList).putExtra("news_id", "104"))
                .setup().newIntent(fromList).get();
        View slider = detail.findViewById(R.id.imageSlider);
        waitUntil("slider", slider::isShown);
        slider.performClick();
        assertEquals("https://news-site.example/uploads/n110.png", nextStarted(ImageViewActivity.class).getStringExtra("IMAGE_URL"));
    }

    /** Under a date filter, related news that come back empty on refresh clear the related list. */
    @Test
    public void relatedNewsEmptied() throws Exception {
        Intent fromList = new Intent(app(), NewsDetailActivity.class).putExtra("news_id", "302").putExtra("seleted_menu", "category");
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, fromList).setup().get();
        RecyclerView related = detail.findViewById(R.id.rec_news_list);
        // News 302's related list holds only news 301.
        waitUntil("news 301 related", () -> count(related) == 1);
        // With 301 removed, the server's related reply for the filtered date comes back empty.
        serve(data -> data.getAsJsonArray("news").asList().removeIf(news -> news.getAsJsonObject().get("id").getAsString().equals("301")));
        Constants.selectedDate = "2024-11-15";
        detail.onRefresh();
        // The old row must be cleared, not kept, when the refreshed list is empty.
        waitUntil("the related list emptied", () -> count(related) == 0);
    }

    /** A bookmark is found and removed by its news id together with its category. */
    @Test
    public void bookmarkKeys() {
        DatabaseHelper bookmarks = new DatabaseHelper(app());
        HelperData saved = new HelperData();
        saved.setNewsId(701);
        saved.setCategory("sangat");
        saved.setTitle("t");
        saved.setDescription("d");
        saved.setDate("2024-11-15");
        bookmarks.saveNewsAsBookmark(saved);

        assertTrue(bookmarks.isNewsBookmarked("701", "sangat"));
        assertFalse(bookmarks.isNewsBookmarked("701", "news"));
        // Deleting with another category leaves the bookmark in place, so one row remains.
        bookmarks.deleteBookmark("701", "weekly_feature");
        assertEquals(1, bookmarks.getAllBookmarks().size());
        bookmarks.deleteBookmark("701", "sangat");
        assertEquals(0, bookmarks.getAllBookmarks().size());
        bookmarks.close();
    }

    /** The screen opened by a link as the host hands it: a VIEW intent, with the extras a browser adds. */
    private static <T extends Activity> T open(Class<T> screen, String link) {
        return open(screen, link, true);
    }

    /** The same, handed by an app that adds no extras unless it is a browser. */
    private static <T extends Activity> T open(Class<T> screen, String link, boolean browser) {
        // The intent is matched first by the manifest's filters, and only then pinned to the
        // screen with setClass.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
                .setPackage(app().getPackageName());
        // This is the extra a browser adds to the links it opens. Some screens behave differently
        // without it.
        if (browser) intent.putExtra("com.android.browser.application_id", "com.android.chrome");
        assertEquals("the manifest routes the link", screen.getName(),
                app().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(screen, intent.setClass(app(), screen)).setup().get();
    }

    private static void assertError() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // This takes the most recent alert, so each check must come after the screen that should
        // raise it.
        assertTrue(alert.isShowing());
        assertEquals(app().getString(R.string.err_something_wrong), shadowOf(alert).getMessage().toString());
        // Dismissed so that this alert is not still showing when later screens are checked.
        alert.dismiss();
    }
}
