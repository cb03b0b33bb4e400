// Stand-in for the Taku (AnyThink) ad SDK's auto-loaded interstitials: init loads each placement by
// ATSDK's load rule, the loaded ones stay ready (the SDK reloads after a show), and show runs the
// ad's events in order.
package com.anythink.interstitial.api;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;

import java.util.HashSet;
import java.util.Set;

public class ATInterstitialAutoAd {
    private static final Set<String> loaded = new HashSet<>();

    public static void init(Activity activity, String[] placementIds, ATInterstitialAutoLoadListener listener) {
        for (String id : placementIds) {
            AdError error = ATSDK.checkLoad(id);
            if (error == null) {
                loaded.add(id);
                listener.onInterstitialAutoLoaded(id);
            } else {
                listener.onInterstitialAutoLoadFail(id, error);
            }
        }
    }

    public static boolean isAdReady(String placementId) {
        return loaded.contains(placementId);
    }

    public static void show(Activity activity, String placementId, ATShowConfig config, ATInterstitialAutoEventListener listener) {
        ATAdInfo info = new ATAdInfo();
        listener.onInterstitialAdShow(info);
        listener.onInterstitialAdVideoStart(info);
        listener.onInterstitialAdVideoEnd(info);
        listener.onInterstitialAdClose(info);
    }
}
