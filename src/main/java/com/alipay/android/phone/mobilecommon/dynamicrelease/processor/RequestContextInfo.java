/*
 * Immutable holder of who and what a request comes from; its fields are set once, and the extra
 * map is stored as passed, not copied.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import java.util.Map;

/**
 * 请求的上下文：用户、产品、版本、渠道和扩展信息。
 */
public final class RequestContextInfo {
    public final String userId;
    public final String productId;
    public final String productVersion;
    public final String channelId;
    public final Map<String, String> extraInfo;

    public RequestContextInfo(String userId, String productId, String productVersion, String channelId, Map<String, String> extraInfo) {
        this.userId = userId;
        this.productId = productId;
        this.productVersion = productVersion;
        this.channelId = channelId;
        this.extraInfo = extraInfo;
    }
}
