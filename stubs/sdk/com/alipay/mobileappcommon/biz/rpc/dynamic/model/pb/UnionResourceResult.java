// Stand-in for the mobile gateway's dynamic resource answer (UnionResourceResult): newer
// resources by business, or a rate limit.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;

import java.util.List;

public class UnionResourceResult {
    public boolean success;
    public UnionResourceLimit limit;
    public List<DynamicResourceInfo> info;

    @Override
    public String toString() {
        return "UnionResourceResult{success=" + success + ", limit=" + (limit != null) + ", info=" + info + "}";
    }
}
