/*
 * Shows brand categories as tabs above a BrandFragment that lists brands for the selected
 * category. onCreate resets cataId and starts a POST for the category list. On a successful reply
 * the list is replaced and message 0 goes to mHandler. The handler prepends an "all" category with
 * id 0, builds one tab per category, restyles the tab views and adds the first fragment. Selecting
 * a tab writes that category's id into the static cataId and swaps in a new fragment, while the
 * separate "all" header turns red for tab 0 and black for any other tab.
 */
package com.gs.toolmall.view.brand;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gs.toolmall.R;
import com.gs.toolmall.config.Config;
import com.gs.toolmall.log.GsLog;
import com.gs.toolmall.model.Category;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespCategory;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.brand.fragment.BrandFragment;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.message.MsgCenterUtil;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.gs.toolmall.widgets.ThreeDotPopup;
import com.gs.toolmall.widgets.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BrandsListActivity extends FragmentActivity {
	@BindView(R.id.back) LinearLayout back;
	@BindView(R.id.title) TextView title;
	@BindView(R.id.option) LinearLayout option;
	@BindView(R.id.rl_all) RelativeLayout rl_all;
	@BindView(R.id.tv_all) TextView tv_all;
	@BindView(R.id.line_all) View line_all;
	private static int TAG_OFFSET = 1000;
	@BindView(R.id.tabs)
	TabLayout tabs;
	private ThreeDotPopup threeDotPopup;
	private MyProgressDialog pd;
	private List<Category> list = new ArrayList<>();
	/**
	 * This is the category id of the selected tab, and 0 means the "all" entry. It is static, so
	 * the brand fragment reads it; each new screen starts at the "all" entry.
	 */
	public static Long cataId = 0L;
	private Fragment mBrandFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Done before the category request, so the first fragment, which is added only after the
		// reply, reads 0 even if an earlier screen left another id.
		cataId = 0L;
		setContentView(R.layout.brand_activity);
		ButterKnife.bind(this);
		title.setText("品牌推荐");

		pd = new MyProgressDialog(this, "正在加载");
		getCategoryList();

		// When the intent carries a non-empty msgId, a hit on that message is reported with
		// memberId as text, using 0 when no memberId extra was passed.
		long memberId = getIntent().getLongExtra("memberId",0);
		String msgId = getIntent().getStringExtra("msgId");
		if(!TextUtils.isEmpty(msgId)){
			new MsgCenterUtil().sendMsgHitNum(this,""+memberId,msgId);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		GsLog.enterActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		GsLog.leaveActivity(this);
	}

	/**
	 * The same handler is also handed to ThreeDotPopup in optionAction.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The "all" entry is inserted at index 0 after the reply has replaced list, so tab
			// indexes line up with list indexes: a reply with 3 categories gives tabs tagged 0 to
			// 3, and tag 0 maps to id 0.
			Category c = new Category();
			c.setId(0l);
			c.setName("全部");
			list.add(0,c);
			for (int i = 0; i < list.size(); i++) {
				tabs.addTab(tabs.newTab().setText(list.get(i).getName()).setTag(Integer.valueOf(i)));
			}
			tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					// The tag holds the list index, not the category id, so the id is looked up in
					// list.
					int pos = (Integer) tab.getTag();
					// cataId is assigned before refreshFragment so that the new fragment created
					// there sees the chosen id.
					cataId = list.get(pos).getId();
					refreshFragment();
					if (pos != 0) {
						line_all.setBackgroundColor(Color.TRANSPARENT);
						tv_all.setTextColor(Color.BLACK);
					} else {
						// Config.NORMAL_RED supplies red, green and blue components in the order
						// Color.rgb takes them.
						line_all.setBackgroundColor(Color.rgb(Config.NORMAL_RED[0],Config.NORMAL_RED[1],Config.NORMAL_RED[2]));
						tv_all.setTextColor(Color.rgb(Config.NORMAL_RED[0],Config.NORMAL_RED[1],Config.NORMAL_RED[2]));
					}
				}

				@Override
				public void onTabUnselected(TabLayout.Tab tab) {

				}

				@Override
				public void onTabReselected(TabLayout.Tab tab) {

				}
			});
			// Runs after all tabs are added, because it only restyles the tab views that exist at
			// this point.
			setUpIndicatorWidth();
			rl_all.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// If tab 0 is already selected, select() fires only onTabReselected, which
					// does nothing, so the header colours are also set directly here.
					tabs.getTabAt(0).select();
					line_all.setBackgroundColor(Color.rgb(Config.NORMAL_RED[0],Config.NORMAL_RED[1],Config.NORMAL_RED[2]));
					tv_all.setTextColor(Color.rgb(Config.NORMAL_RED[0],Config.NORMAL_RED[1],Config.NORMAL_RED[2]));
				}
			});
			showFragment();
		}
	};

	/**
	 * Reaches TabLayout's private "slidingTabIndicator" field by reflection. This depends on that internal
	 * field name in the support library. Each tab view gets zero padding, equal weight and 18 dp
	 * start and end margins.
	 */
	private void setUpIndicatorWidth() {
		Class<?> mTabLayout = tabs.getClass();
		Field mTabStrip = null;
		try {
			mTabStrip = mTabLayout.getDeclaredField("slidingTabIndicator");
			mTabStrip.setAccessible(true);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		try {
			LinearLayout ll_tab = null;
			if (mTabStrip != null) {
				ll_tab = (LinearLayout) mTabStrip.get(tabs);
			}
			for (int i = 0; i < ll_tab.getChildCount(); i++) {
				View child = ll_tab.getChildAt(i);
				child.setPadding(0, 0, 0, 0);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
				// setMarginStart and setMarginEnd exist only from API 17, so on older devices the
				// tabs get no margins but still share the width equally.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					params.setMarginStart(Util.DensityUtil.dip2px(this, 18));
					params.setMarginEnd(Util.DensityUtil.dip2px(this, 18));
				}
				child.setLayoutParams(params);
				child.invalidate();
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	private void showFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// After a restore the old fragment is back in R.id.content; drop it so only one shows.
		Fragment restored = fm.findFragmentById(R.id.content);
		if (restored != null) {
			ft.remove(restored);
		}
		mBrandFragment = new BrandFragment();
		ft.add(R.id.content, mBrandFragment);
		ft.show(mBrandFragment);
		ft.commit();
	}

	/**
	 * Replaces the current fragment with a fresh BrandFragment instead of updating it, so the new
	 * instance starts from the current cataId; the old one is removed in the same transaction.
	 */
	private void refreshFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (mBrandFragment != null) {
			ft.remove(mBrandFragment);
		}
		mBrandFragment = new BrandFragment();
		ft.add(R.id.content, mBrandFragment);
		ft.show(mBrandFragment);
		ft.commit();
	}

	private void getCategoryList() {
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// paramList records only the API version and is used only for the network log, while the
		// request body also carries the app version and the serialized session.
		final List<ReqParam> paramList = new ArrayList<>();
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/brandList/brandCatalist.jhtm", new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				// On failure the progress dialog is closed and no tabs or fragment are created.
				pd.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try{
					RespCategory data = JSON.parseObject(responseInfo.result, RespCategory.class);
					NetLogsUtil.writeNetLog(BrandsListActivity.this, "https://www.shop.example/app/brandList/brandCatalist.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(data)));
					// Only status 1 builds the tabs, and any other status leaves the screen
					// without them. A parse error, or a reply with no status, lands in the catch
					// and shows a toast.
					if (data.getStatus().getSucceed() == 1){
						list = data.getData();
						mHandler.sendEmptyMessage(0);
					}
				}catch (Exception e){
					ToastFactory.showToast(BrandsListActivity.this, "数据错误");
				}
				// Placed after the try block so the dialog closes on both the success path and the
				// error path.
				pd.dismiss();
			}
		});
	}

	@OnClick(R.id.back)
	public void backAction(View view) {
		this.finish();
	}

	@OnClick(R.id.option)
	public void optionAction(View view) {
		// The popup is created on the first tap and reused for later ones.
		if (this.threeDotPopup == null) {
			this.threeDotPopup = new ThreeDotPopup(this, this.mHandler);
		}
		this.threeDotPopup.showAsDropDown(this.option);
	}
}
