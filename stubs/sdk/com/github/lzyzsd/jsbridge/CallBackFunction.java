/*
 * Stand-in for the lzyzsd JS bridge's CallBackFunction: carries an answer across the bridge.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
