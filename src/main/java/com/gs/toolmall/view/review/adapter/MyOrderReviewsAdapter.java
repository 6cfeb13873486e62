/*
 * Binds a list of the user's own reviews to a list widget, one inflated cell per Review showing
 * the product image, unescaped product name, review text, formatted date and product specs.
 * Callers fill the public list directly, and getCount and getView read it on each call. Recycled
 * cells reuse their looked-up child views through a ViewHolder stored as the view tag.
 */
package com.gs.toolmall.view.review.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Review;
import com.gs.toolmall.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class MyOrderReviewsAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private Context context;
    /**
     * Public and filled by callers; the adapter keeps no copy, so each getCount and getView call
     * reads its current contents.
     */
    public List<Review> list = new ArrayList<Review>();

    public MyOrderReviewsAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the slot, not the review, when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a cell is inflated and its
        // child views are cached in a ViewHolder tag; later reuse then skips the findViewById
        // lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.my_order_reviews_cell, null);
            holder.img_product = (ImageView) convertView.findViewById(R.id.img_product);
            holder.tv_prodname = (TextView) convertView.findViewById(R.id.tv_prodname);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_reviewdate = (TextView) convertView.findViewById(R.id.tv_reviewdate);
            holder.tv_prodspec = (TextView)convertView.findViewById(R.id.tv_prodspecs);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Review r = list.get(position);
        // Glide binds the load to the ImageView, so on a recycled cell the new request replaces
        // the previous row's image load.
        Glide.with(context)
                .load(CommonUtils.getFixedUrl(r.getProductImage()))
                .into(holder.img_product);
        // Product names arrive HTML-escaped, so for example "&amp;" is shown as "&".
        String prod_name = StringEscapeUtils.unescapeHtml4(r.getProductName());
        holder.tv_prodname.setText(prod_name);
        holder.tv_content.setText(r.getContent());
        holder.tv_reviewdate.setText(CommonUtils.formatDate(r.getCreateDate()));
        holder.tv_prodspec.setText(r.getProductSpecs());
        return convertView;
    }

    class ViewHolder {
        private ImageView img_product;
        private TextView tv_prodname,tv_content,tv_reviewdate,tv_prodspec;

        ViewHolder() {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }
    }
}
