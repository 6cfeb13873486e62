/*
 * Holds order operations shared by screens that pass their own activity, progress dialog and
 * handler. Confirming receipt asks first, while reminding about shipping posts at once. Both go
 * through orderAction, which posts the session and order number, shows the outcome as a toast, and
 * on success sends the caller's reloadEvent so the screen fetches the order again. Sharing maps a
 * channel number to a platform and starts the share SDK, and the listener from shareListener
 * closes the same progress dialog when sharing ends.
 */
package com.gs.toolmall.view.orderlist;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.service.response.RespStatus;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.widgets.MyDialog;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.gs.toolmall.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 订单列表和订单详情共用的订单操作：确认收货、提醒发货、分享
 */
public class OrderActions {
	public OrderActions() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	/**
	 * 确认收货
	 */
	public static void confirmReceive(final Activity activity, final MyProgressDialog pd, final Handler handler, final int reloadEvent, final String sn) {
		// The request starts only from the positive button. The negative button just closes the
		// dialog, so nothing is sent and no progress dialog is shown.
		final MyDialog mDialog = new MyDialog(activity, "确认收货", "确认已收到商品吗？");
		mDialog.show();
		mDialog.positive.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				orderAction(activity, pd, handler, reloadEvent, "https://www.shop.example/app/order/confirmReceive.jhtm", sn, "确认收货成功");
			}
		});
		mDialog.negative.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}

	/**
	 * 提醒发货
	 */
	public static void remindShipping(Activity activity, MyProgressDialog pd, Handler handler, int reloadEvent, String sn) {
		orderAction(activity, pd, handler, reloadEvent, "https://www.shop.example/app/order/remindShipping.jhtm", sn, "已提醒卖家尽快发货");
	}

	/**
	 * 分享订单（下载 App 的链接），渠道：1 微信，2 朋友圈，3 QQ，4 QQ空间；结果交给 listener
	 */
	public static void share(Activity activity, MyProgressDialog pd, int channel, UMShareListener listener) {
		SHARE_MEDIA type;
		// Channels outside 1 to 4 return before the progress dialog is shown, so an unknown
		// channel does nothing. For example, channel 2 selects SHARE_MEDIA.WEIXIN_CIRCLE.
		switch (channel) {
		case 1:
			type = SHARE_MEDIA.WEIXIN;
			break;
		case 2:
			type = SHARE_MEDIA.WEIXIN_CIRCLE;
			break;
		case 3:
			type = SHARE_MEDIA.QQ;
			break;
		case 4:
			type = SHARE_MEDIA.QZONE;
			break;
		default:
			return;
		}
		// This dialog is closed only by the listener, so callers pass one built by shareListener
		// over the same pd, or it stays open.
		pd.show();
		// The shared content is a web link with a fixed title, description and the app drawable as
		// thumbnail; nothing from the order is included.
		UMImage image = new UMImage(activity, R.drawable.toolmall);
		UMWeb web = new UMWeb("http://www.shop.example/wap/download.jhtm?c=a01009");
		web.setTitle("告诉你一个专卖五金工具的APP！品牌多，正品低价！");
		web.setThumb(image);
		web.setDescription("我们支持货到付款、增值税发票、百分百正品保障，小伙伴们快来！");
		new ShareAction(activity).withMedia(web).setPlatform(type).setCallback(listener).share();
	}

	/**
	 * 第三方的分享回调：分享结束时关掉进度框，出错时提示
	 */
	public static UMShareListener shareListener(final Activity activity, final MyProgressDialog pd) {
		// onStart does nothing. Result, error and cancel each dismiss the dialog that share
		// showed, and only an error also shows a toast.
		return new UMShareListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onResult(SHARE_MEDIA platform) {
				pd.dismiss();
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				ToastFactory.showToast(activity, "网络不佳，请稍候再试哦！");
				pd.dismiss();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				pd.dismiss();
			}
		};
	}

	/**
	 * 对一个订单的操作（确认收货、提醒发货），成功后提示，并给页面的 handler 发 reloadEvent 刷新
	 */
	private static void orderAction(final Activity activity, final MyProgressDialog pd, final Handler handler, final int reloadEvent, final String url, String sn, final String okTip) {
		// Shown before the request and dismissed in both callbacks, so every path below must keep
		// its dismiss.
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The session JSON is sent twice, under session and under appSession.
		params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
		params.addBodyParameter("sn", sn);
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(activity));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pd.dismiss();
				ToastFactory.showToast(activity, "网络不佳，请稍候再试哦！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					RespStatus data = JSON.parseObject(arg0.result, RespStatus.class);
					// A succeed value of 1 means success. Any other value shows the server's error
					// text and skips the reload message.
					if (data.getStatus().getSucceed() == 1) {
						ToastFactory.showToast(activity, okTip);
						handler.sendEmptyMessage(reloadEvent);
					} else {
						ToastFactory.showToast(activity, data.getStatus().getError_desc());
					}
				} catch (Exception e) {
					ToastFactory.showToast(activity, "数据错误");
				}
				// Placed after the try block so the dialog closes on success, server error and
				// parse error alike.
				pd.dismiss();
			}
		});
	}
}
