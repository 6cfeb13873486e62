/*
 * Shows one brand's page: a brand header, category tabs and a two-column product grid for the
 * chosen category that loads in pages, with pull-to-refresh, push-to-load-more, a fold-out
 * category picker and add-to-cart. onCreate wires the views and calls getSubCategoryList; its
 * success stores brandData and the static cataList and posts HANDLER_UPDATE_EVENT, whose handler
 * runs initView to build the tabs and load the first category through getSubBrandList. The network
 * callbacks only parse responses into fields and post message codes to mHandler, which then
 * updates the views and the shared productLists the adapter displays. The static brandId, cataId
 * and cataList hold the current brand and category and are read by every request. getSubBrandList
 * always restarts at page 1, while getSubBrandListMore sends the page that onLoadMore has already
 * advanced.
 */
package com.gs.toolmall.view.brand;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.model.CartData;
import com.gs.toolmall.model.Category;
import com.gs.toolmall.model.Pagination;
import com.gs.toolmall.model.Product;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.model.TracePage;
import com.gs.toolmall.service.request.ReqCartItem;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespBrandProductList;
import com.gs.toolmall.service.response.RespCart;
import com.gs.toolmall.service.response.RespSubBrand;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.util.TraceUtil;
import com.gs.toolmall.view.brand.adaper.BrandSubProducListAdapter;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.product.ProductDetailActivity;
import com.gs.toolmall.widgets.FlowLayout;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.gs.toolmall.widgets.SuperSwipeRefreshLayout.SuperSwipeRefreshLayout;
import com.gs.toolmall.widgets.ThreeDotPopup;
import com.gs.toolmall.widgets.Util;
import com.gs.toolmall.widgets.common.FullyGridLayoutManager;
import com.gs.toolmall.widgets.common.MyScrollview;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/***
 *       二级品牌
 */

