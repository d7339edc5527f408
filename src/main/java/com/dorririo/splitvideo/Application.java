/*
 * Keeps a static reference to itself, set in onCreate, so that static helpers such as AdCounter
 * can reach a Context without being handed one. Before onCreate runs, getInstance returns null.
 * Each tracking call builds a fresh Bundle and logs it through FirebaseAnalytics.
 */
package com.dorririo.splitvideo;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's Application: screens reach it through getInstance() to report screen views and
 * events, which it hands to analytics.
 */
public class Application extends android.app.Application {

    private static Application instance;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Android runs Application.onCreate before any activity is created, so screens calling
        // getInstance() see this value.
        instance = this;
    }

    public void trackScreenView(String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screenName);
        FirebaseAnalytics.getInstance(this).logEvent("screen_view", bundle);
    }

    public void trackEvent(String category, String action, String label) {
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("action", action);
        bundle.putString("label", label);
        // The category is used as the event name, so action and label travel only as parameters of
        // that event.
        FirebaseAnalytics.getInstance(this).logEvent(category, bundle);
    }
}
