// Stand-in for the mPaaS share SDK's callback (AuthWeiboListener): the result of a Weibo sign-in.
package com.alipay.mobile.common.share;

public interface AuthWeiboListener {
    void onSuccess(String uid, String accessToken);

    void onFail();
}
