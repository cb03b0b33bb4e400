/*
 * Defines the ad-provider contract that the rest of the program calls through one shared object.
 * The static Init picks a concrete subclass by class name, creates it by reflection, stores it in
 * instance and calls its onCreate; getInstance then hands that object out. Results of each ad
 * request go back through BiConsumer callbacks, usually via defaultCall.
 */
package com.quasalin.service;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.quasalin.utils.LogUtils;

import java.util.function.BiConsumer;

/**
 * 广告中心，单例
 */
public abstract class BaseAdCenter {
    protected static String TAG = LogUtils.TAG;

    /**
     * 初始化
     * @param activity 参数，不一定需要
     * @param id 初始化id，不一定需要
     * @param callback 广告的回调，必须调用
     */
    // 初始化
    public abstract void Init(Activity activity, String id, BiConsumer<Integer, String> callback);

    // 设置个性化广告的状态
    public abstract void SetPersonalizedAdStatus(Activity activity, int status);

    // 加载横幅广告
    public abstract void OpenBannerAd(Activity activity, String id, boolean topBanner, BiConsumer<Integer, String> callback);

    // 关闭横幅广告
    public abstract void CloseBannerAd();

    // 加载插屏广告
    public abstract void OpenInterstitialAd(Activity activity, String id, BiConsumer<Integer, String> callback);

    // 打开激励广告
    public abstract void OpenRewardVideoAd(Activity activity, String id, BiConsumer<Integer, String> callback);

    /**
     * 广告是否已经加载了
     * @param type 广告类型 BannerAd|InterstitialAd|RewardVideoAd
     */
    public abstract boolean IsAdReady(int type, String id);

    /**
     * Null-tolerant callback helper: a present callback gets a debug log of the message and then
     * the call, while a null one only produces a warning.
     */
    public static <T, U> void defaultCall(BiConsumer<T, U> callback, T code, U message) {
        if(callback != null) {
            LogUtils.d("回调:" + message);
            callback.accept(code, message);
        } else {
            LogUtils.w("this callback is null:" + code + message);
        }
    }

    /**
     * 所有要override的方法
     * @param application 使用反射调用
     */
    public abstract void onCreate(Application application);

    /**
     * Stays null until the static Init succeeds, and remains null if loading the named class
     * fails.
     */
    private static BaseAdCenter instance;
    public static BaseAdCenter getInstance() {
        return instance;
    }
    /**
     * Later calls do nothing once instance is set, and a null or empty className is ignored. The
     * class needs an accessible no-argument constructor; any load failure is logged and onCreate
     * is skipped.
     */
    public static void Init(Application app, String className) {
        if(instance == null && !TextUtils.isEmpty(className)) {
            try {
                Class<?> cls = Class.forName(className);
                instance = (BaseAdCenter) cls.newInstance();
            } catch (Exception e) {
                LogUtils.e(e);
            }
            if(instance != null) {
                instance.onCreate(app);
            }
        }
    }
}
