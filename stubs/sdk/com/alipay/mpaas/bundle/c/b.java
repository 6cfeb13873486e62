// Stand-in for the mPaaS bundle library's zip check interface (com.alipay.mpaas.bundle.c.b).
package com.alipay.mpaas.bundle.c;

import java.io.File;

public interface b {
    /** Whether the file is a zip archive. */
    boolean a(File file);
}
