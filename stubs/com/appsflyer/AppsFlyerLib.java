// Stand-in for the AppsFlyer attribution SDK, which no registry serves: it records the dev key it is
// initialised with and logs each call it is given; nothing is sent anywhere.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private String devKey;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setDebugLog(boolean debug) {
        Log.d(TAG, "setDebugLog " + debug);
    }

    public void init(String key, AppsFlyer2dXConversionCallback callback, Context context) {
        devKey = key;
        Log.d(TAG, "init " + key);
    }

    public void start(Context context) {
        if (devKey == null) {
            Log.w(TAG, "start before init");
            return;
        }
        Log.d(TAG, "start " + devKey);
    }

    public void setCustomerUserId(String userId) {
        Log.d(TAG, "setCustomerUserId " + userId);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values) {
        Log.d(TAG, "logEvent " + eventName + " " + values);
    }
}
