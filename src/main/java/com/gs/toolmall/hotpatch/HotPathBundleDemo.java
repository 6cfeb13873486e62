/*
 * Static demo entry points with no shared state; HotPatchActivity's first button calls
 * bugMethodDivideZero with the clicked view and a divider of 0.
 */
package com.gs.toolmall.hotpatch;

import android.util.Log;
import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;

public class HotPathBundleDemo {

    public HotPathBundleDemo() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public static void bugMethodDivideZero(View view, int divider) {
    }


    public static void requireHotPatchToTipsNotDivideZero(View view) {
    }
}
