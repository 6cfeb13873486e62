/*
 * Shows the member's orders filtered by a status tab and an optional keyword, loading them page by
 * page from the order-list endpoint into an XListView. getOrderList posts the current flag,
 * keyword and pagination. On success it posts HANDLER_UPDATE_EVENT to mHandler, which stops the
 * spinners, sets load-more from the reply and calls setOrderList; that method appends rows or,
 * when nothing has been loaded yet, shows a recommendation pager filled by getProductList. Row
 * buttons reach orderHandler. Actions that change an order come back as a reload message or an
 * activity result, and both end in onRefresh. The fields flag, keyword and pagination are shared
 * state that each order request reads, so they must be set before onRefresh is called.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.OrderInfo;
import com.gs.toolmall.model.Pagination;
import com.gs.toolmall.model.Product;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.pay.OnlinePayActivity;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespOrderList;
import com.gs.toolmall.service.response.RespProductList;
import com.gs.toolmall.service.response.RespStatus;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.message.MsgCenterUtil;
import com.gs.toolmall.view.orderlist.adapter.OrderListAdapter;
import com.gs.toolmall.view.orderlist.adapter.OrderList_NoViewResultAdapter;
import com.gs.toolmall.view.orderlist.pop.SharePopup3;
import com.gs.toolmall.view.product.ProductDetailActivity;
import com.gs.toolmall.view.review.MyOrderReviewsActivity;
import com.gs.toolmall.view.review.OrderReviewActivity;
import com.gs.toolmall.widgets.HorizontalListView;
import com.gs.toolmall.widgets.MyDialog;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.gs.toolmall.widgets.XListView.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：按状态（全部/待付款/待发货/待收货/待评价）分页列出订单，可搜索；
 * 订单上的按钮进入支付、取消、确认收货、提醒发货、物流、评价等
 */
