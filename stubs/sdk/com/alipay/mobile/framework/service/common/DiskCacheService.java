// Stand-in for the mPaaS framework's disk cache service (DiskCacheService), kept in the
// application's cache folder through SecurityLruDiskCache.
package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.common.cache.disk.CacheException;
import com.alipay.mobile.common.cache.disk.lru.SecurityLruDiskCache;

public class DiskCacheService {
    /** period: how long the entry stays valid, in seconds from createTime. */
    public void put(String owner, String group, String key, byte[] data, long createTime, long period, String contentType) {
        SecurityLruDiskCache.getInstance().put(owner, group, key, data, createTime, period, contentType);
    }

    public byte[] get(String owner, String key) throws CacheException {
        return SecurityLruDiskCache.getInstance().get(owner, key);
    }

    public void remove(String key) {
        SecurityLruDiskCache.getInstance().remove(key);
    }
}
