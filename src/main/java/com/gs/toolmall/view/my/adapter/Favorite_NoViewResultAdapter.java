/*
 * Backs a BaseAdapter-driven widget with the products in the public list field and draws each one
 * as a fixed-width cell with name, price and image. getView inflates the cell layout and fills a
 * new holder on every call. The cell width comes from the measure returned by CommonUtils.
 */
package com.gs.toolmall.view.my.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Product;
import com.gs.toolmall.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class Favorite_NoViewResultAdapter extends BaseAdapter {
    /**
     * Callers fill this list directly, and getCount and getView read it, so changes must happen on
     * the UI thread and be followed by notifyDataSetChanged.
     */
    public List<Product> list = new ArrayList<>(20);
    public Handler parentHandler;
    private Context context;// 运行上下文
    private LayoutInflater inflater;// 界面布局装载器
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;

    public Favorite_NoViewResultAdapter(Context context) {
        this.context = context;
        // 创建视图容器并设置上下文
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // 获取当前数据对象
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // id为position
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        context.getResources();
        final ViewHolder holder = new ViewHolder();
        // A fresh cell is inflated on every call, so convertView is not reused.
        convertView = inflater.inflate(R.layout.favorite_list_no_result_cell,
                null);
        holder.name = (TextView) convertView.findViewById(R.id.name);
        holder.price = (TextView) convertView.findViewById(R.id.price);
        holder.product_image = (ImageView) convertView
                .findViewById(R.id.product_image);
        holder.ll_product = (LinearLayout) convertView.findViewById(R.id.ll_product);

        final Product appProduct = list.get(position);
        holder.name.setText(appProduct.getName());
        // The price is prefixed with the yuan sign and printed as the value's own string form.
        holder.price.setText("¥" + appProduct.getPrice());
        //显示图片
        Glide.with(context).load(appProduct.getImage()).into(holder.product_image);

        // The context must be an Activity, or this cast throws. The width is the CommonUtils value
        // divided by 3.5 and truncated, for example 1080 / 3.5 = 308.57 gives 308, so three and a
        // half cells span that measure.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Double.valueOf(CommonUtils.getWidthInPiexl((Activity) context) / 3.5).intValue(),LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.ll_product.setLayoutParams(layoutParams);

        return convertView;
    }

    class ViewHolder {
        private LinearLayout ll_product;
        private ImageView product_image;
        private TextView name;
        private TextView price;
    }

}
