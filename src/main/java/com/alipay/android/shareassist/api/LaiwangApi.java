/*
 * Shares content through an ILWAPI client that LWAPIFactory builds from the static appId,
 * appSecret and appName, with a LaiwangCallback registered for this instance. When api.a() is
 * false, share stops with a toast and a 40501 ShareException. Otherwise it makes the URL scheme
 * lowercase and writes the image bytes to a cache file with saveImageToCache. sendMessage then
 * builds the message with a source name chosen by the scene, and onComplete is reported right
 * after sending. The cache helper uses the same "share_temp_file" preferences key "path" as
 * QQShareApi.saveShareImage, so each deletes the file the other wrote last.
 */
package com.alipay.android.shareassist.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.shareassist.utils.ShareIsNeedToast;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.framework.service.impl.ShareConstant;
import com.alipay.mobile.share.R;
import com.laiwang.sdk.message.IILWMessage;
import com.laiwang.sdk.openapi.ILWAPI;
import com.laiwang.sdk.openapi.LWAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 来往分享
 */
public class LaiwangApi {
    public static String appId = "YOUR_LAIWANG_APP_ID";
    public static String appSecret = "YOUR_LAIWANG_APP_SECRET";

    /**
     * Starts as ShareConstant.APP_NAME and is replaced by a fixed default in share when that
     * constant is empty; the replacement stays for later calls on this instance.
     */
    private String appName = ShareConstant.APP_NAME;

    public LaiwangApi() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Returns null for null or empty bytes and for any exception while writing, for example when
     * getExternalCacheDir() returns null and saveDir.exists() throws; share passes that null on as
     * the message path.
     */
    private static String saveImageToCache(Context context, byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        String imageUrl = null;
        try {
            File saveDir = null;
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    saveDir = context.getExternalCacheDir();
                } else {
                    saveDir = new File(
                            Environment.getExternalStorageDirectory(),
                            "/Android/data/"
                                    + context.getApplicationInfo().packageName
                                    + "/cache/");
                }
            } else {
                saveDir = context.getCacheDir();
            }

            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            // Named by the current millisecond with a .jpg suffix, whatever format the bytes hold.
            File saveFile = new File(saveDir, System.currentTimeMillis() + ".jpg");
            saveFile.createNewFile();

            OutputStream fos = new FileOutputStream(saveFile);
            try {
                fos.write(bytes);
            } finally {
                fos.close();
            }
            imageUrl = saveFile.getAbsolutePath();

            // 清理掉上一次的临时文件
            SharedPreferences sp = context.getSharedPreferences("share_temp_file", Context.MODE_PRIVATE);
            // The previous file is deleted only after the new one is written, so a failed write
            // leaves the old file and the stored path unchanged.
            String oldFilePath = sp.getString("path", null);
            if (oldFilePath != null) {
                File oldFile = new File(oldFilePath);
                if (oldFile.exists()) {
                    oldFile.delete();
                }
            }

            sp.edit().putString("path", imageUrl).commit();
        } catch (Exception e) {
            imageUrl = null;
        }
        return imageUrl;
    }

    /**
     * Scene DYNAMIC2 gets the bare app name; any other scene, such as SMS, gets the 来自 prefix, so
     * appName 支付宝 gives 来自支付宝.
     */
    private String buildSourceName(String scene) {
        if (scene.equals("DYNAMIC2")) {
            return appName;
        }
        return "来自" + appName;
    }

    private void sendMessage(ILWAPI api, Context context, String title,
                             String content, String path, String img, String url, String scene) {
        new StringBuilder("SourceName = ").append(buildSourceName(scene));
        // The argument order differs from this method's parameters: url comes before path and img.
        IILWMessage message = LWAPIFactory.a(title, content, url, path, img,
                buildSourceName(scene), scene);
        message.a(appId);
        message.c("laiwang.share.sdk.1111");
        api.a(context, message);
    }

    public final void share(Context context, ShareContent content, boolean isSession,
                      final ShareService.ShareActionListener listener, int requestCode) {
        if (TextUtils.isEmpty(ShareConstant.APP_NAME)) {
            appName = "支付宝"; // 默认支付宝
        }
        new StringBuilder("appName = ").append(appName);
        new StringBuilder("ShareConstant.APP_NAME = ").append(ShareConstant.APP_NAME);

        ILWAPI api = LWAPIFactory.a(context.getApplicationContext(), appId,
                appSecret, appName);
        api.a(new LaiwangCallback(this));

        if (!api.a()) {
            if (ShareIsNeedToast.isNeedToast(content)) {
                Toast.makeText(context, R.string.laiwang_not_install, Toast.LENGTH_SHORT).show();
            }
            if (listener != null) {
                listener.onException(requestCode, new ShareException("客户端未安装", 40501));
            }
            return;
        }
        if (!TextUtils.isEmpty(content.getUrl())
                && content.getUrl().toLowerCase().startsWith("http")) {
            // 将URL的协议前缀统一为小写
            content.setUrl("http" + content.getUrl().substring(4));
        }
        // isSession picks the scene, true for DYNAMIC2 and false for SMS; both branches write the
        // image to the cache first.
        if (isSession) {
            sendMessage(api, context, content.getTitle(), content.getContent(),
                    saveImageToCache(context, content.getImage()), content.getImgUrl(),
                    content.getUrl(), "DYNAMIC2");
        } else {
            sendMessage(api, context, content.getTitle(), content.getContent(),
                    saveImageToCache(context, content.getImage()), content.getImgUrl(),
                    content.getUrl(), "SMS");
        }
        // onComplete fires as soon as api.a(context, message) returns, so the listener is never
        // told of a send that fails after this point.
        if (listener != null) {
            listener.onComplete(requestCode);
        }
    }

}
