/*
 * Wraps the Reyun tracking SDK as a BaseAnalysis provider in two phases: onCreate reads reyun_key
 * and pre-initialises, and Init completes setup with the Activity's Application. Login and the map
 * form of Revenue report only after Init succeeded; the other methods do nothing.
 */
package com.quasalin.attribution;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;
import com.quasalin.base.CommonUtility;
import com.quasalin.service.BaseAnalysis;

import java.util.Map;

public class Reyun extends BaseAnalysis{

    /**
     * Set in onCreate; it stays null if onCreate never ran, and Init then returns early.
     */
    private String key;
    private boolean sInit = false;


    @Override
    public void Init(Activity activity) {
        // An empty or null key means onCreate skipped preInit, so full init is skipped too and
        // sInit stays false.
        if(TextUtils.isEmpty(key)){
            return;
        }
        if(sInit){
            return;
        }
        InitParameters parameters = new InitParameters();
        parameters.appKey = key;
        parameters.channelId = "初始化参数channelId, 必须 / parameters.channelId = \"320110\";";
        Tracking.initWithKeyAndChannelId(activity.getApplication(), parameters);
        sInit = true;
    }

    @Override
    public void Login(Activity activity, String userId) {
        if(sInit){
            Tracking.setLoginSuccessBusiness(userId);
        }
    }

    @Override
    public void Revenue(Activity activity, double newRevenue, String currencyType, Map<String, Object> eventMap) {
        if(sInit){
            // The amount is cast to int, which truncates toward zero: 4.99 becomes 4 and 0.5
            // becomes 0. The two leading arguments are sent as empty strings.
            Tracking.setPayment("", "", currencyType, (int) newRevenue);
        }
    }

    @Override
    public void Revenue(Activity activity, double newRevenue, String currencyType, String orderId) {

    }

    @Override
    public void SetProperty(Activity activity, String key, Object value) {

    }

    @Override
    public void TrackEvent(Activity activity, String eventId, Map<String, Object> eventMap) {

    }

    @Override
    public void UserSet(Activity activity, String key, String value) {

    }

    @Override
    public void onCreate(Application application) {
        key = CommonUtility.getValue(application,"reyun_key", "");
        if(TextUtils.isEmpty(key)){
            return;
        }
        Tracking.preInit(application.getApplicationContext(), key);
    }
}
