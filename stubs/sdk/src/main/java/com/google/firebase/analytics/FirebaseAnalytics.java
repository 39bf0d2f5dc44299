// Stand-in for Firebase Analytics FirebaseAnalytics: events and screens go to the log only, nothing leaves the app.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Analytics entry point of the stand-in: one instance a process, logging what it is given. */
public final class FirebaseAnalytics {
    private static final String TAG = "FA";
    private static FirebaseAnalytics instance;

    /** Names of event parameters. */
    public static class Param {
        public static final String TRANSACTION_ID = "transaction_id";
        public static final String ITEM_NAME = "item_name";
        public static final String CONTENT_TYPE = "content_type";
        public static final String CURRENCY = "currency";
        public static final String VALUE = "value";
        public static final String QUANTITY = "quantity";
    }

    /** Names of events. */
    public static class Event {
        public static final String ECOMMERCE_PURCHASE = "ecommerce_purchase";
    }

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Log.v(TAG, "screen " + screenName + " (" + screenClassOverride + ")");
    }

    public void logEvent(String name, Bundle params) {
        Log.v(TAG, "event " + name + " " + params);
    }
}
