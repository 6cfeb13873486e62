/*
 * Declares nothing but a no-argument constructor, so an instance carries no coordinates or other
 * data of its own.
 */
package com.gs.toolmall.third.magicindicator.buildins.commonnavigator.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 保存指示器标题的坐标(IPagerIndicator.onPositionDataProvide 的元素类型)
 */
public class PositionData {

    public PositionData() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
