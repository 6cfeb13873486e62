// Stand-in for the mPaaS bundle library's zip check (com.alipay.mpaas.bundle.c.c): a file is a
// zip when it starts with the local file header signature "PK\3\4".
package com.alipay.mpaas.bundle.c;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class c implements b {
    @Override
    public boolean a(File file) {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(file)) {
            return in.read(head) == 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4;
        } catch (Exception e) {
            return false;
        }
    }
}
