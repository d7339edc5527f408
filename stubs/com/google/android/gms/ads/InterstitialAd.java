// Stand-in for the ad service's InterstitialAd. No ad is ever served here: isLoaded() answers
// false, unless a test's own call to setLoadedForTest says loaded. Showing one tells the listener
// that it closed, after show() has returned.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private static boolean loadedForTest;

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /** Only a test calls this, to stand for an ad that has loaded. */
    public static void setLoadedForTest(boolean loaded) {
        loadedForTest = loaded;
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Loads an ad: none comes. */
    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdFailedToLoad(AdView.ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return loadedForTest;
    }

    /** Shows the ad; the person closes it at once. */
    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdClosed();
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
