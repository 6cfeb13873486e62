/*
 * Lists products in a RecyclerView. Each cell shows the first medium image, a hot-sale badge, a
 * promotion label chosen from the marking text, the name, and a price split into whole and decimal
 * parts. When a promotion price exists, the original price is shown struck through. Tapping a cell
 * opens ProductDetailActivity with the product's id and the product itself. That click listener is
 * attached per cell in onBindViewHolder and replaces the adapter-level one set in
 * onCreateViewHolder.
 */
package com.gs.toolmall.view.brand.adaper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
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
import com.gs.toolmall.view.product.ProductDetailActivity;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class BrandSubProducListAdapter extends RecyclerView.Adapter<BrandSubProducListAdapter.MyViewHolder> implements View.OnClickListener {

    /**
     * Public and kept by reference, so code outside the adapter can change the items it shows.
     */
    public List<Product> dataLists;
    private Context context;
    private Handler handler;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;



    public BrandSubProducListAdapter(Context context, List<Product> dataLists, Handler handler) {
        this.context = context;
        this.dataLists = dataLists;
        this.handler = handler;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.brandlist_gridview_item, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Stays empty when the product is null or has no images, so Glide gets an empty URL
        // instead of a null one.
        String imgUrl = "";
        if (dataLists.get(position) != null && dataLists.get(position).getAppProductImages() != null
                && dataLists.get(position).getAppProductImages().size() > 0) {
            // Only the first image of the list is used, at its medium size.
            imgUrl = ((ProductImage) dataLists.get(position).getAppProductImages().get(0)).getMedium_400();
        }
        // The application context ties the image request to the app's lifetime rather than to a
        // single screen.
        Glide.with(context.getApplicationContext())
                .load(imgUrl).placeholder(R.mipmap.default_image300).fitCenter().into(holder.image);
        //热销
        if (dataLists.get(position).getHotSale() != null) {
            // A null hot-sale flag is handled like false. Both branches set the visibility
            // explicitly because a recycled cell may still show the badge from an earlier product.
            if (dataLists.get(position).getHotSale()) {
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        //商品标注
        if (!TextUtils.isEmpty(dataLists.get(position).getAppMarking())) {
            // The checks run in a fixed order and the first match wins. For example, a marking
            // containing both 折 and 秒 gets the 折扣 label, not 秒杀.
            if (dataLists.get(position).getAppMarking().indexOf("折") >= 0) {
                holder.promo_text.setVisibility(View.VISIBLE);
                holder.promo_text.setText("折扣");
                // Each colour array in Config is read as red, green and blue at indexes 0 to 2, so
                // it needs at least three entries.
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
                // Unlike the other three cases, this one shows the full marking text rather than a
                // fixed label.
                holder.promo_text.setText(dataLists.get(position).getAppMarking());
                holder.promo_text.setBackgroundColor(Color.rgb(Config.FREE_BG[0], Config.FREE_BG[1], Config.FREE_BG[2]));
            } else {
                // A marking that contains none of the four checked characters hides the label.
                holder.promo_text.setVisibility(View.GONE);
            }
        } else {
            holder.promo_text.setVisibility(View.GONE);
        }
        holder.name.setText(dataLists.get(position).getName());


        Product product = dataLists.get(position);

        DecimalFormat df = new DecimalFormat("#.00");

        // With a promotion price, the sale price fills the main fields and the regular price is
        // shown struck through below it.
        if (product.getPromotionPrice() != null) {
            Double d = product.getPromotionPrice().doubleValue();
            // Locale.US ensures a '.' separator so the split below yields two parts. For example,
            // 129.5 gives "129.50", shown as "129" and ".50". Rounding to two places turns 19.999
            // into "20.00".
            String dStr = String.format(Locale.US, "%.2f", d);

            String[] dStr2 = dStr.split("\\.");
            holder.price.setText(dStr2[0]);
            holder.price2.setText(AppSettingUtil.fixCurrency("." + dStr2[1]));

            holder.price_delete.setText(AppSettingUtil.currency(product.getPrice()));
            // The strike-through flag is added to the paint's existing flags rather than replacing
            // them.
            holder.price_delete.getPaint().setFlags(holder.price_delete.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Without a promotion price, the regular price must be non-null, since it is unboxed
            // here.
            Double d = product.getPrice().doubleValue();
            String dStr = String.format(Locale.US, "%.2f", d);

            String[] dStr2 = dStr.split("\\.");
            holder.price.setText(dStr2[0]);
            holder.price2.setText(AppSettingUtil.fixCurrency("." + dStr2[1]));
            // The struck-through field is blanked so a recycled cell shows no stale original
            // price.
            holder.price_delete.setText("");
        }


        holder.itemView.setTag(dataLists.get(position).getId() + "");
        // A new listener is set on every bind. It uses the position this bind received, and it
        // overrides the adapter listener attached in onCreateViewHolder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("productId", dataLists.get(position).getId());
                // putExtra with an object argument only compiles when Product is Serializable or
                // Parcelable.
                intent.putExtra("productInfo", dataLists.get(position));
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataLists.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Caches every cell view lookup once per holder so binding does not repeat findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;//商品缩略图
        ImageView icon;//热销图
        TextView name;//商品名称
        TextView price;//商品价格
        TextView price2;//商品价格小数点后
        TextView price_delete;//商品原价

        ImageView promo_icon;   //商品标注图片
        TextView promo_text;    //商品标注文字

        public MyViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.img_product);
            icon = (ImageView) view.findViewById(R.id.img_hot);
            name = (TextView) view.findViewById(R.id.text_name);
            price = (TextView) view.findViewById(R.id.price_sale);
            price2 = (TextView) view.findViewById(R.id.price_sale2);
            price_delete = (TextView) view.findViewById(R.id.price_delete);

            promo_icon = (ImageView)view.findViewById(R.id.promo_icon);
            promo_text= (TextView)view.findViewById(R.id.promo_text);
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }
    }

}
