/*
 * Adds nothing to ResourceFileFilter; callers pass in the diff file name to match.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.resource;

/**
 * 缓存目录中与差量文件同名的文件。
 */
final class DiffFileFilter extends ResourceFileFilter {

    DiffFileFilter(ResourceFetcher fetcher, String fileName) {
        super(fetcher, fileName);
    }
}
