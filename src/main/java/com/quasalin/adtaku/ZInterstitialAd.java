/*
 * Loads one interstitial for one request and shows it as soon as it arrives, reporting through the
 * one-shot callback inherited from IAdBase. The constructor stores the callback, builds the
 * ATInterstitial with its listener and then calls load. The listener shows the ad once it loads.
 * It reports code 2 if loading fails or the ad is not ready, and code 1 when the shown ad closes.
 */
package com.quasalin.adtaku;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.quasalin.ad.IAdBase;
import com.quasalin.utils.LogUtils;

import java.util.function.BiConsumer;

public class ZInterstitialAd extends IAdBase {
    private ATInterstitial mInterstitialAd;
    /**
     * 插屏广告加载
     */
    public ZInterstitialAd(Activity activity, String adId, BiConsumer call) {
        // Must be set before load, since the listener reports through it and defaultCall only logs
        // when it is null.
        this.call = call;
        mInterstitialAd = new ATInterstitial(activity, adId);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                LogUtils.d("插屏广告加载成功");
                ATInterstitial.entryAdScenario(adId, "default");
                if (mInterstitialAd.isAdReady()) {
                    ATShowConfig config= new ATShowConfig.Builder().scenarioId("default").build();
                    mInterstitialAd.show(activity,config);
                } else {
                    defaultCall(2, "插屏广告没有准备好");
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                LogUtils.d("插屏广告加载失败:" + adError.getFullErrorInfo());
                defaultCall(2, "插屏广告加载失败:" + adError.getFullErrorInfo());
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                defaultCall(1, "插屏广告展示完成");
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {

            }
        });
        mInterstitialAd.load();
    }

    @Override
    public void destroy() {
        // Runs after the first result is delivered, so later listener events find the callback
        // cleared and only log.
        mInterstitialAd = null;
    }
}
