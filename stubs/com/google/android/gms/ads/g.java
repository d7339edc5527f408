// Stand-in for the ad service's InterstitialAd, under the short names the code calls. No ad is
// ever served here: a() answers false, unless a test's own call to setLoadedForTest says loaded.
// Showing one tells the listener that it closed, after b() has returned.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class g {
    private static boolean loadedForTest;

    private a_2 listener;

    public g(Context context) {
    }

    /** Only a test calls this, to stand for an ad that has loaded. */
    public static void setLoadedForTest(boolean loaded) {
        loadedForTest = loaded;
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Loads an ad: none comes. */
    public void a(AdRequest request) {
        if (listener != null) {
            listener.a(AdView.ERROR_CODE_NO_FILL);
        }
    }

    /** Whether an ad has loaded. */
    public boolean a() {
        return loadedForTest;
    }

    /** Shows the ad; the person closes it at once. */
    public void b() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.c();
            }
        });
    }

    /** Sets the listener. */
    public void a(a_2 listener) {
        this.listener = listener;
    }
}
