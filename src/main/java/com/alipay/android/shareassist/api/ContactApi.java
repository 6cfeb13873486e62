/*
 * Sends a share request through the IAPApi client that APAPIFactory builds for the static appId,
 * once that client passes its checks. share stores the request code and listener in fields and
 * rebuilds zfbApi on every call. It then either reports a failure to the listener, with a toast
 * when ShareIsNeedToast allows, or builds an APMediaMessage for the content type. That message is
 * wrapped in a SendMessageToZFB$Req with a transaction id from buildTransaction and handed to
 * zfbApi.a(req). Each call overwrites the fields, so only the latest call's listener and code are
 * held.
 */
package com.alipay.android.shareassist.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.shareassist.utils.ShareIsNeedToast;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.share.R;
import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APImageObject;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APStockObject;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB$Req;

import java.util.HashMap;

/**
 * 联系人分享
 *
 */
public class ContactApi {

    public static String appId = "";
    /**
     * Request code and listener from the latest share call; each call replaces both, and they are
     * read only within that same call.
     */
    private int requestCode;
    private ShareService.ShareActionListener listener;
    /**
     * Rebuilt on every share call from the context passed in, so a client from an earlier call is
     * dropped.
     */
    private IAPApi zfbApi;

    public ContactApi() {
        // Boolean.FALSE unboxes to false, so this body never runs and construction has no effect.
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Checks run in order: installed, then API support for target 0, then the isZFBSupportLife
     * check for target 1. The first failure stops the share. The listener gets onException only on
     * these failures and on image content with no bytes; a sent request never calls it, and neither
     * does a null or unknown content type.
     */
    public final void share(Context context, ShareContent content, ShareService.ShareActionListener listener,
                      int requestCode, int shareTargetType) {
        this.requestCode = requestCode;
        this.listener = listener;
        zfbApi = APAPIFactory.a(context, appId);
        boolean isZFBInstalled = zfbApi.a();
        LoggerFactory.getTraceLogger().info("share", "isZFBInstalled = " + isZFBInstalled);

        if (!isZFBInstalled) {
            if (ShareIsNeedToast.isNeedToast(content)) {
                Toast.makeText(context, "分享失败，请先安装支付宝客户端", Toast.LENGTH_SHORT).show();
            }
            // The uninstalled case is the only check failure that carries a resource message and
            // the code 40501; the version failures below pass a bare ShareException.
            if (this.listener != null) {
                this.listener.onException(this.requestCode, new ShareException(context.getResources()
                        .getString(R.string.share_uninstall), 40501));
            }

        } else {
            boolean isZFBSupportApi = zfbApi.b();
            LoggerFactory.getTraceLogger().info("share", "isZFBSupportApi = " + isZFBSupportApi);
            // Only target 0 needs b() to pass; any other target goes on to the next check even
            // when b() is false.
            if (shareTargetType == 0 && !isZFBSupportApi ) {
                if (ShareIsNeedToast.isNeedToast(content)) {
                    Toast.makeText(context, "分享失败，支付宝客户端版本过低", Toast.LENGTH_SHORT).show();
                }
                if (this.listener != null) {
                    this.listener.onException(this.requestCode, new ShareException());
                }
            } else {
                // Needs a() true and c() of at least 84: with c() at 83 this is false, which stops
                // target 1 but does not stop any other target.
                boolean isZFBSupportLife = (zfbApi.a() && zfbApi.c() >= 84);
                LoggerFactory.getTraceLogger().info("share", "isZFBSupportLife = " + isZFBSupportLife);
                if (shareTargetType == 1 && !isZFBSupportLife) {
                    if (ShareIsNeedToast.isNeedToast(content)) {
                        Toast.makeText(context, "分享失败，支付宝客户端版本过低", Toast.LENGTH_SHORT).show();
                    }
                    if (this.listener != null) {
                        this.listener.onException(this.requestCode, new ShareException());
                    }
                } else {
                    // A null type gets only a debug log, and nothing is sent.
                    if (content.getContentType() == null) {
                        LoggerFactory.getTraceLogger().debug("share", "ContentType() == null");
                    }else if (content.getContentType().equals("url")) {
                        // URL 分享
                        APMediaMessage mediaMsg = new APMediaMessage();
                        APWebPageObject pageObject = new APWebPageObject();
                        // The URL message carries title, description, icon URL and raw image bytes
                        // alongside the page object; the stock and image branches set fewer of
                        // these fields.
                        pageObject.a = content.getUrl();
                        mediaMsg.b = content.getTitle();
                        mediaMsg.c = content.getContent();
                        mediaMsg.f = pageObject;
                        mediaMsg.e = content.getIconUrl();
                        mediaMsg.d = content.getImage();

                        SendMessageToZFB$Req req = new SendMessageToZFB$Req();
                        req.b = mediaMsg;
                        req.a = buildTransaction("webpage");

                        // Only targets 0 and 1 set req.c; any other target that passes the checks
                        // above sends the request with req.c left unset.
                        if (shareTargetType == 1) {
                            req.c = 1;
                        } else if (shareTargetType == 0) {
                            req.c = 0;
                        }
                        zfbApi.a(req);
                        LoggerFactory.getTraceLogger().debug("share", "share url");
                    } else if (content.getContentType().equals("stock")) {
                        // stock 分享
                        HashMap<String, Object> info = content.getExtraInfo();
                        // Missing extra info means nothing is sent, yet the "share stock" debug
                        // line below is still logged.
                        if (info == null) {
                            LoggerFactory.getTraceLogger().debug("share", "info == null");
                        } else {
                            // Each key is copied only when present; a value of the wrong type,
                            // such as a status stored as a String, throws ClassCastException,
                            // which the catch below logs, so nothing is sent and the listener is
                            // not told.
                            try {
                                APMediaMessage mediaMsg = new APMediaMessage();
                                APStockObject stockObject = new APStockObject();

                                if (info.get("stockName") != null) {
                                    stockObject.a = (String) info.get("stockName");
                                }
                                if (info.get("stockCode") != null) {
                                    stockObject.b = (String) info.get("stockCode");
                                }
                                if (info.get("stockPrice") != null) {
                                    stockObject.c = (String) info.get("stockPrice");
                                }
                                if (info.get("stockPriceChange") != null) {
                                    stockObject.d = (String) info.get("stockPriceChange");
                                }
                                if (info.get("stockPriceChangeRatio") != null) {
                                    stockObject.e = (String) info.get("stockPriceChangeRatio");
                                }
                                if (info.get("status") != null) {
                                    stockObject.h = (Integer) info.get("status");
                                }
                                // The stock message sets no title or description, only the stock
                                // fields, its URL, the icon URL and the image bytes.
                                stockObject.f = content.getUrl();
                                mediaMsg.f = stockObject;
                                mediaMsg.e = content.getIconUrl();
                                mediaMsg.d = content.getImage();

                                SendMessageToZFB$Req req = new SendMessageToZFB$Req();
                                req.b = mediaMsg;
                                req.a = buildTransaction("stock");
                                if (shareTargetType == 1) {
                                    req.c = 1;
                                } else if (shareTargetType == 0) {
                                    req.c = 0;
                                }
                                zfbApi.a(req);
                            } catch (Exception e) {
                                LoggerFactory.getTraceLogger().error("share", e.toString());
                            }
                        }
                        LoggerFactory.getTraceLogger().debug("share", "share stock");
                    } else if (content.getContentType().equals("image")) {
                        // image 分享
                        byte[] icondata = content.getImage();
                        if (icondata == null) {
                            LoggerFactory.getTraceLogger().debug("share", "image == null");
                            if (this.listener != null) {
                                this.listener.onException(this.requestCode, new ShareException());
                            }
                            return;
                        }
                        // A null getImage() is reported to the listener above. Bytes
                        // that can't be decoded give a null bitmap, which is still passed to
                        // APImageObject.
                        Bitmap image = BitmapFactory.decodeByteArray(icondata, 0, icondata.length);
                        // The bitmap is recycled right after the APImageObject constructor
                        // returns, so it is usable only during construction; recycling before this
                        // line would hand a recycled bitmap to the constructor.
                        APImageObject imageObject = new APImageObject(image);
                        if (image != null) {
                            image.recycle();
                        }
                        // Image shares set only the image object; title, description and icon
                        // fields stay unset.
                        APMediaMessage mediaMsg = new APMediaMessage();
                        mediaMsg.f = imageObject;

                        SendMessageToZFB$Req req = new SendMessageToZFB$Req();
                        req.b = mediaMsg;
                        req.a = buildTransaction("image");
                        if (shareTargetType == 1) {
                            req.c = 1;
                        } else if (shareTargetType == 0) {
                            req.c = 0;
                        }
                        zfbApi.a(req);
                        LoggerFactory.getTraceLogger().debug("share", "share image");
                    }
                }
            }
        }
    }

    /**
     * Appends the current time in milliseconds to the type, e.g. type "stock" at 1234 ms gives
     * "stock1234".
     */
    private static String buildTransaction(final String type) {
        return type + System.currentTimeMillis();
    }

}
