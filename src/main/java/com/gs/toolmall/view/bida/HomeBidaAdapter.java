/*
 * Feeds a RecyclerView grid of HomeCellNew cells, each showing an image, a title and a
 * description. onCreateViewHolder inflates a cell and makes the adapter itself that cell's click
 * listener. onBindViewHolder fills the cell from dataLists and stores the position as a string tag
 * on the item view, and onClick hands that tag to the listener given through
 * setOnItemClickListener. The list is held by reference, so the caller owns it and its current
 * size drives getItemCount.
 */
package com.gs.toolmall.view.bida;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.model.HomeCellNew;
import com.gs.toolmall.util.CommonUtils;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;

import java.util.List;

public class HomeBidaAdapter extends RecyclerView.Adapter<HomeBidaAdapter.MyViewHolder> implements View.OnClickListener {
    private List<HomeCellNew> dataLists;

    private Context context;

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * Screen width in pixels, read once at construction; half of it is the image size requested in
     * onBindViewHolder.
     */
    private int mScreeWidth;

    public HomeBidaAdapter(Context context, List<HomeCellNew> dataLists) {
        this.context = context;
        this.dataLists = dataLists;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mScreeWidth = dm.widthPixels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建九宫格每个单元的视图
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recommend_grid_item, parent, false);
        //创建视图holder
        MyViewHolder holder = new MyViewHolder(view);
        // One adapter instance listens on every cell, and onClick tells cells apart only by the
        // tag that onBindViewHolder sets, so that tag must be set on every bind.
        view.setOnClickListener(this);
        //将创建好的视图holder传递出去
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        //绑定数据和传递点击事件使用
        String url = CommonUtils.getFixedUrl(dataLists.get(position).getImage());
        // An image is requested only when the image string is non-empty. Otherwise any pending
        // load for this cell is cleared and the placeholder is shown.
        if(dataLists.get(position).getImage().length() > 0){
            // The load is sized to half the screen width in both directions, e.g. 540 by 540
            // pixels on a 1080-pixel-wide screen, and fitCenter scales the image within that box.
            Glide.with(context).load(url)
                    .dontAnimate()
                    .fitCenter()
                    .placeholder(R.mipmap.default_image200)
                    .override(mScreeWidth/2,mScreeWidth/2)
                    .into(holder.image);
        } else {
            Glide.clear(holder.image);
            holder.image.setImageResource(R.mipmap.default_image200);
        }
        // Title and description are set only when non-empty; an empty value clears the view's
        // existing text.
        if(!TextUtils.isEmpty(dataLists.get(position).getConesc())){
            holder.title.setText(dataLists.get(position).getConesc());
        } else {
            holder.title.setText("");
        }
        if(!TextUtils.isEmpty(dataLists.get(position).getConess())){
            holder.desc.setText(dataLists.get(position).getConess());
        } else {
            holder.desc.setText("");
        }
        // The position is stored as a String, e.g. "3" for the fourth cell, because onClick casts
        // the tag to String; rebinding the view to another position overwrites it.
        holder.itemView.setTag(""+position);
    }

    @Override
    public int getItemCount() {
        return dataLists.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (String) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    /**
     * Caches the three child views of one cell so that each bind avoids repeated findViewById
     * lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView desc;
        public MyViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            desc = (TextView) itemView.findViewById(R.id.desc);
        }
    }
}
