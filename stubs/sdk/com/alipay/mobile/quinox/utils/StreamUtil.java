// Stand-in for the mPaaS framework's stream helpers (quinox StreamUtil).
package com.alipay.mobile.quinox.utils;

import java.io.Closeable;

public class StreamUtil {
    public static void closeSafely(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // nothing to do
        }
    }
}
