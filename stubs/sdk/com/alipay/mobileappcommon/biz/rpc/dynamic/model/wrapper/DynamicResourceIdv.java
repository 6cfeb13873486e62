// Stand-in for the mobile gateway's resource id and version (DynamicResourceIdv).
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

public class DynamicResourceIdv {
    public String resId;
    public String resVersion;

    public DynamicResourceIdv(String resId, String resVersion) {
        this.resId = resId;
        this.resVersion = resVersion;
    }
}
