/*
 * Drives the debug MainActivity through its views. Child 0 of the content view is the info text,
 * children 1 to 4 are the Login, Pay, Ad and Exit buttons, and child 5 is the log with the newest
 * line first. Login and Pay each show an AlertDialog whose answer decides the callback code, while
 * interstitial and reward ads start ProxyActivity, which shows its own dialog. setUp resets
 * preferences and signs the app before it creates the activity.
 */
package com.quasalin.moni;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quasalin.TestSupport;
import com.quasalin.component.ProxyActivity;
import com.quasalin.service.BaseAdCenter;
import com.quasalin.service.BaseGameCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The debug screen as a player uses it: its buttons call the centers that App created, and each
 * answer shows in the screen's log.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;
    private ViewGroup content;

    @Before
    public void setUp() {
        TestSupport.freshPrefs();
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.sign(app);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Views are reached by child index, so these tests depend on the order in which
        // MainActivity adds them.
        content = main.findViewById(android.R.id.content);
    }

    private String text(int child) {
        return ((TextView) content.getChildAt(child)).getText().toString();
    }

    @Test
    public void showsInfoButtonsAndLogAfterInitialisingTheCenters() {
        // The info lines are joined with "\r\n", and the sign value is whatever the signing step
        // set up.
        assertEquals("akp:com.quasalin.moni\r\nsign:2faead694b5eff65585076a0a925f97f\r\nVer:1.0", text(0));
        assertEquals("Login Pay Ad Exit", text(1) + " " + text(2) + " " + text(3) + " " + text(4));
        assertTrue(TestSupport.logged("Unity", "模拟广告服务 Init"));
        main.Log("first %d", 1);
        main.Log("second");
        // Log takes format arguments and prepends each entry, so the latest line is on top.
        assertEquals("second\nfirst 1\n", text(5));
    }

    /**
     * Clicks a button, captures the message of the dialog it shows, then answers that dialog with
     * the given button.
     */
    private String click(int button, int answer) {
        content.getChildAt(button).performClick();
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        TestSupport.answerDialog(answer);
        return message;
    }

    private Matcher match(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(text, m.matches());
        return m;
    }

    @Test
    public void loginShowsTheDeviceIdAndAnswersTheUserOrAnError() {
        // The uid is 32 uppercase hex characters. A positive login answers code 1 with that uid as
        // userId and userName, "yl_" plus the uid as ylUid, and a token made of the uid followed
        // by 13 digits.
        String uid = match("发起登录:uid=([0-9A-F]{32})", click(1, DialogInterface.BUTTON_POSITIVE)).group(1);
        Matcher user = match("Login回调:1-\\{\"userId\":\"(\\w+)\",\"userName\":\"(\\w+)\",\"ylUid\":\"(\\w+)\",\"token\":\"(\\w+)\"}\n", text(5));
        assertEquals(uid, user.group(1));
        assertEquals(uid, user.group(2));
        assertEquals("yl_" + uid, user.group(3));
        assertTrue(user.group(4).matches(uid + "\\d{13}"));

        // A negative answer gives code 2 with a fixed errMsg.
        click(1, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(text(5).startsWith("Login回调:2-{\"errMsg\":\"取消登录或登录失败\"}\n"));
    }

    @Test
    public void payAnswersThePaymentForTheOrderOrAnError() {
        // Order ids are "订单_" followed by digits, and the price serialises as 1.0.
        String order = match("发起支付:商品=\\{\"orderId\":\"(订单_\\d+)\",\"storeId\":\"goodsId\",\"name\":\"\",\"price\":1.0,\"type\":0,\"notifyUrl\":\"\"}",
                click(2, DialogInterface.BUTTON_POSITIVE)).group(1);
        Matcher pay = match("Pay回调:1-\\{\"storeId\":\"goodsId\",\"orderId\":\"(.+)\",\"storeOrder\":\"(token_\\d+)\",\"token\":\"(.+)\"}\n", text(5));
        assertEquals(order, pay.group(1));
        // storeOrder and token carry the same "token_" value.
        assertEquals(pay.group(2), pay.group(3));

        click(2, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(text(5).startsWith("Pay回调:2-{\"errMsg\":\"取消支付或支付失败\"}\n"));
    }

    /** Runs the proxy activity that the ad center started and answers its dialog. */
    private ProxyActivity answerProxy(int answer) {
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ProxyActivity.class.getName(), started.getComponent().getClassName());
        // The proxy is built from the exact Intent the ad center started, and building it is what
        // shows its dialog.
        ProxyActivity proxy = Robolectric.buildActivity(ProxyActivity.class, started).setup().get();
        TestSupport.answerDialog(answer);
        // The proxy finishes after its dialog is answered.
        assertTrue(proxy.isFinishing());
        return proxy;
    }

    @Test
    public void adsAnswerThroughTheProxyDialogAndBannersAtOnce() {
        content.getChildAt(3).performClick();
        answerProxy(DialogInterface.BUTTON_POSITIVE);
        assertTrue(text(5).startsWith("Ad回调:1-default suc\n"));

        List<Integer> codes = new ArrayList<>();
        BaseAdCenter ads = BaseAdCenter.getInstance();
        // The interstitial answered negatively gives 2. The banner answers 1 at once without a
        // proxy, hence [2, 1].
        ads.OpenInterstitialAd(main, "adId", (code, msg) -> codes.add(code));
        answerProxy(DialogInterface.BUTTON_NEGATIVE);
        ads.OpenBannerAd(main, "adId", true, (code, msg) -> codes.add(code));
        assertEquals(List.of(2, 1), codes);
        // This simulated center reports type 0 with "adId" as ready.
        assertTrue(ads.IsAdReady(0, "adId"));
    }

    @Test
    public void theProxyKeepsItsDialogThroughRotationAndAnOlderProxyClosing() {
        List<String> codes = new ArrayList<>();
        BaseAdCenter ads = BaseAdCenter.getInstance();
        ads.OpenInterstitialAd(main, "adId", (code, msg) -> codes.add("interstitial " + code));
        ActivityController<ProxyActivity> first = Robolectric.buildActivity(ProxyActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Counting shown dialogs before recreate proves recreation shows exactly one new dialog
        // instead of losing it.
        int shown = ShadowDialog.getShownDialogs().size();
        first.recreate();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        TestSupport.answerDialog(DialogInterface.BUTTON_POSITIVE);

        ads.OpenRewardVideoAd(main, "adId", (code, msg) -> codes.add("video " + code));
        Intent started = shadowOf(main).getNextStartedActivity();
        // The older proxy is torn down after the newer Intent was started but before its proxy is
        // built. The negative answer still reaches the video callback, so that teardown does not
        // cancel the newer request.
        first.pause().stop().destroy();
        Robolectric.buildActivity(ProxyActivity.class, started).setup();
        TestSupport.answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("interstitial 1", "video 2"), codes);
    }

    @Test
    public void exitAsksAndCancelKeepsTheGame() {
        // HasExitGame returns true and shows a confirmation. Answering it negatively dismisses it
        // and leaves the activity running.
        assertTrue(BaseGameCenter.getInstance().HasExitGame(main));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        TestSupport.answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void logoutAnswersTheStoredCallbackOnce() {
        List<Integer> codes = new ArrayList<>();
        BaseGameCenter games = BaseGameCenter.getInstance();
        // The callback stored by SetLogoutEvent gets 2 when the first Logout dialog is answered
        // negatively. The second Logout, answered positively, adds nothing, so the callback is
        // answered only once.
        games.SetLogoutEvent((code, msg) -> codes.add(code));
        games.Logout(main, "");
        TestSupport.answerDialog(DialogInterface.BUTTON_NEGATIVE);
        games.Logout(main, "");
        TestSupport.answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of(2), codes);
    }
}
