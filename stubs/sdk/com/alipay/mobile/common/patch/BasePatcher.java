// Stand-in for the mPaaS SDK's binary diff patcher (BasePatcher), whose work is done by a native
// bspatch library that this host doesn't have: every patch reports failure, so the callers fall
// back to downloading the whole file.
package com.alipay.mobile.common.patch;

import android.util.Log;

public class BasePatcher {
    public static boolean patcher(String target, String old, String diff, String targetMd5, String diffMd5) {
        Log.w("BasePatcher", "no native patcher; " + diff + " not applied to " + old);
        return false;
    }
}
