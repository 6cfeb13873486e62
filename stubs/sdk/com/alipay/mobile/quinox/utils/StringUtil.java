// Stand-in for the mPaaS framework's string helpers (quinox StringUtil).
package com.alipay.mobile.quinox.utils;

import java.util.Collection;

public class StringUtil {
    public static String collection2String(Collection<String> collection) {
        if (collection == null) {
            return "null";
        }
        return String.join(",", collection);
    }
}
