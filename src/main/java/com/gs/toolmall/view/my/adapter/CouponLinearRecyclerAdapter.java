/*
 * Shows a list of coupon codes as RecyclerView rows, each with the coupon's name, validity range,
 * scope, platform and discount amount. Rows are inflated in onCreateViewHolder with this adapter
 * as their click listener. onBindViewHolder fills each row and tags it with its code string, and
 * onClick passes that tag to the listener registered through setOnItemClickListener.
 */
package com.gs.toolmall.view.my.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.model.CouponCode;
import com.gs.toolmall.util.DateUtil;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;

import java.util.List;

public class CouponLinearRecyclerAdapter extends RecyclerView.Adapter<CouponLinearRecyclerAdapter.MyViewHolder> implements View.OnClickListener {
    private Context context;	//上下文
    private List<CouponCode> dataLists;
    private Handler handler;

    /**
     * Holds the five text views of one coupon row so that binding does not search the layout
     * again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {	//因为recyclerView控制了viewholder的回收与绑定，所以应减少viewholder的创建
        TextView title;
        TextView time;
        TextView scope;
        TextView platform;
        TextView price;

        public MyViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.title);
            this.time = (TextView) view.findViewById(R.id.time);
            this.scope = (TextView) view.findViewById(R.id.scope);
            this.platform = (TextView) view.findViewById(R.id.platform);
            this.price = (TextView) view.findViewById(R.id.price);
        }
    }

    //构造函数
    public CouponLinearRecyclerAdapter(Context context, List<CouponCode> dataLists, Handler handler) {
        this.context = context;
        this.dataLists = dataLists;
        this.handler = handler;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching it, so the layout's own
        // parameters apply and the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_list_item, parent, false);
        MyViewHolder vh = new MyViewHolder(itemView);
        // The click listener is attached once per created row; which coupon a click reports comes
        // from the tag that is reset on every bind.
        itemView.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CouponCode temp = dataLists.get(position);

        holder.title.setText(temp.getCoupon().getName());
        // Both dates go through the same DateUtil formatter and are joined with a hyphen after the
        // 期限 label.
        String beginDate = DateUtil.mDateFormat11.format(temp.getCoupon().getBeginDate());
        String endDate = DateUtil.mDateFormat11.format(temp.getCoupon().getEndDate());
        holder.time.setText("期限 " + beginDate + "-" + endDate);
        holder.scope.setText("范围 " + temp.getCoupon().getUseScopeName());
        holder.platform.setText("平台 " + temp.getCoupon().getUsePlatformName());
        holder.price.setText("¥" + temp.getCoupon().getDecreasePrice());

        // Rebinding a recycled row overwrites this tag, so a click always reports the code of the
        // coupon the row now shows.
        holder.itemView.setTag(dataLists.get(position).getCode());
    }

    @Override
    public int getItemCount() {
        return dataLists.size();
    }

    //关于点击事件
    @Override
    public void onClick(View v) {
        // Clicks made before a listener is set are dropped. Concatenating with "" turns the tag
        // into a String, and a null tag becomes "null".
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, v.getTag() + "");
        }
    }

    //关于点击事件
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * Can be called at any time; the next click uses whichever listener is current.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
