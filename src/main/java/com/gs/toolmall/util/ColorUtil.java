/*
 * Splits a colour string into red, green and blue ints via Color.parseColor; "#FF8000" gives {255,
 * 128, 0}, and any alpha is dropped.
 */
package com.gs.toolmall.util;

import android.graphics.Color;

/**
 * 颜色转换
 */
public class ColorUtil {

    /**
     * "#RRGGBB" -> {r, g, b}
     */
    public static int[] hex2Rgb(String hex) {
        int color = Color.parseColor(hex);
        return new int[]{Color.red(color), Color.green(color), Color.blue(color)};
    }
}
