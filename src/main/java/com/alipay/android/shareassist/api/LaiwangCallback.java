/*
 * Keeps the LaiwangApi it was built with, as a subclass of the Laiwang SDK callback type that
 * overrides nothing.
 */
package com.alipay.android.shareassist.api;

import com.alipay.android.hackbyte.ClassVerifier;
import com.laiwang.sdk.openapi.ILWAPI;

final class LaiwangCallback extends ILWAPI.IILaiwangApiCallback {
	final LaiwangApi api;

	LaiwangCallback(LaiwangApi laiwangApi) {
		this.api = laiwangApi;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}
}
