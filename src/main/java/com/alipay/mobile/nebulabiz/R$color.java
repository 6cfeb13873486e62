/*
 * Holds constant integer ids for two color resources of this package.
 */
package com.alipay.mobile.nebulabiz;

public final class R$color {
    public static final int H5_AU_COLOR_SEARCH_INPUT_HINT = 0x29050000;
    public static final int H5_AU_COLOR_SEARCH_INPUT_ICON = 0x29050001;
}
