/*
 * Exercises the event bus through CommonUtility and through EventBus directly. It covers repeating
 * and one-shot listeners, lifecycle events published by ProxyActivity, subscriptions dropped once
 * their target is collected, and listeners that change their own event's list during a publish.
 * EventBus is a single shared instance, so each test clears the event names it used. seen records
 * callback output in call order for the assertions.
 */
package app.util;

import static org.junit.Assert.*;

import com.quasalin.base.CommonUtility;
import com.quasalin.component.ProxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    private final List<Object> seen = new ArrayList<>();

    @Test
    public void listenersRunOnEverySendAndOnceListenersOnce() {
        CommonUtility.AddListener("events.coins", params -> seen.add("always " + params[0]));
        CommonUtility.AddListenerDoOnce("events.coins", params -> seen.add("once " + params[0]));
        CommonUtility.Send("events.coins", 1);
        CommonUtility.Send("events.coins", 2);
        // After clearEvent, the third send reaches neither listener.
        EventBus.getInstance().clearEvent("events.coins");
        CommonUtility.Send("events.coins", 3);
        // The one-shot listener runs on send 1 only. The repeating one runs on sends 1 and 2 but
        // not on send 3, which comes after the clear.
        assertEquals(List.of("always 1", "once 1", "always 2"), seen);
    }

    @Test
    public void lifecycleOfTheAppsActivitiesIsPublished() {
        EventBus bus = EventBus.getInstance();
        Object target = new Object();
        bus.subscribe("Activity_onCreate", params -> seen.add("create"), target);
        // params[1] is printed, and the run below yields two pause events: false first, then true.
        bus.subscribe("Activity_onPause", params -> seen.add("pause " + params[1]), target);
        bus.subscribe("Activity_onDestroy", params -> seen.add("destroy"), target);
        ActivityController<ProxyActivity> controller = Robolectric.buildActivity(ProxyActivity.class).setup();
        // pause, stop and destroy together must publish the pause pair and then destroy, after
        // setup published create.
        controller.pause().stop().destroy();
        assertEquals(List.of("create", "pause false", "pause true", "destroy"), seen);
        for (String event : new String[]{"Activity_onCreate", "Activity_onPause", "Activity_onDestroy"}) {
            bus.clearEvent(event);
        }
    }

    @Test
    public void aCollectedTargetDropsItsSubscription() {
        EventBus bus = EventBus.getInstance();
        Object target = new Object();
        WeakReference<Object> ref = new WeakReference<>(target);
        bus.subscribe("events.target", params -> seen.add("called"), target);
        // Dropping the only strong reference lets the target be collected; the loop asks for gc up
        // to 20 times because System.gc is only a request.
        target = null;
        for (int i = 0; i < 20 && ref.get() != null; i++) {
            System.gc();
        }
        bus.publish("events.target");
        assertEquals(List.of(), seen);
        // Publishing to the collected target removed its entry, so the list for this event is
        // still present but empty.
        assertEquals(0, bus.subscribers.get("events.target").size());
    }

    @Test
    public void targetsAreMatchedByTheObjectTheyHoldAndListenersMayChangeTheirOwnEvent() {
        EventBus bus = EventBus.getInstance();
        Object target = new Object();
        bus.subscribe("events.byTarget", params -> seen.add("removed"), target);
        // A new WeakReference is passed, so removal must compare the objects the references hold,
        // not the references themselves.
        bus.removeByTarget(new WeakReference<>(target));
        bus.publish("events.byTarget");

        bus.subscribe("events.self", params -> {
            seen.add("leaves " + params[0]);
            // The first listener removes itself (index 0) during publish 1, and the second
            // listener still runs in that same pass.
            bus.unsubscribe(bus.subscribers.get("events.self").get(0));
        }, target);
        bus.subscribe("events.self", params -> {
            seen.add("adds " + params[0]);
            // A listener subscribed during publish 1 does not run in that pass but does run on
            // publish 2.
            bus.subscribe("events.self", p -> seen.add("added " + p[0]), target);
        }, target);
        bus.publish("events.self", 1);
        bus.publish("events.self", 2);
        // The order shows the self-removed listener gone on publish 2 and the added one running
        // after the listener that added it.
        assertEquals(List.of("leaves 1", "adds 1", "adds 2", "added 2"), seen);
        bus.clearEvent("events.self");
    }
}
