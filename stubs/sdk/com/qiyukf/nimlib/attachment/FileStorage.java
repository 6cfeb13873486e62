// Stand-in for the Qiyu IM core's file store: files under the app's cache folders.
package com.qiyukf.nimlib.attachment;

import java.io.File;

public final class FileStorage {
    /** The file of a path, its folder made; null when the folder can't be made. */
    public static File getFile(String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        return dir == null || dir.isDirectory() || dir.mkdirs() ? file : null;
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
