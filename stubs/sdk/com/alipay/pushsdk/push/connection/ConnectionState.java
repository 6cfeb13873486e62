// Stand-in for the push SDK's connection state (ConnectionState).
package com.alipay.pushsdk.push.connection;

public class ConnectionState {
    private static volatile long sLastConnectedTime;
    private static volatile Object sConnection;

    public static long getLastConnectedTime() {
        return sLastConnectedTime;
    }

    public static void setLastConnectedTime(long time) {
        sLastConnectedTime = time;
    }

    public static void setConnection(Object connection) {
        sConnection = connection;
    }

    /** A connection is needed while none is set. */
    public static boolean needsConnect() {
        return sConnection == null;
    }
}
