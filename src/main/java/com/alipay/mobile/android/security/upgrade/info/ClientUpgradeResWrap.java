/*
 * Serializable holder that pairs an upgrade RPC response with a string recording its data source.
 * Callers read and write both public fields directly.
 */
package com.alipay.mobile.android.security.upgrade.info;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import java.io.Serializable;

public class ClientUpgradeResWrap implements Serializable {
    private static final long serialVersionUID = 6426222262822793603L;

    public ClientUpgradeRes clientUpgradeRes;
    public String dataSourceType;

    public ClientUpgradeResWrap() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
