// Stand-in for the Taku (AnyThink) ad SDK's entry class, which no registry serves. It keeps the app id
// and key given to init; ads load only after init with both non-empty. Nothing reaches a network.
package com.anythink.core.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class ATSDK {
    private static String appId;
    private static String appKey;

    public static void init(Context context, String id, String key) {
        appId = id;
        appKey = key;
        Log.d("ATSDK", "init appId=" + id + " appKey=" + key);
    }

    public static void start() {
        Log.d("ATSDK", "start appId=" + appId);
    }

    public static void setPersonalizedAdStatus(int status) {
        Log.d("ATSDK", "setPersonalizedAdStatus " + status);
    }

    /**
     * The stand-in's own load rule: null when a placement can load, else the error that says why.
     */
    public static AdError checkLoad(String placementId) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return new AdError("sdk not initialised with app id and key");
        }
        if (TextUtils.isEmpty(placementId)) {
            return new AdError("placement id is empty");
        }
        return null;
    }
}
