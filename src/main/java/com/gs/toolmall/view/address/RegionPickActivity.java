/*
 * Lets the user drill down a region hierarchy one level per tap, fetching each level from the
 * server by parent id, starting from 0. Tapping an item records its id, appends its name to the
 * names confirmed so far and requests its children. The callback stores the parsed response in a
 * field and messages mHandler, whose setCountry rebuilds the list. When a level comes back empty,
 * the last tapped region is returned to the caller in the "regionId" and "fullRegionName" extras.
 * The exit button finishes without any result data.
 */
package com.gs.toolmall.view.address;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Region;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespRegion;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class RegionPickActivity extends BaseActivity {
	private TextView exit;
	private ListView listView;
	private RegionPickAdapter spinnerAdapter;
	private int i = 0;
	private RespRegion response;
	private MyProgressDialog pd;
	/**
	 * Null until the first tap, then the id of the most recently tapped region; this is the id
	 * returned when no children remain.
	 */
	private Long regionId;
	/**
	 * The name chain including the item just tapped, which becomes confirmedRegionName once its
	 * children load.
	 */
	private String fullRegionName = "";
	/**
	 * Joined names of the regions whose children are currently listed.
	 */
	private String confirmedRegionName = "";
	/**
	 * Items of the level currently shown. The click listener indexes this list by position, so it
	 * must match the adapter's contents.
	 */
	public ArrayList<Region> regionsList0 = new ArrayList<Region>();

	public RegionPickActivity() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.region_pick);
		pd = new MyProgressDialog(this, "正在加载");
		exit = (TextView) findViewById(R.id.exit);
		exit.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onClick(View v) {
				RegionPickActivity.this.finish();
			}
		});
		listView = (ListView) findViewById(R.id.address_list);
		// Start with the top-level regions
		getRegion((long) 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Names are joined with no separator: confirmed "X" plus a tapped "Y" gives "XY".
				fullRegionName = confirmedRegionName + regionsList0.get(position).name;
				regionId = regionsList0.get(position).id;
				getRegion(regionsList0.get(position).id);
			}
		});
	}

	/**
	 * Reads the response field set by the latest successful callback, so it must run only after
	 * that callback has stored it.
	 */
	public void setCountry() {
		getBaseContext().getResources();
		List<Region> regions = response.data;
		regionsList0.clear();
		// A null list and an empty list both leave regionsList0 empty, which ends the picking
		// below.
		if (regions != null) {
			if (regions.size() > 0) {
				regionsList0.clear();
				for (int i = 0; i < regions.size(); i++) {
					Region region = regions.get(i);
					regionsList0.add(region);
				}
			}
		}
		// No sub-regions left: return the picked region to the caller
		if (regionsList0.size() == 0) {
			Intent intent = new Intent();
			intent.putExtra("regionId", regionId);
			intent.putExtra("fullRegionName", fullRegionName);
			setResult(RESULT_OK, intent);
			finish();
		}
		// After a level loads, the tapped path becomes the prefix for the next tap's name.
		confirmedRegionName = fullRegionName;
		i++;
		spinnerAdapter = new RegionPickAdapter(RegionPickActivity.this,
				regionsList0);
		listView.setAdapter(spinnerAdapter);
	}

	private Handler mHandler = new Handler() {
		{
			if (Boolean.FALSE) {
				Log.v("hackbyte ", ClassVerifier.class.toString());
			}
		}

		// Calls setCountry through this message so the list is rebuilt on the handler's thread
		// rather than directly in the HTTP callback.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			setCountry();
		};
	};

	/**
	 * The parameter shadows the regionId field. It is sent as a decimal string, and 0 requests the
	 * top level.
	 */
	private void getRegion(Long regionId) {
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("regionId", regionId + "");
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion",
				AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession",
				JSON.toJSONString(Session.getInstance()));
		// This list is kept only for the network log entry and is not sent.
		paramList.add(new ReqParam("regionId", regionId + ""));
		paramList
				.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://www.shop.example/app/area/children.jhtm", params,
				new RequestCallBack<String>() {
					{
						if (Boolean.FALSE) {
							Log.v("hackbyte ", ClassVerifier.class.toString());
						}
					}

					@Override
					public void onFailure(HttpException exception, String message) {
						pd.dismiss();
						ToastFactory.showToast(RegionPickActivity.this,
								"网络不佳，请稍候再试哦！");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							response = JSON.parseObject(responseInfo.result,
									RespRegion.class);
							NetLogsUtil.writeNetLog(RegionPickActivity.this,
									"https://www.shop.example/app/area/children.jhtm",
									JsonUtil.format(JSON
											.toJSONString(paramList)),
									JsonUtil.format(JSON
											.toJSONString(response)));
							// For any status other than 1, the server's error_desc is shown and
							// the current list stays as it was.
							if (response.getStatus().getSucceed() == 1) {
								mHandler.sendEmptyMessage(0);
							} else {
								ToastFactory.showToast(RegionPickActivity.this,
										response.getStatus().getError_desc());
							}
						} catch (Exception e) {
							ToastFactory.showToast(RegionPickActivity.this,
									"数据错误");
						}
						// Runs after the try/catch, so the dialog closes on success, on an error
						// status and on a parse failure.
						pd.dismiss();
					}
				});
	}
}
