// Stand-in for the mPaaS bundle library's patch-update processor (com.alipay.mpaas.bundle.a.c):
// makes a new bundle from the installed one and a zip diff. The diff zip holds the new bundle's
// changed entries: an entry "X.patch" is a binary diff of the old entry X (applied by the file
// patcher), any other entry replaces or adds X; entries not in the diff are kept.
package com.alipay.mpaas.bundle.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class c {
    private final com.alipay.mpaas.bundle.c.b zipChecker;
    private final com.alipay.mpaas.bundle.c.a unzipper;
    private final b patcher;

    public c(com.alipay.mpaas.bundle.c.b zipChecker, com.alipay.mpaas.bundle.c.a unzipper, b patcher) {
        this.zipChecker = zipChecker;
        this.unzipper = unzipper;
        this.patcher = patcher;
    }

    /** Patches oldBundle with diffZip into target, working in workDir; true when target was made. */
    boolean a(File oldBundle, File diffZip, File target, File workDir) {
        if (!unzipper.a() || !zipChecker.a(oldBundle) || !zipChecker.a(diffZip)) {
            return false;
        }
        File oldDir = new File(workDir, "old");
        File diffDir = new File(workDir, "diff");
        if (unzipper.a(oldBundle, oldDir) == null || unzipper.a(diffZip, diffDir) == null) {
            return false;
        }
        if (!overlay(diffDir, diffDir, oldDir)) {
            return false;
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))) {
            zip(oldDir, oldDir, out);
            return true;
        } catch (Exception e) {
            target.delete();
            return false;
        }
    }

    private boolean overlay(File root, File dir, File oldDir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return true;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (!overlay(root, file, oldDir)) {
                    return false;
                }
                continue;
            }
            String name = root.toURI().relativize(file.toURI()).getPath();
            if (name.endsWith(".patch")) {
                File old = new File(oldDir, name.substring(0, name.length() - ".patch".length()));
                File patched = new File(old.getPath() + ".new");
                if (!old.isFile() || !patcher.a(old, patched, file, null, null) || !old.delete() || !patched.renameTo(old)) {
                    return false;
                }
            } else {
                File dest = new File(oldDir, name);
                dest.getParentFile().mkdirs();
                if (dest.exists() && !dest.delete() || !file.renameTo(dest)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static void zip(File root, File dir, ZipOutputStream out) throws Exception {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        byte[] buf = new byte[8192];
        for (File file : files) {
            if (file.isDirectory()) {
                zip(root, file, out);
                continue;
            }
            out.putNextEntry(new ZipEntry(root.toURI().relativize(file.toURI()).getPath()));
            try (InputStream in = new FileInputStream(file)) {
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            out.closeEntry();
        }
    }
}
