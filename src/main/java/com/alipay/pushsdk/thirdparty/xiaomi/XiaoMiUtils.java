/*
 * Static helpers for the Xiaomi channel that cache results in static fields for the life of the
 * process. The logger is installed once, the app id and key are read from MetaDataReader until a
 * non-null value is stored, and the device check runs once, with its answer kept in
 * shouldRegister. The device check needs both the manufacturer "Xiaomi" (case-insensitive) and
 * non-empty MIUI version code and name in the system build.prop.
 */
package com.alipay.pushsdk.thirdparty.xiaomi;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.pushsdk.util.MetaDataReader;
import com.alipay.pushsdk.util.log.LogUtil;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

@TargetApi(4)
public class XiaoMiUtils {

    /**
     * Cached meta-data values; a null lookup result is not cached, so a missing value is read
     * again on the next call.
     */
    private static String appId = null;
    private static String appKey = null;

    /**
     * Null until isSupported first runs with a non-null context; after that, its value is returned
     * without checking again.
     */
    public static Boolean shouldRegister = null;

    public static LoggerInterface logger = null;

    public XiaoMiUtils() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * 把Logger设置为使用自己的日志工具，只设置一次
     */
    public static void initLogger(Context ctx) {
        // 打开Log
        if (logger == null) {
            // The second null test inside the lock stops two threads that both saw null from
            // installing two loggers.
            synchronized (XiaoMiUtils.class) {
                if (logger == null) {
                    logger = new XiaoMiLogger();
                    Logger.setLogger(ctx, logger);
                }
            }
        }
    }

    /**
     * xiaomiPush已经申请的APPID
     */
    public static String getAppId(Context ctx) throws PackageManager.NameNotFoundException {
        if (appId == null) {
            appId = MetaDataReader.getString(ctx, "xiaomi_appid");
        }
        return appId;
    }

    /**
     * xiaomiPush已经申请的APPKEY
     */
    public static String getAppKey(Context ctx) throws PackageManager.NameNotFoundException {
        if (appKey == null) {
            appKey = MetaDataReader.getString(ctx, "xiaomi_appkey");
        }
        return appKey;
    }

    /**
     * 是否应注册xiaomi推送，结果缓存在内存中
     */
    public static boolean isSupported(Context ctx) {
        if (ctx == null) {
            return false;
        }
        // Returns the cached answer; a null context above returns false without filling the cache.
        if (shouldRegister != null) {
            LogUtil.d("isShouldRegXiaoM get from mem shouldRegXiaoMi:" + shouldRegister);
            return shouldRegister;
        }
        try {
            if (isMiPhoneAndMIUI()) {
                LogUtil.d("isShouldRegXiaoM isHavePerm true");
                shouldRegister = true;
            } else {
                LogUtil.d("isShouldRegXiaoM isMiPhoneAndMIUI is false");
                shouldRegister = false;
            }
        } catch (Exception e) {
            // A failure during the check is cached as false, so this device is not checked again
            // in this process.
            shouldRegister = false;
            LogUtil.printErr(e);
        }
        return shouldRegister;
    }

    /**
     * 是否是xiaomi手机 并且是MIUI手机
     */
    public static boolean isMiPhoneAndMIUI() {
        // Both checks are evaluated even when the manufacturer check already fails.
        boolean isMiPhone = isMiPhone();
        boolean isMIUI = isMIUI();
        return isMiPhone && isMIUI;
    }

    /**
     * 判断是否是xiaomi手机
     */
    private static boolean isMiPhone() {
        String manufacturer = Build.MANUFACTURER;
        if (!"Xiaomi".equalsIgnoreCase(manufacturer)) {
            return false;
        }
        return true;
    }

    /**
     * 是否是MIUI
     */
    private static boolean isMIUI() {
        Closeable closeable = null;
        try {
            // MIUI版本号信息build.prop文件
            Properties prop = new Properties();
            // Reads build.prop from the system root directory; closeable is declared outside the
            // try so finally can close it even when load throws.
            closeable = new FileInputStream(new File(Environment
                    .getRootDirectory(), "build.prop"));
            prop.load((InputStream) closeable);

            String miuiVersionCode = prop.getProperty("ro.miui.ui.version.code",
                    null);
            String miuiVersionName = prop.getProperty("ro.miui.ui.version.name",
                    null);
            // Both properties must be present and non-empty; for example, a version code with no
            // version name gives false.
            if (!TextUtils.isEmpty(miuiVersionCode)
                    && !TextUtils.isEmpty(miuiVersionName)) {
                return true;
            } else {
                return false;
            }

        } catch (final Exception es) {
            // A read or parse failure is logged and falls through to return false.
            LogUtil.printErr(es);
        } finally {
            closeQuietly(closeable);
        }
        return false;
    }

    /**
     * Close failures are only logged, so they cannot replace the result isMIUI returns.
     */
    private static void closeQuietly(final Closeable fis) {
        if (fis != null) {
            try {
                fis.close();
            } catch (final IOException eio) {
                LogUtil.printErr(eio);
            }
        }
    }

}
