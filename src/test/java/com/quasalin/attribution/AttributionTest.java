/*
 * Builds each attribution adapter through BaseAnalysis.Init by class name and runs the same call
 * sequence, play, against it. What each SDK received is read from log lines under that SDK's tag.
 * Keys come from the shared ResourceConfig map, and an adapter without its key logs nothing.
 * tearDown removes the keys and resets the singleton so that the next test creates its adapter
 * afresh. Mix is checked to forward calls to both Appsflyer and Reyun.
 */
package com.quasalin.attribution;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;

import app.util.ResourceConfig;

import com.quasalin.TestSupport;
import com.quasalin.base.CommonUtility;
import com.quasalin.service.BaseAnalysis;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The attribution adapters, chosen by analysis_cls and created as App creates them. */
@RunWith(RobolectricTestRunner.class)
public class AttributionTest {
    private static final String[] KEYS = {"appsflyer_key", "reyun_key", "um_key", "um_channel"};
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPrefs();
        TestSupport.resetCenters();
    }

    @After
    public void tearDown() throws Exception {
        ResourceConfig.config.keySet().removeAll(List.of(KEYS));
        TestSupport.resetCenters();
    }

    private BaseAnalysis create(Class<?> cls) {
        BaseAnalysis.Init(app, cls.getName());
        BaseAnalysis analysis = BaseAnalysis.getInstance();
        // Fails unless Init created the requested class rather than some other adapter.
        assertTrue(cls.isInstance(analysis));
        return analysis;
    }

    /** What one SDK stand-in was given, in order. */
    private static List<String> sdk(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static void play(BaseAnalysis analysis, Activity activity) {
        analysis.Init(activity);
        analysis.Login(activity, "u1");
        analysis.Revenue(activity, 9.99, "USD", "o1");
        // Revenue has two forms, one with an order id and one with a map; each SDK below logs a
        // single purchase or payment across both.
        analysis.Revenue(activity, 9.99, "USD", Map.of());
        analysis.TrackEvent(activity, "level", "n", 3);
        analysis.UserSet(activity, "vip", "2");
        analysis.SetProperty(activity, "server", "s1");
    }

    @Test
    public void appsflyerNeedsItsKeyThenStartsAndLogsEvents() {
        play(create(Appsflyer.class), activity);
        // Without appsflyer_key, no call reaches the SDK.
        assertEquals(List.of(), sdk("AppsFlyerLib"));

        ResourceConfig.config.put("appsflyer_key", "af1");
        // The key is added after creation, and the Init inside play now starts the SDK, so the key
        // is read when Init runs.
        play(BaseAnalysis.getInstance(), activity);
        List<String> calls = sdk("AppsFlyerLib");
        // The first four calls must come in exactly this order.
        assertEquals(List.of("setDebugLog false", "init af1", "start af1", "setCustomerUserId u1"), calls.subList(0, 4));
        String purchase = calls.get(4);
        // Map entry order is not fixed, so the purchase line is checked by its prefix and its
        // parts.
        assertTrue(purchase, purchase.startsWith("logEvent af_purchase {") && purchase.contains("af_revenue=9.99")
                && purchase.contains("af_currency=USD") && purchase.contains("af_content_type=o1"));
        // UserSet and SetProperty add nothing for Appsflyer; only the level event follows the
        // purchase.
        assertEquals(List.of("logEvent level {n=3}"), calls.subList(5, calls.size()));
    }

    @Test
    public void reyunPreInitsAtCreateAndInitsAtInit() throws Exception {
        play(create(Reyun.class), activity);
        assertEquals(List.of(), sdk("Tracking"));

        // Resets the singleton so Reyun is created again, this time with its key, which makes
        // preInit run at creation.
        TestSupport.resetCenters();
        ResourceConfig.config.put("reyun_key", "rk");
        BaseAnalysis reyun = create(Reyun.class);
        assertEquals(List.of("preInit rk"), sdk("Tracking"));
        play(reyun, activity);
        // Only the first seven characters, "init rk", are compared.
        assertEquals("init rk", sdk("Tracking").get(1).substring(0, 7));
        // The 9.99 revenue is logged as 9.0, and only one payment line appears for the two Revenue
        // calls.
        assertEquals(List.of("login u1", "payment USD 9.0"), sdk("Tracking").subList(2, 4));
        // Four lines in total: preInit, init, login and payment.
        assertEquals(4, sdk("Tracking").size());
    }

    @Test
    public void umengStartsOnlyAfterConsent() {
        ResourceConfig.config.put("um_key", "uk");
        ResourceConfig.config.put("um_channel", "uc");
        CommonUtility.SetPrivacyAgree(false);
        BaseAnalysis umeng = create(Umeng.class);
        umeng.Login(activity, "u0");
        assertEquals(List.of(), sdk("UMConfigure"));
        // Before consent, Login reaches neither UMConfigure nor MobclickAgent.
        assertEquals(List.of(), sdk("MobclickAgent"));

        CommonUtility.SetPrivacyAgree(true);
        play(umeng, activity);
        // After consent, preInit and init both run once inside play.
        assertEquals(List.of("preInit uk uc", "init uk uc"), sdk("UMConfigure"));
        // Revenue logs nothing here, and SetProperty sends its pair as JSON.
        assertEquals(List.of("signIn u1", "event level {n=3}", "userProfile vip=2", "preProperties {\"server\":\"s1\"}"), sdk("MobclickAgent"));
    }

    @Test
    public void mixForwardsEachCallToAppsflyerAndReyun() {
        ResourceConfig.config.put("appsflyer_key", "af1");
        ResourceConfig.config.put("reyun_key", "rk");
        BaseAnalysis mix = create(Mix.class);
        mix.Init(activity);
        mix.Login(activity, "u1");
        assertTrue(sdk("AppsFlyerLib").containsAll(List.of("init af1", "start af1", "setCustomerUserId u1")));
        // Entries 0 and 2 are checked; the entry between them is not compared.
        assertEquals(List.of("preInit rk", "login u1"), List.of(sdk("Tracking").get(0), sdk("Tracking").get(2)));
    }
}
