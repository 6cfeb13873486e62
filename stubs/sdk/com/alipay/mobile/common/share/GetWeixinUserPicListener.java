// Stand-in for the mPaaS share SDK's callback (GetWeixinUserPicListener): the WeChat user's picture address.
package com.alipay.mobile.common.share;

public interface GetWeixinUserPicListener {
    void onSuccess(String picUrl);

    void onFail();
}
