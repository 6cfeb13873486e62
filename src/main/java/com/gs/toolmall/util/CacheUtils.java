/*
 * Persists the id of the last SMS auth code in the "SmsAuthCode" preferences file, under a key of
 * the same name, and reads it back.
 */
package com.gs.toolmall.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.SmsAuthCode;

public class CacheUtils {
	public CacheUtils() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	public static void cacheSmsAuthCodeID(Activity context,SmsAuthCode appSmsAuthCode) {
		SharedPreferences shared = context.getSharedPreferences("SmsAuthCode", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();			
		editor.putInt("SmsAuthCode", appSmsAuthCode.getId());
		// commit writes synchronously, so getCachedSmsAuthCodeID sees the new id at once.
		editor.commit();		
	}	
	
	public static int getCachedSmsAuthCodeID(Activity context) {
		SharedPreferences shared = context.getSharedPreferences("SmsAuthCode", Context.MODE_PRIVATE);
		// 0 is returned when no id has been cached.
		return shared.getInt("SmsAuthCode", 0);
	}	
}
