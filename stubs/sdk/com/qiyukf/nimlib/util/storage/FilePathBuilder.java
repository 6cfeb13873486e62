// Stand-in for the Qiyu IM core's storage paths: folders under the app's cache dir.
package com.qiyukf.nimlib.util.storage;

import com.qiyukf.nimlib.SdkContext;

import java.io.File;

public final class FilePathBuilder {
    public static String buildPath(String name, StorageType type) {
        File dir = new File(SdkContext.getContext().getCacheDir(), "ysf/" + type.folder);
        dir.mkdirs();
        return new File(dir, name).getAbsolutePath();
    }
}
