/*
 * Renders coupon codes as list rows whose backing list is filled and cleared directly by
 * CouponCodeListActivity. Each row shows the coupon's name, platform, scope, date range and
 * amounts, and one of three panels chosen by the code's expired and begun flags. Adjacent rows are
 * compared, so a labelled divider appears where the list moves into not-started or expired codes.
 * getItemId returns the position, which the activity's click handler uses as an index into list.
 */
package com.gs.toolmall.view.coupon;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;
import com.gs.toolmall.model.CouponCode;
import com.gs.toolmall.util.AppSettingUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponCodeListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Public and mutated by the activity in place; the activity calls notifyDataSetChanged after
     * each change.
     */
    public List<CouponCode> list = new ArrayList<CouponCode>();
    
    public CouponCodeListAdapter(Context context) {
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

    /**
     * The position doubles as the id, so the activity can map a clicked row back to list while the
     * header row shifts the view positions.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated only when no recycled row is offered, and their lookups are cached in
        // a ViewHolder stored as the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.couponcode_cell, null);
            holder.coupon_name = (TextView) convertView.findViewById(R.id.coupon_name);
            holder.effective_date = (TextView) convertView.findViewById(R.id.effective_date);
            holder.useScopeName = (TextView) convertView.findViewById(R.id.useScopeName);
            holder.usePlatform = (TextView) convertView.findViewById(R.id.usePlatform);
            
            holder.tvAmount1 =  (TextView) convertView.findViewById(R.id.tvAmount1);
            holder.tvAmount2 =  (TextView) convertView.findViewById(R.id.tvAmount2);
            holder.tvExpAmount1 =  (TextView) convertView.findViewById(R.id.tvExpAmount1);
            holder.tvExpAmount2 =  (TextView) convertView.findViewById(R.id.tvExpAmount2);
            
            holder.panel_eff=(LinearLayout) convertView.findViewById(R.id.panel_eff);
            holder.panel_exp=(LinearLayout) convertView.findViewById(R.id.panel_exp);
            holder.panel_blue=(LinearLayout) convertView.findViewById(R.id.panel_blue);
            holder.tvBlueAmount1 =  (TextView) convertView.findViewById(R.id.tvBlueAmount1);
            holder.tvBlueAmount2 =  (TextView) convertView.findViewById(R.id.tvBlueAmount2);
            
            holder.ll_split=(LinearLayout) convertView.findViewById(R.id.ll_split);
            holder.tv_splitname=(TextView)convertView.findViewById(R.id.tv_splitname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CouponCode couponcode = list.get(position);
        CouponCode preCouponCode =null;
        // The previous row is needed to decide whether this row starts a new section; the first
        // row has none and never shows a divider.
        if(position>0)
            preCouponCode=list.get(position-1);
        
        holder.coupon_name.setText(couponcode.getCoupon().getName());
        holder.usePlatform.setText(couponcode.getCoupon().getUsePlatformName());
        holder.effective_date.setText(AppSettingUtil.formatDate(couponcode.getCoupon().getBeginDate())+" - "+AppSettingUtil.formatDate(couponcode.getCoupon().getEndDate()));
        holder.useScopeName.setText(couponcode.getCoupon().getUseScopeName());
        
        // The amount texts are set on all three panels, so whichever panel is visible shows them;
        // e.g. a BigDecimal decrease of 10 and minimum of 100 give "¥10" and "满100元可用", and
        // toPlainString keeps a value like 1E+2 printed as 100.
        holder.tvAmount1.setText("¥"+couponcode.getCoupon().getDecreasePrice().toPlainString());
        holder.tvAmount2.setText("满"+couponcode.getCoupon().getMinimumPrice().toPlainString()+"元可用");
        holder.tvExpAmount1.setText("¥"+couponcode.getCoupon().getDecreasePrice().toPlainString());
        holder.tvExpAmount2.setText("满"+couponcode.getCoupon().getMinimumPrice().toPlainString()+"元可用");
        holder.tvBlueAmount1.setText("¥"+couponcode.getCoupon().getDecreasePrice().toPlainString());
        holder.tvBlueAmount2.setText("满"+couponcode.getCoupon().getMinimumPrice().toPlainString()+"元可用");
        
        // A divider appears only at a transition between adjacent rows: into a code that has
        // neither begun nor expired after one that had, or into an expired code after one that was
        // not, e.g. rows active, active, not-started, expired put dividers on the third and fourth
        // rows.
        if(preCouponCode!=null && ((preCouponCode.getIsExpired()==true ||preCouponCode.getHasBegun()==true  ) && couponcode.getIsExpired() == false && couponcode.getHasBegun() == false )){
            holder.ll_split.setVisibility(View.VISIBLE);
            holder.tv_splitname.setText("未开启的优惠券");
        }else if(preCouponCode!=null && preCouponCode.getIsExpired()==false  && couponcode.getIsExpired() == true){
            holder.ll_split.setVisibility(View.VISIBLE);
            holder.tv_splitname.setText("已失效的优惠券");
        }else{
            // Hiding it explicitly matters because a recycled row may still show the divider from
            // the row it last displayed.
            holder.ll_split.setVisibility(View.GONE);
        }
        // Exactly one panel is visible: active codes (begun and not expired), not-started codes,
        // and all remaining codes (expired), each with its own panel.
        if (couponcode.getIsExpired() == false && couponcode.getHasBegun() == true) {
            holder.panel_eff.setVisibility(View.VISIBLE);
            holder.panel_exp.setVisibility(View.GONE);
            holder.panel_blue.setVisibility(View.GONE);
        } else if (couponcode.getIsExpired() == false && couponcode.getHasBegun() == false) {
            holder.panel_eff.setVisibility(View.GONE);
            holder.panel_exp.setVisibility(View.GONE);
            holder.panel_blue.setVisibility(View.VISIBLE);
        } else {
            holder.panel_eff.setVisibility(View.GONE);
            holder.panel_exp.setVisibility(View.VISIBLE);
            holder.panel_blue.setVisibility(View.GONE);
        }
        
        return convertView;
    }

    /**
     * Caches the row's sub-views so getView does not repeat findViewById on recycled rows.
     */
    class ViewHolder {
        private TextView coupon_name;
        private TextView usePlatform;
        private TextView effective_date;
        private TextView useScopeName;
        private TextView tvAmount1;
        private TextView tvAmount2;
        private TextView tvExpAmount1;
        private TextView tvExpAmount2;
        private LinearLayout panel_eff;
        private LinearLayout panel_exp;
        private LinearLayout panel_blue;
        private TextView tvBlueAmount1;
        private TextView tvBlueAmount2;
        private LinearLayout  ll_split;
        private TextView  tv_splitname;

        ViewHolder() {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }
    }
}
