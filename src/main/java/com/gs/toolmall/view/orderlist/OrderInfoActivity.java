/*
 * Shows one order, named by the sn extra, and runs the actions that order allows. Requests post
 * through xUtils. A successful load stores the response and sends HANDLER_UPDATE_EVENT, which
 * fills the views and shows only the buttons the order enables; actions that change the order send
 * HANDLER_RELOAD_EVENT to load it again. Refunds are a chain of messages: a refund tap in the item
 * list checks that item, the returned reasons fill a popup, and the picked reason opens a dialog
 * that loops through photo uploads until the user submits. One progress dialog, pd, is shared by
 * all of these steps.
 */
package com.gs.toolmall.view.orderlist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.config.ProtocolConst;
import com.gs.toolmall.model.OrderInfo;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.pay.OnlinePayActivity;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespOrderInfo;
import com.gs.toolmall.service.response.RespOrderRefund;
import com.gs.toolmall.service.response.RespStatus;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.CameraUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.message.MsgCenterUtil;
import com.gs.toolmall.view.orderlist.adapter.OrderInfoItemsAdapter;
import com.gs.toolmall.view.orderlist.pop.OrderRefusePopup;
import com.gs.toolmall.view.orderlist.pop.PacketPopup;
import com.gs.toolmall.view.orderlist.pop.SharePopup3;
import com.gs.toolmall.view.review.MyOrderReviewsActivity;
import com.gs.toolmall.view.review.OrderReviewActivity;
import com.gs.toolmall.widgets.CamerPopup;
import com.gs.toolmall.widgets.MyDialog;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情：按订单号（"sn"）显示订单状态、商品、金额，以及支付、取消、确认收货、提醒发货、物流、评价、退款等操作
 */
