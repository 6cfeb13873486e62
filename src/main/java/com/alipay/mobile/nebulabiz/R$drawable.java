/*
 * Holds constant integer ids for this package's drawable resources, one per field. The values rise
 * by exactly one in declaration order, so each id in this class is distinct.
 */
package com.alipay.mobile.nebulabiz;

public final class R$drawable {
    public static final int h5_au_dialog_banner = 0x29020000;
    public static final int h5_au_dialog_bg_blue = 0x29020001;
    public static final int h5_au_dialog_bg_white = 0x29020002;
    public static final int h5_au_dialog_close = 0x29020003;
    public static final int h5_list_dialog_item_single = 0x29020004;
    public static final int h5_list_dialog_item_single_press = 0x29020005;
    public static final int h5_search_bg = 0x29020006;
    public static final int h5_search_original = 0x29020007;
    public static final int list_dialog_item_bg = 0x29020008;
    public static final int location = 0x29020009;
    /**
     * This is the last id, 0x2902000a, which is ten above the first value, 0x29020000.
     */
    public static final int marker = 0x2902000a;
}
