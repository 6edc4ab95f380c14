/*
 * Application base class that registers activity lifecycle callbacks as soon as the process
 * starts. Of those callbacks only creation does anything: each new activity is passed to the
 * isMainActivity hook, and the other callbacks are empty. The protected hasJumpMainActivity flag
 * is exposed to subclasses. A static helper finds the current process name by matching this
 * process's pid against the system's list of running processes.
 */
package com.gallefen.jni;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

/**
 * 应用基类:把每个创建的 Activity 交给 isMainActivity
 */
public class GalleFenSDKApplication extends Application {

    protected boolean hasJumpMainActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering in onCreate runs before any activity of the process is created, so every
        // activity, the launcher one included, reaches isMainActivity.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // savedInstanceState is not passed on, so the hook cannot tell a fresh start from
                // a restored one.
                isMainActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Empty here. It is the per-activity hook that onActivityCreated calls, so a subclass can
     * override it to act on particular activities.
     */
    public void isMainActivity(Activity activity) {
    }

    /**
     * 当前进程名,按本进程 pid 向系统查询
     */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans every running process the system reports and keeps the entry whose pid equals this
        // process's own.
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }
        // Reached when no listed process has this pid; callers get null rather than a name.
        return null;
    }
}
