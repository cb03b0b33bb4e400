/*
 * Runs the splash step using settings read from ResourceConfig: background color, privacy page
 * URL, permissions to request, and the class name of the game's main activity. showPrivacyProtocol
 * shows a privacy dialog only when a URL is set and agreement is not yet stored. Agreeing stores
 * it and moves on to requestPermissions, while refusing kills the process. requestPermissions then
 * calls the callback with true. onSplashStop starts the configured activity by reflection and
 * closes the splash.
 */
package com.quasalin.moni;

import app.util.ResourceConfig;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.ValueCallback;

import com.quasalin.base.CommonUtility;
import com.quasalin.component.DialogPrivacy;
import com.quasalin.component.OnlineSplashActivity;
import com.quasalin.utils.PermissionUtils;

public class SplashActivity extends OnlineSplashActivity {
    @Override
    public int getBackgroundColor() {
        String cs = ResourceConfig.getResource(SplashActivity.this, "splash_bg_color", "0xFF000000");
        // The hex is parsed as a long and then cast, because ARGB values above 0x7FFFFFFF overflow
        // an int parse. "0xFF000000" becomes 4278190080, which casts to -16777216, the int for
        // opaque black.
        return (int)Long.parseLong(cs.replace("0x", ""), 16);
    }
    private String privacyPath() {
        return ResourceConfig.getResource(SplashActivity.this, "privacy_path", "");
    }
    @Override
    public void onSplashStop() {
        //启动
        try {
            String clsName=ResourceConfig.getResource(SplashActivity.this, "game_main_activity", "");
            // If the name is empty or matches no class, ClassNotFoundException is caught and only
            // printed, so no activity starts and the splash stays open.
            Class<?> gameMainActivity = Class.forName(clsName);
            Intent intent = new Intent(activity, gameMainActivity);
            startActivity(intent);
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void requestPermissions(ValueCallback<Boolean> callback){
        String val=ResourceConfig.getResource(SplashActivity.this, "game_need_permissions", "");
        if(!val.isEmpty()){
            // Items are split on commas without trimming. A value of only commas, such as ",",
            // splits to an empty array, which is why the length check falls through to the direct
            // callback.
            String[] vals=val.split(",");
            if(vals.length>0){
                // The callback gets true whatever the permission result i holds.
                PermissionUtils.request(activity, vals, (i) ->{
                    if(callback!=null){
                        callback.onReceiveValue(true);
                    }
                });
                return;
            }
        }
        if(callback!=null){
            callback.onReceiveValue(true);
        }
    }
    @Override
    public void showPrivacyProtocol(ValueCallback callback) {
        String purl=privacyPath();
        if(!TextUtils.isEmpty(purl)){
            // The agreement flag is stored, so the dialog appears only until the user agrees once.
            if(!CommonUtility.GetPrivacyAgree()){
                DialogPrivacy.Builder builder = new  DialogPrivacy.Builder(activity);
                builder.setWebUrl(purl);
                builder.setConfirmButton("同意", (view) -> {
                    CommonUtility.SetPrivacyAgree(true);
                    requestPermissions(callback);
                });
                builder.setCancelButton("退出", (view) -> {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    finish();
                    System.exit(0);
                });
                DialogPrivacy dlg = builder.create();
                dlg.show();
                return;
            }
        }
        // Reached when no URL is configured or agreement is already stored. Agreement is recorded
        // and the flow continues straight to permissions.
        CommonUtility.SetPrivacyAgree(true);
        requestPermissions(callback);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling super, so the base class never handles any
        // key, back included, while the splash is open.
        return false;
    }
}
