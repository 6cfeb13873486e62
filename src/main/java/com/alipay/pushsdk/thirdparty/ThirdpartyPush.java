/*
 * Contract for a device-specific push channel, set up by calling initialize with a Context.
 */
package com.alipay.pushsdk.thirdparty;

import android.content.Context;

import com.alipay.android.hackbyte.ClassVerifier;

public interface ThirdpartyPush
{
    Class VERIFY_CLASS = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    void initialize(Context context);
}
