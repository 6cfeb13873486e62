/*
 * Shows the shopping cart, lets the user select, re-quantify, delete and check out items, and when
 * the cart is empty shows a paged two-column grid of recommended products. Each server call is an
 * xUtils POST whose reply fastjson parses into a field, after which a message code goes to
 * mHandler and handleMessage updates the views. Cart state is kept in two places: cartData drives
 * the list and the total, while the CartData singleton's appCart drives the settle-button count
 * and is rewritten by the update calls. All views are bound in onCreateView before the first
 * getCartList, because the handler cases touch them.
 */
package com.gs.toolmall.view.cart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gs.toolmall.R;
import com.gs.toolmall.log.GsLog;
import com.gs.toolmall.model.Cart;
import com.gs.toolmall.model.CartData;
import com.gs.toolmall.model.CartItem;
import com.gs.toolmall.model.Pagination;
import com.gs.toolmall.model.Product;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.model.TracePage;
import com.gs.toolmall.service.request.ReqCartItem;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.request.ReqUserInfo;
import com.gs.toolmall.service.response.RespCart;
import com.gs.toolmall.service.response.RespCartList;
import com.gs.toolmall.service.response.RespOrderBuild;
import com.gs.toolmall.service.response.RespProductList;
import com.gs.toolmall.service.response.RespSignalUser;
import com.gs.toolmall.service.response.RespStatus;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.CommonUtils;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.util.TraceUtil;
import com.gs.toolmall.view.cart.adapter.ProductGridRecyclerAdapter;
import com.gs.toolmall.view.cart.adapter.ShoppingCartAdapter;
import com.gs.toolmall.view.login.LoginActivity;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.main.MainActivity;
import com.gs.toolmall.view.order.OrderSettleActivity;
import com.gs.toolmall.widgets.MyDialog;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.gs.toolmall.widgets.StatusUtils;
import com.gs.toolmall.widgets.SuperSwipeRefreshLayout.SuperSwipeRefreshLayout;
import com.gs.toolmall.widgets.ThreeDotPopup;
import com.gs.toolmall.widgets.XListView.XListViewCart;
import com.gs.toolmall.widgets.common.FullyGridLayoutManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CartFragment extends Fragment implements XListViewCart.IXListViewListenerCart, View.OnClickListener{
	/**
	 * Private message codes for mHandler; the network callbacks send them so that view changes
	 * happen inside handleMessage rather than inside the callbacks.
	 */
	private final static int HANDLER_UPDATE_EVENT = 0X006F;
	private final static int HANDLER_LIST_EVENT = 0X006E;
	private final static int HANDLER_BUY_EVENT = 0X0070;
	private final static int HANDLER_IS_FIRST_EVENT = 0X0071;
	private final static int HANDLER_RETRY_EVENT = 0X0072;
	private final static int HANDLER_NET_FAIL = 0X0073;

	/**
	 * These three codes are public, unlike the others, but are only sent from checkBadMember
	 * within this class.
	 */
	public static final int HANDLER_CHECK_MEMBER = 118;
	public static final int HANDLER_CHECK_MEMBER_ERR = 119;
	public static final int HANDLER_CHECK_MEMBER_NET_FAIL = 120;
	
	private final static int HANDLER_GET_RECOMMEND = 0X74;
	private final static int HANDLER_GET_RECOMMEND_MORE = 0X75;
	
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;

	/**
	 * Replaced wholesale by getCartList on a successful list reply and by HANDLER_UPDATE_EVENT on
	 * a successful update; setShopCart, updateShopCart and setSelectAll read it.
	 */
	private Cart cartData; //购物车数据
	/**
	 * Holds the last reply of updateCartItem, updateMultiplyCartItem or deleteCartItem;
	 * HANDLER_UPDATE_EVENT reads its status and data.
	 */
	private RespCart dataRespCart;//更新后的购物车数据
	private RespSignalUser signalData;
	private RespOrderBuild buildData;
	private RespProductList respData;// 购物车为空时推荐数据
	private RespProductList respDataMore;// 购物车为空时推荐数据
	private ArrayList<String> items = new ArrayList<String>();
	private Pagination pagination = new Pagination();
	/**
	 * Captured from a freshly built Pagination when the fragment is constructed, so
	 * getRecommedList can reset paging to that starting page after any number of load-more steps.
	 */
	private Integer firstRecommendPage = pagination.getPage();
	/**
	 * Written by handler case 6 before the quantity screen opens, and read back in
	 * onActivityResult for request code 2 to find which item to change.
	 */
	private int curPosition;
	private Map<Integer, String> selectedAttributes = new HashMap<Integer, String>();

	private View view;
	private MainActivity activity = null;
	private FrameLayout shop_car_null;
	private ShoppingCartAdapter shopCarAdapter;
	private XListViewCart xlistView;
	private View footerView;
	private LinearLayout cart_header2;
	private TextView head_text;
	private ImageView img_close;
	private TextView settle;
	private TextView text_net_fail;//网络异常
	private LinearLayout back;
	private LinearLayout ll_account,ll_select_all, ll_threedot, ll_net_fail;
	private TextView account1,account2;
	private MyProgressDialog pd;
	/**
	 * May stay null when no host calls setParentHandler; every send to it is guarded by a null
	 * check.
	 */
	private Handler parentHandler; // 上级Acitovity的消息处理Handler
	
	private RecyclerView recyclerView;// 购物车为空推荐数据
	private ProductGridRecyclerAdapter gridAdapter;// 购物车为空推荐数据
	private List<Product> productLists = new ArrayList<Product>();// 购物车为空推荐数据
	private ThreeDotPopup threeDotPopup;
	private ImageView threedot;
	private TextView tv_delete;
	private CheckBox select_all;
	private LinearLayout invisible_statusbar;
	private SuperSwipeRefreshLayout swipeRefreshLayout;
	private Button btnLogin;
	private TextView footerTextView;     //加载更多
    private ImageView footerImageView;//上下拉图标
    private ProgressBar footerProgressBar;
    private LinearLayout recomment_tip;
	public CartFragment() {
	}
	
	public void setParentHandler(Handler handler) {
		this.parentHandler = handler;
	}

	/**
	 * Runs each case on the thread that created this Handler; the network callbacks only store
	 * parsed replies in fields and send a code here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// A full list arrived: stop the pull-to-refresh indicator, rebuild the cart views from
			// cartData, then notify the parent with message 102.
			case HANDLER_LIST_EVENT: {
				xlistView.stopRefresh();
				xlistView.setRefreshTime();
				setShopCart();
				if (parentHandler != null) {
					parentHandler.sendEmptyMessage(102);
				}
				break;
			}
			// Shared by single update, batch select and delete; on success the reply becomes the
			// new cartData and the views are patched, otherwise the whole cart is fetched again so
			// the screen does not keep stale local changes.
			case HANDLER_UPDATE_EVENT:
				if (dataRespCart.getStatus().getSucceed() == 1) {
					cartData = dataRespCart.getData();
					updateShopCart();
					if (parentHandler != null) {
						parentHandler.sendEmptyMessage(102);
					}
				} else {
					getCartList();
				}
				break;
			case HANDLER_IS_FIRST_EVENT: {
				afterIsFirstOrder();
				break;
			}
			// Reached only after checkBadMember and buildOrder both succeed; passes the parsed
			// build reply to the settle screen.
			case HANDLER_BUY_EVENT: {
				// 点击购买
				Intent intent = new Intent(getActivity(),OrderSettleActivity.class);
				intent.putExtra("orderBuild", buildData);
				intent.putExtra("orderShowNumber", false);
				startActivity(intent);
				break;
			}
			// 修改数量
			case 6: {
				curPosition = msg.arg1;
				Intent  chgQuantIntent = new Intent(getActivity(),ShoppingCartChgQuantityActivity.class);
				chgQuantIntent.putExtra("quantity", shopCarAdapter.getCartItems().get(curPosition).quantity.toString());
				startActivityForResult(chgQuantIntent, 2);
				break;
			}
			// 修改单个购物车条目
			case 2: {
				CartItem item = (CartItem) msg.obj;
				updateCartItem(item.id, item.quantity, item.selected);
				break;
			}
			// 批量选中
			case 5: {
				@SuppressWarnings("unchecked")
				List<Long> listId = (List<Long>) msg.obj;
				Boolean selected;
				if (msg.arg1 == 1) {
					selected = true;
				} else {
					selected = false;
				}
				updateMultiplyCartItem(listId, selected);
				break;
			}
			// 删除
			case 7: {
				Long itemId = new Long(msg.arg1);
				List<Long> cartItemIds = new ArrayList<Long>();
				cartItemIds.add(itemId);
				deleteCartItem(cartItemIds);
				break;
			}
			// Network or parse failure of the list fetch: stop refreshing, hide the list, footer
			// and banner, and show the empty frame with the retry panel, while hiding the
			// recommendation area.
			case HANDLER_NET_FAIL: 
				xlistView.stopRefresh();
				xlistView.setRefreshTime();
				shop_car_null.setVisibility(View.VISIBLE);
				swipeRefreshLayout.setVisibility(View.GONE);
				ll_net_fail.setVisibility(View.VISIBLE);
				xlistView.setVisibility(View.GONE);
				footerView.setVisibility(View.GONE);
				cart_header2.setVisibility(View.GONE);
				break;
			// Load-more page: appends to the existing grid data, unlike HANDLER_GET_RECOMMEND
			// below, which replaces it.
			case HANDLER_GET_RECOMMEND_MORE:
				productLists.addAll(respDataMore.getData());
				gridAdapter.notifyDataSetChanged();
				break;
				
			case HANDLER_GET_RECOMMEND:
				productLists.clear();
				productLists.addAll(respData.getData());
				gridAdapter.notifyDataSetChanged();
				break;
			// The member check passed, so an order is built without using account balance.
			case HANDLER_CHECK_MEMBER:
				buildOrder(false);
				break;
			// The account is rejected: show a toast, let AppSettingUtil handle the member, and
			// send message 105 to the parent.
			case HANDLER_CHECK_MEMBER_ERR:
				ToastFactory.showToast(getActivity(), "此账号已被禁用");
				AppSettingUtil.badMemberCart(getActivity());
				if(parentHandler != null){
					parentHandler.sendEmptyMessage(105);
				}
				break;
			case HANDLER_CHECK_MEMBER_NET_FAIL:
				ToastFactory.showToast(getActivity(), "网络不佳，请稍候再试哦！");
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Shows the first-order banner with the price text from the isFirstOrder reply, unless the
	 * user closed it earlier the same day.
	 */
	private void afterIsFirstOrder(){
		String today  = CommonUtils.formatDate(new Date());
		System.out.println(signalData.getData());
		// The key is written by the img_close listener with today's formatted date, so closing the
		// banner hides it until the formatted date changes; with no stored value the default ""
		// never equals today, and the banner shows.
		if(!today.equals(shared.getString("CartFreeDeliveryClosedDate", ""))){
			System.out.println(signalData.getData().price);
			head_text.setText(signalData.getData().price);
			cart_header2.setVisibility(View.VISIBLE);
		}else{
			cart_header2.setVisibility(View.GONE);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		getResources();
		view = inflater.inflate(R.layout.shopping_cart, null);
		tv_delete = ((TextView)view.findViewById(R.id.tv_delete));
		tv_delete.setOnClickListener(this);
		shared = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		// Uses exact class equality, so activity stays null in any other host, including a
		// subclass, and onHiddenChanged then does nothing.
		if(this.getActivity().getClass() == MainActivity.class){
			activity = (MainActivity)this.getActivity();
		}
		ll_threedot = (LinearLayout) view.findViewById(R.id.ll_threedot);
		threedot = (ImageView) view.findViewById(R.id.threedot);
		ll_threedot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Built lazily on first tap and reused; it shares mHandler, so any message it
				// sends goes through the same switch.
				if(threeDotPopup == null){
					threeDotPopup = new ThreeDotPopup(getActivity(), mHandler);
				}
				threeDotPopup.showAsDropDown(threedot);
			}
		});
		shop_car_null = (FrameLayout) view.findViewById(R.id.shop_car_null);
		ll_net_fail = (LinearLayout) view.findViewById(R.id.ll_net_fail);
		text_net_fail = (TextView) view.findViewById(R.id.text_net_fail);
		text_net_fail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When offline, the retry link only shows a short 500 ms loading dialog and makes
				// no request; when online it refetches both the banner state and the cart.
				if (!AppSettingUtil.isNetworkConnected(getActivity())) {
					new MyProgressDialog(getActivity(), "正在加载").showTimeout(500);
				} else {
					isFirstOrder();
					getCartList();
				}
			}
		});
		
		xlistView = (XListViewCart) view.findViewById(R.id.shop_car_list);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 1);
		
		// This footerView is the cart total bar from the main layout; the pull-up footer made in
		// createFooterView is a separate local view.
		footerView = (View) this.view.findViewById(R.id.cart_footer);
		invisible_statusbar = (LinearLayout) view.findViewById(R.id.invisible_statusbar);
		ll_account = (LinearLayout) footerView.findViewById(R.id.ll_account);
		account1 = (TextView) footerView.findViewById(R.id.account1);
		account2 = (TextView) footerView.findViewById(R.id.account2);
		settle = (TextView) footerView.findViewById(R.id.settle);

		pd = new MyProgressDialog(getActivity(), "正在加载");

		cart_header2 = (LinearLayout) this.view.findViewById(R.id.cart_header2);
		head_text = (TextView) this.view.findViewById(R.id.head_text);
		img_close = (ImageView) this.view.findViewById(R.id.img_close);
		img_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				 // Stores today's date so afterIsFirstOrder keeps the banner hidden for the rest
				 // of the day; commit writes synchronously.
				 cart_header2.setVisibility(View.GONE);
				 editor.putString("CartFreeDeliveryClosedDate", CommonUtils.formatDate(new Date()));
				 editor.commit();
			}
		});
		settle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 去结算时　判断当前购物车是否有选中的商品
				 boolean prodSelected = false;
				// Checkout needs at least one selected row; the login check only happens after
				// that, and checkBadMember after both.
				for (CartItem cartItem : shopCarAdapter.getCartItems()) {
					if (cartItem.selected) {
						prodSelected = true;
						break;
					}
				}				
				if (!prodSelected) {
					ToastFactory.showToast(getActivity(), "请选择商品");
				} else if (Session.getInstance().uid == -1) {
					ToastFactory.showToast(getActivity(), "请先登录系统");
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else {
					checkBadMember();
				}
			}
		});
		ll_select_all = (LinearLayout) view.findViewById(R.id.ll_select_all);
		select_all = (CheckBox) view.findViewById(R.id.select_all);
		ll_select_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The new state is the opposite of the checkbox's current state, so a tap on the
				// row toggles it.
				boolean selectAll;
				if(select_all.isChecked() == false){
					selectAll = true;
				}else{
					selectAll = false;
				}
				List<Long> listId = new ArrayList<Long>();
				for (CartItem cartItem : shopCarAdapter.getCartItems()) {
					// Items whose limit is 0 (or negative) are left out of both the local change
					// and the server request, which is why setSelectAll ignores them too. A null
					// limit counts as 9999 and is included.
					if (getCartItemBuyLimit(cartItem) > 0) {
						cartItem.selected = selectAll;
						listId.add(cartItem.id);
					}
				}
				// The server request is sent first, but the local flags, the list and the checkbox
				// update at once, without waiting for the reply; HANDLER_UPDATE_EVENT later
				// replaces cartData with the server's copy.
				updateMultiplyCartItem(listId, selectAll);
				shopCarAdapter.notifyDataSetChanged();
				select_all.setChecked(selectAll);
			}
		});

		back = (LinearLayout) this.view.findViewById(R.id.back);
		// The back button is shown only when the fragment sits in ShoppingCartActivity, since that
		// host can simply be finished.
		if (this.getActivity().getClass() == ShoppingCartActivity.class) {
			back.setVisibility(View.VISIBLE);
		} else {
			back.setVisibility(View.GONE);
		}
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (getActivity().getClass() == ShoppingCartActivity.class) {
					getActivity().finish();
				}

			}
		});
		
		//下拉更多Recycleview	
		initSwipeLayout(view);
		//购物车为空推荐Recycleview
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		// Two columns; the adapter also receives mHandler and the shared productLists, which the
		// recommend handler cases modify before calling notifyDataSetChanged.
		FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(getActivity(), 2);
	    recyclerView.setLayoutManager(gridLayoutManager);
		gridAdapter = new ProductGridRecyclerAdapter(getActivity(), mHandler, productLists);
		recyclerView.setAdapter(gridAdapter);
		//添加header
		View header = LayoutInflater.from(getActivity()).inflate(R.layout.shopping_recycler_header, recyclerView, false);
		gridAdapter.setHeaderView(header);
		btnLogin = (Button) header.findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
		});
		recomment_tip = (LinearLayout)header.findViewById(R.id.recomment_tip);
		
		// Page size for every recommend request; it must be set before the first getRecommedList,
		// which serializes the whole pagination object.
		pagination.setCount(20);
		// Fired last so that every view the handler cases touch is already bound.
		getCartList();
		return view;
	}
	
	/**
	 * Maps the product's buy limit to a number: null becomes 9999, 0 stays 0, and any other value
	 * is returned as is. Callers treat a result greater than 0 as selectable.
	 */
	public int getCartItemBuyLimit(CartItem cartItem){
		int limit = 9999;
		if(cartItem.getProduct().getBuyLimit() == null){
			limit = 9999;
		}else if(cartItem.getProduct().getBuyLimit() == 0){
			limit = 0;
		}else{
			limit = cartItem.getProduct().getBuyLimit();
		}
		return limit;
	}
	
	/**
	 * Wires the pull-up-to-load-more footer of the recommendation area; the pull-down refresh of
	 * the cart itself comes from XListViewCart instead.
	 */
	private void initSwipeLayout(View view) {
        swipeRefreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setFooterView(createFooterView());
        swipeRefreshLayout.setTargetScrollWithLayout(true);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.stopRefresh();

        swipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
        	@Override
            public void onLoadMore() {
                // Requests the next page, then puts the footer into its loading state.
                getRecommedListMore();
                footerTextView.setText("正在加载...");
                footerImageView.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                // The footer is reset after a fixed 2000 ms whether or not the page has arrived;
                // the data itself is applied by HANDLER_GET_RECOMMEND_MORE.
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
                // enable is true once the pull is far enough to trigger loading; the arrow points
                // up at 0 degrees and is flipped at 180 before that.
                footerTextView.setText(enable ?  "松开加载" : "上拉加载");
                footerImageView.setVisibility(View.VISIBLE);
                footerImageView.setRotation(enable ? 0 : 180);
            }
        });
    }
	
	/**
     * 创建上拉加载的footerView
     * @return The created footerView.
     */
    private View createFooterView() {
        // Reads swipeRefreshLayout's context, so it must run after initSwipeLayout has assigned
        // that field; it also fills the three footer fields used by the load-more listener.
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
    
	@SuppressLint("NewApi")
	public void setShopCart() {
		if (getActivity() != null) {
			// Empty cart: hide the list, totals and banner, show the recommendation area, show the
			// login button only to logged-out users, and fetch the first page of recommendations.
			if (cartData.cartItems.size() == 0) {
				shop_car_null.setVisibility(View.VISIBLE);
				swipeRefreshLayout.setVisibility(View.VISIBLE);
				ll_net_fail.setVisibility(View.GONE);
				xlistView.setVisibility(View.GONE);
				footerView.setVisibility(View.GONE);
				cart_header2.setVisibility(View.GONE);
				ll_account.setVisibility(View.GONE);
				if(Session.getInstance().uid == -1){
					btnLogin.setVisibility(View.VISIBLE);
				}else{
					btnLogin.setVisibility(View.GONE);
				}
				getRecommedList();
			} else {
				isFirstOrder();
				ll_account.setVisibility(View.VISIBLE);

				DecimalFormat df = new DecimalFormat("#.00");  
				DecimalFormat df2 = new DecimalFormat("###,###"); 
				Double d = cartData.selectedTotal.doubleValue();  
				// The total is split at the decimal point after formatting with Locale.US, so the
				// separator is always '.'. For 1234.5 the text is "1234.50", giving parts "1234"
				// and "50"; account1 shows "1,234" and account2 gets ".50" through fixCurrency.
				String[] parts = String.format(Locale.US, "%.2f", d).split("\\.");
				// Grouping is applied only to a positive whole part; for 0.5 the text is "0.50",
				// so account1 shows "0" as is.
				if(Long.valueOf(parts[0]) > 0){
					account1.setText(df2.format(Long.valueOf(parts[0])));
				}else{
					account1.setText(parts[0]);
				}
				
				account2.setText(AppSettingUtil.fixCurrency("."+parts[1]));
				xlistView.setVisibility(View.VISIBLE);
				footerView.setVisibility(View.VISIBLE);
				shop_car_null.setVisibility(View.GONE);

				// The adapter is created once and then only given the new list, which keeps its
				// parentHandler and other state.
				if (shopCarAdapter == null) {
					shopCarAdapter = new ShoppingCartAdapter(getActivity(),cartData.cartItems);
				} else {
					shopCarAdapter.setList(cartData.cartItems);
				}
				setSelectAll();
				xlistView.setAdapter(shopCarAdapter);
				shopCarAdapter.notifyDataSetChanged();
				settle.setEnabled(true);
				// 判断如果选中的条目为空则显示为灰色
				List<CartItem> itm = CartData.getInstance(getActivity()).appCart.getCartItems();
				if (itm.size() > 0) {
					int sum = 0;
					for (int i = 0; i < itm.size(); i++) {
						if (itm.get(i).getSelected()) {
							sum++;
						}
					}
					settle.setText("结算(" + sum + ")");
					if (sum > 0) {
						settle.setBackgroundResource(R.color.my_red_color);
					} else {
						settle.setBackgroundResource(R.color.cart_empty);
					}
				} else {
					settle.setText("结算");
					settle.setBackgroundResource(R.color.cart_empty);
				}
				// Lets row actions (messages 2, 5, 6 and 7) reach mHandler; it is set on every
				// rebuild.
				shopCarAdapter.parentHandler = mHandler;
			}
		}
	}
	/**
	 * Checks the select-all box only when every item is either selected or has a buy limit of 0 or
	 * less. A null selected flag unchecks it, an empty list checks it, and a null list leaves the
	 * box as it was.
	 */
	private void setSelectAll() {
		if (cartData.cartItems != null) {
			for (CartItem cartItem : cartData.cartItems) {
				if (cartItem.selected == null || (cartItem.selected == false && getCartItemBuyLimit(cartItem) > 0)) {
					select_all.setChecked(false);
					return;
				}
			}	
			select_all.setChecked(true);
		}
		return;
	}
	/**
	 * Patches the views after an update reply. It assumes shopCarAdapter already exists, which
	 * setShopCart creates the first time the cart has items, and it does not refresh the banner.
	 */
	public void updateShopCart() {
		if (cartData.cartItems.size() == 0) {
			shop_car_null.setVisibility(View.VISIBLE);
			swipeRefreshLayout.setVisibility(View.VISIBLE);
			ll_net_fail.setVisibility(View.GONE);
			cart_header2.setVisibility(View.GONE);
			xlistView.setVisibility(View.GONE);
			footerView.setVisibility(View.GONE);
			ll_account.setVisibility(View.GONE);
			if(Session.getInstance().uid == -1){
				btnLogin.setVisibility(View.VISIBLE);
			}else{
				btnLogin.setVisibility(View.GONE);
			}
			getRecommedList();
		} else {
			ll_account.setVisibility(View.VISIBLE);
			
			DecimalFormat df2 = new DecimalFormat("###,###");  
			Double d = cartData.selectedTotal.doubleValue();  
			String[] parts = String.format(Locale.US, "%.2f", d).split("\\.");
			if(Long.valueOf(parts[0]) > 0){
				account1.setText(df2.format(Long.valueOf(parts[0])));
			}else{
				account1.setText(parts[0]);
			}
			
			account2.setText(AppSettingUtil.fixCurrency("."+parts[1]));

			shop_car_null.setVisibility(View.GONE);
			xlistView.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.VISIBLE);
			shopCarAdapter.setList(cartData.cartItems);
			shopCarAdapter.notifyDataSetChanged();
			settle.setEnabled(true);
			List<CartItem> itm = CartData.getInstance(getActivity()).appCart.getCartItems();
			if (itm.size() > 0) {
				int sum = 0;
				for (int i = 0; i < itm.size(); i++) {
					if (itm.get(i).getSelected()) {
						sum++;
					}
				}
				settle.setText("结算(" + sum + ")");
				if (sum > 0) {
					settle.setBackgroundResource(R.color.my_red_color);
				} else {
					settle.setBackgroundResource(R.color.cart_empty);
				}
			} else {
				settle.setText("结算");
				settle.setBackgroundResource(R.color.cart_empty);
			}
		}
		// Runs for both branches, so the select-all box also matches an empty cart.
		setSelectAll();
	}

	/**
	 * Empties the current item list at once, then refetches the whole cart.
	 */
	public void updataCar(){
		cartData.cartItems.clear();
		getCartList();
	}
	
	@Override
	public void onRefresh(int id) {		
		getCartList();
	}
	
	@Override
	public void onLoadMore(int id) {
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {
			getCartList();
		} else if (requestCode == 2) { // 修改购物车物品数量
			if (null != data) {
				// The quantity comes back as a string and is parsed here; a non-numeric value
				// would throw NumberFormatException.
				Integer quantity = Integer.valueOf(data.getStringExtra("quantity"));
				CartItem cartItem = shopCarAdapter.getCartItems().get(curPosition);
				cartItem.quantity = quantity;
				updateCartItem(cartItem.id, cartItem.quantity, cartItem.selected);
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() != null) {
			boolean isUpdate = CartData.getInstance(getActivity()).getUpdate();
			if (isUpdate) {
				isFirstOrder();
				getCartList();
			}
		}
	}
	
	@Override
    public void onPause() {
        super.onPause();
    }
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(activity != null){
			Log.d("tag_shop", "CartFragment onHiddenChanged, hidden is " + hidden);
			if (hidden) {
			    Log.d("tag_shop", "CartFragment pause");
			    GsLog.leaveFragment(this);
				// A start time of 0 means no visit is open; resetting it to 0 after logging stops
				// a second hide from logging the same visit twice.
				if(activity.traceCartStartTime > 0){
	    			TracePage page = new TracePage();
	        	  	page.setPagename("购物车");
	        	  	page.setType("1");
	        	  	page.setStart_time(activity.traceCartStartTime + "");
	        	  	page.setEnd_time(System.currentTimeMillis() + "");
	        	  	new TraceUtil().logPage(activity, page);
	        	  	activity.traceCartStartTime = 0;
				}
			} else {
			  	// The spacer is shown and sized to the status bar height only when StatusUtils
			  	// returns a non-negative result.
			  	if(StatusUtils.setStatusBarLight(activity) >= 0){
			  		invisible_statusbar.setVisibility(View.VISIBLE);
			  		LinearLayout.LayoutParams layoutParamsForStatusBar =
			                  (LinearLayout.LayoutParams) invisible_statusbar.getLayoutParams();
			  		layoutParamsForStatusBar.height = StatusUtils.getStatusBarHeight(activity);
			  		invisible_statusbar.setLayoutParams(layoutParamsForStatusBar);
			  	}
				Log.d("tag_shop", "CartFragment resume");
				GsLog.enterFragment(this);
				activity.traceCartStartTime = System.currentTimeMillis();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_delete:
			this.getActivity().getBaseContext().getResources();
			String exiten = "确定删除选中商品?";
			final MyDialog mDialog = new MyDialog(getActivity(),null,exiten);
			final List<Long> cartItemIds = new ArrayList<Long>();
			// Reads the flags from the adapter's list, which select-all and row taps update
			// locally.
			for (CartItem cartItem : shopCarAdapter.getCartItems()) {
				if (cartItem.selected) {
					cartItemIds.add(cartItem.id);
				}
			}
			if(cartItemIds.size() == 0){
				ToastFactory.showToast(getActivity(), "请选择要删除的商品");
			} else {
				mDialog.show();
				mDialog.positive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						deleteCartItem(cartItemIds);
					}
				});
				mDialog.negative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				});
			}
			break;
		}
		
	}

	/**
	 * 查询(购车)列表
	 */
	private void getCartList() {
		// Fetches the full cart with the session as JSON. A reply that parses and succeeds fills
		// cartData and sends HANDLER_LIST_EVENT; a transport or parse failure sends
		// HANDLER_NET_FAIL.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("json", JSON.toJSONString(Session.getInstance()));
		params.addBodyParameter("androidApiVersion","1.1.2");
		params.addBodyParameter("androidAppVersion",AppSettingUtil.getAppVersion(getActivity()));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/cart/list.jhtm", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						mHandler.sendEmptyMessage(HANDLER_NET_FAIL);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
  			                RespCartList data =JSON.parseObject(arg0.result, RespCartList.class);
  			                if (getActivity() != null) {
							// The singleton's cart is replaced and its update flag cleared before
							// the status check, so it also takes the data of a reply that parses
							// but reports failure.
							CartData.getInstance(getActivity()).appCart = data.getData();
  								CartData.getInstance(getActivity()).setUpdate(false);
							}

  			                // A reply whose status is not 1 sends no message, so the list's
  			                // refresh indicator stays as it was.
  			                if (data.getStatus().getSucceed() == 1) {
  			                	cartData = data.getData();
  			                	mHandler.sendEmptyMessage(HANDLER_LIST_EVENT);
  			                }

 						}catch (Exception e) {
 							mHandler.sendEmptyMessage(HANDLER_NET_FAIL);
 						}
					}
				});
	}

	/**
	 * 生成订单
	 */
	private void buildOrder(boolean useBalance) {
		// Builds the order on the server; on success the reply is kept in buildData for
		// HANDLER_BUY_EVENT, and on a reported error its description is shown as a toast.
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("json", JSON.toJSONString(Session.getInstance()));
		params.addBodyParameter("useBalance", useBalance + "");
		params.addBodyParameter("androidApiVersion","1.1.1");
		params.addBodyParameter("androidAppVersion",AppSettingUtil.getAppVersion(getActivity()));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/order/build2.jhtm",  params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						pd.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
  			                // The progress dialog is dismissed after the try block, so it closes
  			                // on success, on an error status and on a parse failure alike.
  			                buildData = JSON.parseObject(arg0.result,
  			                		RespOrderBuild.class);
  			                if (buildData.getStatus().getSucceed() == 1) {
  			                	mHandler.sendEmptyMessage(HANDLER_BUY_EVENT);
  			                } else {
  			                	ToastFactory.showToast(getActivity(), buildData.getStatus().getError_desc());
  			                }

 						} catch (Exception e) {
 							ToastFactory.showToast(getActivity(), "数据错误");
 						}
						pd.dismiss();
					}
				});
	}

	/**
	 * 修改(购车)物品数量
	 */
	private void updateCartItem(Long cartItemId, int quantity,boolean selected) {
		// Sends one item's new quantity and selected flag; a successful reply refills the
		// singleton's item list and triggers HANDLER_UPDATE_EVENT.
		pd.show();
		ReqCartItem request = new ReqCartItem();
		request.session = Session.getInstance();
		request.cartItemId = cartItemId;
		request.quantity = quantity;
		request.selected = selected;

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("json", JSON.toJSONString(request));
		params.addBodyParameter("androidApiVersion","1.1.1");
		params.addBodyParameter("androidAppVersion",AppSettingUtil.getAppVersion(getActivity()));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/cart/update.jhtm", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						pd.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
  			                dataRespCart = JSON.parseObject(arg0.result,
  			                		RespCart.class);
  			                if (dataRespCart.getStatus().getSucceed() == 1) {
  			                	// The item list is cleared and refilled in place rather than
  			                	// replaced, so holders of that list object see the new items.
  			                	CartData.getInstance(getActivity()).appCart.getCartItems().clear();
  			                	CartData.getInstance(getActivity()).appCart.getCartItems().addAll(dataRespCart.getData().getCartItems());
  			                	mHandler.sendEmptyMessage(HANDLER_UPDATE_EVENT);
  			                } else {
  			                	ToastFactory.showToast(getActivity(), dataRespCart.getStatus().getError_desc());
  			                }

 						} catch (Exception e) {
 							ToastFactory.showToast(getActivity(), "数据错误");
 						}
						pd.dismiss();
					}
				});
	}

	/**
	 * 批量修改(购车)物品选中状态
	 */
	private void updateMultiplyCartItem(List<Long> cartItemIds, boolean selected) {
		// Sends many ids with one selected value. Unlike updateCartItem, the status is not checked
		// here; HANDLER_UPDATE_EVENT checks it and refetches the cart on failure.
		pd.show();

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
		params.addBodyParameter("cartItemIds", JSON.toJSONString(cartItemIds));
		params.addBodyParameter("selected", selected + "");
		params.addBodyParameter("androidApiVersion","1.1.1");
		params.addBodyParameter("androidAppVersion",AppSettingUtil.getAppVersion(getActivity()));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/cart/updatemultiply.jhtm", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						pd.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
  			                dataRespCart = JSON.parseObject(arg0.result,
  			                		RespCart.class);				                
  			              CartData.getInstance(getActivity()).appCart.getCartItems().clear();
  			            CartData.getInstance(getActivity()).appCart.getCartItems().addAll(dataRespCart.getData().getCartItems());
  			                mHandler.sendEmptyMessage(HANDLER_UPDATE_EVENT);

 						} catch (Exception e) {
 							ToastFactory.showToast(getActivity(), "数据错误");
 						}
						pd.dismiss();
					}
				});
	}

	/**
	 * 删除(购车)物品
	 */
	private void deleteCartItem(List<Long> cartItemIds) {
		// The ids are sent as a JSON array under "id"; the reply is handled the same way as the
		// batch select reply.
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
		params.addBodyParameter("id", JSON.toJSONString(cartItemIds));
		params.addBodyParameter("androidApiVersion","1.1.1");
		params.addBodyParameter("androidAppVersion",AppSettingUtil.getAppVersion(getActivity()));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/cart/delete.jhtm", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						pd.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
  			                dataRespCart = JSON.parseObject(arg0.result,
  			                		RespCart.class);

  			                CartData.getInstance(getActivity()).appCart.getCartItems().clear();
  			                CartData.getInstance(getActivity()).appCart.getCartItems().addAll(dataRespCart.getData().getCartItems());
  			                mHandler.sendEmptyMessage(HANDLER_UPDATE_EVENT);

 						} catch (Exception e) {
 							ToastFactory.showToast(getActivity(), "数据错误");
 						}
						pd.dismiss();
					}
				});
	}
	
	/**
	 * 查询是否首次下单,用于判断是否展示"首次下单包邮"提示banner
	 */
	private void isFirstOrder() {
		// Asks whether the member is placing a first order, to decide on the banner; failures and
		// parse errors are ignored, which leaves the banner as it was.
		ReqUserInfo request = new ReqUserInfo();
		
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
		params.addBodyParameter("androidApiVersion","1.1.1");
		params.addBodyParameter("androidAppVersion",AppSettingUtil.getAppVersion(getActivity()));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/member/ismemberfirstorder2.jhtm", params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
                        signalData = JSON.parseObject(arg0.result,RespSignalUser.class);   
                        mHandler.sendEmptyMessage(HANDLER_IS_FIRST_EVENT);						

					    }catch (Exception e) {
						}
					}
				});
	}
	/**
	 * 检索推荐产品
	 */
	private void getRecommedList() {
		// Always restarts at the first recommend page, so a new empty-cart display replaces the
		// grid rather than continuing earlier paging.
		pagination.setPage(firstRecommendPage);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("pagination", JSON.toJSONString(pagination));	
		params.addBodyParameter("androidApiVersion","1.1.1");
		params.addBodyParameter("androidAppVersion",AppSettingUtil.getAppVersion(getActivity()));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/product/recProducts.jhtm", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					respData =JSON.parseObject(arg0.result,RespProductList.class);
					// 写网络日志
					NetLogsUtil.writeNetLog(getActivity(),
							"https://www.shop.example/app/product/recProducts.jhtm", JsonUtil
									.format(JSON.toJSONString(paramList)),
							JsonUtil.format(JSON.toJSONString(respData)));
					if (respData.getStatus().getSucceed() == 1) {
						// A more value of 0 or below disables further pull-up loading before the
						// page is applied.
						if (respData.getPaginated().getMore() <= 0) {
							swipeRefreshLayout.stopLoadMore();
						}
						mHandler.sendEmptyMessage(HANDLER_GET_RECOMMEND);
					}

				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * 检索推荐产品(翻页)
	 */
	private void getRecommedListMore() {
		// The page number is advanced before the request is sent and rolled back if the request
		// fails.
		pagination.setPage(pagination.getPage() + 1);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("pagination", JSON.toJSONString(pagination));
		params.addBodyParameter("androidApiVersion","1.1.1");
		params.addBodyParameter("androidAppVersion",AppSettingUtil.getAppVersion(getActivity()));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/product/recProducts.jhtm", params, 
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Only a transport failure rolls the page back; a reply that cannot be
						// parsed or reports failure leaves the advanced page in place.
						pagination.setPage(pagination.getPage() - 1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
					    try {
					    respDataMore = JSON.parseObject(arg0.result,
							    RespProductList.class);
					    // 写网络日志
			            NetLogsUtil.writeNetLog(getActivity(), "https://www.shop.example/app/product/recProducts.jhtm",
					            JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(respDataMore)));

					    if (respDataMore.getStatus().getSucceed() == 1) {
						    if (respDataMore.getPaginated().getMore() <= 0) {
							    swipeRefreshLayout.stopLoadMore();
						    }
						    
						    mHandler.sendEmptyMessage(HANDLER_GET_RECOMMEND_MORE);
					    }
					    } catch (Exception e) {
					    }
					}
				});	
	}
	
	/**
	 * Checks that the logged-in member is allowed to order before building the order; a pass sends
	 * HANDLER_CHECK_MEMBER, a failed status sends HANDLER_CHECK_MEMBER_ERR, and a transport or
	 * parse failure sends HANDLER_CHECK_MEMBER_NET_FAIL.
	 */
	private void checkBadMember(){
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("memberId", Session.getInstance().uid + "");
		params.addBodyParameter("androidApiVersion","1.1.1");
		params.addBodyParameter("androidAppVersion",AppSettingUtil.getAppVersion(getActivity()));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("memberId", Session.getInstance().uid + ""));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/login/check_badMember.jhtm", params, 
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						pd.dismiss();
						mHandler.sendEmptyMessage(HANDLER_CHECK_MEMBER_NET_FAIL);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							RespStatus status = JSON.parseObject(arg0.result, RespStatus.class);
							// 写网络日志
							NetLogsUtil.writeNetLog(getActivity(), "https://www.shop.example/app/login/check_badMember.jhtm",
									JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(status)));
							pd.dismiss();
							// The dialog is dismissed before branching, so it is already closed
							// when buildOrder shows it again.
							if (status.getStatus().getSucceed() == 1) {
								mHandler.sendEmptyMessage(HANDLER_CHECK_MEMBER);
							} else {
								mHandler.sendEmptyMessage(HANDLER_CHECK_MEMBER_ERR);
							}
						} catch (Exception e) {
							pd.dismiss();
							mHandler.sendEmptyMessage(HANDLER_CHECK_MEMBER_NET_FAIL);
						}
					}
				});
	}

}
