// Stand-in for the mPaaS bundle library's file patcher interface (com.alipay.mpaas.bundle.a.b):
// applies a binary diff to one file.
package com.alipay.mpaas.bundle.a;

import java.io.File;

public interface b {
    /** Patches oldFile with diffFile into targetFile; true when targetFile was made. */
    boolean a(File oldFile, File targetFile, File diffFile, String targetMd5, String diffMd5);
}
