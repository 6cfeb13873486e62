/*
 * The interface constant sInjector always resolves to String.class, because the condition is true.
 */
package com.gs.toolmall.jsbridge;

import com.alipay.android.hackbyte.ClassVerifier;

public interface IBridge {

    Class<?> sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

}
