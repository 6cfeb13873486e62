/*
 * Stand-in for the Laiwang share SDK's ILWAPI: the handle on the Laiwang client; a() tells if
 * it is installed, a(callback) sets the result callback, a(context, message) sends (names as
 * the code uses them).
 */
package com.laiwang.sdk.openapi;

import android.content.Context;

import com.laiwang.sdk.message.IILWMessage;

public interface ILWAPI {

    void a(IILaiwangApiCallback callback);

    boolean a();

    boolean a(Context context, IILWMessage message);

    /** Told about the outcome of a send; the code overrides nothing. */
    class IILaiwangApiCallback {
    }
}
