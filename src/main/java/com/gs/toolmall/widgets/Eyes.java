/*
 * Static helpers that restyle an activity's status bar; each returns without doing anything below
 * Android 6.0 (API 23). Both clear the translucent-status flag and ask the window to draw the bar
 * background, so setStatusBarColor takes effect. Each then reads the decor view's current system
 * UI flags and changes only the bits it is concerned with.
 */
package com.gs.toolmall.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 状态栏颜色和图标深浅(Android 6.0 起)
 */
public class Eyes {

    public Eyes() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * 状态栏设为 color，图标改为深色
     *
     * @return 0 成功; -1 版本过低
     */
    public static int setStatusBarLightMode(Activity activity, int color) {
        // On older systems this returns -1 before touching the window.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return -1;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Clearing layout-fullscreen puts content back below the bar, undoing
        // setStatusBarDarkModeTransparent.
        flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decor.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return 0;
    }

    /**
     * 状态栏透明，内容延伸到状态栏下，图标为浅色
     */
    public static void setStatusBarDarkModeTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // The light-status-bar bit is cleared so the icons go light again. Layout-fullscreen
        // together with layout-stable lets content draw under the now-transparent bar.
        flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
