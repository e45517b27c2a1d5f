/*
 * Builds form-parameter requests to a news API and turns each JSON reply into model objects for a
 * caller-supplied ReqRespCallBack. Each request method stores the caller's context and callback in
 * fields, fills a HashMap, and starts a NobatAsyncTask on AsyncTask's thread pool with an endpoint
 * name, the parameters, an HTTP method constant, a progress flag and the full URL, passing this
 * object as its OnTaskComplete listener. onTaskComplete branches on the endpoint name, parses the
 * reply with org.json, maps the "data" part with Gson, and calls onResponse with the result, the
 * error text and the status. It reads the callback and context from the fields, so it uses
 * whatever the most recent request method on the same instance stored there.
 */
package com.dornero.nobatv2.callbacks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dornero.nobatv2.R;
import com.dornero.nobatv2.app.Constants;
import com.dornero.nobatv2.app.Nobat;
import com.dornero.nobatv2.asynctask.NobatAsyncTask;
import com.dornero.nobatv2.models.BannerData;
import com.dornero.nobatv2.models.CompetitionData;
import com.dornero.nobatv2.models.HoroscopeData;
import com.dornero.nobatv2.models.MenuListData;
import com.dornero.nobatv2.models.NewsListData;
import com.dornero.nobatv2.models.RashifalCategoryData;
import com.dornero.nobatv2.models.RashifalDetailData;
import com.dornero.nobatv2.models.SangatCategoryData;
import com.dornero.nobatv2.models.SangatNewsData;
import com.dornero.nobatv2.models.WeeklyFeatureNewsData;
import com.dornero.nobatv2.models.WeeklyFeaturesData;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The instance is both the sender and the reply parser: every request method hands this to
 * NobatAsyncTask. The three fields hold one caller at a time, so two requests started back to back
 * on one instance both answer through the callback and context stored by the second call.
 */
public class ReqResAPICallBacks implements OnTaskComplete {
    /**
     * Cast from the caller's application context in each request method; if the application object
     * is not a Nobat, the cast throws and the method's catch only logs it, so no request is
     * started.
     */
    private Nobat appContext;
    /**
     * Needed in onTaskComplete to look up the internet_not_connected_msg string when a reply
     * cannot be parsed.
     */
    private Context context;
    /**
     * Receives every result from onTaskComplete, as a parsed model, a list of models, a raw JSON
     * string, or "" when there is no usable data.
     */
    private ReqRespCallBack reqRespCallBack;

    /**
     * Requests the menu list by POST; the reply comes back through the "get/menu/" case as a List
     * of MenuListData.
     */
    public void allMenuList(Context context, ReqRespCallBack reqRespCallBack, boolean callProgress) {

        try {

            this.context = context;
            this.reqRespCallBack = reqRespCallBack;
            appContext = (Nobat) context.getApplicationContext();

            HashMap<String, Object> params = new HashMap<>();
            // The UN and PW pair is put into every request map built here except the one in
            // getappversion, which sends an empty map.
            params.put("UN","YOUR_API_USERNAME");
            params.put("PW","YOUR_API_PASSWORD");

            // The formatted time is only printed, to time the call against the matching print in
            // onTaskComplete; it is not sent.
            String formattedDate = DateFormat.getDateTimeInstance()
                    .format(new Date());
            System.out.println("Call menu Date Time : "+formattedDate);

            // The third argument is the endpoint name that onTaskComplete switches on, so it must
            // be spelled exactly as the matching case label, trailing slash included; the URL
            // passed to executeOnExecutor is a separate string.
            NobatAsyncTask appAsyncTask = new NobatAsyncTask(
                    context, this, "get/menu/", params, Constants.MEHTOD_POST,callProgress);
            // THREAD_POOL_EXECUTOR lets this task run alongside other requests instead of queuing
            // behind them on AsyncTask's default serial executor, so several replies can be
            // outstanding for one instance at once.
            appAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://news-api.example/apinew/get/menu/");

        } catch (Exception e) {
            // Any exception while setting up the request is only printed; the callback is never
            // called, so the caller gets no reply at all.
            e.printStackTrace();

        }
    }

