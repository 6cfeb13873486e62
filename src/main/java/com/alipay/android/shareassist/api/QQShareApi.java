/*
 * Holds the Tencent client state for QQ sharing, a helper that writes share image bytes to a cache
 * file, and the result listener. saveShareImage keeps one temporary file at a time through the
 * "share_temp_file" preferences key "path", the same key LaiwangApi uses. QQShareListener keeps
 * the QQShareApi it was built with. Each callback reports to CallBackUtils with 512, then calls
 * TemporaryStorage.b("shareToQQ") and clears that instance's qqShare.
 */
package com.alipay.android.shareassist.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.shareassist.utils.CallBackUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.platformtools.Log;
import com.tencent.open.utils.TemporaryStorage;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * QQ分享
 */
public class QQShareApi {

    public static String appId = "YOUR_QQ_APP_ID";
    /**
     * Static, so one Tencent instance is shared by every QQShareApi.
     */
    public static Tencent tencent;
    public Context context;
    /**
     * Set back to null by any of the listener's three callbacks; a non-null value means cleanup
     * for that share has not yet run.
     */
    public QQShare qqShare;
    private final int shareMode = 1;
    private final int maxAttempts = 5;
    private final String TAG = "QQShareApi";
    private final int defaultFlag = 0;

    public QQShareApi() {
        // Boolean.FALSE unboxes to false, so this body never runs.
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * 将图片数据写入缓存目录的临时文件，并删除上一次的临时文件
     *
     * @param context 上下文变量
     * @param imgData 文件的byte数据。
     * @return 文件路径，如果数据为空或创建文件出现异常将返回null。
     */
    public static String saveShareImage(Context context, byte[] imgData) {
        // Null and empty data both return null after a debug log, before any directory is touched.
        if (imgData == null || imgData.length == 0) {
            LoggerFactory.getTraceLogger().debug("share", "bytes == null || bytes.length == 0");
            return null;
        }
        String imageUrl = null;
        try {
            File saveDir = null;
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // getExternalCacheDir() can return null; the NullPointerException that follows at
                // saveDir.exists() is caught below, and the method returns null.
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
            // The name comes from the current millisecond, e.g. 1234.jpg at 1234 ms.
            File saveFile = new File(saveDir, System.currentTimeMillis() + ".jpg");
            saveFile.createNewFile();

            OutputStream fos = new FileOutputStream(saveFile);
            try {
                fos.write(imgData);
            } finally {
                fos.close();
            }
            imageUrl = saveFile.getAbsolutePath();

            // 清理掉上一次的临时文件
            SharedPreferences sp = context.getSharedPreferences("share_temp_file", Context.MODE_PRIVATE);
            // The old file is deleted after the new one is written and before the new path is
            // stored, so the stored path names the newest file written by either class.
            String oldFilePath = sp.getString("path", null);
            if (oldFilePath != null) {
                File oldFile = new File(oldFilePath);
                if (oldFile.exists()) {
                    oldFile.delete();
                }
            }

            sp.edit().putString("path", imageUrl).commit();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().debug("share", e.toString());
            imageUrl = null;
        }
        return imageUrl;
    }

    /** QQ分享结果回调 */
    public static final class QQShareListener implements IUiListener {

        @Override
        public final void onCancel() {
            Log.b("QQShareApi", "onCancel");
            // Cancel passes 1001 and error passes 1003 as the second value; complete passes only
            // 512.
            CallBackUtils.callBack(512, 1001);
            // The null check lets cleanup run once per qqShare value, even when more than one
            // callback arrives.
            if (api.qqShare != null) {
                TemporaryStorage.b("shareToQQ");
                api.qqShare = null;
            }
        }

        @Override
        public final void onError(UiError uiError) {
            Log.b("QQShareApi", "onError");
            CallBackUtils.callBack(512, 1003);
            if (api.qqShare != null) {
                TemporaryStorage.b("shareToQQ");
                api.qqShare = null;
            }
        }

        @Override
        public final void onComplete(Object response) {
            Log.b("QQShareApi", "onComplete");
            CallBackUtils.callBack(512);
            if (api.qqShare != null) {
                TemporaryStorage.b("shareToQQ");
                api.qqShare = null;
            }
        }

        public QQShareListener(QQShareApi qqshareapi) {
            // Every callback reads api.qqShare, so the QQShareApi passed in must not be null.
            this.api = qqshareapi;
            if (Boolean.FALSE) {
                ClassVerifier.class.toString();
            }
        }

        final QQShareApi api;
    }
}
