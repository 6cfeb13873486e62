/*
 * Callback contract for an authorisation attempt: onComplete delivers the result values in a
 * Bundle, while onError, onCancel and onFail report the other outcomes without detail.
 */
package com.alipay.android.shareassist.misc;

import android.os.Bundle;

import com.alipay.android.hackbyte.ClassVerifier;

public interface WeiboAuthListener {
    // Always String.class; only references ClassVerifier.
    Class CLASS_VERIFIER_REFERENCE = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    void onComplete(Bundle values);

    void onError();

    void onCancel();

    void onFail();
}
