/*
 * Renders each Product of a list as a row with its image, hot-sale badge, marketing tag, brand,
 * model, serial number and a price split into whole and decimal parts. onCreateViewHolder inflates
 * the row layout and MyViewHolder caches its child views once. onBindViewHolder then reads the
 * product at the position and sets both the content and the visibility of each view. Two actions
 * leave the adapter: tapping the cart icon posts an add-to-cart Message to the Handler supplied by
 * the owning screen, and tapping the row opens ProductDetailActivity with the product's id and the
 * product object.
 */
package com.gs.toolmall.view.product.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.config.Config;
import com.gs.toolmall.model.Product;
import com.gs.toolmall.model.ProductImage;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.view.product.ProductDetailActivity;
import com.gs.toolmall.view.product.ProductListActivity;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class ProductListLinearRecyclerAdapter extends RecyclerView.Adapter<ProductListLinearRecyclerAdapter.MyViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * The caller's list reference is kept as is, and every bind and item count reads it directly.
     */
    private List<Product> dataLists;
    /**
     * Target for add-to-cart messages; the screen that owns it must handle
     * ProductListActivity.HANDLER_ADD_CART_EVENT.
     */
    private Handler handler;

    public ProductListLinearRecyclerAdapter(Context context, Handler handler, List<Product> data){
        this.context = context;
        this.handler = handler;
        this.dataLists = data;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false so the RecyclerView adds the row itself, while the parent's layout
        // params still apply to the inflated root.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.productlist_listview_item, parent, false);
        MyViewHolder vh = new MyViewHolder(itemView);

        //将创建的View注册点击事件
        itemView.setOnClickListener(this);

        return vh;

    }

    @Override
    public void onBindViewHolder(final ProductListLinearRecyclerAdapter.MyViewHolder holder, final int position) {
        // A product with no app images (null or empty list) falls back to its single image field;
        // otherwise the first app image's medium_400 URL is used.
        if (dataLists.get(position).getAppProductImages() == null || dataLists.get(position).getAppProductImages().size() == 0) {
            // Glide is given the application context, so the request follows the application's
            // lifecycle rather than the activity's.
            Glide.with(context.getApplicationContext()).load(dataLists.get(position).getImage()).placeholder(R.mipmap.default_image300).fitCenter().into(holder.image);
        } else {
            if (dataLists.get(position).getAppProductImages().size() > 0) {
                Glide.with(context.getApplicationContext()).load(((ProductImage) dataLists.get(position).getAppProductImages().get(0)).getMedium_400()).placeholder(R.mipmap.default_image300).fitCenter().into(holder.image);
            }
        }

        // A null hot-sale flag counts as not hot; each branch sets visibility explicitly so a
        // recycled row never keeps a previous product's badge.
        if (dataLists.get(position).getHotSale() != null) {
            if(!dataLists.get(position).getHotSale()) {
                holder.icon.setVisibility(View.GONE);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
            }
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        // A buy limit of zero or below shows the overlay tip and hides the cart icon; a null limit
        // is treated like a positive one.
        if (dataLists.get(position).getBuyLimit() != null && dataLists.get(position).getBuyLimit() <= 0) {
            holder.prod_tip_on_image.setVisibility(View.VISIBLE);
            holder.cart.setVisibility(View.GONE);
        } else {
            holder.prod_tip_on_image.setVisibility(View.GONE);
            holder.cart.setVisibility(View.VISIBLE);
        }

        holder.name.setText(dataLists.get(position).getName());
        // Reset to visible first because a recycled row may have been hidden on its previous bind;
        // the branches below hide it again when no tag applies.
        holder.ll_promo.setVisibility(View.VISIBLE);

        //显示产品营销标签
        if (!TextUtils.isEmpty(dataLists.get(position).getAppMarking())) {
            //如果appMarking产品营销标签中包含如下字符，前置插入不同的标签
            if (dataLists.get(position).getAppMarking().indexOf("折") >= 0) {//折扣
                // Checks run in order and the first match wins, so a marking containing both 折 and
                // 券 is shown as 折扣 with the PROMO_BG colour.
                holder.promo_text.setVisibility(View.VISIBLE);
                holder.promo_text.setText("折扣");
                holder.promo_text.setBackgroundColor(Color.rgb(Config.PROMO_BG[0], Config.PROMO_BG[1], Config.PROMO_BG[2]));
            } else if (dataLists.get(position).getAppMarking().indexOf("秒") >= 0) {//秒杀
                holder.promo_text.setVisibility(View.VISIBLE);
                holder.promo_text.setText("秒杀");
                holder.promo_text.setBackgroundColor(Color.rgb(Config.PROMO_BG[0], Config.PROMO_BG[1], Config.PROMO_BG[2]));
            }

            else if (dataLists.get(position).getAppMarking().indexOf("券") >= 0) {//券
                holder.promo_text.setVisibility(View.VISIBLE);
                holder.promo_text.setText("领券");
                holder.promo_text.setBackgroundColor(Color.rgb(Config.COUPON_BG[0], Config.COUPON_BG[1], Config.COUPON_BG[2]));
            }
            else if (dataLists.get(position).getAppMarking().indexOf("免") >= 0) {//免：直接显示标签原文
                holder.promo_text.setVisibility(View.VISIBLE);
                // Unlike the other tags, this shows the full marking text instead of a fixed
                // label.
                holder.promo_text.setText(dataLists.get(position).getAppMarking());
                holder.promo_text.setBackgroundColor(Color.rgb(Config.FREE_BG[0], Config.FREE_BG[1], Config.FREE_BG[2]));
            }
            else {
                // A marking with none of the four key characters hides the whole promo container,
                // not only the text.
                holder.ll_promo.setVisibility(View.GONE);
            }
        } else {
            holder.ll_promo.setVisibility(View.GONE);
        }

        if (dataLists.get(position).getAppBrand() != null && !TextUtils.isEmpty(dataLists.get(position).getAppBrand().getName())) {
            holder.brand.setVisibility(View.VISIBLE);
            holder.brand.setText("品牌：" + dataLists.get(position).getAppBrand().getName());
        } else {
            holder.brand.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(dataLists.get(position).getMakerModel())) {
            holder.model.setVisibility(View.VISIBLE);
            holder.model.setText("型号：" + dataLists.get(position).getMakerModel());
        } else {
            holder.model.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(dataLists.get(position).getSn())) {
            holder.sn.setVisibility(View.VISIBLE);
            holder.sn.setText("商品编号：" + dataLists.get(position).getSn());
        } else {
            holder.sn.setVisibility(View.GONE);
        }

        Product item = dataLists.get(position);
        if (item.getPromotionPrice() != null) {
            Double d = item.getPromotionPrice().doubleValue();
            // Locale.US guarantees a dot as the decimal separator for the split; for example 12.5
            // formats as "12.50", so price shows "12" and fixCurrency receives ".50".
            String ret[] = String.format(Locale.US, "%.2f", d).split("\\.");
            holder.price.setText(ret[0]);
            holder.price2.setText(AppSettingUtil.fixCurrency("."+ret[1]));
            holder.market_price.setText(AppSettingUtil.currency(item.getPrice()));
            // The strike-through flag is OR-ed into the existing paint flags so the other flags
            // are kept.
            holder.market_price.getPaint().setFlags(holder.market_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
        } else {
            Double d = item.getPrice().doubleValue();
            String ret[] = String.format(Locale.US, "%.2f", d).split("\\.");
            holder.price.setText(ret[0]);
            holder.price2.setText(AppSettingUtil.fixCurrency("."+ret[1]));
            // Empty text leaves nothing to strike, so a strike-through flag left on a recycled row
            // draws nothing.
            holder.market_price.setText("");
        }

        holder.cart.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                // obtainMessage reuses a pooled Message whose target is already this handler.
                Message msg = handler.obtainMessage();
                msg.what = ProductListActivity.HANDLER_ADD_CART_EVENT;
                Bundle bundle = new Bundle();
                // The position is captured when the row is bound, and the id is read from the list
                // when the icon is tapped.
                bundle.putLong("productId", dataLists.get(position).getId());
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });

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
                // The whole product travels to the detail screen as a Serializable extra,
                // alongside its id.
                intent.putExtra("productInfo", (Serializable) dataLists.get(position));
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
        // Does nothing until a listener is set; the row's tag is passed on cast to String.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (String) v.getTag());
        }
    }

    /**
     * Holds the row's child views so that binding does not repeat findViewById lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        ImageView icon;
        TextView name;
        TextView brand;
        TextView model;
        TextView sn;
        TextView price;
        TextView price2;
        TextView market_price;
        ImageView cart;

        LinearLayout ll_promo;

        TextView promo_text;

        TextView prod_tip_on_image;

        public MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.img_product);
            icon = view.findViewById(R.id.img_hot);
            name = view.findViewById(R.id.text_name);
            brand = view.findViewById(R.id.text_brand);
            model = view.findViewById(R.id.text_model);
            sn = view.findViewById(R.id.text_sn);
            price = view.findViewById(R.id.price_sale);
            price2 = view.findViewById(R.id.price_sale2);
            market_price = view.findViewById(R.id.market_price);
            cart = view.findViewById(R.id.img_cart);

            ll_promo = view.findViewById(R.id.ll_promo);
            promo_text = view.findViewById(R.id.promo_text);

            prod_tip_on_image = view.findViewById(R.id.prod_tip_on_image);
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }
    }

    /**
     * Null until setOnItemClickListener is called; onClick checks for null before using it.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

}
