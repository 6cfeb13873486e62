/*
 * Reports disk usage under the app's data directory, the parent of its files directory, by
 * recursively summing file lengths; obtainStructure gives one entry per top-level entry and
 * getStorageOverview prefixes the grand total.
 */
package com.alipay.android.phone.mobilesdk.apm.storage;

import android.content.Context;

import java.io.File;

/**
 * 存储占用：应用数据目录下各目录的大小（字节）。
 */
public class StorageProcessor {

    /** 数据目录的各子目录，如 "files=1024|cache=0|shared_prefs=312"。 */
    public String obtainStructure(Context context) {
        StringBuilder structure = new StringBuilder();
        File[] dirs = dataDir(context).listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                if (structure.length() > 0) {
                    structure.append('|');
                }
                structure.append(dir.getName()).append('=').append(sizeOf(dir));
            }
        }
        return structure.toString();
    }

    /** 总占用及各子目录，如 "total=1336^files=1024^cache=0^shared_prefs=312"。 */
    public String getStorageOverview(Context context) {
        File data = dataDir(context);
        // With nothing listed in the data directory the result is "total=0^"; the tree is walked
        // once for the total and again for the entries.
        return "total=" + sizeOf(data) + "^" + obtainStructure(context).replace('|', '^');
    }

    private static File dataDir(Context context) {
        return context.getFilesDir().getParentFile();
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        // listFiles returns null for unreadable or vanished entries, which then count as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
