/*
 * Sets up the AnyThink ad SDK and routes reward-video and interstitial requests to it. Setup is
 * kept by two flags: coldInit calls ATSDK.init once privacy is agreed and the app id and key are
 * configured, from onCreate or again from Init, and Init then calls ATSDK.start once. On that
 * first start Init reads is_auto_ad; when it is true, placements are preloaded through AutoVideoAd
 * and AutoInterstitialAd and later opens show from them, otherwise each open builds a ZVideoAd or
 * ZInterstitialAd that loads and shows at once.
 */
package com.quasalin.adtaku;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATSDK;
import com.quasalin.base.CommonUtility;
import com.quasalin.service.BaseAdCenter;
import com.quasalin.utils.LogUtils;

import java.util.function.BiConsumer;

public class AdCenter extends BaseAdCenter {
    /**
     * Set once ATSDK.start has run, and stays false for as long as cold init has not succeeded.
     */
    private boolean sInit;
    private boolean coldInit;
    private boolean isAutoAd;
    @Override
    public void Init(Activity activity, String id, BiConsumer<Integer, String> callback) {
        // Retried here because onCreate may have run before privacy was agreed or before the app
        // id and key were configured.
        coldInit(activity);
        if (!sInit && coldInit) {
            ATSDK.start();
            sInit = true;
            defaultCall(callback, 1, "初始化成功");
            // Read only on the first successful start, so isAutoAd stays false until then and
            // opens use the per-request classes.
            isAutoAd = CommonUtility.getValue(activity, "is_auto_ad", false);
            LogUtils.d("广告自动加载:" + isAutoAd);
            if (isAutoAd) {
                String videoId = CommonUtility.getValue(activity, "ad_video_id", "");
                if (TextUtils.isEmpty(videoId)) {
                    LogUtils.e("视频广告id获取失败");
                } else {
                    AutoVideoAd.AutoLoad(activity, new String[]{videoId});
                }
                String interstitialId = CommonUtility.getValue(activity, "ad_interstitial_id", "");
                if (TextUtils.isEmpty(interstitialId)) {
                    LogUtils.e("插屏广告id获取失败");
                } else {
                    AutoInterstitialAd.AutoLoad(activity, new String[]{interstitialId});
                }
            }
        } else {
            // Reports the same code 1 both when the SDK was already started and when cold init has
            // still not succeeded.
            defaultCall(callback, 1, "初始化成功");
        }
    }

    private void coldInit(Context context) {
        // Does nothing without privacy consent or after a successful init, so ATSDK.init runs at
        // most once.
        if (CommonUtility.GetPrivacyAgree() && !coldInit) {
            String appId=CommonUtility.getValue(context, "ad_app_id", "");
            String appKey=CommonUtility.getValue(context, "ad_app_key", "");
            if(!TextUtils.isEmpty(appId)&&!TextUtils.isEmpty(appKey)){
                ATSDK.init(context.getApplicationContext(), appId,appKey);
                coldInit = true;
                LogUtils.d("Taku sdk cold Init");
            }else {
                LogUtils.e("ad appid or appkey is null");
            }
        }
    }

    @Override
    public void OpenBannerAd(Activity activity, String id, boolean topBanner, BiConsumer<Integer, String> callback) {

    }

    @Override
    public void CloseBannerAd() {

    }

    @Override
    public void OpenRewardVideoAd(Activity activity, String id, BiConsumer<Integer, String> callback) {
        if(isAutoAd){
            AutoVideoAd.OpenAd(activity,id,callback);
        }else {
            // The placement comes from the ad_video_id config value, and the id argument is not
            // used here.
            String videoId = CommonUtility.getValue(activity, "ad_video_id", "");
            new ZVideoAd(activity,videoId,callback);
        }
    }

    @Override
    public boolean IsAdReady(int type, String id) {
        return false;
    }

    @Override
    public void SetPersonalizedAdStatus(Activity activity, int status) {
        ATSDK.setPersonalizedAdStatus(status);
    }

    @Override
    public void OpenInterstitialAd(Activity activity, String id, BiConsumer<Integer, String> callback) {
        if(isAutoAd){
            AutoInterstitialAd.OpenAd(activity,id,callback);
        }else {
            String interstitialId = CommonUtility.getValue(activity, "ad_interstitial_id", "");
            new ZInterstitialAd(activity,interstitialId,callback);
        }
    }

    @Override
    public void onCreate(Application application) {
        coldInit(application);
    }
}
