/*
 * Builds the store home screen from a local cache first, then refreshes it from the server.
 * onViewCreated wires the views and calls readDataFromDB, which fills the shared section lists
 * (banners, shortcuts, brands, headlines, hot items, ads, today's products, categories) from the
 * database and renders them. onResume starts the home and second requests, and both HTTP callbacks
 * post to mHandler, which does all view work on the main thread. A successful home load refills
 * the lists, re-renders each section and rewrites the cache on a background thread that later
 * loads must join before clearing the lists. Separate paths drive the flash-sale countdown timer,
 * the new-message dot and the handling of scanned codes.
 */
package com.gs.toolmall.view.homenew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.config.SharePreferencesDefault;
import com.gs.toolmall.dao.DaoManager;
import com.gs.toolmall.log.GsLog;
import com.gs.toolmall.model.HomeCategory;
import com.gs.toolmall.model.HomeCategoryDao;
import com.gs.toolmall.model.HomeCellNew;
import com.gs.toolmall.model.HomeCellNewDao;
import com.gs.toolmall.model.HomeSecond;
import com.gs.toolmall.model.Product;
import com.gs.toolmall.model.ProductList;
import com.gs.toolmall.model.ProductListDao;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.model.Status;
import com.gs.toolmall.model.TracePage;
import com.gs.toolmall.push.BindMember;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespHasNewMsg;
import com.gs.toolmall.service.response.RespHomeNew;
import com.gs.toolmall.service.response.RespHomeSecond;
import com.gs.toolmall.service.response.RespMap;
import com.gs.toolmall.service.response.RespSignalCoupon;
import com.gs.toolmall.third.roolviewpager.OnItemClickListener;
import com.gs.toolmall.third.roolviewpager.RollPagerView;
import com.gs.toolmall.third.roolviewpager.hintview.IconHintView;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.CommonUtils;
import com.gs.toolmall.util.GsonUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.MapStatus;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.util.TraceUtil;
import com.gs.toolmall.view.coupon.CouponListNewActivity;
import com.gs.toolmall.view.homenew.adapter.CategoryRecyclerViewAdapter;
import com.gs.toolmall.view.homenew.adapter.RollViewPagerAdapter;
import com.gs.toolmall.view.homenew.adapter.TodayRecyclerViewAdapter;
import com.gs.toolmall.view.login.LoginActivity;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.main.MainActivity;
import com.gs.toolmall.view.message.MsgCenterActivity;
import com.gs.toolmall.view.product.ProductDetailActivity;
import com.gs.toolmall.view.search.SearchActivity;
import com.gs.toolmall.view.web.WebViewActivity;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.gs.toolmall.widgets.StatusUtils;
import com.gs.toolmall.widgets.SuperSwipeRefreshLayout.SuperSwipeRefreshLayout;
import com.gs.toolmall.widgets.Util;
import com.gs.toolmall.widgets.common.FullyLinearLayoutManager;
import com.gs.toolmall.widgets.common.MyScrollview;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;
import com.gs.toolmall.zxing.ZxingActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click target for the item adapters, the toolbar icons and the retry text, and as the
 * scroll listener that switches the title bar between transparent and opaque.
 */
public class HomeNewFragment extends Fragment implements OnRecyclerViewItemClickListener, View.OnClickListener, MyScrollview.ScrollViewListener {

	/**
	 * Message codes read by mHandler; for HANDLER_CLICK_VIEW_PAGER arg1 is a banner index, and for
	 * HANDLER_CHECK_NEW_MSG arg1 is 1 when the server reported new messages.
	 */
	public static final int HANDLER_CLICK_VIEW_PAGER = 1;
	public static final int HANDLER_CHECK_NEW_MSG = 2;
	private static final int HANDLER_FINISH_REFRESH = 3;
	private static final int HANDLER_REFRESH_STOPWATCH = 4;
	private static final int HANDLER_GET_SECOND_EVENT = 5;
	private static final int HANDLER_NET_FAIL = 6;
	private static final int HANDLER_GET_COUPON_EVENT = 7;
	public static final int HANDLER_GET_DATA_EVENT = 0;// 首页接口完成

	/**
	 * onActivityResult ignores results that arrive with this code.
	 */
	private static final int RC_SETTINGS_SCREEN = 0;


	private List<View> views = new ArrayList<View>();
	private RollPagerView mLoopViewPager;
	private RollViewPagerAdapter mLoopAdapter;


	private LinearLayout ll_shortcut1;
	private LinearLayout ll_shortcut2;
	private ImageView img_today;
	private ViewFlipper vf;


	private LinearLayout ll_hot1, ll_hot2, ll_hot3, ll_hot4, ll_hot5, ll_hot6;
	private ImageView iconHot1;
	private ImageView imageHot1, imageHot2,imageHot3, imageHot4, imageHot5, imageHot6;
	private TextView titleHot1,titleHot2, subtitleHot2,subtitleHot22,titleHot3, subtitleHot3,subtitleHot32,titleHot4, subtitleHot4,
			titleHot5, subtitleHot5,titleHot6, subtitleHot6;
	private TextView stopwatch_day, stopwatch_hour, stopwatch_minute, stopwatch_second, stopwatch_tip;// 倒计时

	/**
	 * Spacer above the title bar, made visible and sized to the status bar height only when the
	 * status bar cannot be made transparent.
	 */
	private LinearLayout invisible_statusbar;

	private ImageView img_ad1;
	private ImageView img_ad2;
	private RecyclerView todayRecyclerView;
	private RecyclerView cateRecyclerView;
	private LinearLayout titlebar;
	private ImageView home_logo1, icon_msg1;
	private ImageView home_logo2, icon_msg2;
	private RelativeLayout ll_msg;
	private LinearLayout ll_net_fail;
	private TextView text_net_fail;
	private View action_bar_line;
	private LinearLayout topBar;
	private TextView action_bar_search;
	private ImageView icon_scan;
	private ImageView icon_search;

	private SharedPreferences shared;
	private long uid;
	private long memberId;
	private ImageView new_msg_dot;

	private SuperSwipeRefreshLayout swipeRefreshLayout;
	private ProgressBar progressBar;
	private ImageView imageView;
	private TextView textView;

	private TodayRecyclerViewAdapter todayAdapter;
	private CategoryRecyclerViewAdapter cateAdapter;
	private LinearLayout ll_viewpaper;
	private MyScrollview observer;
	// 首页接口模型
	private RespHomeNew respHomeData;
	/**
	 * Section lists filled either by readDataFromDB or by fillDataList. They are also read by the
	 * background cache writer, so they may only be cleared through resetDataList.
	 */
	private List<HomeCellNew> bannerLists = new ArrayList<HomeCellNew>();
	private List<HomeCellNew> shortcutLists = new ArrayList<HomeCellNew>();
	private List<HomeCellNew> brandLists = new ArrayList<HomeCellNew>();
	private List<HomeCellNew> topMsgLists = new ArrayList<HomeCellNew>();// 头条消息
	private List<HomeCellNew> hotLists = new ArrayList<HomeCellNew>();// 热门活动
	private List<HomeCellNew>adLists =new ArrayList<HomeCellNew>();
	private List<Product> todayLists = new ArrayList<Product>();
	private List<HomeCategory> categoryLists = new ArrayList<HomeCategory>();

	/**
	 * The single countdown ticker; setStopwatch, showDefaultStopwatch and onDestroy each cancel
	 * and null both fields so no older ticker keeps posting.
	 */
	private Timer stopwatchTimer = null;
	private TimerTask stopwatchTimerTask = null;

	// 最近一次写缓存的线程
	private Thread dbWriteThread = null;

	private HomeSecond homeSecond = null;//第二次请求返回的 秒杀等信息
	private int stopwatchType = 0;//0正常 1未开始 2已开始
	/**
	 * Whole seconds left until beginDate or endDate, recomputed on every tick by refreshStopwatch.
	 */
	long stopwatchCount ;

	private HomeCellNewDao homeCellNewDao;
	private HomeCategoryDao homeCategoryDao;
	private ProductListDao productListDao;

	/**
	 * uid sent with the last home request; onResume compares it with the stored uid to force a
	 * reload after login or logout.
	 */
	private long lastUid = 0;

	private MainActivity activity;
	/**
	 * Scroll offset in pixels (80 dp) past which the title bar turns opaque; it stays 0 until the
	 * first layout pass sets it.
	 */
	private int observerHeight;

	/**
	 * Flash-sale window in milliseconds, parsed from the second response and compared against the
	 * server-adjusted clock.
	 */
	private long beginDate = 0;
	private long endDate = 0;

	/**
	 * Last state pushed by the customer-service unread listener; it feeds the message dot and is
	 * passed to the message center.
	 */
	private boolean unreadUnicorn = false;

	private MyProgressDialog pd;

	private RespSignalCoupon responseCoupon;

