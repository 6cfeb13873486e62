/*
 * Stand-in for Umeng share's UMShareAPI. The QQ and WeChat sign-in services can't be had here,
 * so getPlatformInfo answers on the main looper with a fixed test identity per platform
 * (openid, unionid, name, accessToken), the keys the login screens read; no server is asked.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** The action code reported with a user-info answer. */
    private static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareConfig config = new UMShareConfig();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> user = testIdentity(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (user == null) {
                    listener.onError(platform, ACTION_GET_PROFILE,
                            new UnsupportedOperationException("no sign-in for " + platform));
                } else {
                    listener.onComplete(platform, ACTION_GET_PROFILE, user);
                }
            }
        });
    }

    /** The answer comes straight from getPlatformInfo, so there is no platform result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static Map<String, String> testIdentity(SHARE_MEDIA platform) {
        Map<String, String> user = new HashMap<String, String>();
        if (platform == SHARE_MEDIA.QQ) {
            user.put("openid", "qq-test-openid");
            user.put("unionid", "qq-test-unionid");
            user.put("name", "QQ测试用户");
            user.put("accessToken", "qq-test-token");
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            user.put("openid", "wx-test-openid");
            user.put("unionid", "wx-test-unionid");
            user.put("name", "微信测试用户");
            user.put("accessToken", "wx-test-token");
        } else {
            return null;
        }
        return user;
    }
}
