/*
 * Runs the checkout screen. It keeps the server's latest RespOrderBuild together with the user's
 * own choices: address, payment way, invoice, and per-order shipping, coupon and memo. Each change
 * sends all of these back through orderCalc. List rows and popups report changes as mHandler
 * messages, and child activities report them as activity results. Both update the choice fields
 * and usually recalculate. Each build or recalculation result is stored in orderBuild and drawn by
 * setOrderBuild through HANDLER_UPDATE_EVENT. getSettleJson turns the choices into the request
 * body for both orderCalc and orderCreate. A successful create leaves for online payment or for
 * the order detail page, depending on paymentWay.
 */
package com.gs.toolmall.view.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Address;
import com.gs.toolmall.model.CouponCode;
import com.gs.toolmall.model.OrderInfo;
import com.gs.toolmall.model.OrderItem;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.model.ShippingMethod;
import com.gs.toolmall.pay.OnlinePayActivity;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespOrderBuild;
import com.gs.toolmall.service.response.RespOrderInfo;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.address.AddressListActivity;
import com.gs.toolmall.view.address.NewAddressActivity;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.order.adapter.OrderSettleItemsAdapter;
import com.gs.toolmall.view.order.pop.CouponCodePopup;
import com.gs.toolmall.view.order.pop.PaymentPopup;
import com.gs.toolmall.view.order.pop.ShippingPopup;
import com.gs.toolmall.view.orderlist.OrderInfoActivity;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单结算：收货地址、各商家的商品/配送方式/优惠券/留言、支付方式、发票，修改后重新计算，提交订单后去支付
 * 收到 "orderBuild"（RespOrderBuild，没有时按购物车重新生成）和 "orderShowNumber"（能否修改数量）
 */
