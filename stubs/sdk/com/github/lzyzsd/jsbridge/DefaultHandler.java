/*
 * Stand-in for the lzyzsd JS bridge's DefaultHandler: takes what a page sends with no handler
 * name and answers with an empty string, so the page's callback runs.
 */
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        function.onCallBack("");
    }
}
