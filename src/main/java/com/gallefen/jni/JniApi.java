/*
 * Exposes the native side to the H5 page through @JavascriptInterface methods; MainActivity
 * registers an instance on its DWebView. Each method logs its argument and passes the call to the
 * GalleFenSdkManager singleton. The page's loosely typed argument is turned into a string with
 * String.valueOf, or into an int with Integer.parseInt, before it is passed on. Some entry points
 * only log or return a fixed false. The class holds no state of its own beyond the log tag, so the
 * singleton decides every result.
 */
package com.gallefen.jni;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.webkit.JavascriptInterface;

import com.gallefen.activity.PrivacyInGameActivity;
import com.shiny.config.AD_TYPE;

/**
 * H5 通过 JavascriptInterface 调用 SDK 的接口
 */

public class JniApi {
  private static String TAG = "JniApi";

    /**
     * 共用方法
     */

    @JavascriptInterface
    public void init(final Object value) {
        Log.d(TAG, "init: " + value);
    }

    @JavascriptInterface
    public boolean getIsOpen(final Object value) {
        // The argument is ignored; the answer comes only from GalleFenSdkManager.getIsOpen().
        return GalleFenSdkManager.getInstance().getIsOpen();
    }

    /**
     * The page gets back whatever the manager returns for the key.
     */
    @JavascriptInterface
    public Integer getCustomCfgInt(final Object value) {
        Log.d(TAG, "getCustomCfgString: " + value);
        // String.valueOf turns a null argument into the key "null". The 0 is passed as the second
        // argument next to that key.
        return GalleFenSdkManager.getInstance().getCustomCfgInt(String.valueOf(value), 0);
    }

    /**
     * 视频广告相关
     */
    @JavascriptInterface
    public void showVideoAd(final Object value, final CompletionHandler<Integer> handler) {
        Log.d(TAG, "showVideoAd: " + value);
        // The page's CompletionHandler is passed straight to the manager, so any result for this
        // ad goes to whatever handler the page supplied.
        GalleFenSdkManager.getInstance().showVideoAd(String.valueOf(value), handler);
    }

    /**
     * Banner广告相关
     */
    @JavascriptInterface
    public void showBannerAd(final Object value) {
        Log.d(TAG, "showBannerAd: " + value);
    }

    /**
     * Hiding is forwarded to the manager, but showBannerAd only logs.
     */
    @JavascriptInterface
    public void hideBannerAd(final Object value) {
        Log.d(TAG, "hideBannerAd: " + value);
        GalleFenSdkManager.getInstance().hideBannerAd(String.valueOf(value));
    }

    /**
     * 插屏广告相关
     */
    @JavascriptInterface
    public void showInsertAd(final Object value) {
        Log.d(TAG, "showInsertAd: " + value);
        // The argument is only logged, and the call takes no parameters.
        GalleFenSdkManager.getInstance().showNativeInsertAd();
    }

    /**
     * Static, unlike its neighbours, but it does the same as showInsertAd: it logs and shows the
     * native insert ad.
     */
    @JavascriptInterface
    public static void showAppInsertAd(final Object value) {
        Log.d(TAG, "showAppInsertAd: " + value);
        GalleFenSdkManager.getInstance().showNativeInsertAd();
    }

    @JavascriptInterface
    public void closeInsertAd(final Object value) {

    }

    /**
     * 自定义广告相关
     */
    @JavascriptInterface
    public void showNativeBigAd(final Object value) {
        Log.d(TAG, "showNativeBigAd:---------------------- " + value);
        // Gravity is set before the view is shown, so the NATIVE_BANNER_TWO view appears with the
        // combined BOTTOM | LEFT flags.
        GalleFenSdkManager.getInstance().setNativeAdGravity(AD_TYPE.NATIVE_BANNER_TWO, Gravity.BOTTOM | Gravity.LEFT);
        GalleFenSdkManager.getInstance().showNativeAdView(AD_TYPE.NATIVE_BANNER_TWO);
    }

    @JavascriptInterface
    public void showNativeBannerAd(final Object value) {
        Log.d(TAG, "showNativeBannerAd: " + value);
        // Unlike showNativeBigAd, this sets no gravity, so the mini banner keeps whatever gravity
        // the manager already holds.
        GalleFenSdkManager.getInstance().showNativeAdView(AD_TYPE.NATIVE_BANNER_MINI);
    }

    @JavascriptInterface
    public void hideAllNativeAdView(final Object value) {
        Log.d(TAG, "hideAllNativeAdView: " + value);
        GalleFenSdkManager.getInstance().hideAllNativeAdView();
    }

    @JavascriptInterface
    public void onClickViewAdBtn(final Object value) {
        Log.d(TAG, "onClickViewAdBtn:" + value);
        GalleFenSdkManager.getInstance().onClickViewAdBtn();
    }

    /**
     * 隐私政策相关
     */
    @JavascriptInterface
    public void showAppPrivacy(final Object value) {
        Log.d(TAG, "showAppPrivacy: " + value);
        // Uses the activity held in GalleFenSdkManager.mActivity; if that field is still null, this
        // throws NullPointerException.
        Intent intent = new Intent(GalleFenSdkManager.mActivity, PrivacyInGameActivity.class);
        GalleFenSdkManager.mActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void showMoreGame(final Object value) {
        Log.d(TAG, "showPrivacy: " + value);
    }

    /**
     * This method and the next two always return false, whatever the argument, so the page is
     * always told to hide these buttons.
     */
    @JavascriptInterface
    public boolean isShowPrivacyBtn(final Object value) {
        return false;
    }

    @JavascriptInterface
    public boolean isShowMoreGameBtn(final Object value) {
        return false;
    }

    @JavascriptInterface
    public boolean isShowGameHelpBtn(final Object value) {
        return false;
    }

    /**
     * 开始游戏事件上报
     * level 上报关卡
     */
    @JavascriptInterface
    public void startGameEvent(final Object value) {
        Log.d(TAG, "startGameEvent:" + value);
        // A value whose string form is "3" reports level 3. A value such as "3.5", or null (which
        // becomes "null"), throws NumberFormatException, so nothing is reported.
        int level = Integer.parseInt(String.valueOf(value));
        GalleFenSdkManager.getInstance().startGameEvent(level);
    }

    /**
     * 结束游戏事件上报
     */
    @JavascriptInterface
    public void endGameEvent(final Object value) {
        Log.d(TAG, "endGameEvent:" + value);
        // Any non-integer value throws here, so nothing is reported for it.
        // The first argument is always 1; the parsed value goes second.
        GalleFenSdkManager.getInstance().endGameEvent(1, Integer.parseInt(String.valueOf(value)));
    }

    /**
     * 事件上报
     */
    @JavascriptInterface
    public void onEvent(final Object value) {
        // This and the three methods below send the string form of the argument, so a null
        // argument is sent as "null".
        GalleFenSdkManager.getInstance().onEvent(String.valueOf(value));
    }

    /**
     * 事件开始
     */
    @JavascriptInterface
    public void onBegin(final Object value) {
        GalleFenSdkManager.getInstance().onBegin(String.valueOf(value));
    }

    /**
     * 事件完成
     */
    @JavascriptInterface
    public void onCompleted(final Object value) {
        GalleFenSdkManager.getInstance().onCompleted(String.valueOf(value));
    }

    /**
     * 事件失败
     */
    @JavascriptInterface
    public void onFailed(final Object value) {
        GalleFenSdkManager.getInstance().onFailed(String.valueOf(value));
    }
}
