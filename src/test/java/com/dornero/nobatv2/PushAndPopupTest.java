/*
 * Checks, under Robolectric, the campaign popup on MainActivity and its once-a-day memory in the
 * "POPUP" preferences, the notifications built from messaging pushes and where they lead,
 * device-token registration, and the app-version reply. Tests start MainActivity through the
 * inherited start() and change the server's data with serve(), so preference writes and server
 * edits must come before the start they are meant to affect. Every push goes through push(), which
 * first clears posted notifications so that notification() can insist on exactly one.
 * messagingService() finds the service class the manifest declares for the messaging event instead
 * of naming it.
 */
package com.dornero.nobatv2;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;

import com.dornero.nobatv2.activities.MainActivity;
import com.dornero.nobatv2.activities.NewsDetailActivity;
import com.dornero.nobatv2.activities.NotificationDetailActivity;
import com.dornero.nobatv2.activities.PhotoNewsActivity;
import com.dornero.nobatv2.activities.RashifalDetailActivity;
import com.dornero.nobatv2.activities.SangatNewsDetailActivity;
import com.dornero.nobatv2.activities.VideosActivity;
import com.dornero.nobatv2.activities.WebViewActivity;
import com.dornero.nobatv2.activities.WeeklyFeatureNewsDetailActivity;
import com.dornero.nobatv2.callbacks.ReqResAPICallBacks;
import com.dornero.nobatv2.callbacks.ReqRespCallBack;
import com.dornero.nobatv2.dialog.PopupViewDialogFragment;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The competition popup, push, device registration, app version, and the popup and push rules. */
public class PushAndPopupTest extends NewsApiTest {

    /**
     * Shared application context; the preferences, notification manager, package manager and
     * resource strings used by the helpers all come from it, so they see one Robolectric state
     * within a test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void competitionPopupOpensItsPageAndStaysClosedToday() {
        MainActivity main = start();
        // The popup fragment is not there at once, so the test waits for the tagged fragment
        // before clicking its image.
        waitUntil("the popup", () -> popup(main) != null);
        popup(main).getView().findViewById(R.id.img_popup).performClick();
        // The click must have started WebViewActivity with the competition page in its "url"
        // extra; Robolectric records the intent rather than launching it.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://news-portal.example/competition.php", page.getStringExtra("url"));
        waitUntil("the popup gone", () -> popup(main) == null);

        // A second MainActivity, started after the first popup has gone, expects no popup because
        // it was closed today.
        MainActivity again = start();
        assertNull("closed today: no popup", popup(again));
    }

    /** MainFragment shows the popup while the campaign is active unless it was closed today; an inactive one clears the memory. */
    @Test
    public void popupOnceADayRule() throws Exception {
        // Now minus 86,400,000 ms (24 hours), formatted with the same pattern as today(), gives
        // yesterday's date string for DATE.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86_400_000L));
        // commit() writes synchronously, so the values are stored before the next start reads
        // them.
        prefs().edit().putBoolean("IS_CLOSE", true).putString("DATE", yesterday).commit();
        assertNotNull("closed yesterday: shown again", popup(start()));

        // IS_CLOSE false with today's date: today's date alone must not hide the popup.
        prefs().edit().putBoolean("IS_CLOSE", false).putString("DATE", today()).commit();
        assertNotNull("not closed: shown", popup(start()));

        // the campaign ends: a server whose competition is inactive
        serve(data -> data.getAsJsonArray("competition").get(0).getAsJsonObject().addProperty("status", "0"));
        // The memory is set to "closed today" first, so that empty preferences afterwards show the
        // inactive campaign removed them rather than that nothing was ever written.
        prefs().edit().putBoolean("IS_CLOSE", true).putString("DATE", today()).commit();
        MainActivity main = start();
        assertNull("inactive: no popup", popup(main));
        // getAll().isEmpty() demands that every key in the "POPUP" file is gone, not only IS_CLOSE
        // and DATE.
        assertTrue("inactive: memory cleared", prefs().getAll().isEmpty());
    }

