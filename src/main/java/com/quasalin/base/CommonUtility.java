/*
 * Static hub for the app's shared state and services. attachBaseContext prepares resource lookup
 * and time utilities; onCreate then stores the Application, builds the persisted privacy flag,
 * registers the activity lifecycle listener and creates the game, ad and analysis centers from
 * class names read from resources. The remaining methods are thin wrappers over the event bus,
 * HTTP helpers, permission requests and a device info collector. The privacy flag stays null until
 * onCreate, so callers must wait for it.
 */
package com.quasalin.base;

import app.util.ActivityLifecycleListener;
import app.util.AdvertisingIdHelper;
import app.util.EventBus;
import app.util.HttpUtils;
import app.util.PersistentValue;
import app.util.ResourceConfig;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.ValueCallback;

import com.quasalin.moni.AdCenter;
import com.quasalin.moni.Analysis;
import com.quasalin.moni.GameCenter;
import com.quasalin.service.BaseAdCenter;
import com.quasalin.service.BaseAnalysis;
import com.quasalin.service.BaseGameCenter;
import com.quasalin.utils.LogUtils;
import com.quasalin.utils.PermissionUtils;
import com.quasalin.utils.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class CommonUtility {
    /**
     * Null until onCreate; SetPrivacyAgree and GetPrivacyAgree throw NullPointerException if
     * called earlier.
     */
    private static PersistentValue<Boolean> privacyAgree;
    private static Application application;
    private static final String privacyKey = "_yl_privacy_agree";

    public static void attachBaseContext(Context context){
        LogUtils.df("当前app-pid: " + android.os.Process.myPid());
        ResourceConfig.init(context);
        TimeUtils.Init();
    }

    public static <T> T getValue(Context context, String key, T def){
        return ResourceConfig.getResource(context, key, def);
    }

    public static void onCreate(Application app){
        // Only the first Application is kept; a later onCreate call leaves it but still rebuilds
        // the privacy flag and registers another lifecycle listener and the centers again.
        if(application == null){
            application = app;
        }
        String mainActivity = ResourceConfig.getResource(app, "game_main_activity", "");
        boolean agreedByDefault = mainActivity.isEmpty(); // privacy consent defaults to agreed when no main activity is configured
        privacyAgree = new PersistentValue<>(privacyKey, agreedByDefault);

        app.registerActivityLifecycleCallbacks(new ActivityLifecycleListener());

        // Each center class can be overridden by a resource name, and the com.quasalin.moni classes are
        // the defaults.
        BaseGameCenter.Init(app, getValue(app, "game_center_cls", GameCenter.class.getName()));
        BaseAdCenter.Init(app, getValue(app, "ad_center_cls", AdCenter.class.getName()));
        // Runs after the privacy flag exists, since analysis code such as Umeng calls
        // GetPrivacyAgree, which would throw before that point.
        BaseAnalysis.Init(app, ResourceConfig.getResource(app, "analysis_cls", Analysis.class.getName()));
    }

    public static Application getApplication(){
        return application;
    }

    ///  ------------------------UTILITY----------------------------
    public static void SetPrivacyAgree(boolean v){
        privacyAgree.set(v);
    }

    public static boolean GetPrivacyAgree(){
        return privacyAgree.get();
    }

    /**
     * Arguments reach the bus as one varargs array, which is empty when no args are given.
     */
    public static void Send(String key, Object ...args){
        EventBus.getInstance().publish(key, args);
    }

    public static void AddListener(String key, EventBus.EventListener listener){
        EventBus.getInstance().subscribe(key, listener);
    }

    public static void AddListenerDoOnce(String key, EventBus.EventListener listener){
        EventBus.getInstance().subscribeOnce(key, listener);
    }

    public static void AsyncGet(String url,
                                ValueCallback callback,
                                ValueCallback error)
    {
        HttpUtils.getAsync(url, callback, error);
    }

    public static void AsyncPost(String url,String body,
                                ValueCallback callback,
                                ValueCallback error)
    {
        HttpUtils.postAsync(url, body, callback, error);
    }

    public static void RequestPermissions(Activity activity, String[] permissions, ValueCallback<List<String>> cb){
        PermissionUtils.request(activity, permissions, cb);
    }

    /**
     * cb is called only once the advertising id task reports back, with google_ad_id added last.
     * If anything in the try throws, the stack trace is printed and cb gets null.
     */
    public static void GetDeviceInfo(Context app, ValueCallback<Object> cb){
        try {
            PackageManager pm = app.getPackageManager();
            TelephonyManager tm = (TelephonyManager)app.getSystemService(Context.TELEPHONY_SERVICE);
            // Flag 0 asks for only the basic package info, which is enough for firstInstallTime.
            PackageInfo pi = pm.getPackageInfo(app.getPackageName(), 0);
            ActivityManager am = (ActivityManager)app.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo m = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(m);
            Map<String,Object> dat = new HashMap<>();
            dat.put("制造商", Build.MANUFACTURER); //（手机制造商名称）
            dat.put("品牌", Build.BRAND); //（硬件品牌名称）
            dat.put("名称", Build.DEVICE); //（硬件模块名称）
            dat.put("型号", Build.MODEL); //（显示手机的型号名称）
            dat.put("处理器", Build.BOARD); //（硬件主板名称）
            // Total device RAM in bytes, as a long.
            dat.put("内存", m.totalMem);
            // The country comes from the registered mobile network and can be an empty string
            // without one.
            dat.put("国家码", tm.getNetworkCountryIso());
            dat.put("语言", Locale.getDefault().getLanguage());
            dat.put("时区ID", TimeZone.getDefault().getID());
            // Raw offset in milliseconds divided by 3,600,000 with integer division, ignoring
            // daylight time: UTC+5:30 gives 19,800,000 / 3,600,000 = 5, and UTC-5 gives -5.
            dat.put("时区偏移", TimeZone.getDefault().getRawOffset()/(1000*3600));
            dat.put("安卓版本", Build.VERSION.SDK_INT); //（系统核心版本）
            dat.put("系统版本", Build.VERSION.RELEASE);
            // Milliseconds since the epoch at first install; it stays the same across updates.
            dat.put("安装时间", pi.firstInstallTime);
            dat.put("android_id", AdvertisingIdHelper.getAndroidId(app));
            // cb runs on whatever thread delivers s, so code in cb that touches views must switch
            // back to the main thread.
            ValueCallback<String> cb2 = s -> {
                dat.put("google_ad_id", s);
                cb.onReceiveValue(dat);
            };
            // The ad id lookup runs off the calling thread, on a thread that ends with it.
            AdvertisingIdHelper.getAdvertisingIdAsync(app, cb2);
        } catch (Exception e) {
            e.printStackTrace();
            cb.onReceiveValue(null);
        }
    }
}
