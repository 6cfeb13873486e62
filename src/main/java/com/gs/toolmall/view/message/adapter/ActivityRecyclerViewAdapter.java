/*
 * Shows activity messages in a RecyclerView, with an optional header view that takes position 0
 * and pushes every data row down by one. The constructor works out one image size from the screen
 * width, and every row image is loaded at that size. onCreateViewHolder either wraps the header
 * view or inflates a list row and registers this adapter as the row's click listener.
 * onBindViewHolder skips the header and turns the holder's layout position into a list index
 * through getRealPosition. It stores that index as the row's tag, and onClick passes the tag on to
 * the listener set with setOnItemClickListener.
 */
package com.gs.toolmall.view.message.adapter;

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
import com.gs.toolmall.model.ActivityDetail;
import com.gs.toolmall.util.CommonUtils;
import com.gs.toolmall.util.DateUtil;
import com.gs.toolmall.widgets.Util;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * 活动的recycleview适配器
 */
public class ActivityRecyclerViewAdapter extends RecyclerView.Adapter<ActivityRecyclerViewAdapter.MyViewHolder>
        implements View.OnClickListener {

    private Context context;
    private List<ActivityDetail> dataLists;
    private Handler handler;

    private int imageWidth, imageHeight;

    //加头部
    private View mHeaderView;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;


    //item点击事件
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public ActivityRecyclerViewAdapter(Context mContext, List<ActivityDetail> mDataLists, Handler mHandler) {
        context = mContext;
        dataLists = mDataLists;
        handler = mHandler;

        // 20dp of total horizontal margin, converted to pixels so the image fits the screen width
        // minus the margins.
        int pading = Util.DensityUtil.dip2px(context, 20f);
        //屏幕宽减去边距
        imageWidth = context.getResources().getDisplayMetrics().widthPixels - pading;
        // Keeps a 660:300 aspect ratio with integer division; for example, a width of 1040 px
        // gives 1040*300/660 = 472 px.
        imageHeight = (imageWidth * 300) / 660;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Tells the RecyclerView that a row appeared at the top, so the existing rows shift down
        // and are not all redrawn.
        notifyItemInserted(0);
    }

    public View getHeaderView(){
        return mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is a header, and only when a header is set; without one, position 0 is
        // an ordinary data row.
        return (mHeaderView != null && position == 0)? TYPE_HEADER : TYPE_NORMAL;
    }

    //数据与ui绑定
    @Override
    public void onBindViewHolder(MyViewHolder holder, int pos) {
        // The header view is shown as given, and its holder's text and image fields are null, so
        // binding must stop here.
        if (getItemViewType(pos) == TYPE_HEADER) return;
        // Uses the holder's layout position rather than pos and subtracts one when a header
        // exists; for example, with a header, layout position 3 maps to dataLists index 2.
        int position = getRealPosition(holder);

        String dateString = DateUtil.getTimeAgo2(dataLists.get(position).getTime(), context);
        holder.time.setText(dateString);

        holder.title.setText(dataLists.get(position).getTitle());

        holder.desc.setText(dataLists.get(position).getContent());

        String image_url = CommonUtils.getFixedUrl(dataLists.get(position).getImagePath());
        // Decodes at the precomputed size, which keeps every row image the same dimensions, and
        // shows a placeholder until the load finishes.
        Glide.with(context.getApplicationContext())
                .load(image_url).centerCrop()
                .dontAnimate().placeholder(R.mipmap.default_image100)
                .override(imageWidth, imageHeight)
                .into(holder.image);

        // The tag holds the list index (not the layout position) as a string, which onClick passes
        // on unchanged.
        holder.itemView.setTag(position + "");
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView title;
        TextView desc;
        ImageView image;

        //绑定ui
        public MyViewHolder(View view) {
            super(view);
            // When wrapping the header, none of the row views are looked up, because the header
            // layout need not contain them.
            if(itemView == mHeaderView){
                return;
            }
            time = (TextView) view.findViewById(R.id.time);
            title = (TextView) view.findViewById(R.id.title);
            desc = (TextView) view.findViewById(R.id.desc);
            image = (ImageView) view.findViewById(R.id.image);
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // With no header, the layout position is the list index; otherwise it is one higher.
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public ActivityRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        // 使用自定义的的布局
        MyViewHolder vh;
        // The header view is reused as is and gets no click listener, so taps on it never reach
        // onClick.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            vh = new MyViewHolder(mHeaderView);
            return  vh;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.msgcenter_list_item, parent, false);

        vh = new MyViewHolder(view);
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public int getItemCount() {
        // The header adds one row on top of the data rows.
        return mHeaderView == null ? dataLists.size() : dataLists.size() + 1;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Reads back the string index set in onBindViewHolder; taps are ignored while no
            // listener is registered.
            mOnItemClickListener.onItemClick(v, (String) v.getTag());
        }
    }

    //设置点击接口
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
