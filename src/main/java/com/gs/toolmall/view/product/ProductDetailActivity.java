/*
 * Shows one product's detail page: it loads the product by id over POST, fills a top and a bottom
 * fragment inside a DragLayout, and runs the cart, buy-now, favorite, coupon, share and
 * customer-service actions. Every network callback and every popup reports back by posting a code
 * to messageHandler. The handler then updates the shared fields product, currentProduct,
 * currentIndex and quantity and changes the views. Buying follows a fixed chain: login check,
 * optional SpecDialog, checkBadMember, HANDLER_CHECK_MEMBER, buyNow, HANDLER_BUY_NOW, and finally
 * OrderSettleActivity with the built order. The net_fail flag starts true, so the purchase buttons
 * refuse to act until a detail response has parsed.
 */
package com.gs.toolmall.view.product;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gs.toolmall.R;
import com.gs.toolmall.log.GsLog;
import com.gs.toolmall.model.CartData;
import com.gs.toolmall.model.Product;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.model.Status;
import com.gs.toolmall.model.TracePage;
import com.gs.toolmall.service.request.ReqCartItem;
import com.gs.toolmall.service.request.ReqDeleteFavorite;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.request.ReqProductDetail;
import com.gs.toolmall.service.response.RespCart;
import com.gs.toolmall.service.response.RespCollect;
import com.gs.toolmall.service.response.RespMap;
import com.gs.toolmall.service.response.RespOrderBuild;
import com.gs.toolmall.service.response.RespProductDetail;
import com.gs.toolmall.service.response.RespStatus;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.MapStatus;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.util.TraceUtil;
import com.gs.toolmall.view.cart.ShoppingCartActivity;
import com.gs.toolmall.view.login.LoginActivity;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.message.MsgCenterUtil;
import com.gs.toolmall.view.order.OrderSettleActivity;
import com.gs.toolmall.view.product.DragLayout.DragLayout;
import com.gs.toolmall.view.product.dialog.SpecDialog;
import com.gs.toolmall.view.product.pop.CouponPopup;
import com.gs.toolmall.view.product.pop.SharePopup;
import com.gs.toolmall.view.product.pop.TermPopup;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.gs.toolmall.widgets.ThreeDotPopup;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.qiyukf.unicorn.api.ProductDetail;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailActivity extends FragmentActivity {

	/**
	 * Message codes handled in messageHandler's switch. The public ones can be posted by any code
	 * that holds the handler, such as the dialogs and popups it is passed to.
	 */
	public static final int HANDLER_ADD_FAVORITE = 2;
	public static final int HANDLER_DELETE_FAVORITE = 3;
	public static final int HANDLER_BUY_NOW = 4;
	public static final int HANDLER_SELECT_SPEC = 5;
	public static final int HANDLER_UPDATE_SECKILL = 6;
	public static final int HANDLER_UPDATE_EVENT = 0;
	public static final int HANDLER_CLICK_IMAGE = 1;
	public static final int HANDLER_SHARE_EVENT = 7;
	public static final int HANDLER_SPEC_CHANGE_NUMBER = 8;
	public static final int HANDLER_GET_COUPON = 9;
	private static final int HANDLER_REFRESH_STOPWATCH = 10;
	private static final int HANDLER_ADD_CART_OK = 11;
	private static final int HANDLER_NET_FAIL = 12;
	public static final int HANDLER_PRODUCT_RELOAD = 13;
	public static final int HANDLER_TO_SHARE_EVENT = 100;
	public static final int HANDLER_CHECK_MEMBER = 14;
	public static final int HANDLER_CHECK_MEMBER_ERR = 15;
	public static final int HANDLER_CHECK_MEMBER_NET_FAIL = 16;

	/**
	 * Request codes for startActivityForResult. onActivityResult reacts only to requestCode
	 * REQUEST_LOGIN, and only when the result is RESULT_OK.
	 */
	private static final int REQUEST_SHOPPINGCAR = 1;
	private static final int REQUEST_SPECIFICATION = 2;
	private static int REQUEST_LOGIN = 1;

	private LinearLayout ll_collect;
	public ImageView favorite_star;// 收藏星星
	private ImageView goodDetailShoppingCart;// 购物车
	private TextView good_detail_shopping_cart_num;// 购物车数量

	private TextView title;
	private ImageView back;
	private ImageView threedot;
	public TextView addToCartTextView;
	public TextView buyNowTextView;
	public LinearLayout presaleBuy;
	public TextView presale_time;
	public TextView seckill_tip;

	private LinearLayout ll_normal, ll_net_fail;
	private TextView text_net_fail;
	/**
	 * Set true when the detail request fails and false once a detail response parses. While it is
	 * true, the add-to-cart, buy, presale, favorite and spec actions only show a toast.
	 */
	public boolean net_fail = true;
	/**
	 * Read from the intent extra, with -1 when the extra is absent. It is used for the first
	 * detail request, the three retry web pages and the page trace.
	 */
	public Long productId;
	/**
	 * Starts as the optional "productInfo" extra so the top fragment can draw at once. It is
	 * replaced by the server copy when the detail request succeeds.
	 */
	public Product product;
	private RespOrderBuild buildData;
	private ImageView pager;
	private DragLayout draglayout;
	private SpecDialog specDialog;
	private ThreeDotPopup threeDotPopup;
	private SharePopup sharePop;// 分享弹窗
	private SharePopup codePop;// 二维码分享弹窗

	private TermPopup termPop;
	private CouponPopup couponPop;

	/**
	 * -1 means no logged-in user. It is reread from prefs in onCreate, in onResume and after a
	 * successful login result.
	 */
	public Long uid;
	private SharedPreferences shared;
	/**
	 * Units chosen in the spec dialog. Each opening resets it to 1, and the handler and the plus
	 * and minus buttons keep it within 1..getCurrentBuyLimit().
	 */
	public int quantity = 1;
	/**
	 * When true, the add, buy and presale buttons open a SpecDialog to pick a variant and quantity
	 * before acting. When false, they act on currentProduct directly.
	 */
	public boolean needSpec = false;
	/**
	 * Position of currentProduct in product.getAppGoods().getAppProducts(). It is -1 until
	 * HANDLER_UPDATE_EVENT finds a match, and it is passed to each SpecDialog as the preselected
	 * entry.
	 */
	private int currentIndex = -1;
	/**
	 * The variant the user acts on. It is chosen by HANDLER_UPDATE_EVENT or HANDLER_SELECT_SPEC
	 * and falls back to product itself.
	 */
	public Product currentProduct;
	/**
	 * Set by the button that opened the spec dialog. The dialog's confirm button reads it to
	 * choose between checkBadMember (buy) and addCart.
	 */
	private boolean isBuyNow = false;
	
	private ProductFragmentTop fragmentTop;
	private ProductFragmentBottom fragmentBottom;

	private MyProgressDialog pd;
	private LinearLayout good_detail_shopping_cart_num_bg;

	/**
	 * Epoch milliseconds taken in onResume and onPause. onPause reports them as the visit's start
	 * and end.
	 */
	private long traceStartTime;
	private long traceEndTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initDragLayoutView must run before the code below, because fragmentTop is used when the
		// intent carries a product and fragmentBottom is used by the retry handler.
		setContentView(R.layout.product_fragments);
		initDragLayoutView();
		// The "userInfo" prefs hold uid here. addCart also writes cartId and cartToken into them.
		shared = getSharedPreferences("userInfo", MODE_PRIVATE);
		uid = shared.getLong("uid", -1);
		ll_normal = (LinearLayout) findViewById(R.id.ll_normal);
		ll_net_fail = (LinearLayout) findViewById(R.id.ll_net_fail);
		text_net_fail = (TextView) findViewById(R.id.text_net_fail);

		// Retry link on the error layout. When offline it only flashes a loading dialog for 500
		// ms. When online it reloads the detail and the bottom fragment's description, parameter
		// and review pages for the same productId.
		text_net_fail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AppSettingUtil.isNetworkConnected(ProductDetailActivity.this)) {
					new MyProgressDialog(ProductDetailActivity.this, "正在加载").showTimeout(500);
				} else {
					getProductDetail(productId);
					fragmentBottom.webview_proddesc.loadUrl("https://www.shop.example/app/product/productdesc.jhtm?productId=" + productId);
					fragmentBottom.webview_prodparam.loadUrl("https://www.shop.example/app/product/productparam.jhtm?productId=" + productId);
					fragmentBottom.webview_prodreview.loadUrl("https://www.shop.example/app/review/content.jhtm?productId=" + productId);
				}
			}
		});
		this.getBaseContext().getResources();
		// Shared progress dialog. Each request shows it and dismisses it in its callbacks, and
		// onResume dismisses it as well.
		pd = new MyProgressDialog(ProductDetailActivity.this, "正在加载");

		// ====================标题====================
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText("商品详情");
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// The popup is created on the first tap and reused after that. It receives messageHandler
		// so it can post codes such as the share ones.
		threedot = (ImageView) findViewById(R.id.threedot);
		threedot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (threeDotPopup == null) {
					threeDotPopup = new ThreeDotPopup(ProductDetailActivity.this, messageHandler);
				}
				threeDotPopup.showAsDropDown(findViewById(R.id.threedot));
			}
		});

		seckill_tip = (TextView) findViewById(R.id.seckill_tip);
		seckill_tip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

			}
		});

		// Adding to the cart needs a parsed detail and both product and currentProduct. Unlike
		// buying, it does not require a logged-in uid.
		addToCartTextView = (TextView) findViewById(R.id.add_to_cart);
		addToCartTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (net_fail) {
					ToastFactory.showToast(ProductDetailActivity.this, "网络不佳，请稍候再试哦！");
				} else {
					if (product != null && currentProduct != null) {
						// Opens a fresh SpecDialog in mode 1 with the current variant preselected.
						// checkQuantityBtn runs after show because it styles that dialog's minus
						// and plus buttons.
						if (needSpec) {
							isBuyNow = false;
							quantity = 1;
							specDialog = new SpecDialog(ProductDetailActivity.this, messageHandler, itemsOnClick, product, currentIndex, 1);
							specDialog.show();
							checkQuantityBtn();
						} else {
							// With no spec to choose, one unit of the current variant goes
							// straight to the cart.
							addCart(currentProduct.getId(), 1);
						}
					}
				}
			}
		});

		// Buying needs a logged-in uid. Without one, the login screen opens for a result, and
		// after a successful login the user has to tap again, because only uid is reloaded.
		buyNowTextView = (TextView) findViewById(R.id.buy_now);
		buyNowTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (net_fail) {
					ToastFactory.showToast(ProductDetailActivity.this, "网络不佳，请稍候再试哦！");
				} else {
					if (product != null && currentProduct != null) {
						if (uid == -1) {
							Intent intent = new Intent(ProductDetailActivity.this, LoginActivity.class);
							startActivityForResult(intent, REQUEST_LOGIN);
						} else {
							if (needSpec) {
								isBuyNow = true;
								quantity = 1;
								specDialog = new SpecDialog(ProductDetailActivity.this, messageHandler, itemsOnClick, product, currentIndex, 1);
								specDialog.show();
								checkQuantityBtn();
							} else {
								// With no spec dialog, the member check is run directly. If it
								// passes, buyNow uses whatever value the quantity field holds.
								checkBadMember();
							}
						}
					}
				}
			}
		});

		presale_time = (TextView) findViewById(R.id.presale_time);

		// Works like buy now, but is also skipped unless the product carries presale (advance)
		// info.
		presaleBuy = (LinearLayout) findViewById(R.id.presaleBuy);
		presaleBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (net_fail) {
					ToastFactory.showToast(ProductDetailActivity.this, "网络不佳，请稍候再试哦！");
				} else {
					if (product != null && currentProduct != null && product.getAdvanceProductInfo() != null) {
						if (uid == -1) {
							Intent intent = new Intent(ProductDetailActivity.this, LoginActivity.class);
							startActivityForResult(intent, REQUEST_LOGIN);
						} else {
							if (needSpec) {
								isBuyNow = true;
								quantity = 1;
								specDialog = new SpecDialog(ProductDetailActivity.this, messageHandler, itemsOnClick, product, currentIndex, 1);
								specDialog.show();
								checkQuantityBtn();
							} else {
								checkBadMember();
							}
						}
					}
				}
			}
		});

		ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
		favorite_star = (ImageView) findViewById(R.id.favorite_star);
		// Toggles the favorite: a null or false getIsFavorited() adds it, true removes it. The
		// star image and the flag change only after the server confirms, through
		// HANDLER_ADD_FAVORITE or HANDLER_DELETE_FAVORITE.
		ll_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (net_fail) {
					ToastFactory.showToast(ProductDetailActivity.this, "网络不佳，请稍候再试哦！");
				} else {
					if (product != null && currentProduct != null) {
						if (uid == -1) {
							Intent intent = new Intent(ProductDetailActivity.this, LoginActivity.class);
							startActivityForResult(intent, REQUEST_LOGIN);
						} else {
							if (product.getIsFavorited() != null && product.getIsFavorited()) {
								removeCollect(product.getId());
							} else {
								addCollect(product.getId());
							}
						}
					}
				}

			}
		});

		// 打开购物车
		goodDetailShoppingCart = (ImageView) this.findViewById(R.id.good_detail_shopping_cart);
		// Opens the cart for a result. On return, onActivityResult only passes the result to the
		// share API, and REQUEST_LOGIN handling runs only when the codes match.
		goodDetailShoppingCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(ProductDetailActivity.this, ShoppingCartActivity.class);
				startActivityForResult(it, REQUEST_SHOPPINGCAR);
			}
		});
		good_detail_shopping_cart_num = (TextView) findViewById(R.id.good_detail_shopping_cart_num);
		good_detail_shopping_cart_num_bg = (LinearLayout) findViewById(R.id.good_detail_shopping_cart_num_bg);

		// 在线客服--Qiyukf
		findViewById(R.id.ll_onlineserve).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the other buttons, this has no net_fail check. It does nothing while
				// product is null, and sets a picture only when getAppProductImages() has an entry.
				if (product == null) {
					return;
				}
				ProductDetail.Builder builder = new ProductDetail.Builder();
				builder.setShow(1);

				if (!TextUtils.isEmpty(product.getShareUrl())) {
					// The link sent to customer service is built from the product id. It is set
					// only when a share URL exists, but the share URL text itself is not used in
					// the link.
					builder.setUrl("product.shop.example/productinfo/" + product.getId() + ".html");
				}

				if (!TextUtils.isEmpty(product.getName())) {
					builder.setTitle(product.getName());
				}

				if (!TextUtils.isEmpty(product.getBrief())) {
					builder.setDesc(product.getBrief());
				} else {
					// An empty description is sent when there is no brief, so the field is always
					// set.
					builder.setDesc("");
				}

				// The note shows the price formatted by AppSettingUtil.currency.
				builder.setNote(AppSettingUtil.currency(product.getPrice()));

				if (product.getAppProductImages().size() > 0 && !TextUtils.isEmpty(product.getAppProductImages().get(0).getThumbnail())) {
					builder.setPicture(product.getAppProductImages().get(0).getThumbnail());
				}
				builder.setAlwaysSend(true);
				// setAlwaysSend(true) is applied before create(). The share URL and name are also
				// passed separately to startUnicorn.
				AppSettingUtil.startUnicorn(ProductDetailActivity.this, product.getShareUrl(), product.getName(), builder.create());

			}
		});

		// A missing extra gives -1, which is still sent to the detail request as the product id.
		productId = getIntent().getLongExtra("productId", -1);
		product = (Product) getIntent().getSerializableExtra("productInfo");
		if (product != null) {
			fragmentTop.setProduct(product);
		}

		getProductDetail(productId);

		// Pans the window instead of resizing it when the keyboard opens, and keeps the keyboard
		// hidden on entry, for example for the quantity field in the spec dialog.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// 消息中心跳转
		long memberId = getIntent().getLongExtra("memberId", 0);
		String msgId = getIntent().getStringExtra("msgId");
		if (!TextUtils.isEmpty(msgId)) {
			MsgCenterUtil msgUtil = new MsgCenterUtil();
			msgUtil.sendMsgHitNum(this, memberId + "", msgId);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed to the share SDK so its share callbacks can complete, whatever
		// the request code.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_LOGIN) {
			if (resultCode == RESULT_OK) {
				shared = getSharedPreferences("userInfo", MODE_PRIVATE);
				uid = shared.getLong("uid", -1);
			}
		}
	}

	private void initDragLayoutView() {
		// After a restore the two fragments are already back in their containers; reuse them.
		fragmentTop = (ProductFragmentTop) getSupportFragmentManager().findFragmentById(R.id.top);
		fragmentBottom = (ProductFragmentBottom) getSupportFragmentManager().findFragmentById(R.id.bottom);
		// If either fragment is missing, both are created fresh and added in one transaction, so
		// the two always come from the same creation.
		if (fragmentTop == null || fragmentBottom == null) {
			fragmentTop = new ProductFragmentTop();
			fragmentBottom = new ProductFragmentBottom();
			getSupportFragmentManager().beginTransaction().add(R.id.top, fragmentTop).add(R.id.bottom, fragmentBottom).commit();
		}

		// The drag-to-next-page callback does nothing. Moving to the second frame is controlled
		// only by setSupportFrame2.
		DragLayout.ShowNextPageNotifier nextIntf = new DragLayout.ShowNextPageNotifier() {

			@Override
			public void onDragNext() {

			}

		};

		draglayout = (DragLayout) findViewById(R.id.draglayout);
		draglayout.setNextPageListener(nextIntf);
		// The second frame stays locked until HANDLER_UPDATE_EVENT unlocks it after a successful
		// detail load.
		draglayout.setSupportFrame2(false);
	}

	/**
	 * Opens the spec dialog in mode 0. isBuyNow is not changed here, so the dialog's confirm
	 * button repeats whichever action last set it.
	 */
	public void showSpecPop() {
		if (net_fail) {
			ToastFactory.showToast(ProductDetailActivity.this, "网络不佳，请稍候再试哦！");
		} else {
			quantity = 1;
			if (product != null && currentProduct != null) {
				specDialog = new SpecDialog(ProductDetailActivity.this, messageHandler, itemsOnClick, product, currentIndex, 0);
				specDialog.show();
				checkQuantityBtn();
			}
		}
	};

	/**
	 * The share popup is built once, with the product value at that moment and mode 0.
	 * HANDLER_TO_SHARE_EVENT shows the same instance.
	 */
	public void showSharePop() {
		if (sharePop == null) {
			sharePop = new SharePopup(ProductDetailActivity.this, messageHandler, product, 0);
		}
		sharePop.showAtLocation((View) findViewById(R.id.product_detail), Gravity.CENTER | Gravity.BOTTOM, 0, 0);
	};

	public void showTermPop() {
		// Returns quietly when there is no product or no support-server list, or when that list is
		// empty. Otherwise a new popup is built on each call.
		if (product == null || product.getSupportServer() == null || product.getSupportServer().size() == 0) {
			return;
		}
		termPop = new TermPopup(ProductDetailActivity.this, product.getSupportServer(), product);
		termPop.showAtLocation((View) findViewById(R.id.product_detail), Gravity.CENTER | Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Builds a new coupon popup with the product's valid coupons on each call. Claiming a coupon
	 * comes back as HANDLER_GET_COUPON with a "couponId" string in the message data.
	 */
	public void showCouponPop() {
		couponPop = new CouponPopup(ProductDetailActivity.this, messageHandler, product.getValidCoupons());
		couponPop.showAtLocation((View) findViewById(R.id.product_detail), Gravity.CENTER | Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Only the first valid promotion is used: its id opens the product list filtered by that
	 * promotion. Nothing happens when the list is empty.
	 */
	public void goPromotion() {
		if (product.getValidPromotions().size() > 0) {
			Long promotionID = product.getValidPromotions().get(0).getId();
			Intent intent = new Intent(ProductDetailActivity.this, ProductListActivity.class);
			intent.putExtra("productListpromotionId", promotionID);
			startActivity(intent);
		}
	}

	// 点击三个点显示的Popup
	@SuppressWarnings("deprecation")
	public void threeDotClick(int resourceId) {
		if (threeDotPopup == null) {
			threeDotPopup = new ThreeDotPopup(ProductDetailActivity.this, messageHandler);
		}
		threeDotPopup.showAsDropDown(findViewById(R.id.threedot));
	}

	/**
	 * Reads the shared CartData cart. The badge is hidden at zero; otherwise it shows the total,
	 * for example 3 shows "3".
	 */
	public void setCartNum() {
		if (CartData.getInstance(ProductDetailActivity.this).appCart.getQuantities() == 0) {
			good_detail_shopping_cart_num_bg.setVisibility(View.GONE);
		} else {
			good_detail_shopping_cart_num_bg.setVisibility(View.VISIBLE);
			good_detail_shopping_cart_num.setText(CartData.getInstance(ProductDetailActivity.this).appCart.getQuantities() + "");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears any progress dialog still up when the page comes back to the front.
		pd.dismiss();
		shared = this.getSharedPreferences("userInfo", MODE_PRIVATE);
		// uid is reread because a login may have finished while away, for example the one the
		// dialog's buy_now button starts without a result.
		uid = shared.getLong("uid", -1);
		Log.d("tag_shop", "ProductDetailActivity resume");
		GsLog.enterActivity(this);
		// Starts the visit timer that onPause closes.
		traceStartTime = System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("tag_shop", "ProductDetailActivity pause");
		GsLog.leaveActivity(this);

		// Reports a page visit with type "0", the start and end epoch milliseconds as strings, and
		// productId as the parameter.
		traceEndTime = System.currentTimeMillis();
		TracePage page = new TracePage();
		page.setPagename("商品");
		page.setType("0");
		page.setStart_time("" + traceStartTime);
		page.setEnd_time("" + traceEndTime);
		page.setParam("" + productId);
		TraceUtil traceUtil = new TraceUtil();
		traceUtil.logPage(ProductDetailActivity.this, page);
	}

	private void getProductDetail(Long productId) {
		// The body carries the request JSON plus the API version, the app version and the session
		// JSON.
		pd.show();
		final ReqProductDetail req = new ReqProductDetail();
		req.setProductId(productId);
		req.setSession(Session.getInstance());

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// paramList copies only the json and API-version fields. It is used only for NetLogsUtil's
		// request log.
		final List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("json", JSON.toJSONString(req));
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(ProductDetailActivity.this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("json", JSON.toJSONString(req)));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(HttpMethod.POST, "https://www.shop.example/app/product/info.jhtm", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On transport failure, net_fail is set and HANDLER_NET_FAIL is posted. The
				// handler shows the error layout only when no product is loaded yet.
				pd.dismiss();
				net_fail = true;
				messageHandler.sendEmptyMessage(HANDLER_NET_FAIL);
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					RespProductDetail data = JSON.parseObject(arg0.result, RespProductDetail.class);
					NetLogsUtil.writeNetLog(ProductDetailActivity.this, "https://www.shop.example/app/product/info.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(data)));
					// net_fail is cleared once the body parses, even when the status reports an
					// error.
					net_fail = false;
					if (data.getStatus().getSucceed() == 1) {
						// The server copy replaces product. HANDLER_UPDATE_EVENT then finds
						// currentProduct and refreshes both fragments.
						product = data.getData();
						messageHandler.sendEmptyMessage(HANDLER_UPDATE_EVENT);
					} else {
						ToastFactory.showToast(ProductDetailActivity.this, data.getStatus().getError_desc());
					}

				} catch (Exception e) {
					Log.d("tag_shop", e.getMessage());
					ToastFactory.showToast(ProductDetailActivity.this, "数据错误");
				}
				// Reached after both the success path and the catch block, so the dialog closes
				// whatever the outcome of parsing.
				pd.dismiss();
			}
		});
	}

	/**
	 * productId is sent through JSON.toJSONString, so a Long such as 42 goes out as the text 42.
	 * On success, HANDLER_ADD_FAVORITE sets the flag and the filled star.
	 */
	private void addCollect(final Long productId) {
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		final List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
		params.addBodyParameter("productId", JSON.toJSONString(productId));
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(ProductDetailActivity.this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("session", JSON.toJSONString(Session.getInstance())));
		paramList.add(new ReqParam("productId", JSON.toJSONString(productId)));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(HttpMethod.POST, "https://www.shop.example/app/favorite/add.jhtm", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pd.dismiss();
				ToastFactory.showToast(ProductDetailActivity.this, "网络不佳，请稍候再试哦！");
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					RespCollect data = JSON.parseObject(arg0.result, RespCollect.class);
					NetLogsUtil.writeNetLog(ProductDetailActivity.this, "https://www.shop.example/app/favorite/add.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(data)));
					if (data.getStatus().getSucceed() == 1) {
						ToastFactory.showToast(ProductDetailActivity.this, "收藏成功");
						messageHandler.sendEmptyMessage(HANDLER_ADD_FAVORITE);
					} else {
						ToastFactory.showToast(ProductDetailActivity.this, data.getStatus().getError_desc());
					}
				} catch (Exception e) {
					Log.d("tag_shop", e.getMessage());
					ToastFactory.showToast(ProductDetailActivity.this, "数据错误");
				}
				pd.dismiss();
			}
		});
	}

	/**
	 * Sends a ReqDeleteFavorite JSON body. On success, HANDLER_DELETE_FAVORITE clears the flag and
	 * restores the empty star.
	 */
	private void removeCollect(final Long productId) {
		pd.show();
		ReqDeleteFavorite req = new ReqDeleteFavorite();
		req.setSession(Session.getInstance());
		req.setProductId(productId);

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		final List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("json", JSON.toJSONString(req));
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(ProductDetailActivity.this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("json", JSON.toJSONString(req)));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(HttpMethod.POST, "https://www.shop.example/app/favorite/delete.jhtm", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pd.dismiss();
				ToastFactory.showToast(ProductDetailActivity.this, "网络不佳，请稍候再试哦！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					RespCollect data = JSON.parseObject(arg0.result, RespCollect.class);
					NetLogsUtil.writeNetLog(ProductDetailActivity.this, "https://www.shop.example/app/favorite/delete.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(data)));
					if (data.getStatus().getSucceed() == 1) {
						ToastFactory.showToast(ProductDetailActivity.this, "取消收藏");
						messageHandler.sendEmptyMessage(HANDLER_DELETE_FAVORITE);
					} else {
						ToastFactory.showToast(ProductDetailActivity.this, data.getStatus().getError_desc());
					}
				} catch (Exception e) {
					Log.d("tag_shop", e.getMessage());
					ToastFactory.showToast(ProductDetailActivity.this, "数据错误");
				}
				pd.dismiss();
			}
		});
	}

	/**
	 * Gate before every purchase. Success posts HANDLER_CHECK_MEMBER, which calls buyNow. A
	 * non-success status posts HANDLER_CHECK_MEMBER_ERR, which disables the account and closes the
	 * page. A transport or parse failure posts HANDLER_CHECK_MEMBER_NET_FAIL.
	 */
	private void checkBadMember() {
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		final List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("memberId", Session.getInstance().uid + "");
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(ProductDetailActivity.this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("sn", Session.getInstance().uid + ""));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(HttpMethod.POST, "https://www.shop.example/app/login/check_badMember.jhtm", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pd.dismiss();
				messageHandler.sendEmptyMessage(HANDLER_CHECK_MEMBER_NET_FAIL);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					RespStatus status = JSON.parseObject(arg0.result, RespStatus.class);
					NetLogsUtil.writeNetLog(ProductDetailActivity.this, "https://www.shop.example/app/login/check_badMember.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(status)));
					// The dialog is dismissed before posting, because buyNow shows it again for
					// the next request.
					pd.dismiss();
					if (status.getStatus().getSucceed() == 1) {
						messageHandler.sendEmptyMessage(HANDLER_CHECK_MEMBER);
					} else {
						messageHandler.sendEmptyMessage(HANDLER_CHECK_MEMBER_ERR);
					}
				} catch (Exception e) {
					pd.dismiss();
					messageHandler.sendEmptyMessage(HANDLER_CHECK_MEMBER_NET_FAIL);
				}
			}
		});
	}

	/**
	 * On success the parsed order is kept in buildData before HANDLER_BUY_NOW is posted, because
	 * that handler passes buildData to OrderSettleActivity.
	 */
	private void buyNow(final Long productId, int quantity) {
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		final List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
		params.addBodyParameter("productId", productId + "");
		params.addBodyParameter("quantity", quantity + "");
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(ProductDetailActivity.this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("session", JSON.toJSONString(Session.getInstance())));
		paramList.add(new ReqParam("productId", productId + ""));
		paramList.add(new ReqParam("quantity", quantity + ""));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(HttpMethod.POST, "https://www.shop.example/app/order/build_buyatonce.jhtm", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pd.dismiss();
				ToastFactory.showToast(ProductDetailActivity.this, "网络不佳，请稍候再试哦！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					buildData = JSON.parseObject(arg0.result, RespOrderBuild.class);
					NetLogsUtil.writeNetLog(ProductDetailActivity.this, "https://www.shop.example/app/order/build_buyatonce.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(buildData)));
					if (buildData.getStatus().getSucceed() == 1) {
						messageHandler.sendEmptyMessage(HANDLER_BUY_NOW);
					} else {
						ToastFactory.showToast(ProductDetailActivity.this, buildData.getStatus().getError_desc());
					}
				} catch (Exception e) {
					Log.d("tag_shop", e.getMessage());
					ToastFactory.showToast(ProductDetailActivity.this, "数据错误");
				}
				pd.dismiss();
			}
		});
	}

	/**
	 * Sends a ReqCartItem with the variant id and quantity.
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
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(ProductDetailActivity.this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("json", JSON.toJSONString(req)));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(HttpMethod.POST, "https://www.shop.example/app/cart/add.jhtm", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pd.dismiss();
				ToastFactory.showToast(ProductDetailActivity.this, "网络不佳，请稍候再试哦！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					RespCart data = JSON.parseObject(arg0.result, RespCart.class);
					NetLogsUtil.writeNetLog(ProductDetailActivity.this, "https://www.shop.example/app/cart/add.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(data)));
					if (data.getStatus().getSucceed() == 1) {
						ToastFactory.showToast(ProductDetailActivity.this, "成功加入购物车");
						// The returned cart replaces the shared CartData cart and is marked as
						// updated. setCartNum then reads its quantity for the badge.
						CartData.getInstance(ProductDetailActivity.this).appCart = data.getData();
						CartData.getInstance(ProductDetailActivity.this).setUpdate(true);

						// The cart id and token are kept both in the session and in prefs.
						// commit() writes them synchronously before HANDLER_ADD_CART_OK closes the
						// dialog and refreshes the badge.
						Session.getInstance().cartId = data.getData().getCartId();
						Session.getInstance().cartToken = data.getData().getCartToken();
						SharedPreferences shared = ProductDetailActivity.this.getSharedPreferences("userInfo", MODE_PRIVATE);
						SharedPreferences.Editor editor = shared.edit();
						editor.putLong("cartId", data.getData().getCartId());
						editor.putString("cartToken", data.getData().getCartToken());
						editor.commit();

						messageHandler.sendEmptyMessage(HANDLER_ADD_CART_OK);
					} else {
						ToastFactory.showToast(ProductDetailActivity.this, data.getStatus().getError_desc());
					}
				} catch (Exception e) {
					Log.d("tag_shop", e.getMessage());
					ToastFactory.showToast(ProductDetailActivity.this, "数据错误");
				}
				pd.dismiss();
			}
		});
	}

	/**
	 * Claims a coupon by id. The reply is read as a generic map, and MapStatus extracts its
	 * Status.
	 */
	private void couponExchange(final Long couponId) {
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		final List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
		params.addBodyParameter("couponId", couponId + "");
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(ProductDetailActivity.this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("session", JSON.toJSONString(Session.getInstance())));
		paramList.add(new ReqParam("couponId", couponId + ""));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(HttpMethod.POST, "https://www.shop.example/app/couponcode/exchange.jhtm", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pd.dismiss();
				ToastFactory.showToast(ProductDetailActivity.this, "网络不佳，请稍候再试哦！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					RespMap map = JSON.parseObject(arg0.result, RespMap.class);
					Status resp = MapStatus.getStatus(map);
					NetLogsUtil.writeNetLog(ProductDetailActivity.this, "https://www.shop.example/app/couponcode/exchange.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(resp)));
					if (resp.getSucceed() == 1) {
						ToastFactory.showToast(ProductDetailActivity.this, "领取成功");
					} else if (resp.getError_desc().length() > 0) {
						ToastFactory.showToast(ProductDetailActivity.this, resp.getError_desc());
					}
				} catch (Exception e) {
					Log.d("tag_shop", e.getMessage());
					ToastFactory.showToast(ProductDetailActivity.this, "数据错误");
				}
				pd.dismiss();
			}
		});
	}

	/**
	 * Created in a field initializer, so it uses the main looper: every case runs on the UI thread
	 * and may touch views and the shared fields.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Unlocks the second frame and swaps the error layout for the normal one.
			case HANDLER_UPDATE_EVENT:
				draglayout.setSupportFrame2(true);
				ll_normal.setVisibility(View.VISIBLE);
				ll_net_fail.setVisibility(View.GONE);
				
				// Finds the variant whose id equals product's id. For example, product id 42 and
				// variant ids [40, 42, 45] give currentIndex 1. getAppGoods() and getAppProducts()
				// must be non-null here.
				for (int i = 0; i < product.getAppGoods().getAppProducts().size(); i++) {
					if (product.getId().longValue() == product.getAppGoods().getAppProducts().get(i).getId().longValue()) {
						currentProduct = product.getAppGoods().getAppProducts().get(i);
						currentIndex = i;
						break;
					}
				}
				// currentProduct is not cleared before the search, so it falls back to product
				// only when it is still null. On a reload with no match, the earlier selection
				// stays.
				currentProduct = (currentProduct == null) ? product : currentProduct;
				
				fragmentTop.setProduct(product);
				fragmentTop.setCurrentProduct(currentProduct);
				fragmentTop.setProductInfo();
				fragmentBottom.initWebView();
				break;
			case HANDLER_GET_COUPON: {
				String couponId = msg.getData().getString("couponId");
				// couponId arrives as a string in the message data and is turned into a Long. Text
				// that is not a number throws here.
				couponExchange(Long.valueOf(couponId));
				break;
			}
			case HANDLER_ADD_FAVORITE:
				// 添加到了收藏
				product.setIsFavorited(true);
				favorite_star.setImageResource(R.mipmap.favorite_star_true);
				break;
			case HANDLER_DELETE_FAVORITE:
				// 取消了收藏
				product.setIsFavorited(false);
				favorite_star.setImageResource(R.mipmap.favorite_star);
				break;
			// Login is checked again. Then the spec dialog is closed and the order built by buyNow
			// goes to settlement with orderShowNumber true.
			case HANDLER_BUY_NOW:
				if (uid == -1) {
					Intent intent = new Intent(ProductDetailActivity.this, LoginActivity.class);
					startActivityForResult(intent, REQUEST_LOGIN);
				} else {
					if (specDialog != null) {
						specDialog.dismiss();
					}
					Intent intent = new Intent(ProductDetailActivity.this, OrderSettleActivity.class);
					intent.putExtra("orderBuild", buildData);
					intent.putExtra("orderShowNumber", true);
					startActivity(intent);
				}
				break;
			// Opens the image pages with the whole product.
			case HANDLER_CLICK_IMAGE:
				Intent intent = new Intent(ProductDetailActivity.this, ProductPagesActivity.class);
				intent.putExtra("product", product);
				startActivity(intent);
				break;
			// arg1 is an index into appProducts. Nothing happens unless it differs from
			// currentIndex. For example, going from 0 to 2 makes entry 2 current, resets quantity
			// to 1 and refreshes the dialog count, the top fragment's spec info and the button
			// states.
			case HANDLER_SELECT_SPEC:
				if (msg.arg1 != currentIndex) {
					currentIndex = msg.arg1;
					currentProduct = product.getAppGoods().getAppProducts().get(currentIndex);
					quantity = 1;
					specDialog.setNumber(1);
					fragmentTop.setCurrentProduct(currentProduct);
					fragmentTop.setSpecInfo();
					checkQuantityBtn();
				}
				break;
			// A failure after a product is already shown keeps the current page instead of the
			// error layout.
			case HANDLER_NET_FAIL:
				if (product == null) {
					ll_normal.setVisibility(View.GONE);
					ll_net_fail.setVisibility(View.VISIBLE);
				}
				break;
			case HANDLER_ADD_CART_OK: {
				if (specDialog != null) {
					specDialog.dismiss();
				}
				setCartNum();
				break;
			}
			// Reloads the detail for the selected variant's id, so the page comes back showing
			// that variant. The back key posts this while the spec dialog is open.
			case HANDLER_PRODUCT_RELOAD: {
				getProductDetail(currentProduct.getId());
				break;
			}
			case HANDLER_SHARE_EVENT:
				// arg1 chooses the action: 1 copies the share URL, 2 shows the QR-code share
				// popup, and 3 to 5 share through the share SDK to one of three platforms.
				switch (msg.arg1) {
				case 1:
					// 复制链接到剪贴板
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(product.getShareUrl());
					ToastFactory.showToast(ProductDetailActivity.this, "复制链接成功");
					break;
				case 2:
					// The QR popup is SharePopup in mode 1. Like sharePop, it is created once and
					// reused.
					if (codePop == null) {
						codePop = new SharePopup(ProductDetailActivity.this, messageHandler, product, 1);
					}
					codePop.showAtLocation((View) findViewById(R.id.product_detail), Gravity.CENTER | Gravity.BOTTOM, 0, 0);
					break;
				case 3:
					startShareAction(SHARE_MEDIA.WEIXIN);
					break;
				case 4:
					startShareAction(SHARE_MEDIA.WEIXIN_CIRCLE);
					break;
				case 5:
					startShareAction(SHARE_MEDIA.QQ);
					break;
				}
				break;

			// Same as showSharePop, for code that only holds the handler.
			case HANDLER_TO_SHARE_EVENT: {
				if (sharePop == null) {
					sharePop = new SharePopup(ProductDetailActivity.this, messageHandler, product, 0);
				}
				sharePop.showAtLocation((View) findViewById(R.id.product_detail), Gravity.CENTER | Gravity.BOTTOM, 0, 0);
				break;
			}
			case HANDLER_SPEC_CHANGE_NUMBER:
				// Clamps a typed quantity. With a limit of 5, typing 8 sets quantity to 5 and
				// rewrites the field to "5", and typing 0 resets it to 1. setSelection moves the
				// cursor to the end of the rewritten text.
				int newQuantity = msg.arg1;
				if (newQuantity <= 0) {
					ToastFactory.showToast(ProductDetailActivity.this, "商品数量不能为空");
					quantity = 1;
					specDialog.number.setText(quantity + "");
					specDialog.number.setSelection(specDialog.number.getText().toString().length());
				} else if (newQuantity > getCurrentBuyLimit()) {
					ToastFactory.showToast(ProductDetailActivity.this, currentProduct.getName() + "超过限购数量： " + getCurrentBuyLimit());
					quantity = getCurrentBuyLimit();
					specDialog.number.setText(quantity + "");
					specDialog.number.setSelection(specDialog.number.getText().toString().length());
				} else {
					quantity = newQuantity;
				}
				checkQuantityBtn();
				break;
			case HANDLER_CHECK_MEMBER_NET_FAIL: {
				ToastFactory.showToast(ProductDetailActivity.this, "网络不佳，请稍候再试哦！");
				break;
			}
			case HANDLER_CHECK_MEMBER: {
				// The member check passed, so the order is built for the current variant and
				// quantity.
				buyNow(currentProduct.getId(), quantity);
				break;
			}
			// A member rejected by the check sees a toast, AppSettingUtil.badMember runs, and the
			// page closes.
			case HANDLER_CHECK_MEMBER_ERR:
				ToastFactory.showToast(ProductDetailActivity.this, "此账号已被禁用");
				AppSettingUtil.badMember(ProductDetailActivity.this);
				finish();
				break;
			}
		}

	};

	/**
	 * Click listener passed to every SpecDialog. It tells the dialog's buttons apart by view id.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.confirm:
				// An empty field and a zero quantity are both refused before anything is sent.
				if (TextUtils.isEmpty(specDialog.number.getText().toString())) {
					ToastFactory.showToast(ProductDetailActivity.this, "商品数量不能为空");
					return;
				} else if (quantity == 0) {
					ToastFactory.showToast(ProductDetailActivity.this, "商品数量不能为0");
					return;
				}

				// isBuyNow was set by the page button that opened this dialog.
				if (isBuyNow) {
					checkBadMember();
				} else {
					addCart(currentProduct.getId(), quantity);
				}
				break;
			// Stops at 1, for example 2 becomes 1, and a second tap does nothing.
			case R.id.minus: {
				if (quantity > 1) {
					quantity--;
					specDialog.number.setText(quantity + "");
					specDialog.number.setSelection(specDialog.number.getText().toString().length());
					checkQuantityBtn();
				}
				break;
			}
			// Stops at the buy limit. With a limit of 3 and quantity 3, the tap changes nothing.
			case R.id.plus: {
				if (quantity < getCurrentBuyLimit()) {
					quantity++;
					specDialog.number.setText(quantity + "");
					specDialog.number.setSelection(specDialog.number.getText().toString().length());
					checkQuantityBtn();
				}
				break;
			}
			// This dialog button always adds to the cart, whatever isBuyNow holds.
			case R.id.add_cart:
				if (TextUtils.isEmpty(specDialog.number.getText().toString())) {
					ToastFactory.showToast(ProductDetailActivity.this, "商品数量不能为空");
					return;
				} else if (quantity == 0) {
					ToastFactory.showToast(ProductDetailActivity.this, "商品数量不能为0");
					return;
				}
				addCart(currentProduct.getId(), quantity);
				break;
			case R.id.buy_now:
				// Login is started without a result. onResume rereads uid when this page returns,
				// and the user taps again.
				if (uid == -1) {
					Intent intent = new Intent(ProductDetailActivity.this, LoginActivity.class);
					startActivity(intent);
					return;
				} else if (TextUtils.isEmpty(specDialog.number.getText().toString())) {
					ToastFactory.showToast(ProductDetailActivity.this, "商品数量不能为空");
					return;
				} else if (quantity == 0) {
					ToastFactory.showToast(ProductDetailActivity.this, "商品数量不能为0");
					return;
				}
				checkBadMember();
				break;
			// Any other view wired to this listener closes the dialog.
			default:
				specDialog.dismiss();
			}

		}
	};

	/**
	 * Needs a live specDialog and a non-null currentProduct. Minus is shown disabled at quantity 1
	 * or less, and plus at the limit or above, so quantity 1 with a limit of 1 disables both.
	 */
	private void checkQuantityBtn() {
		if (quantity <= 1) {
			specDialog.minus.setBackgroundResource(R.drawable.shopping_cart_edit_choose_min_btn_disable);
		} else {
			specDialog.minus.setBackgroundResource(R.drawable.shopping_cart_edit_choose_min_btn);
		}

		if (quantity >= getCurrentBuyLimit()) {
			specDialog.plus.setBackgroundResource(R.drawable.shopping_cart_edit_choose_sum_btn_disable);
		} else {
			specDialog.plus.setBackgroundResource(R.drawable.shopping_cart_edit_choose_sum_btn);
		}
	}

	/**
	 * Every result except onStart dismisses the progress dialog that startShareAction showed. An
	 * error also shows the network toast.
	 */
	public UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			pd.dismiss();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			ToastFactory.showToast(ProductDetailActivity.this, "网络不佳，请稍候再试哦！");
			pd.dismiss();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			pd.dismiss();
		}

		@Override
		public void onStart(SHARE_MEDIA arg0) {

		}
	};

	/**
	 * Shares the product's share URL as a web link, with a fixed title and description and the app
	 * drawable as its thumbnail. The progress dialog stays up until umShareListener reports back.
	 */
	public void startShareAction(SHARE_MEDIA platform) {
		pd.show();
		UMImage image = new UMImage(this, R.drawable.toolmall);
		String url = product.getShareUrl();
		UMWeb web = new UMWeb(url);
		web.setTitle("优品商城");// 标题
		web.setThumb(image); // 缩略图
		web.setDescription("我在优品商城发现了一个不错的商品，赶快来看");// 描述
		new ShareAction(this).withMedia(web).setPlatform(platform).setCallback(umShareListener).share();
	}

	/**
	 * Uses 9999 when the variant has no limit. It needs currentProduct to be set, which only
	 * happens after a detail load.
	 */
	public int getCurrentBuyLimit() {
		return (currentProduct.getBuyLimit() == null) ? 9999 : currentProduct.getBuyLimit().intValue();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back with the spec dialog open is consumed and triggers a reload rather than closing
			// the page. Any other key gets the default handling.
			if (specDialog != null && specDialog.showing()) {
				messageHandler.sendEmptyMessage(HANDLER_PRODUCT_RELOAD);
				return true;
			} else {
				// The page is finished here directly, so back closes it whatever the returned
				// value leads to.
				finish();
				return false;
			}
		}
		// Keys other than back get the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
