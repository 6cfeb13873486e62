// Stand-in for the mPaaS framework's bundle context: here every bundle is compiled into the one
// application, so a bundle's resources and class loader are the application's.
package com.alipay.mobile.framework;

import android.app.Application;
import android.content.res.Resources;

public class BundleContext {
    private final Application mApplication;

    BundleContext(Application application) {
        mApplication = application;
    }

    public Resources getResourcesByBundle(String bundleName) {
        return mApplication.getResources();
    }

    public ClassLoader findClassLoaderByBundleName(String bundleName) {
        return mApplication.getClassLoader();
    }
}
