// Stand-in for the ad service's MobileAds: initialising does nothing, as no ad is served here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String appId) {
        Log.i("Ads", "initialise " + appId + ": no ad service here");
    }
}
