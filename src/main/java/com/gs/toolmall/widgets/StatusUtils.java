/*
 * Status bar helpers. One method looks up the status bar height by reflection and caches it. Three
 * wrappers apply a light or a transparent dark status bar mode through Eyes, but only on API 23 or
 * higher, and return -1 on older versions.
 */
package com.gs.toolmall.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.lang.reflect.Field;

public class StatusUtils {
    /**
     * Cached height in pixels. A value of 0 means not yet resolved, so a failed lookup is retried
     * on the next call.
     */
    private static int statusBarHeight = 0;

    public StatusUtils() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * 通过反射的方式获取状态栏高度
     * 需要加入try-catch来防止异常
     * */
    public static int getStatusBarHeight(Context context) {

        if (statusBarHeight > 0) {
            return statusBarHeight;
        }

        try {
            // Reads the platform's internal status_bar_height dimen id by reflection and resolves
            // it to pixels with the app's resources. Any failure is printed and leaves the result
            // at 0.
            String className = "com.android.internal.R$dimen";
            Class<?> clz = Class.forName(className);

            Object object = clz.newInstance();

            Field field = clz.getField("status_bar_height");

            String temp = field.get(object).toString();

            int id = Integer.parseInt(temp);

            statusBarHeight = context.getResources().getDimensionPixelSize(id);

        } catch (Exception e) {

            e.printStackTrace();

        }
        return statusBarHeight;
    }

    // 设置亮色图标状态栏，版本过低时返回 -1

    // SDK_INT >= 23
    public static int setStatusBarLight(Activity activity) {
        int color = -1; // 状态栏颜色(白色)

        // SDK_INT >= 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // The result is whatever Eyes.setStatusBarLightMode returns for the fixed color.
            return Eyes.setStatusBarLightMode(activity, color);
        }

        return -1;
    }


    /**
     *  设置自定义颜色的亮色图标状态栏
     * @-1 >> 版本过低;
     */
    public static int setStatusBarLightColor(Activity activity, int color) {
        // SDK_INT >= 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            return Eyes.setStatusBarLightMode(activity, color);
        }

        return -1;
    }


    /**
     * 设置 透明暗色调 图标状态栏
     * @ 0 >> 设置成功;
     * @-1 >> 版本过低;
     */
    public static int setStatusBarTransparentDark(Activity activity) {
        int res = -1;

        // SDK_INT >= 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            Eyes.setStatusBarDarkModeTransparent(activity);

            // Reports success as 0 without any result from Eyes, since
            // setStatusBarDarkModeTransparent returns nothing that is used here.
            res = 0;
        }

        return res;
    }
}
