/*
 * Fills the product grid nested inside each category row. Each cell shows the product's first
 * image, its name, its price split into whole and fractional parts, and an optional promotion
 * badge. Tapping a cell opens ProductDetailActivity. The products are read by position from the
 * list passed in by CategoryRecyclerViewAdapter. Image size comes from the screen width measured
 * once in the constructor.
 */
package com.gs.toolmall.view.homenew.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.config.Config;
import com.gs.toolmall.model.Product;
import com.gs.toolmall.model.ProductImage;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.CommonUtils;
import com.gs.toolmall.view.product.ProductDetailActivity;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class CategoryViewAdapter extends
        RecyclerView.Adapter<CategoryViewAdapter.MyViewHolder>
        implements View.OnClickListener {
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    private Context context;
    private List<Product> dataLists;
    /**
     * Screen width in pixels. Each image is loaded at a third of it, so a width of 1080 gives a
     * 360×360 override.
     */
    private int mScreeWidth;

    public CategoryViewAdapter(Context context, List<Product> dataLists) {
        this.context = context;
        this.dataLists = dataLists;
        mScreeWidth = context.getResources().getDisplayMetrics().widthPixels;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.home_cata_grid_item, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        // onBindViewHolder sets a new click listener on the same itemView. After the first bind,
        // that listener replaces this one, and a tap opens the product detail screen.
        view.setOnClickListener(this);  //注册点击事件
        return viewHolder;
    }

    @Override

    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // An image is loaded only when the first product image has a medium_400 URL; otherwise
        // holder.image is cleared and shows the placeholder.
        if (dataLists.get(position).getAppProductImages() != null && !dataLists.get(position).getAppProductImages().isEmpty() && !TextUtils.isEmpty(((ProductImage) dataLists.get(position).getAppProductImages().get(0)).getMedium_400())) {
            String url = CommonUtils.getFixedUrl(((ProductImage) dataLists.get(position).getAppProductImages().get(0)).getMedium_400());
            Glide.with(context)
                    .load(url)
                    .dontAnimate()
                    .fitCenter()
                    .placeholder(R.mipmap.default_image200)
                    .override(mScreeWidth / 3, mScreeWidth / 3)
                    .into(holder.image);

        } else {
            // Clearing cancels any pending Glide request on this recycled view, so an image
            // loading for an earlier product cannot land in this cell.
            Glide.clear(holder.image);
            holder.image.setImageResource(R.mipmap.default_image200);
        }

        holder.name.setText(dataLists.get(position).getName());

        DecimalFormat decimal = new DecimalFormat("#.00");
        // The promotion price wins whenever it is present. Otherwise the regular price is used,
        // and it must then be non-null.
        if (dataLists.get(position).getPromotionPrice() != null) {
            Double price = dataLists.get(position).getPromotionPrice().doubleValue();
            // Formats to two decimals and splits at the dot: 12.5 gives "12.50", so price shows
            // "12" and price2 ".50". Formatting uses Locale.US so the decimal mark is always '.'.
            String[] ret = String.format(Locale.US, "%.2f", price).split("\\.");
            holder.price.setText(ret[0]);
            // fixCurrency receives the fractional part with its dot, for example ".50".
            holder.price2.setText(AppSettingUtil.fixCurrency("." + ret[1]));

        } else {
            Double price = dataLists.get(position).getPrice().doubleValue();
            String[] ret = String.format(Locale.US, "%.2f", price).split("\\.");
            holder.price.setText(ret[0]);
            holder.price2.setText(AppSettingUtil.fixCurrency("." + ret[1]));
        }


        // 促销信息
        if (!TextUtils.isEmpty(dataLists.get(position).getAppMarking())) {
            // The checks run in the order 折, 秒, 券, 免, so a marking that contains several of these
            // keywords gets the badge of the first match. The first three show a fixed label,
            // while 免 shows the marking text itself.
            if (dataLists.get(position).getAppMarking().indexOf("折") >= 0) {
                holder.promo_text.setVisibility(View.VISIBLE);
                holder.promo_text.setText("折扣");
                // PROMO_BG is read as three channel values, and the 折 and 秒 badges share it.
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
                // Holders are recycled, so the badge is hidden explicitly, because a previous bind
                // may have made it visible.
                holder.promo_text.setVisibility(View.GONE);
            }

        } else {
            holder.promo_text.setVisibility(View.GONE);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                Intent detailIntent = new Intent(context,
                        ProductDetailActivity.class);
                // position is the index captured at bind time, so the tap reads whatever product
                // the list holds at that index. The intent carries both the id and the whole
                // product object.
                Long id = dataLists.get(position).getId();
                detailIntent.putExtra("productId", id);
                detailIntent.putExtra("productInfo", (Serializable) dataLists.get(position));
                context.startActivity(detailIntent);
            }
        });

    }

    @Override
    // 需要加载的总个数
    public int getItemCount() {
        return dataLists.size();
    }

    @Override
    public void onClick(View v) {
        // Passes the view's tag, cast to String, to the listener registered through
        // setOnItemClickListener. A tag that is not a String throws ClassCastException, and
        // nothing happens when no listener is set.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (String) v.getTag());
        }

    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Holds the grid cell's views, looked up once per inflation.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image, icon;
        TextView name, price, price2, price_del, promo_text;

        public MyViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            name = (TextView) view.findViewById(R.id.name);
            price = (TextView) view.findViewById(R.id.price);
            price2 = (TextView) view.findViewById(R.id.price2);
            price_del = (TextView) view.findViewById(R.id.price_del);
            icon = (ImageView) view.findViewById(R.id.icon);
            promo_text = (TextView) view.findViewById(R.id.promo_text);
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }


    }


}
