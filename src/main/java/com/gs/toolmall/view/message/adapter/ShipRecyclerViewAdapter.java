/*
 * Shows shipping messages in a RecyclerView, one row per MsgCenterShip, with no header. Each row
 * shows the relative message time, order status, shipping company, HTML-unescaped content, a
 * labelled order number and an image. When a row is bound, its position is stored as a string tag,
 * and onClick gives that tag to the listener set through setOnItemClickListener.
 */
package com.gs.toolmall.view.message.adapter;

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
import com.gs.toolmall.model.MsgCenterShip;
import com.gs.toolmall.util.CommonUtils;
import com.gs.toolmall.util.DateUtil;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;

import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * 物流的recycleview适配器
 */
public class ShipRecyclerViewAdapter extends RecyclerView.Adapter<ShipRecyclerViewAdapter.MyViewHolder>
        implements View.OnClickListener {

    private Context context;
    private List<MsgCenterShip> dataLists;
    private Handler handler;

    //item点击事件
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public ShipRecyclerViewAdapter(Context mContext, List<MsgCenterShip> mDataLists, Handler mHandler) {
        context = mContext;
        dataLists = mDataLists;
        handler = mHandler;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    //数据与ui绑定
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Every field read here comes from the same list entry at the given position, which equals
        // the list index because there is no header.
        String dateString = DateUtil.getTimeAgo2(dataLists.get(position).getMsgTime(), context);
        holder.time.setText(dateString);
        holder.status.setText(dataLists.get(position).getOrderStatus());
        holder.express.setText(dataLists.get(position).getShippingCom());
        // Content may carry HTML entities, and unescapeHtml4 turns, for example, "&amp;" into "&"
        // before display.
        holder.name.setText(StringEscapeUtils.unescapeHtml4(dataLists.get(position).getContent()));
        // Puts a fixed label in front of the order number; the label is part of the displayed
        // text, not of the stored value.
        holder.serial.setText("订单编号："+dataLists.get(position).getOrderSn());

        // The image is loaded on every bind with no empty-path check, unlike the notice adapter,
        // which hides its image block instead.
        String image_url = CommonUtils.getFixedUrl(dataLists.get(position).getImagePath());
        Glide.with(context)
                .load(image_url).fitCenter().into(holder.image);

        // The row tag is the list index as a string, which onClick passes on unchanged.
        holder.itemView.setTag(position + "");
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView status;
        TextView express;
        ImageView image;
        TextView name;
        TextView serial;

        //绑定ui
        public MyViewHolder(View view) {
            super(view);
            time = (TextView) view.findViewById(R.id.time);
            status = (TextView) view.findViewById(R.id.status);
            express = (TextView) view.findViewById(R.id.express);
            image = (ImageView) view.findViewById(R.id.image);
            name = (TextView) view.findViewById(R.id.name);
            serial = (TextView) view.findViewById(R.id.serial);
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }
    }


    @Override
    public ShipRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        // 使用自定义的的布局
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.msgcenter_ship_item, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        // This adapter is the shared click listener for all rows and tells them apart by their
        // tags.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so changes to it appear only after the adapter is
        // notified.
        return dataLists.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Taps are dropped while no listener has been registered.
            mOnItemClickListener.onItemClick(v, (String) v.getTag());
        }
    }

    //设置点击接口
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
