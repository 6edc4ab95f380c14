/*
 * Gives the game script a set of static entry points that mirrors JniApi, but with typed
 * parameters. Each one logs and forwards to the GalleFenSdkManager singleton. The only shared
 * state is the public static videoCallBackHandler. showVideoAd reads it at call time, so it should
 * be assigned before showVideoAd is called; if it is never set, null is passed on. Because the
 * level arguments are already ints, the game event methods do no parsing and cannot fail on bad
 * text.
 */
package com.gallefen.jni;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;

import com.gallefen.activity.PrivacyInGameActivity;
import com.shiny.config.AD_TYPE;

/**
 * 纯游戏js调用java类
 */

public class JsbApi {

    private static String TAG = "JsbApi";

    /**
     * 视频广告的回调
     */
    public static CompletionHandler videoCallBackHandler;

    /**
     * 共用方法
     */
    public static void init(String value) {
        Log.d(TAG, "init: " + value);
    }

    /**
     * 视频广告相关
     */
    public static void showVideoAd(String value) {
        Log.d(TAG, "showVideoAd: " + value);
        // String.valueOf leaves a non-null String unchanged and turns null into "null".
        GalleFenSdkManager.getInstance().showVideoAd(String.valueOf(value), videoCallBackHandler);
    }

    /**
     * Banner广告相关
     */
    public static void showBannerAd(String value) {
        Log.d(TAG, "showBannerAd: " + value);
    }

    public static void hideBannerAd(String value) {
        Log.d(TAG, "hideBannerAd: " + value);
        // The value is passed on as it is, so a null here reaches the manager as null. JniApi
        // sends the text "null" instead.
        GalleFenSdkManager.getInstance().hideBannerAd(value);
    }

    /**
     * 插屏广告相关
     */
    public static void showInsertAd(String value) {
        Log.d(TAG, "showInsertAd: " + value);
        GalleFenSdkManager.getInstance().showNativeInsertAd();
    }

    public static void closeInsertAd(String value) {

    }

    /**
     * 自定义广告相关
     */
    public static void showNativeBigAd(String value) {
        Log.d(TAG, "showNativeBigAd: " + value);
        // Gravity must be set before showing, as in JniApi. Otherwise the NATIVE_BANNER_TWO view
        // is shown with its previous gravity.
        GalleFenSdkManager.getInstance().setNativeAdGravity(AD_TYPE.NATIVE_BANNER_TWO, Gravity.BOTTOM | Gravity.LEFT);
        GalleFenSdkManager.getInstance().showNativeAdView(AD_TYPE.NATIVE_BANNER_TWO);
    }

    public static void showNativeBannerAd(String value) {
        Log.d(TAG, "showNativeBannerAd: " + value);
        GalleFenSdkManager.getInstance().showNativeAdView(AD_TYPE.NATIVE_BANNER_MINI);
    }

    /**
     * 隐私政策相关
     */
    public static void showAppPrivacy(String value) {
        Log.d(TAG, "showAppPrivacy: " + value);
        Intent intent = new Intent(GalleFenSdkManager.mActivity, PrivacyInGameActivity.class);
        // Needs GalleFenSdkManager.mActivity to be set; a null field throws NullPointerException.
        GalleFenSdkManager.mActivity.startActivity(intent);
    }

    public static void showMoreGame(String value) {
        Log.d(TAG, "showMoreGame: " + value);
    }

    /**
     * This method and the next two always return false.
     */
    public static boolean isShowPrivacyBtn(String value) {
        return false;
    }

    public static boolean isShowMoreGameBtn(String value) {
        return false;
    }

    public static boolean isShowGameHelpBtn(String value) {
        return false;
    }

    /**
     * 开始游戏事件上报
     * level 上报关卡
     */
    public static void startGameEvent(int value) {
        Log.d(TAG, "startGameEvent:" + value);
        // The int is passed on directly. Unlike JniApi, no string is parsed, so no
        // NumberFormatException can occur.
        GalleFenSdkManager.getInstance().startGameEvent(value);
    }

    /**
     * 结束游戏事件上报
     */
    public static void endGameEvent(int value) {
        Log.d(TAG, "endGameEvent:" + value);
        // The constant 1 is the first argument and the level is the second, matching
        // JniApi.endGameEvent.
        GalleFenSdkManager.getInstance().endGameEvent(1, value);
    }


    /**
     * 事件上报
     */
    public static void onEvent(String value) {
        GalleFenSdkManager.getInstance().onEvent(value);
    }

    /**
     * 事件开始
     */
    public static void onBegin(String value) {
        GalleFenSdkManager.getInstance().onBegin(value);
    }

    /**
     * 事件完成
     */
    public static void onCompleted(String value) {
        GalleFenSdkManager.getInstance().onCompleted(value);
    }

    /**
     * 事件失败
     */
    public static void onFailed(String value) {
        // Only this event method converts its argument. A null becomes "null" here, while onEvent,
        // onBegin and onCompleted pass null through unchanged.
        GalleFenSdkManager.getInstance().onFailed(String.valueOf(value));
    }
}
