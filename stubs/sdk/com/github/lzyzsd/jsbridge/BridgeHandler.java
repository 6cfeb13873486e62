/*
 * Stand-in for the lzyzsd JS bridge's BridgeHandler: handles what a page sends under a name;
 * function answers the page.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
