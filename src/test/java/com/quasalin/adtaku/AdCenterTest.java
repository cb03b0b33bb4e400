/*
 * Creates the Taku ad adapter through BaseAdCenter.Init by class name and checks consent-gated SDK
 * start, per-call reward and interstitial ads, and the auto mode that shows preloaded ads. SDK
 * calls are seen as log lines under the ATSDK tag, counted by prefix in sdkLogs, and answers to
 * the game are recorded as "code:message". setUp fills the ad ids into the shared ResourceConfig
 * map and resets the center singletons; tearDown removes those keys again.
 */
package com.quasalin.adtaku;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;

import app.util.ResourceConfig;

import com.quasalin.TestSupport;
import com.quasalin.base.CommonUtility;
import com.quasalin.service.BaseAdCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The Taku adapter, chosen by ad_center_cls and created as App creates it. */
@RunWith(RobolectricTestRunner.class)
public class AdCenterTest {
    private static final String[] KEYS = {"ad_app_id", "ad_app_key", "ad_video_id", "ad_interstitial_id", "is_auto_ad"};
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();
    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPrefs();
        TestSupport.resetCenters();
        Map<String, Object> config = ResourceConfig.config;
        config.put("ad_app_id", "a1");
        config.put("ad_app_key", "k1");
        config.put("ad_video_id", "v1");
        config.put("ad_interstitial_id", "i1");
    }

    @After
    public void tearDown() throws Exception {
        ResourceConfig.config.keySet().removeAll(List.of(KEYS));
        TestSupport.resetCenters();
    }

    private BaseAdCenter create() {
        // Init builds the center from the class name, and getInstance returns that instance.
        BaseAdCenter.Init(app, AdCenter.class.getName());
        return BaseAdCenter.getInstance();
    }

    private void answer(int code, String msg) {
        answers.add(code + ":" + msg);
    }

    private static long sdkLogs(String text) {
        return ShadowLog.getLogsForTag("ATSDK").stream().filter(l -> l.msg.startsWith(text)).count();
    }

    @Test
    public void coldInitWaitsForConsentAndBothIdsThenInitStartsTheSdkOnce() {
        CommonUtility.SetPrivacyAgree(false);
        BaseAdCenter ads = create();
        assertTrue(ads instanceof AdCenter);
        // Without consent, creating the adapter does not init the SDK.
        assertEquals(0, sdkLogs("init"));

        CommonUtility.SetPrivacyAgree(true);
        // With the app key missing, Init starts nothing but still answers success.
        ResourceConfig.config.remove("ad_app_key");
        ads.Init(activity, "", this::answer);
        assertEquals(0, sdkLogs("init") + sdkLogs("start"));

        ResourceConfig.config.put("ad_app_key", "k1");
        ads.Init(activity, "", this::answer);
        // The SDK is initialized and started once across the repeated Inits, yet each Init
        // answers, which is why answers holds three successes.
        ads.Init(activity, "", this::answer);
        assertEquals(1, sdkLogs("init appId=a1 appKey=k1"));
        assertEquals(1, sdkLogs("start"));
        assertEquals(List.of("1:初始化成功", "1:初始化成功", "1:初始化成功"), answers);

        ads.SetPersonalizedAdStatus(activity, 2);
        // The status value is passed on to the SDK unchanged.
        assertEquals(1, sdkLogs("setPersonalizedAdStatus 2"));
    }

    @Test
    public void perCallAdsLoadShowAndAnswerOnce() {
        CommonUtility.SetPrivacyAgree(true);
        BaseAdCenter ads = create();
        ads.Init(activity, "", null);
        ads.OpenRewardVideoAd(activity, "", this::answer);
        ads.OpenInterstitialAd(activity, "", this::answer);
        // With the video id emptied, the next reward call answers 2 with the SDK's load-failure
        // reason.
        ResourceConfig.config.put("ad_video_id", "");
        ads.OpenRewardVideoAd(activity, "", this::answer);
        // The reward answers 1 and the close that follows it is not answered again.
        assertEquals(List.of("1:激励视频广告展示完成", "1:插屏广告展示完成",
                "2:激励视频广告加载失败:placement id is empty"), answers);
    }

    @Test
    public void autoAdsShowThePreloadedAdOrAnswerNotReady() throws Exception {
        // adIdReady is static and would carry over from an earlier test, so both auto ad classes
        // are reset before the center is created.
        for (Class<?> c : new Class<?>[]{AutoVideoAd.class, AutoInterstitialAd.class}) {
            Field ready = c.getDeclaredField("adIdReady");
            ready.setAccessible(true);
            ready.set(null, null);
        }
        CommonUtility.SetPrivacyAgree(true);
        ResourceConfig.config.put("is_auto_ad", true);
        // With no interstitial id, nothing is preloaded, so the interstitial call below answers
        // not ready.
        ResourceConfig.config.put("ad_interstitial_id", "");
        BaseAdCenter ads = create();
        ads.Init(activity, "", null);
        ads.OpenRewardVideoAd(activity, "v1", this::answer);
        ads.OpenInterstitialAd(activity, "i1", this::answer);
        // The preloaded reward video shows and answers 1, while the interstitial answers 2.
        assertEquals(List.of("1:激励视频广告展示完成", "2:插屏广告没有准备好"), answers);
    }
}
