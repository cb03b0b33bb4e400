/*
 * Opens WebViewActivity the way a game does: it calls openHtml from a plain activity, then builds
 * the page from the Intent that call started. The IWebViewAction records close messages and
 * overridden URLs. The tests cover the JavaScript bridge and WebViewClient, the back key walking
 * history before it closes the page, and the file chooser asking for storage permission before
 * opening the system chooser.
 */
package com.quasalin.component;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.quasalin.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The in-app page as a game opens it with WebViewActivity.openHtml. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * The asset URL passed to openHtml, which the page must load unchanged.
     */
    private static final String URL = "file:///android_asset/privacy.html";
    private final List<String> closed = new ArrayList<>();
    private final List<String> overridden = new ArrayList<>();
    private WebViewActivity page;
    private WebView web;

    @Before
    public void setUp() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.openHtml(game, URL, new WebViewActivity.IWebViewAction() {
            @Override
            public void onClose(String retMsg) {
                closed.add(retMsg);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                overridden.add(url);
                // Returning true tells the WebView the URL was handled; the test checks that the
                // page's client passes this answer through.
                return true;
            }
        });
        // openHtml only starts an Intent, so the test builds the activity from it to run its
        // lifecycle.
        Intent started = shadowOf(game).getNextStartedActivity();
        page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        web = page.findViewById(page.getResources().getIdentifier("web_View", "id", page.getPackageName()));
    }

    @Test
    public void pageRunsWithTheBridgeAndCloseHandsBackTheLastMessage() throws Exception {
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidInterface");
        // Reflection calls jsCall on the object registered as AndroidInterface. After two calls,
        // closing hands back "last" and not "first", so the latest message wins.
        bridge.getClass().getMethod("jsCall", String.class, String.class).invoke(bridge, "pay", "first");
        bridge.getClass().getMethod("jsCall", String.class, String.class).invoke(bridge, "close", "last");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.invalid/next"));
        assertEquals(List.of("https://example.invalid/next"), overridden);

        // The close button finishes the page and hands onClose the message from the latest jsCall.
        page.findViewById(page.getResources().getIdentifier("bt_close", "id", page.getPackageName())).performClick();
        assertEquals(List.of("last"), closed);
        assertTrue(page.isFinishing());
    }

    @Test
    public void backWalksTheHistoryThenClosesWithNoMessage() {
        shadowOf(web).setCanGoBack(true);
        // With history available, back returns true and calls goBack once without closing the
        // page.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(List.of(), closed);

        shadowOf(web).setCanGoBack(false);
        // With no history left, back closes the page, and onClose receives null because no bridge
        // message was sent.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(1, closed.size());
        assertNull(closed.get(0));
        assertTrue(page.isFinishing());
    }

    @Test
    public void fileChooserAsksForStorageAndHandsThePickToThePage() {
        List<Uri[]> picked = new ArrayList<>();
        // A true result means the page keeps the callback and must answer it later, either with
        // picks or with an empty array.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, picked::add, null));
        TestSupport.idle();
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        // The storage request is read from the permission Intent that Robolectric recorded, using
        // its names extra.
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertArrayEquals(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, names);
        // Android 13 and later deny both, and the picker opens all the same.
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1, -1}));
        // Both results are -1, meaning denied, yet the next started activity is still the chooser.
        TestSupport.idle();

        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's result data is the picked Uri, which reaches the page's callback as a
        // one-element array.
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, picked.get(0));

        // A second chooser, this time with permission granted and the pick cancelled, must still
        // answer the callback, with an empty array.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, picked::add, null);
        TestSupport.grantRequested(page);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, picked.get(1).length);
    }
}
