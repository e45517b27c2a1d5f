/*
 * Checks how ReqResAPICallBacks reports server replies to a ReqRespCallBack and how NobatAsyncTask
 * behaves when the server is stopped. The Recorder logs which overload was called, which separates
 * a parsed list (Object overload) from a raw reply or error (String overload). Replies are fed in
 * both through real requests and by calling onTaskComplete directly on the same api instance, and
 * the assertions show those direct replies reach the callback of that instance's latest request.
 * The last test stops the server and checks the task still hands an empty reply back and closes
 * its progress dialog.
 */
package com.dornero.nobatv2;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.dornero.nobatv2.activities.MainActivity;
import com.dornero.nobatv2.activities.NewsDetailActivity;
import com.dornero.nobatv2.app.Constants;
import com.dornero.nobatv2.asynctask.NobatAsyncTask;
import com.dornero.nobatv2.callbacks.ReqResAPICallBacks;
import com.dornero.nobatv2.callbacks.ReqRespCallBack;
import com.dornero.nobatv2.models.MenuListData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * ReqResAPICallBacks' reply contract against the news API stand-in, and NobatAsyncTask with the
 * server down.
 */
public class RequestRulesTest extends NewsApiTest {

    /** Records each callback as [overload, payload, message, status]. */
    private static class Recorder implements ReqRespCallBack {
        /**
         * One entry per callback, in arrival order; a count above one shows a request answered
         * more than once.
         */
        final List<Object[]> calls = new ArrayList<>();

        @Override
        public void onResponse(Object resp, String msg, String code) {
            calls.add(new Object[]{"object", resp, msg, code});
        }

        @Override
        public void onResponse(String resp, String msg, String code) {
            calls.add(new Object[]{"string", resp, msg, code});
        }
    }

    @Test
    public void statusZeroGivesTheListEmptyDataAMessageAndABadReplyStatusOne() {
        ReqResAPICallBacks api = new ReqResAPICallBacks();
        Recorder menu = new Recorder();
        // The menu comes back parsed, so it must arrive on the Object overload.
        api.allMenuList(RuntimeEnvironment.getApplication(), menu, false);
        waitUntil("the menu", () -> !menu.calls.isEmpty());
        assertEquals("object", menu.calls.get(0)[0]);
        List<?> items = (List<?>) menu.calls.get(0)[1];
        // Seventeen menu items, the seventh (index 6) keyed "rashi_fal".
        assertEquals(17, items.size());
        assertEquals("rashi_fal", ((MenuListData) items.get(6)).getKey());
        // A successful list reports an empty message with status "0".
        assertEquals(Arrays.asList("", "0"), Arrays.asList(menu.calls.get(0)[2], menu.calls.get(0)[3]));

        // A category without news: status 0 with "data": "" reaches the String overload.
        Recorder none = new Recorder();
        // Menu id "999" has no news, so the reply is status 0 with an empty data string.
        api.getAllNews(RuntimeEnvironment.getApplication(), none, "999", "", "500", "0", false);
        waitUntil("the empty list", () -> !none.calls.isEmpty());
        assertEquals(Arrays.asList("string", "", "No data found", "0"), Arrays.asList(none.calls.get(0)));

        // A reply without status, or an empty one after a network error, gives status 1 with a message.
        String message = RuntimeEnvironment.getApplication().getString(R.string.internet_not_connected_msg);
        // Handed straight to onTaskComplete: a reply lacking a status field, then an empty reply
        // as after a network error.
        api.onTaskComplete(0, Constants.MEHTOD_POST, "{\"error\":\"\",\"data\":[]}", "get/newslist/");
        api.onTaskComplete(0, Constants.MEHTOD_POST, "", "get/newslist/");
        // The second callback, the empty reply, gives the no-internet string with status "1"; a
        // third arrives, and menu gets none.
        assertEquals(Arrays.asList("string", "", message, "1"), Arrays.asList(none.calls.get(1)));
        assertEquals(3, none.calls.size());
        assertEquals(1, menu.calls.size());
    }

    @Test
    public void refusedRequestGivesStatusOneWithTheMessageAndTheDetailShowsIt() {
        Recorder refused = new Recorder();
        // An empty menu id is refused, and the server's message arrives on the String overload
        // with status "1".
        new ReqResAPICallBacks().getAllNews(RuntimeEnvironment.getApplication(), refused, "", "", "500", "0", false);
        waitUntil("the refusal", () -> !refused.calls.isEmpty());
        assertEquals(Arrays.asList("string", "", "menu_id is required", "1"), Arrays.asList(refused.calls.get(0)));

        // A news detail asked without an id: the screen shows the server's message.
        Intent noId = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("news_id", "");
        // The extra key "seleted_menu" is spelled as the activity reads it.
        Robolectric.buildActivity(NewsDetailActivity.class, noId.putExtra("seleted_menu", "category")).setup();
        waitUntil("the message", () -> "news_id or share_news_id is required".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void serverDownHandsAnEmptyReplyToTheCallbackWithoutACrash() {
        // With the server stopped, the request has to fail at connection time.
        server.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HashMap<String, Object> params = new HashMap<>();
        params.put("UN", "YOUR_API_USERNAME");
        List<String[]> replies = new ArrayList<>();
        // The lambda records method, reply and tag; with the last argument true a progress dialog
        // is showing right after execute, as the next lines check.
        new NobatAsyncTask(activity, (pos, method, reply, tag) -> replies.add(new String[]{method, reply, tag}),
                "get/menu/", params, Constants.MEHTOD_POST, true)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://news-api.example/apinew/get/menu/");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitUntil("the reply", () -> !replies.isEmpty());
        // A failed request still answers with the method and tag, and an empty reply.
        assertEquals(Arrays.asList(Constants.MEHTOD_POST, "", "get/menu/"), Arrays.asList(replies.get(0)));
        // The dialog is closed once the reply is handed over, and the activity is left running.
        assertFalse(progress.isShowing());
        assertFalse(activity.isFinishing());
    }
}
