// Stand-in for the mPaaS framework's ExternalService: a bundle's service, registered by interface
// name in its MetaInfo and created by the MicroApplicationContext on first lookup.
package com.alipay.mobile.framework.service.ext;

import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

public abstract class ExternalService {
    protected abstract void onCreate(Bundle params);

    protected abstract void onDestroy(Bundle params);

    public MicroApplicationContext getMicroApplicationContext() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    /** Called by the context when it creates the service. */
    public final void create(Bundle params) {
        onCreate(params);
    }
}
