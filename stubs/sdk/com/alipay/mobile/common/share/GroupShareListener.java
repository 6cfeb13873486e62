// Stand-in for the mPaaS share SDK's callback (GroupShareListener): shares to a group.
package com.alipay.mobile.common.share;

public interface GroupShareListener {
    void shareMessage(ShareContent content);
}
