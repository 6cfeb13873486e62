// Stand-in for the mobile gateway's resources of one business (DynamicResourceInfo).
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

import java.util.List;

public class DynamicResourceInfo {
    public DynamicResourceBizType bizType;
    public String version;
    public List<DynamicResourceItem> item;
}
