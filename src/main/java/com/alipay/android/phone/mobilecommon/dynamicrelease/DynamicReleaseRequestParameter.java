/*
 * Each business supplies its own query for the dynamic-release request, and building that query
 * may throw.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceParam;

/**
 * 动态发布请求中一个业务的查询参数。
 */
public interface DynamicReleaseRequestParameter {
    DynamicResourceParam getRequestParam() throws Exception;
}
