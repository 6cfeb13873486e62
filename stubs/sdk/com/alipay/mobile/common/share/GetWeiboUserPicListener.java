// Stand-in for the mPaaS share SDK's callback (GetWeiboUserPicListener): the Weibo user's picture address.
package com.alipay.mobile.common.share;

public interface GetWeiboUserPicListener {
    void onSuccess(String picUrl);

    void onFail();
}
