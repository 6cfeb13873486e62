/*
 * Builds the per-business query by copying a fixed business code and resource list into a fresh
 * DynamicResourceParam on every call.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceIdv;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceParam;

import java.util.List;

/**
 * 资源查询参数：业务码和本地已有的资源id、版本。
 */
public class ResourceRequestParameter implements DynamicReleaseRequestParameter {
    private final Context context;
    private final String bizCode;
    private final List<DynamicResourceIdv> resources;

    public ResourceRequestParameter(Context context, String bizCode, List<DynamicResourceIdv> resources) {
        this.context = context;
        this.bizCode = bizCode;
        this.resources = resources;
    }

    @Override
    public DynamicResourceParam getRequestParam() {
        DynamicResourceParam param = new DynamicResourceParam();
        param.bizType = bizCode;
        // The list itself is handed over, not copied, so later changes to it show up in params
        // already built.
        param.resources = resources;
        return param;
    }
}
