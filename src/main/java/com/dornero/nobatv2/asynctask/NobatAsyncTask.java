/*
 * Takes the URL as the first execute argument and runs one call per execute. The spinner shown in
 * onPreExecute is the mDialog closed in onPostExecute. The tag given to the constructor comes back
 * unchanged with the result, so one OnTaskComplete can tell its requests apart. The first callback
 * argument is always 0.
 */
package com.dornero.nobatv2.asynctask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.dornero.nobatv2.app.Constants;
import com.dornero.nobatv2.callbacks.OnTaskComplete;
import com.dornero.nobatv2.custom.CustomProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends one request to the news API (form-encoded POST, or GET with the params as query) and hands
 * the reply body, or "" when the request fails, to the callback on the main thread with its tag.
 * The system property news.api.host, when set, replaces the API's host in the URL.
 */
public class NobatAsyncTask extends AsyncTask<String, Void, String> {

    private static final String API_HOST = "https://news-api.example";

    private Context mContext;
    private OnTaskComplete mOnTaskComplete;
    private String mTag;
    private HashMap<String, Object> mParams;
    private String mMethod;
    private boolean mShowProgress;
    private CustomProgressDialog mDialog;

    public NobatAsyncTask(Context context, OnTaskComplete onTaskComplete, String tag, HashMap<String, Object> params,
                          String method, boolean showProgress) {
        mContext = context;
        mOnTaskComplete = onTaskComplete;
        mTag = tag;
        mParams = params;
        mMethod = method;
        mShowProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A dialog needs an activity window; requests made with another context show none.
        if (mShowProgress && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            mDialog = new CustomProgressDialog(mContext);
            mDialog.show();
        }
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            String url = urls[0];
            // Only the prefix equal to API_HOST is swapped, and the path after it is kept. An
            // empty property or a URL on another host is left as given.
            String host = System.getProperty("news.api.host");
            if (host != null && !host.isEmpty() && url.startsWith(API_HOST))
                url = host + url.substring(API_HOST.length());

            String query = encodeParams();
            // The query is joined with "?" or with "&" when the URL already has one, so
            // ".../list?x=2" with {a=1} becomes ".../list?x=2&a=1". An empty map adds nothing.
            if (Constants.MEHTOD_GET.equals(mMethod) && !query.isEmpty())
                url += (url.contains("?") ? "&" : "?") + query;

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Methods other than POST send no body and keep the connection's default GET.
            if (Constants.MEHTOD_POST.equals(mMethod)) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // The body has to be written before getResponseCode, which sends the request.
                OutputStream out = connection.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }

            int code = connection.getResponseCode();
            // A status outside 200 to 299 counts as failure, and its body is not read.
            if (code < 200 || code > 299)
                return "";
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1)
                body.write(buffer, 0, read);
            in.close();
            // The bytes are collected first and decoded once, so a multi-byte character split
            // across two 4096-byte reads stays whole.
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // mDialog is only set when mContext is an Activity, so this cast cannot fail. Dismissing
        // is skipped once the activity is destroyed.
        if (mDialog != null && mDialog.isShowing() && !((Activity) mContext).isDestroyed())
            mDialog.dismiss();
        // Failures arrive as "", so the callback runs once for every execute that completes.
        mOnTaskComplete.onTaskComplete(0, mMethod, result, mTag);
    }

    private String encodeParams() {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, Object> param : mParams.entrySet()) {
                // The '&' goes before every pair except the first, and null values become empty.
                // For example {a=1, b=x y} encodes as a=1&b=x+y, with HashMap order deciding which
                // pair comes first.
                if (query.length() > 0)
                    query.append('&');
                query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue().toString(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return query.toString();
    }
}
