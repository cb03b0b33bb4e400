// Stand-in for the Reyun tracking SDK, which no registry serves: it logs each call it is given;
// nothing is sent anywhere.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

public class Tracking {
    private static final String TAG = "Tracking";

    public static void preInit(Context context, String appKey) {
        Log.d(TAG, "preInit " + appKey);
    }

    public static void initWithKeyAndChannelId(Context context, InitParameters parameters) {
        Log.d(TAG, "init " + parameters.appKey + " " + parameters.channelId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.d(TAG, "login " + accountId);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float amount) {
        Log.d(TAG, "payment " + currencyType + " " + amount);
    }
}
