/*
 * Pools at most one idle manager: obtain hands back the parked one and clears the slot, or else
 * builds a fresh one on the application context, and recycle parks a manager for the next caller,
 * replacing any already parked. Each manager owns one Unzipper, which extracts a zip file into a
 * directory entry by entry and reports success as a boolean instead of throwing.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 动态发布管理器：obtain 取一个（空闲的复用），用完 recycle 放回。
 */
public class DynamicReleaseManager {
    /**
     * Read, cleared and set only under the class lock held by obtain and recycle.
     */
    private static DynamicReleaseManager sIdle;

    private final Context context;
    private final Unzipper unzipper = new Unzipper();

    private DynamicReleaseManager(Context context) {
        this.context = context;
    }

    public static synchronized DynamicReleaseManager obtain(Context context) {
        DynamicReleaseManager manager = sIdle;
        if (manager != null) {
            sIdle = null;
            return manager;
        }
        // Only a newly built manager gets the application context; a parked one keeps the context
        // it was built with.
        return new DynamicReleaseManager(context.getApplicationContext());
    }

    public static synchronized void recycle(Context context, DynamicReleaseManager manager) {
        sIdle = manager;
    }

    public Unzipper getUnzipper() {
        return unzipper;
    }

    /**
     * 解压：把 zip 中的文件写到 destDir 下，路径出界的条目视为失败。
     */
    public static class Unzipper {
        public boolean unzip(String zipPath, String destDir) {
            ZipFile zip = null;
            try {
                zip = new ZipFile(zipPath);
                // The canonical form resolves ".." and links, so the prefix test below compares
                // real paths.
                File dest = new File(destDir).getCanonicalFile();
                Enumeration<? extends ZipEntry> entries = zip.entries();
                byte[] buffer = new byte[8192];
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    File out = new File(dest, entry.getName()).getCanonicalFile();
                    // The added separator stops a sibling such as dest-other from passing. An
                    // entry that resolves outside destDir, for example "../x", ends the whole
                    // unzip with false, and files already written stay on disk.
                    if (!out.getPath().startsWith(dest.getPath() + File.separator)) {
                        return false;
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    out.getParentFile().mkdirs();
                    InputStream input = zip.getInputStream(entry);
                    OutputStream output = new FileOutputStream(out);
                    try {
                        int read;
                        while ((read = input.read(buffer)) > 0) {
                            output.write(buffer, 0, read);
                        }
                    } finally {
                        input.close();
                        output.close();
                    }
                }
                return true;
            } catch (Throwable e) {
                // Any I/O or runtime error is logged and turned into false, and the zip is still
                // closed below.
                LoggerFactory.getTraceLogger().error("DynamicRelease", "unzip failed: " + zipPath, e);
                return false;
            } finally {
                if (zip != null) {
                    try {
                        zip.close();
                    } catch (Throwable e) {
                        // ignore
                    }
                }
            }
        }
    }
}
