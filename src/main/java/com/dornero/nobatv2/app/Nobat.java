/*
 * Application class that records which activity classes exist, through lifecycle callbacks
 * registered in onCreate, and holds the helpers the screens call. These cover ads, alert dialogs,
 * date display, image blob conversion, the device id, zodiac icons and the e-paper folder.
 * Application.onCreate runs before any activity is created, so every screen of the process passes
 * through the list. The static ad helpers need no instance, and the rest are reached by casting
 * getApplication() to Nobat.
 */
package com.dornero.nobatv2.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.dornero.nobatv2.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Application class: keeps the list of live activities and the helpers the screens share.
 */
public class Nobat extends Application {

    private static final String TAG = "Nobat";
    /**
     * The ad unit that every interstitial request uses.
     */
    private static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    /*One entry per activity instance between onCreate and onDestroy*/
    private final List<Class<?>> mRunningActivities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The class is added once per instance, so two live instances of one class give
                // two entries.
                mRunningActivities.add(activity.getClass());
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // remove drops a single matching entry, so the class stays listed while another
                // instance of it is alive.
                mRunningActivities.remove(activity.getClass());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * True while an activity of this class exists in the app, even behind another screen.
     */
    public boolean isActivityRunning(Class<?> activityClass) {
        // Matches the exact class only, so a VideosActivity does not count as a WebViewActivity.
        return mRunningActivities.contains(activityClass);
    }

    /** Destroys the banner ads among a news list's rows; they hold the activity and their ad resources until then. */
    public static void destroyBannerAds(List<Object> rows) {
        // Only AdView rows are destroyed, and the list itself is left unchanged.
        for (Object row : rows) {
            if (row instanceof AdView) ((AdView) row).destroy();
        }
    }

    public static void loadInterstitialAd(final Activity activity) {
        // A null activity, such as getActivity() from a detached fragment, makes this do nothing.
        if (activity == null)
            return;
        InterstitialAd.load(activity, INTERSTITIAL_AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // Loading is asynchronous, and if the activity is finishing by then the ad is
                // dropped rather than shown.
                if (!activity.isFinishing())
                    interstitialAd.show(activity);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(TAG, "Interstitial ad not loaded: " + loadAdError.getMessage());
            }
        });
    }

    public void showAlertDialog(Activity activity, String message, String button) {
        // A dialog cannot be shown on a finishing activity's window, so in that case the message
        // is dropped.
        if (activity == null || activity.isFinishing())
            return;
        new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert)
                .setMessage(message)
                .setPositiveButton(button, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Server dates come as yyyy-MM-dd, with or without a time after them; the screens show them as
     * "dd MMM, yyyy". Anything else is returned as given.
     */
    public String getDisplayDateFormat(String date) {
        try {
            // Month names follow the device's default locale. A null date is caught as the
            // NullPointerException and comes back as null.
            return new SimpleDateFormat("dd MMM, yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    public Bitmap getBlobToBitmap(byte[] image) {
        if (image == null)
            return null;
        // decodeByteArray returns null when the bytes cannot be decoded as an image.
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    public byte[] getDrawableToBlob(Drawable drawable) {
        if (drawable == null)
            return null;
        Bitmap bitmap;
        // A BitmapDrawable's own bitmap is reused. Any other drawable is drawn onto a new ARGB
        // canvas at its intrinsic size.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables without a size, such as a ColorDrawable, report -1. Math.max turns that
            // into 1, giving a 1x1 bitmap, because createBitmap throws on zero or negative sizes.
            int width = Math.max(drawable.getIntrinsicWidth(), 1);
            int height = Math.max(drawable.getIntrinsicHeight(), 1);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * The device id sent at registration: the per-app Android id, which needs no permission.
     */
    public String getIMEINumber(Context context) {
        // A null id is mapped to "", so callers always receive a string.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public int getZodicDrawable(String name) {
        // Null names and surrounding spaces are handled before matching. Any name not listed gets
        // the generic zodiac icon.
        switch (name == null ? "" : name.trim()) {
            case "મેષ":
                return R.drawable.ic_mesh;
            case "વૃષભ":
                return R.drawable.ic_vrushabh;
            case "મિથુન":
                return R.drawable.ic_mithun;
            case "કર્ક":
                return R.drawable.ic_kark;
            case "સિંહ":
                return R.drawable.ic_sinh;
            case "કન્યા":
                return R.drawable.ic_kanya;
            case "તુલા":
                return R.drawable.ic_tula;
            case "વૃશ્ચિક":
                return R.drawable.ic_vrushchik;
            case "ધન":
                return R.drawable.ic_dhan;
            case "મકર":
                return R.drawable.ic_makar;
            case "કુંભ":
                return R.drawable.ic_kumbh;
            case "મીન":
                return R.drawable.ic_meen;
            default:
                return R.drawable.ic_zodiac;
        }
    }

    /**
     * The folder EPaperActivity saves downloaded e-papers in.
     */
    public void createDirectory() {
        // mkdirs also creates missing parent folders, and its false result for an existing or
        // uncreatable folder is ignored here.
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Nobat/E-Paper").mkdirs();
    }
}
