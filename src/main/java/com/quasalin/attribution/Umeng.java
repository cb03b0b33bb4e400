/*
 * Wraps the Umeng analytics SDK as a BaseAnalysis provider. coldInit runs from onCreate and again
 * from Init, and does nothing until the user has agreed to privacy, so consent given after launch
 * lets the next Init call set up the SDK. Login, SetProperty, TrackEvent and UserSet pass through
 * to MobclickAgent once sInit is set.
 */
package com.quasalin.attribution;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.quasalin.base.CommonUtility;
import com.quasalin.service.BaseAnalysis;
import com.quasalin.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Umeng extends  BaseAnalysis{
    private String key;
    private String channel;
    private boolean sInit = false;
    private void coldInit(Context context){
        // Privacy is checked before sInit, so refused consent is rechecked on each call;
        // CommonUtility.onCreate must have run first or GetPrivacyAgree throws.
        if(!CommonUtility.GetPrivacyAgree())
            return;
        if(sInit){
            return;
        }
        key = CommonUtility.getValue(context,"um_key", "");
        channel = CommonUtility.getValue(context,"um_channel", "");
        // SDK setup needs both key and channel non-empty; the flag below is set either way, so a
        // missing value is not retried.
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(channel)) {
            UMConfigure.preInit(context, key, channel);
            UMConfigure.init(context, key, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        }
        sInit = true;
        LogUtils.d("umeng onCreate : key=" + key +"|channel=" + channel);
    }

    @Override
    public void Init(Activity activity) {
        coldInit(activity.getApplication());
    }

    @Override
    public void Login(Activity activity, String userId) {
        if(sInit){
            MobclickAgent.onProfileSignIn(userId);
        }
    }

    @Override
    public void Revenue(Activity activity, double newRevenue, String currencyType, String orderId) {

    }

    @Override
    public void SetProperty(Activity activity, String key, Object value) {
        if(sInit){
            // The single key and value become a one-entry JSON object, for example key level and
            // value 3 give {"level":3}.
            Map<String, Object> mpp = new HashMap<>();
            mpp.put(key, value);
            MobclickAgent.registerPreProperties(activity, new JSONObject(mpp));
        }
    }

    @Override
    public void TrackEvent(Activity activity, String eventId, Map<String, Object> eventMap) {
        if(sInit) {
            MobclickAgent.onEventObject(activity, eventId, eventMap);
        }
    }

    @Override
    public void UserSet(Activity activity, String key, String value) {
        if(sInit){
            MobclickAgent.userProfile(key, value);
        }
    }

    @Override
    public void onCreate(Application application) {
        coldInit(application);
    }
}
