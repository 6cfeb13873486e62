/*
 * Binds products into grid cells showing an image, a hot badge, a tip over the image, a promotion
 * label, the price split into whole and fractional parts and, under a promotion, the
 * struck-through regular price. Each field is set in both branches of its test because
 * RecyclerView reuses holders, which would otherwise keep a previous product's state. Tapping a
 * bound cell starts ProductDetailActivity with the product's id and the product itself.
 */
package com.gs.toolmall.view.product.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.config.Config;
import com.gs.toolmall.model.Product;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.view.product.ProductDetailActivity;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class ProductListGridRecyclerAdapter extends RecyclerView.Adapter<ProductListGridRecyclerAdapter.MyViewHolder> implements View.OnClickListener{
	private Context context;
	private Handler handler;
	private List<Product> dataLists;
	private OnRecyclerViewItemClickListener mOnItemClickListener = null;

	public ProductListGridRecyclerAdapter(Context context, Handler handler, List<Product> list) {
		this.context = context;
		this.handler = handler;
		dataLists = list;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.productlist_gridview_item, parent, false);
		MyViewHolder vh = new MyViewHolder(itemView);
		itemView.setOnClickListener(this);
		return vh;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		// With no app images, whether null or empty, the product's main image is loaded; otherwise
		// the medium_400 URL of the first app image is used. Glide uses the application context
		// and shows the placeholder until the image arrives.
		if (dataLists.get(position).getAppProductImages() == null ||
				(dataLists.get(position).getAppProductImages() != null && dataLists.get(position).getAppProductImages().size() == 0)) {
				Glide.with(context.getApplicationContext())
						.load(dataLists.get(position).getImage())
						.placeholder(R.mipmap.default_image300)
						.fitCenter()
						.into(holder.image);
		} else if (dataLists.get(position).getAppProductImages().size() > 0) {
			Glide.with(context.getApplicationContext())
					.load(dataLists.get(position).getAppProductImages().get(0).getMedium_400())
					.placeholder(R.mipmap.default_image300)
					.fitCenter()
					.into(holder.image);
		}

		// A null hotSale counts as false and hides the badge.
		if (dataLists.get(position).getHotSale() != null) {
			if (dataLists.get(position).getHotSale() == true) {
				holder.icon.setVisibility(View.VISIBLE);
			}  else {
				holder.icon.setVisibility(View.GONE);
			}
		} else { holder.icon.setVisibility(View.GONE); }

		// The tip over the image shows only when buyLimit is zero or negative; a null or positive
		// limit hides it.
		if (dataLists.get(position).getBuyLimit() != null) {
			if (dataLists.get(position).getBuyLimit() <= 0) {
				holder.prod_tip_on_image.setVisibility(View.VISIBLE);
			}  else {
				holder.prod_tip_on_image.setVisibility(View.GONE);
			}
		} else { holder.prod_tip_on_image.setVisibility(View.GONE); }

		holder.name.setText(dataLists.get(position).getName());
		// The marking is tested for each character in turn and the first match wins, so a marking
		// containing both the discount and the coupon characters gets the discount label with
		// PROMO_BG. The "免" case shows the whole marking text on FREE_BG; no match or an empty
		// marking hides the label.
		if (!TextUtils.isEmpty(dataLists.get(position).getAppMarking())) {
			if (dataLists.get(position).getAppMarking().indexOf("折") >= 0) {
				holder.promo_text.setVisibility(View.VISIBLE);
				holder.promo_text.setText("折扣");
				holder.promo_text.setBackgroundColor(Color.rgb(Config.PROMO_BG[0], Config.PROMO_BG[1], Config.PROMO_BG[2]));
			} else if (dataLists.get(position).getAppMarking().indexOf("秒") >= 0) {
				holder.promo_text.setVisibility(View.VISIBLE);
				holder.promo_text.setText("秒杀");
				holder.promo_text.setBackgroundColor(Color.rgb(Config.PROMO_BG[0], Config.PROMO_BG[1], Config.PROMO_BG[2]));
			} else if (dataLists.get(position).getAppMarking().indexOf("券") >= 0) {
				holder.promo_text.setVisibility(View.VISIBLE);
				holder.promo_text.setText("领券");
				holder.promo_text.setBackgroundColor(Color.rgb(Config.COUPON_BG[0], Config.COUPON_BG[1], Config.COUPON_BG[2]));
			} else if (dataLists.get(position).getAppMarking().indexOf("免") >= 0) {
				holder.promo_text.setVisibility(View.VISIBLE);
				holder.promo_text.setText(dataLists.get(position).getAppMarking());
				holder.promo_text.setBackgroundColor(Color.rgb(Config.FREE_BG[0], Config.FREE_BG[1], Config.FREE_BG[2]));
			} else {
				holder.promo_text.setVisibility(View.GONE);
			}
		}
		else {
			holder.promo_text.setVisibility(View.GONE);
		}

		Product item =dataLists.get(position);
		// Example: a promotion price of 99.9 formats to "99.90", so price shows "99" and price2
		// shows ".90" through fixCurrency, while market_price shows the regular price through
		// currency. Locale.US keeps the dot that the split relies on.
		if (item.getPromotionPrice() != null) {
			Double d = item.getPromotionPrice().doubleValue();
			String[] ret = String.format(Locale.US, "%.2f", d).split("\\.");
			holder.price.setText(ret[0]);
			holder.price2.setText(AppSettingUtil.fixCurrency("." + ret[1]));
			holder.market_price.setText(AppSettingUtil.currency(item.getPrice()));
			// ORing keeps the paint's other flags while adding the strike-through.
			holder.market_price.getPaint().setFlags(holder.market_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			Double d = item.getPrice().doubleValue();
			String[] ret = String.format(Locale.US, "%.2f", d).split("\\.");
			holder.price.setText(ret[0]);
			holder.price2.setText(AppSettingUtil.fixCurrency("." + ret[1]));
			// Empty text clears a regular price left by a product previously bound to this holder.
			holder.market_price.setText("");
		}

		// Set on every bind, replacing any earlier listener on the item view, including the one
		// set in onCreateViewHolder. The position is the one captured at bind time, and the cast
		// requires Product to be Serializable.
		holder.itemView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ProductDetailActivity.class);
				intent.putExtra("productId",dataLists.get(position).getId());
				intent.putExtra("productInfo",(Serializable) dataLists.get(position));
				context.startActivity(intent);
			}
		});

	}

	@Override
	public int getItemCount() {
		return dataLists.size();
	}

	/**
	 * item click
	 */
	@Override
	public void onClick(View v) {
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(v, (String)v.getTag());
		}
	}


	/**
	 * setOnItemClickListener
	 */
	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		// Passing null unregisters the listener.
		this.mOnItemClickListener = listener;
	}

	/**
	 * Looks up the cell's child views once per inflated cell, so binding does not search the view
	 * tree again.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView image;
		ImageView icon;
		TextView name;
		TextView price;
		TextView price2;
		TextView market_price;
		ImageView promo_icon;
		TextView promo_text;
		TextView prod_tip_on_image;
		public MyViewHolder(View view) {
			super(view);
			image = (ImageView) view.findViewById(R.id.img_product);
			icon = (ImageView) view.findViewById(R.id.img_hot);
			name = (TextView) view.findViewById(R.id.text_name);
			price = (TextView) view.findViewById(R.id.price_sale);
			price2 = (TextView) view.findViewById(R.id.price_sale2);
			market_price = (TextView) view.findViewById(R.id.market_price);
			promo_icon = (ImageView) view.findViewById(R.id.promo_icon);
			promo_text = (TextView) view.findViewById(R.id.promo_text);
			prod_tip_on_image = (TextView) view.findViewById(R.id.prod_tip_on_image);
		}
	}
}
