/*
 * Backs an order-review form. setList takes the order's items and builds one Review draft per item
 * in a parallel list, with score 5 and the item's id, thumbnail, spec name and name copied in.
 * getView shows each item with an EditText whose TextWatcher copies typed text into the draft at
 * the same index. getReviews stamps every draft with the current time and hands back the live
 * list. Rows are recycled through a ViewHolder, which also keeps the watcher so it can be detached
 * before reuse.
 */
package com.gs.toolmall.view.review.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.model.OrderItem;
import com.gs.toolmall.model.Review;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class OrderReviewAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private Context context;
    private List<OrderItem> list = new ArrayList<>();
    /**
     * Drafts are indexed the same as list; getView and the watchers look up reviews.get(position),
     * so the two lists must stay the same length.
     */
    private List<Review> reviews = new ArrayList<>();

    public OrderReviewAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * Replaces the item list and rebuilds all drafts, discarding any text already typed; for
     * example, three items give three drafts, each scored 5.
     */
    public void setList(List<OrderItem> list) {
        this.list = list;
        //init the data member reviews
        reviews.clear();
        for(OrderItem item : this.list) {
            Review r = new Review();
            r.setOrderItemId(item.getId());
            r.setScore(5);
            r.setProductImage(item.getThumbnail());
            r.setProductSpecs(item.getAppProduct().getSpecificationName());
            r.setProductName(item.getName());
            reviews.add(r);
        }
    }

    /**
     * Every call overwrites each draft's creation date with the current time and returns the
     * adapter's own list, not a copy, so later typing still changes the returned objects.
     */
    public List<Review> getReviews() {
        for(Review r : reviews) {
            r.setCreateDate(new Date());
        }

        return reviews;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.order_review_cell2, null);
            holder.review_content = (EditText) convertView.findViewById(R.id.review_content);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.prod_name = (TextView) convertView.findViewById(R.id.prod_name);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }
        OrderItem oi = this.list.get(position);
        holder.prod_name.setText(StringEscapeUtils.unescapeHtml4(oi.getName()));
        Glide.with(context)
                .load(oi.getThumbnail())
                .into(holder.image);
        final ViewHolder holder1 = holder;
        // The recycled EditText still carries the watcher from the row it last showed; removing it
        // first stops the setText below from writing this row's text into the old row's draft.
        if (holder.watcher != null) {
            holder.review_content.removeTextChangedListener(holder.watcher);
        }
        holder.review_content.setText(reviews.get(position).getContent());
        // A fresh watcher per bind captures this position, so edits land in reviews.get(position)
        // for whichever row the view now shows.
        holder.watcher = new TextWatcher() {
                   {
                       if (Boolean.FALSE) {
                           Log.v("hackbyte ", ClassVerifier.class.toString());
                       }
                   }

                   @Override
                   public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                   }

                   @Override
                   public void onTextChanged(CharSequence s, int start, int before, int count) {

                   }

                   @Override
                   public void afterTextChanged(Editable s) {
                       Review review = reviews.get(position);
                       review.setContent(holder1.review_content.getText().toString());
                   }
        };
        holder.review_content.addTextChangedListener(holder.watcher);

        return convertView;
    }

    class ViewHolder {
        private EditText review_content;
        private TextWatcher watcher;

        private ImageView image;
        private TextView prod_name;

        ViewHolder() {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }
    }
}
