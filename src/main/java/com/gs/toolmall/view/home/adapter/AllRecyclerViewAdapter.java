/*
 * RecyclerView adapter for a grid of HomeCell items that shows each item's image and title. Each
 * bound item view carries its item, serialized to JSON with GsonUtil, as its tag. The adapter
 * itself is the click listener for every item view, so onClick forwards that JSON to the
 * registered listener. A subclass can swap the row layout through itemLayout.
 */
package com.gs.toolmall.view.home.adapter;

import android.content.Context;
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
import com.gs.toolmall.model.HomeCell;
import com.gs.toolmall.util.CommonUtils;
import com.gs.toolmall.util.GsonUtil;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * 旧版首页“全部分类”宫格，每格显示分类图片与标题；点击时把该项的 JSON 交给监听者
 */
public class AllRecyclerViewAdapter extends RecyclerView.Adapter<AllRecyclerViewAdapter.MyViewHolder> implements View.OnClickListener {


    private Context context;
    private List<HomeCell> dataLists;

    /**
     * 声明定义的回调接口引用
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * 每项的布局
     */
    protected int itemLayout = R.layout.home_all_grid_item;

    public AllRecyclerViewAdapter(Context context, List<HomeCell> list) {
        this.context = context;
        this.dataLists = list;

        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // itemLayout is read here, so a subclass must set it in its constructor, before the first
        // holder is created. attachToRoot is false because RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        MyViewHolder vh = new MyViewHolder(itemView);
        // The adapter is the click listener for every item view. The clicked item is identified
        // from the view's tag, not from its position.
        itemView.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        if(!TextUtils.isEmpty(dataLists.get(position).getImage())){
            Glide.with(context).load(CommonUtils.getFixedUrl(dataLists.get(position).getImage())).into(holder.image);
        }
        holder.title.setText(dataLists.get(position).getConesc());
        // The tag is rewritten on every bind, so a recycled view always reports the item it
        // currently shows.
        holder.itemView.setTag(GsonUtil.toJson(dataLists.get(position)));
    }

    @Override
    public int getItemCount() {
        return dataLists.size();
    }

    @Override
    public void onClick(View v) {

        // Clicks made before setOnItemClickListener, or after it is set to null, are ignored.
        if (mOnItemClickListener != null) {
            //tag 中保存的是该项数据的 JSON 字符串
            mOnItemClickListener.onItemClick(v, (String) v.getTag());
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;

        /**
         * Both views are looked up once per holder, so whatever layout is in use must contain
         * itemImage and itemTitle.
         */
        public MyViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.itemImage);
            title = (TextView) view.findViewById(R.id.itemTitle);

            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }
    }

    /**
     * 设置回调接口
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        // Only one listener is kept; a new call replaces the old one.
        this.mOnItemClickListener = listener;
    }
}
