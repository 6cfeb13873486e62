// Stand-in for the mobile gateway's resource query of one business (UnionResourceParam): the
// resources the client holds, with their versions.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceIdv;

import java.util.List;

public class UnionResourceParam {
    public String bizType;
    public List<DynamicResourceIdv> resources;
}
