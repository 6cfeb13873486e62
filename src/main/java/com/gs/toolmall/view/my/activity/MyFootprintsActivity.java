/*
 * Shows the member's paged history of viewed products in a RecyclerView inside a pull-to-refresh
 * layout, loading each page from the server by POST. Network callbacks fill footprintList and send
 * messages to mHandler, which switches between the list, empty and network-failure views and
 * appends later pages. Pulling down reloads from page one through getFootprintList. Pushing up
 * increments the shared pagination page and calls getFootprintListMore, which steps it back when
 * the load fails. Add-to-cart requests arrive as handler messages, and their result is stored in
 * Session, CartData and the userInfo preferences, while onResume and onPause time the visit and
 * log it through TraceUtil.
 */
package com.gs.toolmall.view.my.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.CartData;
import com.gs.toolmall.model.Pagination;
import com.gs.toolmall.model.Product;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.model.TracePage;
import com.gs.toolmall.service.request.ReqCartItem;
import com.gs.toolmall.service.response.RespCart;
import com.gs.toolmall.service.response.RespFootprint;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.util.TraceUtil;
import com.gs.toolmall.view.main.MainActivity;
import com.gs.toolmall.view.message.MsgCenterUtil;
import com.gs.toolmall.view.my.adapter.FootprintLinearRecyclerAdapter;
import com.gs.toolmall.view.product.ProductDetailActivity;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.gs.toolmall.widgets.SuperSwipeRefreshLayout.SuperSwipeRefreshLayout;
import com.gs.toolmall.widgets.ThreeDotPopup;
import com.gs.toolmall.widgets.common.FullyLinearLayoutManager;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the list click callback so that a tapped row opens the product detail screen through
 * onItemClick.
 */
public class MyFootprintsActivity extends BaseActivity implements OnRecyclerViewItemClickListener{

	/**
	 * What-codes handled by mHandler. The adapter and ThreeDotPopup are both given mHandler, so
	 * any message they send is decoded by these values.
	 */
	public static final int HANDLER_UPDATE_EVENT = 0;
	public static final int HANDLER_ADD_CART = 1;
	public static final int HANDLER_GET_MORE = 2;
	public static final int HANDLER_NET_FAIL = 3;
	
	private LinearLayout back;
	private TextView title;
	private LinearLayout option;
	private LinearLayout empty;
	private RecyclerView recycler_view;
	private LinearLayout ll_normal;
	private LinearLayout ll_net_fail;
	private TextView text_net_fail;
	private MyProgressDialog pd ;
	
	/**
	 * The same list instance is handed to each new adapter. A reload clears and refills it, and a
	 * later page is appended to it, so the adapter always reads it in place.
	 */
	private List<Product> footprintList = new ArrayList<Product>();
	private FootprintLinearRecyclerAdapter adapter;	
	/**
	 * Shared page counter. getFootprintList resets it to 1, onLoadMore raises it before
	 * requesting, and failures lower it again. For example, with page 1 shown a push sends page 2,
	 * and if that fails the counter returns to 1, so the next push asks for page 2 again.
	 */
	private Pagination pagination = new Pagination();
	private RespFootprint firstData;
	/**
	 * Holds the last parsed next-page response. HANDLER_GET_MORE reads its data, so it is assigned
	 * before that message is sent.
	 */
	private RespFootprint moreData;
	private Long productId;	
	
	
	private SuperSwipeRefreshLayout swipeRefreshLayout;
	private ProgressBar progressBar;
	private TextView textView;
	private ImageView imageView;
	private ProgressBar footerProgressBar;
	private ImageView footerImageView;
	private TextView footerTextView;
	
	private ThreeDotPopup threeDotPopup;
	
