// Stand-in for the mPaaS bundle library's record of an unzip (ZipFileRecord); no caller reads it.
package com.alipay.mpaas.bundle.record;

public class ZipFileRecord {
}
