// Stand-in for the Umeng analytics SDK, which no registry serves: it logs each call it is given;
// nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onProfileSignIn(String userId) {
        Log.d(TAG, "signIn " + userId);
    }

    public static void registerPreProperties(Context context, JSONObject properties) {
        Log.d(TAG, "preProperties " + properties);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> properties) {
        Log.d(TAG, "event " + eventId + " " + properties);
    }

    public static void userProfile(String key, String value) {
        Log.d(TAG, "userProfile " + key + "=" + value);
    }
}
