/*
 * Wraps the AppsFlyer SDK as one BaseAnalysis provider. ColdInit reads the appsflyer_key resource
 * and sets up the SDK at most once. It runs from onCreate with the Application, and again from
 * Init with an Activity, which then starts tracking. Every reporting method checks sInit first, so
 * when the key is missing each call is silently dropped; SetProperty and UserSet do nothing.
 */
package com.quasalin.attribution;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyer2dXConversionCallback;
import com.appsflyer.AppsFlyerLib;
import com.quasalin.base.CommonUtility;
import com.quasalin.data.Constant;
import com.quasalin.service.BaseAnalysis;
import com.quasalin.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class Appsflyer extends BaseAnalysis{
    /**
     * Per-instance flag, set only after the SDK init call returns; it stops ColdInit from running
     * twice and gates every reporting call.
     */
    private boolean sInit = false;
    private void ColdInit(Context context){
        String key = CommonUtility.getValue(context,"appsflyer_key", "");
        // The key check comes before the sInit check, so an empty key logs an error on every call,
        // repeats included.
        if(TextUtils.isEmpty(key)){
            Log.e(TAG, "appsflyer key is null");
            return;
        }
        if(sInit){
            return;
        }
        AppsFlyerLib.getInstance().setDebugLog(Constant.IsDebugMode());
        AppsFlyerLib.getInstance().init(key, new AppsFlyer2dXConversionCallback(), context.getApplicationContext());
        LogUtils.d("appsflyer初始化完成:" + key);
        sInit = true;
    }

    @Override
    public void Init(Activity activity) {
        ColdInit(activity);
        // start runs on each Init call once initialised, not only the first; with no key, sInit
        // stays false and start is skipped.
        if(sInit) {
            AppsFlyerLib.getInstance().start(activity);
        }
    }

    @Override
    public void Login(Activity activity, String userId) {
        if(sInit){
            AppsFlyerLib.getInstance().setCustomerUserId(userId);
        }
    }

    @Override
    public void Revenue(Activity activity, double newRevenue, String currencyType, String orderId) {
        if(sInit){
            Map<String,Object> map = new HashMap<>();
            map.put(AFInAppEventParameterName.REVENUE, newRevenue);
            map.put(AFInAppEventParameterName.CURRENCY, currencyType);
            // The order id goes under the content type parameter, next to revenue and currency, in
            // one purchase event.
            map.put(AFInAppEventParameterName.CONTENT_TYPE, orderId);
            AppsFlyerLib.getInstance().logEvent(activity, AFInAppEventType.PURCHASE, map);
        }
    }

    @Override
    public void SetProperty(Activity activity, String key, Object value) {

    }

    @Override
    public void TrackEvent(Activity activity, String eventId, Map<String, Object> eventMap) {
        if(sInit) {
            // A null map is replaced by an empty one before logging.
            if (null == eventMap) {
                eventMap = new HashMap<>();
            }
            AppsFlyerLib.getInstance().logEvent(activity, eventId, eventMap);
        }
    }

    @Override
    public void UserSet(Activity activity, String key, String value) {

    }

    @Override
    public void onCreate(Application application) {
        ColdInit(application);
    }
}
