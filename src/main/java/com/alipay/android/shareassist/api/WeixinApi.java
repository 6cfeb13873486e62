/*
 * Shares a ShareContent to WeChat, either as an image message or as a webpage link, to the
 * timeline or to a chat. share stores the listener, registers appId and reports to the listener
 * when WeChat is missing or lacks API support. If the content has no image bytes but has an image
 * URL, an asynchronous load runs and its WeixinImageListener later calls sendToWeixin; otherwise
 * sendToWeixin runs at once.
 */
package com.alipay.android.shareassist.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.shareassist.utils.ShareIsNeedToast;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.framework.service.common.ImageLoaderService;
import com.alipay.mobile.share.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class WeixinApi {

    /**
     * share passes this to both createWXAPI and registerApp, so it must hold the app's WeChat id
     * before share runs.
     */
    public static String              appId         = "";
    public static String              emptyText    = "";
    /**
     * sendToWeixin sends an image message only for this content type; any other type, or none,
     * goes out as a webpage.
     */
    public static String              IMAGE_TYPE   = "image";

    /**
     * These are kept from the latest share call and are read only to report an install or
     * API-support failure.
     */
    private ShareService.ShareActionListener listener;
    private int                 actionType;

    public WeixinApi() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

	/**
	 * Appends the current time in milliseconds, so a time of 123456 turns "webpage" into
	 * "webpage123456".
	 */
	private static String withTimestamp(String string) {
		return string + System.currentTimeMillis();
	}

    static void sendToWeixin(Context activity, IWXAPI api, ShareContent content, boolean friendCircle) {
        // Changes the caller's content: a missing image is replaced by the default share icon,
        // encoded as PNG at full quality.
        if (content.getImage() == null) {
            Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.def_share_icon);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.PNG, 100, bo);
            content.setImage(bo.toByteArray());
        }
        String type = content.getContentType();
        if(!TextUtils.isEmpty(type) && IMAGE_TYPE.equals(type)){
            WXImageObject imgObj = new WXImageObject();
            imgObj.imageData = content.getImage();
			imgObj.c = content.getImgUrl();
			
			WXMediaMessage msg = new WXMediaMessage(imgObj);
			msg.title = content.getTitle();
			msg.description = content.getContent();
			
            // A byte[] stored under "thumbData" in the extra info becomes the thumbnail; a value
            // of another type fails the cast, the error is caught and thumbData stays unset.
            if (content.getExtraInfo() != null) {
                Object thumbDateObj = content.getExtraInfo().get("thumbData");
                if (thumbDateObj != null) {
                    try{
                        msg.thumbData = (byte[]) thumbDateObj;
                    }catch (Exception e){
                    }
                }
            }
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = withTimestamp("webpage");
			
			req.message = msg;
			// When friendCircle is true the message goes to the timeline; when false it goes to a
			// chat session.
			req.scene = friendCircle == true?
                    SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
			
			api.sendReq(req);
        }else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = content.getUrl();

            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = content.getTitle();
            msg.description = content.getContent();
            // This is never null here because of the default-icon step at the top, and these bytes
            // become the link preview.
            msg.thumbData = content.getImage();

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = withTimestamp("webpage");

            req.message = msg;
            req.scene = friendCircle == true?
                    SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;

            api.sendReq(req);
        }
    }

    public final void share(Context activity, final ShareContent content, final boolean friendCircle,
                                   ShareService.ShareActionListener listener, int actionType) {
        this.actionType = actionType;
        this.listener = listener;
        // A new SDK handle is made on each call, and it is handed to the image listener so that a
        // later send uses the same handle.
        final IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        api.registerApp(appId);

        // When WeChat is not installed: an optional toast, then onException with the uninstall
        // message and code 40501; nothing is sent.
        if (!api.isWXAppInstalled()) {
            if (ShareIsNeedToast.isNeedToast(content)) {
                Toast.makeText(activity, R.string.weixin_not_install, Toast.LENGTH_SHORT).show();
            }
            if (null != this.listener) {
                this.listener.onException(this.actionType,
                                          new ShareException(activity.getResources().getString(R.string.share_uninstall),
                                                             40501));
            }
            return;
        }

        // When WeChat lacks API support, the ShareException carries no message or code.
        if (!api.isWXAppSupportAPI()) {
            if (ShareIsNeedToast.isNeedToast(content)) {
                Toast.makeText(activity, R.string.weixin_not_support_api, Toast.LENGTH_SHORT).show();
            }
            if (null != this.listener) {
                this.listener.onException(this.actionType, new ShareException());
            }
            return;
        }
        byte[] image = content.getImage();
        String imageUrl = content.getImgUrl();
        // Existing image bytes take priority over the URL, so the download runs only when there
        // are no bytes and the URL is non-empty.
        if(image == null && !TextUtils.isEmpty(imageUrl)){
            try{
                LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
                ImageLoaderService imageLoaderService = (ImageLoaderService) agent.getMicroApplicationContext()
                        .findServiceByInterface(ImageLoaderService.class.getName());
                // If finding the service or starting the load throws, the exception is dropped and
                // nothing is sent.
                imageLoaderService.startLoad("BANK_ICON", null, imageUrl,
                        new WeixinImageListener(this, content, activity, api, friendCircle), -1, -1);
                
            }catch(Exception e){
            }
        }else {
            sendToWeixin(activity, api, content, friendCircle);
        }
    }
}
