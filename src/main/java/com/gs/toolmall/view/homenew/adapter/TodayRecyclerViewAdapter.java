/*
 * Shows a list of Product items as rows in a RecyclerView on the home page's "today" section.
 * onCreateViewHolder inflates one row, and MyViewHolder caches that row's child views.
 * onBindViewHolder fills in the image, the name and a price split into integer and fraction parts.
 * It also picks a promotion badge and a secondary price line from the product's marking text, then
 * attaches a click handler that opens ProductDetailActivity. The adapter stores the caller's list
 * by reference and reads it on every bind and count, so the caller owns it and changes must be
 * followed by a notify call. An optional item-click listener is reached through the adapter's own
 * onClick, which reads the clicked view's tag as a String.
 */
package com.gs.toolmall.view.homenew.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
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
import com.gs.toolmall.util.CommonUtils;
import com.gs.toolmall.util.TraceUtil;
import com.gs.toolmall.view.product.ProductDetailActivity;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * 首页今日Adapter
 */
public class TodayRecyclerViewAdapter extends RecyclerView.Adapter<TodayRecyclerViewAdapter.MyViewHolder> implements View.OnClickListener {


    /**
     * Used for Glide image requests and as the context that starts the detail screen.
     */
    private Context context;


    private List<Product> dataLists;
    /**
     * Stays null until setOnItemClickListener is called; while null, onClick does nothing.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;


    public TodayRecyclerViewAdapter(Context context, List<Product> dataLists) {
        this.context = context;
        this.dataLists = dataLists;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_today_list_item, viewGroup, false);
        MyViewHolder vh = new MyViewHolder(itemView);
        //将创建的View注册点击事件
        itemView.setOnClickListener(this);
        return vh;
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // A null image list takes the else branch. An empty list leaves url as "", which is still
        // passed to Glide together with the placeholder.
        if (null != dataLists.get(position).getAppProductImages()) {
            String url = "";
            if (dataLists.get(position).getAppProductImages().size() > 0) {
                url = CommonUtils.getFixedUrl(dataLists.get(position).getAppProductImages().get(0).getMedium_400());
            }

            Glide.with(context)
                    .load(url)
                    .dontAnimate()
                    .fitCenter()
                    .placeholder(R.mipmap.default_image100)
                    .into(holder.image);
        } else {
            // Clearing cancels any pending load on this recycled ImageView, so an image requested
            // for an earlier product cannot replace the default afterwards.
            Glide.clear(holder.image);
            holder.image.setImageResource(R.mipmap.default_image100);
        }
        holder.name.setText(StringEscapeUtils.unescapeHtml4(dataLists.get(position).getName()));
        // The promotion price, when present, is shown instead of the regular price.
        if (null != dataLists.get(position).getPromotionPrice()) {
            Double d = dataLists.get(position).getPromotionPrice().doubleValue();

            // Locale.US forces '.' as the decimal separator, so the split always yields two parts.
            // For example, 12.5 becomes "12.50", which gives price "12" and price2 from
            // fixCurrency(".50").
            String tmp = String.format(Locale.US, "%.2f", d);
            String[] ret = tmp.split("\\.");
            holder.price.setText(ret[0]);
            holder.price2.setText(AppSettingUtil.fixCurrency("." + ret[1]));

        } else {
            Double d = dataLists.get(position).getPrice().doubleValue();

            String tmp = String.format(Locale.US, "%.2f", d);
            String[] ret = tmp.split("\\.");
            holder.price.setText(ret[0]);
            holder.price2.setText(AppSettingUtil.fixCurrency("." + ret[1]));

        }

        // Holders are recycled, so the text and strike-through left over from a previous discount
        // or flash-sale row are reset before the marking is checked.
        holder.price_del2.setText("");
        holder.price_del2.getPaint().setFlags(holder.price_del2.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        // Markings are tested in a fixed order (折, 秒, 券, 免). A marking that contains several of
        // these keys is handled by the first one that matches.
        if (!TextUtils.isEmpty(dataLists.get(position).getAppMarking())) {
            if (dataLists.get(position).getAppMarking().indexOf("折") >= 0) {
                //折
                holder.promo_text.setVisibility(View.VISIBLE);
                holder.promo_text.setText("折扣");
                holder.promo_text.setBackgroundColor(Color.rgb(Config.PROMO_BG[0], Config.PROMO_BG[1], Config.PROMO_BG[2]));
                holder.price_del2.setTextColor(Color.rgb(Config.PRICE_DEL_COLOR[0], Config.PRICE_DEL_COLOR[1], Config.PRICE_DEL_COLOR[2]));
                // The regular price is struck through next to the promotion price shown above.
                holder.price_del2.setText(AppSettingUtil.currency(dataLists.get(position).getPrice()));
                holder.price_del2.getPaint().setFlags(holder.price_del2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else if (dataLists.get(position).getAppMarking().indexOf("秒") >= 0) {
                //秒
                holder.promo_text.setVisibility(View.VISIBLE);
                holder.promo_text.setText("秒杀");
                holder.promo_text.setBackgroundColor(Color.rgb(Config.PROMO_BG[0], Config.PROMO_BG[1], Config.PROMO_BG[2]));
                holder.price_del2.setTextColor(Color.rgb(Config.PRICE_DEL_COLOR[0], Config.PRICE_DEL_COLOR[1], Config.PRICE_DEL_COLOR[2]));
                holder.price_del2.setText(AppSettingUtil.currency(dataLists.get(position).getPrice()));
                holder.price_del2.getPaint().setFlags(holder.price_del2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else if (dataLists.get(position).getAppMarking().indexOf("券") >= 0) {
                //领券
                holder.promo_text.setVisibility(View.VISIBLE);
                holder.promo_text.setText("领券");
                holder.promo_text.setBackgroundColor(Color.rgb(Config.COUPON_BG[0], Config.COUPON_BG[1], Config.COUPON_BG[2]));

                // The text is built from the first valid coupon only. For example, minimum 100.0
                // and decrease 20.0 give "满100" + fixCurrencyEx(".00") + "减20" +
                // fixCurrencyEx(".00").
                if (dataLists.get(position).getValidCoupons().size() > 0) {
                    if (null != dataLists.get(position).getValidCoupons().get(0)) {
                        holder.price_del2.setTextColor(Color.rgb(Config.COUPON_WORD_COLOR[0], Config.COUPON_WORD_COLOR[1], Config.COUPON_WORD_COLOR[2]));

                        Double d = dataLists.get(position).getValidCoupons().get(0).getMinimumPrice().doubleValue();
                        String tmp = String.format(Locale.US, "%.2f", d);
                        String[] ret = tmp.split("\\.");
                        String sum = ret[0] + AppSettingUtil.fixCurrencyEx("." + ret[1]);

                        Double d2 = dataLists.get(position).getValidCoupons().get(0).getDecreasePrice().doubleValue();
                        String tmp2 = String.format(Locale.US, "%.2f", d2);
                        String[] ret2 = tmp2.split("\\.");
                        String dec = ret2[0] + AppSettingUtil.fixCurrencyEx("." + ret2[1]);


                        holder.price_del2.setText("满" + sum + "减" + dec);
                    }
                }
            } else if (dataLists.get(position).getAppMarking().indexOf("免") >= 0) {
                //免
                holder.promo_text.setVisibility(View.VISIBLE);
                // Here the badge shows the whole marking text rather than a fixed label, and
                // price_del2 stays empty from the reset above.
                holder.promo_text.setText(dataLists.get(position).getAppMarking());
                holder.promo_text.setBackgroundColor(Color.rgb(Config.FREE_BG[0], Config.FREE_BG[1], Config.FREE_BG[2]));

            } else {
                //无促销标记
                holder.price_del2.setText("");
                holder.promo_text.setVisibility(View.GONE);
            }
        } else {
            //无促销标记
            holder.price_del2.setText("");
            holder.promo_text.setVisibility(View.GONE);
        }
        // This replaces, for the row, the listener registered in onCreateViewHolder. It uses the
        // position captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("productId", dataLists.get(position).getId());
                // The cast to Serializable throws ClassCastException if Product does not implement
                // it.
                intent.putExtra("productInfo", (Serializable) dataLists.get(position));
                context.startActivity(intent);
                // Records the click with the bound position as the event label.
                TraceUtil.logEvent(context, "首页今日", "" + position);
            }
        });
    }

    @Override
    public int getItemCount() {


        return dataLists.size();
    }

    /**
     * Child views are looked up once per inflated row, so each bind avoids repeated findViewById
     * calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name, price, price_del, price_del2, price2, promo_text;
        ImageView image, icon;

        public MyViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            name = (TextView) view.findViewById(R.id.name);
            price = (TextView) view.findViewById(R.id.price);
            price2 = (TextView) view.findViewById(R.id.price2);
            price_del = (TextView) view.findViewById(R.id.price_del);
            icon = (ImageView) view.findViewById(R.id.icon);
            promo_text = (TextView) view.findViewById(R.id.promo_text);
            price_del2 = (TextView) view.findViewById(R.id.price_del2);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    @Override
    public void onClick(View v) {
        // Throws ClassCastException if the clicked view's tag is set to something other than a
        // String.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (String) v.getTag());
        }
    }
}
