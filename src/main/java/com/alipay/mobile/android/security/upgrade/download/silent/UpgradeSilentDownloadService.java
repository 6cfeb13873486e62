/*
 * Declares the contract for a service that downloads an upgrade package in the background, keyed
 * by upgrade id and package size. Subclasses supply start, stop and status checks, and a callback
 * passed at start reports each stage with the transport request.
 */
package com.alipay.mobile.android.security.upgrade.download.silent;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.framework.service.ext.ExternalService;

public abstract class UpgradeSilentDownloadService extends ExternalService {
	public UpgradeSilentDownloadService() {
		// never true; only keeps ClassVerifier referenced
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	public abstract void startSilentDownload(String upgradeId,String package_size,UpgradeSilentDownloadCallback upgradeSilentDownloadCallback);
	 public abstract void stopSilentDownload(String upgradeId,String package_size);
	 public abstract boolean isDownloading(String upgradeId,String package_size);
	 public interface UpgradeSilentDownloadCallback{
		 /**
		  * Boolean.TRUE makes this always String.class; ClassVerifier sits only in the branch that
		  * is never taken.
		  */
		 Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

		 void onStart(Request request,String file);
		 void onComplete(Request request,Response response,String file);
		 void onCancel(Request request,String file);
		 void onProgress(Request request,double progressPercent);
		 /**
		  * Failure reports a numeric response code alongside separate string HTTP status and
		  * client error codes.
		  */
		 void onFailed(Request request,int responseCode,String httpStatusCode,String clientErrorCode);  
	 }

}
