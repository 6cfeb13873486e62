/*
 * Binds HomeCellNew items from a caller-owned list to rows showing an image, a title and a
 * description, with a top border only on the first row. Each row view stores its bound position as
 * its tag. The adapter's single click handler reads that tag back and forwards it as a string to
 * the registered OnRecyclerViewItemClickListener.
 */
package com.gs.toolmall.view.bida;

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
import com.gs.toolmall.model.HomeCellNew;
import com.gs.toolmall.util.CommonUtils;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;

import java.util.List;

public class BidaLinearRecyclerAdapter extends RecyclerView.Adapter<BidaLinearRecyclerAdapter.MyViewHolder> implements View.OnClickListener{

    /**
     * 控件点击事件监听
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * This is the caller's list itself, so the caller must notify the adapter after changing it.
     */
    private List<HomeCellNew> dataLists;
    private Context context;

    public BidaLinearRecyclerAdapter(Context context, List<HomeCellNew> datas) {
        this.context = context;
        this.dataLists = datas;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public BidaLinearRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.home_bida_list_item, parent, false);
        MyViewHolder vh = new MyViewHolder(itemView);
        // 将创建的View注册点击事件
        itemView.setOnClickListener(this);
        // The adapter itself is the click listener for every row; the row's tag tells the rows
        // apart.
        return vh;
    }

    @Override
    public void onBindViewHolder(BidaLinearRecyclerAdapter.MyViewHolder holder, int position) {
        String url = CommonUtils.getFixedUrl(dataLists.get(position).getImage());
        // An empty image string skips loading and shows the placeholder instead.
        if (dataLists.get(position).getImage().length() > 0) {
            Glide.with(context)
                    .load(url)
                    .dontAnimate()
                    .fitCenter()
                    .placeholder(R.mipmap.default_image200)
                    .into(holder.image);
        } else {
            // Clearing any pending Glide request before setting the placeholder keeps an earlier
            // load for this recycled view from overwriting it.
            Glide.clear(holder.image);
            holder.image.setImageResource(R.mipmap.default_image200);
        }
        // Empty title or description clears the TextView.
        if(!TextUtils.isEmpty(dataLists.get(position).getConesc())) {
            holder.title.setText(dataLists.get(position).getConesc());
        } else {
            // Clearing the text is needed because holders are recycled and would otherwise keep
            // the previous row's text.
            holder.title.setText("");
        }
        if(!TextUtils.isEmpty(dataLists.get(position).getConess())) {
            holder.desc.setText(dataLists.get(position).getConess());
        } else {
            holder.desc.setText("");
        }
        // Only position 0 shows the top border. The else branch resets recycled holders that once
        // showed row 0.
        if( position == 0) {
            holder.topBorder.setVisibility(View.VISIBLE);
        }
        else {
            holder.topBorder.setVisibility(View.GONE);
        }
        //将数据保存在itemView的Tag中，以便点击时进行获取
        holder. itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return dataLists.size();
    }

    @Override
    public void onClick(View v) {
        //这里用String类型，需要转换
        int position = (int) v.getTag();
        // The tag is the Integer position set in onBindViewHolder, sent on as a string: position 4
        // becomes "4", which BidaFragment parses back. With no listener set, clicks are ignored.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v,position+"");
        }
    }

    /**
     * RecyclerView的Item点击事件，使用自定的OnRecyclerViewItemClickListener
     */
    public void setOnItemClickListener( OnRecyclerViewItemClickListener mOnItemClickListener) {
        // Replaces any previously set listener; passing null turns row clicks off.
        this.mOnItemClickListener = mOnItemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * The child views are looked up once per inflated row and reused each time the row is
         * bound.
         */
        ImageView image;
        TextView title;
        TextView desc;
        View topBorder;

        public MyViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.title);
            desc = (TextView) view.findViewById(R.id.desc);
            topBorder =   view.findViewById(R.id.topBorder);
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

    }
}
