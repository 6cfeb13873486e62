// Stand-in for the mPaaS framework's in-memory cache service (GenericMemCacheService).
package com.alipay.mobile.framework.service.common;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps values in one concurrent map keyed only by key, ignoring owner and group, so equal keys
 * from different owners overwrite each other.
 */
public class GenericMemCacheService {
    private final ConcurrentHashMap<String, Object> mCache = new ConcurrentHashMap<String, Object>();

    public void put(String owner, String group, String key, Object value) {
        mCache.put(key, value);
    }

    public Object get(String owner, String key) {
        return mCache.get(key);
    }

    public void remove(String key) {
        mCache.remove(key);
    }
}
