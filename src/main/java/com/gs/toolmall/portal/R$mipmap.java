/*
 * Two consecutive mipmap resource ids, 2130968576 and 2130968577, held as int constants.
 */
package com.gs.toolmall.portal;

public final class R$mipmap {
    public static final int ic_launcher = 2130968576;
    public static final int logo = 2130968577;
}
