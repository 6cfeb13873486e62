/*
 * Shows brands as a grid of logos and reports a tap on a brand with a positive id to one
 * registered listener. onCreateViewHolder makes the adapter itself the click listener of every
 * cell. onBindViewHolder loads the logo and stores the brand id as the cell's tag. onClick reads
 * that tag back to find out which brand was tapped.
 */
package com.gs.toolmall.view.brand.adaper;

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
import com.gs.toolmall.model.Brand;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;

import java.util.List;

public class BrandGridRecyclerAdapter extends RecyclerView.Adapter<BrandGridRecyclerAdapter.MyViewHolder> implements View.OnClickListener {

    /**
     * Held by reference as passed in, so the caller's list and this adapter share the same data.
     */
    private List<Brand> dataLists;
    private Context context;

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public BrandGridRecyclerAdapter(Context context, List<Brand> dataLists) {
        this.context = context;
        this.dataLists = dataLists;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.brand_grid_item, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        // One listener serves all cells, so the tapped brand is identified only through the tag
        // set in onBindViewHolder.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Glide.with(context).load(dataLists.get(position).getLogo())
                .placeholder(R.mipmap.default_image100).fitCenter().into(holder.image);
        // onClick casts this tag back to Long, so it must stay a Long value.
        holder.itemView.setTag(dataLists.get(position).getId());
    }

    @Override
    public int getItemCount() {
        return dataLists.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // A tag that is not a Long would fail the cast, and a null one would fail when unboxed
            // in the comparison below.
            Long bId = (Long) v.getTag();
            if(bId>0){
                // The id is passed as decimal text, for example 42 becomes "42", which the
                // receiver must parse back.
                mOnItemClickListener.onItemClick(v, String.valueOf(v.getTag()));
            }

        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;//品牌logo

        public MyViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }
    }
}
