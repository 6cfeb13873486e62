/*
 * Shows a product's reviews, one cell each with the review text, formatted date, member name and a
 * star image picked from the score. The caller's list is held by reference and read on every
 * getCount and getView call. Cells are recycled through a ViewHolder tag.
 */
package com.gs.toolmall.view.review.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Review;
import com.gs.toolmall.util.AppSettingUtil;

import java.util.List;

public class ProductReviewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	public List<Review> list;
	/**
	 * Ten star images. getView picks index score*2-1, and because the level is always even, only
	 * the even-numbered images star2, star4 up to star10 are ever shown.
	 */
	private static int[] stars = new int[] {
            R.mipmap.star1,
			R.mipmap.star2,
			R.mipmap.star3,
			R.mipmap.star4,
			R.mipmap.star5,
			R.mipmap.star6,
			R.mipmap.star7,
			R.mipmap.star8,
			R.mipmap.star9,
			R.mipmap.star10
	};

	public ProductReviewAdapter(Context context, List<Review> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}
	
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the cell's root layout_ attributes are not
            // applied from the list.
            convertView = inflater.inflate(R.layout.product_review_cell, null);
            holder.score = (ImageView) convertView.findViewById(R.id.review_score);
            holder.content = (TextView) convertView.findViewById(R.id.review_content);
            holder.date = (TextView) convertView.findViewById(R.id.review_date);
            holder.user = (TextView) convertView.findViewById(R.id.review_user);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

		Review r = list.get(position);

        holder.content.setText(r.getContent());
        holder.date.setText(AppSettingUtil.formatDate(r.getCreateDate()));
        holder.user.setText(r.getMemberName());

        // The score maps to a level from 1 to 10: score 3 gives level 6, which selects stars[5]
        // (star6), and score 5 gives level 10 and stars[9].
        int level = r.getScore() * 2;
		Resources resource = context.getResources();
		// Levels outside 1 to 10 (score 0, negative, or above 5) show no image at all.
		if(level > 0 && level <= stars.length) {
			holder.score.setImageDrawable(resource.getDrawable(stars[level - 1]));
		} else {
			// Clearing the image is needed because a recycled cell would otherwise keep the
			// previous row's stars.
			holder.score.setImageDrawable(null);
		}

        return convertView;
    }

	class ViewHolder {
		private ImageView score;
		private TextView content, date, user;

		ViewHolder() {
			if (Boolean.FALSE) {
				Log.v("hackbyte ", ClassVerifier.class.toString());
			}
		}
	}
}
