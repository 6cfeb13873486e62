// Stand-in for the mPaaS share SDK's callback (ContactShareListener): shares to the user's contacts.
package com.alipay.mobile.common.share;

public interface ContactShareListener {
    void shareMessage(ShareContent content);

    void shareSMS(ShareContent content);
}
