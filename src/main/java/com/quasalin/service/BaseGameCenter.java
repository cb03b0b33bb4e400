package com.quasalin.service;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.quasalin.utils.LogUtils;

import java.util.function.BiConsumer;

/**
 * 渠道中心，单例
 *      包括 登录|登出|支付|渠道介入
 */
public abstract class BaseGameCenter {
    protected static String TAG = LogUtils.TAG;

    /**
     * 初始化
     * @param activity 参数，不一定需要
     * @param id 初始化id，不一定需要
     * @param callback 初始化的回调，必须调用
     */
    public abstract void Init(Activity activity, String id, BiConsumer<Integer, String> callback);

    /**
     * 设置登出事件
     * @param callback 登出接收回调
     */
    public abstract void SetLogoutEvent(BiConsumer<Integer, String> callback);

    /**
     * 登录
     * @param activity 参数，不一定需要
     * @param id 登录id，不一定需要
     * @param callback 登录回调，必须调用
     */
    public abstract void Login(Activity activity, String id, BiConsumer<Integer, String> callback);
    /**
     * 登出
     * @param activity 参数，不一定需要
     * @param id 登出id，不一定需要
     */
    public abstract void Logout(Activity activity, String id);
    /**
     * 支付
     * @param activity 参数，不一定需要
     * @param id 支付id，不一定需要
     * @param callback 支付的回调，必须调用
     */
    public abstract void Pay(Activity activity, String id, BiConsumer<Integer, String> callback);
    /**
     * 处理遗漏订单
     * @param activity 参数，不一定需要
     * @param id 遗漏订单id，不一定需要
     * @param callback 回调
     */
    public abstract void DealMissingOrder(Activity activity, String id, BiConsumer<Integer, String> callback);
    /**
     * 是否能弹退出弹窗
     */
    public abstract boolean HasExitGame(Activity activity);
    /**
     * 自定义方法[必须带上前缀的命名来区分，特别处理时尽量多带参数]
     * @param id 自定义方法id
     * @param message 自定义方法参数
     * @param callback 回调，必须调用
     */
    public void CallCustom(Activity activity, String id, String message, BiConsumer<Integer, String> callback) {
        // Any id that a subclass does not handle answers code 2 with the id in the message. An
        // override can call super for ids it does not know.
        LogUtils.e("没有这个自定义方法:" + id);
        defaultCall(callback, 2, "没有这个自定义方法:" + id);
    }

    /**
     * A null callback is logged as a warning instead of throwing.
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

    private static BaseGameCenter instance;
    public static BaseGameCenter getInstance() {
        return instance;
    }
    /**
     * Returns null before Init. It throws ClassCastException if the stored center is not of the
     * requested type.
     */
    public static <T extends BaseGameCenter> T getInstance(Class<T> type) {
        return type.cast(instance);
    }
    /**
     * Creates the center once, by reflection. Later calls are ignored. An empty name or a failed
     * construction leaves getInstance() returning null.
     */
    public static void Init(Application app, String className) {
        if(instance == null && !TextUtils.isEmpty(className)) {
            try {
                Class<?> cls = Class.forName(className);
                instance = (BaseGameCenter) cls.newInstance();
            } catch (Exception e) {
                LogUtils.e(e);
            }
            if(instance != null) {
                instance.onCreate(app);
            }
        }
    }
}