    /**
     * Sends a GET with an empty parameter map and no credentials; onTaskComplete hands back the
     * raw reply text without parsing it.
     */
    public void getappversion(Context context, ReqRespCallBack reqRespCallBack, String deviceType, boolean isProgressBar) {

        try {
            this.context = context;
            this.reqRespCallBack = reqRespCallBack;
            appContext = (Nobat) context.getApplicationContext();

            HashMap<String, Object> params = new HashMap<String, Object>();

            // The name "get/appversion" has no trailing slash, unlike most endpoint names, and the
            // first test in onTaskComplete compares against this exact form.
            NobatAsyncTask appAsyncTask = new NobatAsyncTask(
                    context, this, "get/appversion", params,Constants.MEHTOD_GET,isProgressBar);
            appAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://news-api.example/apinew/get/appversion");

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Registers the device for push messages, first fetching the Firebase messaging token; the
     * request starts only after the token task finishes, so this method returns before anything is
     * sent.
     */
    public void registerUser(Context context, ReqRespCallBack reqRespCallBack, String imei, boolean callProgress) {

        try {

            this.context = context;
            this.reqRespCallBack = reqRespCallBack;
            appContext = (Nobat) context.getApplicationContext();

            // The listener below runs later but still reads and writes this map, which works
            // because params is never reassigned and so is effectively final.
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("UN","YOUR_API_USERNAME");
            params.put("PW","YOUR_API_PASSWORD");
            params.put("imei", imei);
            // Sent as the string "0" in both register methods.
            params.put("device_type", "0");
            // The Firebase token arrives later, in this listener. The listener puts it into the
            // same params map under "device_tokan" only when the task succeeds, then starts the
            // request; on failure it is sent without the key.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        // Runs once the token task has finished, whether it succeeded or failed;
                        // the request is sent in both cases.
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            if (task.isSuccessful()) {
                                String token = task.getResult();
                                // The key is spelled "device_tokan", matching the key used in
                                // registerUserWithToken. The server reads this exact name.
                                params.put("device_tokan", token);

                                System.out.println("TOKEN 123 received");
                            }
                            // Inside the anonymous listener, plain this would be the listener, so
                            // ReqResAPICallBacks.this is passed to make the reply reach
                            // onTaskComplete. This endpoint name has no case in onTaskComplete's
                            // switch, and its reply must still contain "error" and "status" keys
                            // to avoid the JSONException path.
                            NobatAsyncTask appAsyncTask = new NobatAsyncTask(
                                    context, ReqResAPICallBacks.this, "fcm/store_user.php", params, Constants.MEHTOD_POST,callProgress);
                            appAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://news-api.example/apinew/fcm/store_user.php");
                        }
                    });
        } catch (Exception e) {
            // Only covers exceptions thrown while setting up the token request; the listener body
            // runs later, outside this try.
            e.printStackTrace();
        }
    }

    /**
     * Same request as registerUser, but with a token the caller already holds, so it is sent at
     * once without waiting for Firebase; a null token is put into the map as is.
     */
    public void registerUserWithToken(Context context, ReqRespCallBack reqRespCallBack, String imei, String token, boolean callProgress) {

        try {

            this.context = context;
            this.reqRespCallBack = reqRespCallBack;
            appContext = (Nobat) context.getApplicationContext();

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("UN","YOUR_API_USERNAME");
            params.put("PW","YOUR_API_PASSWORD");
            params.put("imei", imei);
            params.put("device_type", "0");
            params.put("device_tokan", token);

            NobatAsyncTask appAsyncTask = new NobatAsyncTask(
                    context, this, "fcm/store_user.php", params, Constants.MEHTOD_POST,callProgress);
            appAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://news-api.example/apinew/fcm/store_user.php");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the weekly features; the reply maps to a List of WeeklyFeaturesData in the
     * "get/weeklyfeatures/" case.
     */
    public void weeklyFeatures(Context context, ReqRespCallBack reqRespCallBack, boolean callProgress) {

        try {
            this.context = context;
            this.reqRespCallBack = reqRespCallBack;
            appContext = (Nobat) context.getApplicationContext();

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("UN","YOUR_API_USERNAME");
            params.put("PW","YOUR_API_PASSWORD");

            NobatAsyncTask appAsyncTask = new NobatAsyncTask(
                    context, this, "get/weeklyfeatures/", params,Constants.MEHTOD_POST,callProgress);
            appAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://news-api.example/apinew/get/weeklyfeatures/");

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Returns true when the platform reports an active network that is connected or connecting,
     * and false when there is no active network. No request method here calls it; callers check it
     * themselves.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is called twice; the null check guards the second call's
        // dereference only as long as both calls return the same state.
        return cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }


    /**
     * Pages through the news of one menu; limit and offset are passed as strings and forwarded
     * unchanged, for example limit "10" and offset "20" for the third page of ten.
     */
    public void getAllNews(Context context, ReqRespCallBack reqRespCallBack,String menu_id, String news_published_date,
                           String limit, String offset,boolean callProgress) {

        try {
            this.context = context;
            this.reqRespCallBack = reqRespCallBack;
            appContext = (Nobat) context.getApplicationContext();

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("UN","YOUR_API_USERNAME");
            params.put("PW","YOUR_API_PASSWORD");
            params.put("menu_id",menu_id);
            params.put("news_published_date",news_published_date);
            // Note the order: this method takes limit before offset, while getTopNews takes offset
            // before limit, so callers must match each signature.
            params.put("limit",limit);
            params.put("offset",offset);

            String formattedDate = DateFormat.getDateTimeInstance()
                    .format(new Date());
            System.out.println("Call newslist Date Time : "+formattedDate);

            NobatAsyncTask appAsyncTask = new NobatAsyncTask(
                    context, this, "get/newslist/", params, Constants.MEHTOD_POST,callProgress);
            appAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://news-api.example/apinew/get/newslist/");

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Fetches news related to one item and category; the reply is parsed as a List of
     * NewsListData, like the news list.
     */
    public void getRelatedNews(Context context, ReqRespCallBack reqRespCallBack,String news_id, String category_id,
                           boolean callProgress) {

        try {
            this.context = context;
            this.reqRespCallBack = reqRespCallBack;
            appContext = (Nobat) context.getApplicationContext();

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("UN","YOUR_API_USERNAME");
            params.put("PW","YOUR_API_PASSWORD");
            params.put("news_id",news_id);
            params.put("category_id",category_id);

            String formattedDate = DateFormat.getDateTimeInstance()
                    .format(new Date());
            System.out.println("Call newslist Date Time : "+formattedDate);

            NobatAsyncTask appAsyncTask = new NobatAsyncTask(
                    context, this, "get/relatednews/", params, Constants.MEHTOD_POST,callProgress);
            appAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://news-api.example/apinew/get/relatednews/");

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Fetches one item's detail; the reply is still a List of NewsListData, so callers read the
     * item from the list.
     */
    public void getNewsDetail(Context context, ReqRespCallBack reqRespCallBack,String news_id, String share_news_id,
                               boolean callProgress) {

        try {
            this.context = context;
            this.reqRespCallBack = reqRespCallBack;
            appContext = (Nobat) context.getApplicationContext();

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("UN","YOUR_API_USERNAME");
            params.put("PW","YOUR_API_PASSWORD");
            params.put("news_id",news_id);
            // The id of a shared link, as the sangat and weekly feature detail requests send it.
            params.put("share_news_id",share_news_id);

            String formattedDate = DateFormat.getDateTimeInstance()
                    .format(new Date());
            System.out.println("Call newsdetail Date Time : "+formattedDate);

            NobatAsyncTask appAsyncTask = new NobatAsyncTask(
                    context, this, "get/newsdetail/", params, Constants.MEHTOD_POST,callProgress);
            appAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://news-api.example/apinew/get/newsdetail/");

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Fetches the banner; the reply is parsed by the first special branch in onTaskComplete, which
     * needs no "error" or "status" keys.
     */
    public void electionbanner(Context context, ReqRespCallBack reqRespCallBack, boolean callProgress) {

        try {

            this.context = context;
            this.reqRespCallBack = reqRespCallBack;
            appContext = (Nobat) context.getApplicationContext();

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("UN","YOUR_API_USERNAME");
            params.put("PW","YOUR_API_PASSWORD");
            // The flag "mobile" is sent as the string "1".
            params.put("mobile","1");

            String formattedDate = DateFormat.getDateTimeInstance()
                    .format(new Date());
            System.out.println("Call electionbanner Date Time : "+formattedDate);

            NobatAsyncTask appAsyncTask = new NobatAsyncTask(
                    context, this, "get/electionbanner/", params, Constants.MEHTOD_POST,callProgress);
            appAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://news-api.example/apinew/get/electionbanner/");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply is handled by the second special branch in onTaskComplete and mapped as a whole to
     * HoroscopeData.
     */
    public void janmelanuVarash(Context context, ReqRespCallBack reqRespCallBack, boolean callProgress) {

        try {
            this.context = context;
            this.reqRespCallBack = reqRespCallBack;
            appContext = (Nobat) context.getApplicationContext();

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("UN","YOUR_API_USERNAME");
            params.put("PW","YOUR_API_PASSWORD");

            NobatAsyncTask appAsyncTask = new NobatAsyncTask(
                    context, this, "get/janmelanu-varash/", params, Constants.MEHTOD_POST,callProgress);
            appAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://news-api.example/apinew/get/janmelanu-varash/");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the sangat categories; "get/sangat/" is its own case, distinct from the
     * "get/sangat/fetchdata.php" case used by sangatNews.
     */
    public void getSangatCategoryList(Context context, ReqRespCallBack reqRespCallBack, boolean callProgress) {

        try {
            this.context = context;
            this.reqRespCallBack = reqRespCallBack;
            appContext = (Nobat) context.getApplicationContext();

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("UN","YOUR_API_USERNAME");
            params.put("PW","YOUR_API_PASSWORD");

            NobatAsyncTask appAsyncTask = new NobatAsyncTask(
                    context, this, "get/sangat/", params, Constants.MEHTOD_POST,callProgress);
            appAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://news-api.example/apinew/get/sangat/");

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * The id goes under the key "weekly_features", not "weekly_features_id" as in
     * weeklyFeatureNewsDetail.
     */
    public void getWeeklyFeatureNewsList(Context context, ReqRespCallBack reqRespCallBack, String weeklyFeatureId, boolean callProgress) {
        try {
            this.context = context;
            this.reqRespCallBack = reqRespCallBack;
            appContext = (Nobat) context.getApplicationContext();

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("UN","YOUR_API_USERNAME");
            params.put("PW","YOUR_API_PASSWORD");
            params.put("weekly_features",weeklyFeatureId);

            NobatAsyncTask appAsyncTask = new NobatAsyncTask(
                    context, this, "get/weeklyfeaturesnewslist/", params, Constants.MEHTOD_POST,callProgress);
            appAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://news-api.example/apinew/get/weeklyfeaturesnewslist/");

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Fetches one weekly feature item; the reply is a List of WeeklyFeatureNewsData, the same type
     * as the list endpoint.
     */
    public void weeklyFeatureNewsDetail(Context context, ReqRespCallBack reqRespCallBack, String weeklyFeatureId, String newsId, boolean callProgress) {

        try {
            this.context = context;
            this.reqRespCallBack = reqRespCallBack;
            appContext = (Nobat) context.getApplicationContext();

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("UN","YOUR_API_USERNAME");
            params.put("PW","YOUR_API_PASSWORD");
            // The news id is sent as share_news_id.
            params.put("weekly_features_id",weeklyFeatureId);
            params.put("share_news_id",newsId);

            NobatAsyncTask appAsyncTask = new NobatAsyncTask(
                    context, this, "get/weeklyfeaturesnewsdetail/", params, Constants.MEHTOD_POST,callProgress);
            appAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://news-api.example/apinew/get/weeklyfeaturesnewsdetail/");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the rashifal categories, mapped to RashifalCategoryData in the "get/rashifal/" case.
     */
    public void rashifalCategory(Context context, ReqRespCallBack reqRespCallBack, boolean callProgress) {
        try {

            this.context = context;
            this.reqRespCallBack = reqRespCallBack;
            appContext = (Nobat) context.getApplicationContext();

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("UN","YOUR_API_USERNAME");
            params.put("PW","YOUR_API_PASSWORD");


            NobatAsyncTask appAsyncTask = new NobatAsyncTask(
                    context, this, "get/rashifal/", params, Constants.MEHTOD_POST,callProgress);
            appAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://news-api.example/apinew/get/rashifal/");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the news of one sangat category; the menu_id argument is sent under the key
     * category_id.
     */
    public void sangatNews(Context context, ReqRespCallBack reqRespCallBack,String menu_id, boolean callProgress) {
        try {
            this.context = context;
            this.reqRespCallBack = reqRespCallBack;
            appContext = (Nobat) context.getApplicationContext();

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("UN","YOUR_API_USERNAME");
            params.put("PW","YOUR_API_PASSWORD");
            params.put("category_id",menu_id);

            NobatAsyncTask appAsyncTask = new NobatAsyncTask(
                    context, this, "get/sangat/fetchdata.php", params, Constants.MEHTOD_POST,callProgress);
            appAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://news-api.example/apinew/get/sangat/fetchdata.php");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one sangat item; the reply is a List of SangatNewsData, the same type sangatNews
     * returns.
     */
    public void sangatNewsDetail(Context context, ReqRespCallBack reqRespCallBack,String menu_id, String newsId, boolean callProgress) {
        try {

            this.context = context;
            this.reqRespCallBack = reqRespCallBack;
            appContext = (Nobat) context.getApplicationContext();

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("UN","YOUR_API_USERNAME");
            params.put("PW","YOUR_API_PASSWORD");
            params.put("category_id",menu_id);
            params.put("share_news_id",newsId);

            NobatAsyncTask appAsyncTask = new NobatAsyncTask(
                    context, this, "get/sangat/sandat_detail.php", params, Constants.MEHTOD_POST,callProgress);
            appAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://news-api.example/apinew/get/sangat/sandat_detail.php");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the detail for one rashi id, mapped to a List of RashifalDetailData.
     */
    public void rashifalNewsDetail(Context context, ReqRespCallBack reqRespCallBack, String rashiId, boolean callProgress) {

        try {

            this.context = context;
            this.reqRespCallBack = reqRespCallBack;
            appContext = (Nobat) context.getApplicationContext();

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("UN","YOUR_API_USERNAME");
            params.put("PW","YOUR_API_PASSWORD");
            params.put("rashi_id",rashiId);

            NobatAsyncTask appAsyncTask = new NobatAsyncTask(
                    context, this, "get/rashifal/fetchdata.php", params, Constants.MEHTOD_POST,callProgress);
            appAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://news-api.example/apinew/get/rashifal/fetchdata.php");

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Lists competitions, mapped to CompetitionData; isProg is the same progress flag the other
     * methods call callProgress.
     */
    public void competition(Context context, ReqRespCallBack reqRespCallBack, boolean isProg) {
        try {
            this.context = context;
            this.reqRespCallBack = reqRespCallBack;
            appContext = (Nobat) context.getApplicationContext();

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("UN","YOUR_API_USERNAME");
            params.put("PW","YOUR_API_PASSWORD");

            NobatAsyncTask appAsyncTask = new NobatAsyncTask(
                    context, this, "get/competition/", params, Constants.MEHTOD_POST,isProg);
            appAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://news-api.example/apinew/get/competition/");

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Fetches tabbed news filtered by type and menu; offset comes before limit in this signature.
     * The reply maps to a List of NewsListData.
     */
    public void getTopNews(Context context, ReqRespCallBack reqRespCallBack, String type,String menu_id,
                           String news_published_date,String offset, String limit, boolean callProgress) {

        try {
            this.context = context;
            this.reqRespCallBack = reqRespCallBack;
            appContext = (Nobat) context.getApplicationContext();

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("UN","YOUR_API_USERNAME");
            params.put("PW","YOUR_API_PASSWORD");
            params.put("type",type);
            params.put("menu_id",menu_id);
            params.put("news_published_date",news_published_date);
            params.put("offset",offset);
            params.put("limit",limit);

            String formattedDate = DateFormat.getDateTimeInstance()
                    .format(new Date());
            System.out.println("Call newstabs Date Time : "+formattedDate);

            NobatAsyncTask appAsyncTask = new NobatAsyncTask(
                    context, this, "get/newstabs/", params, Constants.MEHTOD_POST,callProgress);
            appAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://news-api.example/apinew/get/newstabs/");

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Fetches the e-paper for a type and date; the "get/epaper/" case returns the whole reply as a
     * JSON string instead of a model.
     */
    public void getEpaper(Context context, ReqRespCallBack reqRespCallBack, String paper_type, String paper_date, boolean callProgress) {

        try {

            this.context = context;
            this.reqRespCallBack = reqRespCallBack;
            appContext = (Nobat) context.getApplicationContext();

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("UN","YOUR_API_USERNAME");
            params.put("PW","YOUR_API_PASSWORD");
            params.put("paper_type",paper_type);
            params.put("paper_date",paper_date);

            NobatAsyncTask appAsyncTask = new NobatAsyncTask(
                    context, this, "get/epaper/", params, Constants.MEHTOD_POST,callProgress);
            appAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://news-api.example/apinew/get/epaper/");

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Fetches photo, international or cartoon news, chosen by news_type; the reply maps to a List
     * of NewsListData.
     */
    public void getPhotoNews(Context context, ReqRespCallBack reqRespCallBack, String newsType, boolean callProgress) {

        try {
            this.context = context;
            this.reqRespCallBack = reqRespCallBack;
            appContext = (Nobat) context.getApplicationContext();

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("UN","YOUR_API_USERNAME");
            params.put("PW","YOUR_API_PASSWORD");
            params.put("news_type",newsType);

            NobatAsyncTask appAsyncTask = new NobatAsyncTask(
                    context, this, "get/photointernationalcartoonnews/", params, Constants.MEHTOD_POST,callProgress);
            appAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://news-api.example/apinew/get/photointernationalcartoonnews/");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with the endpoint name given when the task was built and the reply text. Three paths:
     * the version reply goes back raw, the banner and horoscope replies are mapped as a whole
     * object, and every other reply must be a JSON object with "error" and "status" keys whose
     * "data" is mapped to a list. The callback always gets three arguments: the result or "", the
     * error text, and the status.
     */
    @Override
    public void onTaskComplete(int event, String method, String resResult, String webservice) {

        try {
            JSONObject jsonObject;
            // Printed before any parsing, so the raw reply of a failing call is visible in the
            // log.
            System.out.println("webService : " + webservice + "\n" + "res_result : "
                    + resResult);

            // No JSON parsing is done here, so any reply text, even empty or not JSON, reaches the
            // caller unchanged, with empty error and status.
            if (webservice.equals("get/appversion")){

                reqRespCallBack.onResponse(resResult, "", "");

            } else if (webservice.equals("get/electionbanner/")) {
                // A reply that is not a JSON object throws JSONException here and ends in the
                // catch with status "1".
                jsonObject = new JSONObject(resResult);
                if (!jsonObject.toString().equals("")) {
                    Gson gson = new Gson();
                    Type linkDataList = new TypeToken<BannerData>(){}.getType();
                    // The whole object, not a "data" part, is mapped to BannerData, so the reply
                    // needs no "error" or "status" keys; fields absent from the JSON stay at
                    // Gson's defaults.
                    BannerData bannerData = gson.fromJson(String.valueOf(jsonObject), linkDataList);

                    System.out.println("Response ->" + jsonObject);
                    reqRespCallBack.onResponse(bannerData, "", "");
                    String formattedDate = DateFormat.getDateTimeInstance()
                            .format(new Date());
                    System.out.println("onTaskComplete electionbanner Date Time : "+formattedDate);

                } else {
                    System.out.println("Response ->" + jsonObject);
                    reqRespCallBack.onResponse("", "", "");
                }
                //end get/electionbanner/ EndPoint

            } else if (webservice.equals("get/janmelanu-varash/")) {
                // Same pattern as the banner: the whole reply object is mapped, here to
                // HoroscopeData.
                jsonObject = new JSONObject(resResult);
                if (!jsonObject.toString().equals("")) {
                    Gson gson = new Gson();
                    Type linkDataList = new TypeToken<HoroscopeData>() {
                    }.getType();
                    HoroscopeData result = gson.fromJson(String.valueOf(jsonObject), linkDataList);

                    System.out.println("Response ->" + jsonObject);
                    reqRespCallBack.onResponse(result, "", "");
                } else {
                    System.out.println("Response ->" + jsonObject);
                    reqRespCallBack.onResponse("", "", "");
                }
            }else {

                // Every other endpoint must reply with "error" and "status" keys. JSONObject.get
                // throws when either is missing, and the catch below hands the callback status "1"
                // with the check-your-connection message.
                System.out.println("res_result 111111 : " + resResult);
                // A reply of "" or other text that is not a JSON object throws JSONException,
                // which leads to the connection message.
                jsonObject = new JSONObject(resResult);
                // get(...).toString() turns numbers into text, so a reply with "status": 0 and
                // "status": "0" both give the string "0" that the cases compare against.
                String error = jsonObject.get("error").toString();
                String staus = jsonObject.get("status").toString();

                // There is no default case, so a parsed reply for a name not listed here, such as
                // "fcm/store_user.php", calls no callback.
                switch (webservice) {
                    case "get/menu/":

                        // "data" is read with get, so a reply with status "0" but no "data" key
                        // throws and ends in status "1". An empty string value such as "data": ""
                        // counts as no result.
                        if (staus.equals("0") && !jsonObject.get("data").toString().equals("")) {
                            // A JSON array in "data" prints back as JSON text, so "data": []
                            // passes the empty-string test and Gson returns an empty list. A JSON
                            // null prints as "null", passes too, and Gson returns null for it, so
                            // onResponse can receive null.
                            Gson gson = new Gson();
                            Type linkDataList = new TypeToken<List<MenuListData>>() {
                            }.getType();
                            // The TypeToken subclass keeps the List's element type at run time; a
                            // plain List.class would make Gson fill the list with maps instead of
                            // MenuListData objects.
                            List<MenuListData> menuListData = gson.fromJson(jsonObject.get("data").toString(), linkDataList);

                            System.out.println("get/menu/ Response ->" + jsonObject);
                            // Example: {"error":"","status":"0","data":[{...}]} calls onResponse
                            // with a one-item list, "" and "0".
                            reqRespCallBack.onResponse(menuListData, error, staus);
                            String formattedDate = DateFormat.getDateTimeInstance()
                                    .format(new Date());
                            System.out.println("onTaskComplete menu Date Time : "+formattedDate);

                        } else {
                            System.out.println("Response ->" + jsonObject);
                            // Example: {"error":"Invalid","status":"1","data":""} calls
                            // onResponse("", "Invalid", "1"), so callers tell failure from success
                            // by the first argument being "" and by the status.
                            reqRespCallBack.onResponse("", error, staus);
                        }
                        //end get/menu/ EndPoint
                        break;
                    case "get/weeklyfeatures/":

                        // Same rules as the menu case: status "0" and a non-empty "data" string,
                        // else "" is sent with the reply's error and status.
                        if (staus.equals("0") && !jsonObject.get("data").toString().equals("")) {
                            Gson gson = new Gson();
                            Type linkDataList = new TypeToken<List<WeeklyFeaturesData>>() {
                            }.getType();
                            List<WeeklyFeaturesData> weeklyFeaturesData = gson.fromJson(jsonObject.get("data").toString(), linkDataList);

                            System.out.println("Response ->" + jsonObject);
                            reqRespCallBack.onResponse(weeklyFeaturesData, error, staus);
                        } else {
                            System.out.println("Response ->" + jsonObject);
                            reqRespCallBack.onResponse("", error, staus);
                        }
                        //end get/weeklyfeatures/ EndPoint
                        break;
                    case "get/newslist/":

                        // The news list is mapped from "data" to NewsListData; any status other
                        // than "0" sends "".
                        if (staus.equals("0") && !jsonObject.get("data").toString().equals("")) {
                            Gson gson = new Gson();
                            Type linkDataList = new TypeToken<List<NewsListData>>(){}.getType();
                            List<NewsListData> newslistdata = gson.fromJson(jsonObject.get("data").toString(), linkDataList);

                            System.out.println("newslist Response ->" + jsonObject);
                            reqRespCallBack.onResponse(newslistdata, error, staus);
                            String formattedDate = DateFormat.getDateTimeInstance()
                                    .format(new Date());
                            System.out.println("onTaskComplete newslist Date Time : "+formattedDate);

                        } else {
                            System.out.println("newslist Response ->" + jsonObject);
                            reqRespCallBack.onResponse("", error, staus);
                        }
                        //end get/newslist/ EndPoint
                        break;

                    case "get/relatednews/":

                        // Shares the NewsListData type with the news list, so one adapter type can
                        // show both.
                        if (staus.equals("0") && !jsonObject.get("data").toString().equals("")) {
                            Gson gson = new Gson();
                            Type linkDataList = new TypeToken<List<NewsListData>>(){}.getType();
                            List<NewsListData> newslistdata = gson.fromJson(jsonObject.get("data").toString(), linkDataList);

                            System.out.println("relatednews Response ->" + jsonObject);
                            reqRespCallBack.onResponse(newslistdata, error, staus);
                            String formattedDate = DateFormat.getDateTimeInstance()
                                    .format(new Date());
                            System.out.println("onTaskComplete newslist Date Time : "+formattedDate);

                        } else {
                            System.out.println("relatednews Response ->" + jsonObject);
                            reqRespCallBack.onResponse("", error, staus);
                        }
                        //end get/relatednews/ EndPoint
                        break;

                    case "get/newstabs/":

                        // Same mapping as the news list, for the tabbed top news.
                        if (staus.equals("0") && !jsonObject.get("data").toString().equals("")) {
                            Gson gson = new Gson();
                            Type linkDataList = new TypeToken<List<NewsListData>>(){}.getType();
                            List<NewsListData> newslistdata = gson.fromJson(jsonObject.get("data").toString(), linkDataList);

                            System.out.println("newstabs Response ->" + jsonObject);
                            reqRespCallBack.onResponse(newslistdata, error, staus);
                            String formattedDate = DateFormat.getDateTimeInstance()
                                    .format(new Date());
                            System.out.println("onTaskComplete newstabs Date Time : "+formattedDate);

                        } else {
                            System.out.println("newstabs Response ->" + jsonObject);
                            reqRespCallBack.onResponse("", error, staus);
                        }
                        //end get/newstabs/ EndPoint
                        break;

                    case "get/newsdetail/":

                        // Mapped as a list even though it is a single detail, so callers take the
                        // item from the list.
                        if (staus.equals("0") && !jsonObject.get("data").toString().equals("")) {
                            Gson gson = new Gson();
                            Type linkDataList = new TypeToken<List<NewsListData>>(){}.getType();
                            List<NewsListData> newslistdata = gson.fromJson(jsonObject.get("data").toString(), linkDataList);

                            System.out.println("Response ->" + jsonObject);
                            reqRespCallBack.onResponse(newslistdata, error, staus);
                            String formattedDate = DateFormat.getDateTimeInstance()
                                    .format(new Date());
                            System.out.println("onTaskComplete newsdetail Date Time : "+formattedDate);

                        } else {
                            System.out.println("Response ->" + jsonObject);
                            reqRespCallBack.onResponse("", error, staus);
                        }
                        //end get/newsdetail/ EndPoint
                        break;
                    case "get/electionbanner/":
                        if (staus.equals("0") && !jsonObject.toString().equals("")) {
                            Gson gson = new Gson();
                            Type linkDataList = new TypeToken<BannerData>(){}.getType();
                            BannerData bannerData = gson.fromJson(String.valueOf(jsonObject), linkDataList);

                            System.out.println("Response ->" + jsonObject.toString());
                            reqRespCallBack.onResponse(bannerData, error, staus);
                            String formattedDate = DateFormat.getDateTimeInstance()
                                    .format(new Date());
                            System.out.println("onTaskComplete electionbanner Date Time : "+formattedDate);

                        } else {
                            System.out.println("Response ->" + jsonObject.toString());
                            reqRespCallBack.onResponse("", error, staus);
                        }
                        //end get/electionbanner/ EndPoint
                        break;
                    case "get/janmelanu-varash/":
                        if (staus.equals("0") && !jsonObject.toString().equals("")) {
                            Gson gson = new Gson();
                            Type linkDataList = new TypeToken<HoroscopeData>(){}.getType();
                            HoroscopeData horoscopeData = gson.fromJson(String.valueOf(jsonObject), linkDataList);

                            System.out.println("Response ->" + jsonObject.toString());
                            reqRespCallBack.onResponse(horoscopeData, error, staus);
                        } else {
                            System.out.println("Response ->" + jsonObject.toString());
                            reqRespCallBack.onResponse("", error, staus);
                        }
                        //end get/janmelanu-varash/ EndPoint
                        break;
                    // The category list of sangat is mapped to SangatCategoryData.
                    case "get/sangat/":

                        if (staus.equals("0") && !jsonObject.get("data").toString().equals("")) {
                            Gson gson = new Gson();
                            Type linkDataList = new TypeToken<List<SangatCategoryData>>() {}.getType();
                            List<SangatCategoryData> sangatCategoryData = gson.fromJson(jsonObject.get("data").toString(), linkDataList);

                            System.out.println("Response ->" + jsonObject);
                            reqRespCallBack.onResponse(sangatCategoryData, error, staus);
                        } else {
                            System.out.println("Response ->" + jsonObject);
                            reqRespCallBack.onResponse("", error, staus);
                        }
                        //end get/sangat/ EndPoint
                        break;
                    case "get/weeklyfeaturesnewslist/":

                        // A Gson mismatch between "data" and WeeklyFeatureNewsData throws a
                        // runtime exception, not JSONException, so it reaches the last catch and
                        // no callback is made.
                        if (staus.equals("0") && !jsonObject.get("data").toString().equals("")) {
                            Gson gson = new Gson();
                            Type linkDataList = new TypeToken<List<WeeklyFeatureNewsData>>(){}.getType();
                            List<WeeklyFeatureNewsData> weeklyFeatureNewsData = gson.fromJson(jsonObject.get("data").toString(), linkDataList);

                            System.out.println("Response ->" + jsonObject);
                            reqRespCallBack.onResponse(weeklyFeatureNewsData, error, staus);
                        } else {
                            System.out.println("Response ->" + jsonObject);
                            reqRespCallBack.onResponse("", error, staus);
                        }
                        //end get/weeklyfeaturesnewslist/ EndPoint
                        break;
                    case "get/weeklyfeaturesnewsdetail/":

                        // Uses the same WeeklyFeatureNewsData list type as the list case above.
                        if (staus.equals("0") && !jsonObject.get("data").toString().equals("")) {
                            Gson gson = new Gson();
                            Type linkDataList = new TypeToken<List<WeeklyFeatureNewsData>>(){}.getType();
                            List<WeeklyFeatureNewsData> weeklyFeatureNewsData = gson.fromJson(jsonObject.get("data").toString(), linkDataList);

                            System.out.println("Response ->" + jsonObject);
                            reqRespCallBack.onResponse(weeklyFeatureNewsData, error, staus);
                        } else {
                            System.out.println("Response ->" + jsonObject);
                            reqRespCallBack.onResponse("", error, staus);
                        }
                        //end get/weeklyfeaturesnewsdetail/ EndPoint
                        break;
                    case "get/rashifal/":

                        // Rashifal categories from "data"; an empty "data" string or a non-zero
                        // status sends "".
                        if (staus.equals("0") && !jsonObject.get("data").toString().equals("")) {
                            Gson gson = new Gson();
                            Type linkDataList = new TypeToken<List<RashifalCategoryData>>() {}.getType();
                            List<RashifalCategoryData> rashifalCategoryData = gson.fromJson(jsonObject.get("data").toString(), linkDataList);

                            System.out.println("Response ->" + jsonObject);
                            reqRespCallBack.onResponse(rashifalCategoryData, error, staus);
                        } else {
                            System.out.println("Response ->" + jsonObject);
                            reqRespCallBack.onResponse("", error, staus);
                        }
                        //end get/rashifal/ EndPoint
                        break;
                    case "get/sangat/fetchdata.php":

                        // The news of one sangat category, mapped to SangatNewsData.
                        if (staus.equals("0") && !jsonObject.get("data").toString().equals("")) {
                            Gson gson = new Gson();
                            Type linkDataList = new TypeToken<List<SangatNewsData>>(){}.getType();
                            List<SangatNewsData> sangatNewsData = gson.fromJson(jsonObject.get("data").toString(), linkDataList);

                            System.out.println("Response ->" + jsonObject);
                            reqRespCallBack.onResponse(sangatNewsData, error, staus);
                        } else {
                            System.out.println("Response ->" + jsonObject);
                            reqRespCallBack.onResponse("", error, staus);
                        }
                        //end get/sangat/fetchdata.php EndPoint
                        break;
                    case "get/sangat/sandat_detail.php":

                        // The detail reply uses the same SangatNewsData list as the category news.
                        if (staus.equals("0") && !jsonObject.get("data").toString().equals("")) {
                            Gson gson = new Gson();
                            Type linkDataList = new TypeToken<List<SangatNewsData>>(){}.getType();
                            List<SangatNewsData> sangatNewsData = gson.fromJson(jsonObject.get("data").toString(), linkDataList);

                            System.out.println("Response ->" + jsonObject);
                            reqRespCallBack.onResponse(sangatNewsData, error, staus);
                        } else {
                            System.out.println("Response ->" + jsonObject);
                            reqRespCallBack.onResponse("", error, staus);
                        }
                        //end get/sangat/sandat_detail.php EndPoint
                        break;
                    case "get/rashifal/fetchdata.php":
                        // The detail of one rashi, mapped to RashifalDetailData.
                        if (staus.equals("0") && !jsonObject.get("data").toString().equals("")) {
                            Gson gson = new Gson();
                            Type linkDataList = new TypeToken<List<RashifalDetailData>>() {}.getType();
                            List<RashifalDetailData> rashifalDetailData = gson.fromJson(jsonObject.get("data").toString(), linkDataList);

                            System.out.println("Response ->" + jsonObject);
                            reqRespCallBack.onResponse(rashifalDetailData, error, staus);
                        } else {
                            System.out.println("Response ->" + jsonObject);
                            reqRespCallBack.onResponse("", error, staus);
                        }
                        //end get/rashifal/fetchdata.php EndPoint
                        break;
                    case "get/competition/":

                        // Competitions from "data"; same status and empty-string rules as the
                        // other list cases.
                        if (staus.equals("0") && !jsonObject.get("data").toString().equals("")) {
                            Gson gson = new Gson();
                            Type linkDataList = new TypeToken<List<CompetitionData>>(){}.getType();
                            List<CompetitionData> competitionData = gson.fromJson(jsonObject.get("data").toString(), linkDataList);

                            System.out.println("Response ->" + jsonObject);
                            reqRespCallBack.onResponse(competitionData, error, staus);
                        } else {
                            System.out.println("Response ->" + jsonObject);
                            reqRespCallBack.onResponse("", error, staus);
                        }
                        //end get/competition/ EndPoint
                        break;
                    case "get/epaper/":


                        // Only the status is checked, and "data" is never read, so a missing
                        // "data" key does not throw here; the caller parses the returned JSON text
                        // itself.
                        if (staus.equals("0")) {
                            System.out.println("Response ->" + jsonObject);
                            // The whole reply, including "error" and "status", is passed on as a
                            // string.
                            reqRespCallBack.onResponse(jsonObject.toString(), error, staus);
                        } else {
                            System.out.println("Response ->" + jsonObject);
                            reqRespCallBack.onResponse("", error, staus);
                        }
                        //end get/epaper/ EndPoint
                        break;
                    case "get/photointernationalcartoonnews/":

                        // Photo, international and cartoon news share the NewsListData type with
                        // the other news lists.
                        if (staus.equals("0") && !jsonObject.get("data").toString().equals("")) {
                            Gson gson = new Gson();
                            Type linkDataList = new TypeToken<List<NewsListData>>(){}.getType();
                            List<NewsListData> newslistdata = gson.fromJson(jsonObject.get("data").toString(), linkDataList);

                            System.out.println("Response ->" + jsonObject);
                            reqRespCallBack.onResponse(newslistdata, error, staus);
                        } else {
                            System.out.println("Response ->" + jsonObject);
                            reqRespCallBack.onResponse("", error, staus);
                        }
                        //end get/photointernationalcartoonnews/ EndPoint
                        break;

                }
            }

        } catch (JSONException e) {
            // An empty reply (network error), one that is not JSON or one without its keys.
            e.printStackTrace();
            // Here the status is the literal "1" and the error text is the app's connection
            // message, whatever the server sent, so an empty reply and a reply missing "status"
            // look the same to the caller.
            reqRespCallBack.onResponse("", context.getString(R.string.internet_not_connected_msg), "1");
        } catch (Exception e) {
            // Any other exception, such as a Gson mapping error or a null argument, is only
            // printed and logged with the reply; the callback is not called, so the caller waits
            // with no answer.
            e.printStackTrace();
            System.out.println("Error Result -> " + resResult+"Message : "+e.getMessage());

        }


    }

}
