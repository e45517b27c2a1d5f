/*
 * Turns incoming Firebase data messages into system notifications, and re-registers the device
 * whenever its messaging token changes. onMessageReceived reads title, text, news_id, news_type
 * and news_image from the data map and passes them to sendNotification. That method decides
 * whether the message is a news item and picks the screen to open from the news type or the shape
 * of the text. It then builds a notification with a random id, a channel on Android O and later, a
 * shortened big-text body and, for some news types, a downloaded picture. The picture download
 * runs inline, so the notification is posted only after it ends or fails.
 */
package com.dornero.nobatv2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dornero.nobatv2.R;
import com.dornero.nobatv2.activities.NewsDetailActivity;
import com.dornero.nobatv2.activities.NotificationDetailActivity;
import com.dornero.nobatv2.activities.PhotoNewsActivity;
import com.dornero.nobatv2.activities.RashifalDetailActivity;
import com.dornero.nobatv2.activities.SangatNewsDetailActivity;
import com.dornero.nobatv2.activities.VideosActivity;
import com.dornero.nobatv2.activities.WeeklyFeatureNewsDetailActivity;
import com.dornero.nobatv2.app.Nobat;
import com.dornero.nobatv2.callbacks.ReqResAPICallBacks;
import com.dornero.nobatv2.callbacks.ReqRespCallBack;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;

/**
 * The class is used for Receiving Notification from Firebase Cloud Message
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMessagingService";
    /**
     * The same channel id is used when creating the channel and on the builder; they must match
     * for notifications to show on Android O and later.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "my_notification_channel";

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);

        // Ignores the supplied token and reads the current one; the server is told only when that
        // task succeeds.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                String token = task.getResult();
                Log.d(TAG, "Refreshed token: " + token);
                sendRegistrationToServer(token);
            }
        });
    }

    private void sendRegistrationToServer(String token) {
        Nobat nobat = (Nobat) getApplication();

        try {
            ReqResAPICallBacks callBacks = new ReqResAPICallBacks();
            // Replies are ignored; only exceptions thrown while starting the request are printed.
            callBacks.registerUserWithToken(getApplicationContext(), new ReqRespCallBack() {
                @Override
                public void onResponse(Object response, String tag, String w) {

                }

                @Override
                public void onResponse(String response, String tag, String w) {

                }
            }, nobat.getIMEINumber(getBaseContext()), token, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);
        System.out.println("NOTIFICATION RECEIVED -> " + remoteMessage.getData());
        System.out.println("NOTIFICATION RECEIVED -> " + remoteMessage.getData().get("title")
                + " DESC -> " + remoteMessage.getData().get("text") + " TYPE -> " + remoteMessage.getData().get("news_type"));

        // Missing text and news_id become empty strings, so sendNotification can call string
        // methods on message and treats an absent id as not news. Title, news_type and news_image
        // are passed as found, possibly null.
        sendNotification(remoteMessage.getData().get("title"),
                remoteMessage.getData().get("text") != null ? remoteMessage.getData().get("text") : "",
                remoteMessage.getData().get("news_id") != null ? remoteMessage.getData().get("news_id") : "",
                remoteMessage.getData().get("news_type"), remoteMessage.getData().get("news_image"));
    }

    /**
     * Builds and posts one notification. News items open their detail screens with the news id.
     * Other messages open the text in a browser when it holds both "http" and "epaper", open the
     * video screen when the whole text fits the YouTube pattern, and otherwise show the title and
     * text in the notification detail screen.
     */
    private void sendNotification(String title, String message, String newsId, String newsType, String newsImage) {

        boolean isNews = false;

        // An id of "0" counts as no news, so a message with news_id "0" and text "Hello" falls
        // through to the notification detail screen.
        if (newsId != null && !newsId.equals("") && !newsId.equals("0"))
            isNews = true;

        Intent intent;

        if (isNews) {

            // Types are matched with contains against localized strings in this order, and the
            // first match wins. A type matching none of them opens the general news detail screen.
            if (newsType.contains(getString(R.string.txt_sangat))) {
                intent = new Intent(getApplicationContext(), SangatNewsDetailActivity.class);
                intent.putExtra("title", getString(R.string.txt_sangat));
                intent.putExtra("seleted_menu", "sangat");
                System.out.println("txt_sangat");
            } else if (newsType.contains(getString(R.string.txt_weekly_features))) {
                intent = new Intent(getApplicationContext(), WeeklyFeatureNewsDetailActivity.class);
                intent.putExtra("title", getString(R.string.txt_weekly_features));
                intent.putExtra("seleted_menu", "weekly_feature");
                System.out.println("txt_weekly_features");
            } else if (newsType.contains(getString(R.string.txt_cartoon_corner))) {
                intent = new Intent(getApplicationContext(), PhotoNewsActivity.class);
                intent.putExtra("NEWS_TYPE", "cartoon");
                System.out.println("txt_cartoon_corner");
            } else if (newsType.contains(getString(R.string.txt_rashifal))) {
                intent = new Intent(getApplicationContext(), RashifalDetailActivity.class);
                intent.putExtra("title", getString(R.string.txt_rashifal));
                intent.putExtra("seleted_menu", "home");
                System.out.println("txt_rashifal");
            } else {
                intent = new Intent(getApplicationContext(), NewsDetailActivity.class);
                intent.putExtra("title", getString(R.string.txt_mukhya_samachar));
                intent.putExtra("seleted_menu", "category");
                System.out.println("txt_mukhya_samachar");
            }

            // With CLEAR_TOP, if the target activity is already in the task, the activities above
            // it are closed instead of another copy being stacked.
            intent.putExtra("news_id", newsId);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            System.out.println("else");
            // Checked before the YouTube pattern, so text containing both words opens in a browser
            // even if it is also a video link.
            if (message.contains("http") && message.contains("epaper")) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(message));
                System.out.println("if");
            } else if (!message.isEmpty() && message.matches("^(http(s)?:\\/\\/)?((w){3}.)?youtu(be|.be)?(\\.com)?\\/.+")) {
                System.out.println("else->if youtube true");
                intent = new Intent(getApplicationContext(), VideosActivity.class);
                intent.putExtra("TITLE", title);
                intent.putExtra("url", message);
            } else {
                intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                intent.putExtra("TITLE", title);
                intent.putExtra("DESCRIPTION", message);
            }
        }

        // The random id serves as both the notification id and the PendingIntent request code, so
        // a new notification does not replace an earlier one or overwrite the extras of its
        // pending intent.
        int notificationId = new Random().nextInt();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O; creating one whose id already exists does not fail,
        // so this runs on every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    "My Notifications", NotificationManager.IMPORTANCE_DEFAULT);

