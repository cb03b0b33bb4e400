/*
 * A test screen whose btnMap entries link buttons to the game and ad service singletons. Each
 * result is logged with a label through CallLog. In onStart, game service Init runs first, and ad
 * service Init is started from its callback, so ads start only after the game service has
 * answered, whatever status it returns.
 */
package com.quasalin.moni;

import android.os.Bundle;

import com.quasalin.component.TestActivity;
import com.quasalin.data.YlOrderInfo;
import com.quasalin.service.BaseAdCenter;
import com.quasalin.service.BaseGameCenter;
import com.quasalin.utils.StringUtils;

import java.util.function.BiConsumer;

public class MainActivity extends TestActivity {
    private <T, U> BiConsumer<T, U> CallLog(String msg) {
        // The log line is the label, "回调:", and the two callback values joined with "-". A Login
        // result of code 1 with a JSON string logs the label, then 1, a dash and the JSON.
        return (t, u) -> Log(msg + "回调:" + StringUtils.join("-", t, u));
    }
    @Override
    public void onStart(Bundle savedInstanceState) {
        btnMap.put("Login", (view) -> BaseGameCenter.getInstance().Login(activity, "",  CallLog("Login")));
        btnMap.put("Pay", (view) -> {
            YlOrderInfo info = new YlOrderInfo();
            // The time stamp gives each tap its own order id. Price 1.0, type 0 and the fixed
            // store id stay the same on every tap.
            info.setOrderId("订单_" + System.currentTimeMillis());
            info.setStoreId("goodsId");
            info.setPrice(1.0f);
            info.setType(0);
            BaseGameCenter.getInstance().Pay(TestActivity.activity, info.toJson(), CallLog("Pay"));
        });
        btnMap.put("Ad", (view) -> BaseAdCenter.getInstance().OpenRewardVideoAd(activity, "adId",  CallLog("Ad")));
        btnMap.put("Exit", (view) -> BaseGameCenter.getInstance().HasExitGame(activity));
        BaseGameCenter.getInstance().Init(activity, "", new BiConsumer<Integer, String>() {
            @Override
            public void accept(Integer status, String msg) {
                // The game Init status is ignored, and the ad service gets a null callback.
                BaseAdCenter.getInstance().Init(activity, "", null);
            }
        });
    }
}
