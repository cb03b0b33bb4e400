/*
 * Checks what App does at startup under Robolectric: the order in which CommonUtility.getValue
 * reads config, the default for privacy consent, which concrete centers the Base*.getInstance
 * singletons return, and that an Activity_onCreate listener added through CommonUtility fires when
 * MainActivity is created. setUp gives each test fresh preferences and a signed App before
 * anything reads them.
 */
package com.quasalin.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.quasalin.TestSupport;
import com.quasalin.data.Constant;
import com.quasalin.moni.AdCenter;
import com.quasalin.moni.Analysis;
import com.quasalin.moni.GameCenter;
import com.quasalin.moni.MainActivity;
import com.quasalin.service.BaseAdCenter;
import com.quasalin.service.BaseAnalysis;
import com.quasalin.service.BaseGameCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private App app;

    @Before
    public void setUp() {
        TestSupport.freshPrefs();
        // The cast only works because the manifest's Application is App, and Robolectric has
        // already run its onCreate before setUp gets it.
        app = (App) RuntimeEnvironment.getApplication();
        TestSupport.sign(app);
    }

    @Test
    public void startReadsConfigAndCreatesTheCenters() {
        // The asset JSON first, then manifest meta-data, then typed res values, then the default.
        Bundle meta = new Bundle();
        meta.putString(Constant.GAME_MAIN_ACTIVITY, "from.meta.Data");
        meta.putString("app_name", "meta name");
        // Before the meta-data Bundle is attached, "app_name" comes from another source. Once the
        // Bundle is attached it reads "meta name", so manifest meta-data outranks that source.
        assertEquals("Quasalin Moni", CommonUtility.getValue(app, "app_name", ""));
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        assertEquals("meta name", CommonUtility.getValue(app, "app_name", ""));
        // Meta-data sets this key to another class, yet the result is still MainActivity, so a
        // higher-priority source supplies it.
        assertEquals(MainActivity.class.getName(), CommonUtility.getValue(app, Constant.GAME_MAIN_ACTIVITY, ""));
        assertEquals("", Constant.getAdAppId());
        assertFalse(Constant.IsDebugMode());

        // A configured main activity means consent must be asked for first.
        assertFalse(CommonUtility.GetPrivacyAgree());

        assertTrue(BaseGameCenter.getInstance() instanceof GameCenter);
        assertTrue(BaseAdCenter.getInstance() instanceof AdCenter);
        assertTrue(BaseAnalysis.getInstance() instanceof Analysis);

        List<Object> created = new ArrayList<>();
        // params[0] is the Activity being created, so the list records which instances fired the
        // event.
        CommonUtility.AddListener("Activity_onCreate", params -> created.add(params[0]));
        Activity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        // List equality shows the listener ran exactly once for one create(), and with the same
        // instance Robolectric built.
        assertEquals(List.of(activity), created);
    }
}
