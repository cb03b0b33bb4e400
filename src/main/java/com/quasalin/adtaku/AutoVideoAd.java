/*
 * Keeps a reward video preloaded through ATRewardVideoAutoAd and plays it on demand. AutoLoad
 * attaches user data to the first placement, registers the placements and records each
 * successfully loaded id in the static adIdReady. OpenAd stores the caller's consumer, and ShowAd
 * plays that recorded placement if it is ready. The consumer receives one code: 1 when the reward
 * is granted, 3 when the ad closes without it, or 2 when nothing is ready.
 */
package com.quasalin.adtaku;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener;
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener;
import com.quasalin.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * 激励视频广告资源提前加载容器
 */
public class AutoVideoAd {
    private static String adIdReady;
    private static BiConsumer biConsumer;

    /**
     * 视频广告加载
     */
    public static void AutoLoad(Activity activity, String[] adIds) {
        // Only the first placement gets the local extra, so adIds must hold at least one element.
        setPlacementIdLocalExtra(adIds[0]);
        ATRewardVideoAutoAd.init(activity, adIds, new ATRewardVideoAutoLoadListener() {
            @Override
            public void onRewardVideoAutoLoaded(String adId) {
                adIdReady = adId;
                LogUtils.d("激励视频广告加载成功:" + adId);
            }

            @Override
            public void onRewardVideoAutoLoadFail(String adId, AdError adError) {
                LogUtils.e("激励视频广告加载失败:" + adError.getFullErrorInfo());
            }
        });
    }

    private static void setPlacementIdLocalExtra(String placementId) {
        // Joins a fixed prefix, the placement id and the current time in milliseconds with
        // underscores, so placement p1 at 1700 ms yields prefix_p1_1700.
        String userData = "test_userdata_001" + "_" + placementId + "_" + System.currentTimeMillis();
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", "test_userid_001");
        map.put("user_custom_data", userData);
        ATRewardVideoAutoAd.setLocalExtra(placementId, map);
    }

    /**
     * 打开广告
     */
    public static void OpenAd(Activity activity, String adId, BiConsumer biConsumer) {
        AutoVideoAd.biConsumer = biConsumer;
        ShowAd(activity);
    }

    private static void ShowAd(Activity activity) {
        // Uses the placement recorded by the last successful auto load, not the adId given to
        // OpenAd.
        ATRewardVideoAd.entryAdScenario(adIdReady, "default");
        if (ATRewardVideoAutoAd.isAdReady(adIdReady)) {
            ATShowConfig config= new ATShowConfig.Builder().scenarioId("default").build();
            ATRewardVideoAutoAd.show(activity, adIdReady, config, new ATRewardVideoAutoEventListener() {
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
                    // If onReward already fired, the consumer is cleared and this close reports
                    // nothing, so code 3 reaches the caller only when no reward came first.
                    DefaultCall(3, "激励视频广告提前关闭");
                }

                @Override
                public void onReward(ATAdInfo atAdInfo) {
                    DefaultCall(1, "激励视频广告展示完成");
                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {

                }
            });
        } else {
            DefaultCall(2, "激励视频广告没有准备好");
        }
    }
    private static void DefaultCall(int code,String msg){
        if(biConsumer !=null){
            biConsumer.accept(code,msg);
            biConsumer =null;
        }
    }
}
