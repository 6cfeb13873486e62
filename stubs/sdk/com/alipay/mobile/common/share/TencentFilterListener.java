// Stand-in for the mPaaS share SDK's callback (TencentFilterListener): decides whether a QQ or WeChat share is taken over.
package com.alipay.mobile.common.share;

public interface TencentFilterListener {
    boolean isFilter(int channelType, ShareContent content);
}
