/*
 * Stands in for the game platform: payment, login, exit and logout each show a two-button dialog
 * on the caller's own activity, and the button pressed decides the result. A confirmed payment
 * parses the order JSON and echoes its order and store ids into a pay record with a time-stamped
 * token. A confirmed login builds a user from the device id. Logout takes no callback. It reports
 * under the SdkLogout key, whose handler SetLogoutEvent stores, so that listener must be
 * registered before logout results can reach it.
 */
package com.quasalin.moni;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.view.KeyEvent;

import com.quasalin.data.ECallCode;
import com.quasalin.data.YlErr;
import com.quasalin.data.YlOrderInfo;
import com.quasalin.data.YlPayInfo;
import com.quasalin.data.YlUserInfo;
import com.quasalin.service.BaseGameCenter;
import app.util.DeviceInfo;
import com.quasalin.utils.LogUtils;

import java.util.function.BiConsumer;

public class GameCenter extends BaseGameCenter {
    /**
     * Built the same way as AdCenter's helper: the dialog cannot be dismissed from outside or with
     * back or search, so only its buttons close it.
     */
    private static void AlertDialog(Activity act, String title, String msg, Runnable sure, Runnable cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("sure", (dialog, which) -> {
            if (sure != null) {
                sure.run();
            }
        });
        builder.setNegativeButton("cancel", (dialog, which) -> {
            if (cancel != null) {
                cancel.run();
            }
        });
        AlertDialog dlg = builder.create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK);
        dlg.show();
    }
    @Override
    public void onCreate(Application app) {
        LogUtils.d("模拟游戏服务 onCreate");
    }

    @Override
    public void Init(Activity act, String param, BiConsumer<Integer, String> call) {
        defaultCall(call, 1, "模拟游戏服务 Init");
    }


    @Override
    public void Pay(Activity act, String json, BiConsumer<Integer, String> cb) {
        AlertDialog(act, "模拟", "发起支付:商品="+json,
                () -> {
                    // The order JSON is parsed only after the user confirms, so cancelling never
                    // touches it.
                    YlOrderInfo orderInfo = YlOrderInfo.fromJson(json);
                    YlPayInfo payInfo = new YlPayInfo();
                    payInfo.setOrderId(orderInfo.getOrderId());
                    payInfo.setStoreId(orderInfo.getStoreId());
                    // One string, "token_" followed by the current millisecond count, is used as
                    // both the token and the store order, so the two always match.
                    String tk="token_"+ System.currentTimeMillis();
                    payInfo.setToken(tk);
                    payInfo.setStoreOrder(tk);
                    defaultCall(cb, ECallCode.Suc.toInt(), payInfo.toJson());
                },
                () -> {
                    // A cancelled payment reports Fail with a YlErr JSON body instead of a pay
                    // record.
                    defaultCall(cb, ECallCode.Fail.toInt(), new YlErr("取消支付或支付失败").toJson());
                });
    }
    @Override
    public void DealMissingOrder(Activity act, String extra, BiConsumer<Integer, String> call){
    }

    @Override
    public void Login(Activity act, String param, BiConsumer<Integer, String> cb) {
        // The device id is read before the dialog appears so it can be shown in the message.
        String uid=DeviceInfo.getDeviceId(act);
        AlertDialog(act, "模拟", "发起登录:uid="+uid,
                ()-> {
                    YlUserInfo user = new YlUserInfo();
                    user.setUserId(uid);
                    user.setUserName(uid);
                    // Each user field comes from the device id: name and id are the id itself, the
                    // yl uid adds a "yl_" prefix, and the token appends the current milliseconds
                    // with no separator.
                    user.setYlUid("yl_" + uid);
                    user.setToken(uid + System.currentTimeMillis());
                    defaultCall(cb, 1, user.toJson());
                },
                ()-> {
                    defaultCall(cb, ECallCode.Fail.toInt(), new YlErr("取消登录或登录失败").toJson());
                });
    }
    @Override
    public boolean HasExitGame(Activity act){
        AlertDialog(act, "模拟", "是否退出游戏?",
                ()-> {
                    // Confirming ends the whole process. Cancel is null, so cancelling only closes
                    // the dialog and the game keeps running.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    act.finish();
                    System.exit(0);
                },null);
        // Returns true at once, before the user answers, to signal that exit is handled here.
        return true;
    }
    @Override
    public void Logout(Activity act, String param){
        AlertDialog(act, "模拟", "是否登出游戏?",
                ()-> ECallCode.defaultCall(ECallCode.SdkLogout, 1, "default suc"),
                ()-> ECallCode.defaultCall(ECallCode.SdkLogout, 2, "default fail"));
    }
    @Override
    public void SetLogoutEvent(BiConsumer<Integer, String> call){
        // Stores the callback under SdkLogout, and Logout's two buttons later report through that
        // same key.
        ECallCode.setCallCode(ECallCode.SdkLogout, call);
    }


}