// Configure the notification channel.
            notificationChannel.setDescription("Channel description");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_IMMUTABLE is required for pending intents on recent Android versions;
        // FLAG_UPDATE_CURRENT refreshes extras only when a request code repeats.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // The expanded text is cut to 100 characters plus a fixed suffix for news, and to 60
        // characters plus "..." otherwise. A 150-character news text shows its first 100
        // characters followed by the suffix.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(com.dornero.nobat.R.drawable.ic_notification).setChannelId(NOTIFICATION_CHANNEL_ID)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .setBigContentTitle(title)
                        .bigText(isNews ? message.subSequence(0, Math.min(message.length(), 100)) + " ...વધુ વાંચો" : message.subSequence(0, Math.min(message.length(), 60)) + "..."));

        // A downloaded picture replaces the big-text style for cartoon items and for news types
        // that are none of sangat, weekly features or rashifal; those three keep the text style.
        if (isNews) {
            if (newsType.contains(getString(R.string.txt_sangat)) || newsType.contains(getString(R.string.txt_weekly_features))) {

            } else if (newsType.contains(getString(R.string.txt_cartoon_corner))) {
                try {
                    // A null or malformed newsImage throws MalformedURLException, which is an
                    // IOException, so the notification is still posted with the text style.
                    URL url = new URL(newsImage);
                    InputStream input = url.openConnection().getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    input.close();
                    notificationBuilder.setStyle(
                            new NotificationCompat.BigPictureStyle()
                                    .bigPicture(bitmap));

                } catch (IOException e) {
                    System.out.println(e);
                    e.printStackTrace();
                }
            } else if (!newsType.contains(getString(R.string.txt_rashifal))) {
                try {
                    URL url = new URL(newsImage);
                    InputStream input = url.openConnection().getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    input.close();
                    notificationBuilder.setStyle(
                            new NotificationCompat.BigPictureStyle()
                                    .bigPicture(bitmap));
                } catch (IOException e) {
                    System.out.println(e);
                    e.printStackTrace();
                }
            }
        } else {
            System.out.println("else");
            if (message.contains("http") && message.contains("epaper")) {

            } else if (!message.isEmpty() && message.matches("^(http(s)?:\\/\\/)?((w){3}.)?youtu(be|.be)?(\\.com)?\\/.+")) {

            }
        }

        // DEFAULT_ALL turns on the default sound, vibration and lights for this notification.
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);

        System.out.println("Notification Id - " + notificationId);

        notificationManager.notify(notificationId, notificationBuilder.build());

    }

}
