/*
 * Runnable that, when run, asks the launcher's micro application context to finish the app with
 * the stored id, passing that id twice and then null.
 */
package com.alipay.mobile.nebulabiz;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * 销毁本地app
 */
final class FinishAppTask implements Runnable {
    final String appId;
    final H5AppPlugin host;

    FinishAppTask(H5AppPlugin host, String appId) {
        this.host = host;
        this.appId = appId;
    }

    @Override
    public final void run() {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().finishApp(appId, appId, null);
    }
}
