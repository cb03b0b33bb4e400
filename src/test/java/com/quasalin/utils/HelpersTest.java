/*
 * Tests small helpers: one-time and lasting CallbackRegistry entries, Singleton's single cached
 * instance, ECallCode lookup, StringUtils and HashUtils, the TimeUtils double-click guard,
 * EUDetector's locale check, ToastUtils, and CommonUtility.RequestPermissions across recreation.
 * seen is a per-test list that collects callback output in order.
 */
package com.quasalin.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import app.util.CallbackRegistry;

import com.quasalin.TestSupport;
import com.quasalin.base.CommonUtility;
import com.quasalin.data.ECallCode;
import com.quasalin.service.Singleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final List<String> seen = new ArrayList<>();

    @Test
    public void callbackRegistryDropsOneTimeEntriesAndKeepsLastingOnes() {
        // Registering with one argument makes a one-time entry, so the second dispatch of once
        // adds no line.
        String once = CallbackRegistry.register((a, b) -> seen.add("once " + a + b));
        CallbackRegistry.dispatch(once, 1, 2);
        CallbackRegistry.dispatch(once, 3, 4);
        // Passing false keeps the entry, so both of its dispatches run.
        String lasting = CallbackRegistry.register((a, b) -> seen.add("lasting " + a + b), false);
        CallbackRegistry.dispatch(lasting, 5, 6);
        CallbackRegistry.dispatch(lasting, 7, 8);
        assertEquals(List.of("once 12", "lasting 56", "lasting 78"), seen);

        // Each registration gets its own key, so each dispatch reaches only its own callback.
        // subList(3, 5) skips the three earlier lines.
        String first = CallbackRegistry.register((a, b) -> seen.add("first"));
        String second = CallbackRegistry.register((a, b) -> seen.add("second"));
        CallbackRegistry.dispatch(first, null, null);
        CallbackRegistry.dispatch(second, null, null);
        assertEquals(List.of("first", "second"), seen.subList(3, 5));
    }

    public static class First extends Singleton<First> {
        /**
         * Counts onCreate calls, so the test can see when Singleton.Init builds a new instance.
         */
        static int created;
        @Override
        public void onCreate(Application application) {
            created++;
        }
    }

    public static class Second extends Singleton<Second> {
        @Override
        public void onCreate(Application application) {
        }
    }

    @Test
    public void singletonKeepsOneInstanceOfTheLastTypeAsked() {
        First first = Singleton.getInstance(First.class);
        assertSame(first, Singleton.getInstance(First.class));
        assertNotNull(Singleton.getInstance(Second.class));
        // Asking for Second replaced the cached instance, so First is built again, which shows
        // only the last type asked is kept.
        assertNotSame(first, Singleton.getInstance(First.class));
        int created = First.created;
        Singleton.Init(RuntimeEnvironment.getApplication(), First.class.getName());
        // An unknown class name creates nothing and does not throw, so the count grows by exactly
        // one, from the first Init.
        Singleton.Init(RuntimeEnvironment.getApplication(), "no.such.Center");
        assertEquals(created + 1, First.created);
    }

    @Test
    public void callCodesStringsAndHashes() {
        // fromValue maps 103 to SdkLogout and returns null for a value with no constant.
        assertEquals(ECallCode.SdkLogout, ECallCode.fromValue(103));
        assertNull(ECallCode.fromValue(42));
        // Placeholders pick arguments by index, and "$1" is inserted as literal text, not treated
        // as a group reference.
        assertEquals("b-a-$1", StringUtils.format("{1}-{0}-{2}", "a", "b", "$1"));
        // An index beyond the arguments throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> StringUtils.format("{3}", "a"));
        // null joins as "null", and joining no items gives "".
        assertEquals("1|null|x", StringUtils.join("|", 1, null, "x"));
        assertEquals("", StringUtils.join("|"));
        assertEquals("a,b", StringUtils.join(",", List.<Object>of("a", "b")));
        assertEquals("dcba", StringUtils.reverse("abcd"));
        // Digests come back as lowercase hex: 32 characters for MD5 and 64 for SHA-256.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtils.getMD5("abc"));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", HashUtils.getSHA256("abc"));
    }

    @Test
    public void doubleClicksAndTheEuRegion() {
        // Resetting mark to 0 makes the first call a fresh click. The immediate second call falls
        // within the interval and reports a double click.
        TimeUtils.mark = 0;
        assertFalse(TimeUtils.isFastDoubleClick());
        assertTrue(TimeUtils.isFastDoubleClick());
        Locale locale = Locale.getDefault();
        try {
            // The EU check follows the default locale: Germany counts and the UK does not. The
            // finally restores the locale for other tests.
            Locale.setDefault(Locale.GERMANY);
            assertTrue(EUDetector.isDeviceInEU());
            Locale.setDefault(Locale.UK);
            assertFalse(EUDetector.isDeviceInEU());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void tipsReuseOneToastAndTheAlertAnswersEachButton() {
        ToastUtils.Tips("金币 %d", 5);
        Object toast = ShadowToast.getLatestToast();
        ToastUtils.Tips("再见");
        // The second Tips reuses the same Toast object and changes only its text.
        assertSame(toast, ShadowToast.getLatestToast());
        assertEquals("再见", ShadowToast.getTextOfLatestToast());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToastUtils.AlertDialog(activity, "标题", "内容", (d, w) -> seen.add("ok"), (d, w) -> seen.add("cancel"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A negative answer dismisses the dialog and runs the cancel listener. A second dialog
        // answered positively then runs ok.
        TestSupport.answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        ToastUtils.AlertDialog(activity, "标题", "内容", (d, w) -> seen.add("ok"), (d, w) -> seen.add("cancel"));
        TestSupport.answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("cancel", "ok"), seen);
    }

    @Test
    public void aRecreatedActivityDoesNotAskForPermissionsTwice() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        CommonUtility.RequestPermissions(controller.get(), new String[]{Manifest.permission.CAMERA}, seen::addAll);
        TestSupport.idle();
        // The first request starts the permission activity. After recreate no new request starts,
        // so the pending request is not repeated for the new instance.
        assertNotNull(shadowOf(controller.get()).getNextStartedActivityForResult());
        controller.recreate();
        TestSupport.idle();
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
    }
}
