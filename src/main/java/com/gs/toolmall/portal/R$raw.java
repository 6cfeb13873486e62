/*
 * Holds one raw resource id, 2131296256, as a compile-time int constant.
 */
package com.gs.toolmall.portal;

public final class R$raw {
    public static final int ysf_audio_end_tip = 2131296256;
}
