// Stand-in for the mobile gateway's resource query of one business (DynamicResourceParam).
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

import java.util.List;

public class DynamicResourceParam {
    public String bizType;
    public List<DynamicResourceIdv> resources;
}
