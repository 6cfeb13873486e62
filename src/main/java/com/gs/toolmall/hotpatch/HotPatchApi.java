/*
 * Static pass-through that hands a context and a force flag unchanged to
 * HotPatchUtils.trigDynamicRelease, so callers need not use that utility directly.
 */
package com.gs.toolmall.hotpatch;

import android.content.Context;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.mobilecommon.dynamicrelease.HotPatchUtils;

public class HotPatchApi {

    public HotPatchApi() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public static void trigDynamicRelease(Context context, boolean isForce) {

        HotPatchUtils.trigDynamicRelease(context, isForce);
    }
}
