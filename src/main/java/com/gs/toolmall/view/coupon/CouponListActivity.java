/*
 * Shows a paged list of coupons fetched by POST and lets the user redeem one after confirming in a
 * dialog. getCouponList sends the current pagination with the session; on success it posts
 * HANDLER_GET_LIST_EVENT to messageHandler, whose setData stops the pull indicators, sets
 * load-more from the paginated flag and appends the page to the adapter. The adapter sends a
 * message with what 1 and the coupon id in arg1 back through the same handler, which opens the
 * confirm dialog and then calls couponExchange. The response and pagination fields are shared by
 * the request callbacks and the handler: refresh resets the page to 1 and clears the rows, while
 * load-more advances it.
 */
package com.gs.toolmall.view.coupon;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Pagination;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.model.Status;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespCouponList;
import com.gs.toolmall.service.response.RespMap;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.MapStatus;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.widgets.MyDialog;
import com.gs.toolmall.widgets.XListView.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class CouponListActivity extends BaseActivity implements
		XListView.IXListViewListener {
	/**
	 * Last parsed list response; setData and setCouponCodeList read it, so they must only run
	 * after a successful parse has set it.
	 */
	private RespCouponList response = null;
	/**
	 * Page number sent with every list request; onRefresh sets it to 1, onLoadMore adds one, and a
	 * failed request steps it back.
	 */
	private Pagination pagination = new Pagination();
	private CouponListAdapter listAdapter;
	private XListView xlistView;
	private MyDialog mDialog;
	private static final int HANDLER_GET_LIST_EVENT = 1001;
	private ImageView back;
	private View null_pager;
	/**
	 * Holds the id between the adapter's click message and the dialog's positive button, which
	 * reads it when tapped.
	 */
	private Long exchangeCouponId;

	/**
	 * Handles two message kinds: HANDLER_GET_LIST_EVENT after a successful list load, and what 1
	 * sent by CouponListAdapter when an exchange button is tapped.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_GET_LIST_EVENT) {
				setData();
			} else if (msg.what == 1) {
				// arg1 is an int, so the id arrives as an int and is widened to Long here.
				exchangeCouponId = (long) msg.arg1;
				exchange();
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.couponlist);
		back = (ImageView) findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		null_pager = findViewById(R.id.null_pager);
		xlistView = (XListView) findViewById(R.id.coupon_list);
		xlistView.setPullLoadEnable(true);
		xlistView.setRefreshTime();
		// Registers this activity for pull-to-refresh and load-more; onRefresh and onLoadMore
		// ignore the id passed back.
		xlistView.setXListViewListener(this, 1);
		// Loads the first page as soon as the views exist, using the Pagination's initial page.
		getCouponList();
	}

	private void setData() {
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		// A positive more flag means the server has further pages. With more 0 the load-more
		// footer is disabled, so onLoadMore cannot ask past the last page.
		if (response.paginated.more > 0) {
			xlistView.setPullLoadEnable(true);
		} else {
			xlistView.setPullLoadEnable(false);
		}
		setCouponCodeList();
	}

	/**
	 * 设置优惠券列表
	 */
	public void setCouponCodeList() {
		// Shows the list when either this page or the rows already held are non-empty, so an empty
		// later page keeps earlier rows. Example: page 3 returns 0 items with 20 rows loaded; the
		// list stays visible and addAll adds nothing. The empty placeholder only appears when both
		// are empty.
		if (response.data.size() != 0 || (listAdapter != null && listAdapter.list.size() != 0)) {
			xlistView.setVisibility(View.VISIBLE);
			null_pager.setVisibility(View.GONE);
			// The adapter is created on the first non-empty result, and its handler is wired here
			// so exchange taps reach messageHandler.
			if (listAdapter == null) {
				listAdapter = new CouponListAdapter(this);
				xlistView.setAdapter(listAdapter);
				listAdapter.parentHandler = messageHandler;
			}
			// Appends rather than replaces; onRefresh clears the rows first so a reloaded page 1
			// is not duplicated.
			listAdapter.list.addAll(response.getData());
			listAdapter.notifyDataSetChanged();
		} else {
			null_pager.setVisibility(View.VISIBLE);
			xlistView.setVisibility(View.GONE);
		}
	}
	
	private void exchange() {
		// A new dialog is built on each call; the positive button uses exchangeCouponId as it
		// stands at click time.
		mDialog = new MyDialog(this, null, "确认兑换该优惠券?");
		mDialog.show();
		mDialog.positive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				couponExchange(exchangeCouponId);
				return;
			}
		});

		mDialog.negative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				return;
			}
		});
	}

	@Override
	public void onRefresh(int id) {
		// Clears before the request so the appended results start from empty. The adapter is still
		// null if no non-empty page has loaded yet.
		if (listAdapter != null) {
			listAdapter.list.clear();
			listAdapter.notifyDataSetChanged();
		}
		pagination.setPage(1);
		getCouponList();
	}

	@Override
	public void onLoadMore(int id) {
		// Incremented before the request is sent; both failure paths decrement it again.
		pagination.setPage(pagination.getPage() + 1);
		getCouponList();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 获得优惠券列表
	 */
	private void getCouponList() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		final String url = "https://www.store.example/app/couponcode/couponlist.jhtm";

		final List<ReqParam> paramList = new ArrayList<ReqParam>();
		// The session JSON is sent twice, as session and as appSession.
		params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
		params.addBodyParameter("pagination", JSON.toJSONString(pagination));
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion",
				AppSettingUtil.getAppVersion(CouponListActivity.this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));

		// paramList repeats some body parameters only for the network log written on success; it
		// is not sent.
		paramList.add(new ReqParam("session", JSON.toJSONString(Session.getInstance())));
		paramList.add(new ReqParam("pagination", JSON.toJSONString(pagination)));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String s) {
						xlistView.stopRefresh();
						xlistView.stopLoadMore();
						// Rolls back the load-more increment so the next attempt asks for the same
						// page. Example: a failed request for page 3 sets it to 2, and the next
						// load-more requests 3 again. Page 1 is never lowered.
						if (pagination.getPage() > 1) {
							pagination.setPage(pagination.getPage() - 1);
						}
						ToastFactory.showToast(CouponListActivity.this, "网络不佳，请稍候再试哦！");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg) {
						try {
							// Any exception in this block, including a missing status or data
							// field, ends in the generic data-error toast.
							response = JSON.parseObject(arg.result,
									RespCouponList.class);

                            NetLogsUtil.writeNetLog(
                                    CouponListActivity.this,
                                    url,
                                    JsonUtil.format(JSON
                                            .toJSONString(paramList)),
                                    JsonUtil.format(JSON
                                            .toJSONString(response)));

							// When succeed is not 1, nothing is posted; the refresh indicators
							// are stopped and the server's error text is shown.
							if (response.getStatus().getSucceed() == 1) {
								// The list update is delivered through messageHandler, where
								// setData runs.
								messageHandler
										.sendEmptyMessage(HANDLER_GET_LIST_EVENT);
							} else {
								xlistView.stopRefresh();
								xlistView.stopLoadMore();
								if (pagination.getPage() > 1) {
									pagination.setPage(pagination.getPage() - 1);
								}
								// A toast appears only when the server sent a non-empty error
								// description.
								if (response.getStatus().getError_desc().length() > 0) {
									ToastFactory.showToast(CouponListActivity.this, response.getStatus().getError_desc());
								}
							}

						} catch (Exception e) {
							ToastFactory.showToast(CouponListActivity.this, "数据错误");
						}
					}
				});
	}

	/**
	 * 优惠券兑换
	 * 
	 * @param couponId
	 */
	private void couponExchange(Long couponId) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		final String url = "https://www.store.example/app/couponcode/exchange.jhtm";
		final List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
		// The id is concatenated into the body as text.
		params.addBodyParameter("couponId", "" + couponId);
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion",
				AppSettingUtil.getAppVersion(CouponListActivity.this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));

		paramList.add(new ReqParam("session", JSON.toJSONString(Session.getInstance())));
		paramList.add(new ReqParam("couponId", "" + couponId));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String s) {
						ToastFactory.showToast(CouponListActivity.this, "网络不佳，请稍候再试哦！");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg) {
						try {
							// The exchange reply is parsed as a generic map and its status
							// extracted by MapStatus.
							RespMap respNavi = JSON.parseObject(arg.result,
									RespMap.class);
							Status resp = MapStatus.getStatus(respNavi);

                            NetLogsUtil.writeNetLog(
                                    CouponListActivity.this,
                                    url,
                                    JsonUtil.format(JSON
                                            .toJSONString(paramList)),
                                    JsonUtil.format(JSON.toJSONString(resp)));

							// Success shows a toast only; the displayed list is left as it is.
							if (resp.getSucceed() == 1) {
								ToastFactory.showToast(CouponListActivity.this, "优惠券兑换成功");
							} else if (resp.getError_desc().length() > 0) {
								ToastFactory.showToast(CouponListActivity.this, resp.getError_desc());
							}
						} catch (Exception e) {
							ToastFactory.showToast(CouponListActivity.this, "数据错误");
						}
					}
				});
	}
}
