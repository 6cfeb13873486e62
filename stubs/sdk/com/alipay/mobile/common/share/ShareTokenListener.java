// Stand-in for the mPaaS share SDK's callback (ShareTokenListener): decides whether a share is taken over by a share token.
package com.alipay.mobile.common.share;

public interface ShareTokenListener {
    boolean isFilter(int channelType, ShareContent content, String bizType, Object extra);
}
