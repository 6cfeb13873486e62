/*
 * Runs when this module's meta info is constructed. It deletes the "update.cfg" file in the
 * private "plugins" folder and installs a hot-swap resources manager into the application.
 */
package com.alipay.android.phone.devtool.tools.hotswap;

import android.content.Context;
import android.util.Log;

import com.alipay.android.phone.devtool.tools.hotswap.resource.HotSwapResourcesManagerImpl;
import com.alipay.android.phone.devtool.tools.hotswap.resource.ResourceDataManager;
import com.alipay.mobile.framework.BaseMetaInfo;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.utils.ReflectUtil;

import java.io.File;

public class MetaInfo extends BaseMetaInfo {

    public MetaInfo() {
        try {
            LauncherApplication application = LauncherApplication.getInstance();
            final Context appContext = application.getApplicationContext();
            File externalBundles = new File(appContext.getDir("plugins", 0), "update.cfg");
            externalBundles.delete();

            // The same instance is kept in a static field on ResourceDataManager and set by
            // reflection into the application's "mResourcesManager" field. If the reflective set
            // fails, it is only logged.
            ResourceDataManager.hotSwapResourcesManager = new HotSwapResourcesManagerImpl(application, application.getBundleManager());
            ReflectUtil.setFieldValue(application, "mResourcesManager", ResourceDataManager.hotSwapResourcesManager);
        } catch (NoSuchFieldException e) {
            Log.e("HOT_SWAP", e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("HOT_SWAP", e.getMessage());
        }
    }
}
