/*
 * Shows the products the user has browsed as RecyclerView rows with name, brand, model, split
 * price and image, plus a cart button. Each bind attaches two listeners that both use the position
 * captured at bind time. The cart button posts HANDLER_ADD_CART with the product id to the
 * supplied handler. Tapping the row starts ProductDetailActivity for that product.
 */
package com.gs.toolmall.view.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Product;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.view.my.activity.MyFootprintsActivity;
import com.gs.toolmall.view.product.ProductDetailActivity;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringEscapeUtils;

public class FootprintLinearRecyclerAdapter extends RecyclerView.Adapter<FootprintLinearRecyclerAdapter.MyViewHolder> implements View.OnClickListener {
    private Context context;	//上下文
    private List<Product> dataLists;
    private Handler handler;

    /**
     * Holds the row's views: price and price2 take the integer and fractional parts of the shown
     * price, and price_del takes the struck-through regular price.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {	//因为recyclerView控制了viewholder的回收与绑定，所以应减少viewholder的创建
        ImageView image;
        TextView name;
        TextView brand;
        TextView spec;
        TextView price;
        TextView price2;
        TextView price_del;
        ImageView cart;

        public MyViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.image);
            this.name = (TextView) view.findViewById(R.id.name);
            this.brand = (TextView) view.findViewById(R.id.brand);
            this.spec = (TextView) view.findViewById(R.id.spec);
            this.price = (TextView) view.findViewById(R.id.price);
            this.price2 = (TextView) view.findViewById(R.id.price2);
            this.price_del = (TextView) view.findViewById(R.id.price_del);
            this.cart = (ImageView) view.findViewById(R.id.cart);
        }
    }

    //构造函数
    public FootprintLinearRecyclerAdapter(Context context, List<Product> dataLists, Handler handler) {
        this.context = context;
        this.dataLists = dataLists;
        this.handler = handler;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.footprint_list_item, parent, false);
        MyViewHolder vh = new MyViewHolder(itemView);
        // The listener set in onBindViewHolder replaces this one once the row is first bound.
        itemView.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Product temp = dataLists.get(position);
        // Names are HTML-unescaped, so entities such as &amp; show as their characters.
        holder.name.setText(StringEscapeUtils.unescapeHtml4(temp.getName()));

        // 品牌
        if (temp.getAppBrand() == null || TextUtils.isEmpty(temp.getAppBrand().getName())) {
            holder.brand.setVisibility(View.GONE);
        } else {
            holder.brand.setVisibility(View.VISIBLE);
            holder.brand.setText("品牌：" + temp.getAppBrand().getName());
        }
        // 型号
        if (TextUtils.isEmpty(temp.getMakerModel())) {
            holder.spec.setVisibility(View.GONE);
        } else {
            holder.spec.setVisibility(View.VISIBLE);
            holder.spec.setText("型号：" + temp.getMakerModel());
        }

        if (temp.getPromotionPrice() != null) {
            Double d = temp.getPromotionPrice().doubleValue();


            // Locale.US keeps '.' as the decimal separator so the split yields two parts. For
            // example, 8.5 formats to "8.50", price gets "8" and fixCurrency receives ".50".
            String strDouble = String.format(Locale.US, "%.2f", d);
            String[] ret = strDouble.split("\\.");
            holder.price.setText(ret[0]);
            holder.price2.setText(AppSettingUtil.fixCurrency("." + ret[1]));

            holder.price_del.setText(AppSettingUtil.currency(dataLists.get(position).getPrice()));
            // OR-ing the strike flag into the existing paint flags keeps the other flags intact.
            holder.price_del.getPaint().setFlags(holder.price_del.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {


            Double d = temp.getPrice().doubleValue();


            String strDouble = String.format(Locale.US, "%.2f", d);


            String[] ret = strDouble.split("\\.");
            holder.price.setText(ret[0]);
            holder.price2.setText(AppSettingUtil.fixCurrency("." + ret[1]));
            // Without a promotion, the struck-through field is cleared because the regular price
            // is already the main figure.
            holder.price_del.setText("");
        }
        // Loading through the application context keeps this Glide request apart from any activity
        // lifecycle.
        Glide.with(context.getApplicationContext()).load(temp.getImage()).into(holder.image);
        holder.cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // obtainMessage takes a Message from the pool that is already aimed at this
                // handler. The receiver finds the id under the bundle key "productId".
                Message msg = handler.obtainMessage();
                msg.what = MyFootprintsActivity.HANDLER_ADD_CART;
                Bundle bundle = new Bundle();
                bundle.putLong("productId", dataLists.get(position).getId());
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
        // Attaching this listener replaces the adapter itself as the row's listener, so taps on a
        // bound row open the detail screen and do not reach onClick.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        ProductDetailActivity.class);
                intent.putExtra("productId", dataLists.get(position).getId());
                // Product must be Serializable for this cast. The detail screen receives both the
                // id and the whole product object.
                intent.putExtra("productInfo", (Serializable) dataLists
                        .get(position));
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return dataLists.size();
    }

    //关于点击事件
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
        }
    }

    //关于点击事件
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        // The stored listener is read only in onClick.
        this.mOnItemClickListener = listener;
    }

}
