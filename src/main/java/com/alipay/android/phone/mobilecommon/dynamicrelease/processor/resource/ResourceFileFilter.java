/*
 * Matches only regular files whose name equals the given name exactly, so a directory with that
 * name is rejected.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.resource;

import java.io.File;
import java.io.FileFilter;

/**
 * 缓存目录中与目标文件同名的文件。
 */
class ResourceFileFilter implements FileFilter {
    final ResourceFetcher fetcher;
    final String fileName;

    ResourceFileFilter(ResourceFetcher fetcher, String fileName) {
        this.fetcher = fetcher;
        this.fileName = fileName;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().equals(fileName);
    }
}
