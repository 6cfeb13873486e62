// Stand-in for the H5 container's JS bridge (H5Bridge): sends an event to the page's script.
package com.alipay.mobile.h5container.api;

public interface H5Bridge {
    void sendToWeb(String event, Object data, Object callback);
}
