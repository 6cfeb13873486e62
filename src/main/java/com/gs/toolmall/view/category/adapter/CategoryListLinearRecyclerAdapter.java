/*
 * Binds a list of Category objects into RecyclerView rows inflated from category_list_item. Each
 * row shows the category image loaded with Glide, or a default image when the URL is empty, plus
 * its name, its sub-name and a colour block that cycles through five colours by position. Every
 * row view carries its category id as a String tag. The adapter is the click listener of every row
 * and forwards the clicked view and that tag to the listener set through setOnItemClickListener.
 */
package com.gs.toolmall.view.category.adapter;

import android.content.Context;
import android.os.Handler;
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

public class CategoryListLinearRecyclerAdapter extends RecyclerView.Adapter<CategoryListLinearRecyclerAdapter.MyViewHolder>  implements View.OnClickListener {

    private Context                 context;
    private Handler handler;
    /**
     * The caller's list itself is kept, not a copy, so getItemCount and every bind read its
     * current contents.
     */
    private List<Category> dataLists;            //要显示的数据集合
    /**
     * Stays null until setOnItemClickListener is called; while it is null, row clicks do nothing.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public CategoryListLinearRecyclerAdapter(Context context, Handler handler, List<Category> dataLists) {
        super();
        this.context = context;
        this.handler = handler;
        this.dataLists = dataLists;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * Looks up the four child views once per inflated row, so later binds of a recycled row skip
     * findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;     //定义要显示的图标
        TextView title;    //定义要显示的标题
        TextView desc;
        View cata_color;
        public MyViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.itemImage);
            title = (TextView) view.findViewById(R.id.itemTitle);
            desc = (TextView) view.findViewById(R.id.itemDesc);
            cata_color = view.findViewById(R.id.cata_color);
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
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // applies the XML layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list_item, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        // The listener is set once when the row is created, and rows are recycled, so the clicked
        // category is identified by the tag written in onBindViewHolder, not by the creation
        // position.
        view.setOnClickListener(this);
        return vh;
    }

    // 按位置循环选取分类色块颜色
    private int getColorById(int position){
        // The initial value is kept only if position%5 falls outside 0..4, which happens only for
        // a negative position.
        int colorId = R.color.my_red_color;
        // The colour order is 1, 2, 4, 5, 3 and repeats every five rows; for example position 7
        // gives 7%5 = 2, which is cata_color_4.
        switch(position%5){
            case 0:
                colorId=R.color.cata_color_1;
                break;
            case 1:
                colorId=R.color.cata_color_2;
                break;
            case 2:
                colorId=R.color.cata_color_4;
                break;
            case 3:
                colorId=R.color.cata_color_5;
                break;
            case 4:
                colorId=R.color.cata_color_3;
                break;
        }
        return colorId;
    }
    /*
    * @param holder 重新定义的MyViewHolder类
    * @param position   要显示Item的位置
    */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // getImage() must not be null; an empty string takes the else branch.
        if(dataLists.get(position).getImage().length()>0) {
            Glide.with(context)
                 .load(dataLists.get(position).getImage())
                 .placeholder(R.mipmap.default_image300)
                 .into(holder.image);
        } else {
            // Clearing cancels any load still pending on a recycled ImageView, so an older request
            // cannot replace the default image set next.
            Glide.clear(holder.image);
            holder.image.setImageResource(R.mipmap.default_image300);
        }
        holder.title.setText(dataLists.get(position).getName());  //动态的添加标题值
        holder.desc.setText(dataLists.get(position).getSubName());  //动态的添加副标题值
        holder.cata_color.setBackgroundResource(getColorById(position));
        // Concatenation turns the id into a String, for example 15 into "15"; onClick casts the
        // tag back to String.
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

    /**
     * The field is read at click time, so a listener set after rows exist still receives their
     * clicks.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }
}