public class OrderListActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to decide which returns
	 * trigger a reload.
	 */
	private static final int REQUEST_CANCEL = 1;
	private static final int REQUEST_REVIEW = 2;
	private static final int REQUEST_SEARCH = 3;
	private static final int REQUEST_DETAIL = 4;

	/**
	 * Message codes for mHandler; OrderActions and SharePopup3 receive mHandler together with one
	 * of these codes so they can post back to it.
	 */
	public static final int HANDLER_UPDATE_EVENT = 0;
	public static final int HANDLER_RECOMMEND_EVENT = 1;
	public static final int HANDLER_RELOAD_EVENT = 2;
	public static final int HANDLER_SHARE_EVENT = 3;

	// 订单状态标签，与 "flag" 取值一一对应
	private static final String[] FLAGS = {"all", "await_pay", "await_ship", "shipped", "await_review"};

	private ImageView back, search;
	/**
	 * Indexed in the same order as FLAGS; setTab and onClick pair the two arrays by index, so both
	 * must stay aligned at length 5.
	 */
	private TextView[] tabs = new TextView[5];
	private XListView xlistView;
	private View null_pager;
	private HorizontalListView viewHistList;
	private OrderListAdapter listAdapter;
	private OrderList_NoViewResultAdapter noViewResultAdapter;
	private MyProgressDialog pd;
	private SharePopup3 sharePopup;
	public UMShareListener umShareListener;

	/**
	 * Sent as the "type" parameter; defaults to all and is replaced in onCreate only by a
	 * non-empty "flag" intent extra.
	 */
	private String flag = "all";
	/**
	 * Cleared whenever a different tab is chosen and set only from the search screen's result.
	 */
	private String keyword = "";
	/**
	 * Current page: onRefresh resets it to 1, onLoadMore advances it before the request, and every
	 * failure path steps it back so the same page is requested again next time.
	 */
	private Pagination pagination = new Pagination();
	/**
	 * Assigned in onSuccess before HANDLER_UPDATE_EVENT is posted; the update event and
	 * setOrderList read it afterwards.
	 */
	private RespOrderList response = null;
	private RespProductList respSearchData = null;

	/**
	 * Created while the activity is constructed, so messages run on that thread's looper; the
	 * network callbacks post here instead of updating views directly.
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
				xlistView.setRefreshTime();
				xlistView.stopRefresh();
				xlistView.stopLoadMore();
				// Load-more is enabled only when the reply has a paginated block with more > 0; a
				// missing block or more == 0 disables it.
				if (response.paginated != null && response.paginated.more > 0) {
					xlistView.setPullLoadEnable(true);
				} else {
					xlistView.setPullLoadEnable(false);
				}
				setOrderList();
				break;
			case HANDLER_RECOMMEND_EVENT:
				// Replaces the recommended products rather than appending, so repeated empty first
				// pages do not pile up duplicates.
				noViewResultAdapter.list.clear();
				noViewResultAdapter.list.addAll(respSearchData.getData());
				noViewResultAdapter.notifyDataSetChanged();
				break;
			case HANDLER_RELOAD_EVENT:
				// Posted by OrderActions after confirming receipt or reminding shipping, so the
				// list reloads from page 1.
				onRefresh(0);
				break;
			case HANDLER_SHARE_EVENT:
				// msg.arg1 from the share popup is handed on unchanged to OrderActions.share.
				OrderActions.share(OrderListActivity.this, pd, msg.arg1, umShareListener);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 订单上的按钮（OrderListAdapter 直接调用 handleMessage）：1 支付，2 取消，3 确认收货，4 订单详情，
	 * 5 评价，6 提醒发货，7 查看物流，8 我的评价，9 评论有礼分享
	 */
	private Handler orderHandler = new Handler() {
		{
			if (Boolean.FALSE) {
				Log.v("hackbyte ", ClassVerifier.class.toString());
			}
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				Intent intent = new Intent(OrderListActivity.this, OnlinePayActivity.class);
				// Most codes expect msg.obj to be an OrderInfo, but code 4 expects the order sn as
				// a String; a sender that passes the other type makes the cast throw.
				intent.putExtra("order_info", (OrderInfo) msg.obj);
				startActivity(intent);
				break;
			}
			case 2: {
				Intent intent = new Intent(OrderListActivity.this, OrderCancelReasonPickActivity.class);
				intent.putExtra("sn", ((OrderInfo) msg.obj).getSn());
				// Cancelling goes through a reason picker, and the list reloads only when it
				// returns RESULT_OK.
				startActivityForResult(intent, REQUEST_CANCEL);
				break;
			}
			case 3:
				OrderActions.confirmReceive(OrderListActivity.this, pd, mHandler, HANDLER_RELOAD_EVENT, ((OrderInfo) msg.obj).getSn());
				break;
			case 4: {
				Intent intent = new Intent(OrderListActivity.this, OrderInfoActivity.class);
				intent.putExtra("sn", (String) msg.obj);
				// Opened for a result so that onActivityResult reloads the list on any return from
				// the detail screen.
				startActivityForResult(intent, REQUEST_DETAIL);
				break;
			}
			case 5: {
				// The review screen gets its order through a static field, not the intent, so the
				// field must be assigned before the activity starts.
				OrderReviewActivity.orderInfo = (OrderInfo) msg.obj;
				Intent intent = new Intent(OrderListActivity.this, OrderReviewActivity.class);
				startActivityForResult(intent, REQUEST_REVIEW);
				break;
			}
			case 6:
				OrderActions.remindShipping(OrderListActivity.this, pd, mHandler, HANDLER_RELOAD_EVENT, ((OrderInfo) msg.obj).getSn());
				break;
			case 7: {
				Intent intent = new Intent(OrderListActivity.this, OrderDeliveryActivity.class);
				intent.putExtra("sn", ((OrderInfo) msg.obj).getSn());
				startActivity(intent);
				break;
			}
			case 8: {
				Intent intent = new Intent(OrderListActivity.this, MyOrderReviewsActivity.class);
				intent.putExtra("orderId", ((OrderInfo) msg.obj).getId());
				startActivity(intent);
				break;
			}
			case 9:
				// The popup is created once and reused; the user's choice comes back to mHandler
				// as HANDLER_SHARE_EVENT.
				if (sharePopup == null) {
					sharePopup = new SharePopup3(OrderListActivity.this, mHandler, HANDLER_SHARE_EVENT);
				}
				sharePopup.showAtLocation(xlistView, Gravity.BOTTOM, 0, 0);
				break;
			default:
				break;
			}
		}
	};

	public OrderListActivity() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_list);
		// One progress dialog is shared by list loads and by the OrderActions calls.
		pd = new MyProgressDialog(this, "正在加载");
		umShareListener = OrderActions.shareListener(this, pd);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		search = (ImageView) findViewById(R.id.search);
		search.setOnClickListener(this);
		tabs[0] = (TextView) findViewById(R.id.tab_all);
		tabs[1] = (TextView) findViewById(R.id.tab_await_pay);
		tabs[2] = (TextView) findViewById(R.id.tab_await_ship);
		tabs[3] = (TextView) findViewById(R.id.tab_shipped);
		tabs[4] = (TextView) findViewById(R.id.tab_await_review);
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}

		xlistView = (XListView) findViewById(R.id.order_list);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		// Registers this activity for pull-to-refresh and load-more with id 1; onRefresh and
		// onLoadMore ignore the id.
		xlistView.setXListViewListener(this, 1);
		listAdapter = new OrderListAdapter(this);
		// The adapter calls this handler for row buttons, so it is assigned before the adapter is
		// attached.
		listAdapter.parentHandler = orderHandler;
		xlistView.setAdapter(listAdapter);

		// 没有订单时显示推荐商品
		null_pager = findViewById(R.id.null_pager);
		viewHistList = (HorizontalListView) null_pager.findViewById(R.id.viewHistList);
		noViewResultAdapter = new OrderList_NoViewResultAdapter(this);
		viewHistList.setAdapter(noViewResultAdapter);
		viewHistList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the adapter list directly, so taps act on the list as it was
				// last replaced by the recommend event.
				Product product = noViewResultAdapter.list.get(position);
				Intent intent = new Intent(OrderListActivity.this, ProductDetailActivity.class);
				intent.putExtra("productId", product.getId());
				intent.putExtra("productInfo", product);
				startActivity(intent);
			}
		});

		// Any non-empty value is accepted; one not in FLAGS leaves every tab unselected but is
		// still sent as type.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("flag"))) {
			flag = getIntent().getStringExtra("flag");
		}
		setTab();
		getOrderList();

		// 从消息进入时上报点击数
		long memberId = getIntent().getLongExtra("memberId", 0);
		String msgId = getIntent().getStringExtra("msgId");
		// memberId defaults to 0 when the extra is absent and is then sent as the string "0".
		if (!TextUtils.isEmpty(msgId))
			new MsgCenterUtil().sendMsgHitNum(OrderListActivity.this, memberId + "", msgId);
	}

	private void setTab() {
		// Selects exactly the tab whose FLAGS entry equals flag and deselects the rest.
		for (int i = 0; i < FLAGS.length; i++) {
			tabs[i].setSelected(FLAGS[i].equals(flag));
		}
	}

	/**
	 * 第一页的空结果显示推荐商品，否则追加本页订单
	 */
	public void setOrderList() {
		// The pager appears only when this reply and the accumulated list are both empty, i.e.
		// page 1 returned nothing; an empty page 3 appends nothing and keeps the list visible.
		if (response.data.size() == 0 && listAdapter.list.size() == 0) {
			xlistView.setVisibility(View.GONE);
			null_pager.setVisibility(View.VISIBLE);
			// Every empty first page issues a new recommendation request.
			getProductList();
		} else {
			null_pager.setVisibility(View.GONE);
			xlistView.setVisibility(View.VISIBLE);
			listAdapter.list.addAll(response.data);
			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 方法描述：refresh 下拉刷新
	 */
	@Override
	public void onRefresh(int id) {
		// Old rows are cleared before the request, so the list stays empty until the new page 1
		// arrives.
		listAdapter.list.clear();
		listAdapter.notifyDataSetChanged();
		pagination.setPage(1);
		getOrderList();
	}

	/**
	 * 方法描述：load 加载更多
	 */
	@Override
	public void onLoadMore(int id) {
		// For example, page 2 becomes 3 here; if that request fails, the callbacks set it back to
		// 2.
		pagination.setPage(pagination.getPage() + 1);
		getOrderList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.search:
			Intent intent = new Intent(this, OrderListSearchActivity.class);
			startActivityForResult(intent, REQUEST_SEARCH);
			break;
		default:
			// Tapping the already-selected tab does nothing; switching tabs clears the keyword and
			// reloads from page 1.
			for (int i = 0; i < tabs.length; i++) {
				if (v == tabs[i] && !FLAGS[i].equals(flag)) {
					flag = FLAGS[i];
					keyword = "";
					setTab();
					onRefresh(0);
				}
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the share SDK before the order-specific handling.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		// 详情里可能取消、支付、确认收货或评价了订单，返回时重新加载
		if (requestCode == REQUEST_DETAIL) {
			onRefresh(0);
		}
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CANCEL:
		case REQUEST_REVIEW:
			onRefresh(0);
			break;
		case REQUEST_SEARCH:
			// 按关键字在全部订单中搜索
			keyword = data.getStringExtra("keyword");
			flag = "all";
			setTab();
			onRefresh(0);
			break;
		}
	}

	/**
	 * 订单列表
	 */
	private void getOrderList() {
		// Shown for each request and dismissed in both onFailure and onSuccess.
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		final List<ReqParam> paramList = new ArrayList<ReqParam>();
		// The session goes out twice, as "session" and "appSession"; paramList repeats only type,
		// keyword and pagination, and is used just for the network log.
		params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
		params.addBodyParameter("type", flag);
		params.addBodyParameter("keyword", keyword);
		params.addBodyParameter("pagination", JSON.toJSONString(pagination));
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("type", flag));
		paramList.add(new ReqParam("keyword", keyword));
		paramList.add(new ReqParam("pagination", JSON.toJSONString(pagination)));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/order/list.jhtm",
				params, new RequestCallBack<String>() {
					{
						if (Boolean.FALSE) {
							Log.v("hackbyte ", ClassVerifier.class.toString());
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						pd.dismiss();
						xlistView.stopRefresh();
						xlistView.stopLoadMore();
						// The page is stepped back only above 1, so it never drops below 1.
						if (pagination.getPage() > 1) {
							pagination.setPage(pagination.getPage() - 1);
						}
						ToastFactory.showToast(OrderListActivity.this, "网络不佳，请稍候再试哦！");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							response = JSON.parseObject(arg0.result, RespOrderList.class);
							NetLogsUtil.writeNetLog(OrderListActivity.this, "https://www.shop.example/app/order/list.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(response)));
							// A status of succeed == 1 means success; any other value shows the
							// server's error_desc and rolls the page back.
							if (response.getStatus().getSucceed() == 1) {
								mHandler.sendEmptyMessage(HANDLER_UPDATE_EVENT);
							} else {
								xlistView.stopRefresh();
								xlistView.stopLoadMore();
								if (pagination.getPage() > 1) {
									pagination.setPage(pagination.getPage() - 1);
								}
								ToastFactory.showToast(OrderListActivity.this, response.getStatus().getError_desc());
							}
						} catch (Exception e) {
							xlistView.stopRefresh();
							xlistView.stopLoadMore();
							if (pagination.getPage() > 1) {
								pagination.setPage(pagination.getPage() - 1);
							}
							ToastFactory.showToast(OrderListActivity.this, "数据错误");
						}
						// Reached after the success, error and exception branches alike.
						pd.dismiss();
					}
				});
	}

	/**
	 * 推荐商品
	 */
	private void getProductList() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// This local Pagination shadows the field, so fetching recommendations never changes order
		// paging; it asks for 10 products.
		Pagination pagination = new Pagination();
		pagination.setCount(10);
		params.addBodyParameter("activityId", "-1");
		params.addBodyParameter("brandId", "-1");
		params.addBodyParameter("productCategoryId", "-1");
		params.addBodyParameter("couponId", "-1");
		params.addBodyParameter("promotionId", "-1");
		params.addBodyParameter("tagId", "1");
		params.addBodyParameter("orderType", Product.OrderType.topDesc + "");
		params.addBodyParameter("selectedAttributes", "{}");
		params.addBodyParameter("pagination", JSON.toJSONString(pagination));
		params.addBodyParameter("androidApiVersion", "1.1.2");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/product/list.jhtm", params, new RequestCallBack<String>() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					respSearchData = JSON.parseObject(responseInfo.result, RespProductList.class);
					// A non-success status leaves the pager unchanged and shows no message.
					if (respSearchData.getStatus().getSucceed() == 1) {
						mHandler.sendEmptyMessage(HANDLER_RECOMMEND_EVENT);
					}
				} catch (Exception e) {
					ToastFactory.showToast(OrderListActivity.this, "数据错误");
				}
			}
		});
	}
}
