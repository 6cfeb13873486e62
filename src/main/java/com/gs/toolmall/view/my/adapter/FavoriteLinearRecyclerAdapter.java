/*
 * Shows the user's favorite products as RecyclerView rows with name, brand, model, split price and
 * thumbnail, and tracks which products are ticked for a batch action. Check state lives in
 * checkMap, keyed by product id rather than held in the rows, so recycled rows get their state
 * back on bind. Each change made through a checkbox posts HANDLER_CHECKED_CHANGED to the supplied
 * handler. The static MyFavoritesActivity.editing flag decides whether checkboxes show, and
 * whether a row click toggles the check or goes to the item click listener with the product id.
 */
package com.gs.toolmall.view.my.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Favorite;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.view.my.activity.MyFavoritesActivity;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

public class FavoriteLinearRecyclerAdapter extends RecyclerView.Adapter<FavoriteLinearRecyclerAdapter.MyViewHolder> implements View.OnClickListener {
    private Context context;  //上下文
    private List<Favorite> dataLists;   //收藏数据
    private Handler handler;

    /**
     * Maps product id to checked flag. Every product bound in editing mode needs an entry here,
     * because onBindViewHolder and onClick unbox the stored value.
     */
    private Map<Long, Boolean> checkMap = new HashMap<Long, Boolean>();
    /**
     * Serves as the result of getSelectList, so each call clears and refills this same list
     * instance.
     */
    private List<Long> checkList = new ArrayList<Long>();

    /**
     * Registers more products as unchecked, for rows added to the list; an id that is already
     * present is reset to false.
     */
    public void addCheckMap(List<Favorite> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            checkMap.put(dataList.get(i).getProductId(), false);
        }
    }

    //构造函数
    public FavoriteLinearRecyclerAdapter(Context context, Handler handler, List<Favorite> dataLists) {
        this.context = context;
        this.dataLists = dataLists;
        this.handler = handler;

        // Every product starts unchecked.
        for (int i = 0; i < this.dataLists.size(); i++) {
            checkMap.put(this.dataLists.get(i).getProductId(), false);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 加载布局，构建holder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_list_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Favorite data = dataLists.get(position);
        // The name is HTML-unescaped before display, so entities such as &amp; show as their
        // characters.
        holder.name.setText(StringEscapeUtils.unescapeHtml4(data.getName()));
        //品牌
        if (TextUtils.isEmpty(data.getBrandName())) {
            holder.brand.setVisibility(View.GONE);
        } else {
            holder.brand.setVisibility(View.VISIBLE);
            holder.brand.setText("品牌：" + data.getBrandName());
        }
        //型号
        if (TextUtils.isEmpty(data.getMakerModel())) {
            holder.spec.setVisibility(View.GONE);
        } else {
            holder.spec.setVisibility(View.VISIBLE);
            holder.spec.setText("型号：" + data.getMakerModel());
        }

        if (data.getPromotePrice() != null) {
            Double d = data.getPromotePrice().doubleValue();
            // Locale.US forces a '.' decimal separator so the split below always finds two parts.
            // For example, 19.9 becomes "19.90", which gives "19" for market and ".90" passed to
            // fixCurrency for market2.
            String strDouble = String.format(Locale.US, "%.2f", d);
            String[] ret = strDouble.split("\\.");
            holder.market.setText(ret[0]);
            holder.market2.setText(AppSettingUtil.fixCurrency("." + ret[1]));
            // With a promotion, the promo price is the large figure and the regular price appears
            // struck through in price.
            holder.price.setText(AppSettingUtil.currency(data.getPrice()));
            // The strike flag is OR-ed into the paint's current flags, so the other flags are
            // kept.
            holder.price.getPaint().setFlags(holder.price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            Double d = data.getPrice().doubleValue();
            String strDouble = String.format(Locale.US, "%.2f", d);
            String[] ret = strDouble.split("\\.");
            holder.market.setText(ret[0]);
            holder.market2.setText(AppSettingUtil.fixCurrency("." + ret[1]));
            // Without a promotion, the regular price is the large figure and the struck-through
            // field is emptied.
            holder.price.setText("");
        }

        Glide.with(context.getApplicationContext()).load(data.getImg().getThumb()).into(holder.image);

        // The listener reads the position captured at bind time. It is attached before setChecked
        // below, so a state change made during binding also runs it, which writes the value back
        // into checkMap and posts the message.
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                //拿到产品id
                Long productId = dataLists.get(position).getProductId();
                checkMap.put(productId, checked);

                handler.sendEmptyMessage(MyFavoritesActivity.HANDLER_CHECKED_CHANGED);
            }
        });
        if (MyFavoritesActivity.editing == true) {
            holder.check.setVisibility(View.VISIBLE);
            // Puts this product's stored state back onto a checkbox that may have been recycled
            // from another row.
            holder.check.setChecked(checkMap.get(dataLists.get(position).getProductId()));
        } else {
            holder.check.setVisibility(View.GONE);
        }

        // holder中的数据绑定
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return dataLists.size();
    }

    @Override
    //关于点击事件
    public void onClick(View v) {
        int position = (int) v.getTag();
        if (MyFavoritesActivity.editing == true) {
            //编辑状态
            Long productId = dataLists.get(position).getProductId();
            Boolean isCheck = checkMap.get(productId);
            // Flips the stored state and rebinds the row so the checkbox redraws. The handler is
            // notified only if that rebinding changes the checkbox, through its listener.
            checkMap.put(productId, isCheck == true ? false : true);
            notifyItemChanged(position);
        } else {
            if (mOnItemClickListener != null) {
                // Outside editing mode, the listener receives the product id as a string.
                mOnItemClickListener.onItemClick(v, dataLists.get(position).getProductId() + "");
            }
        }
    }

    //关于点击事件
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public Map<Long, Boolean> getCheckMap() {
        // Returns the live map, so changes the caller makes affect what the rows show.
        return this.checkMap;
    }

    public List<Long> getSelectList() {
        checkList.clear();
        Iterator iter = checkMap.keySet().iterator();
        while (iter.hasNext()) {
            Long key = (Long) iter.next();
            Boolean val = checkMap.get(key);
            // HashMap order is unspecified, so the selected ids come back in no particular order.
            if (val) checkList.add(key);
        }
        return this.checkList;
    }

    /**
     * 重置所有选项
     */
    public void resetCheckMap() {
        // Only ids in the current list are cleared; entries for products no longer listed keep
        // their value.
        for (int i = 0; i < dataLists.size(); i++) {
            checkMap.put(dataLists.get(i).getProductId(), false);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder { //因为recyclerView控制了viewholder的回收与绑定，所以应减少viewholder的创建
        CheckBox check;
        ImageView image;
        TextView name;
        TextView brand;
        TextView spec;
        TextView market;
        TextView market2;
        TextView price;

        public MyViewHolder(View view) {
            super(view);
            this.check = (CheckBox) view.findViewById(R.id.check);
            this.image = (ImageView) view.findViewById(R.id.image);
            this.name = (TextView) view.findViewById(R.id.name);
            this.brand = (TextView) view.findViewById(R.id.brand);
            this.spec = (TextView) view.findViewById(R.id.spec);
            this.market = (TextView) view.findViewById(R.id.market);
            this.market2 = (TextView) view.findViewById(R.id.market2);
            this.price = (TextView) view.findViewById(R.id.price);
        }
    }
}
