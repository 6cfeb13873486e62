/*
 * Builds the shop's home screen: a pull-to-refresh page with an ad banner, a horizontal recommend
 * list, brand and category grids, six hot spots and four shortcuts, all filled from one home
 * request. onViewCreated sets up the views and then calls getHomeInformation, whose network
 * callback replaces the six HomeCell list fields and posts HANDLER_GET_DATA_EVENT to mHandler,
 * which builds fresh adapters from those lists. The click handlers read the same list fields
 * later, and every tap on a cell goes through startAction, which picks a target activity from the
 * cell's URL type. Each onResume reloads the saved login ids and ends in HANDLER_CHECK_NEW_MSG,
 * which shows or hides the new-message dot. A scan starts ZxingActivity with REQUEST_CODE, and
 * onActivityResult hands the decoded text to scanCodeAction.
 */
package com.gs.toolmall.view.home;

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
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.config.SharePreferencesDefault;
import com.gs.toolmall.log.GsLog;
import com.gs.toolmall.model.HomeCell;
import com.gs.toolmall.model.HomeCellList;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.service.response.RespHasNewMsg;
import com.gs.toolmall.service.response.RespHome;
import com.gs.toolmall.third.magicindicator.MagicIndicator;
import com.gs.toolmall.third.magicindicator.ViewPagerHelper;
import com.gs.toolmall.third.magicindicator.buildins.commonnavigator.ScaleCircleNavigator;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.GsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.brand.BrandsListActivity;
import com.gs.toolmall.view.home.adapter.AllRecyclerViewAdapter;
import com.gs.toolmall.view.home.adapter.BrandRecyclerViewAdapter;
import com.gs.toolmall.view.home.adapter.RecommendRecyclerViewAdapter;
import com.gs.toolmall.view.homenew.adapter.BannerViewPagerNewAdapter;
import com.gs.toolmall.view.login.LoginActivity;
import com.gs.toolmall.view.login.RegisterActivity;
import com.gs.toolmall.view.main.MainActivity;
import com.gs.toolmall.view.message.MsgCenterActivity;
import com.gs.toolmall.view.my.activity.MyFavoritesActivity;
import com.gs.toolmall.view.product.ProductDetailActivity;
import com.gs.toolmall.view.product.ProductListActivity;
import com.gs.toolmall.view.search.SearchActivity;
import com.gs.toolmall.view.topic.TopicActivity;
import com.gs.toolmall.view.web.WebViewActivity;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.gs.toolmall.widgets.SelectPicPopupWindow;
import com.gs.toolmall.widgets.SuperSwipeRefreshLayout.SuperSwipeRefreshLayout;
import com.gs.toolmall.widgets.common.CustomRecyclerGridItemDecoration;
import com.gs.toolmall.widgets.common.FullyGridLayoutManager;
import com.gs.toolmall.widgets.common.FullyLinearLayoutManager;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;
import com.gs.toolmall.widgets.common.RecyclerDividerItemDecoration;
import com.gs.toolmall.widgets.common.ZoomOutPageTransformer;
import com.gs.toolmall.zxing.ZxingActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements OnRecyclerViewItemClickListener
{
	/**
	 * The `what` codes that mHandler switches on. mHandler is passed to the banner adapter, and
	 * the HANDLER_CLICK_VIEW_PAGER case reads arg1 as an index into adLists.
	 */
	public static final int HANDLER_GET_DATA_EVENT = 0;
	public static final int HANDLER_CLICK_VIEW_PAGER = 1;
	public static final int HANDLER_CHECK_NEW_MSG = 2;
	private static final int HANDLER_FINISH_REFRESH = 3;
	private static final int RC_SETTINGS_SCREEN = 0;
	/**
	 * Request code used to start ZxingActivity; onActivityResult only handles results that carry
	 * this code.
	 */
	public static final int REQUEST_CODE = 111;

	private SuperSwipeRefreshLayout	swipeRefreshLayout;
	private RecyclerView			recommendRecyclerView;
	private RecyclerView			brandRecyclerView;
	private RecyclerView			allRecyclerView;
	private ViewPager				mViewPagerBanner;
	private BannerViewPagerNewAdapter	mBannerViewPagerAdapter;
	private RecommendRecyclerViewAdapter recommendAdapter;
	private BrandRecyclerViewAdapter brandAdapter;
	private AllRecyclerViewAdapter	allAdapter;
	private MagicIndicator			magicIndicator;
	/**
	 * These views live in the footer inflated by createFooterView, not in the fragment layout, so
	 * they stay null until initSwipeLayout has run.
	 */
	LinearLayout			ll_customer2, ll_phone2;// 悬浮子布局
	private ImageView footerImageView;
	private ProgressBar footerProgressBar;
	private TextView footerTextView;
	/**
	 * The header's spinner, arrow and label, assigned in createHeaderView; the pull listeners use
	 * them, so the header must exist before any pull event.
	 */
	private ProgressBar  progressBar;
	private ImageView    imageView;
	private TextView     textView;
	SelectPicPopupWindow menuWindow;
	private MainActivity	activity;
	private SharedPreferences shared;
	/**
	 * Reloaded from the "userInfo" preferences on every onResume, where -1 means no saved value;
	 * startAction's myfavorite case reads uid, and checkMsgCenterNew sends memberId.
	 */
	private long uid, memberId;
	/**
	 * Created in onViewCreated before the first getHomeInformation call, which shows it; each
	 * callback path of that request dismisses it.
	 */
	private MyProgressDialog pd;

	@BindView(R.id.icon_msg)
	ImageView icon_msg;
	@BindView(R.id.action_bar_search)
	TextView actionbarSearch;
	@BindView(R.id.ll_grid_1)
	LinearLayout ll_grid_1;
	@BindView(R.id.ll_grid_2)
	LinearLayout ll_grid_2;
	@BindView(R.id.ll_grid_3)
	LinearLayout ll_grid_3;
	@BindView(R.id.ll_grid_4)
	LinearLayout ll_grid_4;
	@BindView(R.id.recommend_title)
	LinearLayout recommend_title;
	@BindView(R.id.brand_title)
	LinearLayout brand_title;
	@BindView(R.id.ll_phone)
	LinearLayout ll_phone;
	@BindView(R.id.ll_customer)
	LinearLayout ll_customer;
	@BindView(R.id.rl_bottom)
	RelativeLayout rl_bottom;
	@BindView(R.id.hot1_image)
	ImageView imageHot1;
	@BindView(R.id.hot2_image)
	ImageView imageHot2;
	@BindView(R.id.hot3_image)
	ImageView imageHot3;
	@BindView(R.id.hot4_image)
	ImageView imageHot4;
	@BindView(R.id.hot5_image)
	ImageView imageHot5;
	@BindView(R.id.hot6_image)
	ImageView imageHot6;
	@BindView(R.id.hot1_title)
	TextView titleHot1;
	@BindView(R.id.hot2_title)
	TextView titleHot2;
	@BindView(R.id.hot3_title)
	TextView titleHot3;
	@BindView(R.id.hot4_title)
	TextView titleHot4;
	@BindView(R.id.hot5_title)
	TextView titleHot5;
	@BindView(R.id.hot6_title)
	TextView titleHot6;
	@BindView(R.id.hot1_subtitle)
	TextView subtitleHot1;
	@BindView(R.id.hot2_subtitle)
	TextView subtitleHot2;
	@BindView(R.id.hot3_subtitle)
	TextView subtitleHot3;
	@BindView(R.id.hot4_subtitle)
	TextView subtitleHot4;
	@BindView(R.id.hot5_subtitle)
	TextView subtitleHot5;
	@BindView(R.id.hot6_subtitle)
	TextView subtitleHot6;
	@BindView(R.id.new_msg_dot)
	ImageView new_msg_dot;

	/**
	 * These start as empty lists so adapters and click handlers have something to read before the
	 * first response; getHomeInformation replaces the references outright with the server's lists
	 * rather than copying into them.
	 */
	private List<HomeCell>	recommendLists = new ArrayList<>();
	private List<HomeCell>	brandLists =new ArrayList<>();
	private List<HomeCell>	allLists = new ArrayList<>();
	private List<HomeCell>	adLists = new ArrayList<>();
	private List<HomeCell>	hotLists = new ArrayList<>();
	private List<HomeCell>	shortcutLists = new ArrayList<>();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.main_fragment_home, container, false);
		// Binding right after inflating fills every @BindView field and wires the @OnClick methods
		// to this layout.
		ButterKnife.bind(this, view);
		// The cast requires the host to be MainActivity; any other host throws ClassCastException
		// here.
		activity = (MainActivity)getActivity();
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);

		// Order matters: pd and the views must exist before getHomeInformation, because it shows
		// pd at once and its response posts work that touches every view set up above.
		pd=new MyProgressDialog(getActivity(), "正在加载");
		initSwipeLayout(view);
		initViewPager(view);
		initRecommendRecyclerView(view);
		initBrandsRecyclerView(view);
		initAllRecyclerView(view);
		getHomeInformation();
	}

	@Override
	public void onResume(){
		super.onResume();
		// activity is assigned in onCreateView, so this guard skips the message check if the view
		// was never created.
		if (activity != null) {
			Log.d("tag_toolmall", "HomeFragment resume");

			//   计数
           GsLog.enterFragment(this);

			// Reading the ids on each resume picks up a login or logout that happened in another
			// screen.
			shared = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			uid = shared.getLong("uid", -1);
			memberId = shared.getLong("memberId", -1);
			// Logged-in users ask the server; guests post a message with arg1 0, so only the
			// app-version check in getNewMsgStatus can light the dot.
			if(uid!=-1){
				checkMsgCenterNew();
			}else{
				checkMsgCenterNewGuest();
			}
		}
	}

	@Override
	public void onPause(){
		super.onPause();

		Log.d("tag_toolmall", "HomeFragment pause");

		//   计数
		GsLog.leaveFragment(this);
	}

	/**
	 * 下拉刷新，上拉加载
	 */
	private void initSwipeLayout(View view){
		swipeRefreshLayout = (SuperSwipeRefreshLayout)view.findViewById(R.id.swipe_refresh);
		// Both views must be created here: createHeaderView and createFooterView set the progress,
		// arrow and footer fields the listeners below use, and they read swipeRefreshLayout's
		// context, so they come after its assignment.
		swipeRefreshLayout.setHeaderView(createHeaderView()); // 添加 Header View
		swipeRefreshLayout.setFooterView(createFooterView()); // 添加 Footer View
		swipeRefreshLayout.setTargetScrollWithLayout(true);

		swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener(){
			@Override
			public void onRefresh(){
				// Starts a new home request, then swaps the arrow for the spinner. The 2000 ms
				// timer always ends the refresh; HANDLER_FINISH_REFRESH from the request callback
				// may end it sooner.
				getHomeInformation();
				imageView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				new Handler().postDelayed(new Runnable(){
					@Override
					public void run(){
						swipeRefreshLayout.setRefreshing(false);
						progressBar.setVisibility(View.GONE);
					}
				}, 2000);
			}

			@Override
			public void onPullDistance(int distance){
			}

			@Override
			public void onPullEnable(boolean enable){
				// The arrow is turned 180 degrees while enable is true and back to 0 when it is
				// false.
				imageView.setVisibility(View.VISIBLE);
				imageView.setRotation(enable ? 180 : 0);
			}
		});

		swipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener(){
			@Override
			public void onLoadMore(){
				// Pushing past the end loads no data: it reveals the bottom bar, hides the footer
				// copies of the customer and phone items, and ends the load-more state at once.
				rl_bottom.setVisibility(View.VISIBLE);
				ll_customer2.setVisibility(View.GONE);
				ll_phone2.setVisibility(View.GONE);
				swipeRefreshLayout.setLoadMore(false);
			}

			@Override
			public void onPushEnable(boolean enable){
			}

			@Override
			public void onPushDistance(int distance){
			}
		});
	}

	private View createFooterView(){
		// Inflated with a null parent, so the footer's own root layout params are not applied
		// here; the refresh layout positions it.
		View footerView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.main_layout_footer, null);
		ll_customer2 = (LinearLayout)footerView.findViewById(R.id.ll_customer2);
		ll_phone2 = (LinearLayout)footerView.findViewById(R.id.ll_phone2);
		return footerView;
	}

	private View createHeaderView(){
		View headerView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_head_main, null);
		progressBar = (ProgressBar)headerView.findViewById(R.id.pb_view);
		textView = (TextView)headerView.findViewById(R.id.text_view);
		imageView = (ImageView)headerView.findViewById(R.id.image_view);
		imageView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		return headerView;
	}

	private void initViewPager(View view){
		mViewPagerBanner = (ViewPager)view.findViewById(R.id.view_pager_banner);
		magicIndicator = (MagicIndicator)view.findViewById(R.id.magic_indicator);
		// While a finger drags the banner (ACTION_MOVE), pull-to-refresh is turned off so a
		// sideways swipe is not taken as a pull. Any other action, such as DOWN, UP or CANCEL,
		// turns it back on. Returning false leaves the event to the pager.
		mViewPagerBanner.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event){
				switch(event.getAction()){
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
	}

	private void initRecommendRecyclerView(View view){
		// Horizontal, so recommended cells scroll sideways in one row.
		FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recommendRecyclerView = (RecyclerView)view.findViewById(R.id.recommend_recycler_view);
		recommendRecyclerView.setLayoutManager(linearLayoutManager);
		recommendRecyclerView.addItemDecoration(new RecyclerDividerItemDecoration(getActivity(), 1));
	}

	private void initBrandsRecyclerView(View view){
		// Two columns for brands.
		FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 2);
		manager.setOrientation(GridLayoutManager.VERTICAL);
		manager.setSmoothScrollbarEnabled(true);
		brandRecyclerView = (RecyclerView)view.findViewById(R.id.band_recycler_view);
		brandRecyclerView.setLayoutManager(manager);
	}

	private void initAllRecyclerView(View view){
		// Three columns for categories; the decoration is given the same column count.
		FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 3);
		manager.setOrientation(GridLayoutManager.VERTICAL);
		manager.setSmoothScrollbarEnabled(true);
		allRecyclerView = (RecyclerView)view.findViewById(R.id.all_recycler_view);
		allRecyclerView.setLayoutManager(manager);
		allRecyclerView.addItemDecoration(new CustomRecyclerGridItemDecoration(getActivity(), 3));
	}

	private void setMagicIndicator(){
		ScaleCircleNavigator scaleCircleNavigator = new ScaleCircleNavigator(getContext());
		// The circle count is taken from adLists when this runs, so it must be called after the
		// lists are replaced; HANDLER_GET_DATA_EVENT calls it after setting the new banner
		// adapter.
		scaleCircleNavigator.setCircleCount(adLists.size());
		scaleCircleNavigator.setNormalCircleColor(Color.LTGRAY);
		scaleCircleNavigator.setSelectedCircleColor(Color.RED);

		scaleCircleNavigator.setMaxRadius(10);
		scaleCircleNavigator.setMinRadius(9);

		scaleCircleNavigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener(){
			@Override
			public void onClick(int index){
				// Tapping a circle jumps the banner to that page.
				mViewPagerBanner.setCurrentItem(index);
			}
		});

		magicIndicator.setNavigator(scaleCircleNavigator);
		// Binding keeps the selected circle in step with the page the user swipes to.
		ViewPagerHelper.bind(magicIndicator, mViewPagerBanner);
	}

	// 更新首页热点数据
	private void setHotDatas(List<HomeCell> lists){
		// Reads fixed positions 0 through 5, so the list must hold at least six cells. The first
		// spot's subtitle is always blank, while spots 2 to 6 show getConess.
		Glide.with(this).load(lists.get(0).getNewimage()).fitCenter().into(imageHot1);
		titleHot1.setText(lists.get(0).getConesc());
		subtitleHot1.setText("");
		Glide.with(this).load(lists.get(1).getNewimage()).fitCenter().into(imageHot2);
		titleHot2.setText(lists.get(1).getConesc());
		subtitleHot2.setText(lists.get(1).getConess());
		Glide.with(this).load(lists.get(2).getNewimage()).fitCenter().into(imageHot3);
		titleHot3.setText(lists.get(2).getConesc());
		subtitleHot3.setText(lists.get(2).getConess());
		Glide.with(this).load(lists.get(3).getNewimage()).fitCenter().into(imageHot4);
		titleHot4.setText(lists.get(3).getConesc());
		subtitleHot4.setText(lists.get(3).getConess());
		Glide.with(this).load(lists.get(4).getNewimage()).fitCenter().into(imageHot5);
		titleHot5.setText(lists.get(4).getConesc());
		subtitleHot5.setText(lists.get(4).getConess());
		Glide.with(this).load(lists.get(5).getNewimage()).fitCenter().into(imageHot6);
		titleHot6.setText(lists.get(5).getConesc());
		subtitleHot6.setText(lists.get(5).getConess());
	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that
	 * constructs the fragment; the network callbacks post here so view work runs on that thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);

			switch(msg.what){
			case HANDLER_GET_DATA_EVENT:
				// Every successful load builds new adapters from the current list fields, so a
				// refresh shows the new lists instead of changing the old adapters.
				mBannerViewPagerAdapter = new BannerViewPagerNewAdapter(getActivity(), adLists, mHandler);
				mViewPagerBanner.setAdapter(mBannerViewPagerAdapter);
				mViewPagerBanner.setPageTransformer(true, new ZoomOutPageTransformer());
				setMagicIndicator();

				recommendAdapter = new RecommendRecyclerViewAdapter(getActivity(), recommendLists);
				recommendRecyclerView.setAdapter(recommendAdapter);
				recommendAdapter.setOnItemClickListener(HomeFragment.this);
				// Same gating as the banner: a sideways drag on the horizontal list turns
				// pull-to-refresh off until the gesture ends.
				recommendRecyclerView.setOnTouchListener(new View.OnTouchListener(){
					@Override
					public boolean onTouch(View v, MotionEvent event){
						switch(event.getAction()){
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

				brandAdapter = new BrandRecyclerViewAdapter(getActivity(), brandLists);
				brandRecyclerView.setAdapter(brandAdapter);
				brandAdapter.setOnItemClickListener(HomeFragment.this);

				allAdapter = new AllRecyclerViewAdapter(getActivity(), allLists);
				allRecyclerView.setAdapter(allAdapter);
				allAdapter.setOnItemClickListener(HomeFragment.this);

				// Runs last, after the banner and the three lists are set.
				setHotDatas(hotLists);
				break;
			case HANDLER_CHECK_NEW_MSG:
				// The dot shows if the server reported messages (arg1 1) or if this build's
				// version code is newer than the last one saved when the message center was
				// opened.
				if((msg.arg1 == 1) || (getNewMsgStatus())){
					new_msg_dot.setVisibility(View.VISIBLE);
				}else{
					new_msg_dot.setVisibility(View.GONE);
				}
				break;
			case HANDLER_FINISH_REFRESH:
				swipeRefreshLayout.setRefreshing(false);
				progressBar.setVisibility(View.GONE);
				break;
			case HANDLER_CLICK_VIEW_PAGER:
				// arg1 is the banner position; startAction gets that ad cell.
				startAction(adLists.get(msg.arg1));
				break;
			}
		}
	};

	private void checkMsgCenterNewGuest(){
		// Guests never query the server, and arg1 0 leaves the decision to getNewMsgStatus.
		Message msg = mHandler.obtainMessage();
	    msg.what = HANDLER_CHECK_NEW_MSG;
	    msg.arg1 = 0;
	    mHandler.sendMessage(msg);
	}

	/**
	 * Example: installed versionCode 12 and stored last-check 11 gives true; after
	 * updateNewMsgStatus stores 12 it gives false until the next upgrade. If the package lookup
	 * fails, code stays -1 and is true only when the stored value is lower.
	 */
	private boolean getNewMsgStatus(){
		int code = -1;
		boolean hasNew = false;
		if (activity!=null) {
			try{
				PackageManager manager = activity.getPackageManager();
				PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
				code = info.versionCode;
			}catch(Exception e){
				e.printStackTrace();
			}

			int lastVersion = SharePreferencesDefault.getLastCheckMsg(getActivity());
			if(code > lastVersion){
				hasNew = true;
			}
		}

		return hasNew;
	}

	/**
	 * Saves the current version code (or -1 if the lookup fails) so the version-based dot stays
	 * off until the app is upgraded.
	 */
	private void updateNewMsgStatus(){
		int code = -1;
		try{
			PackageManager manager = getActivity().getPackageManager();
			PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
			code = info.versionCode;
		}catch(Exception e){
			e.printStackTrace();
		}

		SharePreferencesDefault.putLastCheckMsg(getActivity(), code);
	}

	@Override
	public void onItemClick(View view, String data){
		// Adapters pass the clicked cell as a JSON string; it is parsed back into a HomeCell
		// before dispatch.
		HomeCell cell = GsonUtil.fromJson(data, HomeCell.class);
		startAction(cell);
	}

	@OnClick(R.id.action_bar_search)
	public void searchClick(View view){
		startActivity(new Intent(getActivity(), SearchActivity.class));
	}

	@OnClick(R.id.icon_scan)
	public void startScan(View view){
		Intent intent = new Intent(getActivity(), ZxingActivity.class);
		// The decoded text comes back through onActivityResult under REQUEST_CODE.
		startActivityForResult(intent, REQUEST_CODE);
	}

	@OnClick(R.id.icon_msg)
	public void msgCenterClick(View view){
		// Here login is judged by the Session singleton's uid, not by the preferences value read
		// in onResume.
		if(Session.getInstance().uid == -1){
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}else{
			Intent intent = new Intent(getActivity(), MsgCenterActivity.class);
			intent.putExtra("memberId", Session.getInstance().uid);
			startActivity(intent);
			// Saved after opening the message center, so the version-based dot is cleared on the
			// next check.
			updateNewMsgStatus();
		}
	}

	@OnClick(R.id.register_image_click)
	public void registerImageClick(View view){
		startActivity(new Intent(getActivity(), RegisterActivity.class));
	}

	private void startAction(HomeCell cell){
		// A null cell or one with no URL type does nothing. This is what makes cellAt's null
		// result a harmless no-op for early taps.
		if((cell == null) || (TextUtils.isEmpty(cell.getUrlType()))){
			return;
		}
		UrlType urlType = UrlType.getType(cell.getUrlType());
		switch(urlType){
		case productCategory_prod_list:
			Intent categoryListIntent = new Intent(getActivity(), ProductListActivity.class);
			// The three product-list cases open the same activity and differ only in the extra
			// key, which tells it whether refId is a category, promotion or brand id.
			categoryListIntent.putExtra("productListCategoryId", cell.getRefId());
			getActivity().startActivity(categoryListIntent);
			break;
		case product:
			Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
			intent.putExtra("productId", cell.getRefId());
			startActivity(intent);
			break;
		case activity_prod_list:
			Intent intentTopic = new Intent(getActivity(), TopicActivity.class);
			intentTopic.putExtra("topicId", cell.getRefId());
			intentTopic.putExtra("title", cell.getTitle());
			getActivity().startActivity(intentTopic);
			break;
		case promotion_prod_list:
			Intent promotionListIntent = new Intent(getActivity(), ProductListActivity.class);
			promotionListIntent.putExtra("productListpromotionId", cell.getRefId());
			getActivity().startActivity(promotionListIntent);
			break;
		case register:
			getActivity().startActivity(new Intent(getActivity(), RegisterActivity.class));
			break;
		case myfavorite:
			// Uses the uid read from preferences in onResume; -1 sends the user to login first.
			if(uid==-1){
				startActivity(new Intent(getContext(), LoginActivity.class));
			}else{
				getActivity().startActivity(new Intent(getActivity(),MyFavoritesActivity.class));
			}
			break;
		case brandlist:
			getActivity().startActivity(new Intent(getActivity(), BrandsListActivity.class));
			break;
		case brand_prod_list:
			Intent brandListIntent = new Intent(getActivity(), ProductListActivity.class);
			brandListIntent.putExtra("productListbrandId", cell.getRefId());
			getActivity().startActivity(brandListIntent);
			break;
		// Both web types open the same web view with the cell's title and URL.
		case webView:
		case JSWebView:
			Intent webIntent = new Intent(getActivity(), WebViewActivity.class);
			webIntent.putExtra("H5_title", cell.getTitle());
			webIntent.putExtra("H5_url", cell.getUrl());
			getActivity().startActivity(webIntent);
			break;
		// Any other URL type is ignored.
		default:
			break;
		}
	}

	/**
	 * The shortcut and hot click handlers index fixed positions. A position the loaded lists do
	 * not have is ignored, so taps before the home data has arrived do nothing.
	 */
	@OnClick(R.id.ll_grid_1)
	public void grid1Click(View view){
       startAction(cellAt(shortcutLists, 0));
	}

	@OnClick(R.id.ll_grid_2)
	public void grid2Click(View view){
		startAction(cellAt(shortcutLists, 1));
	}

	@OnClick(R.id.ll_grid_3)
	public void grid3Click(View view){
		startAction(cellAt(shortcutLists, 2));
	}

	@OnClick(R.id.ll_grid_4)
	public void grid4Click(View view){
		startAction(cellAt(shortcutLists, 3));
	}

	// 热点
	@OnClick(R.id.hot1_image)
	public void homeHot1Click(View view){
		startAction(cellAt(hotLists, 0));
	}

	@OnClick(R.id.hot2_image)
	public void homeHot2Click(View view){
		startAction(cellAt(hotLists, 1));
	}

	@OnClick(R.id.hot3_image)
	public void homeHot3Click(View view){
		startAction(cellAt(hotLists, 2));
	}

	@OnClick(R.id.hot4_image)
	public void homeHot4Click(View view){
		startAction(cellAt(hotLists, 3));
	}

	@OnClick(R.id.hot5_image)
	public void homeHot5Click(View view){
		startAction(cellAt(hotLists, 4));
	}

	@OnClick(R.id.hot6_image)
	public void homeHot6Click(View view){
		startAction(cellAt(hotLists, 5));
	}

	/**
	 * Returns null for a null list or an index at or past the end. Example: with three shortcuts,
	 * grid 4 asks for index 3, gets null, and startAction returns. Callers only pass 0 to 5, so
	 * negative indexes do not occur.
	 */
	private static HomeCell cellAt(List<HomeCell> list, int index){
		return (list != null && index < list.size()) ? list.get(index) : null;
	}

	@OnClick(R.id.all_title)
	public void allTitleClick(View view){
		// The category list goes to the next screen wrapped in a HomeCellList extra under
		// "homeCellList"; the recommend title does the same with recommendLists.
		Intent intent = new Intent(getActivity(), HomeCategoryActivity.class);
		HomeCellList list = new HomeCellList();
		list.setObj(allLists);
		intent.putExtra("homeCellList", list);
		getActivity().startActivity(intent);
	}

	@OnClick(R.id.brand_title)
	public void brandTitleClick(View view){
		getActivity().startActivity(new Intent(getActivity(), BrandsListActivity.class));
	}

	@OnClick(R.id.recommend_title)
	public void recommendTitleClick(View view){
		Intent intent = new Intent(getActivity(), HomeRecommendActivity.class);
		HomeCellList list = new HomeCellList();
		list.setObj(recommendLists);
		intent.putExtra("homeCellList", list);
		getActivity().startActivity(intent);
	}

	@OnClick(R.id.ll_customer)
	public void llCustomerClick(View view){
		Intent intent = new Intent(getActivity(), WebViewActivity.class);
		intent.putExtra("H5_title", "联系客服");
		intent.putExtra("H5_url", AppSettingUtil.getServiceUrl());
		getActivity().startActivity(intent);
	}

	@OnClick(R.id.ll_phone)
	public void llPhoneClick(){
		Uri uri = Uri.parse("tel:4000000000");
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call
		// itself.
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		startActivity(it);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// result_type 1 carries the decoded text in result_string; 2 means decoding failed and
		// shows a toast; any other value is ignored.
		if(requestCode == REQUEST_CODE && data != null){
			Bundle bundle = data.getExtras();
			if(bundle != null){
				if(bundle.getInt("result_type") == 1){
					String result = bundle.getString("result_string");
					scanCodeAction(result);
				}else if(bundle.getInt("result_type") == 2){
					ToastFactory.showToast(getActivity(), "解析二维码失败");
				}
			}
		}
	}

	/**
	 * Example: a result that contains the company string and ends in "/item/12345.htm" has its
	 * last '/' before its last '.', so "12345" is cut out between them, parsed, and opened as a
	 * product. A result whose only dots come before its last '/' fails the end > start test and
	 * gets the error toast.
	 */
	private void scanCodeAction(String result){
		boolean ret = false;
		String company = "shop.example";
		// Download-page links are opened in the web view as they are, before any product-id
		// parsing.
		if(isDownloadPage(result)){
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("H5_title", "示例商城");
			intent.putExtra("H5_url", result);
			getActivity().startActivity(intent);
		}else{
			if(result.contains(company)){
				int start = result.lastIndexOf('/');
				if(start > 0){
					int end = result.lastIndexOf('.');
					if(end > start){
						String id = result.substring(start + 1, end);
						// start + 1 == end gives an empty id, which is skipped and ends in the
						// error toast.
						if(!TextUtils.isEmpty(id) && id.length() > 0){
							try{
								// A non-numeric id throws NumberFormatException, which leaves ret
								// false.
								long productId = Long.parseLong(id);
								Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
								intent.putExtra("productId", productId);
								getActivity().startActivity(intent);
								ret = true;
							}catch(NumberFormatException e){
								// not a product page, falls through to the error toast
							}
						}
					}
				}
			}

			if(!ret){
				ToastFactory.showToast(getActivity(), "错误的二维码");
			}
		}
	}

	/**
	 * True only for an http or https URI whose host matches exactly, ignoring case, and whose path
	 * starts with the download page path. Plain text parses with a null scheme and returns false.
	 */
	private static boolean isDownloadPage(String result){
		Uri uri = Uri.parse(result);
		String scheme = uri.getScheme();
		String path = uri.getPath();
		return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
				&& "www.shop.example".equalsIgnoreCase(uri.getHost())
				&& path != null && path.startsWith("/wap/download.jhtm");
	}

	/**
	 * @Title: getHomeInformation
	 * @Description: 获取首页数据
	 */
	private void getHomeInformation(){
		// Shown on the first load and on every pull refresh; each callback path below dismisses
		// it.
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("androidApiVersion", "1.1.2");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(getActivity()));
		// The whole Session singleton is sent as JSON alongside the version fields.
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));

		String url = "https://www.shop.example/app/index/listall.jhtm";
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException arg0, String arg1){
				// On network failure the dialog is dismissed and the pull refresh is ended; the
				// lists keep their previous contents.
				pd.dismiss();
				mHandler.sendEmptyMessage(HANDLER_FINISH_REFRESH);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo){
				try{
					RespHome data = JSON.parseObject(responseInfo.result, RespHome.class);
					// succeed == 1 means the lists are valid; any other code shows the server's
					// error_desc. A parse failure or a missing status throws into the catch, which
					// shows a generic data-error toast with the same cleanup.
					int code = data.getStatus().getSucceed().intValue();
					if(code == 1){
						// The fields are replaced before the message is sent, so the handler
						// builds adapters from the new lists when it runs later.
						adLists = data.getTopAdvs();
						recommendLists = data.getRecommands();
						brandLists = data.getGreatBrands();
						allLists = data.getProductCategories();
						hotLists = data.getHotActivities();
						shortcutLists = data.getiOSShortcutLinks();
						Message msg = mHandler.obtainMessage();
						msg.what = HANDLER_GET_DATA_EVENT;
						mHandler.sendEmptyMessage(HANDLER_GET_DATA_EVENT);
					}else{
						ToastFactory.showToast(getActivity(), data.getStatus().getError_desc());
					}

					// The dialog is dismissed and the refresh ended both after success and after a
					// server-reported error.
					pd.dismiss();
					mHandler.sendEmptyMessage(HANDLER_FINISH_REFRESH);
				}catch(Exception e){
					ToastFactory.showToast(getActivity(), "数据错误");
					pd.dismiss();
					mHandler.sendEmptyMessage(HANDLER_FINISH_REFRESH);
				}
			}

		});
	}

	/**
	 * Asks the server whether the saved memberId has unread messages. A network failure or a
	 * status other than 1 posts nothing, so the dot keeps its state; an empty body posts arg1 0.
	 */
	public void checkMsgCenterNew(){
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", "" + memberId);
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(getActivity()));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));

		String url = "https://www.shop.example/app/msg/hasNewMsg.jhtm";
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException arg0, String arg1){
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo){
				try{
					Message msg;
					if(TextUtils.isEmpty(responseInfo.result)){
					    msg = mHandler.obtainMessage();
					    msg.what = HANDLER_CHECK_NEW_MSG;
					    msg.arg1 = 0;
					    mHandler.sendMessage(msg);
					}else {
						RespHasNewMsg data = JSON.parseObject(responseInfo.result, RespHasNewMsg.class);
						int code = data.getStatus().getSucceed().intValue();
						if(code == 1){
							msg = mHandler.obtainMessage();
							msg.what = HANDLER_CHECK_NEW_MSG;
							// getExitMsg true becomes arg1 1, which shows the dot whatever the
							// version check says.
							if(data.getData().getExitMsg()){
								msg.arg1 = 1;
							}else{
								msg.arg1 = 0;
							}
							mHandler.sendMessage(msg);
						}
					}
				}catch(Exception e){
				}
			}

		});
	}

}
