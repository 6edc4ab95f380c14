/*
 * Singleton facade between the bridge layer and the ShinySdk ad, remote-config and reporting
 * service. init stores the host activity in the static mActivity and gives it to the service, and
 * most other methods forward a single call. A video result is turned from a boolean into 1 or 0
 * for the page's CompletionHandler. Native ad views are built on the UI thread, each wrapped in a
 * FrameLayout and added to the activity's content view at a per-type gravity. shownNativeAds
 * records what is on screen so each type appears once until hideAllNativeAdView removes them all.
 * init must run before exitApp or the native-ad methods, which all dereference mActivity.
 */
package com.gallefen.jni;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shiny.ShinySdk;
import com.shiny.config.AD_TYPE;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告、远程配置、统计、退出的统一入口
 */
public class GalleFenSdkManager {

    /**
     * Created when the class loads, so getInstance never returns null and every caller shares one
     * ShinySdk and one pair of native-ad maps.
     */
    private static final GalleFenSdkManager instance = new GalleFenSdkManager();

    public static Activity mActivity;

    private final ShinySdk sdk = new ShinySdk();
    /**
     * Gravity per ad type. A type with no entry falls back to bottom-centre in showNativeAdView.
     */
    private final Map<AD_TYPE, Integer> nativeAdGravity = new HashMap<>();
    /**
     * Wrapper views currently attached, keyed by type. showNativeAdView adds to it and
     * hideAllNativeAdView empties it, both on the UI thread.
     */
    private final Map<AD_TYPE, View> shownNativeAds = new HashMap<>();

    public static GalleFenSdkManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        mActivity = activity;
        // Cleared so a new activity does not inherit entries for an earlier one's views, which
        // would make showNativeAdView skip those types.
        shownNativeAds.clear();
        sdk.init(activity);
    }

    public boolean getIsOpen() {
        return sdk.isOpen();
    }

    public int getCustomCfgInt(String key, int defaultValue) {
        return sdk.getCustomCfgInt(key, defaultValue);
    }

    public void showVideoAd(String value, final CompletionHandler<Integer> handler) {
        // true gives 1 and false gives 0. A null handler is allowed, and the result is then
        // dropped.
        sdk.showVideoAd(value, playedToEnd -> {
            if (handler != null) {
                handler.complete(playedToEnd ? 1 : 0);
            }
        });
    }

    public void hideBannerAd(String value) {
        sdk.hideBanner(value);
    }

    public void showNativeInsertAd() {
        sdk.showInsertAd();
    }

    public void setNativeAdGravity(AD_TYPE type, int gravity) {
        nativeAdGravity.put(type, gravity);
    }

    public void showNativeAdView(final AD_TYPE type) {
        mActivity.runOnUiThread(() -> {
            // A type already on screen is skipped, so repeated requests leave one view per type.
            if (shownNativeAds.containsKey(type)) {
                return;
            }
            Integer gravity = nativeAdGravity.get(type);
            // The service's view goes inside a fresh FrameLayout, so the wrapper carries the
            // gravity params and is what hideAllNativeAdView later removes.
            FrameLayout wrapper = new FrameLayout(mActivity);
            wrapper.addView(sdk.getNativeAdView(type));
            // With no gravity set for the type the wrapper sits at Gravity.BOTTOM |
            // Gravity.CENTER_HORIZONTAL. WRAP_CONTENT lets it take the size of the view inside.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, gravity == null ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : gravity);
            ((ViewGroup) mActivity.findViewById(android.R.id.content)).addView(wrapper, params);
            // The entry is recorded in the same UI-thread block as the containsKey check. Two
            // queued requests for one type therefore run one after the other, and the second finds
            // the entry.
            shownNativeAds.put(type, wrapper);
        });
    }

    public void hideAllNativeAdView() {
        mActivity.runOnUiThread(() -> {
            // Each wrapper is detached from the parent it was added to, the activity's content
            // view.
            for (View view : shownNativeAds.values()) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Cleared after removal, so every type can be shown again.
            shownNativeAds.clear();
        });
    }

    /**
     * This and the reporting methods below each pass one fixed event name, followed by their
     * arguments in call order, to the service's report.
     */
    public void onClickViewAdBtn() {
        sdk.report("click_view_ad_btn");
    }

    public void startGameEvent(int level) {
        sdk.report("start_game", level);
    }

    public void endGameEvent(int value, int level) {
        sdk.report("end_game", value, level);
    }

    public void onEvent(String value) {
        sdk.report("event", value);
    }

    public void onBegin(String value) {
        sdk.report("begin", value);
    }

    public void onCompleted(String value) {
        sdk.report("completed", value);
    }

    public void onFailed(String value) {
        sdk.report("failed", value);
    }

    /**
     * Only finishes mActivity and calls no service method.
     */
    public void exitApp() {
        mActivity.finish();
    }

    /**
     * This and the next two lifecycle methods forward to the service unchanged.
     */
    public void onPause() {
        sdk.onPause();
    }

    public void onResume() {
        sdk.onResume();
    }

    public void onDestroy() {
        sdk.onDestroy();
    }
}
