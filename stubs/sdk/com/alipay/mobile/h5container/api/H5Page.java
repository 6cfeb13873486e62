// Stand-in for the H5 container's page (H5Page): a web page and its JS bridge.
package com.alipay.mobile.h5container.api;

public interface H5Page {
    H5Bridge getBridge();
}
