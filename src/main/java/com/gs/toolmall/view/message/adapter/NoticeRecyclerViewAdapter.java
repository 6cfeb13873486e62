/*
 * Shows service notices in a RecyclerView, one row per ActivityDetail, with no header. Each row
 * shows the relative message time, title and content. An image block is shown only when the entry
 * has an image path, with an optional caption under it. The row's position is stored as a string
 * tag when it is bound, and onClick hands that tag to the listener set through
 * setOnItemClickListener.
 */
package com.gs.toolmall.view.message.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.model.ActivityDetail;
import com.gs.toolmall.util.CommonUtils;
import com.gs.toolmall.util.DateUtil;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * 服务通知的recycleview适配器
 */
public class NoticeRecyclerViewAdapter extends RecyclerView.Adapter<NoticeRecyclerViewAdapter.MyViewHolder>
        implements View.OnClickListener {

    private Context context;
    private List<ActivityDetail> dataLists;
    private Handler handler;

    //item点击事件
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public NoticeRecyclerViewAdapter(Context mContext, List<ActivityDetail> mDataLists, Handler mHandler) {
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

        // Formats the message time (getMsgTime), not the activity time used by the activity
        // adapter.
        String dateString = DateUtil.getTimeAgo2(dataLists.get(position).getMsgTime(), context);
        holder.time.setText(dateString);

        holder.title.setText(dataLists.get(position).getTitle());

        holder.desc.setText(dataLists.get(position).getContent());

        // Both branches set visibility because holders are recycled; without the GONE branch, a
        // row with no image could keep the image block from an earlier row.
        if (!TextUtils.isEmpty(dataLists.get(position).getImagePath())) {
            holder.rl_image.setVisibility(View.VISIBLE);
            String image_url = CommonUtils.getFixedUrl(dataLists.get(position).getImagePath());
            // Unlike the activity adapter, no fixed size or placeholder is requested, so the image
            // keeps its own proportions inside the view.
            Glide.with(context)
                    .load(image_url).fitCenter().into(holder.image);
            // The caption's visibility is reset on every bind for the same recycling reason; an
            // empty or null description hides it.
            if (!TextUtils.isEmpty(dataLists.get(position).getImageDescrible())) {
                holder.image_tip.setVisibility(View.VISIBLE);
                holder.image_tip.setText(dataLists.get(position).getImageDescrible());
            } else {
                holder.image_tip.setVisibility(View.GONE);
            }
        } else {
            holder.rl_image.setVisibility(View.GONE);
        }

        // There is no header, so the adapter position equals the list index stored here.
        holder.itemView.setTag(position + "");
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView title;
        TextView desc;
        RelativeLayout rl_image;
        ImageView image;
        TextView image_tip;

        //绑定ui
        public MyViewHolder(View view) {
            super(view);
            time = (TextView) view.findViewById(R.id.time);
            title = (TextView) view.findViewById(R.id.title);
            desc = (TextView) view.findViewById(R.id.desc);
            rl_image = (RelativeLayout) view.findViewById(R.id.rl_image);
            image = (ImageView) view.findViewById(R.id.image);
            image_tip = (TextView) view.findViewById(R.id.image_tip);
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }
    }


    @Override
    public NoticeRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        // 使用自定义的的布局
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.msgcenter_notice_item, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        // One adapter instance serves as the click listener for every row; rows are told apart
        // only by their tags.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public int getItemCount() {
        // Counts the list that was passed to the constructor, not a copy; after changing that
        // list, the caller must notify the adapter.
        return dataLists.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is cast to String because onBindViewHolder always stores a string.
            mOnItemClickListener.onItemClick(v, (String) v.getTag());
        }
    }

    //设置点击接口
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
