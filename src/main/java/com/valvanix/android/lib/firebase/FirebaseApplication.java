package com.valvanix.android.lib.firebase;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

import analytics.Analytics;

/**
 * An application with the Firebase features it turns on: analytics (on unless overridden), crash
 * reporting and remote config. While analytics are on, Analytics.getInstance() sends to getAnalytics().
 */
public abstract class FirebaseApplication extends Application {

    private FirebaseAnalytics analytics;

    public boolean isAnalyticsEnabled() {
        return true;
    }

    public abstract boolean isCrashReportingEnabled();

    public abstract boolean isRemoteConfigEnabled();

    public FirebaseAnalytics getAnalytics() {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(this);
        }
        return analytics;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Analytics.setInstance(isAnalyticsEnabled() ? new Analytics(getAnalytics()) : null);
    }
}
