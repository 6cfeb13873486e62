/*
 * Computes a file's MD5 through the framework verifier, returning null for a null path.
 */
package com.alipay.mobile.android.security.upgrade.util;

import com.alipay.mobile.quinox.security.Md5Verifier;

import java.io.File;

/**
 * 文件MD5
 */
public class MD5Util {

	/**
	 * 文件内容的MD5(小写十六进制)；文件读不到时返回null
	 */
	public static String md5sum(String path) {
		return path == null ? null : Md5Verifier.genFileMd5sum(new File(path));
	}
}
