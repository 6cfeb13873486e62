// Stand-in for the mobile gateway's model converter (WireLiteWrapper): between the wire models
// (model.pb) and the plain ones (model.wrapper).
package com.alipay.mobileappcommon.biz.rpc.dynamic;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionAndroidVmType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceParam;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceResult;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceParam;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceResult;

import java.util.ArrayList;

public class WireLiteWrapper {
    /** "art" or "dalvik" (any case); null for anything else. */
    public static UnionAndroidVmType toUnionAndroidVmType(String vmType) {
        if (vmType == null) {
            return null;
        }
        try {
            return UnionAndroidVmType.valueOf(vmType.toLowerCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static UnionResourceParam toUnionResourceParam(DynamicResourceParam param) {
        UnionResourceParam result = new UnionResourceParam();
        result.bizType = param.bizType;
        result.resources = param.resources;
        return result;
    }

    public static DynamicResourceResult toDynamicResourceResult(UnionResourceResult result) {
        DynamicResourceResult wrapper = new DynamicResourceResult();
        wrapper.info = result.info != null ? result.info : new ArrayList<>();
        return wrapper;
    }
}
