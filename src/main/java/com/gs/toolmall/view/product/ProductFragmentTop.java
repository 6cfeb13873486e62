/*
 * Fills the upper part of the product detail screen: an image pager, name, prices, brief, service
 * terms, promotion and coupon rows, recommendations, the chosen specification, and the buy and
 * add-to-cart buttons that live on the hosting ProductDetailActivity. The host hands data in
 * through setProduct and setCurrentProduct. initView does a light first render through
 * setProductInfoFirst when a product is already set, and setProductInfo does the full render
 * ending in setSupportServer, showSpecificationValues and setSpecInfo, which calls checkSecKill
 * last. checkSecKill stores the campaign timestamps that setStopwatch and refreshStopwatch share,
 * and a Timer ticks every 300 ms through messageHandler until showDefaultStopwatch or onDestroy
 * cancels it.
 */
package com.gs.toolmall.view.product;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.config.Config;
import com.gs.toolmall.log.GsLog;
import com.gs.toolmall.model.Coupon;
import com.gs.toolmall.model.Product;
import com.gs.toolmall.model.Promotion;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.CommonUtils;
import com.gs.toolmall.view.product.DragLayout.CustScrollView;
import com.gs.toolmall.view.product.adapter.RecommendAdapter;
import com.gs.toolmall.widgets.CustomerViewPage;
import com.gs.toolmall.widgets.common.FullyLinearLayoutManager;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringEscapeUtils;

