/*
 * Holds constant integer ids for two view ids of this package.
 */
package com.alipay.mobile.nebulabiz;

public final class R$id {
    public static final int my_longclickdialog_itemtxt = 0x29060000;
    public static final int keyboard_container = 0x29060001;
}
