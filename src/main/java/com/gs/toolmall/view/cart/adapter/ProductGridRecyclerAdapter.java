/*
 * Binds a list of products to a RecyclerView grid with an optional full-width header in the first
 * slot. When a header is set, every adapter position is shifted by one: getItemViewType,
 * getItemCount and getRealPosition all apply that offset, and onAttachedToRecyclerView makes the
 * header span the whole grid row. Each product cell shows an image, a hot-sale icon, a promotion
 * label chosen from the marking text, and a price split into whole and fraction parts. Tapping a
 * cell opens the product detail screen.
 */
package com.gs.toolmall.view.cart.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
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
import com.gs.toolmall.model.ProductImage;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.view.product.ProductDetailActivity;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;

import java.util.List;
import java.util.Locale;

public class ProductGridRecyclerAdapter extends RecyclerView.Adapter<ProductGridRecyclerAdapter.MyViewHolder> implements
		View.OnClickListener {
	/**
	 * Receives the clicked view and its String tag through onClick; nothing is called while it is
	 * null.
	 */
	private OnRecyclerViewItemClickListener mOnItemClickListener = null;

	public static final int TYPE_HEADER = 0; // 说明是带有Header的
	public static final int TYPE_NORMAL = 1;

	private Context context;

	/**
	 * Held by reference, not copied; positions index into it after the header offset.
	 */
	private List<Product> dataLists;

	private View mHeaderView;

	private Handler handler;

	public ProductGridRecyclerAdapter(Context context, Handler handler, List<Product> list) {
		this.context = context;
		this.handler = handler;
		this.dataLists = list;
	}

	public void setHeaderView(View headerView) {
		mHeaderView = headerView;
		// Announces position 0 as inserted so the grid makes room for the header.
		notifyItemInserted(0);
	}

	public View getHeaderView() {
		return mHeaderView;
	}

	/**
	 * 初始化headerViewType
	 */
	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		if (manager instanceof GridLayoutManager) {
			final GridLayoutManager gridManager = ((GridLayoutManager) manager);
			gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// The header takes every column, so with a span count of 2 the header gets 2
					// and each product gets 1.
					return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
				}
			});
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Without a header, every position is a product cell.
		if (mHeaderView == null) {
			return TYPE_NORMAL;
		}
		if (position == 0) {
			return TYPE_HEADER;
		}
		return TYPE_NORMAL;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		MyViewHolder holder = null;

		// The header holder wraps the same mHeaderView instance rather than inflating a new view.
		if (mHeaderView != null && type == TYPE_HEADER) {
			holder = new MyViewHolder(mHeaderView);
		} else {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.productlist_gridview_item, parent, false);
			// Each inflated cell routes its clicks to this adapter's onClick.
			view.setOnClickListener(this);
			holder = new MyViewHolder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int pos) {
		// The header has no product fields to fill, so binding stops here.
		if (getItemViewType(pos) == TYPE_HEADER)
			return;

		// Maps the layout position to a list index, so with a header, position 3 reads product 2.
		final int position = getRealPosition(holder);

		// Prefers the medium 400 URL of the first app product image, and falls back to the
		// product's own image when that list is null or empty.
		if (dataLists.get(position).getAppProductImages() != null && dataLists.get(position).getAppProductImages().size() != 0) {
			if (dataLists.get(position).getAppProductImages().size() > 0) {
				Glide.with(context.getApplicationContext())
						.load(((ProductImage) dataLists.get(position).getAppProductImages().get(0)).getMedium_400())
						.placeholder(R.mipmap.default_image300).fitCenter().into(holder.image);
			}
		} else {
			Glide.with(context.getApplicationContext()).load(dataLists.get(position).getImage())
					.placeholder(R.mipmap.default_image300).fitCenter().into(holder.image);
		}
		// A null hotSale flag hides the icon, just as false does.
		if (dataLists.get(position).getHotSale() != null) {
			if (dataLists.get(position).getHotSale()) {
				holder.icon.setVisibility(View.VISIBLE);
			} else {
				holder.icon.setVisibility(View.GONE);
			}
		} else {
			holder.icon.setVisibility(View.GONE);
		}

		holder.name.setText(dataLists.get(position).getName());

		// Markings are tested in a fixed order and the first match wins, so a marking containing
		// both 折 and 券 shows 折扣. A 免 marking shows its own full text, and an empty or unmatched
		// marking hides the label.
		if (!TextUtils.isEmpty(dataLists.get(position).getAppMarking())) {
			if (dataLists.get(position).getAppMarking().indexOf("折") >= 0) {
				holder.promo_text.setVisibility(View.VISIBLE);
				holder.promo_text.setText("折扣");
				holder.promo_text.setBackgroundColor(Color.rgb(Config.PROMO_BG[0], Config.PROMO_BG[1], Config.PROMO_BG[2]));
			} else {
				if (dataLists.get(position).getAppMarking().indexOf("秒") >= 0) {
					holder.promo_text.setVisibility(View.VISIBLE);
					holder.promo_text.setText("秒杀");
					holder.promo_text.setBackgroundColor(Color.rgb(Config.PROMO_BG[0], Config.PROMO_BG[1], Config.PROMO_BG[2]));
				} else {
					if (dataLists.get(position).getAppMarking().indexOf("券") >= 0) {
						holder.promo_text.setVisibility(View.VISIBLE);
						holder.promo_text.setText("领券");
						holder.promo_text.setBackgroundColor(Color.rgb(Config.COUPON_BG[0], Config.COUPON_BG[1], Config.COUPON_BG[2]));
					} else {
						if (dataLists.get(position).getAppMarking().indexOf("免") >= 0) {
							holder.promo_text.setVisibility(View.VISIBLE);
							holder.promo_text.setText(dataLists.get(position).getAppMarking());
							holder.promo_text.setBackgroundColor(Color.rgb(Config.FREE_BG[0], Config.FREE_BG[1], Config.FREE_BG[2]));
						} else {
							holder.promo_text.setVisibility(View.GONE);
						}
					}
				}
			}
		} else {
			holder.promo_text.setVisibility(View.GONE);
		}

		Product item = dataLists.get(position);

		// 价格按小数点拆分成整数和小数两部分
		if (item.getPromotionPrice() != null) {
			Double d = item.getPromotionPrice().doubleValue();
			// Locale.US makes the separator a dot, so 12.5 formats to "12.50" and splits into "12"
			// and ".50".
			String[] ret = String.format(Locale.US, "%.2f", d).split("\\.");
			holder.price.setText(ret[0]);
			holder.price2.setText(AppSettingUtil.fixCurrency("." + ret[1]));

			// With a promotion, the regular price is shown struck through beside the promotion
			// price; without one, that text is cleared.
			holder.market_price.setText(AppSettingUtil.currency(item.getPrice()));
			holder.market_price.getPaint().setFlags(holder.market_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			Double d = item.getPrice().doubleValue();
			String[] ret = String.format(Locale.US, "%.2f", d).split("\\.");
			holder.price.setText(ret[0]);
			holder.price2.setText(AppSettingUtil.fixCurrency("." + ret[1]));

			holder.market_price.setText("");
		}

		// Replaces the click listener set in onCreateViewHolder, so a tap opens the detail screen
		// with the product id and the product itself.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ProductDetailActivity.class);
				intent.putExtra("productId", dataLists.get(position).getId());
				intent.putExtra("productInfo", dataLists.get(position));
				context.startActivity(intent);
			}
		});
	}

	public int getRealPosition(RecyclerView.ViewHolder holder) {
		int position = holder.getLayoutPosition();
		// Subtracts one for the header, which occupies position 0.
		return mHeaderView == null ? position : position - 1;
	}

	@Override
	public int getItemCount() {
		// Adds one extra slot for the header when it is present.
		return mHeaderView == null ? dataLists.size() : dataLists.size() + 1;
	}

	@Override
	public void onClick(View v) {
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(v, (String) v.getTag());

		}
	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	class MyViewHolder extends RecyclerView.ViewHolder {

		TextView name;
		ImageView image;
		ImageView icon;
		TextView price;
		TextView price2;
		TextView market_price;

		TextView	promo_text;
		ImageView	promo_icon;

		public MyViewHolder(View view) {
			super(view);
			// Header holders skip the lookups, leaving these fields null; onBindViewHolder never
			// reads them for the header.
			if (itemView == mHeaderView)
				return;

			image = (ImageView) view.findViewById(R.id.img_product);
			icon = (ImageView) view.findViewById(R.id.img_hot);
			name = (TextView) view.findViewById(R.id.text_name);
			price = (TextView) view.findViewById(R.id.price_sale);
			price2 = (TextView) view.findViewById(R.id.price_sale2);
			market_price = (TextView) view.findViewById(R.id.market_price);

			promo_icon = (ImageView) view.findViewById(R.id.promo_icon);
			promo_text = (TextView) view.findViewById(R.id.promo_text);
		}
	}
}
