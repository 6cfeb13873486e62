/*
 * Fills a ListView in which each row shows one category's name and a FlowLayout with one label per
 * child category. Tapping a label opens ProductListActivity with that child's id under
 * "productListCategoryId". Rows are recycled through a ViewHolder stored as the row view's tag.
 * The flow is cleared on every bind before labels are added.
 */
package com.gs.toolmall.view.category.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Category;
import com.gs.toolmall.view.product.ProductListActivity;
import com.gs.toolmall.widgets.FlowLayout;

import java.util.List;

public class CategoryListViewAdapter extends BaseAdapter {

    private Context              context;
    private LayoutInflater mInflater;
    private List<Category> dataLists;              //要显示的数据集合
    /**
     * Overwritten on every getView call and only meaningful during that call. The click listeners
     * capture each child through the final loop variable, not through this field.
     */
    private List<Category> children;              //当前分类的子分类
    private Handler                mHandler;

    public CategoryListViewAdapter(Context context, List<Category> datas, Handler handler) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.dataLists = datas;
        this.mHandler = handler;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * Holds the title and flow views of one inflated row, so a reused row skips the lookups.
     */
    public class ViewHolder {
        TextView title;
        FlowLayout flow;

        public ViewHolder() {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }
    }


    @Override
    public int getCount() {
        return dataLists.size();
    }

    @Override
    public Object getItem(int position) {
        return dataLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the row's place in the list, not the
        // category.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder h = null;
        if(convertView == null){
            h = new ViewHolder();
            //将category_listview_item.xml布局传给convertView
            convertView = mInflater.inflate(R.layout.category_listview_item, null);
            h.title = (TextView) convertView.findViewById(R.id.title);
            h.flow  = ((FlowLayout)convertView.findViewById(R.id.flow));
            //在ListView中，convertView值会被复用。
            //用setTag及getTag是为了性能的优化，布局文件中组件的创建也是需要耗费资源的，getTag可以很好地重用组件
            convertView.setTag(h);
        } else {
            //获取ViewHolder下的组件
            h = (ViewHolder) convertView.getTag();
        }

        h.title.setText(dataLists.get(position).getName());
        // getChildren() must not be null. An empty list adds no labels, so the row keeps only its
        // title over an empty flow.
        children = dataLists.get(position).getChildren();
        // The flow is cleared before labels are added, so a reused row does not keep labels
        // from an earlier position.
        h.flow.removeAllViews();
        if(children.size()>0){
            for(final Category d: children){
                // The flow is passed as parent with attachToRoot false so the label gets the
                // flow's layout params; it is added explicitly below.
                TextView textView   = (TextView)mInflater.inflate(R.layout.flow_search_hot_text, h.flow, false);
                textView.setText(d.getName());
                // Each label gets its own listener bound to its own child d, so a tap opens that
                // child's product list.
                textView.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            Log.v("hackbyte ", ClassVerifier.class.toString());
                        }
                    }

                    @Override
                    public void onClick(View view) {
                        Intent toProductList = new Intent(context, ProductListActivity.class);
                        toProductList.putExtra("productListCategoryId", d.getId());
                        context.startActivity(toProductList);
                    }
                });
                h.flow.addView(textView);
            }
        }

        return convertView;
    }


}
