/*
 * Shows a grid of brand images, one per HomeCell in the list it is given. Each bind stores the
 * cell as a JSON string in the item view's tag. The adapter itself is the click listener for every
 * item view, and on a click it passes that tag to the registered item listener. The caller
 * therefore gets the tapped cell as JSON rather than as a position.
 */
package com.gs.toolmall.view.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.model.HomeCell;
import com.gs.toolmall.util.GsonUtil;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;

import java.util.List;

public class BrandRecyclerViewAdapter extends RecyclerView.Adapter<BrandRecyclerViewAdapter.MyViewHolder> implements View.OnClickListener {


    private Context context;
    /**
     * Held by reference as passed in; its size is the item count, and positions index straight
     * into it.
     */
    private List<HomeCell> dataLists;

    /**
     * 声明定义的回调接口引用
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public BrandRecyclerViewAdapter(Context context, List<HomeCell> list) {
        this.context = context;
        this.dataLists = list;

        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the parent's layout params apply while
        // RecyclerView does the attaching itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_brand_grid_item, parent, false);
        MyViewHolder vh = new MyViewHolder(itemView);
        // The same listener instance serves every item; which item was tapped is known only from
        // the view's tag.
        itemView.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The non-empty check reads getImage, but the URL loaded is getNewimage; getImage must not
        // return null, or this line throws.
        if(dataLists.get(position).getImage().length()>0){
            Glide.with(context).load(dataLists.get(position).getNewimage()).into(holder.image);
        } else {
            // Cancels any load still pending for a recycled holder, so an image from an earlier
            // item cannot arrive after this bind.
            Glide.clear(holder.image);
            holder.image.setImageDrawable(null);
        }
        // Reset on every bind so that a recycled view reports the item it now shows, not the one
        // it showed before.
        holder.itemView.setTag(GsonUtil.toJson(dataLists.get(position)));
    }

    @Override
    public int getItemCount() {
        return dataLists.size();
    }

    @Override
    public void onClick(View v) {

        // Taps made before a listener is set are silently dropped.
        if (mOnItemClickListener != null) {
            //tag 中保存的是该项数据的 JSON 字符串
            mOnItemClickListener.onItemClick(v, (String) v.getTag());
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        ImageView icon;

        public MyViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.itemImage);
            icon = (ImageView) view.findViewById(R.id.itemIcon);

            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }
    }

    /**
     * 设置回调接口
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        // Replaces any earlier listener; passing null turns off click delivery.
        this.mOnItemClickListener = listener;
    }
}
