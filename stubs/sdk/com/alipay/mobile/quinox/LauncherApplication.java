// Stand-in for the mPaaS framework's host application (quinox LauncherApplication): the
// manifest's <application>. On create it sets up the LauncherApplicationAgent and loads the
// bundles' registrations (their MetaInfo classes). When the app goes to the background (its last
// shown activity stops) or comes back, it tells the monitor's delegates and broadcasts the
// framework's USERLEAVEHINT / BROUGHT_TO_FOREGROUND to the app; going to the background it also
// collects the monitor's cyclical and process-alive reports into the monitor log.
package com.alipay.mobile.quinox;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.BaseMetaInfo;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.quinox.bundle.BundleManager;
import com.alipay.mobile.quinox.classloader.HostClassLoader;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator.ClientAutoEventDelegate;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator.CyclicalReportDelegate;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator.ProcessAliveReportDelegate;

import java.util.HashMap;
import java.util.Map;

public class LauncherApplication extends Application {
    private static final String TAG = "LauncherApplication";

    /** The bundles' registrations, loaded in this order on create. */
    static final String[] BUNDLE_META_INFOS = {
            "com.alipay.android.phone.devtool.tools.hotswap.MetaInfo",
            "com.alipay.mobile.android.security.upgrade.MetaInfo",
            "com.alipay.android.shareassist.MetaInfo",
            "com.alipay.android.phone.mobilesdk.apm.MetaInfo",
            "com.alipay.android.phone.mobilesdk.monitor.MetaInfo",
    };

    private static LauncherApplication sInstance;

    /** The resources manager in use; the hot-swap tool replaces it by reflection. */
    private Object mResourcesManager;
    private BundleManager mBundleManager;
    private HostClassLoader mHostClassLoader;
    private LauncherApplicationAgent mTarget;
    private int mStartedActivities;

    public static LauncherApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mBundleManager = new BundleManager(this);
        mHostClassLoader = new HostClassLoader(getClassLoader());
        mTarget = new LauncherApplicationAgent(this);
        for (String name : BUNDLE_META_INFOS) {
            try {
                BaseMetaInfo metaInfo = (BaseMetaInfo) Class.forName(name).newInstance();
                mTarget.getMicroApplicationContext().register(metaInfo);
            } catch (Throwable e) {
                Log.w(TAG, "bundle " + name + " not loaded", e);
            }
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityStarted(Activity activity) {
                if (mStartedActivities++ == 0) {
                    sendBroadcast(new Intent("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND").setPackage(getPackageName()));
                    for (ClientAutoEventDelegate delegate : TianyanMonitorDelegator.getDelegates(ClientAutoEventDelegate.class)) {
                        delegate.onFrameworkForeground(null, LauncherApplication.this, SystemClock.elapsedRealtime());
                    }
                }
            }

            public void onActivityStopped(Activity activity) {
                if (--mStartedActivities == 0) {
                    sendBroadcast(new Intent("com.alipay.mobile.framework.USERLEAVEHINT").setPackage(getPackageName()));
                    for (ClientAutoEventDelegate delegate : TianyanMonitorDelegator.getDelegates(ClientAutoEventDelegate.class)) {
                        delegate.onFrameworkBackground(null, LauncherApplication.this, SystemClock.elapsedRealtime());
                    }
                    for (CyclicalReportDelegate delegate : TianyanMonitorDelegator.getDelegates(CyclicalReportDelegate.class)) {
                        report("CyclicalReport", delegate.onCyclicalReport("background", LauncherApplication.this, System.currentTimeMillis()));
                    }
                    for (ProcessAliveReportDelegate delegate : TianyanMonitorDelegator.getDelegates(ProcessAliveReportDelegate.class)) {
                        report("ProcessAliveReport", delegate.onProcessAliveReport("StorageUsageOverview", LauncherApplication.this, System.currentTimeMillis(), true));
                    }
                }
            }

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** A monitor report goes to the monitor log, one record per report. */
    static void report(String type, Bundle report) {
        if (report == null) {
            return;
        }
        Map<String, String> values = new HashMap<String, String>();
        for (String key : report.keySet()) {
            values.put(key, String.valueOf(report.get(key)));
        }
        LoggerFactory.getMonitorLogger().footprint("Tianyan", type, null, null, null, values);
    }

    public boolean isDebug() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public HostClassLoader getHostClassLoader() {
        return mHostClassLoader;
    }

    public BundleManager getBundleManager() {
        return mBundleManager;
    }

    /** The framework object behind the application. */
    public Object getTarget() {
        return mTarget;
    }
}
