/*
 * Meets the analytics interface by writing log lines through LogUtils.df and nothing more, so
 * nothing is stored or sent anywhere. CallCustom turns down every name with code 2, and
 * isSupportMethod returns false for every name.
 */
package com.quasalin.moni;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.quasalin.service.BaseAnalysis;
import com.quasalin.utils.LogUtils;

import java.util.Map;
import java.util.function.BiConsumer;

public class Analysis extends BaseAnalysis {
    @Override
    public void onCreate(Application app) {
        LogUtils.df("模拟统计服务 onCreate");
    }
    @Override
    public void Init(Activity act) {
        LogUtils.df("模拟统计 init");
    }
    @Override
    public void Login(Activity act, String uid) {
        LogUtils.df("设置自定义Uid={%s}", uid);
    }
    @Override
    public void UserSet(Activity act, String key, String value) {
        LogUtils.df("设置用户属性:k={%s},v={%s}", key, value);
    }
    @Override
    public void TrackEvent(Activity act, String name, Map<String, Object> prop) {
        // Only the event name is logged, and the prop map is ignored.
        LogUtils.df("事件上报:名称={%s}", name);
    }
    @Override
    public void SetProperty(Activity act, String k, Object v) {
        // Calls v.toString() directly, so a null value throws NullPointerException.
        LogUtils.df("设置全局属性:k={%s},v={%s}",  k, v.toString());
    }
    @Override
    public void Revenue(Activity act, double price, String currency, String receipt) {
        LogUtils.df("支付上报:价格={%f},货币={%s},信息={%s}", price, currency, receipt);
    }

    public void CallCustom(Context context, String Fun, String info, BiConsumer<Integer, String> call) {
        // The exception is only built so its stack trace can be printed. It is never thrown, and
        // the caller gets code 2 through the callback.
        Exception err = new Exception("没有这个自定义方法:"+Fun);
        err.printStackTrace();
        defaultCall(call, 2, "没有这个自定义方法:"+Fun);
    }

    public boolean isSupportMethod(String name) {
        return false;
    }
}
