/*
 * Binds checkout rows for a list of orders. setList flattens the items of every OrderInfo into one
 * position list and records, for each position, the owning order and that order's row in the list.
 * getView uses those maps to draw each item with its price, quantity stepper and memo box. It
 * shows the merchant header only on the first item of a run of same-merchant positions, and the
 * shipping, coupon and total footer only on the last. setList must run before the list is shown,
 * and msgHandler must be set before any user action, because each edit or tap calls its
 * handleMessage directly with the order's row in arg1.
 */
package com.gs.toolmall.view.order.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.model.AdvanceProduct;
import com.gs.toolmall.model.OrderAdvance;
import com.gs.toolmall.model.OrderInfo;
import com.gs.toolmall.model.OrderItem;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.product.dialog.NumberDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

public class OrderSettleItemsAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private List<OrderInfo> list = new ArrayList<OrderInfo>();
	/**
	 * Flat list of every order's items in order; its size is the row count and its index is the
	 * adapter position.
	 */
	public List<OrderItem> orderItems = new ArrayList<OrderItem>();
	/**
	 * Adapter position to the OrderInfo that owns the item, so several positions share one order.
	 */
	private Map<Integer, OrderInfo> ordersIndex = new HashMap<Integer, OrderInfo>();
	/**
	 * Adapter position to that order's index in list; this row, not the position, is what handler
	 * messages carry in arg1.
	 */
	private Map<Integer, Integer> ordersRow = new HashMap<Integer, Integer>();

	/**
	 * Receives memo, quantity, shipping and coupon events; handleMessage is invoked synchronously
	 * on the clicking thread, not posted to a queue.
	 */
	public Handler msgHandler;
	
	/**
	 * Read on every bind, so changing it takes effect only after the list redraws.
	 */
	public boolean showChangeNum = false;
	
	/**
	 * When non-null, type 0 prices every row from advanceProduct and type 1 from each item's final
	 * price; any other type shows 0.00.
	 */
	public OrderAdvance orderAdvance;
	
	public AdvanceProduct advanceProduct;
	
	public OrderSettleItemsAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Never executed; only keeps a reference to ClassVerifier.
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	/**
	 * The list is kept by reference, not copied. Example: orders A with two items and B with one
	 * give positions 0 and 1 mapped to A at row 0, and position 2 mapped to B at row 1.
	 */
	public void setList(List<OrderInfo> list) {
		this.list = list;
		orderItems.clear();
		ordersIndex.clear();
		int index = 0; 
		for (int i = 0; i < list.size(); i++) {
			OrderInfo oi = list.get(i);
			orderItems.addAll(oi.getAppOrderItems());
			for (int j = 0; j < oi.getAppOrderItems().size(); j++) {
				ordersIndex.put(new Integer(index), oi);
				ordersRow.put(new Integer(index), new Integer(i));
				index++;
			}
		}
	}
	
	/**
	 * Both values are only read in getView, so the list must be redrawn after calling this.
	 */
	public void setAdvance(OrderAdvance oa, AdvanceProduct ap) {
		this.orderAdvance = oa;
		this.advanceProduct = ap;
	}
	
	/**
	 * A product with no limit set falls back to 9999, which then caps the plus button and the
	 * number dialog.
	 */
	public int getItemBuyLimit(OrderItem item) {
		return item.getAppProduct().getBuyLimit() != null ? item.getAppProduct().getBuyLimit(): 9999;
	}

	@Override
	public int getCount() {
		return orderItems.size();
	}

	@Override
	public Object getItem(int position) {
		return orderItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_settle_cell, null);
			holder.ll_merchant_name = (LinearLayout) convertView.findViewById(R.id.ll_merchant_name);
			holder.merchant_name = (TextView) convertView.findViewById(R.id.merchant_name);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.prod_name = (TextView) convertView.findViewById(R.id.prod_name);
			holder.prod_spec = (TextView) convertView.findViewById(R.id.prod_spec);
			holder.prod_many_desc = (TextView) convertView.findViewById(R.id.prod_many_desc);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.finalprice = (TextView) convertView.findViewById(R.id.finalprice);
			holder.finalprice2 = (TextView) convertView.findViewById(R.id.finalprice2);
			holder.quantity = (TextView) convertView.findViewById(R.id.quantity);
			holder.ll_footer = (LinearLayout) convertView.findViewById(R.id.ll_footer);
			holder.ll_shipping_method = (LinearLayout) convertView.findViewById(R.id.ll_shipping_method);
			holder.shipping_method = (TextView) convertView.findViewById(R.id.shipping_method);
			holder.ll_couponcode = (LinearLayout) convertView.findViewById(R.id.ll_couponcode);
			holder.couponCode = (TextView) convertView.findViewById(R.id.couponCode);
			holder.ll_gift = (LinearLayout) convertView.findViewById(R.id.ll_gift);
			holder.tv_promdiscamount = (TextView) convertView.findViewById(R.id.tv_promdiscamount);
			holder.tv_order_amount = (TextView) convertView.findViewById(R.id.tv_order_amount);
			holder.tv_order_amount2 = (TextView) convertView.findViewById(R.id.tv_order_amount2);
			holder.ll_orderamount = (LinearLayout) convertView.findViewById(R.id.ll_orderamount);
			holder.edit_order_memo = (EditText) convertView.findViewById(R.id.edit_order_memo);
			holder.ll_number = (LinearLayout) convertView.findViewById(R.id.ll_number);
			holder.minus = (ImageView) convertView.findViewById(R.id.minus);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.plus = (ImageView) convertView.findViewById(R.id.plus);
			holder.ll_plus = (LinearLayout) convertView.findViewById(R.id.ll_plus);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (showChangeNum) {
			holder.ll_number.setVisibility(View.VISIBLE);
		} else {
			holder.ll_number.setVisibility(View.GONE);
		}
		
		final OrderItem oi = orderItems.get(position);
		// At position 0 the previous lookup and at the last position the next lookup yield null;
		// the merchant checks below test the position first so those nulls are never dereferenced.
		final OrderInfo orderInfo = ordersIndex.get(position);
		final OrderInfo preOrderInfo = ordersIndex.get(position-1);
		final OrderInfo nextOrderInfo = ordersIndex.get(position+1);
		final ViewHolder boundHolder = holder;
		holder.prod_name.setText(StringEscapeUtils.unescapeHtml4(oi.getName()));
		if (TextUtils.isEmpty(oi.getAppProduct().getSpecificationName())) {
			holder.prod_spec.setText("");
		} else {
			holder.prod_spec.setText(StringEscapeUtils.unescapeHtml4(oi.getAppProduct().getSpecificationName()));
		}
		if (oi.getxFreeYItem() != null && oi.getxFreeYItem() && oi.getShowFreePrice()) {
			holder.prod_many_desc.setVisibility(View.VISIBLE);
			holder.prod_many_desc.setText(oi.getDescble());
		} else {
			holder.prod_many_desc.setVisibility(View.GONE);
		}
		
		// Each price branch prints the amount with two decimals in Locale.US and splits at the
		// dot. The whole part is grouped if above zero: 1234.5 becomes "1234.50", then "1,234" in
		// finalprice and ".50" passed through fixCurrency into finalprice2. A whole part of 0 is
		// shown as "0".
		if (this.orderAdvance != null) {
			DecimalFormat df2 = new DecimalFormat("###,###");
			Double dou = 0.00;
			// Type 0 uses the advance product's remaining price for every row, ignoring the item's
			// own final price.
			if (orderAdvance.getType() == 0) {
				dou = this.advanceProduct.getAdvanceLastprice().doubleValue();
			} else if (orderAdvance.getType() == 1) {
				dou = oi.getFinalPrice().doubleValue();
			}
			String finalPriceStr = String.format(Locale.US, "%.2f", dou);
			String[] ss = finalPriceStr.split("\\.");
			if (Long.valueOf(ss[0]) > 0) {
				finalPriceStr = df2.format(Long.valueOf(ss[0]));
				holder.finalprice.setText(finalPriceStr);
			} else {
				holder.finalprice.setText(ss[0]);
			}
			holder.finalprice2.setText(AppSettingUtil.fixCurrency("." + ss[1]));
			holder.price.setText(AppSettingUtil.currency(oi.getPrice(),true));
			// The list price is struck through whenever a different payable price is shown; the
			// last branch hides it instead.
			holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.price.getPaint().setAntiAlias(true);
			holder.price.setVisibility(View.VISIBLE);
		} else if (oi.getxFreeYItem() != null && oi.getxFreeYItem() && oi.getShowFreePrice()) {
			Double dou = 0.00;
			String finalPriceStr = String.format(Locale.US, "%.2f", dou);
			String[] ss = finalPriceStr.split("\\.");
			holder.finalprice.setText(ss[0]);
			holder.finalprice2.setText(AppSettingUtil.fixCurrency("." + ss[1]));
			holder.price.setText(AppSettingUtil.currency(oi.getPrice(), true));
			holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.price.getPaint().setAntiAlias(true);
			holder.price.setVisibility(View.VISIBLE);
		} else if (oi.getDisplayPrice()) {
			DecimalFormat df2 = new DecimalFormat("###,###");
			Double dou = oi.getFinalPrice().doubleValue();
			String finalPriceStr = String.format(Locale.US, "%.2f", dou);
			String[] ss = finalPriceStr.split("\\.");
			if (Long.valueOf(ss[0]) > 0) {
				finalPriceStr = df2.format(Long.valueOf(ss[0]));
				holder.finalprice.setText(finalPriceStr);
			} else {
				holder.finalprice.setText(ss[0]);
			}
			holder.finalprice2.setText(AppSettingUtil.fixCurrency("." + ss[1]));
			holder.price.setText(AppSettingUtil.currency(oi.getPrice(), true));
			holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.price.getPaint().setAntiAlias(true);
			holder.price.setVisibility(View.VISIBLE);
		} else {
			DecimalFormat df2 = new DecimalFormat("###,###");
			Double dou = oi.getPrice().doubleValue();
			String finalPriceStr = String.format(Locale.US, "%.2f", dou);
			String[] ss = finalPriceStr.split("\\.");
			if (Long.valueOf(ss[0]) > 0) {
				finalPriceStr = df2.format(Long.valueOf(ss[0]));
				holder.finalprice.setText(finalPriceStr);
			} else {
				holder.finalprice.setText(ss[0]);
			}
			holder.finalprice2.setText(AppSettingUtil.fixCurrency("." + ss[1]));
			holder.price.setVisibility(View.GONE);
		}
		holder.quantity.setText("X" + oi.getQuantity());
		// The stepper shows the whole order's quantity, not this item's, and stores the starting
		// text in the number view's tag.
		holder.number.setText(String.valueOf(orderInfo.getQuantity()));
		holder.number.setTag(holder.number.getText().toString());
		// The minus icon looks disabled at 1 and the plus icon at the buy limit; the click
		// handlers below recheck these bounds themselves.
		if (orderInfo.getQuantity() == 1) {
			holder.minus.setBackgroundResource(R.drawable.shopping_cart_edit_choose_min_btn_disable);
		} else {
			holder.minus.setBackgroundResource(R.drawable.shopping_cart_edit_choose_min_btn);
		}
		if (orderInfo.getQuantity() >= getItemBuyLimit(oi)) {
			holder.plus.setBackgroundResource(R.mipmap.shopping_cart_edit_choose_sum_btn_disable);
		} else {
			holder.plus.setBackgroundResource(R.mipmap.shopping_cart_edit_choose_sum_btn);
		}
		
		holder.merchant_name.setText(String.valueOf(orderInfo.getShopName()));
		// A recycled EditText still carries the watcher from its last binding. It is removed
		// before setText so that the new memo text is not reported under the old row and watchers
		// do not pile up.
		if (holder.edit_order_memo.getTag() instanceof TextWatcher) {
			holder.edit_order_memo.removeTextChangedListener((TextWatcher) holder.edit_order_memo.getTag());
		}
		holder.edit_order_memo.setText(orderInfo.getMemo());
		TextWatcher memoWatcher = new TextWatcher() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Sends what=7 with the order's row and the full current memo text after every
				// keystroke.
				Message message = new Message();
				message.what = 7;
				message.arg1 = ordersRow.get(position);
				message.obj = boundHolder.edit_order_memo.getText().toString();
				msgHandler.handleMessage(message);
			}
		};
		holder.edit_order_memo.addTextChangedListener(memoWatcher);
		holder.edit_order_memo.setTag(memoWatcher);
		holder.minus.setOnClickListener(new OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}
			@Override
			public void onClick(View v) {
				// Reads the current count from the displayed text, so it works from whatever the
				// stepper shows, not from the model.
				Integer number = Integer.valueOf(boundHolder.number.getText().toString());
				if (number > 1) {
					boundHolder.number.setText("" + (--number));
					if (number == 1) {
						boundHolder.minus.setBackgroundResource(R.drawable.shopping_cart_edit_choose_min_btn_disable);
					} else {
						boundHolder.minus.setBackgroundResource(R.drawable.shopping_cart_edit_choose_min_btn);
					}
					// The stepper shows the order's total quantity, so with several items in one
					// order only the first item above 1 moves by one; with a single item, that item
					// takes the displayed number outright.
					if (orderInfo.getAppOrderItems().size() > 1) {
						for (OrderItem item : orderInfo.getAppOrderItems()) {
							if (item.getQuantity() > 1) {
								item.setQuantity(item.getQuantity() - 1);
								break;
							}
						}
					} else {
						oi.setQuantity(Integer.valueOf(boundHolder.number.getText().toString()));
					}
					// After the model item is changed, what=104 tells the handler which order's
					// quantity changed.
					Message message = new Message();
					message.what = 104;
					message.arg1 = ordersRow.get(position);
					msgHandler.handleMessage(message);
				}
			}
		});
		holder.ll_plus.setOnClickListener(new OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}
			@Override
			public void onClick(View v) {
				Integer number = Integer.valueOf(boundHolder.number.getText().toString());
				// Increments only below the buy limit. For example, with a limit of 5 and 4 shown,
				// the count becomes 5 and the plus icon switches to its disabled look.
				if (number < getItemBuyLimit(oi)) {
					if ((++number) >= getItemBuyLimit(oi)) {
						boundHolder.plus.setBackgroundResource(R.drawable.shopping_cart_edit_choose_sum_btn_disable);
					} else {
						boundHolder.plus.setBackgroundResource(R.drawable.shopping_cart_edit_choose_sum_btn);
					}
					boundHolder.number.setText("" + number);
					// With several items in one order, the extra unit always goes to the first
					// item, while the stepper shows the order total.
					if (orderInfo.getAppOrderItems().size() > 1) {
						orderInfo.getAppOrderItems().get(0).setQuantity(orderInfo.getAppOrderItems().get(0).getQuantity()+1);
					} else {
						oi.setQuantity(Integer.valueOf(boundHolder.number.getText().toString()));
					}
					Message message = new Message();
					message.what = 104;
					message.arg1 = ordersRow.get(position);
					msgHandler.handleMessage(message);
				}
			}
		});
		holder.number.setOnClickListener(new OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}
			@Override
			public void onClick(View v) {
				// The dialog receives the adapter position, not the order row, along with the
				// current order quantity and buy limit.
				NumberDialog nbd = new NumberDialog(context, msgHandler, orderInfo.getQuantity(), getItemBuyLimit(oi), position);
				nbd.show();
			}
		});
		// The gift container is cleared before re-adding, because a recycled row still holds the
		// gift views from its previous binding.
		if (oi.getGiftItems() != null && oi.getGiftItems().size() > 0) {
			holder.ll_gift.removeAllViews();
			for (OrderItem oitem : oi.getGiftItems()) {
				View gift = inflater.inflate(R.layout.order_sett_gift_cell, null);
				TextView gift_name = (TextView) gift.findViewById(R.id.gift_name);
				gift_name.setText("[赠品] "  + oitem.getName()+"   X" + oitem.getQuantity());
				holder.ll_gift.addView(gift);
				holder.ll_gift.setVisibility(View.VISIBLE);
			}
		} else {
			holder.ll_gift.setVisibility(View.GONE);
		}

		Glide.with(context).load(oi.getThumbnail()).into(holder.image);
		
		// Merchant ids are compared with == on whatever type the getters return. The header is
		// hidden when the previous position belongs to the same merchant.
		if (position > 0 && orderInfo.getMerchantId() == preOrderInfo.getMerchantId()) {
			holder.ll_merchant_name.setVisibility(View.GONE);
		} else {
			holder.ll_merchant_name.setVisibility(View.VISIBLE);
		}
		// The footer is drawn only on the final position or where the next position belongs to
		// another merchant, so each merchant group shows a single footer.
		if (position == orderItems.size()-1 || orderInfo.getMerchantId() != nextOrderInfo.getMerchantId()) {
			// A null shipping method leaves the text from the previous binding of a recycled row.
			// A freight of exactly zero shows a fixed label instead of the method name and cost.
			if (orderInfo.getShippingMethod() != null) {
				if(orderInfo.getFreight().doubleValue()==BigDecimal.ZERO.doubleValue()){
					holder.shipping_method.setText("普通快递(包邮)");
				}else{
					holder.shipping_method.setText(orderInfo.getShippingMethod().getName()+"("+AppSettingUtil.currency(orderInfo.getFreight())+")");
				}
			}
			// Tapping shipping sends what=1 with the order row.
			holder.ll_shipping_method.setOnClickListener(new OnClickListener() {
				{
					if (Boolean.FALSE) {
						Log.v("hackbyte ", ClassVerifier.class.toString());
					}
				}
				@Override
				public void onClick(View v) {
					Message message = new Message();
					message.what = 1;
					message.arg1 = ordersRow.get(position);
					msgHandler.handleMessage(message);
				}
			});
			// With no coupon chosen, the row either offers a choice when valid codes exist (tap
			// sends what=2) or shows a toast when none do.
			if (orderInfo.getCouponCode() == null) {
				if (orderInfo.getValidCouponCodes().size() > 0) {
					holder.couponCode.setText("不使用优惠券");
					holder.ll_couponcode.setOnClickListener(new OnClickListener() {
						{
							if (Boolean.FALSE) {
								Log.v("hackbyte ", ClassVerifier.class.toString());
							}
						}
						@Override
						public void onClick(View v) {
							Message message = new Message();
							message.what = 2;
							message.arg1 = ordersRow.get(position);
							msgHandler.handleMessage(message);
						}
					});
				} else {
					holder.couponCode.setText("无可用优惠券");
					holder.ll_couponcode.setOnClickListener(new OnClickListener() {
						{
							if (Boolean.FALSE) {
								Log.v("hackbyte ", ClassVerifier.class.toString());
							}
						}
						@Override
						public void onClick(View v) {
							ToastFactory.showToast(context, "抱歉，您无可用优惠券");
						}
					});
				}
			} else {
				// With a coupon chosen, the row shows its name and discount, and tapping it sends
				// what=2 to change the coupon.
				holder.couponCode.setText(orderInfo.getCouponCode().getCoupon().getName()+"(优惠:"+AppSettingUtil.currency(orderInfo.getCouponDiscount())+")");
				holder.ll_couponcode.setOnClickListener(new OnClickListener() {
					{
						if (Boolean.FALSE) {
							Log.v("hackbyte ", ClassVerifier.class.toString());
						}
					}
					@Override
					public void onClick(View v) {
						Message message = new Message();
						message.what = 2;
						message.arg1 = ordersRow.get(position);
						msgHandler.handleMessage(message);
					}
				});
			}
			
			// The item count here comes from the order's quantity, the same value the stepper
			// shows.
			holder.tv_promdiscamount.setText("共" + orderInfo.getQuantity() + "件商品，");
			
			DecimalFormat df2 = new DecimalFormat("###,###");
			// The order total is split and grouped exactly like the item prices above, into
			// tv_order_amount and tv_order_amount2.
			Double dou = orderInfo.getAmount().doubleValue();
			String finalPriceStr = String.format(Locale.US, "%.2f", dou);
			String[] ss = finalPriceStr.split("\\.");
			if (Long.valueOf(ss[0]) > 0) {
				finalPriceStr = df2.format(Long.valueOf(ss[0]));
				holder.tv_order_amount.setText(finalPriceStr);
			} else {
				holder.tv_order_amount.setText(ss[0]);
			}
			holder.tv_order_amount2.setText(AppSettingUtil.fixCurrency("." + ss[1]));
			
			holder.ll_footer.setVisibility(View.VISIBLE);
			
			// Type 0 advance orders hide the order-amount row even though the footer stays
			// visible.
			if (this.orderAdvance != null && orderAdvance.getType() == 0) {
				holder.ll_orderamount.setVisibility(View.GONE);
			} else {
				holder.ll_orderamount.setVisibility(View.VISIBLE);
			}
		} else {
			// Both blocks are hidden explicitly so that a recycled footer row does not keep them
			// visible on a middle row.
			holder.ll_footer.setVisibility(View.GONE);
			holder.ll_orderamount.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the widget lookups of one order_settle_cell view, which is stored in its tag so
	 * getView only calls findViewById when it inflates a new row.
	 */
	class ViewHolder {
		private LinearLayout ll_merchant_name;
		private TextView merchant_name;
		private ImageView image;
		private TextView prod_name;
		private TextView prod_spec;
		private TextView prod_many_desc;
		private TextView price;
		private TextView finalprice;
		private TextView finalprice2;
		private TextView quantity;
		private LinearLayout ll_footer;
		private LinearLayout ll_shipping_method;
		private TextView shipping_method;
		private LinearLayout ll_couponcode;
		private TextView couponCode;
		private LinearLayout ll_gift;
		private TextView tv_promdiscamount;
		private TextView tv_order_amount;
		private TextView tv_order_amount2;
		private LinearLayout ll_orderamount;
		/**
		 * Its tag doubles as storage for the TextWatcher currently attached to it, which getView
		 * reads back to detach the watcher.
		 */
		private EditText edit_order_memo;
		private LinearLayout ll_number;
		private ImageView minus;
		private TextView number;
		private ImageView plus;
		private LinearLayout ll_plus;

		ViewHolder() {
			if (Boolean.FALSE) {
				Log.v("hackbyte ", ClassVerifier.class.toString());
			}
		}
	}
}
