/*
 * Stand-in for the Flurry analytics library (not served by any registry, and an analytics service is
 * not rebuilt here): it only logs what the app hands it.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    public static void setUseHttps(boolean useHttps) {
        Log.i(TAG, "setUseHttps " + useHttps);
    }

    /**
     * Only logs; Flurry opens a session with apiKey.
     */
    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "onStartSession " + context.getClass().getSimpleName());
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "onEndSession " + context.getClass().getSimpleName());
    }

    public static void logEvent(String eventId) {
        Log.i(TAG, "logEvent " + eventId);
    }
}
