/*
 * Holds the custom permission name for receiving push messages as a string constant.
 */
package com.gs.toolmall.portal;

public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.gs.toolmall.permission.MIPUSH_RECEIVE";
    }
}
