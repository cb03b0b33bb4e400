/*
 * Adapts one channel's SDK to the BaseGameCenter interface and reports each result to the caller's
 * BiConsumer as a code plus text, with 1 for success and 2 for failure. Init does no SDK work: it
 * only records that it ran and reports success. Login is where UnionFcmSDK is initialised in
 * portrait orientation, and its listener turns the SDK user or error into a JSON string.
 */
package com.quasalin.channelhykb;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;

import com.m3839.sdk.single.UnionFcmParam;
import com.m3839.sdk.single.UnionFcmSDK;
import com.m3839.sdk.single.UnionFcmUser;
import com.m3839.sdk.single.UnionV2FcmListener;
import com.quasalin.data.YlErr;
import com.quasalin.data.YlUserInfo;
import com.quasalin.service.BaseGameCenter;

import java.util.function.BiConsumer;

public class GameCenter extends BaseGameCenter {

    boolean sInit;

    @Override
    public void onCreate(Application application) {

    }

    @Override
    public void Init(Activity activity, String unityMsg, BiConsumer<Integer, String> call) {
        // A repeat call returns without invoking call at all, so only the first caller ever hears
        // the success code.
        if (sInit)
            return;
        defaultCall(call, 1, "初始化成功");
        sInit = true;
    }

    @Override
    public void Login(Activity activity, String unityMsg, final BiConsumer<Integer, String> call) {
        // The result arrives later through the listener, not when this method returns, and each
        // Login call runs the SDK init again.
        UnionFcmSDK.init(activity, new UnionFcmParam.Builder()
                .setGameId("YOUR_GAME_ID")
                .setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .build(), new UnionV2FcmListener() {
            @Override
            public void onSucceed(UnionFcmUser unionFcmUser) {

                // Copies the SDK user's id, nick and access token into YlUserInfo, and sends its
                // JSON with code 1.
                YlUserInfo user = new YlUserInfo();
                user.setUserId(unionFcmUser.getUserId());
                user.setUserName(unionFcmUser.getNick());
                user.setToken(unionFcmUser.getAccessToken());
                GameCenter.defaultCall(call, 1, user.toJson());
            }

            @Override
            public void onFailed(int code, String msg) {
                // Failure uses code 2 and puts the SDK code and message into a YlErr. For example,
                // code 1001 with msg "x" gives text ending in "code=1001,msg=x".
                GameCenter.defaultCall(call, 2, new YlErr(String.format("初始化失败:code=%d,msg=%s", code, msg)).toJson());
            }
        });
    }

    @Override
    public void Logout(Activity activity, String unityMsg) {

    }

    @Override
    public void SetLogoutEvent(BiConsumer<Integer, String> call) {

    }

    @Override
    public void Pay(Activity activity, String unityMsg, BiConsumer<Integer, String> call) {

    }

    @Override
    public void DealMissingOrder(Activity activity, String unityMsg, BiConsumer<Integer, String> call) {

    }

    /**
     * This channel has no exit dialog of its own.
     */
    @Override
    public boolean HasExitGame(Activity activity) {
        return false;
    }

}
