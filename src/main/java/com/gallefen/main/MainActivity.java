/*
 * Hosts the H5 game in a full-size DWebView and loads the local app.html. It registers JniApi so
 * the page can call native code, then applies WebView settings. Lifecycle events go both to
 * GalleFenSdkManager and to the page through callHandler "onPause"/"onResume". The isPaused flag
 * makes sure the page hears onResume only after a real pause. Font scale is pinned to 1.0 through
 * getResources and onConfigurationChanged, and immersive mode is reapplied whenever the window
 * regains focus.
 */
package com.gallefen.main;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.gallefen.jni.GalleFenSdkManager;
import com.gallefen.jni.JniApi;
import com.gallefen.webview.DWebView;
import com.gallefen.webview.OnReturnValue;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebSettings;

/**
 * 只有WebView功能
 */

public class MainActivity extends Activity {

    /**
     * Set in onCreate and cleared to null in onDestroy. The onPause and onResume methods use it
     * without a null check.
     */
    public DWebView webView;

    /**
     * Per instance, so a new instance starts unpaused; onResume tells the page only after a real pause.
     */
    private boolean isPaused;

    private static final String TAG = "GALLEFEN";

    /**
     * A thin wrapper around DWebView.callHandler that passes a Boolean result callback.
     */
    private void callWebHandlerWithResult(String method, OnReturnValue<Boolean> onReturnValue) {
        webView.callHandler(method, onReturnValue);
    }

    private void callWebHandler(String method, Object[] javaScriptData) {
        webView.callHandler(method, javaScriptData);
    }

    protected void initX5Environment() {
        // Both callbacks only log, so nothing waits for X5 to finish initialising.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Log.d("jsBridge", "onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                Log.d("jsBridge", "onCoreInitFinished");
            }
        });
    }

    // 沉浸/全屏模式的方法
    public void setImmersiveMode(boolean hasFocus) {
        // Flags are applied only when focus is gained. Losing focus leaves the current flags in
        // place.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // With IMMERSIVE_STICKY, a swipe shows the bars briefly and they hide again on their
            // own.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    // 固定字体缩放为1.0,不跟随系统字号
    @Override
    public Resources getResources() {
        Configuration config;
        Resources res = super.getResources();
        // Runs only if res and its configuration are non-null and fontScale is not already 1.0.
        // For example, a system scale of 1.3 is reset to 1.0 and pushed back with
        // updateConfiguration, so sp sizes render as at 1.0.
        if (!(res == null || (config = res.getConfiguration()) == null || config.fontScale == 1.0f)) {
            config.fontScale = 1.0f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    // 设置状态栏和导航栏的颜色
    public void setSystemBarColor(int color) {
        // Below API 28, the bars keep their default colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setNavigationBarColor(color);
            getWindow().setStatusBarColor(color);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not finish the activity; the SDK manager's exitApp
        // handles the press.
        GalleFenSdkManager.getInstance().exitApp();
    }

    // 用于在APP使用过程中防止屏幕字体大小乱套
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1) {
            // The return value is ignored. The call is made for its side effect of forcing
            // fontScale back to 1.0 before super handles the change.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // X5初始化
        initX5Environment();

        // 允许内容延伸到刘海区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // SHORT_EDGES lets the window draw into the display cutout along the screen's short
            // edges.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // Must come before findViewById, or linearlayout would not exist yet.
        setContentView(R.layout.activity_main);

        Log.d("MainActivity", "onCreate");
        // The SDK manager receives this activity before the WebView is built.
        GalleFenSdkManager.getInstance().init(this);

        LinearLayout linearLayout = findViewById(R.id.linearlayout);
        // 初始化Web层
        webView = new DWebView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // 将H5游戏代码所运行的基本容器放入界面中
        linearLayout.addView(webView, params);
        // The object is registered with a null namespace argument before loadUrl, so it is in
        // place when the page starts loading.
        webView.addJavascriptObject(new JniApi(), null);

        webView.loadUrl("file:///android_asset/app.html");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        // 8 * 1024 * 1024 = 8,388,608 bytes of app cache.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);//缓存最多可以有8M
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // These file-URL permissions let app.html load other asset files.
        // setBlockNetworkLoads(true) stops the page from fetching network resources.
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setBlockNetworkLoads(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        // Media can start playing without a user tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        // Only prints the new focus state to standard output.
        webView.setOnFocusChangeListener((view, focus) -> {
            System.out.println(focus);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GalleFenSdkManager.getInstance().onDestroy();
        Log.d("onDestroy", "onDestroy");

        if (null != webView) {
            // The WebView is loaded with empty content and its history is cleared. It is then
            // detached from its parent before destroy, because a WebView should be out of the view
            // tree when destroyed.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set before anything else so the next onResume knows to notify the page.
        isPaused = true;
        GalleFenSdkManager.getInstance().onPause();
        // The page hears about the pause before the WebView is paused and its JavaScript timers
        // are halted. The handler's string reply is only logged.
        webView.callHandler("onPause", (String s) -> Log.d(TAG, s));
        webView.onPause();
        webView.pauseTimers();

        Log.d("onPause", "onPause");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GalleFenSdkManager.getInstance().onResume();
        // On the first onResume after onCreate, isPaused is false, so the page gets onResume only
        // after a matching onPause.
        if (isPaused) {
            isPaused = false;
            webView.callHandler("onResume", (String s) -> Log.d(TAG, s));
        }
        webView.onResume();
        // Pairs with pauseTimers in onPause. Without it, the page's JavaScript timers would stay
        // halted.
        webView.resumeTimers();

        Log.d("onResume", "onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change. Passing the flag lets setImmersiveMode skip reapplying it
        // when focus is lost.
        setImmersiveMode(hasFocus);
    }
}
