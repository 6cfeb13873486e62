// Stand-in for the mPaaS bundle library's bundle patcher (com.alipay.mpaas.bundle.a.a): applies a
// zip diff to the installed bundle through the patch-update processor, in a work folder beside
// the diff that it removes afterwards. The app's apk and native library folders are for native
// parts of a bundle, which this host has none of.
package com.alipay.mpaas.bundle.a;

import java.io.File;

public class a {
    private final c processor;

    public a(c processor) {
        this.processor = processor;
    }

    public boolean a(File apkFile, File[] soLibDirs, File diffSource, File target, File diff) {
        File workDir = new File(diff.getParentFile(), diff.getName() + ".work");
        try {
            return processor.a(diffSource, diff, target, workDir);
        } finally {
            delete(workDir);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
