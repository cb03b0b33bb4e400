/*
 * Tests the simulated Analysis that BaseAnalysis.getInstance returns. Each call writes a line
 * under the "Unity" log tag, every TrackEvent overload reaches the map overload, and GameCenter's
 * CallCustom answers an unknown name with an error. Recording overrides only the map overload, so
 * the test can check what the other overloads pass into it.
 */
package com.quasalin.moni;

import static org.junit.Assert.*;

import android.app.Activity;

import com.quasalin.TestSupport;
import com.quasalin.service.BaseAnalysis;
import com.quasalin.service.BaseGameCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {
    /**
     * The activity is built but never created, because the calls only need the reference.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    @Test
    public void theSimulatedAnalysisLogsEachCall() {
        BaseAnalysis analysis = BaseAnalysis.getInstance();
        assertTrue(analysis instanceof Analysis);
        analysis.Init(activity);
        analysis.Login(activity, "u1");
        analysis.UserSet(activity, "level", "3");
        analysis.SetProperty(activity, "vip", 2);
        // Revenue logs the price with six decimals, so 6.0 appears as 6.000000.
        analysis.Revenue(activity, 6.0, "CNY", "o1");
        analysis.TrackEvent(activity, "open", "{\"from\":\"menu\"}");
        for (String line : new String[]{"模拟统计 init", "设置自定义Uid={u1}", "设置用户属性:k={level},v={3}",
                "设置全局属性:k={vip},v={2}", "支付上报:价格={6.000000},货币={CNY},信息={o1}", "事件上报:名称={open}"}) {
            assertTrue(line, TestSupport.logged("Unity", line));
        }
    }

    /** Records what reaches the map overload, which each other overload ends in. */
    static class Recording extends Analysis {
        final List<String> names = new ArrayList<>();
        final List<Map<String, Object>> properties = new ArrayList<>();

        @Override
        public void TrackEvent(Activity act, String name, Map<String, Object> prop) {
            names.add(name);
            // Copies the map, so the record does not depend on the caller's map after the call
            // returns.
            properties.add(new HashMap<>(prop));
        }
    }

    @Test
    public void trackEventOverloadsPassTheirProperties() {
        Recording analysis = new Recording();
        analysis.TrackEvent(activity, "kv", "level", 3);
        analysis.TrackEvent(activity, "json", "{\"level\":3,\"name\":\"a\"}");
        analysis.TrackEvent(activity, "empty", "");
        // Malformed JSON never reaches the map overload, so "bad" is absent from names. An empty
        // string still passes an empty map.
        analysis.TrackEvent(activity, "bad", "{level");
        assertEquals(List.of("kv", "json", "empty"), analysis.names);
        assertEquals(Map.of("level", 3), analysis.properties.get(0));
        // Numbers parsed from JSON arrive as Double, so level 3 becomes 3.0 here. From the
        // key-value overload it stays the Integer 3.
        assertEquals(Map.of("level", 3.0, "name", "a"), analysis.properties.get(1));
        assertEquals(Map.of(), analysis.properties.get(2));
    }

    @Test
    public void callCustomAnswersThatNoSuchMethodExists() {
        List<String> answers = new ArrayList<>();
        // Code 2 is the failure answer, and the message names the unknown method.
        BaseGameCenter.getInstance().CallCustom(activity, "hykb_share", "", (code, msg) -> answers.add(code + msg));
        assertEquals(List.of("2没有这个自定义方法:hykb_share"), answers);
    }
}
