// Stand-in for the Qiyu IM core's context holder, set by Unicorn.init.
package com.qiyukf.nimlib;

import android.content.Context;

public final class SdkContext {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        SdkContext.context = context;
    }
}
