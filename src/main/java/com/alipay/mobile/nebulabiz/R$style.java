/*
 * Holds constant integer ids for three style resources, consecutive from 0x29070000.
 */
package com.alipay.mobile.nebulabiz;

public final class R$style {
    public static final int AppThemeNew = 0x29070000;
    public static final int TransparentNoAnimationTheme = 0x29070001;
    public static final int h5noTitleTransBgDialogStyle = 0x29070002;
}
