/*
 * Exercises the e-paper screens, the web-page screens and fragments, about us, settings and the
 * meghdhanu news fragment under Robolectric, against the server and inherited helpers of
 * NewsApiTest (start, serve, waitUntil, count, row, text, texts). Each test builds its screen from
 * an intent like the app's or from a link, then waits on the views that replies fill. The helpers
 * at the end build a link-opened EPaperActivity, find the drawer's view, tap a category strip
 * entry and read a WebView's last loaded URL through its shadow.
 */
package com.dornero.nobatv2;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dornero.nobatv2.activities.AboutUsActivity;
import com.dornero.nobatv2.activities.CalendarsActivity;
import com.dornero.nobatv2.activities.EPaperActivity;
import com.dornero.nobatv2.activities.MainActivity;
import com.dornero.nobatv2.activities.ReadEpaperActivity;
import com.dornero.nobatv2.activities.SettingActivity;
import com.dornero.nobatv2.activities.VideosActivity;
import com.dornero.nobatv2.activities.WebViewActivity;
import com.dornero.nobatv2.fragments.MeghDhanuFragment;
import com.dornero.nobatv2.fragments.MeghdhanuNewsFragment;
import com.dornero.nobatv2.fragments.VideoNewsFragment;
import com.dornero.nobatv2.models.NewsListData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The e-paper, web pages, about us, settings, meghdhanu news, and the e-paper link rule. */
public class EPaperAndWebTest extends NewsApiTest {

