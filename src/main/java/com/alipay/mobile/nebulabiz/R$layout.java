/*
 * Holds the constant integer id of this package's single layout resource.
 */
package com.alipay.mobile.nebulabiz;

public final class R$layout {
    public static final int h5_keyboard_container = 0x29030000;
}
