/*
 * Shows a list of delivery tracking entries in a RecyclerView, with an optional single header view
 * in front of them. When a header is set, getItemViewType, getItemCount and getRealPosition each
 * shift by one row, so row 0 is the header and data index = layout position - 1. The first data
 * entry gets a red dot and red text with no line above it, and every later entry is gray.
 */
package com.gs.toolmall.view.orderlist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;
import com.gs.toolmall.model.ExpressDtl;

import java.util.List;

public class DeliveryRecyclerAdapter extends RecyclerView.Adapter<DeliveryRecyclerAdapter.MyViewHolder>{
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;  //说明是不带有header和footer的
    private View mHeaderView;
    private Context context;
    private List<ExpressDtl> dataLists;

    public DeliveryRecyclerAdapter(Context context, List<ExpressDtl> dataLists) {
        this.context = context;
        this.dataLists = dataLists;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * Stores the header and tells RecyclerView that a row was inserted at 0, which matches
     * getItemCount growing by one.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        // With no header, every row is a data row, including position 0.
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        // The header holder wraps the shared mHeaderView instance, and the MyViewHolder
        // constructor skips the child lookups for it.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            holder = new MyViewHolder(mHeaderView);
        }else{
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delivery_item, parent, false);
            holder = new MyViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int pos) {
        if(getItemViewType(pos) == TYPE_HEADER) return;    //如果是header view不需要显示
        // The index comes from the holder's layout position, not from pos. With a header, row 1
        // maps to index 0.
        int position = getRealPosition(holder);
        // Index 0 is the newest entry styled as current, so its connecting line above the dot is
        // hidden.
        if(position == 0){
            holder.top_line.setVisibility(View.GONE);
            holder.dot.setImageResource(R.mipmap.delivery_red_dot);
            holder.context.setTextColor(Color.rgb(227, 33, 26));
        }else{
            holder.top_line.setVisibility(View.VISIBLE);
            holder.dot.setImageResource(R.mipmap.delivery_gray_dot);
            holder.context.setTextColor(Color.rgb(134, 136, 146));
        }
        holder.context.setText(dataLists.get(position).getContext());
        holder.time.setTextColor(Color.rgb(134, 136, 146));
        holder.time.setText(dataLists.get(position).getTime());

    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Example: with a header set, layout position 3 gives data index 2.
        return mHeaderView == null ? position : position -1;
    }

    @Override
    public int getItemCount() {
        // Example: three entries plus a header give four rows.
        return mHeaderView == null ? dataLists.size() : dataLists.size()+1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView context;
        TextView time;
        ImageView dot;
        View top_line;
        public MyViewHolder(View view) {
            super(view);
            // The header holder's view fields stay null, which is why onBindViewHolder returns
            // before touching them for the header row.
            if(itemView != mHeaderView) {    //如果是header view不需要显示
                context = (TextView) view.findViewById(R.id.context);
                time = (TextView) view.findViewById(R.id.time);
                top_line = view.findViewById(R.id.top_line);
                dot = (ImageView) view.findViewById(R.id.dot);
            }
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }
    }

}
