// Stand-in for the Qiyu IM core's connection state: this in-process core never kicks a client.
package com.qiyukf.nimlib;

public final class SdkState {
    private static int kickedClientType;

    public static int getKickedClientType() {
        return kickedClientType;
    }
}
