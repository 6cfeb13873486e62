/*
 * Stand-in for the Laiwang share SDK's LWAPIFactory (both factories named a, as the code calls
 * them). The Laiwang client is an app that can't be had here: the API asks the package manager
 * whether it is installed (can be launched), and a message counts as sent only when it is.
 */
package com.laiwang.sdk.openapi;

import android.content.Context;

import com.laiwang.sdk.message.IILWMessage;

public class LWAPIFactory {

    private static final String CLIENT_PACKAGE = "com.alibaba.android.babylon";

    public static ILWAPI a(final Context context, String appId, String appSecret, String appName) {
        return new ILWAPI() {
            private IILaiwangApiCallback callback;

            @Override
            public void a(IILaiwangApiCallback callback) {
                this.callback = callback;
            }

            @Override
            public boolean a() {
                return context.getPackageManager().getLaunchIntentForPackage(CLIENT_PACKAGE) != null;
            }

            @Override
            public boolean a(Context context, IILWMessage message) {
                return a() && message != null;
            }
        };
    }

    public static IILWMessage a(String title, String content, String url, String imagePath, String imageUrl,
                                String sourceName, String scene) {
        return new IILWMessage(title, content, url, imagePath, imageUrl, sourceName, scene);
    }
}
