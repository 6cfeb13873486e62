/*
 * Stand-in for the DingTalk share SDK's DDShareApiFactory. The DingTalk client is an app that
 * can't be had here: the API asks the package manager whether it is installed (can be launched), and a request
 * counts as sent only when it is.
 */
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;

import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

public class DDShareApiFactory {

    private static final String CLIENT_PACKAGE = "com.alibaba.android.rimet";

    public static IDDShareApi createDDShareApi(final Context context, String appId, boolean checkSignature) {
        return new IDDShareApi() {
            @Override
            public boolean isDDAppInstalled() {
                return context.getPackageManager().getLaunchIntentForPackage(CLIENT_PACKAGE) != null;
            }

            @Override
            public boolean isDDSupportAPI() {
                return isDDAppInstalled();
            }

            @Override
            public boolean sendReq(SendMessageToDD.Req req) {
                return isDDAppInstalled() && req.mMediaMessage != null;
            }
        };
    }
}
