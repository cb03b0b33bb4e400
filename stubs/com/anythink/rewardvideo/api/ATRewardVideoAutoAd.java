// Stand-in for the Taku (AnyThink) ad SDK's auto-loaded reward videos: init loads each placement by
// ATSDK's load rule, the loaded ones stay ready (the SDK reloads after a show), and show runs the
// ad's events in order.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ATRewardVideoAutoAd {
    private static final Set<String> loaded = new HashSet<>();

    public static void init(Activity activity, String[] placementIds, ATRewardVideoAutoLoadListener listener) {
        for (String id : placementIds) {
            AdError error = ATSDK.checkLoad(id);
            if (error == null) {
                loaded.add(id);
                listener.onRewardVideoAutoLoaded(id);
            } else {
                listener.onRewardVideoAutoLoadFail(id, error);
            }
        }
    }

    public static void setLocalExtra(String placementId, Map<String, Object> extra) {
        Log.d("ATRewardVideoAutoAd", "localExtra " + placementId + " " + extra);
    }

    public static boolean isAdReady(String placementId) {
        return loaded.contains(placementId);
    }

    public static void show(Activity activity, String placementId, ATShowConfig config, ATRewardVideoAutoEventListener listener) {
        ATAdInfo info = new ATAdInfo();
        listener.onRewardedVideoAdPlayStart(info);
        listener.onRewardedVideoAdPlayEnd(info);
        listener.onReward(info);
        listener.onRewardedVideoAdClosed(info);
    }
}
