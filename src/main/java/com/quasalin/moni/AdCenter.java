/*
 * Stands in for an ad network without contacting one. Init and banner requests report code 1
 * through defaultCall at once. Interstitial and rewarded-video requests start a ProxyActivity and
 * show a two-button dialog in it. The button the user presses decides whether code 1 or 2 is
 * reported, and then the proxy activity finishes. IsAdReady reports true for every ad, and closing
 * a banner or setting personalized-ad status does nothing.
 */
package com.quasalin.moni;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;
import android.view.KeyEvent;

import com.quasalin.component.ProxyActivity;
import com.quasalin.service.BaseAdCenter;
import com.quasalin.utils.LogUtils;

import java.util.function.BiConsumer;

public class AdCenter extends BaseAdCenter {
    /**
     * Neither touching outside the dialog nor pressing back or search closes it, so the user has
     * to press a button. A null runnable makes that button close the dialog without running
     * anything.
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
        // Returning true consumes back and search so they cannot close the dialog without a
        // result. Every other key is passed on.
        dlg.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK);
        dlg.show();
    }

    @Override
    public void onCreate(Application app) {
        LogUtils.d("模拟广告服务 onCreate");
    }

    @Override
    public void Init(Activity act, String param, BiConsumer<Integer, String> call) {
        defaultCall(call, 1, "模拟广告服务 Init");
    }

    @Override
    public void OpenInterstitialAd(Activity act, String placementId, BiConsumer<Integer, String> call) {
        // The dialog runs inside the proxy activity pop, not act. Each button reports first and
        // then finishes pop, which hands control back to the caller's screen.
        ProxyActivity.start(act, new ProxyActivity.ActCall() {
            @Override
            public void onCreate(Activity pop, Bundle savedInstanceState) {
                AlertDialog(pop, "模拟", "广告展示结果模拟,是否返回成功?",
                        () -> {
                            defaultCall(call, 1, "default suc");
                            pop.finish();
                        },
                        () -> {
                            defaultCall(call, 2, "default fail");
                            pop.finish();
                        });
            }
        });
    }

    @Override
    public void OpenBannerAd(Activity act, String placementId, boolean pos, BiConsumer<Integer, String> call) {
        // The banner is never shown, yet success is reported at once, whatever the position flag
        // or placement id.
        defaultCall(call, 1, "default suc");
    }
    
    @Override
    public void OpenRewardVideoAd(Activity act, String placementId, BiConsumer<Integer, String> call) {
        // Follows the interstitial flow: code 1 if the user confirms, code 2 if they cancel, and
        // pop is finished either way.
        ProxyActivity.start(act, new ProxyActivity.ActCall() {
            @Override
            public void onCreate(Activity pop, Bundle savedInstanceState) {
                AlertDialog(pop, "模拟", "广告展示结果模拟,是否返回成功?",
                        () -> {
                            defaultCall(call, 1, "default suc");
                            pop.finish();
                        },
                        () -> {
                            defaultCall(call, 2, "default fail");
                            pop.finish();
                        });
            }
        });
    }

    @Override
    public void CloseBannerAd() {

    }
    @Override
    public boolean IsAdReady(int adType, String placementId) {
        // Reports every ad type and placement as ready, so callers never wait for a load.
        return true;
    }

    @Override
    public void SetPersonalizedAdStatus(Activity act, int status) {

    }
}
