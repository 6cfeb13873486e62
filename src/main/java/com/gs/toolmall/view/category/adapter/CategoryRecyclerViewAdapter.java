/*
 * Binds a list of Category objects into RecyclerView cells inflated from category_gridview_item,
 * each showing an image loaded with Glide, a name and a sub-name. When the image URL is empty the
 * cell shows no image. Every cell view carries its category id as a String tag. The adapter is the
 * click listener of every cell and passes the clicked view and that tag to the listener set
 * through setOnItemClickListener.
 */
package com.gs.toolmall.view.category.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Category;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;

import java.util.List;

public class CategoryRecyclerViewAdapter extends RecyclerView.Adapter<CategoryRecyclerViewAdapter.MyViewHolder>  implements View.OnClickListener {

    private Context                 context;
    private List<Category> dataLists;            //要显示的数据集合
    /**
     * Null until setOnItemClickListener is called; while null, cell clicks are ignored.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public CategoryRecyclerViewAdapter(Context context, List<Category> dataLists) {
        super();
        this.context = context;
        this.dataLists = dataLists;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * Caches the three child views of one inflated cell, so binds of a recycled cell skip
     * findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;     //定义要显示的图标
        TextView title;    //定义要显示的标题
        TextView desc;
        public MyViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.itemImage);
            title = (TextView) view.findViewById(R.id.itemTitle);
            desc = (TextView) view.findViewById(R.id.itemDesc);
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }
    }
    /*
    * @param parent: RecyclerView容器
    * @return 重新定义的MyViewHolder类
    */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_gridview_item, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        // Rows are recycled, so clicks are resolved through the tag set at bind time, never
        // through the position at creation.
        view.setOnClickListener(this);
        return vh;
    }

    /*
    * @param holder 重新定义的MyViewHolder类
    * @param position   要显示Item的位置
    */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // getImage() must not be null; an empty string leads to the else branch.
        if(dataLists.get(position).getImage().length()>0) {
            Glide.with(context).load(dataLists.get(position).getImage()).into(holder.image);
        } else {
            // Cancels a load still pending for this recycled ImageView and removes its old
            // picture, so the cell is left blank instead of showing another category's image.
            Glide.clear(holder.image);
            holder.image.setImageDrawable(null);
        }
        holder.title.setText(dataLists.get(position).getName());  //动态的添加标题值
        holder.desc.setText(dataLists.get(position).getSubName());  //动态的添加副标题值
        // The id becomes a String such as "8", matching the String cast in onClick.
        holder.itemView.setTag(dataLists.get(position).getId() + "");
    }

    @Override
    public int getItemCount() {
        return dataLists.size();
    }

    @Override
    public void onClick(View sView) {
        if(mOnItemClickListener!=null){
            mOnItemClickListener.onItemClick(sView,(String)sView.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }
}
