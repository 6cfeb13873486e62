/*
 * Shows a full-screen popup listing a product's service terms, one string per row, using a plain
 * ArrayAdapter over the term_cell layout. Tapping the close icon, or releasing a touch above the
 * term_pop panel, dismisses it. The window covers the whole screen with a dimmed background.
 */
package com.gs.toolmall.view.product.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Product;

import java.util.List;

/**
 * 商品服务说明弹窗，逐条列出商品支持的服务
 */
public class TermPopup extends PopupWindow {
	private Context mContext;
	private View view;
	private ListView listView;
	private ArrayAdapter<String> adapter;
	private ImageView close;
	private List<String> data;

	@SuppressLint("InflateParams")
	public TermPopup(final Context context, List<String> terms, Product product) {
		this.mContext = context;
		this.data = terms;

		view = LayoutInflater.from(mContext).inflate(R.layout.pop_term, null);
		listView = (ListView) view.findViewById(R.id.list_view);
		// ArrayAdapter puts each string into the TextView with id term_text inside term_cell, so
		// that layout must contain such a TextView.
		adapter = new ArrayAdapter<String>(context, R.layout.term_cell, R.id.term_text, data);
		listView.setAdapter(adapter);

		close = (ImageView) view.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		setOutsideTouchable(true);
		// Every touch that reaches the root view is consumed. Only an ACTION_UP above the top edge
		// of the term_pop panel dismisses the popup; for example, with the panel top at 600px, a
		// release at y 200 closes it.
		view.setOnTouchListener(new View.OnTouchListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = view.findViewById(R.id.term_pop).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP && (int) event.getY() < top) {
					dismiss();
				}
				return true;
			}
		});
		// 设置PopupWindow的View
		this.setContentView(view);
		// 设置PopupWindow弹窗的宽高
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		// Match-parent size with the translucent black background dims the whole screen. Being
		// focusable lets the popup receive key events.
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		// 设置PopupWindow弹窗可获得焦点
		this.setFocusable(true);
		// 设置PopupWindow的背景
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		// 设置PopupWindow的动画
		this.setAnimationStyle(R.style.take_photo_anim);
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}
}
