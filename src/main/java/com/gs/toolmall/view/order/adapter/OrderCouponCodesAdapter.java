/*
 * Backs a list view of coupon codes, where each row shows a coupon's image, name, validity period
 * and status text, taken from the public list that callers fill. Rows are recycled through a
 * ViewHolder stored as the view's tag. A tap on a row's background forwards a message carrying
 * what 1 and the row's position to the caller-supplied msgHandler.
 */
package com.gs.toolmall.view.order.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.model.CouponCode;
import com.gs.toolmall.util.AppSettingUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderCouponCodesAdapter extends BaseAdapter
{
    /**
     * getCount and getView read this directly, so its size and order define the rows; each item
     * needs a non-null coupon because getView dereferences it.
     */
    public List<CouponCode> list = new ArrayList<CouponCode>();
    /**
     * Must be assigned before any row is tapped, or onClick throws NullPointerException; its
     * handleMessage is called directly, so it runs at once on the click's thread instead of
     * through the message queue.
     */
    public Handler msgHandler;

    private Context context;

    private LayoutInflater inflater;

    public OrderCouponCodesAdapter(Context context)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Never runs; only keeps a reference to ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids shift whenever list is reordered or changed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // Only fresh rows are inflated and searched for child views; a recycled convertView
        // already carries its holder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.order_couponcode_cell, null);
            holder.couponimage = (ImageView) convertView.findViewById(R.id.couponimage);
            holder.coupon_status = (TextView) convertView.findViewById(R.id.coupon_status);
            holder.coupon_name = (TextView) convertView.findViewById(R.id.coupon_name);
            holder.effective_date = (TextView) convertView.findViewById(R.id.effective_date);
            holder.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CouponCode couponcode = list.get(position);

        Glide.with(this.context).load(couponcode.getCoupon().getImage()).into(holder.couponimage);
        holder.coupon_name.setText(couponcode.getCoupon().getName());
        // Shows a range such as begin - end, with each end formatted by AppSettingUtil.formatDate.
        holder.effective_date.setText(AppSettingUtil.formatDate(couponcode.getCoupon().getBeginDate())
            + " - "
            + AppSettingUtil.formatDate(couponcode.getCoupon().getEndDate()));
        holder.coupon_status.setText(couponcode.getStatusDesc());
        // A new listener is set on every bind, replacing the one from the row's previous position
        // so taps report the current position.
        holder.ll_bg.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v)
            {
                Message msg = new Message();
                msg.what = 1;
                // arg1 carries the tapped index into list, and what 1 marks a row tap.
                msg.arg1 = position;
                msgHandler.handleMessage(msg);
            }
        });
        return convertView;
    }

    /**
     * Caches the cell's child views so recycled rows skip findViewById.
     */
    class ViewHolder
    {
        private ImageView couponimage;
        private TextView coupon_status;
        private TextView coupon_name;
        private TextView effective_date;
        private LinearLayout ll_bg;

        ViewHolder()
        {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }
    }
}
