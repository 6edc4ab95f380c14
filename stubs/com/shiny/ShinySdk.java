// Stand-in for the ad, remote-config and analytics service, which is not rebuilt here. It shows no real
// ads: config comes from the app's SharedPreferences file "shiny_config", videos "play" at once,
// native ads are solid placeholders, and every report is written to Android's log.
package com.shiny;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.shiny.config.AD_TYPE;

import java.util.Arrays;

public class ShinySdk {
    private static final String TAG = "ShinySdk";

    public interface VideoListener {
        void onVideoResult(boolean playedToEnd);
    }

    private Activity activity;

    public void init(Activity activity) {
        this.activity = activity;
        Log.d(TAG, "init " + activity);
    }

    private SharedPreferences config() {
        return activity.getSharedPreferences("shiny_config", Context.MODE_PRIVATE);
    }

    public boolean isOpen() {
        return config().getBoolean("is_open", false);
    }

    public int getCustomCfgInt(String key, int defaultValue) {
        return config().getInt(key, defaultValue);
    }

    public void showVideoAd(String placement, VideoListener listener) {
        Log.d(TAG, "showVideoAd " + placement + " shown=" + (activity != null));
        listener.onVideoResult(activity != null);
    }

    public void showInsertAd() {
        Log.d(TAG, "showInsertAd");
    }

    public void hideBanner(String placement) {
        Log.d(TAG, "hideBanner " + placement);
    }

    public View getNativeAdView(AD_TYPE type) {
        View view = new View(activity);
        boolean mini = type == AD_TYPE.NATIVE_BANNER_MINI;
        view.setBackgroundColor(mini ? Color.rgb(21, 101, 192) : Color.rgb(230, 81, 0));
        float dp = activity.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new ViewGroup.LayoutParams((int) (320 * dp), (int) ((mini ? 50 : 120) * dp)));
        return view;
    }

    public void report(String event, Object... values) {
        Log.d(TAG, "report " + event + " " + Arrays.toString(values));
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
    }
}
