/*
 * Shows ProductRecommend entries as recommendation cards, each with an image, an HTML-unescaped
 * name, a price split into whole and decimal parts, a struck-out original price and a state
 * overlay. MyViewHolder caches the card's views when onCreateViewHolder inflates it.
 * onBindViewHolder fills those views and stores the product id as the card's tag. Each card uses
 * the adapter itself as its click listener, and onClick passes the tagged id as a string to the
 * listener registered through setOnItemClickListener.
 */
package com.gs.toolmall.view.product.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.gs.toolmall.model.ProductRecommend;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.CommonUtils;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;

import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringEscapeUtils;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.MyViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * The caller's list reference is stored and read directly on every bind and count.
     */
    private List<ProductRecommend> dataLists;

    public RecommendAdapter(Context context, List<ProductRecommend> data){
        this.context = context;
        this.dataLists = data;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_recommend_list_item, parent, false);
        MyViewHolder vh = new MyViewHolder(itemView);

        //将创建的View注册点击事件
        itemView.setOnClickListener(this);

        return vh;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A load is only requested when the URL is non-empty, and the URL is passed through
        // getFixedUrl first.
        if (!TextUtils.isEmpty(dataLists.get(position).getImageUrl())) {
            String url = CommonUtils.getFixedUrl(dataLists.get(position).getImageUrl());
            // dontAnimate turns off Glide's transition, so the image appears without a fade.
            Glide.with(context).load(url).dontAnimate().fitCenter().placeholder(R.mipmap.default_image100).into(holder.image);
        }
        // The name may contain HTML entities; for example, "&amp;" is shown as "&".
        holder.name.setText(StringEscapeUtils.unescapeHtml4(dataLists.get(position).getName()));

        if(dataLists.get(position).getPromotionPrice() != null) {
            Double d = dataLists.get(position).getPromotionPrice().doubleValue();
            // For example 99.999 rounds to "100.00", so price shows "100" and fixCurrency receives
            // ".00".
            String ret[] = String.format(Locale.US, "%.2f", d).split("\\.");
            holder.price.setText(ret[0]);
            holder.price2.setText(AppSettingUtil.fixCurrency("."+ret[1]));
            // The strike colour is set again on each promotional bind, together with the original
            // price.
            holder.price_del.setTextColor(Color.rgb(Config.PRICE_DEL_COLOR[0], Config.PRICE_DEL_COLOR[1], Config.PRICE_DEL_COLOR[2]));
            holder.price_del.setText(AppSettingUtil.currency(dataLists.get(position).getPrice()));
            holder.price_del.getPaint().setFlags(holder.price_del.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
        } else {
            Double d = dataLists.get(position).getPrice().doubleValue();
            String ret[] = String.format(Locale.US, "%.2f", d).split("\\.");
            holder.price.setText(ret[0]);
            holder.price2.setText(AppSettingUtil.fixCurrency("."+ret[1]));
            // Only the text is cleared; the strike-through flag from an earlier bind stays but has
            // nothing to draw.
            holder.price_del.setText("");
        }

        // Any nonzero state, not only one particular value, shows the overlay tip.
        if(dataLists.get(position).getState() != 0) {
            holder.prod_tip_on_image.setVisibility(View.VISIBLE);
        } else {
            holder.prod_tip_on_image.setVisibility(View.GONE);
        }

        // onClick reads this tag back to tell the listener which product was tapped.
        holder.itemView.setTag(dataLists.get(position).getProductId());
    }

    @Override
    public int getItemCount() {
        return dataLists.size();
    }

    @Override
    public void onClick(View v) {
        // Nothing happens without a listener; concatenating with "" turns the tag into a string,
        // so an id of 1024 is passed as "1024" and a null tag as "null".
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, v.getTag() + "");
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView name;
        TextView price;
        TextView price2;
        TextView price_del;

        TextView prod_tip_on_image;

        public MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            name = view.findViewById(R.id.name);
            price = view.findViewById(R.id.price);
            price2 = view.findViewById(R.id.price2);
            price_del = view.findViewById(R.id.price_del);

            prod_tip_on_image = view.findViewById(R.id.prod_tip_on_image);
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }
    }

    /**
     * Null until setOnItemClickListener is called, which onClick checks before forwarding.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

}
