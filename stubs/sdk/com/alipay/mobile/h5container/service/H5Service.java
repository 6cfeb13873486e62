// Stand-in for the H5 container's service interface (H5Service): the H5 page on top. The host
// registers no implementation: the app's web pages are its own WebViews.
package com.alipay.mobile.h5container.service;

import com.alipay.mobile.h5container.api.H5Page;

public interface H5Service {
    H5Page getTopH5Page();
}
