/*
 * Thin wrapper that hashes the file at path through the framework's Md5Verifier.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.util;

import com.alipay.mobile.quinox.security.Md5Verifier;

import java.io.File;

/**
 * 文件MD5：小写十六进制，与服务端下发的 fileMD5 一致；读取失败返回 null。
 */
public final class Md5Util {

    public static String getFileMd5(String path) {
        return Md5Verifier.genFileMd5sum(new File(path));
    }
}
