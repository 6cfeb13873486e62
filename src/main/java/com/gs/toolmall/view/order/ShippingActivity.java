/*
 * Lists the shipping methods passed as JSON under the "payment" extra and returns the tapped one.
 * It is returned as JSON under "shipping", together with the "orderIndex" the activity was started
 * with. It reuses the payment layout with a list view. When no methods arrive, the list is hidden
 * and a toast says so. Back finishes without setting a result.
 */
package com.gs.toolmall.view.order;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.ShippingMethod;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.order.adapter.ShippingAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShippingActivity extends BaseActivity {
	private ListView listView;
	private ImageView back;

	private ShippingAdapter shippingAdapter;
	private TextView title;

	/**
	 * The list is filled only from the intent. The adapter is built on this same list, so a click
	 * position indexes into it directly.
	 */
	private ArrayList<ShippingMethod> list = new ArrayList<ShippingMethod>();

	private int orderIndex = 0;

	public ShippingActivity() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.payment);
		Intent intent = this.getIntent();
		String shippingMethodJson = intent.getStringExtra("payment");
		orderIndex = intent.getIntExtra("orderIndex", 0);
		// Any parse exception is printed and the list stays empty, which leads to the no-methods
		// branch below.
		try {
			List<ShippingMethod> shippings = JSON.parseArray(shippingMethodJson, ShippingMethod.class);
			if (shippings != null && shippings.size() > 0) {
				list.clear();
				list.addAll(shippings);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		Resources resource = getBaseContext().getResources();
		String way = resource.getString(R.string.balance_shipping);

		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(way);

		back = (ImageView) findViewById(R.id.top_view_back);
		listView = (ListView) findViewById(R.id.list_view);

		back.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The adapter is created only when there are entries. Otherwise the list view is hidden,
		// so no item clicks can arrive.
		if (this.list.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			shippingAdapter = new ShippingAdapter(this, this.list, 0);
			listView.setAdapter(shippingAdapter);
		} else {
			listView.setVisibility(View.GONE);
			String noway = resource.getString(R.string.no_mode_of_distribution);
			ToastFactory.showToast(this, noway);
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// position maps straight into list because the adapter wraps the same ArrayList.
				ShippingMethod shippingMethod = list.get(position);
				// A serialization failure is ignored, and RESULT_OK is still set with whatever
				// extras were added.
				try {
					intent.putExtra("shipping", JSON.toJSONString(shippingMethod));
					intent.putExtra("orderIndex", orderIndex);
				} catch (Exception ex) {

				}
				ShippingActivity.this.setResult(RESULT_OK, intent);
				ShippingActivity.this.finish();
			}
		});
	}
}
