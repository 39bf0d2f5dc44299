// Stand-in for Google Analytics (play-services-analytics) Tracker: hits go to the log only, nothing leaves the app.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Keeps the tracker's own fields and merges them into each hit it sends to the log. */
public class Tracker {
    private static final String TAG = "GAv4";
    private final Map<String, String> fields = new HashMap<>();

    Tracker(int configResId) {
        fields.put("&tid", "res:" + configResId);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        fields.put("&ate", enabled ? "1" : "0");
    }

    public void setAppInstallerId(String installerId) {
        fields.put("&aiid", installerId);
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    /** Sends a hit built by HitBuilders; a null hit (a failed ?.build()) is dropped. */
    public void send(Map<String, String> params) {
        if (params == null) {
            return;
        }
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        Log.v(TAG, "hit " + hit);
    }
}
