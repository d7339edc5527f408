package com.dorririo.splitvideo.Utils;

/**
 * SharedPreferences keys of AdCounter: one visit count for each screen that may show an
 * interstitial on back.
 */
public class PrefKeys {
    public static final String AD_COUNTER = "ad_counter";
    public static final String STATUS_AD_KEY = "status_ad_counter";
    public static final String VIDEO_AD_KEY = "video_ad_counter";
}