	/**
	 * View changes that follow a request go through messages here rather than being made in the
	 * request callbacks.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_UPDATE_EVENT:
				ll_normal.setVisibility(View.VISIBLE);
				ll_net_fail.setVisibility(View.GONE);
				// A new adapter is built on every reload, so the whole list is redrawn. The click
				// listener has to be set again on each new adapter, because the previous one is
				// discarded.
				if(footprintList.size()>0){
					swipeRefreshLayout.setVisibility(View.VISIBLE);
	    			empty.setVisibility(View.GONE);
					
	    			adapter = new FootprintLinearRecyclerAdapter(MyFootprintsActivity.this,footprintList,mHandler);
					recycler_view.setAdapter(adapter);			
					adapter.setOnItemClickListener(MyFootprintsActivity.this);
	    		}else{
	    			swipeRefreshLayout.setVisibility(View.GONE);
	    			empty.setVisibility(View.VISIBLE);
	    		}				
				break;
			case HANDLER_ADD_CART:
				
				Bundle bundle = msg.getData();
	     		
	     		// If the message carries no productId, 0 is used and sent as the product to add.
	     		productId = bundle.getLong("productId", 0);
	     		addCart(productId, 1);
				break;
			case HANDLER_GET_MORE:
				// Appends the page in arrival order with no check for rows already present. The
				// adapter then only needs a change notification, unlike a reload.
				footprintList.addAll(moreData.getData());
				adapter.notifyDataSetChanged();
				break;
			case HANDLER_NET_FAIL:
				// Swaps the whole content area for the failure view; tapping its text retries the
				// first-page load.
				ll_normal.setVisibility(View.GONE);
				ll_net_fail.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_footprints);
		//back button
		back = (LinearLayout)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				backAction();
			}
		});
		
		title = (TextView)findViewById(R.id.title);
		option = (LinearLayout)findViewById(R.id.option);
		option.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				optionAction();
			}
		});
		
		empty = (LinearLayout)findViewById(R.id.empty);
		
		recycler_view = (RecyclerView)findViewById(R.id.recycler_view);
		
		ll_normal = (LinearLayout) findViewById(R.id.ll_normal);
		ll_net_fail = (LinearLayout) findViewById(R.id.ll_net_fail);
		text_net_fail = (TextView) findViewById(R.id.text_net_fail);
		text_net_fail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When offline, no request is made; only a loading dialog is shown, and it times
				// out after 500 ms.
				if(!AppSettingUtil.isNetworkConnected(MyFootprintsActivity.this)){
					new MyProgressDialog(MyFootprintsActivity.this,"正在加载").showTimeout(500);
				}else{
					getFootprintList();
				}
			}
		});
		
		title.setText("足迹");
		pd = new MyProgressDialog(MyFootprintsActivity.this,"正在加载");
		initSwipeLayout();
		FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
		linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
		recycler_view.setLayoutManager(linearLayoutManager);
		
		// The first page is requested as soon as the views and layout manager are ready, because
		// the handler and callbacks touch these views.
		getFootprintList();
		
		//消息中心
		long memberId = getIntent().getLongExtra("memberId", 0);
		String msgId = getIntent().getStringExtra("msgId");

		if (!TextUtils.isEmpty(msgId)) {
			MsgCenterUtil util = new MsgCenterUtil();
			util.sendMsgHitNum(MyFootprintsActivity.this, memberId + "", msgId);
		}
	}
	
	private long traceStartTime;
	@Override
	protected void onResume() {
		super.onResume();
		// Start of the visible period; onPause pairs it with the current time to log one page
		// visit per resume/pause cycle.
		traceStartTime = System.currentTimeMillis();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TracePage tracePage = new TracePage();
		tracePage.setPagename("足迹");
		tracePage.setType("14");
		tracePage.setStart_time(traceStartTime+"");
		tracePage.setEnd_time(System.currentTimeMillis()+"");
		TraceUtil util = new TraceUtil();
		util.logPage(this, tracePage);
	}
	
	private void initSwipeLayout() {
    	swipeRefreshLayout = (SuperSwipeRefreshLayout)findViewById(R.id.swipe_refresh);
    	swipeRefreshLayout.setHeaderView(createHeaderView());
    	swipeRefreshLayout.setFooterView(createFooterView());
    	swipeRefreshLayout.setTargetScrollWithLayout(true);
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
			@Override
			public void onRefresh() {
				// The reload runs at the same time as the header spinner. The spinner is hidden
				// after a fixed 2 seconds, whether or not the request has finished.
				getFootprintList();
				
				imageView.setVisibility(View.GONE);
	            progressBar.setVisibility(View.VISIBLE);

	            //刷新2秒后隐藏刷新控件
	            new Handler().postDelayed(new Runnable() {
	                @Override
	                public void run() {
	                    swipeRefreshLayout.setRefreshing(false);
	                    progressBar.setVisibility(View.GONE);

	                }
	            }, 2000);
			}
			@Override
			public void onPullDistance(int distance) {
				// pull distance
			}

			@Override
			public void onPullEnable(boolean enable) {
				// 下拉释放之后将要刷新
				imageView.setVisibility(View.VISIBLE);
	            // The header arrow turns 180 degrees once releasing the pull would trigger a
	            // refresh.
	            imageView.setRotation(enable ? 180 : 0);
			}
		});
        swipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
			@Override
			public void onLoadMore() {
			
				// The page number is raised before the request, because getFootprintListMore
				// serializes pagination as it stands.
				pagination.setPage(pagination.getPage() + 1);
				getFootprintListMore();
				
				footerTextView.setText("正在加载...");

	            footerImageView.setVisibility(View.GONE);
	            footerProgressBar.setVisibility(View.VISIBLE);
	            
	            //加载2秒后隐藏加载控件
	            new Handler().postDelayed(new Runnable() {
	                @Override
	                public void run() {
	                    footerImageView.setVisibility(View.VISIBLE);
	                    footerProgressBar.setVisibility(View.GONE);
	                    // Like the header, the footer spinner ends after a fixed 2 seconds rather
	                    // than when the page arrives.
	                    swipeRefreshLayout.setLoadMore(false);
	                }
	            }, 2000);
			}
			
			@Override
			public void onPushEnable(boolean enable) {
				 //上拉将要加载更多数据
				footerTextView.setText(enable ? "松开加载" : "上拉加载");

	            footerImageView.setVisibility(View.VISIBLE);
	            // The footer arrow rotation is the inverse of the header's: 0 when release will
	            // load and 180 otherwise.
	            footerImageView.setRotation(enable ? 0 : 180);
			}
			
			@Override
			public void onPushDistance(int distance) {
				//加载距离
			}
		});

    }
	
	private View createFooterView() {
        View footerView = LayoutInflater.from(swipeRefreshLayout.getContext())
                .inflate(R.layout.layout_footer, null);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_pb_view);
        footerImageView = (ImageView) footerView.findViewById(R.id.footer_image_view);
        footerTextView = (TextView) footerView.findViewById(R.id.footer_text_view);
        footerProgressBar.setVisibility(View.GONE);
        footerImageView.setVisibility(View.VISIBLE);
        footerImageView.setImageResource(R.drawable.down_arrow);
        footerTextView.setText("上拉加载更多...");
        return footerView;
    }

    private View createHeaderView() {
        View headerView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_head, null);
        progressBar = (ProgressBar) headerView.findViewById(R.id.pb_view);
        textView = (TextView) headerView.findViewById(R.id.text_view);
        imageView = (ImageView) headerView.findViewById(R.id.image_view);
        imageView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        return headerView;
    }
	
	//back button action
	public void backAction(){
		this.finish();
	}
		
	public void optionAction(){
		//show popup
		if(threeDotPopup==null){
			threeDotPopup = new ThreeDotPopup(this, mHandler);			
		}
		threeDotPopup.showAsDropDown(option);
	}
	
	//获取足迹列表
	private void getFootprintList(){
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
       
		RequestParams requestParams = new RequestParams();
		String session = JSON.toJSONString(Session.getInstance());
		requestParams.addBodyParameter("session",session);
		// Resetting to 1 makes a refresh always start from the first page, even after several
		// load-more steps have raised the counter.
		pagination.setPage(1);
		String pagi = JSON.toJSONString(pagination);
		requestParams.addBodyParameter("pagination",pagi);
		
		requestParams.addBodyParameter("androidApiVersion", "1.1.1");
		requestParams.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		// The session singleton is serialized a second time under another parameter name, with the
		// same content as the session field.
		requestParams.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		
		httpUtils.send(HttpRequest.HttpMethod.POST,
        		"https://shop.example/app/member/productviewhist_page.jhtm",
			    requestParams,
			    new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						pd.dismiss();
						// A network failure on the first page hides the list entirely. A failure
						// on a later page only shows a toast.
						mHandler.sendEmptyMessage(MyFootprintsActivity.HANDLER_NET_FAIL);
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							firstData = JSON.parseObject(arg0.result, RespFootprint.class);
							if(firstData.getStatus().getSucceed()==1){//操作成功
								
								// Re-enables push-to-load in case an earlier last page turned it
								// off. It is then turned off again at once if the server reports
								// no more pages (more <= 0).
								swipeRefreshLayout.resetLoadMore();
								if(firstData.getPaginated().getMore() <= 0) swipeRefreshLayout.stopLoadMore();
								//清空原数据源，这样重新刷新后，数据就不会混乱或者重复了。
								footprintList.clear();
								footprintList.addAll(firstData.getData());
								mHandler.sendEmptyMessage(HANDLER_UPDATE_EVENT);
							}else{
								ToastFactory.showToast(MyFootprintsActivity.this, firstData.getStatus().getError_desc());	
							}
						}catch(Exception ex){
							// A parse error or a missing status field ends up here. The dialog is
							// still dismissed below, because that call is outside the try.
							ToastFactory.showToast(MyFootprintsActivity.this, "数据错误");
						}
						pd.dismiss();
					}
		});
		
	}
	
	//获取下一页足迹列表
		private void getFootprintListMore(){
			HttpUtils httpUtils = new HttpUtils();
	       
			RequestParams requestParams = new RequestParams();
			String session = JSON.toJSONString(Session.getInstance());
			requestParams.addBodyParameter("session",session);
			
			// No reset here; this sends the page number that onLoadMore has already raised.
			String pagi = JSON.toJSONString(pagination);
			requestParams.addBodyParameter("pagination",pagi);
			
			requestParams.addBodyParameter("androidApiVersion", "1.1.1");
			requestParams.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
			requestParams.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
			
			httpUtils.send(HttpRequest.HttpMethod.POST,
	        		"https://shop.example/app/member/productviewhist_page.jhtm",
				    requestParams,
				    new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// A failed page load keeps the rows already shown, steps the page
							// counter back and shows a toast.
							pagination.setPage(pagination.getPage() - 1);
							ToastFactory.showToast(MyFootprintsActivity.this, "网络不佳，请稍候再试哦！");
						}
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							try {
								moreData = JSON.parseObject(arg0.result, RespFootprint.class);
								if(moreData.getStatus().getSucceed()==1){//操作成功
									// When the server reports no further pages, push-to-load is
									// turned off until the next full reload calls resetLoadMore.
									if(moreData.getPaginated().getMore() <= 0) swipeRefreshLayout.stopLoadMore();
									
									mHandler.sendEmptyMessage(HANDLER_GET_MORE);
								}else{
									// A server-reported failure rolls the page back in the same
									// way as a network failure, so the same page is requested next
									// time.
									pagination.setPage(pagination.getPage() - 1);
									ToastFactory.showToast(MyFootprintsActivity.this, moreData.getStatus().getError_desc());
								}
							}catch(Exception ex){
								ToastFactory.showToast(MyFootprintsActivity.this, "数据错误");
							}
						}
			});
			
		}
	
	/**
	 * 加入购物车
	 * @param productId
	 * @param quantity
	 */
	private void addCart(Long productId,int quantity){
		pd.show();
		// Unlike the list requests, the cart request sends one json parameter holding the product
		// id, session and quantity.
		ReqCartItem req = new ReqCartItem();
		req.setProductId(productId);
		req.setSession(Session.getInstance());
		req.setQuantity(quantity);
		HttpUtils httpUtils = new HttpUtils();
       
		RequestParams requestParams = new RequestParams();
		String json = JSON.toJSONString(req);
		requestParams.addBodyParameter("json",json);
		requestParams.addBodyParameter("androidApiVersion",
				"1.1.1");
		requestParams.addBodyParameter("androidAppVersion",
				AppSettingUtil.getAppVersion(this));
		requestParams.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		
		httpUtils.send(
				HttpRequest.HttpMethod.POST,
				"https://shop.example/app/cart/add.jhtm",
				requestParams, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						pd.dismiss();
						ToastFactory.showToast(MyFootprintsActivity.this,"网络不佳，请稍候再试哦！");
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try{
							RespCart data = JSON.parseObject(arg0.result, RespCart.class);
									
							if(data.getStatus().getSucceed()==1){
								ToastFactory.showToast(MyFootprintsActivity.this, "成功加入购物车");
								// The returned cart id and token are kept in three places: the
								// Session singleton, CartData, and the userInfo preferences, which
								// outlive the process.
								Session.getInstance().cartId = data.getData().getCartId();
								Session.getInstance().cartToken = data.getData().getCartToken();
								CartData.getInstance(MyFootprintsActivity.this).appCart = data.getData();
								CartData.getInstance(MyFootprintsActivity.this).setUpdate(true);
								SharedPreferences shared = getSharedPreferences("userInfo",MODE_PRIVATE);
								SharedPreferences.Editor editor = shared.edit();
								editor.putLong("cartId", data.getData().getCartId());
								editor.putString("cartToken",data.getData().getCartToken());
								// commit writes the preferences synchronously before the dialog is
								// dismissed.
								editor.commit();
							}else{
								ToastFactory.showToast(MyFootprintsActivity.this, data.getStatus().getError_desc());
							}
						}catch(Exception ex){
							ToastFactory.showToast(MyFootprintsActivity.this, "数据错误");
						}
						pd.dismiss();
					}
			});
	}

	@Override
	public void onItemClick(View view, String data) {
		Intent i = new Intent(this, ProductDetailActivity.class);
		// The row data is the product id as text; Long.parseLong throws NumberFormatException if
		// it is not a decimal number.
		i.putExtra("productId", Long.parseLong(data));
		startActivity(i);
	}
	
	/**
	 * Click the home button
	 * 
	 * @param view
	 */
	public void homeBtnClick(View view) {
		Intent homeIntent = new Intent(this, MainActivity.class);
		// Starts MainActivity with FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_TASK_ON_HOME, then
		// finishes this screen so it is not left in the back stack.
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_TASK_ON_HOME);
		startActivity(homeIntent);
		finish();
	}
}
