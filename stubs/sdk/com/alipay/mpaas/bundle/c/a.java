// Stand-in for the mPaaS bundle library's unzipper interface (com.alipay.mpaas.bundle.c.a).
package com.alipay.mpaas.bundle.c;

import com.alipay.mpaas.bundle.record.ZipFileRecord;

import java.io.File;

public interface a {
    /** Unzips zipFile into destDir; the record of what was written, or null when the unzip failed. */
    ZipFileRecord a(File zipFile, File destDir);

    /** Whether this unzipper can be used now. */
    boolean a();
}
