// Stand-in for Google Analytics (play-services-analytics) GoogleAnalytics: hands out trackers that record nothing outside the app.
package com.google.android.gms.analytics;

import android.content.Context;

/** Entry point of the analytics stand-in: one instance a process, handing out trackers. */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker configured by the given XML resource (only its id is kept). */
    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }
}
