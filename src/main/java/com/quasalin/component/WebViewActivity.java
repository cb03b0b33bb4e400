/*
 * Shows a full-screen page in a WebView, started through the static openHtml, which passes the URL
 * as the "Url" extra and stores a static callback for the page's result. Page script calls jsCall
 * through the "AndroidInterface" bridge to set closeMessage, and close() hands that message to the
 * callback, clears both, then finishes. File inputs on the page go through MyChromeClient to an
 * image picker, and onActivityResult answers whichever pending ValueCallback matches the request
 * code. While a callback is set, it decides each URL navigation.
 */
package com.quasalin.component;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.quasalin.utils.PermissionUtils;

@SuppressLint({"JavascriptInterface"})
public class WebViewActivity extends Activity {
    // Given to openHtml; onClose receives the last message the page sent through jsCall, or null
    // if it sent none, and the default shouldOverrideUrlLoading returns false so the WebView loads
    // the URL itself.
    public static interface IWebViewAction {
        void onClose(String retMsg);

        default boolean shouldOverrideUrlLoading(WebView view, String url){
            return false;
        }
    }

    // Sends page file-input requests to the activity's pickers.
    public class MyChromeClient extends WebChromeClient {
        private Context mainContext;

        public MyChromeClient(Context context) {
            this.mainContext = context;
        }

        /**
         * Not an override in this class; it forwards the single-URI request to openFileChooserImpl
         * and ignores the accept type and capture hints.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooserImpl(uploadMsg);
        }

        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {
            // Returning true tells the WebView the app now owns filePathCallback and will call
            // onReceiveValue on it, which onActivityResult or the denied-permission path does.
            openFileChooseImpForAndroid(filePathCallback);
            return true;
        }

    }

    // Static so openHtml can set it before any instance of this activity exists; only one callback
    // is held, so a second openHtml replaces the first.
    private static IWebViewAction webViewAction = null;

    // Request codes that onActivityResult uses to choose which stored callback gets the picked
    // file.
    private static final int FILE_CHOOSER_RESULT_CODE = 1;
    public ValueCallback<Uri> mUploadMessage;
    private static final int FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5 = 2;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private WebView webView;
    // Set by page script through jsCall and handed to the callback on close.
    private String closeMessage;

    // Finds a resource by name at runtime, so layout and view ids need no generated constants;
    // getIdentifier returns 0 when no such resource exists.
    public static int getResourceId(Context context, String defType, String name) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    private void close() {
        if (webViewAction != null)
            webViewAction.onClose(closeMessage);
        // Clearing the static callback after notifying it means a repeated close does not call
        // onClose a second time.
        webViewAction = null;
        closeMessage = null;
        finish();
    }

    // Hands the URL to an external browsable app; startActivity throws ActivityNotFoundException
    // if no app handles the intent.
    private void downloadByBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri contentUrl = Uri.parse(url);
        intent.setData(contentUrl);
        startActivity(intent);
    }

    private void openFileChooseImpForAndroid(ValueCallback<Uri[]> filePathCallback) {
        // Stored before the permission request because the answer arrives later in the lambda or
        // in onActivityResult.
        mUploadMessageForAndroid5 = filePathCallback;
        PermissionUtils.request(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissions -> {
            // An empty list is treated as every permission granted. From Android 13 these storage
            // permissions are never granted, and the picker needs none.
            if (permissions.isEmpty() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The chooser is limited to openable images, and its result returns under the
                // Android 5 request code.
                Intent content_i = new Intent(Intent.ACTION_GET_CONTENT);
                content_i.addCategory(Intent.CATEGORY_OPENABLE);
                content_i.setType("image/*");
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, content_i);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5);
                return;
            }

            // The page gets no file, so its file input can be used again.
            mUploadMessageForAndroid5.onReceiveValue(null);
            mUploadMessageForAndroid5 = null;
            Toast.makeText(WebViewActivity.this, "Please grant access to the image", Toast.LENGTH_SHORT).show();

            // Opens this app's system settings page so the user can grant storage access; the flag
            // starts it as a new task.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            final Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
    }

    // The single-URI path asks for no permission and goes straight to an image chooser.
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    // Only the URL goes into the intent; the callback is kept in the static field.
    public static void openHtml(Activity activity, String urlStr, IWebViewAction webViewAction) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("Url", urlStr);
        activity.startActivity(intent);
        WebViewActivity.webViewAction = webViewAction;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The result is null when the picker was cancelled, returned no intent or returned no
        // data.
        Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
        switch (requestCode) {
            case FILE_CHOOSER_RESULT_CODE:
                if (null == mUploadMessage) {
                    return;
                }
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
                break;
            case FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5:
                if (null == mUploadMessageForAndroid5) {
                    return;
                }
                // The array callback gets an empty array when nothing was picked, rather than
                // null.
                if (result != null) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
                } else {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                }
                mUploadMessageForAndroid5 = null;
                break;
        }

        // Whichever callback is still pending after the switch, for example after a result with an
        // unrelated request code, is answered with null so its file input does not stay blocked.
        if (null != mUploadMessage) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (null != mUploadMessageForAndroid5) {
            mUploadMessageForAndroid5.onReceiveValue(null);
            mUploadMessageForAndroid5 = null;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature must come before setContentView, which follows it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        String url = intent.getStringExtra("Url");

        // The layout and view ids are resolved by name through getResourceId.
        int zcc_view_web = getResourceId(this, "layout", "zcc_view_web");
        setContentView(zcc_view_web);

        webView = findViewById(getResourceId(this, "id", "web_View"));
        int bt_close = getResourceId(this, "id", "bt_close");
        findViewById(bt_close).setOnClickListener(v -> close());
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be enabled for page script to reach the AndroidInterface bridge.
        webSettings.setJavaScriptEnabled(true);
        // 将 WebAppInterface 以 AndroidInterface 的名字暴露给页面脚本
        webView.addJavascriptInterface(new WebAppInterface(), "AndroidInterface");
        webSettings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new MyChromeClient(this));
        // webViewClient is a field initialised when the instance is built, so it is already set by
        // the time onCreate runs.
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url);
    }

    // Each navigation is decided by the static callback when one is set; otherwise the base class
    // returns false and the WebView loads the URL.
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(webViewAction != null)
                return webViewAction.shouldOverrideUrlLoading(view, url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the WebView releases its resources; the null check covers an onCreate that
        // failed before webView was set.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled; other keys are returned unconsumed.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Back first steps through the page history, and the activity closes only when no history
        // is left.
        if(webView.canGoBack()) {
            webView.goBack();
            return  true;
        }
        else{
            close();
            return  false;
        }
    }

    public class WebAppInterface {
        /**
         * The private constructor means only this activity can create the bridge object.
         */
        private WebAppInterface() {}

        //定义JS需要调用的方法,被JS调用的方法必须加入@JavascriptInterface注解
        @JavascriptInterface
        public void jsCall(String method,String msg){
            Log.d("Unity",String.format("jsCall: method = %s,msg = %s",method,msg));
            // Each call overwrites the message, so only the last one before close reaches onClose;
            // the method argument is only logged.
            closeMessage = msg;
        }
    }
}
