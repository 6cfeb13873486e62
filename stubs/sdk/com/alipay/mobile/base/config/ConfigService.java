// Stand-in for the mPaaS remote configuration service (ConfigService): the config server can't be
// had, so each key is answered from the app's own settings (preferences "config_service"), null
// when the key was never set there.
package com.alipay.mobile.base.config;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.ExternalService;

public class ConfigService extends ExternalService {
    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    public String getConfig(String key) {
        return getMicroApplicationContext().getApplicationContext()
                .getSharedPreferences("config_service", Context.MODE_PRIVATE).getString(key, null);
    }
}
