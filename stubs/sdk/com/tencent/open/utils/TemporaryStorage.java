/*
 * Stand-in for the QQ connect SDK's TemporaryStorage (com.tencent.open.utils): what a share
 * in progress keeps under its action name ("shareToQQ", "shareToQzone"); b(name) (the name the
 * code uses) drops it once the share is over.
 */
package com.tencent.open.utils;

import java.util.HashMap;
import java.util.Map;

public class TemporaryStorage {

    private static final Map<String, Object> ENTRIES = new HashMap<String, Object>();

    public static synchronized void set(String key, Object value) {
        ENTRIES.put(key, value);
    }

    public static synchronized Object b(String key) {
        return ENTRIES.remove(key);
    }
}
