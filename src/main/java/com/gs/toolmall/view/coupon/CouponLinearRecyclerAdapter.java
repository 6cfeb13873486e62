/*
 * Fills a RecyclerView with one card per CouponCode, showing the name, usage period, scope, the
 * discount split into whole and fractional parts, and the minimum spend. One adapter-wide status
 * picks the same background and color set for every row. The adapter is itself the click listener
 * for every row. It passes a click on, with the row's coupon id read back from the view's tag,
 * only when status is 0 and a listener has been set.
 */
package com.gs.toolmall.view.coupon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;
import com.gs.toolmall.model.CouponCode;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;

import java.util.List;
import java.util.Locale;

public class CouponLinearRecyclerAdapter extends RecyclerView.Adapter<CouponLinearRecyclerAdapter.MyViewHolder> implements View.OnClickListener {
    /**
     * Held by reference and read on every bind and count, so it must not be null.
     */
    private List<CouponCode> dataLists;
    private Context context;
    /**
     * One status for the whole list: 0 gives the unused style and clickable rows, while 1 and 2
     * give the used style. It is fixed at construction because no setter exists.
     */
    private int status;

    public CouponLinearRecyclerAdapter(Context context, List<CouponCode> list, int status) {
        this.context = context;
        this.dataLists = list;
        this.status = status;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }


    /**
     * Looks up the card's views once per inflated row, so binding can reuse them without repeated
     * lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView coupon_name;
        private TextView effective_date;
        private TextView useScopeName;
        private TextView coupon_amount_tip;
        private TextView tvAmount1;
        private TextView tvAmount11;
        private TextView tvAmount2;
        private LinearLayout ll_coupon_bg;
        private View view_sep_line;

        public MyViewHolder(View view) {
            super(view);

            coupon_name = (TextView) view.findViewById(R.id.coupon_name);
            effective_date = (TextView) view.findViewById(R.id.effective_date);
            useScopeName = (TextView) view.findViewById(R.id.useScopeName);
            coupon_amount_tip = (TextView) view.findViewById(R.id.coupon_amount_tip);
            tvAmount1 = (TextView) view.findViewById(R.id.tvAmount1);
            tvAmount11 = (TextView) view.findViewById(R.id.tvAmount11);
            tvAmount2 = (TextView) view.findViewById(R.id.tvAmount2);

            ll_coupon_bg = (LinearLayout) view.findViewById(R.id.ll_coupon_bg);
            view_sep_line = view.findViewById(R.id.view_sep_line);
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_list_new_item, parent, false);
        MyViewHolder vh = new MyViewHolder(itemView);
        //将创建的View注册点击事件
        itemView.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CouponCode couponcode = dataLists.get(position);

        holder.coupon_name.setText(couponcode.getCoupon().getName());
        // Shows the usage period as "begin - end", with each date formatted by
        // AppSettingUtil.formatDate2.
        holder.effective_date.setText(AppSettingUtil.formatDate2(couponcode.getBeginUseDate()) + " - " + AppSettingUtil.formatDate2(couponcode.getEndUseDate()));
        holder.useScopeName.setText("使用范围 " + couponcode.getCoupon().getUseScopeName());
        
        // For example, 12.5 formats as "12.50" and splits into "12" and "50". Formatting uses a
        // fixed locale, so the decimal separator is always ".".
        Double d = couponcode.getCoupon().getDecreasePrice().doubleValue();
        String[] ret = String.format(Locale.US, "%.2f", d).split("\\.");

        holder.tvAmount1.setText(ret[0]);
        // The fraction keeps its leading dot, so 12.50 is shown as 12 and .50 in separate views,
        // with .50 first passed through fixCurrencyEx.
        holder.tvAmount11.setText(AppSettingUtil.fixCurrencyEx("." + ret[1]));
        holder.tvAmount2.setText("满" + couponcode.getCoupon().getMinimumPrice().toPlainString() + "元可用");

        // Any status other than 0, 1 or 2 leaves the layout's own background and colors.
        switch (status) {
            case 0:
                holder.ll_coupon_bg.setBackgroundResource(R.mipmap.coupon_bg1);
                holder.view_sep_line.setBackgroundResource(R.color.coupon_line_unuse);
                holder.coupon_name.setTextColor(context.getResources().getColor(R.color.coupon_text_unuse));
                holder.coupon_amount_tip.setTextColor(context.getResources().getColor(R.color.coupon_text_unuse));
                holder.tvAmount1.setTextColor(context.getResources().getColor(R.color.coupon_text_unuse));
                holder.tvAmount11.setTextColor(context.getResources().getColor(R.color.coupon_text_unuse));
                holder.tvAmount2.setTextColor(context.getResources().getColor(R.color.coupon_text_unuse));
                holder.useScopeName.setTextColor(context.getResources().getColor(R.color.coupon_text_unuse));

                break;
            case 1:
            case 2:
                holder.ll_coupon_bg.setBackgroundResource(R.mipmap.coupon_bg2);
                holder.view_sep_line.setBackgroundResource(R.color.coupon_line_used);
                holder.coupon_name.setTextColor(context.getResources().getColor(R.color.coupon_text_used));
                holder.coupon_amount_tip.setTextColor(context.getResources().getColor(R.color.coupon_text_used));
                holder.tvAmount1.setTextColor(context.getResources().getColor(R.color.coupon_text_used));
                holder.tvAmount11.setTextColor(context.getResources().getColor(R.color.coupon_text_used));
                holder.tvAmount2.setTextColor(context.getResources().getColor(R.color.coupon_text_used));
                holder.useScopeName.setTextColor(context.getResources().getColor(R.color.coupon_text_used));
        }

        //将优惠券ID保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(couponcode.getId());
    }

    @Override
    public int getItemCount() {
        return dataLists.size();
    }

    /**
     * Null until setOnItemClickListener is called; clicks are dropped while it is null.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //点击事件，只有未使用的优惠券可点击
    @Override
    public void onClick(View v) {
        // The tag is converted to a string by concatenation, so a coupon id of 42 reaches the
        // listener as the text 42.
        if (mOnItemClickListener != null && status == 0) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, v.getTag() + "");
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
