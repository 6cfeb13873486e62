/*
 * Stand-in for the Alipay share SDK's APAPIFactory (factory named a, as the code calls it). The
 * Alipay client is an app that can't be had here: the API asks the package manager whether it
 * is installed and which version it is, and a request counts as sent only when it is installed.
 */
package com.alipay.share.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class APAPIFactory {

    private static final String CLIENT_PACKAGE = "com.eg.android.AlipayGphone";

    public static IAPApi a(final Context context, String appId) {
        return new IAPApi() {
            private PackageInfo client() {
                try {
                    return context.getPackageManager().getPackageInfo(CLIENT_PACKAGE, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                }
            }

            @Override
            public boolean a() {
                return client() != null;
            }

            @Override
            public boolean b() {
                return a();
            }

            @Override
            public int c() {
                PackageInfo client = client();
                return client == null ? 0 : client.versionCode;
            }

            @Override
            public boolean a(SendMessageToZFB$Req req) {
                return a() && req.b != null;
            }
        };
    }
}
