/*
 * Loads one reward video for one request and plays it as soon as it arrives, reporting through the
 * one-shot callback from IAdBase. The constructor stores the callback, builds the ATRewardVideoAd,
 * attaches the listener and local user data, then calls load. Code 2 covers a failed load or an ad
 * that is not ready after loading. Code 1 comes on reward and code 3 on close.
 */
package com.quasalin.adtaku;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.quasalin.ad.IAdBase;
import com.quasalin.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class ZVideoAd extends IAdBase {
    private ATRewardVideoAd mRewardVideoAd;

    public ZVideoAd(Activity activity, String adId, BiConsumer call) {
        this.call = call;
        mRewardVideoAd = new ATRewardVideoAd(activity, adId);
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                LogUtils.d("激励视频广告加载成功");
                ATRewardVideoAd.entryAdScenario(adId, "default");
                // Enters the default scenario before the readiness check, and the same scenario id
                // is then passed to show.
                if (mRewardVideoAd.isAdReady()) {
                    ATShowConfig config= new ATShowConfig.Builder().scenarioId("default").build();
                    mRewardVideoAd.show(activity,config);
                } else {
                    defaultCall(2, "激励视频广告没有准备好");
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                LogUtils.d("激励视频广告加载失败:" + adError.getFullErrorInfo());
                defaultCall(2, "激励视频广告加载失败:" + adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                // Reaches the caller only if no reward came first, because onReward's defaultCall
                // clears the callback and this call then just logs a warning.
                defaultCall(3, "激励视频广告提前关闭");
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {

            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                defaultCall(1, "激励视频广告展示完成");
            }
        });

        Map<String, Object> map = new HashMap<>();
        map.put("user_id", "test_userid_001");
        map.put("user_custom_data", "test_userdata_001");
        mRewardVideoAd.setLocalExtra(map);
        mRewardVideoAd.load();
    }

    @Override
    public void destroy() {
        // Called from defaultCall once a result is delivered, so each instance serves a single
        // request.
        mRewardVideoAd = null;
    }
}