	/**
	 * Request codes for startActivityForResult: scanning, returning from the coupon flow, and
	 * logging in before a scanned coupon exchange.
	 */
	public final static int REQUEST_CODE = 111;
	public final static int REQUEST_COUPON = 112;
	public final static int REQUEST_SCANCODE_LOGIN = 113;// 扫码兑换前登录

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_fragment_home_new, container, false);
		// The host must be MainActivity, because its needRefresh and traceHomeStartTime fields are
		// shared with this fragment; any other host throws ClassCastException here.
		activity = (MainActivity) getActivity();

		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Progress dialog shown only while exchangeByCode is waiting for the server.
		pd = new MyProgressDialog(getActivity(), "正在加载");

		invisible_statusbar = (LinearLayout) view.findViewById(R.id.invisible_statusbar);

		// All view lookups must finish before readDataFromDB, because it renders straight into
		// these views.
		initViews(view);

		initHotViews(view);

		initSwipeLayout(view);

		// 设置RecyclerView横向滚动 设置LinearLayoutManager
		initRecyclerView(view);

		// 图片轮播
		mLoopViewPager = (RollPagerView) view.findViewById(R.id.loop_view_pager);
		// 头条轮播
		vf = (ViewFlipper) view.findViewById(R.id.marquee_view);

		observer = (MyScrollview) view.findViewById(R.id.scroll_view);

		// Deferred until the first layout, so the scroll listener is attached only after
		// observerHeight is known.
		initListeners();

		// Forces the first onResume to request fresh data even though cached content is about to
		// be shown.
		activity.needRefresh = true;

		// The DAOs must be set before readDataFromDB, which queries all three.
		homeCellNewDao = DaoManager.getInstance(getActivity()).getDaoSession().getHomeCellNewDao();
		homeCategoryDao = DaoManager.getInstance(getActivity()).getDaoSession().getHomeCategoryDao();
		productListDao = DaoManager.getInstance(getActivity()).getDaoSession().getProductListDao();

		// A uid above zero in the session means a member is logged in, so push is bound to that
		// member.
		if (Session.getInstance().uid > 0) {
			BindMember.initPush(getActivity());
		}

		// Shows the cached copy right away; sections with no cached rows keep their layout
		// defaults until the network load completes.
		readDataFromDB();

		// Registers the unread-count listener; the same call with false in onDestroy matches this
		// registration.
		Unicorn.addUnreadCountChangeListener(mUnreadCountListener, true);

	}

	@Override
	public void onResume() {
		super.onResume();

		if (activity != null) {
			// Reloads the account on every resume, because login or logout may have happened in
			// another activity; -1 means no stored account.
			shared = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

			// 读取用户ID和memberId
			uid = shared.getLong("uid", -1);
			memberId = shared.getLong("memberId", -1);

			// Logged-in users ask the server for new messages, while guests only re-evaluate the
			// local sources of the dot.
			if (uid != -1) {
				checkMsgCenterNew();
			} else {
				checkMsgCenterNewGuest();
			}

			// A different account from the one used for the last home request makes the cached
			// content stale.
			if (uid != lastUid) {
				activity.needRefresh = true;
			}

			if (activity.needRefresh) {
				// The carousel is paused while reloading; HANDLER_GET_DATA_EVENT rebuilds it with
				// setViewPager instead of resuming it.
				mLoopViewPager.pause();

				getHomeInformation();
                getHomeSecond();

			} else {
				// No reload is needed, so the existing carousel simply resumes autoplay.
				mLoopViewPager.resume();
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops carousel autoplay while the fragment is not in the foreground; onResume or
		// onHiddenChanged resumes it.
		mLoopViewPager.pause();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		Log.d("tag_store", "HomeFragment onHiddenChanged, hidden is " + hidden);

		// Hide and show on this fragment arrive here rather than in onPause/onResume. When it is
		// shown again, the status bar style follows scrolledDistance with the same threshold
		// onScrollChanged uses.
		if (hidden) {
			Log.d("tag_store", "HomeFragment pause");
			GsLog.leaveFragment(this);
			//相当于Fragment的onPause
			mLoopViewPager.pause();
			vf.stopFlipping();

			// A visit is logged only if a start time was recorded when the fragment was shown;
			// resetting it to 0 afterwards prevents logging the same visit twice.
			if (activity.traceHomeStartTime > 0) {
				TracePage page = new TracePage();
				page.setPagename("首页");
				page.setType("0");
				page.setStart_time("" + activity.traceHomeStartTime);
				page.setEnd_time("" + System.currentTimeMillis());
				new TraceUtil().logPage(activity, page);
				activity.traceHomeStartTime = 0;
			}

		} else {
			//处理状态栏颜色
			if (scrolledDistance > observerHeight) {
				//设置浅色
				StatusUtils.setStatusBarLight(activity);
			} else {
				//改变TopBar颜色
				int statusCode = StatusUtils.setStatusBarTransparentDark(activity);
				if (statusCode == 0) {
					//如果不支持沉浸式，那就增加statusbar高度
					invisible_statusbar.setVisibility(View.VISIBLE);

					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) invisible_statusbar.getLayoutParams();
					params.height = StatusUtils.getStatusBarHeight(activity);

					invisible_statusbar.setLayoutParams(params);
				}
			}

			//相当于Fragment的onResume
			Log.d("tag_store", "HomeFragment resume");
			GsLog.enterFragment(this);
			mLoopViewPager.resume();
			vf.startFlipping();

			// Marks the start of the visit that the hide branch will log.
			activity.traceHomeStartTime = System.currentTimeMillis();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cancels the countdown ticker, so its TimerTask stops posting refresh messages to
		// mHandler once the fragment is gone.
		Unicorn.addUnreadCountChangeListener(mUnreadCountListener, false);

		if (stopwatchTimer != null) {
			stopwatchTimer.cancel();
			stopwatchTimer = null;
		}

		if (stopwatchTimerTask != null) {
			stopwatchTimerTask.cancel();
			stopwatchTimerTask = null;
		}
	}

	/**
	 * Looks up the toolbar, shortcut, ad and failure views; the message area, scan icon, search
	 * icon, search text and retry text all route clicks to this fragment's onClick.
	 */
	private void initViews(View view) {
		new_msg_dot = (ImageView) view.findViewById(R.id.new_msg_dot);

		ll_shortcut1 = (LinearLayout) view.findViewById(R.id.ll_shortcut1);
		ll_shortcut2 = (LinearLayout) view.findViewById(R.id.ll_shortcut2);

		img_ad1 = (ImageView) view.findViewById(R.id.img_ad1);
		img_ad2 = (ImageView) view.findViewById(R.id.img_ad2);
		img_today = (ImageView) view.findViewById(R.id.img_today);

		titlebar = (LinearLayout) view.findViewById(R.id.titlebar);
		ll_viewpaper = (LinearLayout) view.findViewById(R.id.ll_viewpaper);
		home_logo1 = (ImageView) view.findViewById(R.id.home_logo1);
		home_logo2 = (ImageView) view.findViewById(R.id.home_logo2);
		ll_msg = (RelativeLayout) view.findViewById(R.id.ll_msg);
		ll_msg.setOnClickListener(this);
		icon_msg1 = (ImageView) view.findViewById(R.id.icon_msg1);
		icon_msg2 = (ImageView) view.findViewById(R.id.icon_msg2);
		action_bar_line = view.findViewById(R.id.action_bar_line);

		topBar = (LinearLayout) view.findViewById(R.id.topBar);

		icon_scan = (ImageView) view.findViewById(R.id.icon_scan);
		icon_scan.setOnClickListener(this);
		icon_search = (ImageView) view.findViewById(R.id.icon_search);
		icon_search.setOnClickListener(this);
		action_bar_search = (TextView) view.findViewById(R.id.action_bar_search);
		action_bar_search.setOnClickListener(this);

		ll_net_fail = (LinearLayout) view.findViewById(R.id.ll_net_fail);
		text_net_fail = (TextView) view.findViewById(R.id.text_net_fail);
		text_net_fail.setOnClickListener(this);
	}

	/**
	 * Looks up the six hot-activity slots and the countdown labels; slots 2 and 3 have two
	 * subtitle lines, and slot 1 has a title only.
	 */
	private void initHotViews(View view) {
		ll_hot1 = (LinearLayout) view.findViewById(R.id.ll_hot1);
		titleHot1=(TextView) view.findViewById(R.id.hot1_title);
		iconHot1=(ImageView) view.findViewById(R.id.hot1_icon);
		imageHot1 = (ImageView) view.findViewById(R.id.hot1_image);

		ll_hot2 = (LinearLayout) view.findViewById(R.id.ll_hot2);
		titleHot2=(TextView) view.findViewById(R.id.hot2_title);
		subtitleHot2=(TextView) view.findViewById(R.id.hot2_subtitle);
		subtitleHot22=(TextView) view.findViewById(R.id.hot2_subtitle2);
		imageHot2 = (ImageView) view.findViewById(R.id.hot2_image);

		ll_hot3 = (LinearLayout) view.findViewById(R.id.ll_hot3);
		titleHot3=(TextView) view.findViewById(R.id.hot3_title);
		subtitleHot3=(TextView) view.findViewById(R.id.hot3_subtitle);
		subtitleHot32=(TextView) view.findViewById(R.id.hot3_subtitle2);
		imageHot3 = (ImageView) view.findViewById(R.id.hot3_image);

		ll_hot4 = (LinearLayout) view.findViewById(R.id.ll_hot4);
		titleHot4=(TextView) view.findViewById(R.id.hot4_title);
		subtitleHot4=(TextView) view.findViewById(R.id.hot4_subtitle);
		imageHot4 = (ImageView) view.findViewById(R.id.hot4_image);

		ll_hot5 = (LinearLayout) view.findViewById(R.id.ll_hot5);
		titleHot5=(TextView) view.findViewById(R.id.hot5_title);
		subtitleHot5=(TextView) view.findViewById(R.id.hot5_subtitle);
		imageHot5 = (ImageView) view.findViewById(R.id.hot5_image);

		ll_hot6 = (LinearLayout) view.findViewById(R.id.ll_hot6);
		titleHot6=(TextView) view.findViewById(R.id.hot6_title);
		subtitleHot6=(TextView) view.findViewById(R.id.hot6_subtitle);
		imageHot6 = (ImageView) view.findViewById(R.id.hot6_image);

		//秒杀倒计时
        stopwatch_day = (TextView) view.findViewById(R.id.stopwatch_day);
        stopwatch_hour = (TextView) view.findViewById(R.id.stopwatch_hour);
        stopwatch_minute = (TextView) view.findViewById(R.id.stopwatch_minute);
        stopwatch_second = (TextView) view.findViewById(R.id.stopwatch_second);
        stopwatch_tip = (TextView) view.findViewById(R.id.stopwatch_tip);
	}

	private void initListeners() {
		ViewTreeObserver vto = ll_viewpaper.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removes itself on the first callback, so the setup below runs once and not on
				// every later layout pass.
				ll_viewpaper.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				// Converts 80 dp to pixels for the current screen; at a density of 3.0 this gives
				// 240 px.
				observerHeight = Util.DensityUtil.dip2px(getActivity(), 80);

				observer.setScrollViewListener(HomeNewFragment.this);
			}
		});
	}

	//记录滚动距离
	private int scrolledDistance = 0;

	@Override
	public void onScrollChanged(MyScrollview scrollView, int x, int y, int oldx, int oldy) {
		// Stored so that onHiddenChanged can restore the matching status bar style without waiting
		// for a scroll event.
		scrolledDistance = y;

		// Up to the threshold, the first logo and message icon show over a fully transparent bar
		// with a dark status bar; past it, the second pair shows on opaque white with the divider
		// line visible.
		if (y <= observerHeight) {
			//设置透明
			home_logo1.setAlpha(255);
			home_logo2.setAlpha(0);
			icon_msg1.setAlpha(255);
			icon_msg2.setAlpha(0);
			action_bar_line.setVisibility(View.GONE);
			titlebar.setBackgroundColor(Color.argb(0, 0xFF, 0xFF, 0xFF));

			StatusUtils.setStatusBarTransparentDark(activity);
		} else {
			//设置不透明
			home_logo1.setAlpha(0);
			home_logo2.setAlpha(255);
			icon_msg1.setAlpha(0);
			icon_msg2.setAlpha(255);
			action_bar_line.setVisibility(View.VISIBLE);
			titlebar.setBackgroundColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));

			StatusUtils.setStatusBarLight(activity);
		}
	}

	private void initSwipeLayout(View view) {
		swipeRefreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
		swipeRefreshLayout.setHeaderView(createHeaderView());
		swipeRefreshLayout.setTargetScrollWithLayout(true);
		// Only pull-to-refresh is used; load-more at the bottom is turned off.
		swipeRefreshLayout.stopLoadMore();
		swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
			@Override
			public void onRefresh() {
				//停止轮播
				mLoopViewPager.pause();
				vf.stopFlipping();

				// A pull reloads only the home sections; the flash-sale data from getHomeSecond is
				// not requested again.
				activity.needRefresh = true;
				getHomeInformation();

				imageView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);

				// Hides the spinner after a fixed 2 seconds even if the response has not arrived;
				// HANDLER_FINISH_REFRESH may end it sooner, and this delay also covers responses
				// that fail to parse.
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
				// Hides the title bar while the header is pulled down, so the two do not overlap.
				if (distance > 0) {
					titlebar.setVisibility(View.GONE);
				} else {
					titlebar.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPullEnable(boolean enable) {
				// The arrow turns 180 degrees once releasing the pull would trigger a refresh, and
				// turns back when it would not.
				imageView.setVisibility(View.VISIBLE);
				imageView.setRotation(enable ? 180 : 0);
			}
		});
	}

	private View createHeaderView() {
		// Called from setHeaderView during initSwipeLayout, so progressBar and imageView are
		// assigned before any pull callback uses them.
		View headerView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_head_main, null);
		progressBar = (ProgressBar) headerView.findViewById(R.id.pb_view);
		textView = (TextView) headerView.findViewById(R.id.text_view);
		imageView = (ImageView) headerView.findViewById(R.id.image_view);
		imageView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		return headerView;
	}

	/**
	 * 设置viewpaper
	 */
	private void setViewPager() {
		// HTTP and handler callbacks can run after the fragment is detached; with no activity,
		// nothing is built.
		if (getActivity() != null) {

			// A new adapter is created on every call, but it wraps the same bannerLists object
			// that the click listener below indexes into.
			mLoopAdapter = new RollViewPagerAdapter(getActivity(), mLoopViewPager, bannerLists);
			//设置播放时间间隔
			mLoopViewPager.setPlayDelay(3000);
			//设置适配器
			mLoopViewPager.setAdapter(mLoopAdapter, swipeRefreshLayout);
			IconHintView hint = new IconHintView(getActivity(), R.mipmap.point_focus, R.mipmap.point_normal);
			mLoopViewPager.setHintView(hint);
			mLoopViewPager.setHintPadding(0, 0, 0, 10);

			mLoopViewPager.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(int position) {
					// The position is an index into bannerLists, so the clicked banner resolves to
					// the cell rendered at that position.
					HomeAction.filter(getActivity(), bannerLists.get(position));

					TraceUtil.logEvent(getActivity(), "首页海报", position + "");
				}
			});
		}
	}

	/**
	 * 初始化今日特荐和分类列表
	 *
	 * @param view
	 */
	private void initRecyclerView(View view) {
		//今日特荐
		FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getActivity());
		// Today's products scroll horizontally, while the category blocks below stack vertically.
		linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
		todayRecyclerView = (RecyclerView) view.findViewById(R.id.today_recycler_view);
		todayRecyclerView.setLayoutManager(linearLayoutManager);
		//今日特荐底部每天分类
        FullyLinearLayoutManager linearLayoutManager2 = new FullyLinearLayoutManager(getActivity());
		linearLayoutManager2.setOrientation(OrientationHelper.VERTICAL);
		cateRecyclerView = (RecyclerView) view.findViewById(R.id.cateRecyclerView);
		cateRecyclerView.setLayoutManager(linearLayoutManager2);
	}

	private void resetDataList() {
		// The background writer iterates these same lists, so clearing them before it finishes
		// would change them under it; waiting here serialises the two.
		waitForDbWrite();

		bannerLists.clear();
		shortcutLists.clear();
		brandLists.clear();
		topMsgLists.clear();
		hotLists.clear();
		adLists.clear();

		todayLists.clear();

		// Each category's product list is emptied before the category list itself is cleared.
		for (int i = 0; i < categoryLists.size(); i++) {
			categoryLists.get(i).getAppProducts().clear();
		}
		categoryLists.clear();
	}

	private void waitForDbWrite() {
		// Blocks the calling thread, which here is the main thread, until the last cache write
		// completes; with no writer recorded it returns at once.
		if (dbWriteThread != null) {
			try {
				dbWriteThread.join();
			} catch (InterruptedException e) {
				// Restores the interrupt flag that join cleared, so callers further up can still
				// see the interruption.
				Thread.currentThread().interrupt();
			}
			// A writer thread is awaited at most once; afterwards it is forgotten.
			dbWriteThread = null;
		}
	}

	private void fillDataList() {
		// Clearing first, after waiting for any writer, makes a repeated load replace the sections
		// instead of appending duplicates.
		resetDataList();

		// Copies every section from the parsed response in one pass; the render methods and
		// writeDataToDB read only these lists, never respHomeData.
		bannerLists.addAll(respHomeData.getTopAdvs());
		shortcutLists.addAll(respHomeData.getShortLinks());
		brandLists.addAll(respHomeData.getGreatBrand());
		topMsgLists.addAll(respHomeData.getTopMsgs());
		hotLists.addAll(respHomeData.getHotActivity());
		adLists.addAll(respHomeData.getTwoAds());

		todayLists.addAll(respHomeData.getTodayProduct());

		categoryLists.addAll(respHomeData.getAppNewIndexCataProducts());
	}

	/**
	 * 头条
	 */
	private void setNews() {
		if (getActivity() != null) {
			// With no headlines, the flipper keeps whatever it was showing before.
			if (topMsgLists.size() > 0) {
				// Removes the old children, so re-rendering does not add headlines after the
				// previous ones.
				vf.removeAllViews();
				for (int i = 0; i < topMsgLists.size(); i++) {
					LinearLayout view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.new_item_view, null);
					((TextView) view.findViewById(R.id.tv1)).setText(topMsgLists.get(i).getContext());
					// Copies the loop index into a final local so each click handler keeps its own
					// position.
					final int position = i;
					view.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							HomeAction.filter(getActivity(), topMsgLists.get(position));

							TraceUtil.logEvent(getActivity(), "首页头条", position + "");
						}
					});
					vf.addView(view);
				}
				vf.startFlipping();
			}
		}
	}

	private void setShortcuts() {
		if (getActivity() != null) {
			if (shortcutLists.size() > 0) {
				// Both strips are rebuilt from scratch: setShortcuts fills ll_shortcut1 and
				// setBrands fills ll_shortcut2.
				ll_shortcut1.removeAllViews();
				for (int i = 0; i < shortcutLists.size(); i++) {
					LinearLayout ll = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.home_new_shortcut, ll_shortcut1, false);
					ImageView image = (ImageView) ll.findViewById(R.id.image);
					TextView title = (TextView) ll.findViewById(R.id.title);
					String url = CommonUtils.getFixedUrl(shortcutLists.get(i).getImage());
					Glide.with(this).load(url).into(image);
					title.setText(shortcutLists.get(i).getTitle());
					// The view tag carries the list index that ShortCutListener reads back.
					ll.setTag(i);
					ll.setOnClickListener(new ShortCutListener());
					ll_shortcut1.addView(ll);
				}
			}
		}
	}

	private void setBrands() {
		if (getActivity() != null) {
			if (brandLists.size() > 0) {
				ll_shortcut2.removeAllViews();
				for (int j = 0; j < brandLists.size(); j++) {
					LinearLayout ll = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.home_new_shortcut, ll_shortcut2, false);
					ImageView image = (ImageView) ll.findViewById(R.id.image);
					TextView title = (TextView) ll.findViewById(R.id.title);
					String url = CommonUtils.getFixedUrl(brandLists.get(j).getImage());
					Glide.with(this).load(url).into(image);
					title.setText(brandLists.get(j).getTitle());
					ll.setTag(j);
					ll.setOnClickListener(new BrandCutListener());
					ll_shortcut2.addView(ll);
				}
			}
		}
	}

	//设置没有秒杀时界面
	private void showDefaultStopwatch() {
		// With no flash sale running, the countdown shows zeros with an empty day label and tip,
		// and the ticker is stopped.
		stopwatch_day.setText("");
		stopwatch_hour.setText("00");
		stopwatch_minute.setText("00");
		stopwatch_second.setText("00");
		stopwatch_tip.setText("");

		if (stopwatchTimer != null) {
			stopwatchTimer.cancel();
			stopwatchTimer = null;
		}

		if (stopwatchTimerTask != null) {
			stopwatchTimerTask.cancel();
			stopwatchTimerTask = null;
		}
	}

	//刷新秒杀界面
	private void refreshStopwatch() {
		// Adds the stored server clock offset, so the countdown follows server time instead of the
		// device clock.
		long now = System.currentTimeMillis();
		now += AppSettingUtil.getOffsetServerTime();

		// Before the start the countdown runs to beginDate; after endDate it resets; in between it
		// runs to endDate.
		if (now <= beginDate) {
			//距离开始倒计时
			stopwatchType = 1;
			// Integer division truncates to whole seconds. With under 1000 ms left the count is 0
			// and zeros are shown while the ticker keeps running.
			stopwatchCount = (beginDate - now) / 1000;
			stopwatch_tip.setText("开始");
		} else if (now > endDate) {
			showDefaultStopwatch();
			return;
		} else {
			//距离结束倒计时
			stopwatchType = 2;
			stopwatchCount = (endDate - now) / 1000;
			stopwatch_tip.setText("结束");
		}

		// Once fewer than 1000 ms remain before the end, the whole-second count is 0 and the
		// section resets, which also stops the ticker.
		if (stopwatchCount <= 0 && stopwatchType == 2) {
			showDefaultStopwatch();
		} else {
			// The count is split into days, hours, minutes and seconds. Example: 90061 s gives 1
			// day (86400 s), leaving 3661 s, which is 1 hour (3600 s), leaving 61 s, which is 1
			// minute and 1 second. The labels then read a day count of 1, then 01, 01 and 01.
			long day = 24 * 60 * 60;
			long hour = 60 * 60;
			long minute = 60;

			long show_day = stopwatchCount / day;
			long after_day = stopwatchCount % day;

			long show_hour = after_day / hour;
			long after_hour = after_day % hour;

			long show_mintue = after_hour / minute;
			long show_second = after_hour % minute;

			// Hours, minutes and seconds are zero-padded to two digits; the day label is filled
			// only when at least one full day remains.
			String h = String.format("%02d", show_hour);
			String m = String.format("%02d", show_mintue);
			String s = String.format("%02d", show_second);
			if (show_day > 0) {
				stopwatch_day.setText(show_day + "天");
			} else {
				stopwatch_day.setText("");
			}
			stopwatch_hour.setText(h);
			stopwatch_minute.setText(m);
			stopwatch_second.setText(s);
		}
	}

	//设置秒杀
	private void setStopwatch() {

		// The countdown starts only when both dates are present; the strings are parsed as
		// millisecond timestamps.
		if (homeSecond != null && (!TextUtils.isEmpty(homeSecond.getBeginDate())) && !(TextUtils.isEmpty(homeSecond.getEndDate()))) {
			beginDate = Long.valueOf(homeSecond.getBeginDate());
			endDate = Long.valueOf(homeSecond.getEndDate());

			// Cancels any earlier ticker first, so repeated second responses never leave two
			// timers running.
			if (stopwatchTimer != null) {
				stopwatchTimer.cancel();
				stopwatchTimer = null;
			}

			if (stopwatchTimerTask != null) {
				stopwatchTimerTask.cancel();
				stopwatchTimerTask = null;
			}

			stopwatchTimer = new Timer();
			// The task runs on the Timer's own thread, so it only posts a message and lets
			// mHandler update the labels on the main thread.
			stopwatchTimerTask = new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = HANDLER_REFRESH_STOPWATCH;
					mHandler.sendMessage(msg);
				}
			};

			// Ticks immediately and then every 300 ms, so the seconds label changes within a third
			// of a second of the clock.
			stopwatchTimer.schedule(stopwatchTimerTask, 0, 300L);

		}
	}

	//热门活动
	private void setHotDatas() {

		// The layout has six fixed slots; with fewer than six items the whole section is left as
		// it was.
		if (hotLists.size() >= 6) {
			if (getActivity() != null) {
				// List positions 0 to 5 fill slots 1 to 6; HotOnClickListener uses the same
				// mapping for clicks.
				String url = CommonUtils.getFixedUrl(hotLists.get(0).getImage());
				Glide.with(this.getActivity()).load(url).fitCenter().into(imageHot1);
				titleHot1.setText(hotLists.get(0).getTitle());

				url = CommonUtils.getFixedUrl(hotLists.get(1).getImage());
				Glide.with(this.getActivity()).load(url).fitCenter().into(imageHot2);
				titleHot2.setText(hotLists.get(1).getTitle());
				subtitleHot2.setText(hotLists.get(1).getConesc());
				subtitleHot22.setText(hotLists.get(1).getConess());

				url = CommonUtils.getFixedUrl(hotLists.get(2).getImage());
				Glide.with(this.getActivity()).load(url).fitCenter().into(imageHot3);
				titleHot3.setText(hotLists.get(2).getTitle());
				subtitleHot3.setText(hotLists.get(2).getConesc());
				subtitleHot32.setText(hotLists.get(2).getConess());

				url = CommonUtils.getFixedUrl(hotLists.get(3).getImage());
				Glide.with(this.getActivity()).load(url).fitCenter().into(imageHot4);
				titleHot4.setText(hotLists.get(3).getTitle());
				subtitleHot4.setText(hotLists.get(3).getConesc());

				url = CommonUtils.getFixedUrl(hotLists.get(4).getImage());
				Glide.with(this.getActivity()).load(url).fitCenter().into(imageHot5);
				titleHot5.setText(hotLists.get(4).getTitle());
				subtitleHot5.setText(hotLists.get(4).getConesc());

				url = CommonUtils.getFixedUrl(hotLists.get(5).getImage());
				Glide.with(this.getActivity()).load(url).fitCenter().into(imageHot6);
				titleHot6.setText(hotLists.get(5).getTitle());
				subtitleHot6.setText(hotLists.get(5).getConesc());


				// Every slot gets its own listener instance, and each one picks the item from the
				// id of the clicked view.
				ll_hot1.setOnClickListener(new HotOnClickListener());
				ll_hot2.setOnClickListener(new HotOnClickListener());
				ll_hot3.setOnClickListener(new HotOnClickListener());
				ll_hot4.setOnClickListener(new HotOnClickListener());
				ll_hot5.setOnClickListener(new HotOnClickListener());
				ll_hot6.setOnClickListener(new HotOnClickListener());
			}
		}
	}

	private void setAds() {

		// At least two ads are needed, one for each image; with fewer, both images are left
		// unchanged.
		if (adLists.size() > 1) {
			if (getActivity() != null) {
				int mScreeWidth = getResources().getDisplayMetrics().widthPixels;

				String url = CommonUtils.getFixedUrl(adLists.get(0).getImage());
				// Loads each image at full screen width and a third of that height; on a 1080 px
				// wide screen that is 1080 × 360.
				Glide.with(getActivity()).load(url).dontAnimate().fitCenter().override(mScreeWidth, mScreeWidth / 3).into(img_ad1);
				img_ad1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HomeAction.filter(getActivity(), adLists.get(0));

						TraceUtil.logEvent(getActivity(), "首页广告", "0");
					}
				});

				url = CommonUtils.getFixedUrl(adLists.get(1).getImage());
				Glide.with(getActivity()).load(url).dontAnimate().fitCenter().override(mScreeWidth, mScreeWidth / 3).into(img_ad2);
				img_ad2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HomeAction.filter(getActivity(), adLists.get(1));

						TraceUtil.logEvent(getActivity(), "首页广告", "1");
					}
				});
			}
		}
	}

	//热门活动点击
	public class HotOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			if (hotLists != null) {
				// Maps each slot's layout id to the list position used in setHotDatas and logs
				// that index; any other id does nothing.
				switch (view.getId()) {
					case R.id.ll_hot1:
						HomeAction.filter(getActivity(), hotLists.get(0));

						TraceUtil.logEvent(getActivity(), "首页活动", "0");
						break;
					case R.id.ll_hot4:
						HomeAction.filter(getActivity(), hotLists.get(3));

						TraceUtil.logEvent(getActivity(), "首页活动", "3");
						break;
					case R.id.ll_hot2:
						HomeAction.filter(getActivity(), hotLists.get(1));

						TraceUtil.logEvent(getActivity(), "首页活动", "1");
						break;
					case R.id.ll_hot3:
						HomeAction.filter(getActivity(), hotLists.get(2));

						TraceUtil.logEvent(getActivity(), "首页活动", "2");
						break;
					case R.id.ll_hot5:
						HomeAction.filter(getActivity(), hotLists.get(4));

						TraceUtil.logEvent(getActivity(), "首页活动", "4");
						break;
					case R.id.ll_hot6:
						HomeAction.filter(getActivity(), hotLists.get(5));

						TraceUtil.logEvent(getActivity(), "首页活动", "5");
						break;
					default:
						break;
				}
			}
		}
	}

	//品牌点击，tag为列表下标
	private class BrandCutListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag is the brand's list index set in setBrands.
			int index = (int) v.getTag();

			HomeAction.filter(getActivity(), brandLists.get(index));

			TraceUtil.logEvent(getActivity(), "首页品牌", index + "");
		}
	}

	private class ShortCutListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int index = (int) v.getTag();

			HomeAction.filter(getActivity(), shortcutLists.get(index));

			TraceUtil.logEvent(getActivity(), "首页快捷", index + "");
		}
	}

	//Handler
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs on the looper of the thread that created the fragment, which is where the HTTP
			// callbacks and the countdown timer route their UI work.
			switch (msg.what) {
				case HANDLER_GET_COUPON_EVENT: {
					ToastFactory.showToast(getActivity(), "领取成功！");
					break;
				}
				//网络失败
				case HANDLER_NET_FAIL: {
					// Replaces the page and top bar with the retry view; onFailure sends this only
					// when no banners exist.
					swipeRefreshLayout.setVisibility(View.GONE);
					topBar.setVisibility(View.GONE);
					ll_net_fail.setVisibility(View.VISIBLE);

					break;
				}
				case HANDLER_CHECK_NEW_MSG: {
					if (activity != null) {
						// Stored unread count from the customer-service listener; -1 when nothing
						// has been stored yet.
						int unreadUnicornCount = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getInt("unreadUnicornCount", -1);

						// The dot shows if any source reports something: the server flag in arg1,
						// a newer installed app version than the last visit to the message center,
						// or customer-service unread messages.
						if (msg.arg1 == 1 || getNewMsgStatus() || unreadUnicorn || unreadUnicornCount > 0) {
							new_msg_dot.setVisibility(View.VISIBLE);
						} else {
							new_msg_dot.setVisibility(View.GONE);
						}
					}
					break;
				}
				//刷新倒计时
				case HANDLER_REFRESH_STOPWATCH: {
					refreshStopwatch();
					break;
				}
				//设置秒杀等信息
				case HANDLER_GET_SECOND_EVENT: {
					setStopwatch();

					break;
				}
				//停止滚动、刷新
				case HANDLER_FINISH_REFRESH: {

					// Ends the refresh spinner as soon as the response has been handled, instead
					// of waiting for the 2-second fallback.
					swipeRefreshLayout.setRefreshing(false);
					progressBar.setVisibility(View.GONE);

					break;
				}
				//轮播点击
				case HANDLER_CLICK_VIEW_PAGER: {
					// arg1 must be a valid index into bannerLists.
					HomeAction.filter(getActivity(), bannerLists.get(msg.arg1));

					break;
				}
				//首页接口完成
				case HANDLER_GET_DATA_EVENT: {
					// Restores the normal page in case an earlier failure had switched to the
					// retry view.
					swipeRefreshLayout.setVisibility(View.VISIBLE);
					topBar.setVisibility(View.VISIBLE);
					ll_net_fail.setVisibility(View.GONE);

					// Refills the lists from respHomeData before the render calls below, which
					// read only the lists.
					fillDataList();

					setNews();
					setShortcuts();
					setBrands();
					setHotDatas();
					setAds();

					// The carousel is rebuilt after the other sections, and its adapter wraps the
					// refilled bannerLists.
					setViewPager();

					todayAdapter = new TodayRecyclerViewAdapter(getActivity(), todayLists);

					todayRecyclerView.setAdapter(todayAdapter);
					// Turns pull-to-refresh off while a horizontal drag is in progress and back on
					// for any other touch action. Returning false leaves scrolling to the
					// RecyclerView.
					todayRecyclerView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							switch (event.getAction()) {
								case MotionEvent.ACTION_MOVE:
									swipeRefreshLayout.setEnabled(false);
									break;
								default:
									swipeRefreshLayout.setEnabled(true);
									break;
							}
							return false;
						}
					});
					todayAdapter.setOnItemClickListener(HomeNewFragment.this);

					// New adapters are built over the refilled lists instead of notifying the old
					// ones.
					cateAdapter = new CategoryRecyclerViewAdapter(getActivity(), categoryLists);
					cateRecyclerView.setAdapter(cateAdapter);
					cateAdapter.setOnItemClickListener(HomeNewFragment.this);

					// Runs last, so the cache is rewritten from the lists that were just rendered.
					writeDBThread();

					break;
				}
			}
		}
	};

	/**
	 * Called with the customer-service unread count. The count is stored for
	 * HANDLER_CHECK_NEW_MSG, and the dot is toggled at once.
	 */
	private UnreadCountChangeListener mUnreadCountListener = new UnreadCountChangeListener() {
		@Override
		public void onUnreadCountChange(int count) {

			if (getActivity() != null) {
				SharedPreferences shared = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = shared.edit();

				// commit writes synchronously, so the stored count is visible to the next
				// HANDLER_CHECK_NEW_MSG.
				editor.putInt("unreadUnicornCount", count);
				editor.commit();

				if (count > 0) {
					unreadUnicorn = true;
					new_msg_dot.setVisibility(View.VISIBLE);
				} else {
					unreadUnicorn = false;
					new_msg_dot.setVisibility(View.GONE);
				}
			}


		}
	};

	private void checkMsgCenterNewGuest() {
		// Guests skip the server check; arg1 0 leaves the dot to the local sources.
		Message msg = mHandler.obtainMessage();
		msg.what = HANDLER_CHECK_NEW_MSG;
		msg.arg1 = 0;
		mHandler.sendMessage(msg);
	}

	private boolean getNewMsgStatus() {
		// Stays -1 if the package lookup fails, and then compares as not newer than any stored
		// version of -1 or above.
		int code = -1;

		if (null != activity) {

			try {
				PackageManager manager = activity.getPackageManager();
				PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
				code = info.versionCode;
			} catch (Exception e) {
				e.printStackTrace();
			}

			int lastVersion = SharePreferencesDefault.getLastCheckMsg(getActivity());
			// The dot is raised after an app update until the user next opens the message center,
			// which stores the current version code.
			if (code > lastVersion) {
				return true;
			}
		}

		return false;
	}

	private void updateNewMsgStatus() {
		// Records the installed version code, so getNewMsgStatus stops reporting the update as
		// new.
		int code = -1;

		try {
			PackageManager manager = getActivity().getPackageManager();
			PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
			code = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		SharePreferencesDefault.putLastCheckMsg(getActivity(), code);
	}

	@Override
	public void onItemClick(View view, String data) {
		// The adapters hand over a JSON string, which is parsed into a cell and routed like any
		// other home cell.
		HomeCellNew cell = GsonUtil.fromJson(data, HomeCellNew.class);
		HomeAction.filter(getActivity(), cell);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
			case R.id.text_net_fail: {
				// Retries both requests from the failure view; a successful home load switches the
				// page back.
				getHomeInformation();
                getHomeSecond();
				break;
			}
			case R.id.action_bar_search:
			case R.id.icon_search: {

				startActivity(new Intent(getActivity(), SearchActivity.class));

				TraceUtil.logEvent(getActivity(), "首页搜索", "0");
				break;
			}
			case R.id.icon_scan: {
				// The scan result comes back through onActivityResult with REQUEST_CODE.
				startActivityForResult(new Intent(getActivity(), ZxingActivity.class), REQUEST_CODE);

				TraceUtil.logEvent(getActivity(), "首页扫码", "0");
				break;
			}
			case R.id.ll_msg: {
				// A session uid of -1 means nobody is logged in, so the login screen opens instead
				// of the message center.
				if (Session.getInstance().uid == -1) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					intent = new Intent(getActivity(), MsgCenterActivity.class);

					// The message center receives the session uid as memberId, and the
					// customer-service unread flag that this fragment tracked.
					intent.putExtra("memberId",Session.getInstance().uid);
					intent.putExtra("unreadUnicorn", unreadUnicorn);
					startActivity(intent);

					// Opening the message center clears the version-based reason for the dot.
					updateNewMsgStatus();

					TraceUtil.logEvent(getActivity(), "首页消息", "0");
				}

				break;
			}
			default:
				break;

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CODE:
				if (data != null) {
					Bundle bundle = data.getExtras();

					// result_type 1 carries the decoded text in result_string; type 2 shows a
					// decode-failure toast; any other value is ignored.
					if (bundle != null) {
						// result_type: 1 解析成功, 2 解析失败
						if (bundle.getInt("result_type") == 1) {
							String result = bundle.getString("result_string");

							scanCodeAction(result);
						} else if (bundle.getInt("result_type") == 2) {
							ToastFactory.showToast(getActivity(), "解析二维码失败");
						}
					}
				}
				break;
			case RC_SETTINGS_SCREEN:
				// 从设置界面返回，不做处理
				break;
			case REQUEST_COUPON:
				// Any result for REQUEST_COUPON opens the coupon list, whatever the result code.
				startActivity(new Intent(getActivity(), CouponListNewActivity.class));
				break;
			case REQUEST_SCANCODE_LOGIN:
				// Only a completed login continues the exchange, using the code saved in scanCode
				// before the login screen opened.
				if (resultCode == Activity.RESULT_OK) {
				    exchangeByCode(scanCode);
				}
				break;
		}
	}

	/**
	 * Holds the exchange code across the login activity round trip, so onActivityResult can still
	 * use it.
	 */
	private String scanCode = "";

	/*扫码内容处理：
	下载页地址：打开网页；
	含product：从最后一个/和.之间取商品ID，跳转商品详情；
	含couponExchangeByCode：以:分割取兑换码进行兑换，未登录先登录。*/

	//根据扫码结果内容进行处理
	private void scanCodeAction(String result) {

		String productCode = "product";
		String couponCode = "couponExchangeByCode";

		// Set when the product or coupon branch handled the text; if neither did, a parse-error
		// toast follows.
		boolean ret = false;

		// The download page opens in the in-app web view; every other text goes through the
		// product and coupon checks.
		if (isDownloadPageUrl(result)) {
			Intent intent01 = new Intent(getActivity(), WebViewActivity.class);
			intent01.putExtra("H5_title", "示例商城");
			intent01.putExtra("H5_url", result);
			getActivity().startActivity(intent01);
		} else {
			if (result.contains(productCode)) {

				// The product ID lies between the last slash and the last dot. For example, in
				// a/product/123.jhtm the last slash and last dot surround 123, so product 123
				// opens. A slash at index 0 or no dot after the slash skips the branch.
				int start = result.lastIndexOf('/');
				if (start > 0) {
					int end = result.lastIndexOf('.');

					if (end > start) {
						String id = result.substring(start + 1, end);
						if (!TextUtils.isEmpty(id) && id.length() > 0) {
							try {
								// A non-numeric ID leaves ret false, so the parse-error toast
								// appears unless the coupon branch also matches.
								long productId = Long.parseLong(id);
								Intent intent02 = new Intent(getActivity(), ProductDetailActivity.class);
								intent02.putExtra("productId", productId);
								getActivity().startActivity(intent02);

								ret = true;
							} catch (NumberFormatException e) {
								// 非数字ID，按解析出错处理
							}
						}
					}
				}

			}
			// Checked independently of the product branch, so text that matches both runs both
			// branches.
			if (result.contains(couponCode)) {

				// The code is the text between the first and second colon. For example,
				// couponExchangeByCode:ABC gives ABC; text with no colon shows the exchange-code
				// error.
				String[] code = result.split(":");
				scanCode = code.length > 1 ? code[1] : "";
				if (code.length > 1) {
					if (TextUtils.isEmpty(scanCode)) {
						ToastFactory.showToast(getActivity(), "兑换码错误");
					} else {

						if (Session.getInstance().uid == -1) {
							Intent intent = new Intent(getActivity(), LoginActivity.class);
							startActivityForResult(intent, REQUEST_SCANCODE_LOGIN);
						} else {
							//扫码兑换
							exchangeByCode(scanCode);
						}
					}
				} else {
					ToastFactory.showToast(getActivity(), "兑换码错误");
				}
				// A coupon match always counts as handled, even when it ends in the exchange-code
				// error, so the parse-error toast is not added.
				ret = true;
			}
			if (!ret) {
				ToastFactory.showToast(getActivity(), "解析出错");
			}
		}
	}

	private boolean isDownloadPageUrl(String result) {
		// Null or empty text can never be the download page.
		if (TextUtils.isEmpty(result)) {
			return false;
		}
		// Trims the text before parsing, so stray whitespace around a scanned link does not change
		// the check.
		Uri uri = Uri.parse(result.trim());
		String scheme = uri.getScheme();
		// Accepts either http or https, compares the host without regard to case and the path
		// exactly; query strings and fragments are not checked.
		return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
				&& "www.store.example".equalsIgnoreCase(uri.getHost())
				&& "/wap/download.jhtm".equals(uri.getPath());
	}

	/*----------------网络请求部分-----------------*/
	private void getHomeInformation() {
		// Re-reads the stored uid, because this method also runs from pull-to-refresh and the
		// retry view, not only from onResume.
		shared = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

		// 读取用户ID
		uid = shared.getLong("uid", -1);

		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		// Mirrors only the first two body parameters, for the network log; the session JSON and
		// app version are left out of it.
		final List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("androidApiVersion", "1.1.1");
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		// 判断用户是否登录
		if (uid == -1) {
			// hasMember is 0 for guests (uid -1) and 1 for a stored account.
			params.addBodyParameter("hasMember", "0");
			paramList.add(new ReqParam("hasMember", "0"));
		} else {
			params.addBodyParameter("hasMember", "1");
			paramList.add(new ReqParam("hasMember", "1"));
		}

		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(getActivity()));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));

		// Recorded when the request is sent, not on success, so a failed load still counts as done
		// for this account in onResume.
		lastUid = uid;

		final String NEW_HOME_URL = "https://www.store.example/app/newIndex/listall.jhtm";

		httpUtils.send(HttpRequest.HttpMethod.POST, NEW_HOME_URL, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {

				// If banners are already on screen, from cache or an earlier load, a failure keeps
				// them and shows nothing; the retry view appears only when there is no content.
				if (bannerLists.size() == 0) {
					//显示网络错误
					mHandler.sendEmptyMessage(HANDLER_NET_FAIL);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Cleared before parsing, so even a server-side error status stops onResume from
				// reloading on every resume.
				activity.needRefresh = false;

				try {
					respHomeData = JSON.parseObject(arg0.result, RespHomeNew.class);

					// Writes the network log on a separate thread, one entry per section, keeping
					// the main-thread callback short.
					new Thread(new Runnable() {
						@Override
						public void run() {
							NetLogsUtil.writeNetLog(getActivity(), NEW_HOME_URL + " getTopAdvs", JsonUtil.format(JSON.toJSONString(paramList)),
									JsonUtil.format(JSON.toJSONString(respHomeData.getTopAdvs())));
							NetLogsUtil.writeNetLog(getActivity(), NEW_HOME_URL + " getShortLinks", JsonUtil.format(JSON.toJSONString(paramList)),
									JsonUtil.format(JSON.toJSONString(respHomeData.getShortLinks())));
							NetLogsUtil.writeNetLog(getActivity(), NEW_HOME_URL + " getGreatBrand", JsonUtil.format(JSON.toJSONString(paramList)),
									JsonUtil.format(JSON.toJSONString(respHomeData.getGreatBrand())));
							NetLogsUtil.writeNetLog(getActivity(), NEW_HOME_URL + " getTopMsgs", JsonUtil.format(JSON.toJSONString(paramList)),
									JsonUtil.format(JSON.toJSONString(respHomeData.getTopMsgs())));
							NetLogsUtil.writeNetLog(getActivity(), NEW_HOME_URL + " getTodayProduct", JsonUtil.format(JSON.toJSONString(paramList)),
									JsonUtil.format(JSON.toJSONString(respHomeData.getTodayProduct())));
							NetLogsUtil.writeNetLog(getActivity(), NEW_HOME_URL + " getHotActivity", JsonUtil.format(JSON.toJSONString(paramList)),
									JsonUtil.format(JSON.toJSONString(respHomeData.getHotActivity())));
							NetLogsUtil.writeNetLog(getActivity(), NEW_HOME_URL + " getTwoAds", JsonUtil.format(JSON.toJSONString(paramList)),
									JsonUtil.format(JSON.toJSONString(respHomeData.getTwoAds())));
							NetLogsUtil.writeNetLog(getActivity(), NEW_HOME_URL + " getAppNewIndexCataProducts",
									JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(respHomeData.getAppNewIndexCataProducts())));
						}
					}).start();

					// A status of 1 renders the new data; any other status shows the server's
					// error description and keeps the current content.
					if ((respHomeData.getStatus().getSucceed()) == 1) {
						//成功
						mHandler.sendEmptyMessage(HANDLER_GET_DATA_EVENT);
					} else {
						//错误弹出
						ToastFactory.showToast(getActivity(), respHomeData.getStatus().getError_desc());
					}

					//停止刷新
					mHandler.sendEmptyMessage(HANDLER_FINISH_REFRESH);

				} catch (Exception e) {
					// A parse failure shows a toast only; no finish message is sent, so the
					// 2-second delay in onRefresh clears the spinner.
					ToastFactory.showToast(getActivity(), "数据错误");
				}
			}
		});
	}

	/**
	 * Requests the flash-sale window. Network failures and parse errors are ignored, so the
	 * countdown keeps whatever state it had.
	 */
	private void getHomeSecond() {
		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		final List<ReqParam> paramList = new ArrayList<ReqParam>();

		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(getActivity()));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));

		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));

		final String HOME_SECOND_URL = "https://www.store.example/app/newIndex/secondList.jhtm";

		httpUtils.send(HttpRequest.HttpMethod.POST, HOME_SECOND_URL, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					final RespHomeSecond data = JSON.parseObject(arg0.result, RespHomeSecond.class);

					NetLogsUtil.writeNetLog(getActivity(), HOME_SECOND_URL, JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(data)));

					// Stores the payload before posting, so setStopwatch on the main thread reads
					// the new homeSecond.
					if ((data.getStatus().getSucceed()) == 1) {

						//获取活动数据
						homeSecond = data.getData();
						Message msg = mHandler.obtainMessage();
						mHandler.sendEmptyMessage(HANDLER_GET_SECOND_EVENT);
					}
				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * 查看有无新消息
	 */
	public void checkMsgCenterNew() {
		// Asks the server whether the member has unread messages, using the memberId read in
		// onResume; on network failure the dot is not updated.
		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		final List<ReqParam> paramList = new ArrayList<ReqParam>();

		params.addBodyParameter("memberId", "" + memberId);
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(getActivity()));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));

		paramList.add(new ReqParam("memberId", "" + memberId));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));

		final String HAS_NEW_MSG_URL = "https://www.store.example/app/msg/hasNewMsg.jhtm";

		httpUtils.send(HttpRequest.HttpMethod.POST, HAS_NEW_MSG_URL, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				try {
					// An empty body is treated as no new messages, and the dot is still
					// re-evaluated from the local sources.
					if (TextUtils.isEmpty(arg0.result)) {
						NetLogsUtil.writeNetLog(getActivity(), HAS_NEW_MSG_URL, JsonUtil.format(JSON.toJSONString(paramList)), "");

						Message msg = mHandler.obtainMessage();
						msg.what = HANDLER_CHECK_NEW_MSG;
						msg.arg1 = 0;

						mHandler.sendMessage(msg);
					} else {
						final RespHasNewMsg data = JSON.parseObject(arg0.result, RespHasNewMsg.class);
						NetLogsUtil.writeNetLog(getActivity(), HAS_NEW_MSG_URL, JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(data)));

						// Only a status of 1 updates the dot; other statuses leave it as it was.
						if ((data.getStatus().getSucceed()) == 1) {
							Message msg = mHandler.obtainMessage();
							msg.what = HANDLER_CHECK_NEW_MSG;

							if (data.getData().getExitMsg()) {
								msg.arg1 = 1;
							} else {
								msg.arg1 = 0;
							}
							mHandler.sendMessage(msg);
						}
					}
				} catch (Exception e) {

				}
			}
		});
	}

	private void getCouponByCode(String exchangeCode) {
		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		final List<ReqParam> paramList = new ArrayList<ReqParam>();

		params.addBodyParameter("exchangeCode", exchangeCode);

		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(getActivity()));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));

		paramList.add(new ReqParam("exchangeCode", exchangeCode));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));

		final String GET_COUPON_URL = "https://www.store.example/app/couponcode/infobycode.jhtm";

		httpUtils.send(HttpRequest.HttpMethod.POST, GET_COUPON_URL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				try {
					responseCoupon = JSON.parseObject(arg0.result, RespSignalCoupon.class);
					NetLogsUtil.writeNetLog(getActivity(), GET_COUPON_URL, JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(responseCoupon)));

					if ((responseCoupon.getStatus().getSucceed()) == 1) {
						mHandler.sendEmptyMessage(HANDLER_GET_COUPON_EVENT);
					}

				} catch (Exception e) {

				}
			}
		});
	}

	private void exchangeByCode(String exchangeCode) {
		// The dialog is dismissed in onFailure and at the end of onSuccess, including when parsing
		// throws.
		pd.show();

		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		final List<ReqParam> paramList = new ArrayList<ReqParam>();

		// The serialised session is sent twice, as session and as appSession.
		params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
		params.addBodyParameter("exchangeCode", exchangeCode);

		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(getActivity()));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));

		paramList.add(new ReqParam("session", JSON.toJSONString(Session.getInstance())));
		paramList.add(new ReqParam("exchangeCode", exchangeCode));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));

		final String GET_COUPON_URL = "https://www.store.example/app/couponcode/exchangebycode.jhtm";

		httpUtils.send(HttpRequest.HttpMethod.POST, GET_COUPON_URL, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {

				pd.dismiss();

				ToastFactory.showToast(getActivity(), "网络不佳，请稍候再试哦！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					RespMap map = JSON.parseObject(arg0.result, RespMap.class);
					Status resp = MapStatus.getStatus(map);

					NetLogsUtil.writeNetLog(getActivity(), GET_COUPON_URL, JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(resp)));

					// A status of 1 shows the success toast through mHandler; otherwise the
					// server's error text is shown only when it is non-empty.
					if ((resp.getSucceed()) == 1) {
						mHandler.sendEmptyMessage(HANDLER_GET_COUPON_EVENT);
					} else if (resp.getError_desc().length() > 0) {
						//错误弹出
						ToastFactory.showToast(getActivity(), resp.getError_desc());
					}
				} catch (Exception e) {
					ToastFactory.showToast(getActivity(), "数据错误");
				}

				pd.dismiss();
			}
		});
	}

	//从数据库读取数据
	private void readDataFromDB() {
		// Clears the lists before loading the cache; on the first call no writer thread exists
		// yet, so this does not wait.
		resetDataList();

		List<HomeCellNew> cellNewList;
		//轮播
		cellNewList = homeCellNewDao.queryBuilder().where(HomeCellNewDao.Properties.DbType.eq("banner")).orderAsc(HomeCellNewDao.Properties.Index).list();
		// Each section is filled and rendered only if it has cached rows, read in their saved
		// index order.
		if (cellNewList.size() > 0) {
			bannerLists.addAll(cellNewList);

			setViewPager();
		}
		//快捷方式
		cellNewList = homeCellNewDao.queryBuilder().where(HomeCellNewDao.Properties.DbType.eq("shortcut")).orderAsc(HomeCellNewDao.Properties.Index).list();
		if (cellNewList.size() > 0) {
			shortcutLists.addAll(cellNewList);

			setShortcuts();
		}
		//品牌
		cellNewList = homeCellNewDao.queryBuilder().where(HomeCellNewDao.Properties.DbType.eq("brand")).orderAsc(HomeCellNewDao.Properties.Index).list();
		if (cellNewList.size() > 0) {
			brandLists.addAll(cellNewList);

			setBrands();
		}
		//头条
		cellNewList = homeCellNewDao.queryBuilder().where(HomeCellNewDao.Properties.DbType.eq("topmsg")).orderAsc(HomeCellNewDao.Properties.Index).list();
		if (cellNewList.size() > 0) {
			topMsgLists.addAll(cellNewList);
			setNews();
		}
		//热门活动
		cellNewList = homeCellNewDao.queryBuilder().where(HomeCellNewDao.Properties.DbType.eq("hot")).orderAsc(HomeCellNewDao.Properties.Index).list();
		if (cellNewList.size() > 0) {
			hotLists.addAll(cellNewList);

			setHotDatas();
		}
		//2图广告
		cellNewList = homeCellNewDao.queryBuilder().where(HomeCellNewDao.Properties.DbType.eq("ad")).orderAsc(HomeCellNewDao.Properties.Index).list();
		if (cellNewList.size() > 0) {
			adLists.addAll(cellNewList);

			setAds();
		}

		//每日特荐
		List<ProductList> productList = productListDao.queryBuilder().where(ProductListDao.Properties.DbType.eq("today")).orderAsc(ProductListDao.Properties.Index).list();
		// Today's products are stored as JSON rows tagged "today" and are rebuilt into Product
		// objects here.
		for (int i = 0;i < productList.size(); i++) {
			Product pro = JSON.parseObject(productList.get(i).getProductJson(), Product.class);
			todayLists.add(pro);
		}
		if (todayLists.size() > 0) {
			todayAdapter = new TodayRecyclerViewAdapter(getActivity(), todayLists);

			todayRecyclerView.setAdapter(todayAdapter);
			todayRecyclerView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_MOVE:
							swipeRefreshLayout.setEnabled(false);
							break;
						default:
							swipeRefreshLayout.setEnabled(true);
							break;
					}
					return false;
				}
			});
			todayAdapter.setOnItemClickListener(HomeNewFragment.this);
		}

		//分类和商品
		List<HomeCategory> categoryList = homeCategoryDao.queryBuilder().orderAsc(HomeCategoryDao.Properties.Index).list();
		if (categoryList.size() > 0) {
			categoryLists.addAll(categoryList);

			for (int i = 0; i < categoryLists.size(); i++) {
				// Category products are stored with dbType equal to the category id as a string,
				// the same key writeDataToDB uses.
				String type = "" + categoryLists.get(i).getId();
				List<ProductList> ps = productListDao.queryBuilder().where(ProductListDao.Properties.DbType.eq(type)).orderAsc(ProductListDao.Properties.Index).list();

				List<Product> pl = new ArrayList<Product>();
				// Each category gets a new list before its cached products are added to it.
				categoryLists.get(i).setAppProducts(pl);

				for (int j = 0; j < ps.size(); j++) {
					Product pro = JSON.parseObject(ps.get(j).getProductJson(), Product.class);
					categoryLists.get(i).getAppProducts().add(pro);
				}
			}
		}
		if (categoryLists.size() > 0) {
			cateAdapter = new CategoryRecyclerViewAdapter(getActivity(), categoryLists);
			cateRecyclerView.setAdapter(cateAdapter);
			cateAdapter.setOnItemClickListener(HomeNewFragment.this);
		}
	}

	private void writeDBThread() {

		// Removes the old cache on the calling thread, the main thread via mHandler, before the
		// insert thread starts, so old and new rows are never mixed.
		homeCellNewDao.queryBuilder().where(HomeCellNewDao.Properties.DbType.eq("banner")).buildDelete().executeDeleteWithoutDetachingEntities();
		homeCellNewDao.queryBuilder().where(HomeCellNewDao.Properties.DbType.eq("shortcut")).buildDelete().executeDeleteWithoutDetachingEntities();
		homeCellNewDao.queryBuilder().where(HomeCellNewDao.Properties.DbType.eq("brand")).buildDelete().executeDeleteWithoutDetachingEntities();
		homeCellNewDao.queryBuilder().where(HomeCellNewDao.Properties.DbType.eq("topmsg")).buildDelete().executeDeleteWithoutDetachingEntities();
		homeCellNewDao.queryBuilder().where(HomeCellNewDao.Properties.DbType.eq("hot")).buildDelete().executeDeleteWithoutDetachingEntities();
		homeCellNewDao.queryBuilder().where(HomeCellNewDao.Properties.DbType.eq("ad")).buildDelete().executeDeleteWithoutDetachingEntities();

		// Categories and all product rows, including the "today" rows, are cleared completely, not
		// by type.
		homeCategoryDao.deleteAll();
		productListDao.deleteAll();

		//开子线程
		Thread writeThread = new Thread(new Runnable() {
			@Override
			public void run() {
				writeDataToDB();
			}
		});

		writeThread.start();
		// Recorded so that the next resetDataList joins this thread before clearing the lists it
		// is still reading.
		dbWriteThread = writeThread;
	}

	private void writeDataToDB() {
		homeCellNewDao.queryBuilder().where(HomeCellNewDao.Properties.DbType.eq("shortcut")).orderAsc(HomeCellNewDao.Properties.Index).list();
		homeCellNewDao.queryBuilder().where(HomeCellNewDao.Properties.DbType.eq("brand")).orderAsc(HomeCellNewDao.Properties.Index).list();

		//	轮播数据
		if (bannerLists.size() > 0) {
			for (int i = 0; i < bannerLists.size(); i++) {
				bannerLists.get(i).setDbType("banner");
				// The index saves each item's list position, so the orderAsc queries in
				// readDataFromDB restore the original order.
				bannerLists.get(i).setIndex(i);

				homeCellNewDao.insert(bannerLists.get(i));
			}
		}

		//快捷方式
		if (shortcutLists.size() > 0) {
			for (int i = 0; i < shortcutLists.size(); i++) {
				shortcutLists.get(i).setDbType("shortcut");
				shortcutLists.get(i).setIndex(i);

				homeCellNewDao.insert(shortcutLists.get(i));
			}
		}

		if (brandLists.size() > 0) {
			for (int i = 0; i < brandLists.size(); i++) {
				brandLists.get(i).setDbType("brand");
				brandLists.get(i).setIndex(i);

				homeCellNewDao.insert(brandLists.get(i));
			}
		}

		//顶部头条
		if (topMsgLists.size() > 0) {
			for (int i = 0; i < topMsgLists.size(); i++) {
				topMsgLists.get(i).setDbType("topmsg");
				topMsgLists.get(i).setIndex(i);

				homeCellNewDao.insert(topMsgLists.get(i));
			}
		}

		//热门活动
		if (hotLists.size() > 0) {
			for (int i = 0; i < hotLists.size(); i++) {
				hotLists.get(i).setDbType("hot");
				hotLists.get(i).setIndex(i);

				homeCellNewDao.insert(hotLists.get(i));
			}
		}

		//2图广告
		if (adLists.size() > 0) {
			for (int i = 0; i < adLists.size(); i++) {
				adLists.get(i).setDbType("ad");
				adLists.get(i).setIndex(i);

				homeCellNewDao.insert(adLists.get(i));
			}
		}

		//每日特荐
		if (todayLists.size() > 0) {
			// Each product becomes a ProductList row holding its JSON, tagged "today" and numbered
			// by position.
			for (int i = 0; i < todayLists.size(); i++) {
				ProductList pro = new ProductList();
				pro.setIndex(i);
				pro.setDbType("today");
				pro.setProductJson(JSON.toJSONString(todayLists.get(i)));
				productListDao.insert(pro);
			}
		}

		//底部分类和商品
		if (categoryLists.size() > 0) {
			// Each category is stored with its position, and its products get rows keyed by the
			// category id, for example category 42 gives rows with dbType "42".
			for (int k = 0; k < categoryLists.size(); k++) {
				categoryLists.get(k).setIndex(k);
				homeCategoryDao.insert(categoryLists.get(k));

				List<Product> ps = categoryLists.get(k).getAppProducts();

				if (ps.size() > 0) {
					for (int i = 0; i < ps.size(); i++) {
						ProductList pro = new ProductList();
						pro.setIndex(i);
						pro.setDbType("" + categoryLists.get(k).getId());
						pro.setProductJson(JSON.toJSONString(ps.get(i)));
						productListDao.insert(pro);
					}
				}
			}
		}



	}
}
