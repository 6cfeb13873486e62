/*
 * Reads the mpaasapi key from the assets file mpaas.properties.
 */
package com.alipay.mobile.android.security.upgrade.util;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取assets下的mpaas.properties
 */
public class MpaasPropertiesUtil {

	/**
	 * 配置的网关地址(mpaasapi)；没有配置时返回空串
	 */
	public static String getMpaasapi(Context context) {
		Properties properties = new Properties();
		try {
			InputStream in = context.getAssets().open("mpaas.properties");
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Any failure to open or load the file, including a missing file, gives an empty
			// string; the stream is closed in finally either way.
			return "";
		}
		return properties.getProperty("mpaasapi", "");
	}
}
