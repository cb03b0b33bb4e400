/*
 * Keeps one shared instance for a family of subclasses, built on demand by reflection from its
 * class. Init turns a class name into that class, fetches the instance and calls onCreate.
 */
package com.quasalin.service;

import android.app.Application;
import android.util.Log;

import com.quasalin.utils.LogUtils;

import java.lang.reflect.Constructor;
import java.util.function.BiConsumer;

public abstract class Singleton<T extends Singleton<T>> {
    protected static String TAG = LogUtils.TAG;
    abstract public void onCreate(Application application);

    /**
     * One slot for every subclass: requesting a different type replaces the stored object, so only
     * the most recently requested type is held.
     */
    private static Object _sharedInstance = null;
    private static Class<?> _type = null;

    public static <T, U> void defaultCall(BiConsumer<T, U> callback, T code, U message) {
        if(callback != null) {
            LogUtils.d("回调:" + message);
            callback.accept(code, message);
        } else {
            LogUtils.w("this callback is null:" + code + message);
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T extends Singleton<T>> T getInstance(Class<T> type) {
        // If construction fails the error is logged and the slot keeps what it held before, which
        // is then returned.
        if (_sharedInstance == null || !_type.equals(type)) {
            synchronized (Singleton.class) {
                try {
                    if (_sharedInstance == null || !_type.equals(type)) {
                        Constructor<T> cons = type.getDeclaredConstructor();
                        _sharedInstance = cons.newInstance();
                        _type = type;
                    }
                }catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        }
        return (T) _sharedInstance;
    }

    /**
     * Only an unknown class name is caught and logged; an exception thrown by onCreate reaches the
     * caller.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void Init(Application application, String cls) {
        try {
            Class type = Class.forName(cls); // 获取自定义类
            getInstance(type).onCreate(application); // 初始化
        } catch (ClassNotFoundException e) {
            Log.e(TAG, cls + "-init error: " + e);
        }
    }
}
