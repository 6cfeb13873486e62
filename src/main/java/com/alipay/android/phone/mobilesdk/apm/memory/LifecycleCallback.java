/*
 * Implements every activity callback but acts only on resume, passing the activity to the shared
 * MemoryMonitor; the monitor records the activity's class name when that sample sets a new PSS
 * peak.
 */
package com.alipay.android.phone.mobilesdk.apm.memory;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 界面切换时采一次内存。
 */
public class LifecycleCallback implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        MemoryMonitor.getInstance().sample(activity);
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
}
