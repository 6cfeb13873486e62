/*
 * Shows a paged product list for the category, promotion, coupon, topic, tag, brand or search
 * keyword passed in the launching intent, and lets the user sort it, filter it by attributes,
 * switch between list and grid layouts, scan a code and add products to the cart. Network
 * callbacks store each parsed response in a field and post a message to mHandler, whose switch
 * updates the shared productLists, the attribute panel and the recommendation list. fromKeyword
 * decides, for every reload, whether the keyword search endpoint or the plain list endpoint is
 * called. Product pagination is advanced before a load-more request and stepped back when the
 * request fails or the server reports failure. When a response reports no further pages, a second
 * list of recommended products appears below and takes over pull-up paging until the next
 * first-page load resets it.
 */
package com.gs.toolmall.view.product;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Attribute;
import com.gs.toolmall.model.Brand;
import com.gs.toolmall.model.CartData;
import com.gs.toolmall.model.Category;
import com.gs.toolmall.model.Pagination;
import com.gs.toolmall.model.Product;
import com.gs.toolmall.model.Product.OrderType;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.model.TraceListParam;
import com.gs.toolmall.model.TracePage;
import com.gs.toolmall.service.request.ReqCartItem;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespCart;
import com.gs.toolmall.service.response.RespProductList;
import com.gs.toolmall.service.response.RespProductSearchFilterList;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.GsonUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.util.TraceUtil;
import com.gs.toolmall.view.cart.ShoppingCartActivity;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.message.MsgCenterUtil;
import com.gs.toolmall.view.product.adapter.AttributeListViewAdapter;
import com.gs.toolmall.view.product.adapter.ProductListGridRecyclerAdapter;
import com.gs.toolmall.view.product.adapter.ProductListLinearRecyclerAdapter;
import com.gs.toolmall.view.search.SearchActivity;
import com.gs.toolmall.view.web.WebViewActivity;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.gs.toolmall.widgets.SuperSwipeRefreshLayout.SuperSwipeRefreshLayout;
import com.gs.toolmall.widgets.ThreeDotPopup;
import com.gs.toolmall.widgets.common.FullyGridLayoutManager;
import com.gs.toolmall.widgets.common.FullyLinearLayoutManager;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;
import com.gs.toolmall.zxing.ZxingActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProductListActivity extends BaseActivity implements OnRecyclerViewItemClickListener {

	/**
	 * True while the network-failure panel replaces the normal layout; HANDLER_NET_FAIL sets it
	 * and HANDLER_UPDATE_EVENT clears it.
	 */
	private boolean net_fail = false;
	/**
	 * Whether the filter panel (option_menu) is open; checkOptionIcon uses it to point the filter
	 * arrow up or down, and onKeyDown uses it to decide whether Back only closes the panel.
	 */
	private boolean option_menu_show = false;
	/**
	 * Whether the sort menu is open; sortOptionClick also sets it while the filter panel is open,
	 * so Back closes either menu before it can finish the screen.
	 */
	private boolean group_menu_show = false;
	private Product.OrderType order_by_level0 = OrderType.topDesc;
	/**
	 * Copy of orderType kept by every sort click; show_group_menu highlights the matching sort
	 * entry, and sales ordering turns the sort-group arrow black instead of red.
	 */
	private Product.OrderType order_by_level1 = OrderType.topDesc;

	/**
	 * Request code for the scanner screen; onActivityResult ignores results that carry any other
	 * code.
	 */
	public static final int REQUEST_CODE = 112;
	private static final int REQUEST_SHOPPINGCAR = 113;
	
	FullyLinearLayoutManager linearLayoutManager;
	FullyGridLayoutManager gridLayoutManager;
	
	private ProductListLinearRecyclerAdapter listAdapter;
	private ProductListGridRecyclerAdapter gridAdapter;
	/**
	 * One list shared by the list adapter and the grid adapter, so a layout switch only needs a
	 * notify and no reload; HANDLER_UPDATE_EVENT replaces its contents and HANDLER_GET_MORE_EVENT
	 * appends to it.
	 */
	private List<Product> productLists = new ArrayList<Product>();	
	/**
	 * False shows one product per row, true a two-column grid; recycleViewModeClick flips it.
	 */
	private boolean recyclerViewGrid = false;
	/**
	 * Sent to both endpoints as its enum name through string concatenation; topDesc unless a sort
	 * click changes it.
	 */
	private OrderType orderType = OrderType.topDesc;
	/**
	 * Page cursor for the product list: first-page loads set page 1, onLoadMore adds one before a
	 * load-more request, and the failure paths subtract one again.
	 */
	private Pagination pagination = new Pagination();
	/**
	 * The id fields below hold -1 when the intent did not carry them, and they are sent to the
	 * server with that value.
	 */
	private Long productCategoryId = -1L;
	private Long promotionId = -1L;
	private Long couponId = -1L;
	private Long activityId = -1L;
	private Long tagId = -1L;
	private Long brandId = -1L;
	/**
	 * Brand id actually sent as brandId: starts at brandId, is replaced by the id whose name
	 * matches the selected brand option, and returns to brandId on removal or reset of a filter.
	 */
	private Long currentBrand;
	/**
	 * Category id actually sent as productCategoryId, kept the same way as currentBrand but from
	 * categoryList and attribute id 2.
	 */
	private Long currentCate;
	private String keyword = null;
	/**
	 * 1 when the intent carried searchText, else 0; each reload and load-more call branches on it.
	 */
	private int fromKeyword=0;

	/**
	 * The response fields below are read by mHandler when their message is handled, not carried
	 * inside the message.
	 */
	private RespProductList respData;
	
	private RespProductList respDataMore;
	
	private RespProductSearchFilterList respSearchData;
	
	private RespProductSearchFilterList respSearchDataMore;

	@BindView(R.id.option_menu)         LinearLayout option_menu;
	
	@BindView(R.id.sort_summary_text)         TextView sort_summary_text;
	@BindView(R.id.sort_price_high_text)         TextView sort_price_high_text;
	@BindView(R.id.sort_price_low_text)         TextView sort_price_low_text;
	@BindView(R.id.sort_summary_image)         ImageView sort_summary_image;
	@BindView(R.id.sort_price_high_image)         ImageView sort_price_high_image;
	@BindView(R.id.sort_price_low_image)         ImageView sort_price_low_image;

	@BindView(R.id.sort_group)         TextView sort_group;
	@BindView(R.id.sort_sale)         TextView sort_sale;
	@BindView(R.id.sort_option)         TextView sort_option;
	@BindView(R.id.sort_icon)         ImageView sort_icon;
	@BindView(R.id.option_icon)         ImageView option_icon;
	@BindView(R.id.show_style)         ImageView show_style;
	@BindView(R.id.et_search)       TextView et_search;
	@BindView(R.id.ll_sort_group)        LinearLayout  ll_sort_group;
	@BindView(R.id.ll_sort_price_low)        LinearLayout  ll_sort_price_low;
	@BindView(R.id.ll_sort_price_high)        LinearLayout  ll_sort_price_high;
	@BindView(R.id.ll_sort_summary)        LinearLayout  ll_sort_summary;
	@BindView(R.id.ll_group_mask)        LinearLayout  ll_group_mask;
	@BindView(R.id.float_cart)        ImageView  float_cart;
	@BindView(R.id.ll_normal)       LinearLayout  ll_normal;
	@BindView(R.id.ll_net_fail)       LinearLayout  ll_net_fail;
	@BindView(R.id.result_empty)       LinearLayout  result_empty;
	@BindView(R.id.recomment_tip)       LinearLayout  recomment_tip;
	@BindView(R.id.title_search)       LinearLayout  title_search;
	@BindView(R.id.ll_filter)       LinearLayout  ll_filter;
	@BindView(R.id.ll_promotion_desc)       LinearLayout  ll_promotion_desc;
	
	@BindView(R.id.recycler_view)         RecyclerView  recyclerView;
	@BindView(R.id.recycler_view_rec)         RecyclerView  recyclerViewRec;
	@BindView(R.id.promotion_desc)       TextView  promotion_desc;
	@BindView(R.id.promotion_title)       TextView  promotion_title;
	@BindView(R.id.text_net_fail)   TextView text_net_fail;

	@BindView(R.id.list_view)       ListView  listView;

	@BindView(R.id.list_view_empty)       LinearLayout  list_view_empty;
	@BindView(R.id.list_view_result)       LinearLayout  list_view_result;

	@BindView(R.id.rl_swipe)       RelativeLayout  rl_swipe;
	
	@BindView(R.id.mask_view)       ImageView  mask_view;
	@BindView(R.id.mask_view2)       ImageView  mask_view2;
	
	/**
	 * Header and footer widgets of the swipe layout, assigned by createHeaderView and
	 * createFooterView during initSwipeLayout.
	 */
	private ProgressBar progressBar;
	private TextView textView;
	private ImageView imageView;
	private ProgressBar footerProgressBar;
	private TextView footerTextView;
	private ImageView footerImageView;
	
	/**
	 * Set in onResume and reported as the page start time in onPause.
	 */
	private long traceStartTime;

	private ProductListGridRecyclerAdapter recAdapter;
	private List<Product> recProductLists = new ArrayList<Product>();
	private RespProductList respRecData;
	private RespProductList respRecDataMore;
	private Pagination recPagination = new Pagination();
	/**
	 * True once the product list is exhausted and the recommendation list is shown; onLoadMore
	 * then pages recommendations instead of products.
	 */
	private boolean swipeForRec = false;
	private MyProgressDialog pd;

	/**
	 * Attribute id to selected option name, e.g. {1: a brand name, 3: a colour}; put replaces an
	 * earlier choice for the same id, and the attribute adapter is given this same map instance.
	 */
	public Map<Integer, String> selectedAttributes = new HashMap<Integer, String>();
	/**
	 * Cleared when a filter change starts a reload and set again when the attribute panel is
	 * rebuilt with a new adapter.
	 */
	public boolean attrAllowClick = false;
	private ThreeDotPopup threeDotPopup;
	private SuperSwipeRefreshLayout swipeRefreshLayout;
	private AttributeListViewAdapter attrAdapter;
	private List<Attribute> attributeList = new ArrayList<Attribute>();
	/**
	 * Brands and child categories from the list response, filled only when the response carried no
	 * attributes of its own; while either is non-empty, list requests translate selected names
	 * into ids instead of sending attribute_ parameters.
	 */
	List<Brand> brandList = new ArrayList<Brand>();
	List<Category> categoryList = new ArrayList<Category>();
    /**
     * Message codes handled by mHandler; the public ones form the contract with the adapters and
     * popup that receive mHandler.
     */
    private static final int HANDLER_GET_RECOMMEND_START = 9;
    private static final int HANDLER_GET_RECOMMEND = 10;
	private static final int HANDLER_GET_RECOMMEND_MORE = 11;
	private static final int HANDLER_NET_FAIL = 8;
	private String promotionTitle = "";
	private String promotionContent = "";
	/**
	 * One-shot flag that makes the next HANDLER_UPDATE_EVENT keep productLists instead of
	 * refilling it from the last response.
	 */
	private boolean notClearList = false;
	private static final int HANDLER_FINISH_REFRESH = 7;
	public static final int HANDLER_UPDATE_EVENT = 0;
	public static final int HANDLER_ADD_CART_EVENT = 2;
	public static final int HANDLER_DETAIL_EVENT = 1;
	public static final int HANDLER_GET_MORE_EVENT = 3;
	public static final int HANDLER_ADD_ATTRIBUTE = 4;
	public static final int HANDLER_REMOVE_ATTRIBUTE = 5;

	public static final int HANDLER_RESET_ATTRIBUTE = 6;
    /**
     * Created with the thread that constructs the activity, so the network callbacks hand all list
     * and view updates to this switch.
     */
    private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
			case HANDLER_UPDATE_EVENT:
			{
				// Rebuilds the visible list, promotion header, empty view and attribute panel from
				// the last first-page response.
				Log.e("product_list","recv HANDLER_UPDATE_EVENT");

				// A first-page success calls resetRecRecyclerView and, when no more pages exist,
				// posts HANDLER_GET_RECOMMEND_START before this message; that message sets
				// swipeForRec, so this check keeps the freshly started recommendations instead of
				// hiding them.
				if(!swipeForRec)
					resetRecRecyclerView();
				
				net_fail = false;
				ll_net_fail.setVisibility(View.GONE);
				ll_normal.setVisibility(View.VISIBLE);
				// switching the list style keeps the loaded products
				if (notClearList)
				{
					notClearList = false;
				}
				else
				{
					productLists.clear();
				// Takes the response of whichever endpoint the current mode used.
				if(fromKeyword == 1)
					productLists.addAll(respSearchData.getData());
				else
					productLists.addAll(respData.getData());
				}
				// The promotion header is shown only when the screen was opened with a promotion
				// id; a non-empty title also replaces the search bar.
				if(promotionId != -1)
				{
					if(!TextUtils.isEmpty(promotionTitle))
					{
						promotion_title.setVisibility(View.VISIBLE);
						promotion_title.setText(promotionTitle);
						title_search.setVisibility(View.GONE);
					}
					else
					{
						promotion_title.setText("活动列表");
					}

					if(!TextUtils.isEmpty(promotionContent))
					{
						ll_promotion_desc.setVisibility(View.VISIBLE);
						promotion_desc.setText(promotionContent);
					}
					else
					{
						ll_promotion_desc.setVisibility(View.GONE);
					}
				}
				// On an empty result the handler leaves early, so the attribute panel keeps its
				// previous adapter; the filter bar stays visible while any filter is selected so
				// the user can still remove it.
				if(productLists.size()<=0)
				{

					recyclerView.setVisibility(View.GONE);
					if(selectedAttributes.size() == 0)
					{						
						ll_filter.setVisibility(View.GONE);
					}
					result_empty.setVisibility(View.VISIBLE);
					break;
				}
				else
				{
					if(recyclerViewGrid)
						gridAdapter.notifyDataSetChanged();
					else
						listAdapter.notifyDataSetChanged();
					ll_filter.setVisibility(View.VISIBLE);
					recyclerView.setVisibility(View.VISIBLE);
					result_empty.setVisibility(View.GONE);
				}
				// A new adapter is built each time because attributeList may have been replaced by
				// a different list object from the latest response.
				if (attributeList.size()>0)
				{
					list_view_result.setVisibility(View.VISIBLE);
					list_view_empty.setVisibility(View.GONE);
					
					attrAdapter = new AttributeListViewAdapter(ProductListActivity.this, attributeList, mHandler);
					listView.setAdapter(attrAdapter);
					attrAdapter.selectedAttributes = selectedAttributes;
					attrAllowClick = true;
				}
				else
				{
					list_view_result.setVisibility(View.GONE);
					list_view_empty.setVisibility(View.VISIBLE);
				}
				
				Log.e("product_list","recv HANDLER_UPDATE_EVENT -------- over");
			}	
			break;
			case HANDLER_FINISH_REFRESH:
			{
				swipeRefreshLayout.setRefreshing(false);
				progressBar.setVisibility(View.GONE);
			}
			break;
			case HANDLER_ADD_CART_EVENT:
			{
				// Missing productId extras fall back to 0; a single unit is added per event.
				Long producId = msg.getData().getLong("productId", 0);
				addCart(producId, 1);
			}
			break;
			case HANDLER_NET_FAIL:
			{
				net_fail = true;
				ll_normal.setVisibility(View.GONE);
				ll_net_fail.setVisibility(View.VISIBLE);				
			}
			break;			
			case HANDLER_GET_MORE_EVENT:
			{
				// Appends the next page without clearing, relying on pagination having been
				// advanced before the request.
				if(fromKeyword == 1)
					productLists.addAll(respSearchDataMore.getData());
				else
					productLists.addAll(respDataMore.getData());
				if(recyclerViewGrid)
					gridAdapter.notifyDataSetChanged();
				else
					listAdapter.notifyDataSetChanged();
			}
			break;
			case HANDLER_ADD_ATTRIBUTE:
			{
				attrAllowClick = false;
				String name = msg.getData().getString("attribute");
				Log.e("product_list", "recv HANDLER_ADD_ATTRIBUTE, name: "
						+ name);
				// arg1 carries the attribute id; every filter change reloads page 1 of the current
				// mode.
				selectedAttributes.put(msg.arg1, name);
				checkOptionIcon();
				if(fromKeyword == 1)
					searchProductList();
				else
					getProductList();
			}
			break;
			case HANDLER_REMOVE_ATTRIBUTE:
			{
				Log.e("product_list", "recv HANDLER_REMOVE_ATTRIBUTE, name: "
						+ selectedAttributes.get(msg.arg1));
				attrAllowClick = false;
				selectedAttributes.remove(msg.arg1);	
				// 与重置相同：品牌和分类回到传入的值，剩下的选择在请求时再按名称匹配
				currentBrand = brandId;
				currentCate = productCategoryId;
				checkOptionIcon();
				if(fromKeyword == 1)
					searchProductList();
				else
					getProductList();
			}
			break;
			// Shows the recommendation area and requests its first page; later pull-ups page it
			// through onLoadMore.
			case HANDLER_GET_RECOMMEND_START:
				setRecRecyclerView();
				getRecommedList();
				break;
			case HANDLER_GET_RECOMMEND:
			{
				// Recommendation pages only ever append; resetRecRecyclerView is what clears them.
				recProductLists.addAll(respRecData.getData());
				recAdapter.notifyDataSetChanged();
			}
			break;
			case HANDLER_GET_RECOMMEND_MORE:
			{
				recProductLists.addAll(respRecDataMore.getData());
				recAdapter.notifyDataSetChanged();
			}
			break;
			case HANDLER_RESET_ATTRIBUTE:
			{
				// Drops every selection and restores the brand and category ids from the intent
				// before reloading.
				attrAllowClick = false;
				selectedAttributes.clear();
				currentBrand = brandId;
				currentCate = productCategoryId;
				checkOptionIcon();
				if(fromKeyword == 1)
					searchProductList();
				else
					getProductList();
			}
			break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_list);
		ButterKnife.bind(this);

		// Retry on the failure panel: without a connection it only shows a progress dialog that
		// times out after 500 ms and sends no request.
		text_net_fail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AppSettingUtil.isNetworkConnected(ProductListActivity.this))
				{
					MyProgressDialog pd = new MyProgressDialog(ProductListActivity.this, "正在加载");
					pd.showTimeout(500L);
				}
				else {
					if(fromKeyword == 1)
						searchProductList();
					else
						getProductList();
				}
			}
		});
		// The swipe layout and progress dialog must exist before the first load, because the load
		// shows pd and its callbacks use swipeRefreshLayout and the header widgets.
		initSwipeLayout();
		pd = new MyProgressDialog(this, "正在加载");
		
		Intent intent = getIntent();
		// Extras are read with -1 as the default, matching the -1 the id fields use for "not
		// given".
		productCategoryId = intent.getLongExtra("productListCategoryId",-1);
		currentCate = productCategoryId;
		promotionId = intent.getLongExtra("productListpromotionId",-1);
		couponId = intent.getLongExtra("couponId",-1);
		activityId = intent.getLongExtra("topicId",-1);
		tagId = intent.getLongExtra("tagId",-1);
		brandId = intent.getLongExtra("productListbrandId",-1);
		currentBrand = brandId;
		keyword = intent.getStringExtra("searchText");
		// Any searchText extra, even an empty one, switches the screen into keyword search mode.
		if(keyword!=null)
		{
			fromKeyword = 1;
			et_search.setText(keyword);
			// Only starts the request; the adapters created below must exist before the
			// HANDLER_UPDATE_EVENT it eventually posts notifies them.
			searchProductList();
		}
		else
		{
			fromKeyword = 0;
			getProductList();
		}
		
		// Two columns for the grid layout; the recommendation list below uses the same column
		// count.
		gridLayoutManager = new FullyGridLayoutManager(this,2);
		gridAdapter = new ProductListGridRecyclerAdapter(this,mHandler,productLists);
		gridAdapter.setOnItemClickListener(this);

		linearLayoutManager = new FullyLinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		listAdapter = new ProductListLinearRecyclerAdapter(this,mHandler,productLists);
		listAdapter.setOnItemClickListener(this);
		
		// recyclerViewGrid is false here, so the list layout is the starting one;
		// recycleViewModeClick repeats this choice when toggling.
		if(recyclerViewGrid)
		{
			recyclerView.setLayoutManager(gridLayoutManager);
			recyclerView.setAdapter(gridAdapter);
			show_style.setImageResource(R.mipmap.sort_table);
		}
		else
		{
			recyclerView.setLayoutManager(linearLayoutManager);
			recyclerView.setAdapter(listAdapter);
			show_style.setImageResource(R.mipmap.sort_list);
		}

		FullyGridLayoutManager manager = new FullyGridLayoutManager(this,2);
		recyclerViewRec.setLayoutManager(manager);
		recAdapter = new ProductListGridRecyclerAdapter(this, mHandler, recProductLists);
		recyclerViewRec.setAdapter(recAdapter);
		recAdapter.setOnItemClickListener(this);

		// Recommendations are requested 20 per page.
		recPagination.setCount(20);
		// When opened from a message, the message id and member id (0 if absent) are reported as a
		// hit.
		long memberId =  getIntent().getLongExtra("memberId", 0);
		String msgId = getIntent().getStringExtra("msgId");
		if(!TextUtils.isEmpty(msgId))
			new MsgCenterUtil().sendMsgHitNum(ProductListActivity.this, "" + memberId, msgId);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Start of the visible period logged in onPause.
		traceStartTime = System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Logs this page visit with its time span and the launch parameters, each id as a string
		// and -1 where it was not given.
		TracePage page = new TracePage();
		page.setPagename("列表");
		page.setType("0");
		page.setStart_time("" + traceStartTime);
		page.setEnd_time("" + System.currentTimeMillis());
		TraceListParam param = new TraceListParam();
		param.activityId = ""+activityId;
		param.brandId = ""+brandId;
		param.couponId = ""+couponId;
		param.hotId = ""+tagId;
		param.productCategoryId = ""+productCategoryId;
		param.promotionId = ""+promotionId;
		// A missing or empty keyword is logged as "-1" like the absent ids.
		if(TextUtils.isEmpty(keyword))
			param.searchKeyWord = "-1";
		else
			param.searchKeyWord = keyword;
		page.setParam(GsonUtil.toJson(param));
		new TraceUtil().logPage(this, page);
	}
	
	/**
	 * Marks the product list as exhausted so pull-up paging moves to recommendations.
	 */
	private void setRecRecyclerView()
	{
		swipeForRec = true;
		recomment_tip.setVisibility(View.VISIBLE);
		recyclerViewRec.setVisibility(View.VISIBLE);
	}
	/**
	 * Hides and empties the recommendation list and returns pull-up paging to the product list.
	 */
	private void resetRecRecyclerView()
	{
		swipeForRec = false;
		recomment_tip.setVisibility(View.GONE);
		recyclerViewRec.setVisibility(View.GONE);
		recProductLists.clear();
		recAdapter.notifyDataSetChanged();
	}

	/**
	 * Sets up pull-down refresh and pull-up load-more on the custom swipe layout; both spinners
	 * are hidden after 2 s by a delayed runnable even if the request is still running.
	 */
	private void initSwipeLayout() {
		swipeRefreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		swipeRefreshLayout.setHeaderView(createHeaderView());
		swipeRefreshLayout.setFooterView(createFooterView());
		swipeRefreshLayout.setTargetScrollWithLayout(true);
		swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh drops recommendations and restarts at page 1 in the current mode.
				resetRecRecyclerView();
				pagination.setPage(1);
				if(fromKeyword == 1)
					searchProductList();
				else
					getProductList();
				imageView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);

				// Closes the refresh header after 2 s; HANDLER_FINISH_REFRESH may already have
				// closed it earlier.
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
			}

			@Override
			public void onPullEnable(boolean enable) {
				imageView.setVisibility(View.VISIBLE);
				// The header arrow turns 180 degrees once releasing would trigger a refresh.
				imageView.setRotation(enable ? 180 : 0);
			}
		});
		swipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {

			@Override
			public void onLoadMore() {
					// once the product list is exhausted, paging continues on the recommendations
					if(swipeForRec)
					{
						// The recommendation page is advanced first; getRecommedListMore steps it
						// back on failure.
						recPagination.setPage(recPagination.getPage() + 1);
						getRecommedListMore();
					}
					else
					{
						// Page advanced before the request, e.g. page 2 requests page 3, and a
						// failed request resets it to 2 so the next pull retries page 3.
						pagination.setPage(pagination.getPage() + 1);
						if(fromKeyword == 1)
							searchProductListMore();
						else
							getProductListMore();
					}

					footerTextView.setText("正在加载...");
					footerImageView.setVisibility(View.GONE);
					footerProgressBar.setVisibility(View.VISIBLE);

					// Restores the footer arrow and ends the load-more state after 2 s regardless
					// of the response.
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
				// The footer arrow points down with "release to load" when releasing would load,
				// and up otherwise.
				footerTextView.setText(enable ? "松开加载" : "上拉加载");
				footerImageView.setVisibility(View.VISIBLE);
				footerImageView.setRotation(enable ? 0 : 180);
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The scanner returns result_type 1 with the decoded text, or 2 when decoding failed;
		// other types and missing extras are ignored.
		if (requestCode == REQUEST_CODE) {
			if (data == null) {
				return;
			}
			Bundle bundle = data.getExtras();
			if (bundle == null) {
				return;
			}
			
			if (bundle.getInt("result_type") == 1) {
				String result = bundle.getString("result_string");
				scanCodeAction(result);
			} else if (bundle.getInt("result_type") == 2) {
				ToastFactory.showToast(ProductListActivity.this, "解析二维码失败");
			}
		}
	}

	private View createFooterView() {
		// Inflated without a parent; the swipe layout attaches it through setFooterView.
		View footerView = LayoutInflater.from(
				swipeRefreshLayout.getContext()).inflate(
						R.layout.layout_footer, null);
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
		View headerView = LayoutInflater.from(
				swipeRefreshLayout.getContext()).inflate(
						R.layout.layout_head, null);
		// These widgets are the header's spinner and pull arrow used by the refresh listener and
		// HANDLER_FINISH_REFRESH.
		progressBar = (ProgressBar) headerView.findViewById(R.id.pb_view);
		textView = (TextView) headerView.findViewById(R.id.text_view);
		imageView = (ImageView) headerView.findViewById(R.id.image_view);
		imageView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		return headerView;
	}

	/**
	 * Loads the first page of the product list with the current filters and sort. The progress dialog is
	 * dismissed on failure and after every success callback.
	 */
	private void getProductList() {

		Log.e("product_list", "getProductList-------start");
		pd.show();
		// Forcing page 1 makes sorting, filtering, retrying and refreshing all restart the list
		// from the top.
		pagination.setPage(1);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// paramList mirrors the body parameters for the network log only; the app version and
		// session are not added to it.
		final List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("activityId", activityId + "");
		paramList.add(new ReqParam("activityId", activityId + ""));
		params.addBodyParameter("couponId", couponId + "");
		paramList.add(new ReqParam("couponId", couponId + ""));
		params.addBodyParameter("promotionId", promotionId + "");
		paramList.add(new ReqParam("promotionId", promotionId + ""));
		params.addBodyParameter("tagId", tagId + "");
		paramList.add(new ReqParam("tagId", tagId + ""));
		params.addBodyParameter("orderType", orderType + "");
		paramList.add(new ReqParam("orderType", orderType + ""));
		if (selectedAttributes != null) {
			// attribute ids 1 and 2 are the brand and category filters built from the response
			if (brandList.size()>0 || categoryList.size()>0)
			{
				// Selected names are matched exactly against the response's brands; the first
				// match wins, and with no match currentBrand keeps its previous value. Example:
				// selection {1: "X"} with brandList [(7, "X")] sends brandId=7.
				if(!TextUtils.isEmpty(selectedAttributes.get(1)))
					for(int i=0;i<brandList.size();i++)
					{
						if(selectedAttributes.get(1).equals(brandList.get(i).getName()))
						{
							currentBrand = brandList.get(i).getId();
							break;
						}
					}
				if(!TextUtils.isEmpty(selectedAttributes.get(2)))
					for(int i=0;i<categoryList.size();i++)
					{
						if(selectedAttributes.get(2).equals(categoryList.get(i).getName()))
						{
							currentCate = categoryList.get(i).getId();
							break;
						}
					}
				
			}
			else
			{
				// Without brand or category lists, each selection is sent as its own parameter,
				// e.g. {3: "Red"} becomes attribute_3=Red.
				for (Iterator<Integer> ite = selectedAttributes.keySet()
						.iterator(); ite.hasNext();) {
					Integer id = ite.next();
					params.addBodyParameter("attribute_" + id,
							selectedAttributes.get(id));
					paramList.add(new ReqParam("attribute_" + id,
							selectedAttributes.get(id)));
				}
			}
		}
		// Always sent, holding the intent value or -1 unless a brand filter matched above.
		params.addBodyParameter("brandId", currentBrand + "");
		paramList.add(new ReqParam("brandId", currentBrand + ""));
		params.addBodyParameter("productCategoryId", currentCate + "");
		paramList.add(new ReqParam("productCategoryId", currentCate + ""));
		// The whole selection map is also sent as one JSON string, in both branches above.
		params.addBodyParameter("selectedAttributes",
				JSON.toJSONString(selectedAttributes));
		paramList.add(new ReqParam("selectedAttributes",
				JSON.toJSONString(selectedAttributes)));
		params.addBodyParameter("pagination", JSON.toJSONString(pagination));
		paramList.add(new ReqParam("pagination", JSON.toJSONString(pagination)));
		params.addBodyParameter("androidApiVersion", "1.1.2");
		paramList.add(new ReqParam("androidApiVersion", "1.1.2"));
		params.addBodyParameter("androidAppVersion",
				AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession",
				JSON.toJSONString(Session.getInstance()));
		httpUtils.send(HttpMethod.POST, "https://www.shop.example/app/product/list.jhtm",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						pd.dismiss();
						mHandler.sendEmptyMessage(HANDLER_NET_FAIL);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						
						Log.e("product_list", "getProductList-------onSuccess");
						try
						{
							// The try covers parsing and handling; any exception skips the handler
							// message but still reaches the refresh and dialog cleanup below.
							respData = JSON.parseObject(response.result,
									RespProductList.class);
							NetLogsUtil.writeNetLog(ProductListActivity.this,
									"https://www.shop.example/app/product/list.jhtm", JsonUtil.format(JSON
											.toJSONString(paramList)), JsonUtil
											.format(JSON.toJSONString(respData)));
									if (respData.getStatus().getSucceed() == 1) {
										// A successful first page re-enables pull-up loading that
										// a finished recommendation list may have stopped.
										swipeRefreshLayout.resetLoadMore();
										
										resetRecRecyclerView();
										// No further pages: recommendations are started in the
										// same pass, and their message is queued before the update
										// message posted below.
										if(respData.getPaginated().getMore() <= 0)
										{
											mHandler.sendEmptyMessage(HANDLER_GET_RECOMMEND_START);
										}
										promotionTitle = respData.getPromotionTitle();
										promotionContent = respData.getPromotionContent();
										// The response's own attributes become the filter panel;
										// when there are none, a brand attribute (id 1) and a
										// category attribute (id 2) are built from the
										// parent-category brands and child categories, with names
										// as options.
										attributeList = respData.getAttributes();
										brandList.clear();
										categoryList.clear();
										if (attributeList.size() == 0)
										{
											if (respData.getParentCataBrand() != null)
											{
												brandList.addAll(respData.getParentCataBrand());
												// The brand attribute is added only when at least
												// one brand exists, so a panel may show brand,
												// category, both or neither.
												if(brandList.size()>0)
												{
													List<String> brandNameList = new ArrayList<String>();
													for(int i=0;i<brandList.size();i++)
														brandNameList.add(brandList.get(i).getName());
													Attribute attr = new Attribute();
													attr.setId(1);
													attr.setName("品牌");
													attr.setOptions(brandNameList);
													attributeList.add(attr);
												}
											}
											if (respData.getChildCategory() != null && respData.getChildCategory().size()>0)
											{	
												categoryList.addAll(respData.getChildCategory());
												List<String> categoryNameList = new ArrayList<String>();
												for(int i=0;i<categoryList.size();i++)
													categoryNameList.add(categoryList.get(i).getName());
												Attribute attr = new Attribute();
												attr.setId(2);
												attr.setName("分类");
												attr.setOptions(categoryNameList);
												attributeList.add(attr);
											}
										}
										// The view changes happen in HANDLER_UPDATE_EVENT after
										// the fields above are set.
										Message msg = mHandler.obtainMessage();
										msg.what = HANDLER_UPDATE_EVENT;
										mHandler.sendMessage(msg);
									} else {
										ToastFactory.showToast(ProductListActivity.this,
												respData.getStatus()
												.getError_desc());
									}
								}catch (Exception e) {
						}
						// Runs after success, a server error status or an exception, so the
						// spinners and dialog are always released once a response arrives.
						mHandler.sendEmptyMessage(HANDLER_FINISH_REFRESH);
						pd.dismiss();
						
						Log.e("product_list", "getProductList-------over");
					}
				});
	}

	/**
	 * Same request as getProductList but for the page onLoadMore has already advanced, without the
	 * dialog and without resetting the page.
	 */
	private void getProductListMore() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		final List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("activityId", activityId + "");
		paramList.add(new ReqParam("activityId", activityId + ""));
		params.addBodyParameter("couponId", couponId + "");
		paramList.add(new ReqParam("couponId", couponId + ""));
		params.addBodyParameter("promotionId", promotionId + "");
		paramList.add(new ReqParam("promotionId", promotionId + ""));
		params.addBodyParameter("tagId", tagId + "");
		paramList.add(new ReqParam("tagId", tagId + ""));
		params.addBodyParameter("orderType", orderType + "");
		paramList.add(new ReqParam("orderType", orderType + ""));
		if (selectedAttributes != null) {
			if (brandList.size()>0 || categoryList.size()>0)
			{
				if(!TextUtils.isEmpty(selectedAttributes.get(1)))
					for(int i=0;i<brandList.size();i++)
					{
						if(selectedAttributes.get(1).equals(brandList.get(i).getName()))
						{
							currentBrand = brandList.get(i).getId();
							break;
						}
					}
				if(!TextUtils.isEmpty(selectedAttributes.get(2)))
					for(int i=0;i<categoryList.size();i++)
					{
						if(selectedAttributes.get(2).equals(categoryList.get(i).getName()))
						{
							currentCate = categoryList.get(i).getId();
							break;
						}
					}
				
			}
			else
			{
				for (Iterator<Integer> ite = selectedAttributes.keySet()
						.iterator(); ite.hasNext();) {
					Integer id = ite.next();
					params.addBodyParameter("attribute_" + id,
							selectedAttributes.get(id));
					paramList.add(new ReqParam("attribute_" + id,
							selectedAttributes.get(id)));
				}
			}
		}
		params.addBodyParameter("brandId", currentBrand + "");
		paramList.add(new ReqParam("brandId", currentBrand + ""));
		params.addBodyParameter("productCategoryId", currentCate + "");
		paramList.add(new ReqParam("productCategoryId", currentCate + ""));
		params.addBodyParameter("selectedAttributes",
				JSON.toJSONString(selectedAttributes));
		paramList.add(new ReqParam("selectedAttributes",
				JSON.toJSONString(selectedAttributes)));
		params.addBodyParameter("pagination", JSON.toJSONString(pagination));
		paramList.add(new ReqParam("pagination", JSON.toJSONString(pagination)));
		params.addBodyParameter("androidApiVersion", "1.1.2");
		paramList.add(new ReqParam("androidApiVersion", "1.1.2"));
		params.addBodyParameter("androidAppVersion",
				AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession",
				JSON.toJSONString(Session.getInstance()));
		httpUtils.send(HttpMethod.POST, "https://www.shop.example/app/product/list.jhtm",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						// Stepping back keeps the page cursor on the last page actually loaded.
						pagination.setPage(pagination.getPage() - 1);
						ToastFactory.showToast(ProductListActivity.this, "网络不佳，请稍候再试哦！");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try
						{
							respDataMore = JSON.parseObject(response.result,
									RespProductList.class);
							NetLogsUtil.writeNetLog(ProductListActivity.this,
									"https://www.shop.example/app/product/list.jhtm", JsonUtil.format(JSON
											.toJSONString(paramList)), JsonUtil
											.format(JSON.toJSONString(respDataMore)));
							if (respDataMore.getStatus().getSucceed() == 1) {

								// On the last product page the recommendations start, and
								// onLoadMore then pages them instead.
								if(respDataMore.getPaginated().getMore() <= 0)
								{
									resetRecRecyclerView();
									mHandler.sendEmptyMessage(HANDLER_GET_RECOMMEND_START);
								}
									
								// Brand and category lists are rebuilt from this page, which
								// changes name matching for later requests; HANDLER_GET_MORE_EVENT
								// does not rebuild the attribute panel itself.
								attributeList = respDataMore.getAttributes();
								brandList.clear();
								categoryList.clear();
								if (attributeList.size() == 0)
								{
									if (respDataMore.getParentCataBrand() != null)
									{
										brandList.addAll(respDataMore.getParentCataBrand());
										if(brandList.size()>0)
										{
											List<String> brandNameList = new ArrayList<String>();
											for(int i=0;i<brandList.size();i++)
												brandNameList.add(brandList.get(i).getName());
											Attribute attr = new Attribute();
											attr.setId(1);
											attr.setName("品牌");
											attr.setOptions(brandNameList);
											attributeList.add(attr);
										}
									}
									if (respDataMore.getChildCategory() != null && respDataMore.getChildCategory().size()>0)
									{	
										categoryList.addAll(respDataMore.getChildCategory());
										List<String> categoryNameList = new ArrayList<String>();
										for(int i=0;i<categoryList.size();i++)
											categoryNameList.add(categoryList.get(i).getName());
										Attribute attr = new Attribute();
										attr.setId(2);
										attr.setName("分类");
										attr.setOptions(categoryNameList);
										attributeList.add(attr);
									}
								}
								Message msg = mHandler.obtainMessage();
								msg.what = HANDLER_GET_MORE_EVENT;
								mHandler.sendMessage(msg);
							} else {
								// A server error status also rolls the page back.
								pagination.setPage(pagination.getPage() - 1);
								ToastFactory.showToast(ProductListActivity.this,
										respDataMore.getStatus()
												.getError_desc());
							}
							// Inside the try, so an exception during parsing skips it and leaves
							// the delayed footer runnable to end loading.
							mHandler.sendEmptyMessage(HANDLER_FINISH_REFRESH);
						} catch (Exception e) {
						}

					}
				});
	}

	/**
	 * First page of keyword search: sends the keyword, order, page and the selected brand (id 1)
	 * and category (id 2) names; selections under other ids are not sent on this path.
	 */
	private void searchProductList() {

		Log.e("product_list", "searchProductList-------start");
		pd.show();
		pagination.setPage(1);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		final List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("session",
				JSON.toJSONString(Session.getInstance()));
		// Search requests also carry the search cookie UUID from Session, both in the body and in
		// the logged parameters.
		params.addBodyParameter("searchCookieUUID",
				Session.getSearchCookieUUID(this));
		params.addBodyParameter("keyword", keyword);
		params.addBodyParameter("orderType", orderType + "");
        params.addBodyParameter("pagination", JSON.toJSONString(pagination));
        if(!TextUtils.isEmpty(selectedAttributes.get(1)))
            params.addBodyParameter("brand", selectedAttributes.get(1));
        if(!TextUtils.isEmpty(selectedAttributes.get(2)))
			params.addBodyParameter("category", selectedAttributes.get(2));
        params.addBodyParameter("androidApiVersion", "1.1.2");
        params.addBodyParameter("androidAppVersion",
                AppSettingUtil.getAppVersion(this));
        params.addBodyParameter("appSession",
                JSON.toJSONString(Session.getInstance()));
        paramList.add(new ReqParam("session", JSON.toJSONString(Session.getInstance())));
        paramList.add(new ReqParam("searchCookieUUID", Session.getSearchCookieUUID(this)));
        paramList.add(new ReqParam("keyword", keyword));
        paramList.add(new ReqParam("orderType", orderType + ""));
        paramList.add(new ReqParam("pagination", JSON.toJSONString(pagination)));
        if(!TextUtils.isEmpty(selectedAttributes.get(1)))
            paramList.add(new ReqParam("brand", selectedAttributes.get(1)));
        if(!TextUtils.isEmpty(selectedAttributes.get(2)))
		{
			paramList.add(new ReqParam("category", selectedAttributes.get(2)));
		}
        paramList.add(new ReqParam("androidApiVersion", "1.1.2"));
										httpUtils
										.send(HttpMethod.POST,
												"https://www.shop.example/app/product/searchWithFiler.jhtm",
														params,
														new RequestCallBack<String>() {

															@Override
															public void onFailure(
																	HttpException error,
																	String message) {
																pd.dismiss();
																mHandler.sendEmptyMessage(HANDLER_NET_FAIL);
															}

															@Override
															public void onSuccess(
																	ResponseInfo<String> response) {

																Log.e("product_list",
                                                                        "searchProductList-------onSuccess");
																try
																{
																	respSearchData = JSON
																			.parseObject(
																					response.result,
																					RespProductSearchFilterList.class);
																	NetLogsUtil
																			.writeNetLog(
																					ProductListActivity.this,
                                                                                    "https://www.shop.example/app/product/searchWithFiler.jhtm",
                                                                                    JsonUtil.format(JSON
																							.toJSONString(paramList)),
																					JsonUtil.format(JSON
																							.toJSONString(respSearchData)));
                                                                    // Success handling follows getProductList: re-enable
                                                                    // load-more, reset recommendations and start them
                                                                    // when there are no further pages.
                                                                    if (respSearchData.getStatus().getSucceed() == 1) {
                                                                        swipeRefreshLayout.resetLoadMore();
                                                                        resetRecRecyclerView();
                                                                        if (respSearchData.getPaginated().getMore() <= 0) {
                                                                            mHandler.sendEmptyMessage(HANDLER_GET_RECOMMEND_START);
                                                                        }
																			// Search filters come only from the brand names and
																			// category names in the response and are built in
																			// place in attributeList.
																			attributeList.clear();
																			if (respSearchData.getBrandName().size() > 0) {
																				Attribute attr = new Attribute();
																				attr.setId(1);
																				attr.setName("品牌");
																				attr.setOptions(respSearchData.getBrandName());
																				attributeList.add(attr);
																			}
																			if (respSearchData.getCategorys().size() > 0) {
																				Attribute attr = new Attribute();
																				attr.setId(2);
																				attr.setName("分类");
																				attr.setOptions(respSearchData.getCategorys());
																				attributeList.add(attr);
																			}
																		Message msg = mHandler.obtainMessage();
                                                                        msg.what = HANDLER_UPDATE_EVENT;
                                                                        mHandler.sendMessage(msg);
                                                                    } else {
                                                                        ToastFactory.showToast(ProductListActivity.this,
                                                                                respSearchData.getStatus()
                                                                                        .getError_desc());
                                                                    }
                                                                } catch (Exception e) {
																}
																mHandler.sendEmptyMessage(HANDLER_FINISH_REFRESH);
                                                                pd.dismiss();
                                                                Log.e("product_list",
                                                                        "searchProductList-------over");
                                                            }
                                                        });
	}

	/**
	 * Same request as searchProductList for the page onLoadMore has already advanced, without the
	 * dialog and without resetting the page.
	 */
	private void searchProductListMore() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		final List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("session",
				JSON.toJSONString(Session.getInstance()));
		params.addBodyParameter("searchCookieUUID",
				Session.getSearchCookieUUID(this));
		params.addBodyParameter("keyword", keyword);
		params.addBodyParameter("orderType", orderType + "");
		params.addBodyParameter("pagination", JSON.toJSONString(pagination));
		if(!TextUtils.isEmpty(selectedAttributes.get(1)))
			params.addBodyParameter("brand", selectedAttributes.get(1));
		if(!TextUtils.isEmpty(selectedAttributes.get(2)))
			params.addBodyParameter("category", selectedAttributes.get(2));
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion",
				AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession",
				JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("session", JSON.toJSONString(Session.getInstance())));
		paramList.add(new ReqParam("searchCookieUUID", Session.getSearchCookieUUID(this)));
		paramList.add(new ReqParam("keyword", keyword));
		paramList.add(new ReqParam("orderType", orderType + ""));
		paramList.add(new ReqParam("pagination", JSON.toJSONString(pagination)));
		if(!TextUtils.isEmpty(selectedAttributes.get(1)))
			paramList.add(new ReqParam("brand", selectedAttributes.get(1)));
		if(!TextUtils.isEmpty(selectedAttributes.get(2)))
			paramList.add(new ReqParam("category", selectedAttributes.get(2)));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
										httpUtils
										.send(HttpMethod.POST,
												"https://www.shop.example/app/product/searchWithFiler.jhtm",
														params,
														new RequestCallBack<String>() {

															@Override
															public void onFailure(
																	HttpException error,
																	String message) {
																// Rolls the page back so the next pull retries the
																// same page.
																pagination.setPage(pagination.getPage() - 1);
																ToastFactory.showToast(ProductListActivity.this, "网络不佳，请稍候再试哦！");
															}

															@Override
															public void onSuccess(
																	ResponseInfo<String> response) {

																try
																{
																	respSearchDataMore = JSON
																			.parseObject(
																					response.result,
																					RespProductSearchFilterList.class);
																	NetLogsUtil
																			.writeNetLog(
																					ProductListActivity.this,
                                                                                    "https://www.shop.example/app/product/searchWithFiler.jhtm",
                                                                                    JsonUtil.format(JSON
																							.toJSONString(paramList)),
																					JsonUtil.format(JSON
																							.toJSONString(respSearchDataMore)));
                                                                    if (respSearchDataMore.getStatus().getSucceed() == 1) {
                                                                        if (respSearchDataMore.getPaginated().getMore() <= 0) {
                                                                            resetRecRecyclerView();
                                                                            mHandler.sendEmptyMessage(HANDLER_GET_RECOMMEND_START);
                                                                        }
                                                                        // the filters stay those of the first search page
                                                                        attributeList.clear();
                                                                        if (respSearchData.getBrandName().size() > 0) {
                                                                            Attribute attr = new Attribute();
                                                                            attr.setId(1);
                                                                            attr.setName("品牌");
                                                                            attr.setOptions(respSearchData.getBrandName());
                                                                            attributeList.add(attr);
                                                                        }
                                                                        if (respSearchData.getCategorys().size() > 0) {
                                                                            Attribute attr = new Attribute();
                                                                            attr.setId(2);
                                                                            attr.setName("分类");
                                                                            attr.setOptions(respSearchData.getCategorys());
                                                                            attributeList.add(attr);
                                                                        }
                                                                        Message msg = mHandler.obtainMessage();
                                                                        msg.what = HANDLER_GET_MORE_EVENT;
                                                                        mHandler.sendMessage(msg);
                                                                    } else {
																		// A server error status also rolls the page back.
																		pagination.setPage(pagination.getPage() - 1);
																		ToastFactory.showToast(ProductListActivity.this,
																				respSearchDataMore.getStatus()
																						.getError_desc());
																	}
																	mHandler.sendEmptyMessage(HANDLER_FINISH_REFRESH);
														} catch (Exception e) {
														}

                                                            }
                                                        });
	}
	
	public void backActionClick(View v) {
		finish();
	}
	
	/**
	 * Opening the search screen replaces this one rather than stacking on it.
	 */
	public void searchActionClick(View v) {
		startActivity(new Intent(ProductListActivity.this, SearchActivity.class));
		finish();
	}
	
	public void scanActionClick(View v) {
		// The scan result comes back through onActivityResult under REQUEST_CODE.
		Intent intent = new Intent(ProductListActivity.this, ZxingActivity.class);
		startActivityForResult(intent, REQUEST_CODE);
	}

	public void optionActionClick(View v) {
		// The popup is created once and reused; it receives mHandler.
		if(threeDotPopup == null) {
			threeDotPopup = new ThreeDotPopup(this, mHandler);
		}
		threeDotPopup.showAsDropDown(this.findViewById(R.id.ll_threedot));
	}
	
	public void sortGroupClick(View v) {
		// Toggles the sort menu and always closes the filter panel; the arrow points up while the
		// menu is open.
		if (group_menu_show) {
			ll_sort_group.setVisibility(View.GONE);
			option_menu.setVisibility(View.GONE);
			option_menu_show = false;
			group_menu_show = false;
			// Black arrow while sales ordering is active, because the sort-group entry is then not
			// the current ordering; red otherwise.
			if (order_by_level1 == OrderType.salesDesc)
				sort_icon.setImageResource(R.mipmap.option_arrow_black_down);
			else
				sort_icon.setImageResource(R.mipmap.option_arrow_red_down);
		} else {
			ll_sort_group.setVisibility(View.VISIBLE);
			option_menu.setVisibility(View.GONE);
			option_menu_show = false;

			show_group_menu();
            group_menu_show = true;	

            if (order_by_level1 == OrderType.salesDesc)
                sort_icon.setImageResource(R.mipmap.option_arrow_black_up);
            else
                sort_icon.setImageResource(R.mipmap.option_arrow_red_up);

            option_menu.setVisibility(View.GONE);
		}
		
		checkOptionIcon();
	}
	
	public void sortSaleClick(View v) {
		group_menu_show = false;
		ll_sort_group.setVisibility(View.GONE);
		option_menu.setVisibility(View.GONE);
		option_menu_show = false;
		float_cart.setVisibility(View.VISIBLE);
		// Sales ordering highlights the sales tab and greys the sort-group tab, then reloads page
		// 1.
		sort_sale.setTextColor(getResources().getColor(R.color.my_red_color));
		sort_group.setTextColor(getResources().getColor(R.color.black));
		sort_icon.setImageResource(R.mipmap.option_arrow_black_down);
		orderType = OrderType.salesDesc;
		order_by_level1 = orderType;
		if(fromKeyword == 1)
			searchProductList();
		else
			getProductList();
		checkOptionIcon();
	}
	
	public void sortOptionClick(View v) {
		// Toggles the filter panel and closes the sort menu; group_menu_show follows the panel so
		// Back closes it.
		option_menu_show = !option_menu_show;
		if (option_menu_show) {
			ll_sort_group.setVisibility(View.GONE);
			option_menu.setVisibility(View.VISIBLE);
			group_menu_show = true;
		}
		else {
			option_menu.setVisibility(View.GONE);
			group_menu_show = false;
		}
		checkOptionIcon();
	}

	public void recycleViewModeClick(View v) {
		group_menu_show = false;
		ll_sort_group.setVisibility(View.GONE);
		option_menu.setVisibility(View.GONE);
		option_menu_show = false;
		float_cart.setVisibility(View.VISIBLE);
		// Swaps layout manager and adapter over the same productLists, then replays
		// HANDLER_UPDATE_EVENT with notClearList set, so the loaded pages stay without a new
		// request.
		recyclerViewGrid = !recyclerViewGrid;
		if(recyclerViewGrid)
		{
			recyclerView.setLayoutManager(gridLayoutManager);
			recyclerView.setAdapter(gridAdapter);
			show_style.setImageResource(R.mipmap.sort_table);
		}
		else
		{
			recyclerView.setLayoutManager(linearLayoutManager);
			recyclerView.setAdapter(listAdapter);
			show_style.setImageResource(R.mipmap.sort_list);
		}
		notClearList = true;
		Message msg = mHandler.obtainMessage();
		msg.what = HANDLER_UPDATE_EVENT;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Sort clicks reload the first page with the current filters.
	 */
	public void sortSummaryClick(View v) {
		group_menu_show = false;
		option_menu.setVisibility(View.GONE);
		option_menu_show = false;
		ll_sort_group.setVisibility(View.GONE);
		float_cart.setVisibility(View.VISIBLE);
		// The sort-group label shows the chosen ordering, and the tab turns red while the sales
		// tab turns black.
		sort_group.setText("综合排序");
		sort_sale.setTextColor(getResources().getColor(R.color.black));
		sort_group.setTextColor(getResources().getColor(R.color.my_red_color));
		sort_icon.setImageResource(R.mipmap.option_arrow_red_down);
		orderType = OrderType.topDesc;
		order_by_level1 = orderType;
		if(fromKeyword == 1)
			searchProductList();
		else
			getProductList();
	}
	
	public void sortPriceHighClick(View v) {
		group_menu_show = false;
		option_menu.setVisibility(View.GONE);
		option_menu_show = false;
		ll_sort_group.setVisibility(View.GONE);
		// Same as sortSummaryClick with descending price ordering.
		sort_group.setText("价格从高到低");
		sort_sale.setTextColor(getResources().getColor(R.color.black));
		sort_group.setTextColor(getResources().getColor(R.color.my_red_color));
		sort_icon.setImageResource(R.mipmap.option_arrow_red_down);
		orderType = OrderType.priceDesc;
		order_by_level1 = orderType;
		if(fromKeyword == 1)
			searchProductList();
		else
			getProductList();
	}
	
	public void sortPriceLowClick(View v) {
		group_menu_show = false;
		option_menu.setVisibility(View.GONE);
		option_menu_show = false;
		ll_sort_group.setVisibility(View.GONE);
		float_cart.setVisibility(View.VISIBLE);
		// Same as sortSummaryClick with ascending price ordering.
		sort_group.setText("价格从低到高");
		sort_sale.setTextColor(getResources().getColor(R.color.black));
		sort_group.setTextColor(getResources().getColor(R.color.my_red_color));
		sort_icon.setImageResource(R.mipmap.option_arrow_red_down);
		orderType = OrderType.priceAsc;
		order_by_level1 = orderType;
		if(fromKeyword == 1)
			searchProductList();
		else
			getProductList();
	}
	
	/**
	 * Tapping the mask closes both menus without changing sort or filters.
	 */
	public void groupMaskClick(View v) {
		group_menu_show = false;
		ll_sort_group.setVisibility(View.GONE);
		option_menu.setVisibility(View.GONE);
		option_menu_show = false;
	}
	
	public void emptyDoneBtnClick(View v) {
		group_menu_show = false;
		ll_sort_group.setVisibility(View.GONE);
		option_menu.setVisibility(View.GONE);
		option_menu_show = false;
		float_cart.setVisibility(View.VISIBLE);
		checkOptionIcon();
	}
	
	/**
	 * Goes through mHandler so reset shares the handler's clear, id restore and reload path.
	 */
	public void resetBtnClick(View v) {
		Message msg = mHandler.obtainMessage();
		msg.what = HANDLER_RESET_ATTRIBUTE;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Closes the menus only; each filter change has already reloaded the list through mHandler.
	 */
	public void doneBtnClick(View v) {
		group_menu_show = false;
		ll_sort_group.setVisibility(View.GONE);
		option_menu.setVisibility(View.GONE);
		option_menu_show = false;
		float_cart.setVisibility(View.VISIBLE);
		checkOptionIcon();
	}
	
	/**
	 * Greys all three sort entries, then highlights the one matching order_by_level1; with sales
	 * ordering none is highlighted.
	 */
	private void show_group_menu() {
		sort_summary_text.setTextColor(getResources().getColor(R.color.c78));
		sort_price_high_text.setTextColor(getResources().getColor(R.color.c78));
		sort_price_low_text.setTextColor(getResources().getColor(R.color.c78));
		sort_summary_image.setVisibility(View.GONE);
		sort_price_high_image.setVisibility(View.GONE);
		sort_price_low_image.setVisibility(View.GONE);

		if (order_by_level1 == OrderType.topDesc)
		{
			sort_summary_text.setTextColor(getResources().getColor(R.color.my_red_color));
			sort_summary_image.setVisibility(View.VISIBLE);
		}
		else if (order_by_level1 == OrderType.priceDesc)
		{
			sort_price_high_text.setTextColor(getResources().getColor(R.color.my_red_color));
			sort_price_high_image.setVisibility(View.VISIBLE);
		}
		else if (order_by_level1 == OrderType.priceAsc)
		{
			sort_price_low_text.setTextColor(getResources().getColor(R.color.my_red_color));
			sort_price_low_image.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * The filter tab is red while any filter is selected; its arrow points up while the panel is
	 * open. Example: one selection with the panel closed gives red text and the red down arrow.
	 */
	private void checkOptionIcon() {
		if (selectedAttributes.size()>0)
			sort_option.setTextColor(getResources().getColor(R.color.red));
		else
			sort_option.setTextColor(getResources().getColor(R.color.black));
		if (option_menu_show)
			if(selectedAttributes.size()>0)
				option_icon.setImageResource(R.mipmap.option_arrow_red_up);
			else
				option_icon.setImageResource(R.mipmap.option_arrow_black_up);
		else
			if(selectedAttributes.size()>0)
				option_icon.setImageResource(R.mipmap.option_arrow_red_down);
			else
				option_icon.setImageResource(R.mipmap.option_arrow_black_down);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// The first press closes any open menu and is consumed, and a later press finishes the
		// activity. Every other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (group_menu_show || option_menu_show) {
				group_menu_show = false;
				option_menu_show = false;
				ll_sort_group.setVisibility(View.GONE);
				option_menu.setVisibility(View.GONE);
				float_cart.setVisibility(View.VISIBLE);
			} else {
				finish();
				// After finish the key is reported as not consumed.
				ret = false;
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Requests the first recommendation page with recPagination (20 items); a failed request
	 * changes nothing on screen.
	 */
	private void getRecommedList() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		final List<ReqParam> paramList = new ArrayList<ReqParam>();
		recPagination.setPage(1);
		params.addBodyParameter("pagination", JSON.toJSONString(recPagination));
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion",
				AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession",
				JSON.toJSONString(Session.getInstance()));
		httpUtils.send(HttpMethod.POST, "https://www.shop.example/app/product/recProducts.jhtm",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						respRecData = JSON.parseObject(response.result,
								RespProductList.class);
						NetLogsUtil.writeNetLog(ProductListActivity.this,
								"https://www.shop.example/app/product/recProducts.jhtm", JsonUtil.format(JSON
										.toJSONString(paramList)), JsonUtil
								.format(JSON.toJSONString(respRecData)));
						if (respRecData.getStatus().getSucceed() == 1) {
							// On the last recommendation page pull-up loading is stopped, until a
							// later successful first product page calls resetLoadMore.
							if(respRecData.getPaginated().getMore() <= 0)
								swipeRefreshLayout.stopLoadMore();

							Message msg = mHandler.obtainMessage();
							msg.what = HANDLER_GET_RECOMMEND;
							mHandler.sendMessage(msg);
						}
					}
				});
	}
	
	/**
	 * Requests the page onLoadMore has already advanced in recPagination.
	 */
	private void getRecommedListMore() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		final List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("pagination", JSON.toJSONString(recPagination));
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion",
				AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession",
				JSON.toJSONString(Session.getInstance()));
		httpUtils.send(HttpMethod.POST, "https://www.shop.example/app/product/recProducts.jhtm",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						// Steps the recommendation page back so the next pull retries it.
						recPagination.setPage(recPagination.getPage() - 1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						respRecDataMore = JSON.parseObject(response.result,
								RespProductList.class);
						NetLogsUtil.writeNetLog(ProductListActivity.this,
								"https://www.shop.example/app/product/recProducts.jhtm", JsonUtil.format(JSON
										.toJSONString(paramList)), JsonUtil
								.format(JSON.toJSONString(respRecDataMore)));
						if (respRecDataMore.getStatus().getSucceed() == 1) {
							if(respRecDataMore.getPaginated().getMore() <= 0)
								swipeRefreshLayout.stopLoadMore();
							Message msg = mHandler.obtainMessage();
							msg.what = HANDLER_GET_RECOMMEND_MORE;
							mHandler.sendMessage(msg);
						}
					}
				});
	}

	@Override
	public void onItemClick(View view, String data) {
		Intent intent = new Intent(ProductListActivity.this, ProductDetailActivity.class);
		intent.putExtra("productId",Long.parseLong(data));
		startActivity(intent);
	}
	/**
	 * A download-page link opens in the web view; any other text must contain the shop domain and
	 * end in a numeric product file name to open that product, otherwise a "wrong QR code" toast
	 * is shown.
	 */
	private void scanCodeAction(String result) {
		String company = "shop.example";
		boolean ret = false;
		if(isDownloadPageUrl(result)){
			Intent intent = new Intent(ProductListActivity.this, WebViewActivity.class);
			intent.putExtra("H5_title","示例商城");
			intent.putExtra("H5_url",result);
			startActivity(intent);
		}else{
			if(result.contains(company))
			{
				// product links end with "/<productId>.<ext>"
				int start = result.lastIndexOf('/');
				// start > 0 rejects a missing slash or one at index 0, and end > start rejects
				// text whose last dot comes before the last slash. Example: ".../item/123.html"
				// gives id "123", while "a.b/123" is rejected.
				if(start>0)
				{
					int end = result.lastIndexOf('.');
					if(end>start)
					{
						String id = result.substring(start+1,end);
						if(!TextUtils.isEmpty(id) && id.length()>0)
						{
							try
							{
								// A non-numeric name such as "abc" throws here and leads to the
								// error toast.
								long productId = Long.parseLong(id);
								Intent intent = new Intent(ProductListActivity.this, ProductDetailActivity.class);
								intent.putExtra("productId",productId);
								startActivity(intent);
								ret = true;
							}
							catch (NumberFormatException e)
							{
								ret = false;
							}
						}

					}
				}
			}
			if(!ret)
				ToastFactory.showToast(ProductListActivity.this,"错误的二维码");
		}
		}
	/**
	 * True only for an http or https link to the shop's download page: scheme and host compare
	 * case-insensitively, the path must match exactly, and any query string is ignored.
	 */
	private boolean isDownloadPageUrl(String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
				&& "www.shop.example".equalsIgnoreCase(uri.getHost())
				&& "/wap/download.jhtm".equals(uri.getPath());
	}
	public void floatCartAction(View v) {
		Intent it = new Intent(ProductListActivity.this,ShoppingCartActivity.class);
		startActivity(it);
	}
	
	/**
	 * Adds the given quantity of one product to the cart with the current session; only mHandler
	 * calls it, with quantity 1.
	 */
	private void addCart(Long productId, int quantity) {
		pd.show();
		ReqCartItem req = new ReqCartItem();
		req.setProductId(productId);
		req.setSession(Session.getInstance());
		req.setQuantity(quantity);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		final List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("json", JSON.toJSONString(req));
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion",
				AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession",
				JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("json", JSON.toJSONString(req)));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(HttpMethod.POST, "https://www.shop.example/app/cart/add.jhtm",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						pd.dismiss();						
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						RespCart data = JSON.parseObject(response.result,
								RespCart.class);
						NetLogsUtil.writeNetLog(ProductListActivity.this,
								"https://www.shop.example/app/cart/add.jhtm", JsonUtil.format(JSON
										.toJSONString(paramList)), JsonUtil
								.format(JSON.toJSONString(data)));
						pd.dismiss();
						// On success the returned cart id and token go into Session and the
						// CartData singleton, which is marked updated, and into the userInfo
						// preferences through a synchronous commit.
						if (data.getStatus().getSucceed() == 1) {
							ToastFactory.showToast(ProductListActivity.this, "成功加入购物车");
							Session.getInstance().cartId = data.getData()
									.getCartId();
							Session.getInstance().cartToken = data.getData().getCartToken();
							CartData.getInstance(ProductListActivity.this).appCart = data.getData();
							CartData.getInstance(ProductListActivity.this).setUpdate(true);
							SharedPreferences shared = getSharedPreferences("userInfo",
									Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = shared.edit();
							editor.putLong("cartId", data.getData().getCartId());
							editor.putString("cartToken", data.getData().getCartToken());
							editor.commit();
						} else {
							ToastFactory.showToast(ProductListActivity.this,
									data.getStatus().getError_desc());
						}
					}
				});
	}

	public void maskViewClick(View v) {
		group_menu_show = false;
		ll_sort_group.setVisibility(View.GONE);
		option_menu.setVisibility(View.GONE);
		option_menu_show = false;
		float_cart.setVisibility(View.VISIBLE);
		checkOptionIcon();
	}
	/**
	 * Unlike maskViewClick, this closes only the filter panel and leaves the sort-group menu and
	 * floating cart as they are.
	 */
	public void maskViewClick2(View v) {
		option_menu_show = false;
		option_menu.setVisibility(View.GONE);
		group_menu_show = false;
		checkOptionIcon();
	}
}