public class OrderSettleActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes that onActivityResult uses to tell the address list, new-address and invoice
	 * pages apart.
	 */
	private static final int REQUEST_ADDRESS = 1;
	private static final int REQUEST_NEW_ADDRESS = 2;
	private static final int REQUEST_INVOICE = 3;

	/**
	 * HANDLER_UPDATE_EVENT redraws from orderBuild; HANDLER_CREATE_OK carries the created
	 * OrderInfo and leaves the screen.
	 */
	public static final int HANDLER_UPDATE_EVENT = 0;
	public static final int HANDLER_CREATE_OK = 10;
	// OrderSettleItemsAdapter 发来的消息
	private static final int HANDLER_ITEM_SHIPPING = 1;
	private static final int HANDLER_ITEM_COUPON = 2;
	private static final int HANDLER_ITEM_MEMO = 7;
	private static final int HANDLER_ITEM_QUANTITY = 104;
	/**
	 * HANDLER_ITEM_QUANTITY only recalculates, while HANDLER_ITEM_NUMBER carries the item position
	 * in arg1 and the new quantity in arg2 and sets it before recalculating.
	 */
	private static final int HANDLER_ITEM_NUMBER = 188;
	// 弹窗确认
	private static final int HANDLER_SHIPPING_CHOSEN = 301;
	private static final int HANDLER_COUPON_CHOSEN = 302;
	/**
	 * arg1 of this message becomes paymentWay.
	 */
	private static final int HANDLER_PAYMENT_CHOSEN = 105;

	private ImageView back;
	private ListView lv_orders;
	private LinearLayout ll_address;
	private TextView tv_consignee, tv_mobile, tv_address, tv_no_address;
	private LinearLayout ll_payment, ll_invoice;
	private TextView tv_payment, tv_invoice, tv_amount_payable, btn_submit;
	private OrderSettleItemsAdapter adapter;
	private MyProgressDialog pd;

	/**
	 * Null until buildOrder succeeds when no build came with the intent; each later build or
	 * recalculation result replaces it whole.
	 */
	private RespOrderBuild orderBuild;
	private boolean orderShowNumber;
	/**
	 * Set from the intent's build, from a server result that has one, or from the address list;
	 * while it is null, submitting is refused.
	 */
	private Address receiver;
	// 0 在线支付，1 货到付款
	private int paymentWay = 0;
	// 发票，空表示不开发票
	private JSONObject invoice = null;
	// 每个订单（商家）选择的配送方式、优惠券、留言，按订单序号
	private Map<Integer, Long> shippingIds = new HashMap<Integer, Long>();
	private Map<Integer, Long> couponCodeIds = new HashMap<Integer, Long>();
	private Map<Integer, String> memos = new HashMap<Integer, String>();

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
				setOrderBuild();
				break;
			case HANDLER_ITEM_SHIPPING: {
				// One shipping list, taken from the top level of orderBuild, is offered for every
				// order.
				List<ShippingMethod> methods = orderBuild.getShippingMethods();
				if (methods == null || methods.size() == 0) {
					ToastFactory.showToast(OrderSettleActivity.this, getResources().getString(R.string.no_mode_of_distribution));
					break;
				}
				// 选中的订单序号放在 selectIndex，确认时原样带回
				ShippingPopup popup = new ShippingPopup(OrderSettleActivity.this, mHandler, methods, msg.arg1);
				popup.showAtLocation(lv_orders, Gravity.BOTTOM, 0, 0);
				break;
			}
			case HANDLER_ITEM_COUPON: {
				// arg1 is the position of the order whose coupon row was tapped.
				OrderInfo order = getOrders().get(msg.arg1);
				List<CouponCode> codes = order.getValidCouponCodes();
				int selectIndex = -1;
				// The loop does not stop at a match, so selectIndex ends as the last valid code
				// with the applied id, or -1 when no coupon is applied or it is not in the valid
				// list.
				if (order.getCouponCode() != null) {
					for (int i = 0; i < codes.size(); i++) {
						if (codes.get(i).getId().equals(order.getCouponCode().getId())) {
							selectIndex = i;
						}
					}
				}
				CouponCodePopup popup = new CouponCodePopup(OrderSettleActivity.this, mHandler, codes, msg.arg1, selectIndex);
				popup.showAtLocation(lv_orders, Gravity.BOTTOM, 0, 0);
				break;
			}
			case HANDLER_ITEM_MEMO:
				// A memo is only remembered, with no recalculation; it goes out with the next
				// orderCalc or orderCreate.
				memos.put(msg.arg1, (String) msg.obj);
				break;
			case HANDLER_ITEM_QUANTITY:
				// 数量已在商品上改好，重新计算
				orderCalc();
				break;
			case HANDLER_ITEM_NUMBER:
				adapter.orderItems.get(msg.arg1).setQuantity(msg.arg2);
				orderCalc();
				break;
			case HANDLER_SHIPPING_CHOSEN:
				// arg1 indexes the shared shipping list and arg2 is the order position, e.g. arg1
				// 2, arg2 0 stores the third method's id for the first order.
				shippingIds.put(msg.arg2, orderBuild.getShippingMethods().get(msg.arg1).getId());
				orderCalc();
				break;
			case HANDLER_COUPON_CHOSEN:
				// The chosen coupon id comes in the Bundle under "cid", keyed by the order
				// position in arg1.
				couponCodeIds.put(msg.arg1, msg.getData().getLong("cid"));
				orderCalc();
				break;
			case HANDLER_PAYMENT_CHOSEN:
				paymentWay = msg.arg1;
				// The label updates before the request, so it shows the new choice even if
				// recalculation fails.
				setPayment();
				orderCalc();
				break;
			case HANDLER_CREATE_OK: {
				OrderInfo created = (OrderInfo) msg.obj;
				// paymentWay 0 passes the whole created order to online payment; any other value
				// opens the order detail page by its sn.
				if (paymentWay == 0) {
					Intent intent = new Intent(OrderSettleActivity.this, OnlinePayActivity.class);
					intent.putExtra("order_info", created);
					startActivity(intent);
				} else {
					Intent intent = new Intent(OrderSettleActivity.this, OrderInfoActivity.class);
					intent.putExtra("sn", created.getSn());
					startActivity(intent);
				}
				// The checkout screen closes, so going back does not return to an order that was
				// already placed.
				finish();
				break;
			}
			default:
				break;
			}
		}
	};

	public OrderSettleActivity() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_settle);
		pd = new MyProgressDialog(this, "正在加载");
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		lv_orders = (ListView) findViewById(R.id.lv_orders);
		tv_amount_payable = (TextView) findViewById(R.id.tv_amount_payable);
		btn_submit = (TextView) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);

		View header = LayoutInflater.from(this).inflate(R.layout.order_settle_header, null);
		ll_address = (LinearLayout) header.findViewById(R.id.ll_address);
		ll_address.setOnClickListener(this);
		tv_consignee = (TextView) header.findViewById(R.id.tv_consignee);
		tv_mobile = (TextView) header.findViewById(R.id.tv_mobile);
		tv_address = (TextView) header.findViewById(R.id.tv_address);
		tv_no_address = (TextView) header.findViewById(R.id.tv_no_address);
		// The header and footer are added before setAdapter, which older Android versions require
		// for ListView header and footer views.
		lv_orders.addHeaderView(header);

		View footer = LayoutInflater.from(this).inflate(R.layout.order_settle_footer, null);
		ll_payment = (LinearLayout) footer.findViewById(R.id.ll_payment);
		ll_payment.setOnClickListener(this);
		tv_payment = (TextView) footer.findViewById(R.id.tv_payment);
		ll_invoice = (LinearLayout) footer.findViewById(R.id.ll_invoice);
		ll_invoice.setOnClickListener(this);
		tv_invoice = (TextView) footer.findViewById(R.id.tv_invoice);
		lv_orders.addFooterView(footer);

		adapter = new OrderSettleItemsAdapter(this);
		// The adapter reports row events through this handler, using the HANDLER_ITEM_* codes.
		adapter.msgHandler = mHandler;
		orderShowNumber = getIntent().getBooleanExtra("orderShowNumber", false);
		adapter.showChangeNum = orderShowNumber;
		lv_orders.setAdapter(adapter);

		orderBuild = (RespOrderBuild) getIntent().getSerializableExtra("orderBuild");
		if (orderBuild == null) {
			// 新增地址后回到结算：按购物车重新生成订单
			buildOrder();
		} else {
			// The receiver is taken from the passed build before the first draw.
			receiver = orderBuild.getReceiver();
			setOrderBuild();
		}
	}

	private List<OrderInfo> getOrders() {
		// Never returns null, so callers can iterate without checks; with no build, or a build
		// without orders, it is empty.
		return orderBuild == null || orderBuild.getAppOrderInfos() == null ? new ArrayList<OrderInfo>() : orderBuild.getAppOrderInfos();
	}

	/**
	 * 显示服务器算好的订单
	 */
	private void setOrderBuild() {
		// When a result has no receiver, the address already chosen is kept rather than cleared.
		if (orderBuild.getReceiver() != null) {
			receiver = orderBuild.getReceiver();
		}
		setAddress();
		setPayment();
		setInvoice();
		List<OrderInfo> orders = getOrders();
		// Advance data is read only from the first order and only when present; otherwise whatever
		// the adapter already holds is left as is.
		if (orders.size() > 0 && orders.get(0).getOrderAdvance() != null) {
			adapter.setAdvance(orders.get(0).getOrderAdvance(), orders.get(0).getAdvanceProduct());
		}
		adapter.setList(orders);
		adapter.notifyDataSetChanged();
		tv_amount_payable.setText(AppSettingUtil.currency(orderBuild.getAmountPayable()));
	}

	private void setAddress() {
		if (receiver == null) {
			tv_no_address.setVisibility(View.VISIBLE);
			tv_consignee.setText("");
			tv_mobile.setText("");
			tv_address.setText("");
		} else {
			tv_no_address.setVisibility(View.GONE);
			tv_consignee.setText(receiver.consignee);
			// When the mobile is empty, the landline number is shown instead.
			tv_mobile.setText(TextUtils.isEmpty(receiver.mobile) ? receiver.tel : receiver.mobile);
			tv_address.setText(receiver.areaName + receiver.address);
		}
	}

	private void setPayment() {
		tv_payment.setText(paymentWay == 0 ? "在线支付" : "货到付款");
	}

	private void setInvoice() {
		// A null invoice or an empty type shows 不开发票; "VAT" shows the company name; any other type
		// shows the invoice title.
		if (invoice == null || TextUtils.isEmpty(invoice.getString("invoiceType"))) {
			tv_invoice.setText("不开发票");
		} else if ("VAT".equals(invoice.getString("invoiceType"))) {
			tv_invoice.setText("增值税发票 " + invoice.getString("invoiceCompanyName"));
		} else {
			tv_invoice.setText("普通发票 " + invoice.getString("invoiceTitle"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ll_address:
			// Without an address the new-address page opens; otherwise the address list opens with
			// the current id passed along.
			if (receiver == null) {
				Intent intent = new Intent(this, NewAddressActivity.class);
				intent.putExtra("flag", 1);
				startActivityForResult(intent, REQUEST_NEW_ADDRESS);
			} else {
				Intent intent = new Intent(this, AddressListActivity.class);
				intent.putExtra("flag", 1);
				intent.putExtra("address_id", receiver.getId());
				startActivityForResult(intent, REQUEST_ADDRESS);
			}
			break;
		case R.id.ll_payment: {
			// The payment popup waits for a build, because it needs the build's supportOffline
			// flag.
			if (orderBuild == null) {
				break;
			}
			PaymentPopup popup = new PaymentPopup(this, mHandler, paymentWay, orderBuild.getSupportOffline());
			popup.showAtLocation(lv_orders, Gravity.BOTTOM, 0, 0);
			break;
		}
		case R.id.ll_invoice: {
			Intent intent = new Intent(this, InvoiceActivity.class);
			if (invoice != null) {
				// An existing invoice is passed as JSON, so the invoice page can start from it.
				intent.putExtra("invoice", invoice.toJSONString());
			}
			startActivityForResult(intent, REQUEST_INVOICE);
			break;
		}
		case R.id.btn_submit:
			if (receiver == null) {
				ToastFactory.showToast(this, getResources().getString(R.string.non_address));
			} else {
				orderCreate();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pages and results without data change nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
		case REQUEST_ADDRESS:
			// The address list returns the chosen address as a JSON string.
			receiver = JSON.parseObject(data.getStringExtra("address"), Address.class);
			setAddress();
			orderCalc();
			break;
		case REQUEST_NEW_ADDRESS:
			// 新地址成为默认地址，重新计算时由服务器带回
			orderCalc();
			break;
		case REQUEST_INVOICE:
			// Each result replaces the whole invoice and renames extras to invoice keys, e.g.
			// "companyName" becomes "invoiceCompanyName". No recalculation follows; the invoice
			// goes out with the next orderCalc or orderCreate.
			invoice = new JSONObject();
			invoice.put("invoiceType", data.getStringExtra("invoiceType"));
			invoice.put("regType", data.getStringExtra("regType"));
			invoice.put("invoiceTitle", data.getStringExtra("invoiceTitle"));
			invoice.put("invoiceTaxNo", data.getStringExtra("invoiceTaxNo"));
			invoice.put("invoiceCompanyName", data.getStringExtra("companyName"));
			invoice.put("invoiceCompanyPhone", data.getStringExtra("companyPhone"));
			invoice.put("invoiceCompanyAddress", data.getStringExtra("companyAddress"));
			invoice.put("invoiceBankName", data.getStringExtra("bankName"));
			invoice.put("invoiceBankAccountNo", data.getStringExtra("bankAccountNo"));
			setInvoice();
			break;
		}
	}

	/**
	 * 当前的结算选择：收货地址、支付方式、发票，以及每个订单的商品数量、配送方式、优惠券、留言
	 */
	private String getSettleJson() {
		JSONObject json = new JSONObject();
		// receiverId is null when no address is chosen.
		json.put("receiverId", receiver == null ? null : receiver.getId());
		json.put("paymentMethod", paymentWay == 0 ? "online" : "offline");
		json.put("invoice", invoice);
		JSONArray orders = new JSONArray();
		List<OrderInfo> orderList = getOrders();
		for (int i = 0; i < orderList.size(); i++) {
			OrderInfo orderInfo = orderList.get(i);
			JSONObject order = new JSONObject();
			order.put("merchantId", orderInfo.getMerchantId());
			// Orders are matched to the choice maps by their position i in getOrders().
			order.put("shippingMethodId", shippingIds.get(i));
			order.put("couponCodeId", couponCodeIds.get(i));
			// A memo the user typed wins; otherwise the memo from the last server result is sent
			// back unchanged.
			order.put("memo", memos.containsKey(i) ? memos.get(i) : orderInfo.getMemo());
			JSONArray items = new JSONArray();
			// Each item sends its product id and the quantity currently set on it.
			for (OrderItem orderItem : orderInfo.getAppOrderItems()) {
				JSONObject item = new JSONObject();
				item.put("productId", orderItem.getAppProduct().getId());
				item.put("quantity", orderItem.getQuantity());
				items.add(item);
			}
			order.put("items", items);
			orders.add(order);
		}
		json.put("orders", orders);
		return json.toJSONString();
	}

	/**
	 * 按购物车中选中的商品生成订单
	 */
	private void buildOrder() {
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Unlike orderCalc, this request sends the session JSON under "json" and fixes useBalance
		// to "false".
		params.addBodyParameter("json", JSON.toJSONString(Session.getInstance()));
		params.addBodyParameter("useBalance", "false");
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		// An empty json string is given to the callback, so the network log records an empty
		// "json" parameter for builds.
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/order/build2.jhtm", params, new OrderBuildCallBack("https://www.shop.example/app/order/build2.jhtm", ""));
	}

	/**
	 * 修改结算选择后重新计算
	 */
	private void orderCalc() {
		pd.show();
		// The choices are captured once, and the same string goes both into the request and into
		// the callback's log entry.
		String json = getSettleJson();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
		params.addBodyParameter("json", json);
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/order/calculate2.jhtm", params, new OrderBuildCallBack("https://www.shop.example/app/order/calculate2.jhtm", json));
	}

	/**
	 * 生成订单和重新计算的返回都是 RespOrderBuild
	 */
	private class OrderBuildCallBack extends RequestCallBack<String> {
		/**
		 * url and paramList are used only for the network log entry written on success.
		 */
		private String url;
		private List<ReqParam> paramList = new ArrayList<ReqParam>();

		OrderBuildCallBack(String url, String json) {
			this.url = url;
			paramList.add(new ReqParam("json", json));
			if (Boolean.FALSE) {
				Log.v("hackbyte ", ClassVerifier.class.toString());
			}
		}

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			pd.dismiss();
			ToastFactory.showToast(OrderSettleActivity.this, "网络不佳，请稍候再试哦！");
		}

		@Override
		public void onSuccess(ResponseInfo<String> arg0) {
			try {
				RespOrderBuild data = JSON.parseObject(arg0.result, RespOrderBuild.class);
				// The log is written before the status check, so answers with failed status are
				// logged too.
				NetLogsUtil.writeNetLog(OrderSettleActivity.this, url, JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(data)));
				if (data.getStatus().getSucceed() == 1) {
					orderBuild = data;
					// The new build is drawn through mHandler rather than directly.
					mHandler.sendEmptyMessage(HANDLER_UPDATE_EVENT);
				} else {
					ToastFactory.showToast(OrderSettleActivity.this, data.getStatus().getError_desc());
				}
			} catch (Exception e) {
				ToastFactory.showToast(OrderSettleActivity.this, "数据错误");
			}
			// Runs after every success, error or exception path, so the dialog closes once a
			// response arrives.
			pd.dismiss();
		}
	}

	/**
	 * 提交订单
	 */
	private void orderCreate() {
		pd.show();
		// The body is built by the same getSettleJson that orderCalc uses.
		final String json = getSettleJson();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Kept only for the network log entry written on success.
		final List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
		params.addBodyParameter("json", json);
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("json", json));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/order/create2.jhtm", params, new RequestCallBack<String>() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pd.dismiss();
				ToastFactory.showToast(OrderSettleActivity.this, "网络不佳，请稍候再试哦！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					RespOrderInfo data = JSON.parseObject(arg0.result, RespOrderInfo.class);
					NetLogsUtil.writeNetLog(OrderSettleActivity.this, "https://www.shop.example/app/order/create2.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(data)));
					if (data.getStatus().getSucceed() == 1) {
						Message msg = mHandler.obtainMessage(HANDLER_CREATE_OK);
						// The created OrderInfo goes to HANDLER_CREATE_OK, which picks the next
						// screen by paymentWay.
						msg.obj = data.getData();
						mHandler.sendMessage(msg);
					} else {
						ToastFactory.showToast(OrderSettleActivity.this, data.getStatus().getError_desc());
					}
				} catch (Exception e) {
					ToastFactory.showToast(OrderSettleActivity.this, "数据错误");
				}
				pd.dismiss();
			}
		});
	}
}
