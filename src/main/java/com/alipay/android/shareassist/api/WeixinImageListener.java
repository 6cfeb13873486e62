/*
 * Receives the result of loading a share image by URL and then calls WeixinApi.sendToWeixin. A
 * failed load still sends, and because the content then has no image, the default icon is used; a
 * cancelled load sends nothing.
 */
package com.alipay.android.shareassist.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.framework.service.common.ImageLoaderListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.ByteArrayOutputStream;

final class WeixinImageListener implements ImageLoaderListener {
	final Context context;
	final IWXAPI api;
	final ShareContent content;
	final boolean toTimeline;
	final WeixinApi weixinApi;
	
	WeixinImageListener(WeixinApi weixinApi, ShareContent content, Context context, IWXAPI api, boolean toTimeline) {
		this.weixinApi = weixinApi;
		this.content = content;
		this.context = context;
		this.api = api;
		this.toTimeline = toTimeline;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public final void onCancelled(String url) {
	}

	@Override
	public final void onFailed(String url, int result, String message) {
		WeixinApi.sendToWeixin(context, api, content, toTimeline);
	}

	@Override
	public final void onPostLoad(String url, Bitmap bitmap) {
		if(bitmap != null){
        	int options = 100;
            // This is the uncompressed size: a 1080x1920 bitmap with 4320 bytes per row gives
            // 8,294,400, which is over 2 MB, so it is skipped.
            int size =  bitmap.getRowBytes() * bitmap.getHeight();
            // bitmaps of 2 MB or more are skipped; the compressed image is used only when below 32 KB
            if (size < 2 * 1024 * 1024) {
                // A bitmap over 256 KB, such as 400x400 at 4 bytes per pixel (640,000), is
                // compressed at quality 33 instead of 100.
                if(size > 256 * 1024) {
                    options = 33;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                byte[] data = baos.toByteArray();
                Log.c("WeixinApi", "size=" + data.length / 1024);
                // When the JPEG is too large, the content keeps no image, so sendToWeixin uses the
                // default icon instead.
                if(data.length < 32 * 1024) {
                    content.setImage(baos.toByteArray());
                }
            }
        }
        WeixinApi.sendToWeixin(context, api, content, toTimeline);
	}

	@Override
	public final void onPreLoad(String url) {
	}

	@Override
	public final void onProgressUpdate(String url, double progress) {
	}
}
