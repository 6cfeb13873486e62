/*
 * Supplies pages to a looping banner pager, building one ImageView per HomeCellNew sized to the
 * screen width at a 750 by 350 aspect ratio. getRealCount reports the list size to
 * LoopPagerAdapter, and getView builds and loads each page when asked.
 */
package com.gs.toolmall.view.homenew.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.android.hackbyte.ClassVerifier;
import com.bumptech.glide.Glide;
import com.gs.toolmall.model.HomeCellNew;
import com.gs.toolmall.third.roolviewpager.RollPagerView;
import com.gs.toolmall.third.roolviewpager.adapter.LoopPagerAdapter;
import com.gs.toolmall.util.CommonUtils;

import java.util.List;

public class RollViewPagerAdapter extends LoopPagerAdapter {
	private List<HomeCellNew> dataList;
	private Context context;
	private RollPagerView mViewPager;
	private int width;
	private int height;

	public RollViewPagerAdapter(Context context, RollPagerView viewPager, List<HomeCellNew> list) {
		super(viewPager);
		this.context = context;
		this.mViewPager = viewPager;
		this.dataList = list;

		width = this.context.getResources().getDisplayMetrics().widthPixels;
		// Keeps the 750:350 ratio, e.g. a 1080 px wide screen gives 1080 * 350 / 750 = 504 px.
		height = width * 350 / 750;
		// Never runs; keeps a reference to ClassVerifier
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	public View getView(ViewGroup container, int position) {
		ImageView view = new ImageView(container.getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		// Resizes the pager itself to width by height every time a page is built.
		mViewPager.setLayoutParams(params);


		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// position is used as a direct index into dataList, so it must stay below getRealCount.
		String url = CommonUtils.getFixedUrl(dataList.get(position).getImage());
		Glide.with(context)
				.load(url)
				.override(width, height)
				.centerCrop()
				.into(view);

		return view;
	}

	@Override
	public int getRealCount() {
		return dataList.size();
	}



}