    /**
     * Builds an absolute URL on the local server's port, matching the media URLs the app is
     * expected to use, such as the pdf link.
     */
    private String media(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    @Test
    public void ePaperPagesOtherDateShareAndPdfThenPageViewer() {
        // TYPE picks the e-paper listing, and TITLE becomes the header text checked below.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EPaperActivity.class)
                .putExtra("TYPE", "epaper").putExtra("TITLE", "ઈ-પેપર");
        EPaperActivity paper = Robolectric.buildActivity(EPaperActivity.class, start).setup().get();
        RecyclerView pages = paper.findViewById(R.id.rec_epaper);
        waitUntil("the latest edition (15 Nov, 4 pages)", () -> count(pages) == 4);
        assertEquals("ઈ-પેપર", text(paper.getWindow().getDecorView(), R.id.txt_title));

        paper.findViewById(R.id.img_datepicker).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months count from 0, so NOVEMBER is 10; pressing the positive button then acts
        // as the user's pick of 13 Nov 2024.
        picker.updateDate(2024, Calendar.NOVEMBER, 13);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the 13 Nov edition (3 pages)", () -> count(pages) == 3);
        // Picking another date shows the previous-edition bar, with the date formatted as "13 Nov,
        // 2024".
        assertEquals(View.VISIBLE, paper.findViewById(R.id.rl_viteli_aavruti).getVisibility());
        assertEquals("13 Nov, 2024", text(paper.getWindow().getDecorView(), R.id.txt_viteli_aavruti));

        paper.findViewById(R.id.img_share).performClick();
        // Share goes through a chooser, so the actual share intent is read from its EXTRA_INTENT.
        Intent shared = shadowOf(paper).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String message = shared.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(message, message.contains("13 Nov, 2024") && message.contains("https://epaper.news-portal.example/13-11-2024"));

        // Download hands the picked edition's pdf URL to a viewer as ACTION_VIEW with type
        // application/pdf.
        paper.findViewById(R.id.img_download).performClick();
        Intent pdf = shadowOf(paper).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals(Uri.parse(media("/pdf/epaper20241113.pdf")), pdf.getData());
        assertEquals("application/pdf", pdf.getType());

        // Row 1 is page 2, so the viewer's title reads "Page: 2 / 3".
        row(pages, 1).performClick();
        Intent read = shadowOf(paper).getNextStartedActivity();
        ReadEpaperActivity viewer = Robolectric.buildActivity(ReadEpaperActivity.class, read).setup().get();
        assertEquals("Page: 2 / 3", text(viewer.getWindow().getDecorView(), R.id.txt_title));
        ViewPager pager = viewer.findViewById(R.id.epaper_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // the stand-in's pages are 160 px wide, the placeholder 200: all three pages loaded, page 3 in advance
        waitUntil("the pages", () -> {
            // Moving the main looper's clock lets the delayed image-load posts run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            int shown = 0;
            // The pager keeps the neighbouring pages as children, so with 3 pages all three can be
            // counted from page 2.
            for (int i = 0; i < pager.getChildCount(); i++)
                if (((ImageView) pager.getChildAt(i)).getDrawable().getIntrinsicWidth() == 160) shown++;
            return shown == 3;
        });
        // Jumping without smooth scroll changes the page at once, so the title updates right away.
        pager.setCurrentItem(2, false); // as a swipe ends; a smooth scroll needs drawing to move
        assertEquals("Page: 3 / 3", text(viewer.getWindow().getDecorView(), R.id.txt_title));
        assertEquals("no spinner over a loaded page", View.GONE, viewer.findViewById(R.id.progress_bar).getVisibility());
    }

    /** EPaperActivity reads the date from a shared link's first path segment. */
    @Test
    public void ePaperLinkDate() {
        // A bare VIEW intent carries no TITLE, so the header falls back to
        // txt_dainik_vartman_patra; "14-11-2024" becomes "14 Nov, 2024".
        EPaperActivity paper = link("https://epaper.news-portal.example/14-11-2024");
        RecyclerView pages = paper.findViewById(R.id.rec_epaper);
        waitUntil("the 14 Nov edition (4 pages)", () -> count(pages) == 4);
        assertEquals(paper.getString(R.string.txt_dainik_vartman_patra), text(paper.getWindow().getDecorView(), R.id.txt_title));
        assertEquals("14 Nov, 2024", text(paper.getWindow().getDecorView(), R.id.txt_viteli_aavruti));
        assertTrue(paper.findViewById(R.id.rl_viteli_aavruti).isShown());
        assertEquals(View.VISIBLE, paper.findViewById(R.id.img_datepicker).getVisibility());

        // a day without an edition: the empty state
        EPaperActivity none = link("https://epaper.news-portal.example/01-01-2024/");
        waitUntil("the empty state", () -> none.findViewById(R.id.txt_no_epaper).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.rec_epaper).getVisibility());

        // a segment that is no date: the header keeps today's date and the server's refusal is shown
        EPaperActivity word = link("https://epaper.news-portal.example/today");
        waitUntil("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(new SimpleDateFormat("dd MMM, yyyy").format(new Date()), text(word.getWindow().getDecorView(), R.id.txt_viteli_aavruti));
        assertNull(((RecyclerView) word.findViewById(R.id.rec_epaper)).getAdapter());

        // no segment at all: an alert straight away
        ShadowAlertDialog.reset();
        EPaperActivity bare = link("https://epaper.news-portal.example/");
        // This alert is shown during setup itself, so no wait is needed.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(bare.getString(R.string.err_something_wrong), shadowOf(alert).getMessage().toString());
    }

    /** A failed pdf download says so rather than "downloaded at"; the no-internet alert gets the screen's window. */
    @Test
    public void ePaperDownloadFailureAndNoInternetAlert() throws Exception {
        // The served e-paper entry at index 2 gets a pdf path that yields no pdf, so the download
        // fails.
        serve(data -> data.getAsJsonArray("epaper").get(2).getAsJsonObject().addProperty("pdf_url", "/pdf/missing.txt"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EPaperActivity.class).putExtra("TYPE", "epaper");
        EPaperActivity paper = Robolectric.buildActivity(EPaperActivity.class, start).setup().get();
        waitUntil("the latest edition", () -> count(paper.findViewById(R.id.rec_epaper)) == 4);
        // Calling the permission result directly with request code 1 and a grant starts the
        // download without a permission prompt.
        paper.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The latest alert stops being a ProgressDialog once the result alert replaces it.
        waitUntil("the download's end", () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Something went wrong", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        paper.showNoInternetAlert();
        // A non-null token shows the alert is attached to the activity's window.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().getWindow().getAttributes().token);
    }

    @Test
    public void webPagesFromDrawerAndCategoryStripCalendarAndVideo() throws Exception {
        MainActivity main = start();
        // The drawer item starts WebViewActivity; its intent is taken from MainActivity's started
        // list.
        drawer(main).findViewById(R.id.txt_jamnagar_vishe).performClick();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(web.getString(R.string.txt_jamnagar_vishe), text(web.getWindow().getDecorView(), R.id.txt_title));
        assertEquals("https://dailypaper.example/mobile/about_jamnagar.php", loaded(web.findViewById(R.id.view_web)));

        // the category strip: key 38 (position 5) and key 45 (position 7) place the web page fragments
        main.findViewById(R.id.ll_categories).performClick();
        // Idling runs the pending fragment transaction, so the strip is laid out before it is
        // tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment megh = tapStrip(main, 5);
        assertEquals(MeghDhanuFragment.class, megh.getClass());
        assertEquals("https://newsportal.example/mobile/megdhanu.php", loaded(megh.getView().findViewById(R.id.view_web)));
        Fragment video = tapStrip(main, 7);
        assertEquals(VideoNewsFragment.class, video.getClass());
        assertEquals("https://newsportal.example/mobile/video_news_channel.php", loaded(video.getView().findViewById(R.id.view_web)));

        // The image URL is passed to a local asset page as its query string, so the loaded URL is
        // the asset path plus "?" plus the image URL.
        Intent calendar = new Intent(main, CalendarsActivity.class)
                .putExtra("url", media("/images/calendar.png")).putExtra("title", "કેલેન્ડર");
        CalendarsActivity calendars = Robolectric.buildActivity(CalendarsActivity.class, calendar).setup().get();
        assertEquals("કેલેન્ડર", text(calendars.getWindow().getDecorView(), R.id.txt_title));
        assertEquals("file:///android_asset/index.html?" + media("/images/calendar.png"), loaded(calendars.findViewById(R.id.view_web)));

        // The clip URL is loaded into the web view unchanged.
        Intent clip = new Intent(main, VideosActivity.class).putExtra("TITLE", "વીડિયો").putExtra("url", "https://youtu.be/abc123");
        VideosActivity videos = Robolectric.buildActivity(VideosActivity.class, clip).setup().get();
        assertEquals("વીડિયો", text(videos.getWindow().getDecorView(), R.id.txt_title));
        assertEquals("https://youtu.be/abc123", loaded(videos.findViewById(R.id.view_web)));
    }

    /** The strip's web page: a second page start before the first finishes, then a page finishing after back. */
    @Test
    public void webPageLoadDialogsAndAPageFinishingAfterBack() {
        MainActivity main = start();
        main.findViewById(R.id.ll_categories).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment megh = tapStrip(main, 5);
        WebView web = megh.getView().findViewById(R.id.view_web);
        // The client is driven by hand because no page really loads under Robolectric.
        WebViewClient client = shadowOf(web).getWebViewClient();
        String url = "https://newsportal.example/mobile/megdhanu.php";
        // Two starts before one finish: both the first dialog and the latest one must be down
        // after the second page finishes.
        client.onPageStarted(web, url, null);
        Dialog first = ShadowDialog.getLatestDialog();
        client.onPageStarted(web, url + "?page=2", null);
        client.onPageFinished(web, url + "?page=2");
        assertFalse("no load dialog left up", first.isShowing() || ShadowDialog.getLatestDialog().isShowing());

        client.onPageStarted(web, url, null);
        Dialog last = ShadowDialog.getLatestDialog();
        // Back is sent as ACTION_UP to the fragment's root view, and idling runs the replacement;
        // the late onPageFinished must still close the dialog.
        megh.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        client.onPageFinished(web, url);
        assertFalse(last.isShowing());
    }

    @Test
    public void aboutUsFromTheDrawerAndSettingsFromTheBar() {
        MainActivity main = start();
        drawer(main).findViewById(R.id.txt_aamara_vishe).performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        String shown = texts(about.getWindow().getDecorView());
        assertTrue(shown, shown.contains(about.getString(R.string.about_us_title))
                && shown.contains(about.getString(R.string.about_us_description)));

        main.findViewById(R.id.img_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(settings.getString(R.string.txt_settings), text(settings.getWindow().getDecorView(), R.id.txt_title));
        // The expected version comes from the BuildConfig in com.dornero.nobat.
        assertEquals(settings.getString(R.string.txt_version, com.dornero.nobat.BuildConfig.VERSION_NAME), text(settings.getWindow().getDecorView(), R.id.txt_version));
        // The back arrow finishes the settings screen.
        settings.findViewById(R.id.img_back).performClick();
        assertTrue(settings.isFinishing());
    }

    /** Nothing in the app places this fragment; hosted in the inner container, it loads category 38 and lists none. */
    @Test
    public void meghdhanuNewsLoadsCategory38AndListsNothing() throws Exception {
        MainActivity main = start();
        MeghdhanuNewsFragment news = new MeghdhanuNewsFragment();
        // commitNow attaches the fragment at once, so its progress dialog is already up on the
        // next line.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container_inner_body, news).commitNow();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitUntil("the reply", () -> !progress.isShowing());

        // The list is private, so it is read by reflection; it holds 502 then 501 while the view
        // gets no adapter.
        Field held = MeghdhanuNewsFragment.class.getDeclaredField("mNewsListDatas");
        held.setAccessible(true);
        List<String> ids = new ArrayList<>();
        for (NewsListData item : (List<NewsListData>) held.get(news)) ids.add(item.getKey());
        assertEquals(List.of("502", "501"), ids);
        assertNull(((RecyclerView) news.getView().findViewById(R.id.rec_news_list)).getAdapter());
    }

    // ---- helpers

    private static EPaperActivity link(String url) {
        // No category, extras or TITLE: the intent a plain link opening gives.
        return Robolectric.buildActivity(EPaperActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
    }

    private static View drawer(MainActivity main) {
        // The drawer fragment's root view, which holds the drawer's items.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer).getView();
    }

    private static Fragment tapStrip(MainActivity main, int position) {
        // The click goes to the title view inside the row, where the strip's listener sits; idling
        // then runs the resulting transaction.
        row(main.findViewById(R.id.rec_category_list), position).findViewById(R.id.txt_menu_title).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container_inner_body);
    }

    private static String loaded(View webView) {
        // The shadow records the last URL passed to the WebView.
        return shadowOf((WebView) webView).getLastLoadedUrl();
    }
}
