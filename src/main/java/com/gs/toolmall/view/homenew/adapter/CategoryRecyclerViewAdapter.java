/*
 * Builds the home screen's category list. Each row shows a HomeCategory title bar tinted with the
 * category colour, above a nested grid of that category's products. Every onBindViewHolder call
 * creates a new FullyGridLayoutManager and CategoryViewAdapter, so a recycled row gets a freshly
 * built inner grid. Tapping the title bar opens ProductListActivity with the category id as an
 * extra.
 */
package com.gs.toolmall.view.homenew.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.OrientationHelper;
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
import com.gs.toolmall.R;
import com.gs.toolmall.model.HomeCategory;
import com.gs.toolmall.util.ColorUtil;
import com.gs.toolmall.view.product.ProductListActivity;
import com.gs.toolmall.widgets.common.FullyGridLayoutManager;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;

import java.util.List;

public class CategoryRecyclerViewAdapter extends
        RecyclerView.Adapter<CategoryRecyclerViewAdapter.MyViewHolder>
        implements View.OnClickListener {
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    private Context context;
    private List<HomeCategory> dataLists;
    private int mScreeWidth;

    public CategoryRecyclerViewAdapter(Context context, List<HomeCategory> dataLists) {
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
                R.layout.home_cata_list_view, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        // The whole row's click goes to this adapter, but the title bar gets its own listener in
        // onBindViewHolder, and that listener does the navigation.
        view.setOnClickListener(this);  //注册点击事件
        return viewHolder;
    }

    @Override

    public void onBindViewHolder(MyViewHolder holder, int position) {
        HomeCategory cate = dataLists.get(position);
        // Declared final so the anonymous title listener captures the id of the category bound at
        // this moment, not the one a recycled holder shows later.
        final Long cataId = cate.getId();
        String colorString = cate.getShowColor();
        String col = cate.getLineNum();  // 列数
        String name = cate.getName();
        // This is the fallback tint: with no showColor, the strip, the name and the more icon all
        // use rgb(0, 0, 0).
        int[] color = {0, 0, 0};

        holder.cate_title.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View view) {

                Intent detailIntent = new Intent(context,
                        ProductListActivity.class);
                detailIntent.putExtra("productListCategoryId", cataId);
                context.startActivity(detailIntent);
            }
        });
        if (!TextUtils.isEmpty(colorString)){
            // hex2Rgb's result is read at indices 0 to 2 below, so it must hold at least three
            // channel values.
            color = ColorUtil.hex2Rgb(colorString);
        }
        // A missing column count falls back to three columns. A non-numeric value reaches
        // Integer.valueOf below and throws NumberFormatException.
        if (TextUtils.isEmpty(col)) {
            col = "3";
        }
        if (TextUtils.isEmpty(name)) {
            name = "分类";
        }
        // The same colour is applied to the side strip, the name text and the more icon
        // background, so the three always match.
        holder.cate_color.setBackgroundColor(Color.rgb(color[0], color[1], color[2]));
        holder.cate_name.setText(name);
        holder.cate_name.setTextColor(Color.rgb(color[0], color[1], color[2]));
        holder.image_more.setBackgroundColor(Color.rgb(color[0], color[1], color[2]));

        // For example, lineNum "4" gives a four-column grid of products under this category.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(context, Integer.valueOf(col));
        manager.setOrientation(OrientationHelper.VERTICAL);
        manager.setSmoothScrollbarEnabled(true);

        // getAppProducts is handed over as is. The inner adapter calls size() on it in
        // getItemCount, so the list must not be null.
        CategoryViewAdapter adapter = new CategoryViewAdapter(context, cate.getAppProducts());

        holder.grid_product.setLayoutManager(manager);
        holder.grid_product.setAdapter(adapter);

    }

    @Override
    // 需要加载的总个数
    public int getItemCount() {
        // dataLists must be non-null, and each entry yields one row.
        return dataLists.size();
    }

    @Override
    public void onClick(View v) {


    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Looks up the row's views once at inflation so that binding only sets values on them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout cate_title;
        View cate_color;
        TextView cate_name;
        ImageView image_more;
        RecyclerView grid_product;

        public MyViewHolder(View view) {
            super(view);
            cate_title = (LinearLayout) view.findViewById(R.id.cate_title);
            cate_color = (View) view.findViewById(R.id.cate_color);
            cate_name = (TextView) view.findViewById(R.id.cate_name);
            image_more = (ImageView) view.findViewById(R.id.image_more);
            grid_product = (RecyclerView) view.findViewById(R.id.grid_product);
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }


    }


}