public class ProductFragmentTop extends Fragment implements
		OnRecyclerViewItemClickListener {
	/**
	 * Image views for the pager; the list is cleared before every fill so repeated renders do not
	 * stack old images.
	 */
	private List<View> vpViews = new ArrayList<>();
	/**
	 * Set in onViewCreated; the click listeners and render methods read and change this activity's
	 * public views and flags, so none of them may run before the view is created.
	 */
	private ProductDetailActivity activity;
	private CustomerViewPage mImageViewPager;
	/**
	 * Product whose images, prices, promotions and campaign data drive the render.
	 */
	private Product product;
	/**
	 * Separate product used only for the selected specification name and the available stock check
	 * in checkSecKill.
	 */
	private Product currentProduct;
	private LinearLayout ll_brief;
	private LinearLayout ll_price;
	private LinearLayout ll_normal_price;
	private RelativeLayout ll_promo_price;
	private LinearLayout ll_selspecification;
	private LinearLayout ll_recommend;
	private LinearLayout ll_alarm;
	private LinearLayout ll_promotion;
	private View after_promo_line;
	private RecommendAdapter recommendAdapter;
	private RecyclerView recommend_recyclerview;
	private CustScrollView rootView;
	private TextView prod_name;
	private TextView price;
	private TextView price2;
	private TextView sale_price;
	private TextView sn;
	private TextView brand_name;
	private TextView maker_model;
	private TextView txt_freight;
	private TextView secondinfo1;
	private TextView brief;
	private TextView promo_price;
	private TextView promo_price2;
	private TextView promo_market_price;
	private TextView promo_desc;
	private TextView txtPromotionName;
	private TextView txtPromotionDesc;
	private TextView stopwatch_day;
	private TextView stopwatch_hour;
	private TextView stopwatch_minute;
	private TextView stopwatch_second;
	private TextView stopwatch_tip;
	private TextView tag_price;
	private TextView presale_price;
	private TextView presale_price2;
	private TextView presale_desc1;
	private TextView presale_desc2;
	private TextView presale_final;
	private TextView tv_alarm;
	private TextView txtshopname;
	private TextView txtSpecifications;
	private LinearLayout ll_pro_tag;
	private RelativeLayout rl_presale_price;
	private LinearLayout ll_term;
	private LinearLayout ll_term_line1;
	private LinearLayout ll_term_line2;
	private LinearLayout ll_term1;
	private LinearLayout ll_term2;
	private LinearLayout ll_term3;
	private LinearLayout ll_term4;
	private LinearLayout ll_term5;
	private LinearLayout ll_term6;
	private TextView term1;
	private TextView term2;
	private TextView term3;
	private TextView term4;
	private TextView term5;
	private TextView term6;
	/**
	 * Timer and task behind the countdown; both are cancelled and nulled together wherever the
	 * countdown stops or restarts, so at most one pair is live.
	 */
	private Timer stopwatchTimer = null;
	private TimerTask stopwatchTimerTask = null;
	/**
	 * Epoch millisecond bounds written by checkSecKill and compared with the device clock plus
	 * AppSettingUtil.getOffsetServerTime(); they stay 0 until checkSecKill has run once.
	 */
	private long preheatDate = 0;
	private long beginDate = 0;
	private long endDate = 0;
	/**
	 * Whole seconds left in the current countdown phase, recomputed on each tick.
	 */
	private long stopwatchCount;
	private static final int HANDLER_REFRESH_STOPWATCH = 10;
	/**
	 * TimerTask.run executes on the Timer's own thread, so it only posts a message; this handler
	 * then updates the stopwatch views on the thread whose looper it was created with.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HANDLER_REFRESH_STOPWATCH:
					refreshStopwatch();
					break;
			}
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so the container's layout params are not
		// applied to the root.
		View rootView = inflater.inflate(R.layout.product_fragment_top, null);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The cast throws ClassCastException if this fragment is hosted by any other activity
		// type.
		activity = (ProductDetailActivity) getActivity();
		initView(view);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("tag_toolmall","ProductFragmentTop resume");
		// Paired with leaveFragment in onPause so the logger sees one enter and one leave per
		// visible period.
		GsLog.enterFragment(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		Log.d("tag_toolmall","ProductFragmentTop pause");
		GsLog.leaveFragment(this);
	}

    @Override
    public void onDestroy() {
	    // Cancelling here stops further ticks after the fragment is gone; without it the timer
	    // would keep posting refresh messages that touch the stopwatch views.
	    super.onDestroy();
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
	 * Only stores the product; the views change only when initView or setProductInfo runs
	 * afterwards.
	 */
	public void setProduct(Product product) {
		this.product = product;
	}

	public void setCurrentProduct(Product product) {
		this.currentProduct = product;
	}

	/**
	 * Binds all views and wires the share, promotion, term and specification rows to popups or
	 * screens on the activity.
	 */
	public void initView(View view) {
		rootView = (CustScrollView) view.findViewById(R.id.rootView);
		prod_name = (TextView) view.findViewById(R.id.prod_name);
		price = (TextView) view.findViewById(R.id.price);
		price2 = (TextView) view.findViewById(R.id.price2);
		sale_price = (TextView) view.findViewById(R.id.sale_price);
		sn = (TextView) view.findViewById(R.id.sn);
		brand_name = (TextView) view.findViewById(R.id.brand_name);
		maker_model = (TextView) view.findViewById(R.id.maker_model);
		txtshopname = (TextView) view.findViewById(R.id.txtshopname);
		txt_freight = (TextView) view.findViewById(R.id.txt_freight);
		secondinfo1 = (TextView) view.findViewById(R.id.secondinfo1);
		brief = (TextView) view.findViewById(R.id.brief);
		ll_brief = (LinearLayout) view.findViewById(R.id.ll_brief);
		ll_price = (LinearLayout) view.findViewById(R.id.ll_price);
		ll_normal_price = (LinearLayout) view.findViewById(R.id.ll_normal_price);
		ll_promo_price = (RelativeLayout) view.findViewById(R.id.ll_promo_price);
		promo_price = (TextView) view.findViewById(R.id.promo_price);
		promo_price2 = (TextView) view.findViewById(R.id.promo_price2);
		promo_market_price = (TextView) view.findViewById(R.id.promo_market_price);
		promo_desc = (TextView) view.findViewById(R.id.promo_desc);
		stopwatch_day = (TextView) view.findViewById(R.id.stopwatch_day);
		stopwatch_hour = (TextView) view.findViewById(R.id.stopwatch_hour);
		stopwatch_minute = (TextView) view.findViewById(R.id.stopwatch_minute);
		stopwatch_second = (TextView) view.findViewById(R.id.stopwatch_second);
		stopwatch_tip = (TextView) view.findViewById(R.id.stopwatch_tip);
		ll_pro_tag = (LinearLayout) view.findViewById(R.id.ll_pro_tag);
		tag_price = (TextView) view.findViewById(R.id.tag_price);

		rl_presale_price = (RelativeLayout) view.findViewById(R.id.rl_presale_price);
		presale_price = (TextView) view.findViewById(R.id.presale_price);
		presale_price2 = (TextView) view.findViewById(R.id.presale_price2);
		presale_desc1 = (TextView) view.findViewById(R.id.presale_desc1);
		presale_desc2 = (TextView) view.findViewById(R.id.presale_desc2);
		presale_final = (TextView) view.findViewById(R.id.presale_final);
		mImageViewPager = (CustomerViewPage) view.findViewById(R.id.view_pager_image);
		txtSpecifications = (TextView) view.findViewById(R.id.txt_specifications);
		after_promo_line  = view.findViewById(R.id.after_promo_line);
		LinearLayout ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
		ll_share.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				activity.showSharePop();
			}
		});
		ll_promotion = (LinearLayout) view.findViewById(R.id.ll_promotion);
		ll_promotion.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				activity.goPromotion();
			}
		});
		ll_term = (LinearLayout) view.findViewById(R.id.ll_term);
		ll_term.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showTermPop();
			}
		});
		ll_term_line1 = (LinearLayout) view.findViewById(R.id.ll_term_line1);
		ll_term_line2 = (LinearLayout) view.findViewById(R.id.ll_term_line2);
		ll_term1 = (LinearLayout) view.findViewById(R.id.ll_term1);
		term1 = (TextView) view.findViewById(R.id.term1);
		ll_term2 = (LinearLayout) view.findViewById(R.id.ll_term2);
		term2 = (TextView) view.findViewById(R.id.term2);
		ll_term3 = (LinearLayout) view.findViewById(R.id.ll_term3);
		term3 = (TextView) view.findViewById(R.id.term3);
		ll_term4 = (LinearLayout) view.findViewById(R.id.ll_term4);
		term4 = (TextView) view.findViewById(R.id.term4);
		ll_term5 = (LinearLayout) view.findViewById(R.id.ll_term5);
		term5 = (TextView) view.findViewById(R.id.term5);
		ll_term6 = (LinearLayout) view.findViewById(R.id.ll_term6);
		term6 = (TextView) view.findViewById(R.id.term6);
		ll_selspecification = (LinearLayout) view.findViewById(R.id.ll_selspecification);
		ll_selspecification.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				activity.showSpecPop();
			}
		});
		ll_alarm = (LinearLayout) view.findViewById(R.id.ll_alarm);
		tv_alarm = (TextView) view.findViewById(R.id.tv_alarm);
		ll_recommend = (LinearLayout) view.findViewById(R.id.ll_recommend);
		recommend_recyclerview = (RecyclerView) view.findViewById(R.id.recommend_recyclerview);
		// setProductInfoFirst dereferences product without a check, hence the guard; if the
		// product arrives later, the host has to call a render method itself.
		if (product != null){
			setProductInfoFirst();
		}
	}

	/**
	 * Quick render of the basic fields; the getActivity() check skips everything while the
	 * fragment is detached. The promotion price block is hidden here and re-decided later by
	 * setSpecInfo and checkSecKill.
	 */
	public void setProductInfoFirst(){
		if (getActivity() != null) {
			if (product.getAppProductImages() != null) {
				vpViews.clear();
				// Each image becomes its own ImageView loaded by Glide with a placeholder; tapping
				// any one opens ProductPagesActivity with the whole product as the "product"
				// extra.
				for (int i=0;i<product.getAppProductImages().size();i++) {
					final ImageView img = new ImageView(activity);
					String url = CommonUtils.getFixedUrl(product.getAppProductImages().get(i).getLarge());
					Glide.with(getActivity()).load(url).fitCenter().dontAnimate().placeholder(com.gs.toolmall.R.mipmap.default_image300)
							.into(img);
					img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity, ProductPagesActivity.class);
							intent.putExtra("product", product);
							startActivity(intent);
						}
					});
					vpViews.add(img);
				}
				mImageViewPager.setViewPageViews(vpViews,null,0);
				mImageViewPager.stop();
			}
			ll_promo_price.setVisibility(View.GONE);
			// Each text field is set only when its value is non-empty, so an empty value leaves
			// whatever the view showed before.
			if (!TextUtils.isEmpty(product.getName())) {
				prod_name.setText(product.getName());
			}
			if (!TextUtils.isEmpty(product.getMakerModel())) {
				maker_model.setText("型号：" + product.getMakerModel());
			}
			if (!TextUtils.isEmpty(product.getSn())) {
				sn.setText("商品编号：" + product.getSn());
			}
			if (product.getAppBrand() != null && !TextUtils.isEmpty(product.getAppBrand().getName())) {
				brand_name.setText("品牌：" + product.getAppBrand().getName());
			}
			if (product.getFreight() != null) {
				txt_freight.setText("运费:" + AppSettingUtil.currency(product.getFreight()));
			}
			if (TextUtils.isEmpty(product.getBrief())) {
				ll_brief.setVisibility(View.GONE);
			} else {
				ll_brief.setVisibility(View.VISIBLE);
				brief.setText(product.getBrief());
			}
			ll_price.setVisibility(View.VISIBLE);
			// With a promotion price, that price is the main figure and the regular price is shown
			// struck through; OR-ing STRIKE_THRU_TEXT_FLAG into the existing flags keeps the
			// paint's other flags.
			if (product.getPromotionPrice() != null) {
				Double d = product.getPromotionPrice().doubleValue();
				// "%.2f" rounds to two decimals and the result is split on the decimal point. For
				// example, 12.5 becomes "12.50", giving "12" for price and ".50" for price2. The
				// dot is escaped because split takes a regex, and Locale.US keeps '.' as the
				// separator, so ret[1] always exists.
				String[] ret = String.format(Locale.US, "%.2f", d).split("\\.");
				price.setText(ret[0]);
				price2.setText(AppSettingUtil.fixCurrency("." + ret[1]));
				sale_price.setText(AppSettingUtil.currency(product.getPrice()));
				sale_price.setVisibility(View.VISIBLE);
				sale_price.getPaint().setFlags(sale_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} else if (product.getPrice() != null) {
				Double d = product.getPrice().doubleValue();
				String[] ret = String.format(Locale.US, "%.2f", d).split("\\.");
				price.setText(ret[0]);
				price2.setText(AppSettingUtil.fixCurrency("." + ret[1]));
				sale_price.setVisibility(View.GONE);
			}
			setSupportServer();
		}
	}

	/**
	 * Shows up to six service terms in two rows of three slots. If support is null nothing
	 * changes, so ll_term keeps its layout visibility. For 4 entries size is 4: ll_term and both
	 * rows become visible, slots 1 to 4 show text, and slots 5 and 6 go INVISIBLE. INVISIBLE keeps
	 * their space, so the filled slots stay aligned in the grid.
	 */
	public void setSupportServer(){
		List<String> support = product.getSupportServer();
		List<LinearLayout> llList = new ArrayList<LinearLayout>(
				Arrays.asList(ll_term1,ll_term2,ll_term3,ll_term4,ll_term5,ll_term6));
		List<TextView> viewList = new ArrayList<TextView>(
				Arrays.asList(term1,term2,term3,term4,term5,term6));
		if (support != null){
			int size;
			// The cap matches the six slot views; the loop below is bounded by 6 on its own, so
			// extra entries are never read.
			if (support.size() > 6){
				size = 6;
			} else {
				size = support.size();
			}
			if (size > 0){
				ll_term.setVisibility(View.VISIBLE);
				ll_term_line1.setVisibility(View.VISIBLE);
			}
			if (size >= 3){
				ll_term_line2.setVisibility(View.VISIBLE);
			}
			for (int i=0;i<6;i++){
				if (i < support.size()){
					llList.get(i).setVisibility(View.VISIBLE);
					viewList.get(i).setVisibility(View.VISIBLE);
					viewList.get(i).setText(support.get(i));
				} else {
					llList.get(i).setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Full render, run once the product data is loaded. Unlike setProductInfoFirst it reads
	 * getAppProductImages(), getValidPromotions() and getValidCoupons() without null checks, so
	 * those lists must be present. When product is null only the cart count is refreshed.
	 */
	public void setProductInfo(){
		if (getActivity() != null) {
			if (product != null) {
				vpViews.clear();
				for (int i=0;i<product.getAppProductImages().size();i++) {
					final ImageView img = new ImageView(activity);
					String url = CommonUtils.getFixedUrl(product.getAppProductImages().get(i).getLarge());
					Glide.with(getActivity()).load(url).fitCenter().dontAnimate().placeholder(com.gs.toolmall.R.mipmap.default_image300)
							.into(img);
					img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity, ProductPagesActivity.class);
							intent.putExtra("product", product);
							startActivity(intent);
						}
					});
					vpViews.add(img);
				}
				mImageViewPager.setViewPageViews(vpViews,null,0);
				mImageViewPager.stop();

				// When advance info has type 0, tag_price shows getAdvanceLastprice() formatted by
				// fixCurrency; for any other product the tag row is hidden.
				if (product.getAdvanceProductInfo() != null && product.getAdvanceProductInfo().getAdvanceType() == 0) {
					tag_price.setText(AppSettingUtil.fixCurrency(product.getAdvanceProductInfo()
							.getAdvanceLastprice().toString()));
					ll_pro_tag.setVisibility(View.VISIBLE);
				} else {
					ll_pro_tag.setVisibility(View.GONE);
				}
				prod_name.setText(product.getName());
				ll_price.setVisibility(View.VISIBLE);
				if (product.getPromotionPrice() != null) {
					Double d = product.getPromotionPrice().doubleValue();
					String[] ret = String.format(Locale.US, "%.2f", d).split("\\.");
					price.setText(ret[0]);
					price2.setText(AppSettingUtil.fixCurrency("." + ret[1]));
					sale_price.setText(AppSettingUtil.currency(product.getPrice()));
					sale_price.setVisibility(View.VISIBLE);
					sale_price.getPaint().setFlags(sale_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					Double d = product.getPrice().doubleValue();
					String[] ret = String.format(Locale.US, "%.2f", d).split("\\.");
					price.setText(ret[0]);
					price2.setText(AppSettingUtil.fixCurrency("." + ret[1]));
					sale_price.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(product.getMakerModel())) {
					maker_model.setText("型号：" + product.getMakerModel());
				}
				if (!TextUtils.isEmpty(product.getSn())) {
					sn.setText("商品编号：" + product.getSn());
				}
				if (product.getAppBrand() != null && !TextUtils.isEmpty(product.getAppBrand().getName())) {
					brand_name.setText("品牌：" + product.getAppBrand().getName());
				}
				if (product.getFreight() != null) {
					txt_freight.setText("运费:" + AppSettingUtil.currency(product.getFreight()));
				}
				if (TextUtils.isEmpty(product.getBrief())) {
					ll_brief.setVisibility(View.GONE);
				} else {
					ll_brief.setVisibility(View.VISIBLE);
					brief.setText(product.getBrief());
				}

				// A null favorite flag is treated as not favorited.
				if (product.getIsFavorited() != null && product.getIsFavorited()) {
					activity.favorite_star.setImageResource(R.mipmap.favorite_star_true);
				} else {
					activity.favorite_star.setImageResource(R.mipmap.favorite_star);
				}

				if (product.getIsOffsale()) {
					activity.addToCartTextView.setVisibility(View.GONE);
				} else {
					activity.addToCartTextView.setVisibility(View.VISIBLE);
				}
				// When there are no promotions and no coupons, the promotion block is hidden and
				// the separator line takes its place; otherwise the block is rebuilt and the line
				// is hidden.
				if (product.getValidPromotions().size() <= 0
						&& product.getValidCoupons().size() <= 0) {
					ll_promotion.setVisibility(View.GONE);
					after_promo_line.setVisibility(View.VISIBLE);
				} else {
					// Clearing first keeps repeated calls from appending duplicate promotion rows.
					ll_promotion.removeAllViews();

					// One inflated row per valid promotion, showing mode, title and an optional
					// description; tapping it opens ProductListActivity for that promotion's id.
					for (Promotion promotion : product.getValidPromotions()) {
						View ll_prom = LayoutInflater.from(activity).inflate(R.layout.product_detail_promotion, null);
						TextView ppmode = (TextView) ll_prom.findViewById(R.id.ppmode);
						ppmode.setText(promotion.getPromotionModeName());
						TextView txtPromotionName = (TextView) ll_prom.findViewById(R.id.txtPromotionName);
						txtPromotionName.setText(promotion.getTitle());
						TextView tv = (TextView) ll_prom.findViewById(R.id.txtPromotionDesc);
						if (!TextUtils.isEmpty(promotion.getPromotionDescrible())) {
							tv.setVisibility(View.VISIBLE);
							tv.setText(promotion.getPromotionDescrible());
						} else {
							tv.setVisibility(View.GONE);
						}
						ll_prom.setOnClickListener(new OnPromotionClickListener(promotion.getId()));
						ll_promotion.addView(ll_prom);
					}
					// Only the first valid coupon gets a row, however many there are.
					if (product.getValidCoupons().size() > 0){
						Coupon coupon = product.getValidCoupons().get(0);
						View ll_prom = LayoutInflater.from(activity).inflate(R.layout.product_detail_coupon, null);
						TextView txtPromotionName = (TextView) ll_prom.findViewById(R.id.txtPromotionName);
						txtPromotionName.setText(coupon.getName());
						ll_prom.setOnClickListener(new OnCouponClickListener(coupon.getId()));
						ll_promotion.addView(ll_prom);
					}
					ll_promotion.setVisibility(View.VISIBLE);
					after_promo_line.setVisibility(View.GONE);

				}


				// The notice text comes from app settings, not the product, and the alarm row is
				// shown only when that text is non-empty.
				if (!TextUtils.isEmpty(AppSettingUtil.getNoticeContent())) {
					ll_alarm.setVisibility(View.VISIBLE);
					tv_alarm.setText(AppSettingUtil.getNoticeContent());
				} else {
					ll_alarm.setVisibility(View.GONE);
				}

				// add recommends
				if (product.getRecommends()!=null && product.getRecommends().size()>0){
					ll_recommend.setVisibility(View.VISIBLE);
					FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getActivity());
					linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
					recommend_recyclerview.setLayoutManager(linearLayoutManager);
					recommendAdapter = new RecommendAdapter(getActivity(),product.getRecommends());
					recommend_recyclerview.setAdapter(recommendAdapter);
					recommendAdapter.setOnItemClickListener(this);
					// While a move is in progress the enclosing rootView is disabled, and any
					// other action such as down, up or cancel re-enables it. Returning false
					// leaves every event to the RecyclerView's own handling.
					recommend_recyclerview.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {

							switch (event.getAction()) {
								case MotionEvent.ACTION_MOVE:
									rootView.setEnabled(false);
									break;
								default:
									rootView.setEnabled(true);

							}
							return false;
						}
					}
					);
				} else {
					ll_recommend.setVisibility(View.GONE);
				}
				// Order matters: setSpecInfo runs last because it ends in checkSecKill, which can
				// override the price block and button states set above.
				setSupportServer();
				showSpecificationValues();
				setSpecInfo();
			}
			// Runs even when product is null, so the cart count still refreshes.
			activity.setCartNum();
		}
	}

	@Override
	public void onItemClick(View view, String data) {
		Long id = Long.valueOf(data);
		Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
		intent.putExtra("productId",id);
		getActivity().startActivity(intent);
	}

	/**
	 * Sets activity.needSpec and shows the specification row only when the goods define at least
	 * one specification. currentProduct must be set, because its name is read here.
	 */
	public void showSpecificationValues(){
		if (product.getAppGoods().getAppSpecifications().size() > 0) {
			activity.needSpec = true;
			ll_selspecification.setVisibility(View.VISIBLE);
			// HTML entities are decoded first, then the "规格:" label is removed; for example,
			// "规格:A&amp;B" becomes "A&B". replace drops every occurrence of the label, not just
			// the leading one.
			String specString = StringEscapeUtils.unescapeHtml4(currentProduct.getSpecificationName());
			String specString1 = StringEscapeUtils.unescapeHtml4(currentProduct.getSpecificationName());
			// An empty or null decoded name leaves just the "已选： " label.
			if (TextUtils.isEmpty(specString1)) {
				txtSpecifications.setText("已选： ");
			} else {
				// Only names that begin with the label go through replace; any other name is shown
				// as decoded.
				if (specString.startsWith("规格:")) {
					specString1 = specString.replace("规格:", "");
				} else {
					specString1 = specString;
				}
				txtSpecifications.setText("已选： " + specString1);
			}
		} else {
			activity.needSpec = false;
			ll_selspecification.setVisibility(View.GONE);
		}

	}

	/**
	 * Picks which price block shows. A type-0 advance sale shows the presale block and hides
	 * add-to-cart and buy-now in favour of presaleBuy. Otherwise a product with second-kill info
	 * whose window contains the current time shows the promotion block. Failing both, the normal
	 * price is shown. tag records whether a special block has taken the price area.
	 */
	public void setSpecInfo(){

		boolean tag = false;
		if (product.getAdvanceProductInfo() != null && product.getAdvanceProductInfo().getAdvanceType() == 0) {
			Double d = product.getAdvanceProductInfo().getAdvanceBefore().doubleValue();
			String[] ret = String.format(Locale.US, "%.2f", d).split("\\.");
			presale_price.setText(ret[0]);
			presale_price2.setText(AppSettingUtil.fixCurrency("." + ret[1]));
			presale_desc1.setText("可抵用" + AppSettingUtil.currency(product.getAdvanceProductInfo().getOffsetPrice()));
			presale_desc2.setText("限购" + product.getAdvanceProductInfo().getLimitBefore() + "件");
			presale_final.setText("预售价" + AppSettingUtil.currency(product.getAdvanceProductInfo().getAdvancePrice()));
			ll_promo_price.setVisibility(View.GONE);
			rl_presale_price.setVisibility(View.VISIBLE);
			ll_normal_price.setVisibility(View.GONE);
			activity.addToCartTextView.setVisibility(View.GONE);
			activity.buyNowTextView.setVisibility(View.GONE);
			activity.presaleBuy.setVisibility(View.VISIBLE);
			activity.presale_time.setText("预售结束 "+AppSettingUtil.formatDate2(new Date(product.getAdvanceProductInfo().getBeginDate())));
			tag = true;
		} else {
			ll_promo_price.setVisibility(View.VISIBLE);
			rl_presale_price.setVisibility(View.GONE);
			ll_normal_price.setVisibility(View.VISIBLE);
			activity.addToCartTextView.setVisibility(View.VISIBLE);
			activity.buyNowTextView.setVisibility(View.VISIBLE);
			activity.presaleBuy.setVisibility(View.GONE);
		}

		// preheatDate and endDate here are the values left by the previous checkSecKill call,
		// which runs only at the end of this method; on the first call both are 0, so the window
		// test fails. The test uses the device clock with no server offset.
		if (!tag && product.getSecondProductInfo() != null) {
			Date date = new Date();
			if (preheatDate < date.getTime() && endDate > date.getTime()) {
				// A promotion price takes precedence over the campaign's second price for the big
				// figure.
				if (product.getPromotionPrice() != null) {
					Double d = product.getPromotionPrice().doubleValue();
					String[] ret = String.format(Locale.US, "%.2f", d).split("\\.");
					promo_price.setText(ret[0]);
					promo_price2.setText(AppSettingUtil.fixCurrency("." + ret[1]));
				} else {
					Double d = Double.valueOf(product.getSecondProductInfo().getSecondPrice());
					String[] ret = String.format(Locale.US, "%.2f", d).split("\\.");
					promo_price.setText(ret[0]);
					promo_price2.setText(AppSettingUtil.fixCurrency("." + ret[1]));
				}
				promo_market_price.setText(AppSettingUtil.currency(product.getPrice()));
				promo_market_price.getPaint().setFlags(promo_market_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				promo_desc.setText("限购" + product.getSecondProductInfo().getSecondBuyLimit() + "件");
				ll_promo_price.setVisibility(View.VISIBLE);
				rl_presale_price.setVisibility(View.GONE);
				ll_normal_price.setVisibility(View.GONE);
				tag = true;
			}
		}

		// No special block applied, so fall back to the plain price layout and text.
		if (!tag){
			ll_promo_price.setVisibility(View.GONE);
			rl_presale_price.setVisibility(View.GONE);
			ll_normal_price.setVisibility(View.VISIBLE);
			setNormalPrice();
		}

		// Repeats the specification text from showSpecificationValues, but only for a non-empty
		// name; an empty one leaves the earlier text in place.
		if (!TextUtils.isEmpty(currentProduct.getSpecificationName())) {
			String specString = StringEscapeUtils.unescapeHtml4(currentProduct.getSpecificationName());
			String specString1 = StringEscapeUtils.unescapeHtml4(currentProduct.getSpecificationName());
			if (specString.startsWith("规格:")) {
				specString1 = specString.replace("规格:", "");
			} else {
				specString1 = specString;
			}
			txtSpecifications.setText("已选： " + specString1);
		}
		// Runs last so its button and block visibility choices win over the ones made above.
		checkSecKill();
	}
	/**
	 * Same integer/decimal split as elsewhere. Without a promotion price the regular price must be
	 * non-null.
	 */
	private void setNormalPrice(){
		if (product.getPromotionPrice() != null) {
			Double d = product.getPromotionPrice().doubleValue();
			String[] ret = String.format(Locale.US, "%.2f", d).split("\\.");
			price.setText(ret[0]);
			price2.setText(AppSettingUtil.fixCurrency("." + ret[1]));
			sale_price.setText(AppSettingUtil.currency(product.getPrice()));
			sale_price.setVisibility(View.VISIBLE);
			sale_price.getPaint().setFlags(sale_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			Double d = product.getPrice().doubleValue();
			String[] ret = String.format(Locale.US, "%.2f", d).split("\\.");
			price.setText(ret[0]);
			price2.setText(AppSettingUtil.fixCurrency("." + ret[1]));
			sale_price.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows 00:00:00 with empty day and tip labels, and cancels the timer so the ticks stop once a
	 * countdown is over.
	 */
	private void showDefaultStopwatch() {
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

	/**
	 * Runs on the handler's thread for each timer tick. Between preheatDate and beginDate it
	 * counts down to beginDate. Before preheatDate or after beginDate it counts down to endDate,
	 * unless endDate has already passed, in which case the display resets and the timer stops. The
	 * server offset is added so the countdown follows server time rather than the device clock.
	 */
	private void refreshStopwatch() {

		long now = System.currentTimeMillis();
		long simulateDate = now + AppSettingUtil.getOffsetServerTime();
		if (simulateDate > beginDate || simulateDate < preheatDate) {
			if (simulateDate > endDate) {
				showDefaultStopwatch();
				return;
			} else {
				// Integer division drops partial seconds, so 1999 ms left gives 1 second.
				stopwatchCount = (endDate - simulateDate) / 1000;
			}
		} else {
			stopwatchCount = (beginDate - simulateDate) / 1000;
		}

		// At zero or below, the display resets and the timer stops instead of showing negative
		// values.
		if (stopwatchCount <= 0) {
			showDefaultStopwatch();
		} else {
			// Splits the seconds into days, hours, minutes and seconds. For example, 90061 s gives
			// 1 day (86400) with 3661 left, then 1 hour with 61 left, then 1 minute and 1 second,
			// displayed as "1天", "01", "01", "01".
			long advCount = 24 * 3600;
			long showDate = stopwatchCount / advCount;
			long showTmp = stopwatchCount % advCount;

			advCount = 3600;
			long showHour = showTmp / advCount;
			showTmp = showTmp % advCount;

			advCount = 60;
			long showMinute = showTmp / advCount;
			long showSecond = showTmp % advCount;

			String showHourString = String.format("%02d", showHour);
			String showMinuteString = String.format("%02d", showMinute);
			String showSecondString = String.format("%02d", showSecond);

			// The day label shows the day count when there is at least one day; otherwise it shows
			// "剩" while counting to the end and "距" while counting to the start, using the same
			// phase test as above.
			if (showDate > 0) {
				stopwatch_day.setText(showDate + "天");
			} else if (simulateDate > beginDate || simulateDate < preheatDate) {
				stopwatch_day.setText("剩");
			} else {
				stopwatch_day.setText("距");
			}
			stopwatch_hour.setText(showHourString);
			stopwatch_minute.setText(showMinuteString);
			stopwatch_second.setText(showSecondString);

		}


	}

	/**
	 * Sets the phase-specific labels and button states once, then starts the ticking timer. Past
	 * endDate the normal price is shown and no timer starts. In the active phase the tip reads
	 * "结束"; before beginDate it reads "开抢" and buy-now is greyed out, disabled and labelled as
	 * starting soon.
	 */
	private void setStopwatch() {
		long now = System.currentTimeMillis();
		long simulateDate = now + AppSettingUtil.getOffsetServerTime();
		if (simulateDate > beginDate || simulateDate < preheatDate) {
			if (simulateDate > endDate) {
				ll_promo_price.setVisibility(View.GONE);
				ll_normal_price.setVisibility(View.VISIBLE);
				return;
			} else {
				ll_promo_price.setVisibility(View.VISIBLE);
				ll_normal_price.setVisibility(View.GONE);
				stopwatchCount = (endDate - simulateDate) / 1000;
				stopwatch_tip.setText("结束");
				// A sold-out flag of 1 greys out and disables buy-now with the "抢光了" text and
				// hides add-to-cart; a chance flag of 1 also shows the tip that an unpaid order
				// may free a unit.
				if (product.getSecondProductInfo() != null && product.getSecondProductInfo().getIsSaleOut()==1){
					activity.buyNowTextView.setVisibility(View.VISIBLE);
					activity.buyNowTextView.setBackgroundColor(Color.rgb(160, 160, 160));
					activity.buyNowTextView.setText("抢光了");
					activity.buyNowTextView.setTextColor(Color.rgb(255, 255, 255));
					activity.buyNowTextView.setEnabled(false);
					activity.buyNowTextView.setClickable(false);
					if (product.getSecondProductInfo().getHasChance()==1){
						activity.seckill_tip.setVisibility(View.VISIBLE);
						activity.seckill_tip.setText("有人未付款，您还有机会");
					}
					activity.addToCartTextView.setVisibility(View.GONE);
				}
			}
		} else {
			ll_promo_price.setVisibility(View.VISIBLE);
			ll_normal_price.setVisibility(View.GONE);
			stopwatchCount = (beginDate - simulateDate) / 1000;
			stopwatch_tip.setText("开抢");
			activity.buyNowTextView.setVisibility(View.VISIBLE);
			activity.buyNowTextView.setBackgroundColor(Color.rgb(160, 160, 160));
			activity.buyNowTextView.setText("即将开始...");
			activity.buyNowTextView.setEnabled(false);
			activity.buyNowTextView.setClickable(false);
		}

		// Any earlier timer is cancelled first so repeated calls never run two countdowns at once.
		if (stopwatchTimer != null) {
			stopwatchTimer.cancel();
			stopwatchTimer = null;
		}
		if (stopwatchTimerTask != null) {
			stopwatchTimerTask.cancel();
			stopwatchTimerTask = null;
		}
		stopwatchTimer = new Timer();
		stopwatchTimerTask = new TimerTask() {
			@Override
			public void run() {
				Message m = new Message();
				m.what = HANDLER_REFRESH_STOPWATCH;
				messageHandler.sendMessage(m);
			}
		};

		// A 0 ms delay gives an immediate first refresh. The 300 ms period is shorter than one
		// second, so the seconds display steps on time even though ticks drift.
		stopwatchTimer.schedule(stopwatchTimerTask, 0, 300);
	}

	/**
	 * Loads the campaign timestamps into the shared fields and settles the purchase button states.
	 * The steps run in order: presale, second-kill window, promotion sold-out, then deleted,
	 * off-market and out-of-stock checks. Any step that applies sets tag; only when none applied
	 * are buy-now and add-to-cart re-enabled with the Config colours.
	 */
	private void checkSecKill() {

		boolean tag = false;

		if (product.getAdvanceProductInfo() != null && product.getAdvanceProductInfo().getAdvanceType() == 0) {
			// Presale reads its bounds from the advance info and shows only the presale block with
			// add-to-cart hidden; setting tag keeps the second-kill step below from running.
			preheatDate = Long.valueOf(product.getAdvanceProductInfo().getAdvanceDate());
			beginDate = Long.valueOf(product.getAdvanceProductInfo().getBeginDate());
			endDate = Long.valueOf(product.getAdvanceProductInfo().getEndDate());
			long now = System.currentTimeMillis();
			long simulateDate = now + AppSettingUtil.getOffsetServerTime();
			ll_normal_price.setVisibility(View.GONE);
			rl_presale_price.setVisibility(View.VISIBLE);
			ll_promo_price.setVisibility(View.GONE);
			activity.addToCartTextView.setVisibility(View.GONE);
			tag = true;
		}

		if (!tag && product.getSecondProductInfo() != null) {
			preheatDate = Long.valueOf(product.getSecondProductInfo().getPreheatDate());
			beginDate = Long.valueOf(product.getSecondProductInfo().getActivityBegin());
			endDate = Long.valueOf(product.getSecondProductInfo().getActivityEnd());
			long now = System.currentTimeMillis();
			long simulateDate = now + AppSettingUtil.getOffsetServerTime();
			// Only inside the window from preheat to end is the second price shown and the
			// countdown started.
			if (preheatDate < simulateDate && endDate > simulateDate) {

				BigDecimal b = new BigDecimal(product.getSecondProductInfo().getSecondPrice());
				Double d = b.doubleValue();
				String[] ret = String.format(Locale.US, "%.2f", d).split("\\.");
				promo_price.setText(ret[0]);
				promo_price2.setText(AppSettingUtil.fixCurrency("." + ret[1]));
				promo_market_price.setText(AppSettingUtil.currency(product.getPrice()));
				promo_market_price.getPaint().setFlags(promo_market_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				promo_desc.setText("限购" + product.getSecondProductInfo().getSecondBuyLimit() + "件");
				ll_promo_price.setVisibility(View.VISIBLE);
				ll_normal_price.setVisibility(View.GONE);
				setStopwatch();
				// An add-cart flag of 0 hides add-to-cart during the window.
				if (product.getSecondProductInfo().getAddCartEnable() == 0) {
					activity.addToCartTextView.setVisibility(View.GONE);
				}
			}
			// tag is set for any product with second-kill info, even outside its window, so the
			// final reset does not re-enable the buttons for it.
			tag = true;
		}

		// Promotion sold-out applies the same greyed "抢光了" state as a sold-out second kill,
		// independent of the steps above.
		if (product.getPromotionProductInfo() != null && product.getPromotionProductInfo().getIsSaleOut()==1){
			activity.addToCartTextView.setVisibility(View.GONE);
			activity.buyNowTextView.setBackgroundColor(Color.rgb(160, 160, 160));
			activity.buyNowTextView.setText("抢光了");
			activity.buyNowTextView.setTextColor(Color.rgb(255, 255, 255));
			activity.buyNowTextView.setEnabled(false);
			activity.buyNowTextView.setClickable(false);
			if (product.getPromotionProductInfo().getHasChance()==1){
				activity.seckill_tip.setVisibility(View.VISIBLE);
				activity.seckill_tip.setText("有人未付款，您还有机会");
			}
			tag = true;
		}

		// The three blocking states form one else-if chain, so deleted wins over off-market, which
		// wins over out of stock. Each shows its tip and disables both buttons with muted colours.
		if (product.getIsDeleted() != null && product.getIsDeleted()) {
			activity.seckill_tip.setVisibility(View.VISIBLE);
			activity.seckill_tip.setText("该商品已过期，不支持购买！");
			activity.buyNowTextView.setText("立即购买");
			activity.buyNowTextView.setEnabled(false);
			activity.buyNowTextView.setClickable(false);
			activity.buyNowTextView.setTextColor(Color.rgb(236, 107, 102));
			activity.addToCartTextView.setEnabled(false);
			activity.addToCartTextView.setClickable(false);
			activity.addToCartTextView.setTextColor(Color.rgb(160, 166, 174));
			tag = true;
		} else if (product.getMarketable() != null && !product.getMarketable()) {
			activity.seckill_tip.setVisibility(View.VISIBLE);
			activity.seckill_tip.setText("已下架");
			activity.buyNowTextView.setText("立即购买");
			activity.buyNowTextView.setEnabled(false);
			activity.buyNowTextView.setClickable(false);
			activity.buyNowTextView.setTextColor(Color.rgb(236, 107, 102));
			activity.addToCartTextView.setEnabled(false);
			activity.addToCartTextView.setClickable(false);
			activity.addToCartTextView.setTextColor(Color.rgb(160, 166, 174));
			// Stock is checked only for products in neither a second-kill nor a promotion
			// campaign; Long.valueOf reads the available stock of currentProduct, not product.
			tag = true;
		} else if (product.getSecondProductInfo() == null && product.getPromotionProductInfo() == null
				&& Long.valueOf(currentProduct.getAvailableStock()) < 1) {
			activity.seckill_tip.setVisibility(View.VISIBLE);
			activity.seckill_tip.setText("暂时缺货");
			activity.buyNowTextView.setText("立即购买");
			activity.buyNowTextView.setEnabled(false);
			activity.buyNowTextView.setClickable(false);
			activity.buyNowTextView.setTextColor(Color.rgb(236, 107, 102));
			activity.addToCartTextView.setEnabled(false);
			activity.addToCartTextView.setClickable(false);
			activity.addToCartTextView.setTextColor(Color.rgb(160, 166, 174));
			tag = true;
		}


		// Restores the default enabled look, undoing greyed or disabled states left by an earlier
		// render of this fragment.
		if (!tag) {
			activity.buyNowTextView.setEnabled(true);
			activity.buyNowTextView.setClickable(true);
			activity.buyNowTextView.setText("立即购买");
			activity.buyNowTextView.setBackgroundColor(Color.rgb(Config.NORMAL_RED[0], Config.NORMAL_RED[1], Config.NORMAL_RED[2]));
			activity.buyNowTextView.setTextColor(Color.rgb(255, 255, 255));

			activity.addToCartTextView.setEnabled(true);
			activity.addToCartTextView.setClickable(true);
			activity.addToCartTextView.setBackgroundColor(Color.rgb(Config.CART_BG[0], Config.CART_BG[1], Config.CART_BG[2]));
			activity.addToCartTextView.setTextColor(Color.rgb(255, 255, 255));
		}
	}

	/**
	 * Holds the promotion id for its row; tapping opens ProductListActivity with that id under the
	 * "productListpromotionId" extra.
	 */
	class OnPromotionClickListener implements View.OnClickListener {
		private Long id;

		public OnPromotionClickListener(Long id) {
			this.id = id;
		}

		public void onClick(View v) {
			Intent intent = new Intent(activity, ProductListActivity.class);
			intent.putExtra("productListpromotionId", id);
			activity.startActivity(intent);
		}
	}

	/**
	 * Attached to the coupon row; tapping opens the activity's coupon popup.
	 */
	class OnCouponClickListener implements View.OnClickListener {
		private Long id;

		public OnCouponClickListener(Long id) {
			this.id = id;
		}

		public void onClick(View v) {
			activity.showCouponPop();
		}
	}
}