public class BrandsSubActivity extends BaseActivity implements View.OnClickListener, OnRecyclerViewItemClickListener
		, MyScrollview.ScrollViewListener{

	/**
	 * Categories of the current brand, replaced on each successful category request; tab tags and
	 * flow-picker indexes are positions in this list, so it must stay the same between building
	 * the tabs and reading a tag back.
	 */
	public static List<Category> cataList = new ArrayList<Category>();

	/**
	 * Message codes handled by mHandler; the adapter and ThreeDotPopup are given mHandler, and
	 * HANDLER_ADD_CART expects a Bundle long "productId".
	 */
	public static final int HANDLER_CLOSE_FLOW_EVENT = 1;
	public static final int HANDLER_ADD_CART = 4;
	public static final int HANDLER_UPDATE_EVENT = 0;
	private static final int HANDLER_PRODUCT_LIST = 2;
	private static final int HANDLER_PRODUCT_LIST_MORE = 3;
	private static final int HANDLER_NET_ERROR = 5;
	private static int TAG_OFFSET = 1000;
	/**
	 * Set from the intent extra "brandId" (0 when absent) in each onCreate and sent as "brandId"
	 * in every brand request.
	 */
	public static Long brandId;
	/**
	 * Category whose products are shown; set by initView, tab selection or the flow picker, and
	 * sent as "cataId" in both product requests.
	 */
	public static Long cataId;

	private ImageView imageView, footerImageView;
	private TextView textView, footerTextView;
	private ProgressBar progressBar, footerProgressBar;
	private SuperSwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Latest parsed responses, written in the network callbacks and read later by the handler:
	 * brandData by initView and showBrandPop, respData by HANDLER_PRODUCT_LIST, respDataMore by
	 * HANDLER_PRODUCT_LIST_MORE.
	 */
	private RespSubBrand brandData;
	private RespBrandProductList respData;
	private RespBrandProductList respDataMore;
	private LayoutInflater inflater;
	/**
	 * Page number and page size shared by both product requests; getSubBrandList sets size 10 and
	 * page 1, onLoadMore increments the page.
	 */
	private Pagination pagination = new Pagination();
	/**
	 * List handed to the adapter; it is changed with clear/addAll, followed by
	 * notifyDataSetChanged.
	 */
	private List<Product> productLists = new ArrayList<Product>();
	private MyProgressDialog pd;

	@BindView(R.id.tabs)
	TabLayout tabs;

	@BindView(R.id.top_title)
	TextView top_title;

	@BindView(R.id.title)
	TextView title;

	@BindView(R.id.back)
	LinearLayout back;

	@BindView(R.id.option)
	LinearLayout option;

	@BindView(R.id.logo)
	ImageView logo;

	@BindView(R.id.brief)
	TextView brief;

	@BindView(R.id.recycler_view)
	RecyclerView recycler_view;

	@BindView(R.id.empty)
	LinearLayout empty;

	@BindView(R.id.ll_tabs)
	LinearLayout ll_tabs;

	@BindView(R.id.top_back)
	ImageView top_back;
	@BindView(R.id.top_back2)
	ImageView top_back2;
	@BindView(R.id.top_three)
	ImageView top_three;
	@BindView(R.id.top_three2)
	ImageView top_three2;

	@BindView(R.id.action_bar_line)
	View action_bar_line;

	@BindView(R.id.ll_net_fail)
	LinearLayout ll_net_fail;

	@BindView(R.id.rl_title)
	RelativeLayout rl_title;

	@BindView(R.id.text_net_fail)
	TextView text_net_fail;

	@BindView(R.id.topBar)
	LinearLayout topBar;

	@BindView(R.id.titlebar)
	RelativeLayout titlebar;

	@BindView(R.id.all)
	LinearLayout all;

	@BindView(R.id.all_image)
	ImageView all_image;

	private FlowLayout flow;
	private BrandSubProducListAdapter adapter;

	/**
	 * Toggled by allBrandClick; true while the category picker is open and the grid is emptied.
	 */
	private boolean showFlow = false; // 默认不展示层级
	private ThreeDotPopup threeDotPopup;
	private MyScrollview observer;
	/**
	 * Scroll distance in pixels (135dp) over which the title bar fades in; set once after the
	 * first layout pass.
	 */
	private int observerHeight;
	/**
	 * Set in onResume and sent with the page-visit record in onPause.
	 */
	private long traceStartTime;

	/**
	 * Created with the activity on the main thread, so every case below runs on the UI thread; the
	 * network callbacks reach the views only through these messages.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Leaves the error view, then rebuilds the header and tabs from brandData and
			// cataList.
			case HANDLER_UPDATE_EVENT:
				ll_net_fail.setVisibility(View.GONE);
				swipeRefreshLayout.setVisibility(View.VISIBLE);
				initView();
				break;

			case HANDLER_PRODUCT_LIST:
				flow.setVisibility(View.GONE);
				// A non-empty first page replaces the grid's contents; an empty one shows the
				// empty view, hides the tabs and clears the grid.
				if (respData.getData().size() > 0) {
					empty.setVisibility(View.GONE);
					ll_tabs.setVisibility(View.VISIBLE);
					swipeRefreshLayout.resetRefresh();
					productLists.clear();
					productLists.addAll(respData.getData());
					adapter.notifyDataSetChanged();

				} else {
					empty.setVisibility(View.VISIBLE);
					ll_tabs.setVisibility(View.GONE);
					productLists.clear();
					adapter.notifyDataSetChanged();
					swipeRefreshLayout.stopRefresh();
				}
				break;

			case HANDLER_PRODUCT_LIST_MORE:
				// Appends the next page to what is already shown; no duplicates are filtered.
				productLists.addAll(respDataMore.getData());
				adapter.notifyDataSetChanged();
				break;

			case HANDLER_CLOSE_FLOW_EVENT:
				// 获取数据
				Long id = msg.getData().getLong("cataId", 0L);
				if (id <= 0) {
					id = cataId;
				}
				cataId = id;
				// arg1 is the category's index in cataList, which matches the tab position because
				// initView added one tab per entry in list order.
				tabs.getTabAt(msg.arg1).select();
				showFlow = false;
				all_image.animate().rotation(0);
				// Empties the grid and resets the page before the first page of the chosen
				// category is requested.
				adapter.dataLists.clear();
				adapter.notifyDataSetChanged();
				pagination.setPage(1);
				getSubBrandList();
				break;

			case HANDLER_ADD_CART:
				// 0 when the bundle has no "productId"; the quantity added is always 1.
				Long productId = msg.getData().getLong("productId", 0L);
				addCart(productId, 1);
				break;
			
			case HANDLER_NET_ERROR:
				// The title falls back to fixed text and the error view replaces the content;
				// tapping text_net_fail re-requests the categories.
				title.setText("品牌详情");
				ll_net_fail.setVisibility(View.VISIBLE);
				swipeRefreshLayout.setVisibility(View.GONE);
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_sub_activity);
		// Binding must happen before any @BindView field is used; flow is looked up by hand.
		ButterKnife.bind(this);// 此处绑定
		flow = (FlowLayout) findViewById(R.id.flow);
		// Creates the refresh header and footer views whose fields the refresh listeners use.
		initSwipeLayout();
		brandId = getIntent().getLongExtra("brandId", 0);

		inflater = LayoutInflater.from(BrandsSubActivity.this); // 对于一个没有被载入或者想要动态载入的界面，都需要使用LayoutInflater.inflate()来载入，LayoutInflater是用来找layout下xml布局文件，并且实例化！
		pd = new MyProgressDialog(BrandsSubActivity.this, "正在加载");

		// Two products per row.
		FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(this, 2);
		recycler_view.setLayoutManager(gridLayoutManager);

		// The adapter is given mHandler so its items can post HANDLER_ADD_CART.
		adapter = new BrandSubProducListAdapter(BrandsSubActivity.this, productLists, mHandler);
		recycler_view.setAdapter(adapter);
		adapter.setOnItemClickListener(this);
		
		text_net_fail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a connection only a dialog is shown through showTimeout; with one, the
				// category request is sent again.
				if (!AppSettingUtil.isNetworkConnected(BrandsSubActivity.this)) {
					MyProgressDialog dialog = new MyProgressDialog(BrandsSubActivity.this, "正在加载");
					dialog.showTimeout(500);
				} else {
					getSubCategoryList(brandId);
				}
			}
		});

		observer = (MyScrollview) findViewById(R.id.scroll_view);
		initListeners();
		// The first request; everything else on the page follows from its callback.
		getSubCategoryList(brandId);
	}

	private void initListeners(){
		ViewTreeObserver vto = rl_title.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed on the first call so this runs once; the scroll listener is only
				// attached after observerHeight is set, so onScrollChanged never fades against a
				// zero distance.
				rl_title.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				observerHeight = Util.DensityUtil.dip2px(BrandsSubActivity.this, 135);
				observer.setScrollViewListener(BrandsSubActivity.this);
			}
		});
		top_back.setOnClickListener(this);
		top_back2.setOnClickListener(this);
		top_three.setOnClickListener(this);
		top_three2.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Start of this visit for the page trace.
		traceStartTime = System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Records the visit with brandId as parameter and start/end times as millisecond strings.
		TracePage page = new TracePage();
		page.setPagename("品牌");
		page.setType("4");
		page.setStart_time(traceStartTime+"");
		page.setEnd_time(System.currentTimeMillis()+"");
		page.setParam(brandId+"");
		new TraceUtil().logPage(this, page);
	}

	@Override
	public void onClick(View v) {
		// There are two back and two menu icons because onScrollChanged swaps between a set over
		// the transparent bar and a set over the opaque bar; the popup is created once and
		// anchored to whichever icon was tapped.
		switch (v.getId()) {
			case R.id.top_back:
			case R.id.top_back2:
				finish();
				break;
			case R.id.top_three:
				if (threeDotPopup == null) {
					threeDotPopup = new ThreeDotPopup(this, mHandler);
				}
				threeDotPopup.showAsDropDown(top_three);
				break;
			case R.id.top_three2:
				if (threeDotPopup == null) {
					threeDotPopup = new ThreeDotPopup(this, mHandler);
				}
				threeDotPopup.showAsDropDown(top_three2);
				break;
		}
	}

	@Override
	public void onScrollChanged(MyScrollview scrollView, int x, int y, int oldx, int oldy) {
		// At the top, show the transparent bar with the first icon set; past observerHeight, show
		// the opaque bar, divider, title and second icon set; in between, only the background
		// alpha changes, so the icons keep their last state.
		if (y <= 0) {
			action_bar_line.setVisibility(View.GONE);
			titlebar.setBackgroundColor(Color.argb(0, 255, 255, 255));
			top_back2.setVisibility(View.GONE);
			top_title.setVisibility(View.GONE);
			top_three2.setVisibility(View.GONE);
			top_back.setVisibility(View.VISIBLE);
			top_three.setVisibility(View.VISIBLE);
		}else if (y > 0 && y <= observerHeight) {
			// 标题栏背景随滑动距离渐变
			float scale = (float) y / observerHeight;
			float alpha = (255 * scale);
			action_bar_line.setVisibility(View.GONE);
			titlebar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
		} else {
			action_bar_line.setVisibility(View.VISIBLE);
			titlebar.setBackgroundColor(Color.argb(255, 255, 255, 255));
			top_back2.setVisibility(View.VISIBLE);
			top_title.setVisibility(View.VISIBLE);
			top_three2.setVisibility(View.VISIBLE);
			top_back.setVisibility(View.GONE);
			top_three.setVisibility(View.GONE);
		}
	}

	private void initSwipeLayout() {
		swipeRefreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		// Header and footer are built first because the listeners below use imageView, progressBar
		// and the footer views.
		swipeRefreshLayout.setHeaderView(createHeaderView());// add headerView
		swipeRefreshLayout.setFooterView(createFooterView());
		swipeRefreshLayout.setTargetScrollWithLayout(true);
		swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {

			@Override
			public void onRefresh() {
				// Reloads page 1 of the current category; the spinner is hidden after a fixed 2000
				// ms whether or not the response has arrived.
				getSubBrandList();
				imageView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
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
				// Hides the title bar while the list is pulled down and shows it again at distance
				// 0.
				if (distance > 0) {
					titlebar.setVisibility(View.GONE);
				} else {
					titlebar.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPullEnable(boolean enable) {
				imageView.setVisibility(View.VISIBLE);
				// The arrow turns to 180 degrees once releasing would trigger a refresh.
				imageView.setRotation(enable ? 180 : 0);
			}
		});
		swipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page is advanced before the request; the load-more callbacks step it back on
				// failure, e.g. page 2 becomes 3 and returns to 2 if the request fails.
				pagination.setPage(pagination.getPage() + 1);
				getSubBrandListMore();
				footerTextView.setText("正在加载...");
				footerImageView.setVisibility(View.GONE);
				footerProgressBar.setVisibility(View.VISIBLE);
				// The footer is reset after a fixed 2000 ms, independent of the response.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						footerImageView.setVisibility(View.VISIBLE);
						footerProgressBar.setVisibility(View.GONE);
						swipeRefreshLayout.setLoadMore(false);
					}
				}, 2000);
			}

			@Override
			public void onPushDistance(int distance) {

			}

			@Override
			public void onPushEnable(boolean enable) {
				// Footer text and arrow show whether releasing now will load more.
				footerTextView.setText(enable ? "松开加载" : "上拉加载");
				footerImageView.setVisibility(View.VISIBLE);
				footerImageView.setRotation(enable ? 0 : 180);
			}
		});
	}

	private View createFooterView() {
		// Inflated without a parent; the refresh layout attaches it in setFooterView.
		View footerView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_footer, null);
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
		imageView.setImageResource(R.drawable.down_arrow);

		progressBar.setVisibility(View.GONE);
		return headerView;
	}

	/**
	 * 初始化
	 */
	private void initView() {
		// The name is shown only when non-empty; logo and brief are set whenever a brand object is
		// present.
		if (brandData.getAppBrand() != null && !TextUtils.isEmpty(brandData.getAppBrand().getName())) {
			title.setText(brandData.getAppBrand().getName());
			top_title.setText(brandData.getAppBrand().getName());
		}
		if (brandData.getAppBrand() != null) {
			Glide.with(getApplicationContext()).load(brandData.getAppBrand().getLogo()).fitCenter().into(logo);
			brief.setText(brandData.getAppBrand().getBrief());
		}

		// Clearing first keeps repeated updates from duplicating tabs; each tab's tag is its index
		// in cataList.
		tabs.removeAllTabs();
		for (int i = 0; i < cataList.size(); i++) {
			tabs.addTab(tabs.newTab().setText(cataList.get(i).getName()).setTag(i));
		}

		// Registered after the tabs are added, so the automatic selection of the first added tab
		// does not reach it; the first category is loaded explicitly at the end of initView.
		tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// The tag set when the tab was built, used to find the category id.
				int i = (Integer) tab.getTag();
				cataId = cataList.get(i).getId();
				getSubBrandList();

				all_image.animate().rotation(0);
				flow.setVisibility(View.GONE);
				showFlow = false; // 切换后重置
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		
		// Posted to the tab layout so the tab widths are adjusted after the tabs exist.
		reflex(tabs);

		// With no categories nothing is loaded and cataId stays as it was.
		if (cataList.size()> 0){
			cataId = cataList.get(0).getId();
			getSubBrandList();
		}
	}

	/**
	 * Reads TabLayout's private "mTabStrip" field by reflection, then gives each tab equal weight
	 * with zero padding and, from API 17, 18dp start and end margins.
	 */
	private void setUpIndicatorWidth() {
		 Class<?> tabLayoutClass = tabs.getClass();
		 Field tabStrip = null;
		 try {
		 tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
		 tabStrip.setAccessible(true);
		 } catch (NoSuchFieldException e) {
		 e.printStackTrace();
		 }
		
		 LinearLayout layout = null;
		 try {
		 if (tabStrip != null) {
		 layout = (LinearLayout) tabStrip.get(tabs);
		 }
		
		 for (int i = 0; i < layout.getChildCount(); i++) {
		 View child = layout.getChildAt(i);
		 child.setPadding(0, 0, 0, 0);
		 LinearLayout.LayoutParams params = new
		 LinearLayout.LayoutParams(0,
		 ViewGroup.LayoutParams.MATCH_PARENT, 1);
		 if (Build.VERSION.SDK_INT >= 17) {
		 params.setMarginStart(Util.DensityUtil.dip2px(this, 18));
		 params.setMarginEnd(Util.DensityUtil.dip2px(this, 18));
		 }
		 child.setLayoutParams(params);
		 child.invalidate();
		 }
		 } catch (IllegalAccessException e) {
		 e.printStackTrace();
		 }
	}

	/**
	 * Sizes each tab view to its label's width with 10dp side margins; the indicator spans the
	 * whole tab view, so this makes it as wide as the text.
	 */
	public void reflex(final TabLayout tabLayout) {
		// 线的宽度是根据 tabView的宽度来设置的
		tabLayout.post(new Runnable() {
			@Override
			public void run() {
				try {
					// 拿到tabLayout的mTabStrip
					LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

					int dp10 = Util.DensityUtil.dip2px(tabLayout.getContext(), 10);

					for (int i = 0; i < mTabStrip.getChildCount(); i++) {
						View tabView = mTabStrip.getChildAt(i);

						// 通过反射拿到tabView的mTextView
						Field mTextViewField = tabView.getClass().getDeclaredField("textView");

						mTextViewField.setAccessible(true);

						TextView mTextView = (TextView) mTextViewField.get(tabView);

						tabView.setPadding(0, 0, 0, 0);

						// 因为我想要的效果是 字多宽线就多宽，所以测量mTextView的宽度
						int width = mTextView.getWidth();

						// A label not yet laid out reports width 0, so it is measured with
						// unspecified size to get its natural width.
						if (width == 0) {
							mTextView.measure(0, 0);
							width = mTextView.getMeasuredWidth();
						}

						// 设置tab左右间距为10dp 注意这里不能使用Padding 因为线的宽度是根据
						// tabView的宽度来设置的
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
						params.width = width;
						params.leftMargin = dp10;
						params.rightMargin = dp10;
						tabView.setLayoutParams(params);

						tabView.invalidate();
					}
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 获取子品牌类别列表
	 * 
	 * @param brandId
	 */
	private void getSubCategoryList(Long brandId) {
		// Each request uses its own HttpUtils; paramList repeats some body parameters only for the
		// network log and leaves out the session and app version.
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("brandId", brandId + "");
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(BrandsSubActivity.this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("brandId", brandId + ""));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/brandList/brandsecondCatatList.jhtm", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						pd.dismiss();
						mHandler.sendEmptyMessage(HANDLER_NET_ERROR);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							brandData = JSON.parseObject(arg0.result, RespSubBrand.class);
							NetLogsUtil.writeNetLog(BrandsSubActivity.this, "https://www.shop.example/app/brandList/brandsecondCatatList.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(brandData)));
							// Only status 1 updates cataList and the page; other statuses just
							// close the dialog, and parse errors show a toast; the dialog is
							// closed on every path.
							if (brandData.getStatus().getSucceed() == 1) {
								cataList = brandData.getAppProductCategories();
								mHandler.sendEmptyMessage(HANDLER_UPDATE_EVENT);
							}
						} catch (Exception e) {
							ToastFactory.showToast(BrandsSubActivity.this, "数据错误");
						}
						pd.dismiss();
					}
				});
	}

	/**
	 * 获取子品牌商品列表
	 */
	private void getSubBrandList() {
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("brandId", brandId + "");
		params.addBodyParameter("cataId", cataId + "");
		// Always page 1 with 10 items, so refresh, tab changes and picker choices restart from the
		// first page.
		pagination.setPage(1);
		pagination.setCount(10);
		params.addBodyParameter("pagination", JSON.toJSONString(pagination));
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(BrandsSubActivity.this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("brandId", brandId + ""));
		paramList.add(new ReqParam("cataId", cataId + ""));
		paramList.add(new ReqParam("pagination", JSON.toJSONString(pagination)));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/brandList/secondCatatProductList.jhtm", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pd.dismiss();
				mHandler.sendEmptyMessage(HANDLER_NET_ERROR);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					respData = JSON.parseObject(arg0.result, RespBrandProductList.class);
					NetLogsUtil.writeNetLog(BrandsSubActivity.this, "https://www.shop.example/app/brandList/secondCatatProductList.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(respData)));
					if (respData.getStatus().getSucceed() == 1) {
						// Load-more is re-enabled for the new list and turned off again when the
						// server reports no further pages (more 0 or less).
						swipeRefreshLayout.resetLoadMore();
						if (respData.getPaginated().getMore() <= 0) {
							swipeRefreshLayout.stopLoadMore();
						}
						// The list itself is updated in the handler, from respData.
						mHandler.sendEmptyMessage(HANDLER_PRODUCT_LIST);
					}
				} catch (Exception e) {
					ToastFactory.showToast(BrandsSubActivity.this, "数据错误");
				}
				pd.dismiss();
			}
		});
	}

	/**
	 * 上拉加载更多
	 */
	private void getSubBrandListMore() {
		// No progress dialog here; the page sent is the one onLoadMore already advanced, with the
		// page size last set by getSubBrandList.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("brandId", brandId + "");
		params.addBodyParameter("cataId", cataId + "");
		params.addBodyParameter("pagination", JSON.toJSONString(pagination));
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(BrandsSubActivity.this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("brandId", brandId + ""));
		paramList.add(new ReqParam("cataId", cataId + ""));
		paramList.add(new ReqParam("pagination", JSON.toJSONString(pagination)));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/brandList/secondCatatProductList.jhtm", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A failed load-more steps the page back and shows a toast. It does not switch to the network-error
				// view and shows no progress dialog, so the products already loaded stay visible.
				pagination.setPage(pagination.getPage() - 1);
				ToastFactory.showToast(BrandsSubActivity.this, "网络不佳，请稍候再试哦！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					respDataMore = JSON.parseObject(arg0.result, RespBrandProductList.class);
					NetLogsUtil.writeNetLog(BrandsSubActivity.this, "https://www.shop.example/app/brandList/secondCatatProductList.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(respDataMore)));
					if (respDataMore.getStatus().getSucceed() == 1) {
						// more 0 or less disables any further push-to-load.
						if (respDataMore.getPaginated().getMore() <= 0) {
							swipeRefreshLayout.stopLoadMore();
						}
						mHandler.sendEmptyMessage(HANDLER_PRODUCT_LIST_MORE);
					} else {
						// A non-success status steps the page back without a toast, so the next
						// push requests the same page again.
						pagination.setPage(pagination.getPage() - 1);
					}
				} catch (Exception e) {
					pagination.setPage(pagination.getPage() - 1);
					ToastFactory.showToast(BrandsSubActivity.this, "数据错误");
				}
			}
		});
	}

	/**
	 * 添加商品到购物车
	 */
	private void addCart(Long productId, int quantity) {
		// The session goes both inside the "json" request and as the separate "appSession"
		// parameter.
		pd.show();
		ReqCartItem req = new ReqCartItem();
		req.setProductId(productId);
		req.setSession(Session.getInstance());
		req.setQuantity(quantity);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("json", JSON.toJSONString(req));
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(BrandsSubActivity.this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("json", JSON.toJSONString(req)));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/cart/add.jhtm", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A failed request only closes the dialog; no message is shown.
				pd.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					RespCart data = JSON.parseObject(arg0.result, RespCart.class);
					NetLogsUtil.writeNetLog(BrandsSubActivity.this, "https://www.shop.example/app/cart/add.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(data)));
					// On success the returned cart id and token go into Session, CartData and the
					// "userInfo" preferences, and setUpdate(true) flags the cart data as changed.
					if (data.getStatus().getSucceed() == 1) {
						ToastFactory.showToast(BrandsSubActivity.this, "成功加入购物车");
						Session.getInstance().cartId = data.getData().getCartId();
						Session.getInstance().cartToken = data.getData().getCartToken();
						CartData.getInstance(BrandsSubActivity.this).appCart = data.getData();
						CartData.getInstance(BrandsSubActivity.this).setUpdate(true);
						SharedPreferences shared = getSharedPreferences("userInfo", MODE_PRIVATE);
						SharedPreferences.Editor editor = shared.edit();
						editor.putLong("cartId", data.getData().getCartId());
						editor.putString("cartToken", data.getData().getCartToken());
						editor.commit();
					} else {
						// Otherwise the server's error description is shown as a toast.
						ToastFactory.showToast(BrandsSubActivity.this, data.getStatus().getError_desc());
					}
				} catch (Exception e) {
					ToastFactory.showToast(BrandsSubActivity.this, "数据错误");
				}
				pd.dismiss();
			}
		});
	}

	@Override
	public void onItemClick(View view, String data) {
		
		Intent intent = new Intent(this, ProductDetailActivity.class);
		// data is the product id as a string; a non-numeric value makes parseLong throw
		// NumberFormatException.
		intent.putExtra("productId", Long.parseLong(data));
		startActivity(intent);
	}

	@OnClick(R.id.back)
	public void backAction(View view) {
		finish();
	}
	
	@OnClick(R.id.option)
	public void optionAction(View view){
		if (threeDotPopup == null) {
			threeDotPopup = new ThreeDotPopup(this, mHandler);
		}
		threeDotPopup.showAsDropDown(option);
	}
	
	/**
	 * Opening the picker empties the grid, stops refresh and load-more and lists one label per
	 * category; closing it without a choice reloads the current category from page 1.
	 */
	public void allBrandClick(View view) {

		showFlow = !showFlow;

		if (showFlow) {
			all_image.animate().rotation(180);
			productLists.clear();
			adapter.notifyDataSetChanged();
			swipeRefreshLayout.stopRefresh();
			swipeRefreshLayout.stopLoadMore();

			flow.setVisibility(View.VISIBLE);
			flow.removeAllViews();
			
			for (int i = 0; i < cataList.size(); i++) {
				final int index = i;
				final Category cata = cataList.get(i);
				TextView tv;
				// Ids are compared as long values, since == on two Long objects compares
				// references; the current category uses the highlighted layout.
				if (cataId.longValue() == cata.getId().longValue()) {
					tv = (TextView) inflater.inflate(R.layout.flow_brand_textview_select, flow, false);
				} else {
					tv = (TextView) inflater.inflate(R.layout.flow_brand_textview, flow, false);
				}

				tv.setText(cata.getName());
				tv.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Each label posts HANDLER_CLOSE_FLOW_EVENT with its list index in arg1
						// and its category id in the bundle.
						Message msg = mHandler.obtainMessage();
						msg.what = HANDLER_CLOSE_FLOW_EVENT;
						msg.arg1 = index;

						// 用Bundle传递所选分类的id
						Bundle bundle = new Bundle();
						bundle.putLong("cataId", cata.getId());
						msg.setData(bundle);
						mHandler.sendMessage(msg);
					}
				});
				
				flow.addView(tv);
			}
		} else {
			all_image.animate().rotation(0);
			flow.setVisibility(View.GONE);
			getSubBrandList();
		}

	}
	
	public void showBrandPop(View view) {
		// Opens a dialog with the brand's logo, name and brief; nothing happens when no brand was
		// returned.
		if (brandData.getAppBrand() != null) {
			new PromptBrandDialog(this, brandData.getAppBrand().getLogo(), brandData.getAppBrand().getName(), brandData.getAppBrand().getBrief()).show();
		}
	}
}
