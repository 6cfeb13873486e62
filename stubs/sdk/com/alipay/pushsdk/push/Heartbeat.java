// Stand-in for the push SDK's heartbeat state (Heartbeat): 0 until a heartbeat goes unanswered
// (negative); with no push server here, none is ever answered.
package com.alipay.pushsdk.push;

public class Heartbeat {
    private static volatile int sState;

    public static void reset() {
        sState = 0;
    }

    public static int getState() {
        return sState;
    }

    static void missed() {
        sState--;
    }
}
