// Stand-in for the mobile gateway's dynamic resource answer, plain form (DynamicResourceResult).
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

import java.util.List;

public class DynamicResourceResult {
    public List<DynamicResourceInfo> info;
}
