/*
 * Implements the share service: it copies per-platform app keys into static fields of the platform
 * API classes, keeps the callback listeners that other components register and read back, and
 * drives the share and login flows. silentShare passes content through the token and tencent
 * filter listeners and can tag its URL with the channel. It then either hands SMS content that
 * carries extra data to the contact listener, or starts the share-selection micro-app with a
 * bundle. AuthWeibo reuses a token cached in the weibo_auth_setting preferences or opens
 * WeiboAuthActivity, while AuthWeixin and getWeixinUserPic read the Weixin keys. The init methods
 * must therefore run before the calls that read those static keys.
 */
package com.alipay.mobile.framework.service.impl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.shareassist.api.ContactApi;
import com.alipay.android.shareassist.api.DingDingApi;
import com.alipay.android.shareassist.api.LaiwangApi;
import com.alipay.android.shareassist.api.QQShareApi;
import com.alipay.android.shareassist.api.QZoneShare;
import com.alipay.android.shareassist.api.WeixinApi;
import com.alipay.android.shareassist.misc.AsyncWeiboRunner;
import com.alipay.android.shareassist.misc.Oauth2AccessToken;
import com.alipay.android.shareassist.misc.WeiboParameters;
import com.alipay.android.shareassist.misc.WeixinApiRequest;
import com.alipay.android.shareassist.ui.WeiboAuthActivity;
import com.alipay.android.shareassist.utils.WeixinHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.share.AuthWeiboListener;
import com.alipay.mobile.common.share.ContactShareListener;
import com.alipay.mobile.common.share.GetWeiboUserPicListener;
import com.alipay.mobile.common.share.GetWeixinUserPicListener;
import com.alipay.mobile.common.share.GroupShareListener;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.common.share.ShareTokenListener;
import com.alipay.mobile.common.share.TencentFilterListener;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.service.ShareService;
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ShareServiceImpl extends ShareService {
    private final String tag = "ShareServiceImpl";
    /**
     * Each listener field starts null and is changed only by its setter (or, for the Weibo one, by
     * AuthWeibo and unRegisterAuthWeiboListener), so callers of the getters must handle null.
     */
    private ShareActionListener shareActionListener = null;
    private AuthWeiboListener authWeiboListener = null;
    private GetWeixinUserPicListener weixinUserPicListener = null;
    private ContactShareListener contactShareListener = null;
    private TencentFilterListener tencentFilterListener = null;
    private ShareTokenListener shareTokenListener = null;
    private GroupShareListener groupShareListener = null;
    /**
     * Holds the DingDing API object built by the most recent isDingDingInstalled or
     * isDingDingSupported call; each of those calls replaces it.
     */
    private IDDShareApi ddShareApi;

    public ShareServiceImpl() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    /**
     * Resolves the current top activity from the launcher's micro-application context; AuthWeibo
     * and AuthWeixin use it as their Context.
     */
    private static Context getTopActivityContext() {
        Context topActivity = (Context) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity()
                .get();
        new StringBuilder("TopActivity is:").append(topActivity);
        return topActivity;
    }

    /*
     * initialize appId of different social app
     */
    @Override
    public void initWeiBo(String sinaAppKey, String sinaAppsecret, String sinaRedirectUrl) {
        // These are static assignments, so the last init call wins for every later Weibo auth in
        // the process.
        WeiboAuthActivity.clientId = sinaAppKey;
        WeiboAuthActivity.clientSecret = sinaAppsecret;
        WeiboAuthActivity.redirectUrl = sinaRedirectUrl;
    }

    @Override
    public void initWeixin(String wxAppId, String wxAppsecret) {
        WeixinApi.appId = wxAppId;
        // The Weixin secret is kept in WeixinApi.emptyText and is sent later as the "secret"
        // parameter in getWeixinUserPic.
        WeixinApi.emptyText = wxAppsecret;
    }

    @Override
    public void initDingDing(String dingAppKey) {
        DingDingApi.appKey = dingAppKey;
    }

    @Override
    public void initLaiwang(String laiAppKey,String laiAppSecret) {
        LaiwangApi.appSecret = laiAppSecret;
        LaiwangApi.appId = laiAppKey;
    }

    @Override
    public void initQQ(String QQAppId) {
        QQShareApi.appId = QQAppId;
    }

    @Override
    public void initAlipayContact(String aliPayContactId) {
        ContactApi.appId = aliPayContactId;
    }

    @Override
    public void initQZone(String QQAppId) {
        QZoneShare.appId = QQAppId;
    }

    @Override
    public void setAppName(String appName) {
        ShareConstant.APP_NAME = appName;
    }

    /*
     * silent share
     */
    @Override
    public void silentShare(ShareContent content, int channelType, String bizType) {
        // A null content is logged and dropped; no filter, listener or micro-app is reached.
        if (content == null) {
            LoggerFactory.getTraceLogger().error("share", "share content is null");
            return;
        }

        // token filter
        if (getShareTokenListener() != null && getShareTokenListener().isFilter(channelType, content, bizType, null)) {
            return;
        }

        // tencent filter
        if (getTencentFilterListener() != null && getTencentFilterListener().isFilter(channelType, content)) {
            return;
        }

        // 处理channelTag
        try {
            // A non-Boolean "isAppendChannel" value throws ClassCastException, which the empty
            // catch swallows, so the URL is left unchanged.
            if ((content.getExtraInfo() != null) && (content.getExtraInfo().get("isAppendChannel") != null) && (Boolean) (content.getExtraInfo()
                        .get("isAppendChannel"))) {
                String baseUrl = content.getUrl();
                if (!TextUtils.isEmpty(baseUrl) && (channelType != 1024)
                        && (channelType != 2048) && (channelType != 2)) {
                    baseUrl = baseUrl + (baseUrl.contains("?") ? "&" : "?") + "sharetype=" + channelType;
                    content.setUrl(baseUrl);
                }
            }
        } catch (Exception e) {
        }

        // the case for SMS and has extdata
        if (((channelType & 2) != 0) && !TextUtils.isEmpty(content.getExtData())) {
            if (contactShareListener != null) {
                contactShareListener.shareSMS(content);
            }
        } else {
            // The selection app reads the channel, business type and serialized content from these
            // bundle keys.
            Bundle bundle = new Bundle();
            bundle.putInt("share_type", channelType);
            bundle.putString("biz", bizType);
            bundle.putSerializable("share_content", content);
            try {
                getMicroApplicationContext().startApp("", "10000012", bundle);
            } catch (AppLoadException e) {
                // A failed app load is rethrown as ShareException, so callers see an exception
                // rather than a silent return.
                throw new ShareException("start share select fail");
            }
        }
    }


    /*
     *  share to alipay contact
     */
    @Override
    public void setContactShareListener(ContactShareListener listener) {
        contactShareListener = listener;
    }

    @Override
    public void setGroupShareListener(GroupShareListener listener) {
        groupShareListener = listener;
    }

    @Override
    public void setShareTokenListener(ShareTokenListener listener) {
        shareTokenListener = listener;
    }

    /*
     * share weibo auth
     */
    @Override
    public void AuthWeibo(AuthWeiboListener listener) {

        // The listener is stored before any check, so it stays reachable through
        // getAuthWeiboListener even when the activity path is taken.
        authWeiboListener = listener;

        Oauth2AccessToken mAccessToken = new Oauth2AccessToken();
        Context context = getTopActivityContext();

        SharedPreferences prefs = context.getSharedPreferences("weibo_auth_setting", Context.MODE_PRIVATE);
        String accesstoken = null;
        String refreshtoken = null;
        String uid = null;
        String expires = "0";
        // Missing keys default to "" for the strings and 0 for the expiry. The long expiry goes
        // through a string and back via Long.valueOf into expiresTime.
        if (prefs != null) {
            accesstoken = prefs.getString("access_token", "");
            refreshtoken = prefs.getString("refresh_token", "");
            uid = prefs.getString("uid", "");
            expires = prefs.getLong("expires_in", 0) + "";
            // reset Oauth2AccessToken
            mAccessToken.accessToken = accesstoken;
            mAccessToken.expiresTime = Long.valueOf(expires);
            mAccessToken.refreshToken = refreshtoken;
            mAccessToken.uid = uid;
        }

        // A valid cached session answers the listener at once with the stored uid and token and
        // skips the auth screen. Otherwise WeiboAuthActivity is started inside the top running
        // app.
        if (mAccessToken.isSessionValid()) {
            if (listener != null) {
                listener.onSuccess(uid, accesstoken);
            }
        } else {
            getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), WeiboAuthActivity.class.getName());
        }
    }

    @Override
    public void unRegisterAuthWeiboListener() {
        authWeiboListener = null;
    }

    @Override
    public void AuthWeixin() {
        Context context = getTopActivityContext();

        // The API is created and registered with WeixinApi.appId, so initWeixin must have run
        // first. The result of the request arrives outside this method.
        IWXAPI api = WXAPIFactory.createWXAPI(context, WeixinApi.appId);
        api.registerApp(WeixinApi.appId);

        SendAuth.Req req = new com.tencent.mm.sdk.openapi.SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "12345";
        api.sendReq(req);

    }

    @Override
    public AuthWeiboListener getAuthWeiboListener() {
        return authWeiboListener;
    }

    @Override
    public ContactShareListener getContactShareListener() {
        return contactShareListener;
    }

    @Override
    public GroupShareListener getGroupShareListener() {
        return groupShareListener;
    }

    @Override
    public ShareTokenListener getShareTokenListener() {
        return shareTokenListener;
    }

    @Override
    public void getWeiboUserPic(String uid, String accessToken, int size, GetWeiboUserPicListener listener) {
        // With no listener there is nowhere to report, so the request is skipped. An empty uid or
        // token fails at once without any network call.
        if (listener == null) {
            return;
        }

        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(accessToken)) {
            listener.onFail();
            return;
        }

        WeiboParameters params = new WeiboParameters();
        params.addParam("uid", uid);
        params.addParam("access_token", accessToken);
        // The request is asynchronous; WeiboAvatarListener chooses the picture field by size and
        // reports to the listener.
        AsyncWeiboRunner.request("https://api.weibo.com/2/users/show.json", params, "GET", new WeiboAvatarListener(this, size, listener));
    }

    @Override
    public void setWeixinUserPicListener(GetWeixinUserPicListener listener) {
        this.weixinUserPicListener = listener;
    }

    @Override
    public GetWeixinUserPicListener getWeixinUserPicListener() {
        return weixinUserPicListener;
    }

    @Override
    public void getWeixinUserPic(String code) {
        // The request object is built from the code. If its accessToken is empty, it fails
        // immediately; otherwise that value is sent as "code" together with the stored app id and
        // secret.
        WeixinApiRequest request = new WeixinApiRequest(code, weixinUserPicListener);
        if (TextUtils.isEmpty(request.accessToken)) {
            request.fail();
        } else {
            WeiboParameters params = new WeiboParameters();
            params.addParam("appid", WeixinApi.appId);
            params.addParam("secret", WeixinApi.emptyText);
            params.addParam("code", request.accessToken);
            params.addParam("grant_type", "authorization_code");
            AsyncWeiboRunner.request(request.accessTokenUrl, params, "GET", new WeixinApiRequest.WeixinTokenListener(request));
        }
    }

    @Override
    public void setTencentFilterListener(TencentFilterListener listener) {
        tencentFilterListener = listener;
    }

    @Override
    public TencentFilterListener getTencentFilterListener() {
        return tencentFilterListener;
    }

    @Override
    public boolean shareMMFriendsByIntent(Activity act, Uri imagePath, String description) {
        // A null activity returns false before any WeixinHelper is built. The two intent methods
        // differ only in the boolean passed to shareByIntent.
        if (act == null) {
            return false;
        }
        WeixinHelper weixinHelper = new WeixinHelper(act);
        return weixinHelper.shareByIntent(imagePath, description, true);
    }

    @Override
    public boolean shareMMTimelineByIntent(Activity act, Uri imagePath, String description) {
        if (act != null) {
            WeixinHelper weixinHelper = new WeixinHelper(act);
            return weixinHelper.shareByIntent(imagePath, description, false);
        } else {
            return false;
        }
    }

    @Override
    public boolean isDingDingInstalled(Context context){
        // Each check creates a new API object with DingDingApi.appKey, so initDingDing should run
        // before it.
        ddShareApi = DDShareApiFactory.createDDShareApi(context, DingDingApi.appKey, true);
        return ddShareApi.isDDAppInstalled();
    }

    @Override
    public boolean isDingDingSupported(Context context){
        ddShareApi = DDShareApiFactory.createDDShareApi(context, DingDingApi.appKey, true);
        return ddShareApi.isDDSupportAPI();
    }

    @Override
    public void setShareActionListener(ShareActionListener shareActionListener) {
        this.shareActionListener = shareActionListener;
    }

    @Override
    public ShareActionListener getShareActionListener() {
        return shareActionListener;
    }
}
