// Stand-in for the mPaaS bundle library's record of an unzip (ZipFileRecord); callers read only whether
// one came back, which marks a whole unzip.
package com.alipay.mpaas.bundle.record;

public class ZipFileRecord {
}
