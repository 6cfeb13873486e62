/*
 * RecyclerView adapter listing payment plugins, each row showing the plugin logo loaded through
 * Glide and the plugin name. onBindViewHolder stores the plugin id as the row view's tag, and the
 * adapter, acting as click listener for every row, reads that tag back and hands it to the
 * listener given to setOnItemClickListener.
 */
package com.gs.toolmall.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.model.PaymentPlugin;
import com.gs.toolmall.util.CommonUtils;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * 线上支付方式列表，每行显示支付插件的图标和名称；点击时把插件 id 交给监听者
 */
public class OnlinePayRecyclerViewAdapter extends RecyclerView.Adapter<OnlinePayRecyclerViewAdapter.MyViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Kept by reference, not copied; changes to the list appear only after the caller notifies the
     * adapter.
     */
    private List<PaymentPlugin> dataLists;
    private Handler handler;

    /**
     * Until a listener is set, row clicks are ignored.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public OnlinePayRecyclerViewAdapter(Context context, List<PaymentPlugin> list, Handler handler) {
        this.context = context;
        this.dataLists = list;
        this.handler = handler;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_pay_item, parent, false);
        MyViewHolder vh = new MyViewHolder(itemView);
        // One listener, this adapter, serves every row, so the clicked row is identified only by
        // its view's tag.
        itemView.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A recycled row still carries the icon, title and tag of the last plugin bound to it, so
        // all three are set on every bind.
        PaymentPlugin plugin = dataLists.get(position);
        // The logo URL goes through CommonUtils.getFixedUrl before Glide loads it, scaled with
        // fitCenter.
        Glide.with(context).load(CommonUtils.getFixedUrl(plugin.getLogo())).fitCenter().into(holder.icon);
        holder.title.setText(plugin.getName());
        //tag 中保存的是支付插件 id
        holder.itemView.setTag(plugin.getPluginId());
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows instead of throwing.
        return dataLists == null ? 0 : dataLists.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag was written in onBindViewHolder, so the id matches the plugin last bound to
            // this row; the cast needs that id to be a String.
            mOnItemClickListener.onItemClick(v, (String) v.getTag());
        }
    }

    /**
     * Looks up the icon and title views once per row view, so binding does not repeat
     * findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        public MyViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.pay_icon);
            title = (TextView) view.findViewById(R.id.pay_title);
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns click handling off again.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
