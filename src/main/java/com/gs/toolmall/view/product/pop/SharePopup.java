/*
 * Builds a SharePopup2 from the product's share URL, the handler and the display type, then
 * overwrites the inherited shareEvent with ProductDetailActivity.HANDLER_SHARE_EVENT. product must
 * be non-null, since its share URL is read before anything else.
 */
package com.gs.toolmall.view.product.pop;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Product;
import com.gs.toolmall.view.my.SharePopup2;
import com.gs.toolmall.view.product.ProductDetailActivity;

/**
 * 商品分享弹窗：分享商品的分享链接（SharePopup2），type 0 显示分享渠道，其他值显示二维码；所选渠道发给商品详情页的 handler
 */
public class SharePopup extends SharePopup2 {

	public SharePopup(final Context context, Handler handler, Product product, int type) {
		super(context, handler, product.getShareUrl(), type);
		shareEvent = ProductDetailActivity.HANDLER_SHARE_EVENT;
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}
}
