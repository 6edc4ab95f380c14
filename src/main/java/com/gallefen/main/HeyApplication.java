/*
 * On Android P and above, gives any non-main process its own WebView data directory suffix. This
 * keeps a secondary process from sharing the main process's WebView data directory. It also marks,
 * only once, the first time the inherited hasJumpMainActivity flag sees a MainActivity.
 */
package com.gallefen.main;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.gallefen.jni.GalleFenSDKApplication;

public class HeyApplication extends GalleFenSDKApplication {
    private static final String TAG = "HeyApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        setWebViewProcessSuffix();
    }

    private void setWebViewProcessSuffix() {
        // WebView.setDataDirectorySuffix exists only from API 28, and it must run before any
        // WebView is used in this process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            // 非主进程设置不同的WebView数据目录
            if (!getApplicationInfo().packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    @Override
    public void isMainActivity(Activity activity) {
        // The flag is inherited and only ever set to true here, so the log happens only the first
        // time a MainActivity arrives.
        if (!hasJumpMainActivity && activity instanceof MainActivity) {
            hasJumpMainActivity = true;
            Log.d(TAG, "HeyApplication-isMainActivity");
        }
    }
}
