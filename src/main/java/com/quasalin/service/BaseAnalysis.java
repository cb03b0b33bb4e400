/*
 * Defines the analytics contract and funnels the convenience event overloads into one abstract
 * TrackEvent(activity, eventName, properties). The static Init reflectively creates the subclass
 * named by className, keeps it as the single instance and calls onCreate; getInstance returns it,
 * or null before that.
 */
package com.quasalin.service;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.quasalin.utils.JsonUtils;
import com.quasalin.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public abstract class BaseAnalysis {
    protected static String TAG = LogUtils.TAG;

    /**
     * 初始化
     * @param activity 参数，不一定需要
     */
    public abstract void Init(Activity activity);
    /**
     * 打点
     * @param activity 参数，不一定需要
     * @param eventName 事件名
     * @param properties 属性
     */
    public abstract void TrackEvent(Activity activity, String eventName, Map<String, Object> properties);

    /**
     * One map reused by the two overloads below and cleared before each event, so a subclass that
     * keeps the properties after TrackEvent returns sees them change on the next call.
     */
    private final Map<String, Object> map = new HashMap<>();
    public void TrackEvent(Activity activity, String eventName) {
        map.clear();
        TrackEvent(activity, eventName, map);
    }
    public void TrackEvent(Activity activity, String eventName, String key, Object value) {
        map.clear();
        map.put(key, value);
        TrackEvent(activity, eventName, map);
    }
    /**
     * A null or empty string sends the event without properties; otherwise it is parsed as a JSON
     * object, e.g. {"level":3} gives level=3.0 as a Double. A parse error only prints a stack
     * trace and sends no event.
     */
    public void TrackEvent(Activity activity, String eventName, String properties) {
        if(TextUtils.isEmpty(properties)) {
            TrackEvent(activity, eventName);
        } else {
            try {
                TrackEvent(activity, eventName, JsonUtils.toMap(properties, Object.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 玩家设置属性
     * @param activity 参数，不一定需要
     */
    public abstract void UserSet(Activity activity, String key, String value);

    // 当需要处理别人需要添加的属性
    public abstract void SetProperty(Activity activity, String name, Object value);
    /**
     * 玩家登陆
     * @param activity 参数，不一定需要
     * @param uid 玩家id
     */
    public abstract void Login(Activity activity, String uid);
    /**
     * 充值
     * @param activity 参数，不一定需要
     * @param currencyAmount 总金额
     * @param currencyType 货币
     * @param orderID 订单号
     */
    public abstract void Revenue(Activity activity, double currencyAmount, String currencyType, String orderID);

    /**
     * Empty by default, so this revenue form does nothing unless a subclass overrides it.
     */
    public void Revenue(Activity activity, double currencyAmount, String currencyType, Map<String, Object> properties) {
    }

    /**
     * 所有要override的方法
     * @param application 使用反射调用
     */
    public abstract void onCreate(Application application);

    private static BaseAnalysis instance;
    public static BaseAnalysis getInstance() {
        return instance;
    }
    /**
     * className is not checked here; a null name makes Class.forName throw, which is caught and
     * logged like any other load failure.
     */
    public static void Init(Application app, String className) {
        if(instance == null) {
            try {
                Class<?> cls = Class.forName(className);
                instance = (BaseAnalysis) cls.newInstance();
            } catch (Exception e) {
                LogUtils.e(e);
            }
            if(instance != null) {
                instance.onCreate(app);
            }
        }
    }

    /**
     * Warns through android.util.Log directly, so LogUtils.SetDebug(false) does not silence it.
     */
    public static void defaultCall(BiConsumer<Integer, String> callback, int code, String message) {
        if(callback != null) {
            callback.accept(code, message);
        } else {
            Log.w(TAG, "this callback is null:" + code + message);
        }
    }
}
