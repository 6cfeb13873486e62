// Stand-in for the mobile gateway's resource kind (DynamicResourceBizType).
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

public enum DynamicResourceBizType {
    BUNDLE
}
