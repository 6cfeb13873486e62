// Stand-in for the Qiyu IM core's file name helper.
package com.qiyukf.nimlib.attachment;

public final class FileUtils {
    /** The part after the last dot of a name, or "". */
    public static String getExtension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
