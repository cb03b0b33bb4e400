/*
 * Keeps an interstitial preloaded through ATInterstitialAutoAd and shows it on demand. AutoLoad
 * registers the placements, and each successful auto load records its id in the shared static
 * adIdReady. OpenAd stores the caller's consumer in a static field and shows that recorded
 * placement if the SDK reports it ready. It then reports code 1 when the ad closes, or code 2 when
 * nothing is ready.
 */
package com.quasalin.adtaku;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialAutoAd;
import com.anythink.interstitial.api.ATInterstitialAutoEventListener;
import com.anythink.interstitial.api.ATInterstitialAutoLoadListener;
import com.quasalin.utils.LogUtils;

import java.util.function.BiConsumer;

/**
 * 插屏广告资源提前加载容器
 */
public class AutoInterstitialAd {
    /**
     * Holds the last placement the SDK reported as loaded; it stays null until the first success,
     * and failures leave it unchanged.
     */
    private static String adIdReady;
    private static BiConsumer biConsumer;

    /**
     * 插屏广告加载
     */
    public static void AutoLoad(Activity activity, String[] adIds) {
        ATInterstitialAutoAd.init(activity, adIds, new ATInterstitialAutoLoadListener() {
            @Override
            public void onInterstitialAutoLoaded(String adId) {
                adIdReady = adId;
                LogUtils.d("插屏广告加载成功:" + adId);
            }

            @Override
            public void onInterstitialAutoLoadFail(String adId, AdError adError) {
                LogUtils.e("插屏广告加载失败:" + adError.getFullErrorInfo());
            }
        });
    }

    /**
     * 打开广告
     */
    public static void OpenAd(Activity activity, String adId, BiConsumer biConsumer) {
        // A second OpenAd before the first ad closes replaces this consumer, so only the latest
        // caller gets a result.
        AutoInterstitialAd.biConsumer = biConsumer;
        // Uses the placement recorded by AutoLoad, not the adId argument.
        ATInterstitial.entryAdScenario(adIdReady, "default");
        if (ATInterstitialAutoAd.isAdReady(adIdReady)) {
            ATShowConfig config= new ATShowConfig.Builder().scenarioId("default").build();
            ATInterstitialAutoAd.show(activity, adIdReady,config, new ATInterstitialAutoEventListener() {
                @Override
                public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {

                }

                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                    DefaultCall(1, "插屏广告展示完成");
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo) {

                }

                @Override
                public void onInterstitialAdShow(ATAdInfo atAdInfo) {

                }
            });
        } else {
            DefaultCall(2, "插屏广告没有准备好");
        }
    }

    /**
     * Delivers at most one result per stored consumer, because clearing it makes repeat callbacks
     * do nothing.
     */
    private static void DefaultCall(int code, String msg) {
        if (biConsumer != null) {
            biConsumer.accept(code, msg);
            biConsumer = null;
        }
    }
}
