/*
 * Reports a QZone share result through CallBackUtils and then releases the share of the owning
 * QZoneShareTask. Each of the three callbacks first logs its name under the "QZoneShare" tag.
 */
package com.alipay.android.shareassist.api;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.shareassist.utils.CallBackUtils;
import com.tencent.mm.sdk.platformtools.Log;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QZoneUiListener implements IUiListener {
	/**
	 * owner.share is read when the SDK calls back, not at construction, so releaseShare gets
	 * whatever the task holds at that moment.
	 */
	final QZoneShare.QZoneShareTask owner;

	QZoneUiListener(QZoneShare.QZoneShareTask owner) {
		this.owner = owner;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	/**
	 * Each outcome notifies CallBackUtils with 256, cancel and error adding 1001 and 1003, and
	 * always ends by passing owner.share to releaseShare.
	 */
	@Override
	public final void onCancel() {
		Log.b("QZoneShare", "onCancel");
		CallBackUtils.callBack(256, 1001);
		QZoneShare.releaseShare(owner.share);
	}

	@Override
	public final void onComplete(Object response) {
		Log.b("QZoneShare", "onComplete");
		CallBackUtils.callBack(256);
		QZoneShare.releaseShare(owner.share);
	}

	@Override
	public final void onError(UiError error) {
		Log.b("QZoneShare", "onError");
		CallBackUtils.callBack(256, 1003);
		QZoneShare.releaseShare(owner.share);
	}
}
