/*
 * Shows a list of Product objects as grid cells. Each cell holds the product's first image, its
 * name and a price split into a whole part and a fraction part. RecyclerView calls
 * onCreateViewHolder to inflate a cell and cache its views in MyViewHolder, then calls
 * onBindViewHolder to fill that cell for a position. getItemCount reads the size of the list the
 * caller passed in. Tapping a bound cell starts ProductDetailActivity with that product's id and
 * the product itself as extras.
 */
package com.gs.toolmall.view.topic.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Product;
import com.gs.toolmall.model.ProductImage;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.view.product.ProductDetailActivity;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class TopicRecyclerViewAdapter extends RecyclerView.Adapter<TopicRecyclerViewAdapter.MyViewHolder> implements View.OnClickListener {

    /**
     * Used for Glide, through its application context, and to start the detail activity.
     */
    private Context context;
    /**
     * Holds the caller's own list rather than a copy, so the caller's changes show up in
     * getItemCount and in later binds.
     */
    private List<Product> dataLists;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public TopicRecyclerViewAdapter(Context context, List<Product> list) {
        this.context = context;
        dataLists = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_gridview_item, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return vh;
    }

    /**
     * Each product must have at least one entry in getAppProductImages, since get(0) is read. It
     * must also have a non-null price whenever its promotion price is null.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Loading through the application context ties the request to the app rather than the
        // hosting screen. The placeholder shows until the medium image arrives.
        Glide.with(context.getApplicationContext())
                .load(((ProductImage) dataLists.get(position).getAppProductImages().get(0)).getMedium_400())
                .placeholder(R.mipmap.default_image300).fitCenter()
                .into(holder.image);


        holder.name.setText(dataLists.get(position).getName());

        Product item = dataLists.get(position);

        // The promotion price takes precedence when present, and both branches format the price
        // the same way.
        if (item.getPromotionPrice() != null) {
            Double d = item.getPromotionPrice().doubleValue();
            // Locale.US keeps the separator a dot, so the split always yields two parts. For
            // example, 12.5 becomes "12.50", giving "12" for sale and ".50", passed through
            // fixCurrency, for sale2.
            String[] ret = String.format(Locale.US, "%.2f", d).split("\\.");
            holder.sale.setText(ret[0]);
            holder.sale2.setText(AppSettingUtil.fixCurrency("." + ret[1]));
        } else {
            Double d = item.getPrice().doubleValue();
            String[] ret = String.format(Locale.US, "%.2f", d).split("\\.");
            holder.sale.setText(ret[0]);
            holder.sale2.setText(AppSettingUtil.fixCurrency("." + ret[1]));
        }
        // This listener replaces the one set on the same itemView in onCreateViewHolder, so taps
        // on a bound cell are handled here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("productId", dataLists.get(position).getId());
                // The product is sent both as its id and as a whole object, so the cast requires
                // each Product to be Serializable at runtime.
                intent.putExtra("productInfo", (Serializable) dataLists.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataLists.size();
    }

    //外部调用时使用的方法
    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
        }
    }

    //提供这个方法供外部调用
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    /**
     * Holds the four views, looked up once per inflated cell, so binding does not search the
     * layout again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView name;
        TextView sale;
        TextView sale2;

        public MyViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.img_product);
            name = (TextView) view.findViewById(R.id.text_product);
            sale = (TextView) view.findViewById(R.id.price_sale);
            sale2 = (TextView) view.findViewById(R.id.price_sale2);
        }
    }
}
