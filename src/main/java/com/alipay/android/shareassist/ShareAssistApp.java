/*
 * Routes one share request to a channel chosen by an integer type. onCreate and onRestart store
 * the request bundle, and onStart reads share_type, biz and share_content from it. Type 4 opens
 * WeiboEditActivity after moving any image bytes into a cached file. Every other type calls share
 * with the top activity wrapped in PluginResourceContext. share logs the request, fills defaults
 * for some channels and dispatches to an SMS intent, the clipboard, helper API classes,
 * ShareService listeners or the DingTalk and Tencent SDKs, passing along the shared
 * shareActionListener.
 */
package com.alipay.android.shareassist;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.shareassist.api.ContactApi;
import com.alipay.android.shareassist.api.DingDingApi;
import com.alipay.android.shareassist.api.LaiwangApi;
import com.alipay.android.shareassist.api.QQShareApi;
import com.alipay.android.shareassist.api.QZoneShare;
import com.alipay.android.shareassist.api.WeixinApi;
import com.alipay.android.shareassist.ui.WeiboEditActivity;
import com.alipay.android.shareassist.utils.LoggerUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.share.ContactShareListener;
import com.alipay.mobile.common.share.GroupShareListener;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.framework.service.impl.ShareConstant;
import com.alipay.mobile.share.R;
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDZhiFuBaoMesseage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.platformtools.Log;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ShareAssistApp extends ActivityApplication {
	
	/**
	 * Request bundle holding share_type, biz and share_content; replaced by onCreate, onRestart
	 * and onDestroy and read only by onStart.
	 */
	private Bundle shareArgs;
	
	/**
	 * Callback fetched from ShareService on each onStart and passed to the channel helpers; it may
	 * stay null, so every direct use in share checks it first.
	 */
	private ShareService.ShareActionListener shareActionListener;
	
	public ShareAssistApp() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		// onCreate only stores the bundle; the share itself happens in onStart.
		this.shareArgs = arg0;
	}

	@Override
	protected void onStart() {
		// The listener is fetched here rather than once at creation, so a restart picks up
		// whatever ShareService holds at that moment.
		ShareService shareService = (ShareService) LauncherApplicationAgent.getInstance()
				.getMicroApplicationContext().getExtServiceByInterface(ShareService.class
						.getName());
		if(shareService != null){
			shareActionListener = shareService.getShareActionListener();
		}
		if (shareArgs != null) {
			// getInt yields 0 when share_type is absent, which matches no case in share, so
			// nothing is dispatched.
			int shareType = shareArgs.getInt("share_type");
			String biz = shareArgs.getString("biz");
			ShareContent shareContent = (ShareContent) shareArgs
					.getSerializable("share_content");
			// Type 4 bypasses share and opens WeiboEditActivity with the content as an intent
			// extra.
			if (shareType == 4) {
				byte[] image = shareContent.getImage();
				// Raw image bytes are written to a cache file only when no local path is set yet,
				// and are then cleared, so the serialized content in the intent carries a path
				// instead of the byte array. If saving fails, the local path becomes null.
				if (image != null) {
					if (TextUtils.isEmpty(shareContent.getLocalImageUrl())) {
						String tmpPath = saveImageToCache(
								LauncherApplicationAgent.getInstance()
										.getApplicationContext(), image);
						shareContent.setLocalImageUrl(tmpPath);
					}
					shareContent.setImage(null);
				}
				Intent i = new Intent(getMicroApplicationContext()
						.getApplicationContext(), WeiboEditActivity.class);
				i.putExtra("share_content", shareContent);
				LoggerUtils.logShare(4, biz);
				getMicroApplicationContext().startActivity(this, i);
			} else {
				// The top activity is held weakly and may already be gone; then share is not
				// called, so its final destroy check does not run either.
				@SuppressWarnings("rawtypes")
				WeakReference activity = getMicroApplicationContext()
						.getTopActivity();
				Activity activity_  = (Activity) activity.get();
				if (activity_ != null) {
					// Wrapping the activity makes getResources return the share bundle's
					// resources, which the R.string lookups through this context inside share
					// depend on.
					share(new PluginResourceContext(activity_), shareType, shareContent, biz);
				}
			}
		}
	}
	
	@Override
	protected void onStop() {
	}
	@Override
	protected void onDestroy(Bundle arg0) {
		this.shareArgs = arg0;
	}

	@Override
	protected void onRestart(Bundle arg0) {
		// A restart takes the new bundle and replays the whole start sequence, so the share runs
		// again.
		this.shareArgs = arg0;
		onStart();
	}
	
	@Override
	public String getEntryClassName() {
		return null;
	}
	
	/**
	 * 获取临时文件
	 */
	private static String saveImageToCache(Context context, byte data[]) {
		// Writes the bytes to a timestamp-named JPEG in a cache directory and returns its absolute
		// path. Null or zero-length data returns null before storage is touched, and any exception
		// also yields null.
		if (data == null || data.length == 0) {
			LoggerFactory.getTraceLogger().debug("share",
					"bytes == null || bytes.length == 0");
			return null;
		}

		try {
			File baseDir;

			// External storage is preferred when mounted. Below API 8 getExternalCacheDir is
			// unavailable, so the matching app-specific path is built by hand. Otherwise the
			// internal cache dir is used.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				if (Build.VERSION.SDK_INT >= 8) {
					baseDir = context.getExternalCacheDir();
				} else {
					baseDir = new File(Environment.getExternalStorageDirectory(),
							"/Android/data/" + context.getApplicationInfo().packageName + "/cache/");
				}
			} else {
				baseDir = context.getCacheDir();
			}

			if (!baseDir.exists()) {
				baseDir.mkdirs();
			}

			// The name is the current time in milliseconds, e.g. 123456 gives 123456.jpg.
			File tmpFile = new File(baseDir, System.currentTimeMillis() + ".jpg");
			tmpFile.createNewFile();
			OutputStream os = new FileOutputStream(tmpFile);
			try {
				os.write(data);
			} finally {
				// close runs in finally so the stream is released even when write throws; that
				// exception then reaches the outer catch and null is returned.
				os.close();
			}

			String tmpFilePath = tmpFile.getAbsolutePath();

			// Only the most recent file is tracked under the key path, so each call deletes the
			// file recorded by the previous call before storing the new path.
			SharedPreferences sp = context.getSharedPreferences("share_temp_file",
					Context.MODE_PRIVATE);
			String oldPath = sp.getString("path", null);
			if (oldPath != null) {
				File oldTmpFile = new File(oldPath);
				if (oldTmpFile.exists()) {
					oldTmpFile.delete();
				}
			}

			// commit writes synchronously, so the stored path is in place before the method
			// returns.
			sp.edit().putString("path", tmpFilePath).commit();

			return tmpFilePath;
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().debug("share", e.toString());
			return null;
		}
	}
	
	/**
	 * Replaces a null or empty URL with a fixed default link and a null or empty title with a
	 * fixed default title, leaving other fields alone. Used by cases 16, 8, 4096, 512, 256, 128
	 * and 64, but not by 2, 32, the contact types or 8192.
	 */
	private static void fillDefaults(ShareContent shareContent) {
		if (shareContent.getUrl() == null || shareContent.getUrl().length() <= 0) {
			shareContent.setUrl("https://d.example/share/index.htm");
		}

		if (shareContent.getTitle() == null || shareContent.getTitle().length() <= 0) {
			shareContent.setTitle("\u5206\u4eab\u4e00\u4e0b");
		}
	}

	/**
	 * Dispatches one share request by type, and each case first logs the type with biz. A null
	 * shareContent returns at once, and unknown types do nothing. Inner break statements only
	 * leave the switch, so the final top-activity check still runs after them. The return
	 * statements in case 2 skip that check.
	 */
	public void share(Context context, int type, ShareContent shareContent, String biz){
		if(shareContent != null){
			shareContent.toString();
			LoggerFactory.getTraceLogger().debug("share", shareContent.toString());
		}
		if (null == shareContent)
			return;
		switch (type) {
			// Builds an smsto: view intent whose text is the content, then a space and the URL.
			// For example, content Hi with URL u gives "Hi u", and a null content with URL u gives
			// " u". The empty check fails only when neither part adds text.
			case 2: {
				LoggerUtils.logShare(2,biz);
				Uri smsToUri = Uri.parse("smsto:");
				Intent mIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				/** 设置要分享的内容 */
				String text = "";
				if (shareContent.getContent() != null) {
					text = text + shareContent.getContent();
				}
				if (shareContent.getUrl() != null) {
					text += " ";
					text += shareContent.getUrl();
				}

				if (TextUtils.isEmpty(text)) {
					LoggerFactory.getTraceLogger().info("share", "msg is empty!");
					Toast.makeText(getMicroApplicationContext().getApplicationContext(),
							R.string.share_fail, Toast.LENGTH_SHORT).show();
					return;
				}

				mIntent.putExtra(Intent.EXTRA_TEXT, text);
				mIntent.putExtra("sms_body", text);
				try{
					// A null from resolveActivity means no app handles the intent, so a failure
					// toast replaces the launch; the catch covers a launch that fails anyway.
					if(mIntent.resolveActivity(context.getPackageManager())==null){
						Toast.makeText(getMicroApplicationContext().getApplicationContext(),
								R.string.share_fail, Toast.LENGTH_SHORT).show();
						return;
					}
					getMicroApplicationContext().startExtActivity(this, mIntent);
					// onComplete fires as soon as the messaging screen is started, not when a
					// message is sent.
					if(shareActionListener != null){
						shareActionListener.onComplete(type);
					}
				}catch(ActivityNotFoundException e){
					Toast.makeText(getMicroApplicationContext().getApplicationContext(),
						R.string.share_fail, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			// Types 16 and 8 both go through WeixinApi after defaults are filled and differ only
			// in the boolean argument.
			case 16: {
				LoggerUtils.logShare(16, biz);
				fillDefaults(shareContent);
				WeixinApi weixinApi = new WeixinApi();
				weixinApi.share(context, shareContent, true,shareActionListener, type);
				break;
			}
			case 8: {
				LoggerUtils.logShare(8, biz);
				fillDefaults(shareContent);
				WeixinApi weixinApi = new WeixinApi();
				weixinApi.share(context, shareContent, false,shareActionListener, type);
				break;
			}
			case 32: {
				LoggerUtils.logShare(32, biz);
				// The URL is copied without defaults, so it may be null. Below API 11 the older
				// text ClipboardManager is used; newer levels use ClipData.
				String url = shareContent.getUrl();
				if (android.os.Build.VERSION.SDK_INT < 11) {
					ClipboardManager clipboardManager = (ClipboardManager) getMicroApplicationContext()
						.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
					clipboardManager.setText(url);
				} else {
					android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) getMicroApplicationContext()
							.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("Copied Text", url);
					clipboardManager.setPrimaryClip(clip);
				}
				// onComplete and the success toast follow unconditionally once the clipboard is
				// set.
				if(shareActionListener != null){
					shareActionListener.onComplete(type);
				}
				Toast.makeText(getMicroApplicationContext().getApplicationContext(),
						R.string.link_copy_success, Toast.LENGTH_SHORT).show();
				break;
			}
			// Contact types put ShareScene, equal to the type, into extraInfo, creating the map
			// when it is absent, and pass the content to the ContactShareListener if one is
			// registered. Without a listener, 1024 and 16384 call ContactApi with 0 as the last
			// argument and 2048 with 1. If ShareService is missing, nothing happens.
			case 1024:
			case 2048:
			case 16384: {
				LoggerUtils.logShare(type, biz);
				ShareService shareService = (ShareService) LauncherApplicationAgent
						.getInstance().getMicroApplicationContext()
						.getExtServiceByInterface(ShareService.class.getName());
				if (shareService != null) {
					ContactShareListener contactShareListener = shareService
							.getContactShareListener();
					if (contactShareListener != null) {
						HashMap<String, Object> extraInfo = shareContent.getExtraInfo();
						if (extraInfo == null) {
							extraInfo = new HashMap<String, Object>();
						}
						extraInfo.put("ShareScene", type);
						shareContent.setExtraInfo(extraInfo);
						contactShareListener.shareMessage(shareContent);
					}else{
						if( type == 1024 || type==16384){
							ContactApi contactApi = new ContactApi();
							contactApi.share(context, shareContent, shareActionListener, type,0);
						}else if( type == 2048 ||type==16384){
							ContactApi contactApi = new ContactApi();
							contactApi.share(context, shareContent, shareActionListener, type,1);
						}
					}
				}
				break;
			}
			/**
			 * 分享到钉钉
			 */
			case 4096: {
				LoggerUtils.logShare(4096, biz);
				fillDefaults(shareContent);
				DingDingApi mDingDingApi = new DingDingApi();
				if (context != null && shareContent != null) {
					try {
						// The helper fields are set before createDDShareApi because the factory
						// call reads the helper's context.
						mDingDingApi.context = context;
						mDingDingApi.shareActionListener = shareActionListener;
						mDingDingApi.shareType = type;
						mDingDingApi.ddShareApi = DDShareApiFactory.createDDShareApi(mDingDingApi.context,
								DingDingApi.appKey, true);
						// A missing app or an unsupported API each shows a toast, reports
						// onException when a listener exists and breaks out of the switch without
						// sending.
						boolean ddAppInstalled = mDingDingApi.ddShareApi.isDDAppInstalled();
						LoggerFactory.getTraceLogger().info(DingDingApi.TAG,
								"ding ding app installed ?= " + ddAppInstalled);
						if (!ddAppInstalled) {
							Toast.makeText(context, R.string.dingding_not_install, Toast.LENGTH_SHORT).show();
							if (mDingDingApi.shareActionListener != null) {
								mDingDingApi.shareActionListener.onException(mDingDingApi.shareType,
										new ShareException(context.getResources().getString(R.string.share_uninstall),
												40501));
							}
							LoggerFactory.getTraceLogger().debug("share", "dingding not install");
							break;
						}
						boolean ddSupportAPI = mDingDingApi.ddShareApi.isDDSupportAPI();
						LoggerFactory.getTraceLogger().info(DingDingApi.TAG,
								"ding ding version supported ?= " + ddSupportAPI);
						if (!ddSupportAPI) {
							Toast.makeText(context, R.string.dingding_not_support_api, Toast.LENGTH_SHORT).show();
							if (mDingDingApi.shareActionListener != null) {
								mDingDingApi.shareActionListener.onException(mDingDingApi.shareType,
										new ShareException());
							}
							LoggerFactory.getTraceLogger().debug("share", "dingding not support");
							break;
						}
						// The content type is matched case-insensitively, and a null or
						// unrecognized type sends nothing. Each branch wraps one message object in
						// a DDMediaMessage and sends it as a SendMessageToDD.Req.
						String contentType = shareContent.getContentType();
						if (contentType == null) {
							LoggerFactory.getTraceLogger().debug("share", "contentType == null");
							break;
						}
						if (contentType.equalsIgnoreCase("text")) {
							String text = shareContent.getContent();
							if (text == null) {
								LoggerFactory.getTraceLogger().debug("share", "text == null");
							} else {
								DDTextMessage textMessage = new DDTextMessage();
								textMessage.mText = text;
								DDMediaMessage mediaMessage = new DDMediaMessage();
								mediaMessage.mMediaObject = textMessage;
								SendMessageToDD.Req req = new SendMessageToDD.Req();
								req.mMediaMessage = mediaMessage;
								mDingDingApi.ddShareApi.sendReq(req);
							}
							LoggerFactory.getTraceLogger().info(DingDingApi.TAG, "share text");
						} else if (contentType.equalsIgnoreCase("url")) {
							String url = shareContent.getUrl();
							if (url == null) {
								LoggerFactory.getTraceLogger().debug("share", "url == null");
							} else {
								DDWebpageMessage webpageMessage = new DDWebpageMessage();
								webpageMessage.mUrl = url;
								DDMediaMessage mediaMessage = new DDMediaMessage();
								mediaMessage.mMediaObject = webpageMessage;
								String title = shareContent.getTitle();
								mediaMessage.mTitle = title == null ? "" : title;
								String text = shareContent.getContent();
								mediaMessage.mContent = text == null ? "" : text;
								// The thumbnail URL takes priority; decoded image bytes are used
								// only when it is null or empty.
								mediaMessage.mThumbUrl = shareContent.getImgUrl();
								if (TextUtils.isEmpty(mediaMessage.mThumbUrl)) {
									byte[] image = shareContent.getImage();
									if (image != null) {
										mediaMessage.setThumbImage(BitmapFactory.decodeByteArray(image, 0,
												image.length));
									}
								}
								SendMessageToDD.Req req = new SendMessageToDD.Req();
								req.mMediaMessage = mediaMessage;
								mDingDingApi.ddShareApi.sendReq(req);
							}
							LoggerFactory.getTraceLogger().info(DingDingApi.TAG, "share url");
						} else if (contentType.equalsIgnoreCase("image_byte")) {
							byte[] image = shareContent.getImage();
							if (image == null) {
								LoggerFactory.getTraceLogger().debug("share", "img == null");
							} else {
								Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
								DDImageMessage imageMessage = new DDImageMessage(bitmap);
								if (bitmap != null) {
									bitmap.recycle();
								}
								DDMediaMessage mediaMessage = new DDMediaMessage();
								mediaMessage.mMediaObject = imageMessage;
								SendMessageToDD.Req req = new SendMessageToDD.Req();
								req.mMediaMessage = mediaMessage;
								mDingDingApi.ddShareApi.sendReq(req);
							}
							LoggerFactory.getTraceLogger().info(DingDingApi.TAG, "share image_byte");
						} else if (contentType.equalsIgnoreCase("image_url")) {
							String imgUrl = shareContent.getImgUrl();
							if (imgUrl == null) {
								LoggerFactory.getTraceLogger().debug("share", "imgUrl == null");
							} else {
								DDImageMessage imageMessage = new DDImageMessage();
								imageMessage.mImageUrl = imgUrl;
								DDMediaMessage mediaMessage = new DDMediaMessage();
								mediaMessage.mMediaObject = imageMessage;
								SendMessageToDD.Req req = new SendMessageToDD.Req();
								req.mMediaMessage = mediaMessage;
								mDingDingApi.ddShareApi.sendReq(req);
							}
							LoggerFactory.getTraceLogger().info(DingDingApi.TAG, "share image_url");
						} else if (contentType.equalsIgnoreCase("image_local")) {
							String localImageUrl = shareContent.getLocalImageUrl();
							if (localImageUrl == null) {
								LoggerFactory.getTraceLogger().debug("share", "path == null");
							} else if (!new File(localImageUrl).exists()) {
								Toast.makeText(mDingDingApi.context, "no pic path = " + localImageUrl,
										Toast.LENGTH_LONG).show();
								LoggerFactory.getTraceLogger().debug("share", "no pic path = " + localImageUrl);
							} else {
								DDImageMessage imageMessage = new DDImageMessage();
								imageMessage.mImagePath = localImageUrl;
								DDMediaMessage mediaMessage = new DDMediaMessage();
								mediaMessage.mMediaObject = imageMessage;
								SendMessageToDD.Req req = new SendMessageToDD.Req();
								req.mMediaMessage = mediaMessage;
								mDingDingApi.ddShareApi.sendReq(req);
							}
							LoggerFactory.getTraceLogger().info(DingDingApi.TAG, "share image_local");
						} else if (contentType.equalsIgnoreCase("contact")) {
							// Unlike the url branch, this one sends even when the URL is null.
							// Title and content default to empty strings, and the thumbnail comes
							// only from the image bytes.
							String url = shareContent.getUrl();
							DDZhiFuBaoMesseage contactMessage = new DDZhiFuBaoMesseage();
							contactMessage.mUrl = url;
							DDMediaMessage mediaMessage = new DDMediaMessage();
							mediaMessage.mMediaObject = contactMessage;
							String title = shareContent.getTitle();
							mediaMessage.mTitle = title == null ? "" : title;
							String text = shareContent.getContent();
							mediaMessage.mContent = text == null ? "" : text;
							byte[] image = shareContent.getImage();
							if (image != null) {
								mediaMessage.setThumbImage(BitmapFactory.decodeByteArray(image, 0, image.length));
							}
							SendMessageToDD.Req req = new SendMessageToDD.Req();
							req.mMediaMessage = mediaMessage;
							mDingDingApi.ddShareApi.sendReq(req);
							LoggerFactory.getTraceLogger().info(DingDingApi.TAG, "share contact");
						}
					} catch (Exception e) {
						// Any exception from the SDK or from decoding is logged and ends this case
						// with no listener callback.
						LoggerFactory.getTraceLogger().error(DingDingApi.TAG, "share fsiled : " + e.toString());
					}
				} else {
					LoggerFactory.getTraceLogger().debug("share", "context == null || shareContent == null");
				}
				break;
			}
			/** 分享到QQ */
			case 512: {
				LoggerUtils.logShare(512, biz);
				fillDefaults(shareContent);
				QQShareApi qqShareApi = new QQShareApi();
				if (context != null && shareContent != null) {
					try {
						qqShareApi.context = context;
						// The Tencent instance is stored in a static field on QQShareApi, so each
						// share replaces the one from the previous call.
						QQShareApi.tencent = Tencent.createInstance(QQShareApi.appId, qqShareApi.context);
						qqShareApi.qqShare = new QQShare(QQShareApi.tencent.a.a_3);
						Bundle params = new Bundle();
						params.putString("appName", ShareConstant.APP_NAME);
						// Here the type is compared case-sensitively. url sends req_type 1 with
						// title, summary, target and image URL. image saves the bytes through
						// QQShareApi.saveShareImage and sends req_type 5 with that path. Any other
						// non-null type still reaches shareToQQ with only appName and cflag.
						if (shareContent.getContentType() == null) {
							LoggerFactory.getTraceLogger().debug("share", "ContentType == null");
							break;
						}
						if (shareContent.getContentType().equals("url")) {
							params.putInt("req_type", 1);
							params.putString("title", shareContent.getTitle());
							params.putString("summary", shareContent.getContent());
							params.putString("targetUrl", shareContent.getUrl());
							params.putString("imageUrl", shareContent.getImgUrl());
							LoggerFactory.getTraceLogger().debug("share", "share url");
						} else if (shareContent.getContentType().equals("image")) {
							params.putInt("req_type", 5);
							params.putString("imageLocalUrl", QQShareApi.saveShareImage(context, shareContent.getImage()));
							LoggerFactory.getTraceLogger().debug("share", "share image");
						}
						params.putInt("cflag", 0);
						// The SDK call is given the current top activity, not the passed context;
						// if that reference is cleared, the case breaks out without sharing.
						Activity topActivity = (Activity) LauncherApplicationAgent.getInstance()
								.getMicroApplicationContext().getTopActivity().get();
						if (topActivity == null) {
							LoggerFactory.getTraceLogger().debug("share", "topContent == null");
							break;
						}
						try {
							// Failures from shareToQQ and from the setup above are both caught as
							// Throwable and only logged.
							qqShareApi.qqShare.shareToQQ(topActivity, params, new QQShareApi.QQShareListener(qqShareApi));
						} catch (Throwable e) {
							LoggerFactory.getTraceLogger().debug("share", e.toString());
						}
					} catch (Throwable e) {
						LoggerFactory.getTraceLogger().debug("share", e.toString());
					}
				} else {
					LoggerFactory.getTraceLogger().debug("share", "context == null || shareContent == null");
				}
				break;
			}
			/**
			 * 分享到QQ空间
			 */
			case 256: {
				LoggerUtils.logShare(256, biz);
				fillDefaults(shareContent);
				QZoneShare mQZoneApi = new QZoneShare();
				// Only the context is checked here; shareContent is already known to be non-null
				// from the early return.
				if (context != null) {
					try {
						mQZoneApi.context = context;
						QZoneShare.tencent = Tencent.createInstance(QZoneShare.appId, mQZoneApi.context);
						mQZoneApi.qzoneShare = new QzoneShare(QZoneShare.tencent.a.a_3);
						Bundle params = new Bundle();
						params.putInt("req_type", 1);
						params.putString("title", shareContent.getTitle());
						params.putString("summary", shareContent.getContent());
						Log.c("share", "6   " + shareContent.getUrl() + "   " + shareContent.getImgUrl() + "   "
								+ shareContent.getLocalImageUrl());
						// fillDefaults has already replaced a null URL, so targetUrl is always set
						// here.
						if (shareContent.getUrl() != null) {
							params.putString("targetUrl", shareContent.getUrl());
						}
						// The image list holds a single entry: the content's image URL when it is
						// non-empty, otherwise a fixed fallback image URL.
						if (shareContent.getImgUrl() != null && !shareContent.getImgUrl().isEmpty()) {
							ArrayList<String> imageUrls = new ArrayList<String>();
							imageUrls.add(shareContent.getImgUrl());
							params.putStringArrayList("imageUrl", imageUrls);
						} else {
							ArrayList<String> imageUrls = new ArrayList<String>();
							imageUrls.add("https://pic.example/i/mobileapp/png/201410/3dIQjERc5F.png");
							params.putStringArrayList("imageUrl", imageUrls);
						}
						Activity topActivity = (Activity) LauncherApplicationAgent.getInstance()
								.getMicroApplicationContext().getTopActivity().get();
						if (topActivity != null) {
							// The share runs on a new background thread with the top activity and
							// params; if the top activity is gone, nothing is sent.
							new Thread(new QZoneShare.QZoneShareTask(mQZoneApi, topActivity, params)).start();
						}
					} catch (Throwable e) {
						// failures of the QQ zone share are ignored
					}
				}
				break;
			}
			// Group shares go straight to the GroupShareListener from ShareService without
			// defaults. A missing service or listener does nothing, and exceptions are logged.
			case 8192:
				try {
					LoggerUtils.logShare(8192, biz);
					ShareService shareService = (ShareService) LauncherApplicationAgent
							.getInstance().getMicroApplicationContext()
							.getExtServiceByInterface(ShareService.class.getName());
					if (shareService != null) {
						GroupShareListener mListener = shareService.getGroupShareListener();
						if (mListener != null) {
							mListener.shareMessage(shareContent);
						}
					}
				} catch (Exception e) {
					LoggerFactory.getTraceLogger().error("share",e);
				}
				
				break;
			// Types 128 and 64 both use LaiwangApi after defaults are filled and differ only in
			// the boolean argument.
			case 128:
				LoggerUtils.logShare(128, biz);
				fillDefaults(shareContent);
				LaiwangApi laiwangApi = new LaiwangApi();
				laiwangApi.share(context, shareContent, true,shareActionListener, type);
				break;
			case 64:
				LoggerUtils.logShare(64, biz);
				fillDefaults(shareContent);
				LaiwangApi lwapp = new LaiwangApi();
				lwapp.share(context, shareContent, false,shareActionListener, type);
				break;
			default:
				break;
		}
		// After dispatch, the app destroys itself whenever getTopActivity returns null.
		if (getTopActivity() == null) {
			destroy(null);
		}
	}
}
