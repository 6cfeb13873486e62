// Stand-in for the mPaaS framework's share service interface (ShareService): the external service
// that the share bundle implements and registers.
package com.alipay.mobile.framework.service;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.alipay.mobile.common.share.AuthWeiboListener;
import com.alipay.mobile.common.share.ContactShareListener;
import com.alipay.mobile.common.share.GetWeiboUserPicListener;
import com.alipay.mobile.common.share.GetWeixinUserPicListener;
import com.alipay.mobile.common.share.GroupShareListener;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.common.share.ShareTokenListener;
import com.alipay.mobile.common.share.TencentFilterListener;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * Declares per-platform channel setup, silent sharing, listener slots that callers set and read
 * back, intent-based image sharing and DingDing checks. There is no logic here, so the subclass
 * that a bundle registers supplies all of the behaviour.
 */
public abstract class ShareService extends ExternalService {
    /** The outcome of a share on a channel (channel type as in silentShare). */
    public interface ShareActionListener {
        void onComplete(int channelType);

        void onException(int channelType, ShareException e);
    }

    public abstract void initWeiBo(String appKey, String appSecret, String redirectUrl);

    public abstract void initWeixin(String appId, String appSecret);

    public abstract void initDingDing(String appKey);

    public abstract void initLaiwang(String appKey, String appSecret);

    public abstract void initQQ(String appId);

    public abstract void initAlipayContact(String appId);

    public abstract void initQZone(String appId);

    public abstract void setAppName(String appName);

    public abstract void silentShare(ShareContent content, int channelType, String bizType);

    public abstract void setContactShareListener(ContactShareListener listener);

    public abstract ContactShareListener getContactShareListener();

    public abstract void setGroupShareListener(GroupShareListener listener);

    public abstract GroupShareListener getGroupShareListener();

    public abstract void setShareTokenListener(ShareTokenListener listener);

    public abstract ShareTokenListener getShareTokenListener();

    public abstract void AuthWeibo(AuthWeiboListener listener);

    public abstract void unRegisterAuthWeiboListener();

    public abstract AuthWeiboListener getAuthWeiboListener();

    public abstract void AuthWeixin();

    public abstract void getWeiboUserPic(String uid, String accessToken, int size, GetWeiboUserPicListener listener);

    public abstract void setWeixinUserPicListener(GetWeixinUserPicListener listener);

    public abstract GetWeixinUserPicListener getWeixinUserPicListener();

    public abstract void getWeixinUserPic(String code);

    public abstract void setTencentFilterListener(TencentFilterListener listener);

    public abstract TencentFilterListener getTencentFilterListener();

    public abstract boolean shareMMFriendsByIntent(Activity activity, Uri imagePath, String description);

    public abstract boolean shareMMTimelineByIntent(Activity activity, Uri imagePath, String description);

    public abstract boolean isDingDingInstalled(Context context);

    public abstract boolean isDingDingSupported(Context context);

    public abstract void setShareActionListener(ShareActionListener listener);

    public abstract ShareActionListener getShareActionListener();
}
