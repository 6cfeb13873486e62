/*
 * Sends an image to another app through an explicit ACTION_SEND intent aimed at one of two
 * activities in package com.tencent.mm.
 */
package com.alipay.android.shareassist.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

/**
 * 通过系统分享Intent把图片发给微信好友或朋友圈
 */
public class WeixinHelper {
    private final Activity activity;

    public WeixinHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param friends true 发给好友，false 发到朋友圈
     * @return 微信的分享页是否打开
     */
    public boolean shareByIntent(Uri imagePath, String description, boolean friends) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The friends flag picks the target activity class; naming the component skips the system
        // chooser.
        intent.setComponent(new ComponentName("com.tencent.mm",
                friends ? "com.tencent.mm.ui.tools.ShareImgUI" : "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imagePath);
        intent.putExtra("Kdescription", description);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
