// Stand-in for the mPaaS framework's host application (quinox LauncherApplication): the
// manifest's <application>. On create it sets up the LauncherApplicationAgent and loads the
// bundles' registrations (their MetaInfo classes).
package com.alipay.mobile.quinox;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.alipay.mobile.framework.BaseMetaInfo;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.quinox.bundle.BundleManager;
import com.alipay.mobile.quinox.classloader.HostClassLoader;

public class LauncherApplication extends Application {
    private static final String TAG = "LauncherApplication";

    /** The bundles' registrations, loaded in this order on create. */
    static final String[] BUNDLE_META_INFOS = {
            "com.alipay.android.phone.devtool.tools.hotswap.MetaInfo",
            "com.alipay.mobile.android.security.upgrade.MetaInfo",
            "com.alipay.android.shareassist.MetaInfo",
    };

    private static LauncherApplication sInstance;

    /** The resources manager in use; the hot-swap tool replaces it by reflection. */
    private Object mResourcesManager;
    private BundleManager mBundleManager;
    private HostClassLoader mHostClassLoader;
    private LauncherApplicationAgent mTarget;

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
