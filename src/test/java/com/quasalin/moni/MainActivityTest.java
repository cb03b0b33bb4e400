package com.quasalin.moni;

import static org.junit.Assert.*;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quasalin.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        content = main.findViewById(android.R.id.content);
    }

    private String text(int child) {
        return ((TextView) content.getChildAt(child)).getText().toString();
    }

    @Test
    public void showsInfoButtonsAndLogAfterInitialisingTheCenters() {
        assertEquals("akp:com.quasalin.moni\r\nsign:2faead694b5eff65585076a0a925f97f\r\nVer:1.0", text(0));
        assertEquals("Login Pay Ad Exit", text(1) + " " + text(2) + " " + text(3) + " " + text(4));
        assertTrue(TestSupport.logged("Unity", "模拟广告服务 Init"));
        main.Log("first %d", 1);
        main.Log("second");
        assertEquals("second\nfirst 1\n", text(5));
    }
}
