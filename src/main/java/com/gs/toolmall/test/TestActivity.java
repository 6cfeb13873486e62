/*
 * Sets up a scrolling MarqueeTextView from the test_activity layout inside onCreate. It copies the
 * view's layout params into margin params with a left margin of 100 and a top margin of 50. It
 * fixes the width at 1000 pixels and the height at 50 dp converted to pixels. It then sets a
 * scroll width, start position, speed and text.
 */
package com.gs.toolmall.test;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.widgets.MarqueeTextView;
import com.gs.toolmall.widgets.Util;

public class TestActivity extends BaseActivity {

	private MarqueeTextView marqueeTextView;

	public TestActivity() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, or the lookup finds no view.
		setContentView(R.layout.test_activity);
		
		marqueeTextView = (MarqueeTextView) findViewById(R.id.tv_alarm);
		
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(marqueeTextView.getLayoutParams());
		// 注意这里的 lp 表示从 marqueeTextView 的LayoutParams 造出来的 ViewGroup.MarginLayoutParams
		lp.setMargins(100, 50, 0, 0);
		// Wrapping the margin params keeps the 100/50 margins in the RelativeLayout params.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(lp);
		int height = Util.DensityUtil.dip2px(this, 50.0F);
		layoutParams.height = height;
		layoutParams.width = 1000;

		marqueeTextView.setLayoutParams(layoutParams);
		
		// The scroll width matches the 1000-pixel width set above.
		marqueeTextView.setScrollWidth(1000);
		marqueeTextView.setCurrentPosition(100.0F);
		
		marqueeTextView.setSpeed(3);
		marqueeTextView.setText("这才是真正的跑马灯效果！");
		
	}
}
