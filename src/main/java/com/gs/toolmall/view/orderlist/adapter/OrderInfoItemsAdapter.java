/*
 * Renders the items of one order as ListView rows: name, specification, quantity, a split final
 * price with a struck-through original price, gift sub-rows, a refund status button and refund
 * evidence thumbnails. The public orderInfo field must be assigned before the list queries the
 * adapter, because getCount, getItem and getView read it without a null check. Tapping a row or a
 * gift opens product detail. Tapping a thumbnail opens the refund image viewer. Tapping the refund
 * button posts a message with the item id to the Handler given in the constructor.
 */
package com.gs.toolmall.view.orderlist.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.config.Config;
import com.gs.toolmall.model.OrderInfo;
import com.gs.toolmall.model.OrderItem;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.view.orderlist.OrderInfoActivity;
import com.gs.toolmall.view.orderlist.OrderRefundImageActivity;
import com.gs.toolmall.view.product.ProductDetailActivity;

import java.util.Locale;

import org.apache.commons.lang3.StringEscapeUtils;

public class OrderInfoItemsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Receives HANDLER_REFUND_ITEM messages when the user taps a refund button.
	 */
	private Handler parentHandler;
	/**
	 * The items shown are orderInfo.getAppOrderItems(). Replacing it does not refresh the list by
	 * itself.
	 */
	public OrderInfo orderInfo = null;

	/**
	 * Caches one row's child views. It is stored in the row's tag so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {
		private ImageView image;
		private TextView prod_name;
		private TextView prod_spec;
		private TextView prod_many_desc;
		private TextView price;
		private TextView quantity;
		private TextView finalPrice;
		private LinearLayout ll_gift;
		private TextView finalPrice2;
		private TextView refund;
		private LinearLayout ll_refund_images;

		ViewHolder() {
			if (Boolean.FALSE) {
				Log.v("hackbyte ", ClassVerifier.class.toString());
			}
		}
	}

	public OrderInfoItemsAdapter(Context c, Handler parentHandle) {
		this.context = c;
		this.parentHandler = parentHandle;
		this.inflater = LayoutInflater.from(context);
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	public int getCount() {
		return orderInfo.getAppOrderItems().size();
	}

	@Override
	public Object getItem(int position) {
		return orderInfo.getAppOrderItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they are not stable when the item list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row is inflated only when there is nothing to recycle. Otherwise the cached holder
		// is reused, so every view below must be set or reset on each bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_info_cell, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.prod_name = (TextView) convertView
					.findViewById(R.id.prod_name);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.quantity = (TextView) convertView
					.findViewById(R.id.quantity);
			holder.prod_spec = (TextView) convertView.findViewById(R.id.prod_spec);
			holder.prod_many_desc = (TextView) convertView.findViewById(R.id.prod_many_desc);
			holder.finalPrice = (TextView) convertView.findViewById(R.id.finalPrice);
			holder.finalPrice2 = (TextView) convertView.findViewById(R.id.finalPrice2);
			holder.ll_gift = (LinearLayout) convertView.findViewById(R.id.ll_gift);
			holder.refund = (TextView) convertView.findViewById(R.id.refund);
			holder.ll_refund_images = (LinearLayout) convertView.findViewById(R.id.ll_refund_images);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OrderItem orderItem = (OrderItem) orderInfo.getAppOrderItems().get(position);

		holder.prod_name.setText(StringEscapeUtils.unescapeHtml4(orderItem.getName()));
		holder.quantity.setText("X" + orderItem.getQuantity());
		String spec;
		// An empty specification clears the text, so a recycled row does not keep the previous
		// item's spec.
		if (TextUtils.isEmpty(orderItem.getAppProduct().getSpecificationName()))
		{
			holder.prod_spec.setText("");
		}
		else
		{
			spec=StringEscapeUtils.unescapeHtml4(orderItem.getAppProduct().getSpecificationName());
			holder.prod_spec.setText(spec);
		}
		// getxFreeYItem returns a Boolean that is null-checked before unboxing. The free-price
		// description shows only when both flags are true.
		if (orderItem.getxFreeYItem()!=null && orderItem.getxFreeYItem() && orderItem.getShowFreePrice())
		{
			holder.prod_many_desc.setVisibility(View.VISIBLE);
			holder.prod_many_desc.setText(orderItem.getDescble());
		}
		else
		{
			holder.prod_many_desc.setVisibility(View.GONE);
		}
		// The price source is chosen in this order: advance order, then free item, then the item's
		// displayPrice flag, then the plain price.
		if (orderInfo.getOrderAdvance()!=null)
		{
			// If the advance type is neither 0 nor 1, the price stays 0.0 and shows as "0" and
			// ".00".
			Double finalPrice=0.0d;
			if (orderInfo.getOrderAdvance().getType()==0)
			{
				// Type 0 takes the order-level advance last price, so every row of such an order
				// shows the same final price.
				finalPrice=orderInfo.getAdvanceProduct().getAdvanceLastprice().doubleValue();
			}
			else if (orderInfo.getOrderAdvance().getType()==1)
			{
				finalPrice=orderItem.getFinalPrice().doubleValue();
			}
			// Splits the two-decimal text into an integer part and a fraction part shown in
			// separate views. For example, 12.5 becomes "12.50", which gives "12" and ".50", with
			// the fraction passed through fixCurrency. Locale.US keeps the '.' the split needs.
			String[] tmp_ = String.format(Locale.US, "%.2f", finalPrice).split("\\.");
			holder.finalPrice.setText(tmp_[0]);
			holder.finalPrice2.setText(AppSettingUtil.fixCurrency('.'+tmp_[1]));
			// The original price is shown next to the final price. OR-ing the strike-through flag
			// keeps the paint's other flags.
			holder.price.setText(AppSettingUtil.currency(orderItem.getPrice(), true));
			holder.price.setVisibility(View.VISIBLE);
			holder.price.getPaint().setFlags(holder.price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线，删除线
			holder.price.getPaint().setAntiAlias(true); // 消除锯齿
		}
		else if (orderItem.getxFreeYItem()!=null && orderItem.getxFreeYItem() && orderItem.getShowFreePrice())
		{
			// A free item always shows 0.00, with its original price struck through.
			Double finalPrice=0.0d;

			String[] tmp_ = String.format(Locale.US, "%.2f", finalPrice).split("\\.");
			holder.finalPrice.setText(tmp_[0]);
			holder.finalPrice2.setText(AppSettingUtil.fixCurrency('.'+tmp_[1]));
			holder.price.setText(AppSettingUtil.currency(orderItem.getPrice(), true));
			holder.price.setVisibility(View.VISIBLE);
			holder.price.getPaint().setFlags(holder.price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线，删除线
			holder.price.getPaint().setAntiAlias(true); // 消除锯齿
		}
		else
		{
			// displayPrice is a Boolean, so null counts as false.
			if (orderItem.getDisplayPrice()!=null && orderItem.getDisplayPrice())
			{
				Double finalPrice=orderItem.getFinalPrice().doubleValue();
				String[] tmp_ = String.format(Locale.US, "%.2f", finalPrice).split("\\.");
				holder.finalPrice.setText(tmp_[0]);
				holder.finalPrice2.setText(AppSettingUtil.fixCurrency('.'+tmp_[1]));
				holder.price.setText(AppSettingUtil.currency(orderItem.getPrice(), true));
				holder.price.setVisibility(View.VISIBLE);
				holder.price.getPaint().setFlags(holder.price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线，删除线
				holder.price.getPaint().setAntiAlias(true); // 消除锯齿
			}
			else
			{
				// Without a discount, the final price is the plain price and the struck-through
				// price view is hidden.
				Double finalPrice=orderItem.getPrice().doubleValue();
				String[] tmp_ = String.format(Locale.US, "%.2f", finalPrice).split("\\.");
				holder.finalPrice.setText(tmp_[0]);
				holder.finalPrice2.setText(AppSettingUtil.fixCurrency('.'+tmp_[1]));
				holder.price.setVisibility(View.GONE);
			}
		}

		if (orderItem.getGiftItems()!= null && orderItem.getGiftItems().size() >0){
			// Clears the gift views added by an earlier bind before adding this item's gifts.
			holder.ll_gift.removeAllViews();
			for (final OrderItem giftItem : orderItem.getGiftItems()){
				View giftView = inflater.inflate(R.layout.order_sett_gift_cell, null);
				TextView giftName = (TextView) giftView.findViewById(R.id.gift_name);
				// Example label: a gift named "Drill" with quantity 2 reads "[赠品] Drill   X2".
				giftName.setText("[赠品] "+giftItem.getName()+"   X"+giftItem.getQuantity());
				holder.ll_gift.addView(giftView);
				holder.ll_gift.setVisibility(View.VISIBLE);
				// A gift tap opens the gift's own product, passing both its id and the product
				// object.
				giftView.setOnClickListener(new View.OnClickListener() {
					{
						if (Boolean.FALSE) {
							Log.v("hackbyte ", ClassVerifier.class.toString());
						}
					}

					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context, ProductDetailActivity.class);
						intent.putExtra("productId", giftItem.getAppProduct().getId());
						intent.putExtra("productInfo", giftItem.getAppProduct());
						context.startActivity(intent);
					}
				});
			}
		}else{
			// With no gifts, the container is hidden and its previous children are left in place.
			holder.ll_gift.setVisibility(View.GONE);
		}

		// Glide loads the thumbnail into the recycled ImageView, replacing any earlier load for
		// that view.
		Glide.with(context).load(orderItem.getThumbnail()).into(holder.image);

        // Only the unapply status gets a clickable "退款" button. The applying and applied statuses
        // show a label, and any other status hides the button.
        if(orderItem.getRefundStatus() == OrderItem.RefundStatus.unapply){
            holder.refund.setVisibility(View.VISIBLE);
            holder.refund.setText("退款");
            holder.refund.setTextColor(Color.rgb(Config.REFUND_COLOR2[0], Config.REFUND_COLOR2[1], Config.REFUND_COLOR2[2]));
            holder.refund.setBackgroundResource(R.drawable.refund_button2);
			holder.refund.setOnClickListener(new View.OnClickListener() {
				{
					if (Boolean.FALSE) {
						Log.v("hackbyte ", ClassVerifier.class.toString());
					}
				}

				@Override
				public void onClick(View v) {
					// The activity's Handler receives what = HANDLER_REFUND_ITEM with the item id
					// under the key "id".
					Message msg = parentHandler.obtainMessage();
					msg.what = OrderInfoActivity.HANDLER_REFUND_ITEM;
					Bundle bundle = new Bundle();
					bundle.putLong("id", orderItem.getId());
					msg.setData(bundle);
					parentHandler.sendMessage(msg);
				}
			});
        }else if(orderItem.getRefundStatus() == OrderItem.RefundStatus.applying){
            holder.refund.setVisibility(View.VISIBLE);
            holder.refund.setText("申请中");
            holder.refund.setTextColor(Color.rgb(Config.REFUND_COLOR1[0], Config.REFUND_COLOR1[1], Config.REFUND_COLOR1[2]));
            holder.refund.setBackgroundResource(R.drawable.refund_button1);
			// Clears a listener that a recycled unapply row may have set, so this status cannot
			// start a refund.
			holder.refund.setOnClickListener(null);
        }else if(orderItem.getRefundStatus() == OrderItem.RefundStatus.applied){
            holder.refund.setVisibility(View.VISIBLE);
            holder.refund.setText("已退款");
            holder.refund.setTextColor(Color.rgb(Config.REFUND_COLOR1[0], Config.REFUND_COLOR1[1], Config.REFUND_COLOR1[2]));
            holder.refund.setBackgroundResource(R.drawable.refund_button1);
			holder.refund.setOnClickListener(null);
        }else{
            holder.refund.setVisibility(View.GONE);
        }

		// 退款凭证照片，点击查看大图
		holder.ll_refund_images.removeAllViews();
		// A null image list leaves the container empty, since it was already cleared above.
		if (orderItem.getRefundImages() != null) {
			for (int i = 0; i < orderItem.getRefundImages().size(); i++) {
				// A final copy of the index lets each click listener open the viewer at its own
				// image.
				final int index = i;
				// The parent is passed so the layout params are applied, but the view is not
				// attached until addView below.
				ImageView refundImage = (ImageView) inflater.inflate(R.layout.order_info_refund_image, holder.ll_refund_images, false);
				Glide.with(context).load(orderItem.getRefundImages().get(i)).into(refundImage);
				refundImage.setOnClickListener(new View.OnClickListener() {
					{
						if (Boolean.FALSE) {
							Log.v("hackbyte ", ClassVerifier.class.toString());
						}
					}

					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context, OrderRefundImageActivity.class);
						// The whole image list goes to the viewer as a fastjson string, plus the
						// index of the tapped image. Example: tapping the second of three images
						// sends index 1.
						intent.putExtra("imageList", JSON.toJSONString(orderItem.getRefundImages()));
						intent.putExtra("index", index);
						context.startActivity(intent);
					}
				});
				holder.ll_refund_images.addView(refundImage);
			}
		}

		// The row listener is replaced on each bind so it points at the current item, not at one
		// from an earlier use of this row.
		convertView.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, ProductDetailActivity.class);
				intent.putExtra("productId", orderItem.getAppProduct().getId());
				intent.putExtra("productInfo", orderItem.getAppProduct());
				context.startActivity(intent);
			}
		});

		return convertView;
	}
}
