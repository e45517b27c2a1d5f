// Stand-in for the mobile ads SDK's full-screen (interstitial) ad: every load ends in the failure
// callback, so no full-screen ad is ever made and no screen is covered.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdFailedToLoad(new LoadAdError("No interstitial ad in this build"));
            }
        });
    }

    public abstract void show(Activity activity);
}
