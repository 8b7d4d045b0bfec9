/*
 * An Application base that registers the Analytics singleton at startup, backed by a
 * FirebaseAnalytics instance that is created on first request and then reused.
 */
package com.valvanix.android.lib.firebase;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

import analytics.Analytics;

/**
 * An application with Firebase Analytics, on unless isAnalyticsEnabled is overridden. While it is
 * on, Analytics.getInstance() sends to getAnalytics().
 */
public abstract class FirebaseApplication extends Application {

    private FirebaseAnalytics analytics;

    public boolean isAnalyticsEnabled() {
        return true;
    }

    public FirebaseAnalytics getAnalytics() {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(this);
        }
        return analytics;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs on every onCreate. When analytics is off, the singleton is set to null and
        // getAnalytics is not called here, so no FirebaseAnalytics is created at this point.
        Analytics.setInstance(isAnalyticsEnabled() ? new Analytics(getAnalytics()) : null);
    }
}
