/*
 * Fans each analysis call out to a fixed list of providers, AppsFlyer then Reyun, in that order.
 * The list is filled only in onCreate, so any call made before it reaches no provider.
 */
package com.quasalin.attribution;

import android.app.Activity;
import android.app.Application;

import com.quasalin.service.BaseAnalysis;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Mix extends BaseAnalysis {
    /**
     * Filled by onCreate; calling onCreate twice adds a second copy of each provider, and every
     * later call then reaches both copies.
     */
    private final List<BaseAnalysis> list = new ArrayList<>();

    @Override
    public void onCreate(Application application) {
        // Providers are created and given onCreate here, so each has read its key before Init
        // runs.
        list.add(new Appsflyer());
        list.add(new Reyun());
        for(BaseAnalysis pe : list){
            pe.onCreate(application);
        }
    }

    @Override
    public void Init(Activity activity) {
        for(BaseAnalysis pe : list){
            pe.Init(activity);
        }
    }

    @Override
    public void Login(Activity activity, String userId) {
        for(BaseAnalysis pe : list){
            pe.Login(activity, userId);
        }
    }

    @Override
    public void Revenue(Activity activity, double newRevenue, String currencyType, String orderId) {
        // Only the order-id form of Revenue is forwarded; Reyun leaves that form empty, so only
        // AppsFlyer records the purchase.
        for(BaseAnalysis pe : list){
            pe.Revenue(activity, newRevenue, currencyType, orderId);
        }
    }

    @Override
    public void SetProperty(Activity activity, String key, Object value) {
        for(BaseAnalysis pe : list){
            pe.SetProperty(activity, key, value);
        }
    }

    @Override
    public void TrackEvent(Activity activity, String eventId, Map<String, Object> eventMap) {
        for(BaseAnalysis pe : list){
            pe.TrackEvent(activity, eventId, eventMap);
        }
    }

    @Override
    public void UserSet(Activity activity, String key, String value) {
        for(BaseAnalysis pe : list){
            pe.UserSet(activity, key, value);
        }
    }
}
