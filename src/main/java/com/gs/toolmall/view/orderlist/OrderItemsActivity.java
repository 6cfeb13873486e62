/*
 * Lists the items of one order, taken from a JSON array in the "orderItems" extra, under a header
 * showing the total quantity from the "totalQuantities" extra. onCreate parses the items, sets up
 * the back button and the count, and hands the parsed list to the adapter. Nothing is fetched from
 * the network, and the list can't be pulled to refresh or to load more.
 */
package com.gs.toolmall.view.orderlist;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.OrderItem;
import com.gs.toolmall.view.orderlist.adapter.OrderItemsAdapter;
import com.gs.toolmall.widgets.XListView.XListView;

import java.util.List;

public class OrderItemsActivity extends BaseActivity {
	private ImageView back; //返回按钮
	
	private XListView lv_orderItems;
	private OrderItemsAdapter orderItemsAdapter;
	
	private TextView total_quantity; //显示商品数量
	
	private List<OrderItem> orderItems;

	public OrderItemsActivity() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c6_order_items);
		
		//将intent中的传递列表加入orderItems
		Intent intent = getIntent();
		String jsonOrderItems = intent.getStringExtra("orderItems");
		// fastjson turns the string into OrderItem objects; the list is used as-is, with no check
		// against totalQuantities.
		orderItems = JSON.parseArray(jsonOrderItems,OrderItem.class);
			
		//初始化返回按钮
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onClick(View v) {
				OrderItemsActivity.this.finish();
			}
		});
		
		//初始化显示商品数量
		total_quantity = (TextView)findViewById(R.id.total_quantity);
		// The count comes from its own extra with a default of 0, so a missing extra shows "共0件".
		total_quantity.setText("共"+String.valueOf(intent.getIntExtra("totalQuantities", 0))+"件");

		//初始化ListView
		lv_orderItems = (XListView)findViewById(R.id.lv_orderItems);	
		//设置xlistview下拉，上拉无效
		lv_orderItems.setPullLoadEnable(false);
		lv_orderItems.setPullRefreshEnable(false);
		orderItemsAdapter = new OrderItemsAdapter(this);
		lv_orderItems.setAdapter(orderItemsAdapter);
		
		//为adapter加载要显示的数值
		orderItemsAdapter.list = orderItems;
		orderItemsAdapter.notifyDataSetChanged();
	
	}

}