public class OrderInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes for startActivityForResult. onActivityResult reloads on cancel and review
	 * results, and uploads a photo on camera and gallery results.
	 */
	private static final int REQUEST_CANCEL = 1;
	private static final int REQUEST_REVIEW = 2;
	private static final int REQUEST_CAMERA = 3;
	private static final int REQUEST_GALLERY = 4;

	/**
	 * Message codes for mHandler. They are also handed to OrderActions, the adapter and the
	 * popups, which send them back here.
	 */
	public static final int HANDLER_UPDATE_EVENT = 0;
	public static final int HANDLER_RELOAD_EVENT = 2;
	public static final int HANDLER_SHARE_EVENT = 3;
	public static final int HANDLER_REFUND_APPLY = 4;
	public static final int HANDLER_REFUND_REASON = 5;
	public static final int HANDLER_PACKET_EVENT = 6;
	public static final int HANDLER_CAMER_POPUP = 7;
	// OrderInfoItemsAdapter 的退款按钮
	public static final int HANDLER_REFUND_ITEM = 2000;

	private ImageView back;
	private TextView order_status, order_sn, order_shop, shipping_method, order_memo;
	private TextView product_amount, freight, coupon_discount, amount_payable, total_quantity;
	private TextView btn_pay, btn_cancelOrder, btn_confirmReceive, btn_express, btn_review, btn_remindshipping, btn_myreview, btn_share;
	private View ll_all_items;
	private ListView lv_items;
	private OrderInfoItemsAdapter itemsAdapter;
	private MyProgressDialog pd;
	private SharePopup3 sharePopup;
	/**
	 * Built in onCreate from OrderActions.shareListener so that share outcomes close pd.
	 */
	public UMShareListener umShareListener;
	private CamerPopup camerPopup;

	private String sn;
	/**
	 * Null until the first successful load reaches setOrderInfo; the click handlers for items,
	 * pay, review and my reviews read it.
	 */
	private OrderInfo orderInfo;
	/**
	 * Last parsed order response; the request callback writes it and setOrderInfo reads it when
	 * HANDLER_UPDATE_EVENT arrives.
	 */
	private RespOrderInfo response;
	// 退款：当前申请退款的订单商品、可选的退款原因、选中的原因和已上传的凭证照片
	private long refundItemId;
	/**
	 * Replaced by the server's list on each refund check; the popup's chosen index in arg1 indexes
	 * into it.
	 */
	private List<String> refundReasons = new ArrayList<String>();
	private String refundReason;
	/**
	 * Cleared when a new refund starts so photos from an earlier item are not sent with the new
	 * one; each upload appends the returned URL.
	 */
	private List<String> refundImages = new ArrayList<String>();

	/**
	 * Created while the activity is constructed on the main thread, so network callbacks reach the
	 * views through it.
	 */
	private Handler mHandler = new Handler() {
		{
			if (Boolean.FALSE) {
				Log.v("hackbyte ", ClassVerifier.class.toString());
			}
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_UPDATE_EVENT:
				setOrderInfo();
				break;
			case HANDLER_RELOAD_EVENT:
				getOrderInfo();
				break;
			case HANDLER_SHARE_EVENT:
				// arg1 carries the channel chosen in the share popup, numbered 1 to 4 as
				// OrderActions.share maps them.
				OrderActions.share(OrderInfoActivity.this, pd, msg.arg1, umShareListener);
				break;
			case HANDLER_PACKET_EVENT:
				// 领红包：分享订单
				showSharePopup();
				break;
			case HANDLER_REFUND_ITEM:
				// The item adapter sends the order item id in the message bundle under the key id.
				refundItemId = msg.getData().getLong("id");
				refundImages.clear();
				refundCheckApply();
				break;
			case HANDLER_REFUND_APPLY:
				// The popup replies with HANDLER_REFUND_REASON, and the chosen position arrives in
				// arg1.
				OrderRefusePopup popup = new OrderRefusePopup(OrderInfoActivity.this, mHandler, HANDLER_REFUND_REASON, "退款原因", refundReasons, 0);
				popup.showAtLocation(lv_items, Gravity.BOTTOM, 0, 0);
				break;
			case HANDLER_REFUND_REASON:
				// The index refers to the list the popup was built from, so refundReasons must not
				// change while the popup is open.
				refundReason = refundReasons.get(msg.arg1);
				askRefundImage();
				break;
			case HANDLER_CAMER_POPUP:
				// 退款凭证：拍照或从相册选择
				camerPopup.dismiss();
				// Any obj other than the string camer goes to the gallery.
				if ("camer".equals(msg.obj)) {
					// The photo is written under ProtocolConst.FILEPATH with a fixed name;
					// onActivityResult resolves the result path under the same directory.
					CameraUtil.takePhoto(OrderInfoActivity.this, ProtocolConst.FILEPATH + "/", "refund-camera.jpg", REQUEST_CAMERA);
				} else {
					CameraUtil.doPickPhotoFromGallery(OrderInfoActivity.this, REQUEST_GALLERY);
				}
				break;
			default:
				break;
			}
		}
	};

	public OrderInfoActivity() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_info);
		// One progress dialog serves the load, every order action and sharing.
		pd = new MyProgressDialog(this, "正在加载");
		umShareListener = OrderActions.shareListener(this, pd);
		// sn stays fixed for the activity's life; every request and the cancel and delivery
		// screens use it.
		sn = getIntent().getStringExtra("sn");

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		order_status = (TextView) findViewById(R.id.order_status);
		order_sn = (TextView) findViewById(R.id.order_sn);
		order_shop = (TextView) findViewById(R.id.order_shop);
		shipping_method = (TextView) findViewById(R.id.shipping_method);
		order_memo = (TextView) findViewById(R.id.order_memo);
		product_amount = (TextView) findViewById(R.id.product_amount);
		freight = (TextView) findViewById(R.id.freight);
		coupon_discount = (TextView) findViewById(R.id.coupon_discount);
		amount_payable = (TextView) findViewById(R.id.amount_payable);
		total_quantity = (TextView) findViewById(R.id.total_quantity);
		ll_all_items = findViewById(R.id.ll_all_items);
		ll_all_items.setOnClickListener(this);
		lv_items = (ListView) findViewById(R.id.lv_items);
		// The adapter gets mHandler so its refund buttons can send HANDLER_REFUND_ITEM here; it is
		// attached to the list only once an order is loaded.
		itemsAdapter = new OrderInfoItemsAdapter(this, mHandler);

		btn_pay = (TextView) findViewById(R.id.btn_pay);
		btn_cancelOrder = (TextView) findViewById(R.id.btn_cancelOrder);
		btn_confirmReceive = (TextView) findViewById(R.id.btn_confirmReceive);
		btn_express = (TextView) findViewById(R.id.btn_express);
		btn_review = (TextView) findViewById(R.id.btn_review);
		btn_remindshipping = (TextView) findViewById(R.id.btn_remindshipping);
		btn_myreview = (TextView) findViewById(R.id.btn_myreview);
		btn_share = (TextView) findViewById(R.id.btn_share);
		// All action buttons route to onClick, which switches on the view id.
		TextView[] buttons = {btn_pay, btn_cancelOrder, btn_confirmReceive, btn_express, btn_review, btn_remindshipping, btn_myreview, btn_share};
		for (TextView button : buttons) {
			button.setOnClickListener(this);
		}

		// Loading starts at creation, and the views stay empty until the update message arrives.
		getOrderInfo();

		// 从消息进入时上报点击数
		long memberId = getIntent().getLongExtra("memberId", 0);
		String msgId = getIntent().getStringExtra("msgId");
		// memberId defaults to 0 when absent; the hit is reported only when msgId is present.
		if (!TextUtils.isEmpty(msgId))
			new MsgCenterUtil().sendMsgHitNum(OrderInfoActivity.this, memberId + "", msgId);
	}

	private void setOrderInfo() {
		// Needs response from a successful load; only the HANDLER_UPDATE_EVENT case calls this
		// method.
		orderInfo = response.getData();
		order_status.setText(orderInfo.getOrderStatusName());
		order_sn.setText("订单编号：" + orderInfo.getSn());
		// A null shop name or shipping method shows as empty text.
		order_shop.setText(orderInfo.getShopName() == null ? "" : orderInfo.getShopName() + "");
		shipping_method.setText(orderInfo.getShippingMethod() == null ? "" : orderInfo.getShippingMethod().getName());
		order_memo.setText(orderInfo.getMemo());
		product_amount.setText(AppSettingUtil.currency(orderInfo.getAmount()));
		freight.setText("+" + AppSettingUtil.currency(orderInfo.getFreight()));
		coupon_discount.setText("-" + AppSettingUtil.currency(orderInfo.getCouponDiscount()));
		amount_payable.setText(AppSettingUtil.currency(orderInfo.getAmountPayable()));
		total_quantity.setText("共" + orderInfo.getQuantity() + "件");

		// The adapter reads the order from its field, so the field is set before setAdapter.
		// Setting the adapter again redraws the list after each reload.
		itemsAdapter.orderInfo = orderInfo;
		lv_items.setAdapter(itemsAdapter);

		// Each action button is visible only when the order's matching flag allows it, so every
		// reload re-evaluates the buttons after an action.
		btn_pay.setVisibility(orderInfo.isPayEnable() ? View.VISIBLE : View.GONE);
		btn_cancelOrder.setVisibility(orderInfo.isCancelEnable() ? View.VISIBLE : View.GONE);
		btn_confirmReceive.setVisibility(orderInfo.isConfirmReceiveEnable() ? View.VISIBLE : View.GONE);
		btn_express.setVisibility(orderInfo.isExpressViewEnable() ? View.VISIBLE : View.GONE);
		btn_review.setVisibility(orderInfo.isReviewEnable() ? View.VISIBLE : View.GONE);
		btn_remindshipping.setVisibility(orderInfo.isRemindShippingEnable() ? View.VISIBLE : View.GONE);
		btn_myreview.setVisibility(orderInfo.isMyReviewsEnable() ? View.VISIBLE : View.GONE);
		// 晒单分享按钮按初始化参数 showOrderShare 显示；评价后弹出红包
		boolean share = orderInfo.isShowShareBtn() && AppSettingUtil.getShowOrderShare();
		btn_share.setVisibility(share ? View.VISIBLE : View.GONE);
		// The packet popup shows once: the flag is cleared before showing, so later reloads skip
		// it until a successful review sets the flag again in onActivityResult.
		if (share && AppSettingUtil.getShowPacketPop()) {
			AppSettingUtil.setShowPacketPop(false);
			PacketPopup packetPopup = new PacketPopup(this, mHandler, HANDLER_PACKET_EVENT);
			packetPopup.showAtLocation(lv_items, Gravity.CENTER, 0, 0);
		}
	}

	private void showSharePopup() {
		// Built on first use and reused for later taps and packet events.
		if (sharePopup == null) {
			sharePopup = new SharePopup3(this, mHandler, HANDLER_SHARE_EVENT);
		}
		sharePopup.showAtLocation(lv_items, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ll_all_items: {
			// 商品清单
			Intent intent = new Intent(this, OrderItemsActivity.class);
			// The items travel as a JSON string, with the total quantity as a separate extra.
			intent.putExtra("orderItems", JSON.toJSONString(orderInfo.getAppOrderItems()));
			intent.putExtra("totalQuantities", orderInfo.getQuantity());
			startActivity(intent);
			break;
		}
		case R.id.btn_pay: {
			Intent intent = new Intent(this, OnlinePayActivity.class);
			// The whole order goes into the intent, so OrderInfo must be Serializable or
			// Parcelable for this putExtra overload.
			intent.putExtra("order_info", orderInfo);
			startActivity(intent);
			break;
		}
		case R.id.btn_cancelOrder: {
			Intent intent = new Intent(this, OrderCancelReasonPickActivity.class);
			intent.putExtra("sn", sn);
			// Started for a result so that a confirmed cancel, returned as RESULT_OK, reloads the
			// order.
			startActivityForResult(intent, REQUEST_CANCEL);
			break;
		}
		case R.id.btn_confirmReceive:
			// Both actions reload through HANDLER_RELOAD_EVENT once the server reports success.
			OrderActions.confirmReceive(this, pd, mHandler, HANDLER_RELOAD_EVENT, sn);
			break;
		case R.id.btn_remindshipping:
			OrderActions.remindShipping(this, pd, mHandler, HANDLER_RELOAD_EVENT, sn);
			break;
		case R.id.btn_express: {
			Intent intent = new Intent(this, OrderDeliveryActivity.class);
			intent.putExtra("sn", sn);
			startActivity(intent);
			break;
		}
		case R.id.btn_review: {
			// The review screen takes the order through its static field rather than the intent.
			OrderReviewActivity.orderInfo = orderInfo;
			Intent intent = new Intent(this, OrderReviewActivity.class);
			startActivityForResult(intent, REQUEST_REVIEW);
			break;
		}
		case R.id.btn_myreview: {
			Intent intent = new Intent(this, MyOrderReviewsActivity.class);
			intent.putExtra("orderId", orderInfo.getId());
			startActivity(intent);
			break;
		}
		case R.id.btn_share:
			showSharePopup();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share SDK gets every result whatever the request code; the checks below then handle
		// this activity's own codes.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		// Only a successful cancel or review reloads. A review also arms the packet popup that the
		// next setOrderInfo shows.
		if (resultCode == RESULT_OK && (requestCode == REQUEST_CANCEL || requestCode == REQUEST_REVIEW)) {
			if (requestCode == REQUEST_REVIEW) {
				// 评价有礼：评价成功后可分享订单领红包
				AppSettingUtil.setShowPacketPop(true);
			}
			getOrderInfo();
		}
		if (resultCode == RESULT_OK && (requestCode == REQUEST_CAMERA || requestCode == REQUEST_GALLERY)) {
			String path = CameraUtil.getResultPhotoPath(this, data, ProtocolConst.FILEPATH);
			// With a null path nothing is uploaded and the refund dialog is not reopened.
			if (path != null) {
				uploadRefundImage(path);
			}
		}
	}

	/**
	 * 订单详情
	 */
	private void getOrderInfo() {
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// paramList holds only the sn, for the network log; it is not sent.
		final List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
		params.addBodyParameter("sn", sn);
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("sn", sn));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/order/view.jhtm",
				params, new RequestCallBack<String>() {
					{
						if (Boolean.FALSE) {
							Log.v("hackbyte ", ClassVerifier.class.toString());
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						pd.dismiss();
						ToastFactory.showToast(OrderInfoActivity.this, "网络不佳，请稍候再试哦！");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							response = JSON.parseObject(arg0.result, RespOrderInfo.class);
							NetLogsUtil.writeNetLog(OrderInfoActivity.this, "https://www.shop.example/app/order/view.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(response)));
							// The views are filled through the handler message; on a server error
							// the previously shown order stays.
							if (response.getStatus().getSucceed() == 1) {
								mHandler.sendEmptyMessage(HANDLER_UPDATE_EVENT);
							} else {
								ToastFactory.showToast(OrderInfoActivity.this, response.getStatus().getError_desc());
							}
						} catch (Exception e) {
							ToastFactory.showToast(OrderInfoActivity.this, "数据错误");
						}
						// Dismissed after all branches, including the parse error.
						pd.dismiss();
					}
				});
	}

	/**
	 * 退款申请：先检查订单商品能否退款，可以时取得退款原因供选择
	 */
	private void refundCheckApply() {
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
		params.addBodyParameter("sn", sn);
		// orderItemId is the id taken from the item adapter's refund message.
		params.addBodyParameter("orderItemId", refundItemId + "");
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/orderrefund/checkapply.jhtm", params, new RequestCallBack<String>() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pd.dismiss();
				ToastFactory.showToast(OrderInfoActivity.this, "网络不佳，请稍候再试哦！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					RespOrderRefund data = JSON.parseObject(arg0.result, RespOrderRefund.class);
					if (data.getStatus().getSucceed() == 1) {
						refundReasons.clear();
						// Reasons from this response replace the old list before the popup is
						// built from it.
						refundReasons.addAll(data.getData().getReasons());
						mHandler.sendEmptyMessage(HANDLER_REFUND_APPLY);
					} else {
						ToastFactory.showToast(OrderInfoActivity.this, data.getStatus().getError_desc());
					}
				} catch (Exception e) {
					ToastFactory.showToast(OrderInfoActivity.this, "数据错误");
				}
				pd.dismiss();
			}
		});
	}

	/**
	 * 退款凭证：选好原因后可上传商品照片（可多张），或直接提交申请
	 */
	private void askRefundImage() {
		// The text counts uploaded photos, for example after two uploads it says 2 photos were
		// uploaded and asks whether to continue.
		final MyDialog mDialog = new MyDialog(this, "退款凭证", refundImages.isEmpty() ? "上传商品照片作为退款凭证？" : "已上传" + refundImages.size() + "张照片，继续上传？");
		mDialog.positive.setText("上传照片");
		mDialog.negative.setText("提交申请");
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
				if (camerPopup == null) {
					camerPopup = new CamerPopup(OrderInfoActivity.this, mHandler, HANDLER_CAMER_POPUP);
				}
				// The popup is reused; its choice comes back as HANDLER_CAMER_POPUP with camer or
				// another value in obj.
				camerPopup.showAsDropDown(lv_items);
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
				// Submits the reason picked earlier with whatever URLs refundImages holds,
				// possibly none.
				refundSubmit(refundReason);
			}
		});
	}

	/**
	 * 上传一张退款凭证照片，记下服务器返回的图片地址
	 */
	private void uploadRefundImage(String path) {
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
		// A File value makes xUtils send the request as multipart, with the photo under the part
		// name file.
		params.addBodyParameter("file", new File(path));
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/orderrefund/uploadImage.jhtm", params, new RequestCallBack<String>() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pd.dismiss();
				ToastFactory.showToast(OrderInfoActivity.this, "网络不佳，请稍候再试哦！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					RespOrderRefund data = JSON.parseObject(arg0.result, RespOrderRefund.class);
					if (data.getStatus().getSucceed() == 1) {
						// Each successful upload appends the returned URL and reopens the dialog
						// with the new count, which is how further photos are added.
						refundImages.add(data.getData().getUrl());
						askRefundImage();
					} else {
						ToastFactory.showToast(OrderInfoActivity.this, data.getStatus().getError_desc());
					}
				} catch (Exception e) {
					ToastFactory.showToast(OrderInfoActivity.this, "数据错误");
				}
				pd.dismiss();
			}
		});
	}

	/**
	 * 提交退款申请
	 */
	private void refundSubmit(String reason) {
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
		params.addBodyParameter("sn", sn);
		params.addBodyParameter("orderItemId", refundItemId + "");
		params.addBodyParameter("reason", reason);
		// Image URLs go as one JSON array string, which is an empty array when no photo was
		// uploaded.
		params.addBodyParameter("images", JSON.toJSONString(refundImages));
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/orderrefund/submit.jhtm", params, new RequestCallBack<String>() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pd.dismiss();
				ToastFactory.showToast(OrderInfoActivity.this, "网络不佳，请稍候再试哦！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					RespStatus data = JSON.parseObject(arg0.result, RespStatus.class);
					if (data.getStatus().getSucceed() == 1) {
						ToastFactory.showToast(OrderInfoActivity.this, "退款申请已提交");
						// A successful submit reloads the order so the screen shows the server's
						// updated state.
						mHandler.sendEmptyMessage(HANDLER_RELOAD_EVENT);
					} else {
						ToastFactory.showToast(OrderInfoActivity.this, data.getStatus().getError_desc());
					}
				} catch (Exception e) {
					ToastFactory.showToast(OrderInfoActivity.this, "数据错误");
				}
				pd.dismiss();
			}
		});
	}
}