    @Test
    public void pushPostsANotificationThatOpensTheDetail() throws Exception {
        // A push with only title and text, no news_id, is expected to open
        // NotificationDetailActivity.
        push(Map.of("title", "સૂચના", "text", "આજે સાંજે બે કલાક વીજ પુરવઠો બંધ રહેશે."));
        Notification posted = notification();
        assertEquals("સૂચના", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // getSavedIntent() returns the intent wrapped in the notification's PendingIntent, so it
        // can be inspected and then launched by hand.
        Intent opened = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(NotificationDetailActivity.class.getName(), opened.getComponent().getClassName());

        // Building the detail from that exact intent checks that the extras carried by the
        // notification are enough to show the title and text.
        NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, opened).setup().get();
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("સૂચના\n") && shown.contains("આજે સાંજે બે કલાક વીજ પુરવઠો બંધ રહેશે."));
    }

    /** The screen a push opens: news_type for a real news_id ("0" is none), else the text's link kind. */
    @Test
    public void pushRouting() throws Exception {
        // Each row is {news_id, news_type or null, text, expected activity or null}; a null type
        // leaves the key out of the data, and a null activity means an ACTION_VIEW intent for the
        // text's URI. For example news_id "0" with the sangat type gives
        // NotificationDetailActivity, while "101" with the same type gives
        // SangatNewsDetailActivity.
        Object[][] cases = {
                {"101", app.getString(R.string.txt_sangat), "x", SangatNewsDetailActivity.class},
                {"101", app.getString(R.string.txt_weekly_features), "x", WeeklyFeatureNewsDetailActivity.class},
                {"101", app.getString(R.string.txt_cartoon_corner), "x", PhotoNewsActivity.class},
                {"101", app.getString(R.string.txt_rashifal), "x", RashifalDetailActivity.class},
                {"101", app.getString(R.string.txt_mukhya_samachar), "x", NewsDetailActivity.class},
                {"0", app.getString(R.string.txt_sangat), "x", NotificationDetailActivity.class},
                {"", null, "https://youtu.be/abc123", VideosActivity.class},
                {"", null, "https://epaper.news-portal.example/epaper/14-11-2024", null},
        };
        for (Object[] c : cases) {
            // A fresh map per case, so a news_type from an earlier row cannot leak into a later
            // one.
            Map<String, String> data = new HashMap<>();
            data.put("title", "t");
            data.put("news_id", (String) c[0]);
            if (c[1] != null) data.put("news_type", (String) c[1]);
            data.put("text", (String) c[2]);
            // push() cancels earlier notifications, so notification() finds only this case's one.
            push(data);
            Intent opened = shadowOf(notification().contentIntent).getSavedIntent();
            // Label naming the case in assertion messages.
            String what = c[0] + " " + c[1] + " " + c[2];
            if (c[3] == null) {
                // An ACTION_VIEW intent carries no explicit component, so the case stops here with
                // continue before the component check.
                assertEquals(what, Intent.ACTION_VIEW, opened.getAction());
                assertEquals(what, Uri.parse((String) c[2]), opened.getData());
                continue;
            }
            assertEquals(what, ((Class<?>) c[3]).getName(), opened.getComponent().getClassName());
            // Cartoon corner opens PhotoNewsActivity with NEWS_TYPE "cartoon", a video link
            // carries the text as "url", and the other detail screens carry news_id "101";
            // NotificationDetailActivity gets no id check.
            if (c[3] == PhotoNewsActivity.class) assertEquals("cartoon", opened.getStringExtra("NEWS_TYPE"));
            else if (c[3] == VideosActivity.class) assertEquals(c[2], opened.getStringExtra("url"));
            else if (c[3] != NotificationDetailActivity.class) assertEquals(what, "101", opened.getStringExtra("news_id"));
        }
    }

    @Test
    public void registrationSendsTheTokenFromTheMessagingServiceAndRegisterUser() throws Exception {
        // getResult() reads the Task without waiting, so the token task must already be complete
        // here.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // ANDROID_ID is set so the registration is stored under "device-a".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
        // The service is handed the token "new", yet the server is expected to hold the token
        // FirebaseMessaging returns.
        messagingService().onNewToken("new");
        waitUntil("device-a registered", () -> token.equals(server.getDeviceToken("device-a")));

        // registerUser given an explicit device id must send the same messaging token.
        new ReqResAPICallBacks().registerUser(app, ignore(), "device-c", false);
        waitUntil("device-c registered", () -> server.getDeviceToken("device-c") != null);
        assertEquals(token, server.getDeviceToken("device-c"));
    }

    @Test
    public void appVersionHandsTheRawReply() throws Exception {
        // Holds resp, msg and code from the String overload; got[0] staying null means no reply
        // yet.
        String[] got = new String[3];
        new ReqResAPICallBacks().getappversion(app, new ReqRespCallBack() {
            @Override
            public void onResponse(Object resp, String msg, String code) {
            }

            @Override
            public void onResponse(String resp, String msg, String code) {
                got[0] = resp;
                got[1] = msg;
                got[2] = code;
            }
        }, "0", false);
        waitUntil("the version reply", () -> got[0] != null);
        // The reply reaches the callback as raw JSON text; its version is the first element of
        // "data".
        JSONObject version = new JSONObject(got[0]).getJSONArray("data").getJSONObject(0);
        assertEquals("1.0", version.getString("version_name"));
        // This call reports empty strings for both the message and the status.
        assertEquals("", got[1]);
        assertEquals("", got[2]);
    }

    // ---- helpers

    private static PopupViewDialogFragment popup(MainActivity main) {
        // Null when the popup has not been added or has already been removed.
        return (PopupViewDialogFragment) main.getSupportFragmentManager().findFragmentByTag("Popup Fragment");
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("POPUP", Context.MODE_PRIVATE);
    }

    private static String today() {
        // Local today in yyyy-MM-dd, the format stored under DATE.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private void push(Map<String, String> data) throws Exception {
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Each push is delivered to a newly set-up service instance.
        messagingService().onMessageReceived(new RemoteMessage(data));
    }

    /** The service Android hands the messaging event to, as the manifest resolves it. */
    @SuppressWarnings("unchecked")
    private FirebaseMessagingService messagingService() throws Exception {
        // The messaging event action, limited to this app's package so the app's own service
        // resolves.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // resolveService reads the manifest; serviceInfo.name is the implementing class's name.
        String name = app.getPackageManager().resolveService(event, 0).serviceInfo.name;
        return Robolectric.setupService((Class<? extends FirebaseMessagingService>) Class.forName(name));
    }

    private Notification notification() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification must be posted; none or several fails here.
        assertEquals(1, all.size());
        return all.get(0);
    }

    /**
     * A callback that drops both reply overloads, for calls whose reply the test does not check.
     */
    private static ReqRespCallBack ignore() {
        return new ReqRespCallBack() {
            @Override
            public void onResponse(Object resp, String msg, String code) {
            }

            @Override
            public void onResponse(String resp, String msg, String code) {
            }
        };
    }
}
