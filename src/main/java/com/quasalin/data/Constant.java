/*
 * Key names for values read through ResourceConfig against the application returned by
 * CommonUtility, plus getters for the debug flag and the game and ad identifiers. Each getter
 * reads the value on every call with no caching, and falls back to FALSE or "" when the key yields
 * nothing.
 */
package com.quasalin.data;

import app.util.ResourceConfig;

import com.quasalin.base.CommonUtility;

public class Constant {
    public static final String YL_DEBUG_MODE = "yl_debug_mode";
    public static final String GAME_APP_ID = "game_app_id";
    public static final String GAME_APP_KEY = "game_app_key";
    public static final String GAME_APP_SECRET = "game_app_secret";
    /**
     * The permissions, main-activity and class-name keys have no getter in this class and are only
     * exposed as key strings.
     */
    public static final String GAME_NEED_PERMISSIONS = "game_need_permissions";
    public static final String GAME_MAIN_ACTIVITY = "game_main_activity";
    public static final String AD_APP_ID = "ad_app_id";
    public static final String AD_APP_KEY = "ad_app_key";
    public static final String AD_VIDEO_ID = "ad_video_id";
    public static final String AD_INTERSTITIAL_ID = "ad_interstitial_id";

    public static final String GAME_CENTER_CLS = "game_center_cls";
    public static final String AD_CENTER_CLS = "ad_center_cls";
    public static final String ANALYSIS_CLS = "analysis_cls";

    /**
     * Defaults to false, so debug mode is off unless the config provides yl_debug_mode.
     */
    public static final  boolean IsDebugMode(){
        return ResourceConfig.getResource(CommonUtility.getApplication(),YL_DEBUG_MODE,Boolean.FALSE).booleanValue();
    }

    public static final String getGameAppId(){
        // An empty string means the identifier was not found in the config.
        return ResourceConfig.getResource(CommonUtility.getApplication(),GAME_APP_ID,"");
    }

    public static final String getGameAppKey(){
        return ResourceConfig.getResource(CommonUtility.getApplication(),GAME_APP_KEY,"");
    }

    public static final String getGameAppSecret(){
        return ResourceConfig.getResource(CommonUtility.getApplication(),GAME_APP_SECRET,"");
    }

    public static final String getAdAppId(){
        return ResourceConfig.getResource(CommonUtility.getApplication(),AD_APP_ID,"");
    }

    public static final String getAdAppKey(){
        return ResourceConfig.getResource(CommonUtility.getApplication(),AD_APP_KEY,"");
    }

    public static final String getAdVideoId(){
        return ResourceConfig.getResource(CommonUtility.getApplication(),AD_VIDEO_ID,"");
    }

    public static final String getAdInterstitialId(){
        return ResourceConfig.getResource(CommonUtility.getApplication(),AD_INTERSTITIAL_ID,"");
    }
}
