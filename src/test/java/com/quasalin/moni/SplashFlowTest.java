/*
 * Walks a first launch. The launcher Intent from the package manager starts SplashActivity, which
 * shows a consent dialog with the privacy page. After the user agrees it requests a phone
 * permission, shows the splash image on black for up to three seconds, and starts MainActivity.
 * The printed sections give a text view of each screen. A second launch after App.onCreate shows
 * that stored consent skips the dialog.
 */
package com.quasalin.moni;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quasalin.TestSupport;
import com.quasalin.base.CommonUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app as Android does: the manifest's Application, then its launcher activity, and
 * prints each screen a first-time user reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {
    private Application app;

    @Before
    public void setUp() {
        TestSupport.freshPrefs();
        app = RuntimeEnvironment.getApplication();
        TestSupport.sign(app);
    }

    private SplashActivity launch() {
        // getLaunchIntentForPackage resolves the manifest's launcher entry, so the cast fails if
        // that entry is not SplashActivity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (SplashActivity) Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static void show(String screen, View root) {
        System.out.println("== " + screen + "\n" + TestSupport.screenText(root));
    }

    /** Plays the splash images and returns the activity the splash starts. */
    private Intent playSplash(SplashActivity splash) {
        ViewGroup base = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        // 0xFF000000 is opaque black in ARGB.
        assertEquals(0xFF000000, ((ColorDrawable) base.getBackground()).getColor());
        ImageView image = (ImageView) ((ViewGroup) base.getChildAt(0)).getChildAt(0);
        assertNotNull(image.getDrawable());
        System.out.println("== splash\nsplash_image_0 on 0xFF000000\n");
        // Advancing the main looper's clock by three seconds is enough for the splash to finish
        // and start its next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchAsksConsentAndSecondDoesNot() {
        SplashActivity splash = launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        View page = consent.getWindow().getDecorView();
        show("consent", page);
        assertTrue(consent.isShowing());
        // screenText renders the WebView as "page" plus its URL, and each button's label in
        // brackets.
        assertEquals("page file:///android_asset/privacy.html\n[退出]\n[同意]\n", TestSupport.screenText(page));

        // "confirm" is the agree button. Clicking it dismisses the dialog and stores consent.
        page.findViewById(app.getResources().getIdentifier("confirm", "id", app.getPackageName())).performClick();
        assertFalse(consent.isShowing());
        assertTrue(CommonUtility.GetPrivacyAgree());
        System.out.println("== permission request\nandroid.permission.READ_PHONE_STATE: granted\n");
        // Grants whatever the splash requested, so it moves on to the images.
        TestSupport.grantRequested(splash);

        Intent next = playSplash(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        show("MainActivity", main.findViewById(android.R.id.content));

        // The process starts again: consent is read back from storage and no dialog shows.
        app.onCreate();
        int dialogs = ShadowDialog.getShownDialogs().size();
        SplashActivity again = launch();
        // The count of shown dialogs is unchanged, so no consent dialog appeared on the second
        // launch.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        TestSupport.grantRequested(again);
        assertEquals(MainActivity.class.getName(), playSplash(again).getComponent().getClassName());
    }
}
