// Stand-in for the mPaaS framework's file helpers (quinox FileUtil).
package com.alipay.mobile.quinox.utils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    public static boolean copySingleFile(File src, File dest) {
        File parent = dest.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            dest.delete();
            return false;
        }
    }

    /** Deletes the file now, or when the process ends if that fails. */
    public static boolean deleteSingleFile(String path) {
        if (deleteSingleFileImmediately(path)) {
            return true;
        }
        new File(path).deleteOnExit();
        return false;
    }

    public static boolean deleteSingleFileImmediately(String path) {
        File file = new File(path);
        return !file.exists() || (file.isFile() && file.delete());
    }

    /** The folder's files that the filter accepts; an empty array when there are none. */
    public static File[] listFiles(File dir, FileFilter filter) {
        File[] files = dir.listFiles(filter);
        return files != null ? files : new File[0];
    }
}
