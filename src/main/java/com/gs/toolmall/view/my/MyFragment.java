/*
 * Drives the account tab of the main screen, showing either a guest panel or a member panel with
 * name, phone, avatar, order counts, a dismissible notice and a list of activity entries. Data
 * comes first from the "userInfo" shared preferences and then from two POST requests. Their
 * callbacks parse JSON with fastjson, write fields back to the preferences and post messages to
 * mHandler, which is where the server response reaches the views. A pull-to-refresh header and a
 * scroll listener on HeadZoomScrollView re-request user info and switch the title bar between
 * transparent and opaque, and the status bar is styled to match on scroll, on resume and when the
 * tab is shown. Clicks are bound by ButterKnife and open other screens; screens started for a
 * result trigger a reload of user info when they return.
 */
package com.gs.toolmall.view.my;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.gs.toolmall.R;
import com.gs.toolmall.config.ProtocolConst;
import com.gs.toolmall.log.GsLog;
import com.gs.toolmall.model.ActivityDetail;
import com.gs.toolmall.model.Purposes;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.model.TracePage;
import com.gs.toolmall.model.User;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespActivitiesList;
import com.gs.toolmall.service.response.RespUser;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.CommonUtils;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.util.TraceUtil;
import com.gs.toolmall.view.address.AddressListActivity;
import com.gs.toolmall.view.coupon.CouponListNewActivity;
import com.gs.toolmall.view.login.LoginActivity;
import com.gs.toolmall.view.login.RegisterActivity;
import com.gs.toolmall.view.logs.NetLogsActivity;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.main.MainActivity;
import com.gs.toolmall.view.my.activity.MyFavoritesActivity;
import com.gs.toolmall.view.my.activity.MyFootprintsActivity;
import com.gs.toolmall.view.my.activity.MyInformationActivity;
import com.gs.toolmall.view.my.activity.SettingActivity;
import com.gs.toolmall.view.orderlist.OrderListActivity;
import com.gs.toolmall.view.web.WebViewActivity;
import com.gs.toolmall.widgets.CircleImageBorderView;
import com.gs.toolmall.widgets.HeadZoomRefreshListener;
import com.gs.toolmall.widgets.HeadZoomScrollView;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.gs.toolmall.widgets.StatusUtils;
import com.gs.toolmall.widgets.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyFragment extends Fragment {

	/**
	 * Values for Message.what handled in mHandler, so that network callbacks change views only
	 * from handleMessage. The handler also handles the literal 101, which is outside this set and
	 * carries its sub-choice in arg1.
	 */
	private static final int HANDLER_UPDATE_EVENT = 0;
	private static final int HANDLER_ACTIVITY_LIST_EVENT = 1;
	private static final int HANDLER_FINISH_REFRESH = 2;
	private static final int HANDLER_NET_FAIL = 3;

	/**
	 * Request codes for startActivityForResult. onActivityResult handles LOGIN and REGISTER
	 * together, and INFO and SETTING together; a result is acted on only when it is RESULT_OK.
	 */
	private static final int REQ_CODE_LOGIN = 1;
	private static final int REQ_CODE_REGISTER = 2;
	private static final int REQ_CODE_INFO = 3;
	private static final int REQ_CODE_SETTING = 4;
	private static final int REQ_CODE_ORDERLIST = 5;

	/**
	 * ButterKnife assigns these fields in onViewCreated, so they are null until bind runs. These
	 * four are the order-count badges that HANDLER_UPDATE_EVENT shows, hides and caps.
	 */
	@BindView(R.id.textOrderPayNumber)
	TextView textOrderPayNumber;
	@BindView(R.id.textOrderSendNumber)
	TextView textOrderSendNumber;
	@BindView(R.id.textOrderShipNumber)
	TextView textOrderShipNumber;
	@BindView(R.id.textOrderConfirmNumber)
	TextView textOrderConfirmNumber;
	@BindView(R.id.profileName)
	TextView profileName;
	@BindView(R.id.profilePhone)
	TextView profilePhone;
	@BindView(R.id.ll_phone)
	LinearLayout ll_phone;
	@BindView(R.id.imageAvatar)
	CircleImageBorderView imageAvatar;
	@BindView(R.id.titleAvatar)
	ImageView titleAvatar;
	@BindView(R.id.titleSetting)
	ImageView titleSetting;
	@BindView(R.id.my_profile_ll)
	LinearLayout my_profile_ll;
	@BindView(R.id.my_profile_setting)
	LinearLayout my_profile_setting;
	@BindView(R.id.ll_guest)
	LinearLayout ll_guest;
	@BindView(R.id.rl_normal)
	RelativeLayout rl_normal;
	@BindView(R.id.rl_title)
	TextView rl_title;
	@BindView(R.id.progress_img)
	ProgressBar progress_img;
	@BindView(R.id.my_bg)
	ImageView my_bg;
	/**
	 * Not annotated for ButterKnife; onViewCreated assigns it with findViewById and wires its
	 * zoom, refresh and scroll listeners.
	 */
	HeadZoomScrollView user_view;
	@BindView(R.id.relative_layout_title)
	RelativeLayout relative_layout_title;
	@BindView(R.id.invisible_statusbar)
	LinearLayout invisible_statusbar;
	@BindView(R.id.invisible_statusbar2)
	LinearLayout invisible_statusbar2;
	@BindView(R.id.mobile_indicator)
	ImageView mobile_indicator;
	@BindView(R.id.action_bar_line)
	View action_bar_line;
	@BindView(R.id.close_alarm)
	ImageView close_alarm;
	@BindView(R.id.tv_alarm)
	TextView tv_alarm;
	@BindView(R.id.ll_alarm)
	LinearLayout ll_alarm;
	@BindView(R.id.myfragment_activities)
	LinearLayout myfragment_activities;
	@BindView(R.id.ll_setting)
	RelativeLayout ll_setting;
	@BindView(R.id.float_log)
	ImageView float_log;
	@BindView(R.id.myAddress)
	LinearLayout myAddress;
	@BindView(R.id.myCoupon)
	LinearLayout myCoupon;
	@BindView(R.id.myFavorite)
	LinearLayout myFavorite;
	@BindView(R.id.myFootprint)
	LinearLayout myFootprint;
	@BindView(R.id.myOrderListAll)
	LinearLayout myOrderListAll;
	@BindView(R.id.myOrderListConfirm)
	LinearLayout myOrderListConfirm;
	@BindView(R.id.myOrderListPay)
	LinearLayout myOrderListPay;
	@BindView(R.id.myOrderListSend)
	LinearLayout myOrderListSend;
	@BindView(R.id.myOrderListShip)
	LinearLayout myOrderListShip;
	@BindView(R.id.myService)
	LinearLayout myService;
	@BindView(R.id.myShare)
	LinearLayout myShare;

	/**
	 * Created in onViewCreated before updateData runs, which matters because getActivityList calls
	 * show on it as soon as it starts a request.
	 */
	private MyProgressDialog pd;

	/**
	 * Set by getUserInfo on a successful response before HANDLER_UPDATE_EVENT is posted, so
	 * handleMessage can read it without a null check on that path.
	 */
	private User user;

	/**
	 * Head image from the latest user response. When it is empty, loadHeadImage falls back to a
	 * local file or a built-in image.
	 */
	private String headImage;

	private String mobile;

	/**
	 * Both popups are built the first time they are needed and reused after that. Each one
	 * receives mHandler.
	 */
	private SharePopup2 codePop;
	private SharePopup2 sharePop;

	/**
	 * -1 marks a guest. It is re-read from preferences in updateData, onResume and
	 * onHiddenChanged, and the order, favorite and coupon click handlers use it to send guests to
	 * the login screen.
	 */
	private long uid;

	private MainActivity activity;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;

	/**
	 * Refresh gate. toRefresh turns true once the refresh view has appeared. refreshDone turns
	 * false while a refresh is running and back to true when the view hides, so only one
	 * getUserInfo starts per pull.
	 */
	private boolean toRefresh = false;
	private boolean refreshDone = true;

	/**
	 * Scroll threshold in pixels, derived from 50dp in onViewCreated. At or past this distance the
	 * title bar becomes opaque.
	 */
	private int observerHeight;

	/**
	 * Last scrollY reported by the scroll listener. onResume and onHiddenChanged use it to choose
	 * the status-bar style without waiting for a new scroll event.
	 */
	private int scrolledDistance = 0;
	public MyFragment() {
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment manager attaches the view. Binding
		// is done later, in onViewCreated.
		View view = inflater.inflate(R.layout.main_fragment_my, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must run before any @BindView field is touched. The cast that follows assumes the host
		// is MainActivity; any other host would throw ClassCastException.
		ButterKnife.bind(this, view);
		activity = (MainActivity) getActivity();

		user_view = (HeadZoomScrollView) view.findViewById(R.id.user_view);
		// my_bg is the header image that the scroll view enlarges when the user pulls past the
		// top.
		user_view.setZoomView(my_bg);
		user_view.setRefreshListener(new HeadZoomRefreshListener() {
			@Override
			public void showRefreshView() {
				// Marks that the pull reached the refresh point. refreshData will not fetch until
				// this has happened.
				toRefresh = true;
				progress_img.setVisibility(View.VISIBLE);
			}

			@Override
			public void hideRefreshView() {
				// Re-opens the gate so the next pull can start another getUserInfo.
				refreshDone = true;
				progress_img.setVisibility(View.GONE);
			}

			@Override
			public void refreshData() {
				// Both flags are needed. Without refreshDone, repeated refreshData calls during
				// one pull would each send a request.
				if (refreshDone && toRefresh) {
					refreshDone = false;
					getUserInfo();
				}
			}
		});

		// Converts 50dp to pixels for the current screen density, so the title bar switches at the
		// same physical distance on every device.
		observerHeight = Util.DensityUtil.dip2px(getActivity(), 50);
		user_view.setOnScrollListener(new HeadZoomScrollView.OnScrollListener() {
			@Override
			public void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				// Stored before the branches so the value is available later even when neither
				// branch runs.
				scrolledDistance = scrollY;
				Log.d("tag_toolmall", "MyFragment, scrollY : " + scrollY);
				// Only the two ends change anything. With an observerHeight of 150, a scrollY of
				// 30 falls between the branches and leaves the title bar in whatever state it had
				// last.
				if (scrollY <= 0) {
					relative_layout_title.setBackgroundColor(Color.argb(0, 255, 255, 255));
					rl_title.setTextColor(Color.argb(0, 0, 0, 0));
					titleAvatar.setVisibility(View.GONE);
					titleAvatar.setAlpha(0);

					titleSetting.setVisibility(View.GONE);
					titleSetting.setAlpha(0);

					action_bar_line.setVisibility(View.GONE);
					// The status-bar spacer is sized to the status-bar height only when this call
					// returns 0, so the content starts below the status bar.
					if (StatusUtils.setStatusBarTransparentDark(activity) == 0) {
						invisible_statusbar.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) invisible_statusbar.getLayoutParams();
						params.height = StatusUtils.getStatusBarHeight(activity);
						invisible_statusbar.setLayoutParams(params);
					}
				} else if (scrollY >= observerHeight) {
					// Fully opaque white background with black title text, plus visible avatar,
					// settings icon and divider line, once scrolled past the threshold.
					relative_layout_title.setBackgroundColor(Color.argb(255, 255, 255, 255));
					rl_title.setTextColor(Color.argb(255, 0, 0, 0));

					titleAvatar.setVisibility(View.VISIBLE);
					titleAvatar.setAlpha(255);

					titleSetting.setVisibility(View.VISIBLE);
					titleSetting.setAlpha(255);

					action_bar_line.setVisibility(View.VISIBLE);
					if (StatusUtils.setStatusBarLight(activity) >= 0) {
						invisible_statusbar.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) invisible_statusbar.getLayoutParams();
						params.height = StatusUtils.getStatusBarHeight(activity);
						invisible_statusbar.setLayoutParams(params);

						RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) relative_layout_title.getLayoutParams();
						// Pushes the title bar down by the status-bar height so it sits under the
						// light status bar instead of behind it.
						params1.setMargins(0, StatusUtils.getStatusBarHeight(getActivity()), 0, 0);
						relative_layout_title.setLayoutParams(params1);
					}
				}
			}
		});
		
		// Progress dialog with a loading message. It is shown by getActivityList.
		pd = new MyProgressDialog(getActivity(), "正在加载");

		// First load when the view is created. This fills the panel from preferences and starts
		// the network requests if a user is stored.
		updateData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// activity is null until onViewCreated has run, and then nothing here can be done.
		if (activity != null) {
			shared = activity.getSharedPreferences("userInfo", MainActivity.MODE_PRIVATE);
			uid = shared.getLong("uid", -1);
			// No stored uid means guest, so the guest panel replaces the member panel.
			if (uid == -1) {
				ll_guest.setVisibility(View.VISIBLE);
				rl_normal.setVisibility(View.GONE);

				// One-shot flag: it is cleared and committed before acting, so the status-bar
				// change runs once each time the flag is set to true.
				boolean exitUser = shared.getBoolean("exitUser", false);
				if (exitUser) {
					SharedPreferences.Editor editor = shared.edit();
					editor.putBoolean("exitUser", false);
					editor.commit();

					if (StatusUtils.setStatusBarLight(activity) >=0) {
						invisible_statusbar2.setVisibility(View.VISIBLE);
						LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) invisible_statusbar2.getLayoutParams();
						params2.height = StatusUtils.getStatusBarHeight(activity);
						invisible_statusbar2.setLayoutParams(params2);
					}
				}
			} else {
				// One-shot reload flag, cleared before updateData so that it triggers a single
				// reload.
				boolean load = shared.getBoolean("needLoadUser", false);
				if (load) {
					SharedPreferences.Editor editor = shared.edit();
					editor.putBoolean("needLoadUser", false);
					editor.commit();
					updateData();

					// Restores the status-bar style that matches the current scroll position,
					// because updateData does not touch the title bar.
					if (scrolledDistance >= observerHeight) {
						if (StatusUtils.setStatusBarLight(activity) >= 0) {
							invisible_statusbar.setVisibility(View.VISIBLE);
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) invisible_statusbar.getLayoutParams();
							params.height = StatusUtils.getStatusBarHeight(activity);
							invisible_statusbar.setLayoutParams(params);
						}
					} else {
						if (StatusUtils.setStatusBarTransparentDark(activity) == 0) {
							invisible_statusbar.setVisibility(View.VISIBLE);
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) invisible_statusbar.getLayoutParams();
							params.height = StatusUtils.getStatusBarHeight(activity);
							invisible_statusbar.setLayoutParams(params);
						}
					}
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
        Log.d("tag_toolmall", "MyFragment onHiddenChanged, hidden is " + hidden);
		if (hidden) {
            Log.d("tag_toolmall", "MyFragment pause");
			GsLog.leaveFragment(this);
			// A page trace is logged only if a start time was recorded when the tab was last
			// shown.
			if (activity.traceMyStartTime > 0) {
				TracePage page = new TracePage();
				page.setPagename("我的");
				page.setType("2");
				// Start and end times are sent as millisecond strings from
				// System.currentTimeMillis.
				page.setStart_time(activity.traceMyStartTime + "");
				page.setEnd_time(System.currentTimeMillis() + "");
				new TraceUtil().logPage(activity, page);
				// Reset to 0 so that a second hide without a show in between logs nothing.
				activity.traceMyStartTime = 0;
			}
		} else {
			// On show, uid is re-read because login state may have changed while the tab was
			// hidden. The status bar is styled for guest or member, and for members by scroll
			// position.
			shared = activity.getSharedPreferences("userInfo", MainActivity.MODE_PRIVATE);
			uid = shared.getLong("uid", -1);
			if (uid == -1) {
				if (StatusUtils.setStatusBarLight(activity) >=0) {
					invisible_statusbar2.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) invisible_statusbar2.getLayoutParams();
					params2.height = StatusUtils.getStatusBarHeight(activity);
					invisible_statusbar2.setLayoutParams(params2);
				}
			} else {
				if (scrolledDistance >= observerHeight) {
					if (StatusUtils.setStatusBarLight(activity) >= 0) {
						invisible_statusbar.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) invisible_statusbar.getLayoutParams();
						params.height = StatusUtils.getStatusBarHeight(activity);
						invisible_statusbar.setLayoutParams(params);
					}
				} else {
					if (StatusUtils.setStatusBarTransparentDark(activity) == 0) {
						invisible_statusbar.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) invisible_statusbar.getLayoutParams();
						params.height = StatusUtils.getStatusBarHeight(activity);
						invisible_statusbar.setLayoutParams(params);
					}
				}
			}

			Log.d("tag_toolmall", "MyFragment resume");
			GsLog.enterFragment(this);
			// Start of the visible period; the matching hide branch turns it into a page trace.
			activity.traceMyStartTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * A Handler created with no arguments binds to the looper of the thread that constructs the
	 * fragment. All view changes from network results pass through here.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Fills the member panel from the user set in getUserInfo. Order counts are read from
			// user.getOrder_num(), which is expected to be present.
			case HANDLER_UPDATE_EVENT:
				rl_normal.setVisibility(View.VISIBLE);
				ll_guest.setVisibility(View.GONE);
				profileName.setText(user.getName());
				if (TextUtils.isEmpty(user.getMobile())) {
					profilePhone.setText("请绑定手机号码");
					mobile_indicator.setVisibility(View.VISIBLE);
				} else {
					profilePhone.setText(user.getMobile());
					mobile_indicator.setVisibility(View.GONE);
				}

				// order badges are capped at 99
				if (user.getOrder_num().getAwait_pay() > 0) {
					textOrderPayNumber.setVisibility(View.VISIBLE);
					// A count of 150 is shown as "99", a count of 7 as "7", and a count of 0 hides
					// the badge through the else branch.
					long orderPayNum = user.getOrder_num().getAwait_pay() > 99 ? 99 : user.getOrder_num().getAwait_pay();
					textOrderPayNumber.setText(String.valueOf(orderPayNum));
				} else {
					textOrderPayNumber.setVisibility(View.GONE);
				}
				if (user.getOrder_num().getAwait_ship() > 0) {
					textOrderSendNumber.setVisibility(View.VISIBLE);
					long orderSendNum = user.getOrder_num().getAwait_ship() > 99 ? 99 : user.getOrder_num().getAwait_ship();
					textOrderSendNumber.setText(String.valueOf(orderSendNum));
				} else {
					textOrderSendNumber.setVisibility(View.GONE);
				}
				if (user.getOrder_num().getShipped() > 0) {
					textOrderShipNumber.setVisibility(View.VISIBLE);
					long orderShipNum = user.getOrder_num().getShipped() > 99 ? 99 : user.getOrder_num().getShipped();
					textOrderShipNumber.setText(String.valueOf(orderShipNum));
				} else {
					textOrderShipNumber.setVisibility(View.GONE);
				}
				if (user.getOrder_num().getAwait_review() > 0) {
					textOrderConfirmNumber.setVisibility(View.VISIBLE);
					long orderConfirmNum = user.getOrder_num().getAwait_review() > 99 ? 99 : user.getOrder_num().getAwait_review();
					textOrderConfirmNumber.setText(String.valueOf(orderConfirmNum));
				} else {
					textOrderConfirmNumber.setVisibility(View.GONE);
				}
				// Runs after headImage was updated by getUserInfo, so a changed avatar shows up
				// here.
				loadHeadImage();

				// debug mode switch
				shared = activity.getSharedPreferences("userInfo", MainActivity.MODE_PRIVATE);
				// Reads the flag that getUserInfo committed just before posting this message. The
				// floating log button and the member-debug setting follow it.
				boolean showDebug = shared.getBoolean("debugMember", false);
				if (showDebug) {
					float_log.setVisibility(View.VISIBLE);
					AppSettingUtil.setMemberDebug(true);
				} else {
					AppSettingUtil.setMemberDebug(false);
					float_log.setVisibility(View.GONE);
					if (activity != null) {
						// When debug is off, the stored network log is reset.
						NetLogsUtil.reset(activity);
					}
				}

				// notice is shown at most once a day after it was closed
				String today = CommonUtils.formatDate(new Date());
				// The notice shows when its content is non-empty and the stored close date differs
				// from today. If closed today, it stays hidden until formatDate returns a
				// different string, for example on the next day; an empty stored value never
				// equals a formatted date, so it shows the first time.
				String lastTime = shared.getString("alarmTime", "");
				if (!TextUtils.isEmpty(AppSettingUtil.getNoticeContent())
						&& !today.equals(lastTime)) {
					ll_alarm.setVisibility(View.VISIBLE);
					tv_alarm.setText(AppSettingUtil.getNoticeContent());
					close_alarm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Closing stores today's formatted date, which hides the notice on
							// later updates that same day.
							SharedPreferences.Editor editor = shared.edit();
							editor.putString("alarmTime", CommonUtils.formatDate(new Date()));
							editor.commit();
							ll_alarm.setVisibility(View.GONE);
						}
					});
				} else {
					ll_alarm.setVisibility(View.GONE);
				}
				break;
			case HANDLER_ACTIVITY_LIST_EVENT:
				// Skipped when the fragment is detached. An empty list leaves the views already
				// there, while a non-empty list replaces them all.
				if (getActivity() != null) {
					if(activityList.size() > 0){
						myfragment_activities.removeAllViews();
						for(final ActivityDetail avt : activityList){
							View ll_activity = LayoutInflater.from(getActivity()).inflate(R.layout.myfragment_activity_item
									,null);
							((TextView)ll_activity.findViewById(R.id.title)).setText(avt.getTitle());
							((TextView)ll_activity.findViewById(R.id.hint)).setText(avt.getContent());
							ll_activity.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Entries without a load URL do nothing on click. The web view
									// title uses the nav title when it is set and falls back to
									// the entry title.
									if(!TextUtils.isEmpty(avt.getLoadUrl())){
										Intent intent = new Intent(getActivity(),WebViewActivity.class);
										if(!TextUtils.isEmpty(avt.getNavTitle())){
											intent.putExtra("H5_title",avt.getNavTitle());
										}else{
											intent.putExtra("H5_title",avt.getTitle());
										}
										intent.putExtra("H5_url",avt.getLoadUrl());
										getActivity().startActivity(intent);
									}
								}
							});
							myfragment_activities.addView(ll_activity);
						}
					}
				}
				break;
				// Choices arrive in arg1. 1 copies the download link to the clipboard and shows a
				// toast, 2 opens the code popup, and 3 to 5 start a share on the three share
				// targets; other values are ignored.
				case 101:
					switch (msg.arg1) {
						case 1:
							ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
							cmb.setText("https://www.shop.example/wap/download.jhtm?c=a01009");
							ToastFactory.showToast(getActivity(), "复制链接成功");
							break;

						case 2:
							// Created once and reused; the popup is anchored at the bottom center
							// of the fragment_my view.
							if (codePop == null) {
								codePop = new SharePopup2(getActivity(), mHandler, "https://www.shop.example/wap/download.jhtm?c=a01009", 1);
							}
							codePop.showAtLocation((View) getActivity().findViewById(R.id.fragment_my), Gravity.BOTTOM
									| Gravity.CENTER, 0, 0);
							break;

						case 3:
							activity.startShareAction(SHARE_MEDIA.WEIXIN);
							break;
						case 4:
							activity.startShareAction(SHARE_MEDIA.WEIXIN_CIRCLE);
							break;
						case 5:
							activity.startShareAction(SHARE_MEDIA.QQ);
							break;
						default:
							break;
					}
					break;
				// Posted after each request finishes. Clearing the refresh state itself happens
				// through hideRefreshView, not here.
				case HANDLER_FINISH_REFRESH:
					break;
				// Hides both panels, leaving neither the guest nor the member view visible.
				case HANDLER_NET_FAIL:
					rl_normal.setVisibility(View.GONE);
					ll_guest.setVisibility(View.GONE);
					break;
			default:
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
				case REQ_CODE_LOGIN:
				case REQ_CODE_REGISTER:
					if (activity != null) {
						activity.needRefresh = true;
					}
					getUserInfo();
					// The activity list is fetched only if no earlier request has stored one. A
					// failed fetch leaves it null, so a later login retries it.
					if (activityList == null) {
						getActivityList();
					}
					break;
				case REQ_CODE_INFO:
				case REQ_CODE_SETTING:
					// The returning screen reports through this extra whether the head image
					// changed. Without it the default false skips the reload.
					boolean change = data.getBooleanExtra("headImageChanged", false);
					if (change) {
						getUserInfo();
					}
					break;
			}
		}
	}

	/**
	 * Stays null until a successful activity-list response. updateData and onActivityResult use
	 * null to mean "not loaded yet".
	 */
	private List<ActivityDetail> activityList = null;

	/**
	 * Shows the guest panel or the member panel. For members it fills name and phone from
	 * preferences at once, then refreshes them from the server.
	 */
	private void updateData() {
		Log.d("tag_toolmall", "MyFragment ---------- updateData");
		if (activity != null) {
			shared = activity.getSharedPreferences("userInfo", MainActivity.MODE_PRIVATE);
			uid = shared.getLong("uid", -1);
			if (uid == -1) {
				ll_guest.setVisibility(View.VISIBLE);
				rl_normal.setVisibility(View.GONE);
			} else {
				rl_normal.setVisibility(View.VISIBLE);
				ll_guest.setVisibility(View.GONE);
				SharedPreferences shared = activity.getSharedPreferences("userInfo", MainActivity.MODE_PRIVATE);
				profileName.setText(shared.getString("uname", ""));
				mobile = shared.getString("mobileno", "");
				// An empty or missing number shows a prompt to bind a phone number and the
				// indicator arrow instead.
				if (TextUtils.isEmpty(mobile)) {
					profilePhone.setText("请绑定手机号码");
					mobile_indicator.setVisibility(View.VISIBLE);
				} else {
					profilePhone.setText(mobile);
					mobile_indicator.setVisibility(View.GONE);
				}
				// Always refreshes user info for a member. The activity list is fetched only while
				// activityList is still null.
				getUserInfo();
				if (activityList == null) {
					getActivityList();
				}
			}
		}
	}

	@OnClick(R.id.float_log)
	public void floatLogClick(View view) {
		if (activity != null) {
			startActivity(new Intent(activity, NetLogsActivity.class));
		}
	}
	
	/**
	 * Sends the session fields as a POST body. On success it saves the member fields to
	 * preferences and posts HANDLER_UPDATE_EVENT; every path that does not throw posts
	 * HANDLER_FINISH_REFRESH.
	 */
	private void getUserInfo() {
        Log.d("tag_toolmall", "MyFragment ---------- getUserInfo");
		// 获取用户信息
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();

		// A separate copy of some parameters, used only for the network log entry. It leaves out
		// the app version and appSession.
		final List<ReqParam> paramList = new ArrayList<>();
		params.addBodyParameter("userName", Session.getInstance().uname);
		params.addBodyParameter("sessionId", Session.getInstance().sid);
		params.addBodyParameter("memberId", "" + Session.getInstance().uid);
		params.addBodyParameter("key", Session.getInstance().key);
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(getActivity()));
		// The whole Session object, serialized as JSON by fastjson, is sent as one more field.
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("userName", Session.getInstance().uname));
		paramList.add(new ReqParam("sessionId", Session.getInstance().sid));
		paramList.add(new ReqParam("memberId", "" + Session.getInstance().uid));
		paramList.add(new ReqParam("key", Session.getInstance().key));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));

		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/member/info.jhtm", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On a transport failure nothing is shown and no view is changed.
				mHandler.sendEmptyMessage(HANDLER_FINISH_REFRESH);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
                    Log.d("tag_toolmall", "MyFragment ---------- getUserInfo --------- SUCCESS");
					RespUser data = JSON.parseObject(arg0.result, RespUser.class);

					// Logs the sent parameters and the re-serialized response, each formatted as
					// JSON.
					NetLogsUtil.writeNetLog(activity, "https://www.shop.example/app/member/info.jhtm",
							JsonUtil.format(JSON.toJSONString(paramList)),
							JsonUtil.format(JSON.toJSONString(data)));

					// Only succeed == 1 counts as success. Any other status shows the server's
					// error description as a toast.
					if (data.getStatus().getSucceed() == 1) {
						// user and headImage are assigned before the activity null check, so they
						// update even when the fragment is detached.
						user = data.getData();
						headImage = user.getHeadImage();
						if (activity != null) {
							SharedPreferences shared = activity.getSharedPreferences("userInfo",
									MainActivity.MODE_PRIVATE);
							final SharedPreferences.Editor editor = shared.edit();
							editor.putString("email", user.getEmail());
							editor.putBoolean("isUserNameChanged", user.isUserNameChanged());
							editor.putString("gender", user.getGender());
							editor.putString("birthday", AppSettingUtil.formatDate(user.getBirthday()));
							editor.putString("mobileno", user.getMobile());
							editor.putString("headImage", user.getHeadImage());
							if (user.getPurposes() != null) {
								Purposes p = new Purposes();
								p.setPurpose(user.getPurposes());
								editor.putString("purposes", JSON.toJSONString(p));
							}
							editor.putString("memberPurpose", user.getMemberPurpose());
							// debug member
							String debugM = user.getDebugmember();
							// Only the exact string "1" turns debug on. Null, empty or any other
							// value stores false.
							if (TextUtils.isEmpty(debugM)) {
								editor.putBoolean("debugMember", false);
							} else if (debugM.equals("1")) {
								editor.putBoolean("debugMember", true);
							} else {
								editor.putBoolean("debugMember", false);
							}

							mobile = user.getMobile();
							Session.setMobileNo(user.getMobile());
							// Committed before the message is posted because the handler reads
							// "debugMember" back from these preferences.
							editor.commit();

							Message msg = mHandler.obtainMessage();
							msg.what = HANDLER_UPDATE_EVENT;
							mHandler.sendMessage(msg);
						}
					} else {
						ToastFactory.showToast(getActivity(), data.getStatus().getError_desc());
					}
					mHandler.sendEmptyMessage(HANDLER_FINISH_REFRESH);
				} catch (Exception e) {
					ToastFactory.showToast(getActivity(), "数据错误");
				}
			}
		});
	}

	// 获取活动列表
	private void getActivityList() {
        Log.d("tag_toolmall", "MyFragment ---------- getActivityList");
		// The dialog is shown before the request and dismissed on failure and at the end of
		// onSuccess.
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		final List<ReqParam> paramList = new ArrayList<>();
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(getActivity()));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/member/memberActivity.jhtm", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pd.dismiss();
				mHandler.sendEmptyMessage(HANDLER_FINISH_REFRESH);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
                    Log.d("tag_toolmall", "MyFragment ---------- getActivityList --------- SUCCESS");
					RespActivitiesList data = JSON.parseObject(arg0.result, RespActivitiesList.class);

					NetLogsUtil.writeNetLog(activity, "https://www.shop.example/app/member/memberActivity.jhtm",
							JsonUtil.format(JSON.toJSONString(paramList)),
							JsonUtil.format(JSON.toJSONString(data)));

					if (data.getStatus().getSucceed() == 1) {
						// Stored on the callback thread, then read in handleMessage after the
						// message is posted.
						activityList = data.getAppActivityMsgs();

						Message msg = mHandler.obtainMessage();
						msg.what = HANDLER_ACTIVITY_LIST_EVENT;
						mHandler.sendMessage(msg);
					} else {
						ToastFactory.showToast(getActivity(), data.getStatus().getError_desc());
					}
					mHandler.sendEmptyMessage(HANDLER_FINISH_REFRESH);
				} catch (Exception e) {
					ToastFactory.showToast(getActivity(), "数据错误");
				}
				// Placed after the try/catch so the dialog closes even when parsing throws.
				pd.dismiss();
			}
		});
	}

	@OnClick(R.id.ll_setting)
	public void btnSettingClick(View v) {
		// Started for a result so that a head image change made in settings triggers a reload.
		Intent intent = new Intent(getActivity(), SettingActivity.class);
		startActivityForResult(intent, REQ_CODE_SETTING);
	}

	@OnClick(R.id.titleSetting)
	public void titleSettingClick(View v) {
		Intent intent = new Intent(getActivity(), SettingActivity.class);
		startActivityForResult(intent, REQ_CODE_SETTING);
	}


	@OnClick(R.id.my_profile_ll)
	public void btnProfileLLClick(View v) {
		// The profile area, avatar, title avatar, name and phone all open the same information
		// screen with REQ_CODE_INFO.
		Intent intent = new Intent(getActivity(), MyInformationActivity.class);
		startActivityForResult(intent, REQ_CODE_INFO);
	}

	@OnClick(R.id.imageAvatar)
	public void imageAvatarClick(View v) {
		Intent intent = new Intent(getActivity(), MyInformationActivity.class);
		startActivityForResult(intent, REQ_CODE_INFO);
	}

	@OnClick(R.id.titleAvatar)
	public void titleAvatarClick(View v) {
		Intent intent = new Intent(getActivity(), MyInformationActivity.class);
		startActivityForResult(intent, REQ_CODE_INFO);
	}

	@OnClick(R.id.profileName)
	public void textNameClick(View v) {
		Intent intent = new Intent(getActivity(), MyInformationActivity.class);
		startActivityForResult(intent, REQ_CODE_INFO);
	}
	
	@OnClick(R.id.ll_phone)
	public void textPhoneClick(View v) {
		Intent intent = new Intent(getActivity(), MyInformationActivity.class);
		startActivityForResult(intent, REQ_CODE_INFO);
	}

	@OnClick(R.id.myOrderListAll)
	public void orderListAllClick(View v) {
		// Guests are sent to login without a request code, so returning from that login does not
		// go through onActivityResult.
		if(uid == -1){
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}else{
			Intent intent = new Intent(getActivity(), OrderListActivity.class);
			// The flag string selects the order list tab: "all", "await_pay", "await_ship",
			// "shipped" or "await_review".
			intent.putExtra("flag", "all");
			startActivityForResult(intent, REQ_CODE_ORDERLIST);
		}
	}

	@OnClick(R.id.myOrderListPay)
	public void orderListPayClick(View v) {
		if(uid == -1){
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}else{
			Intent intent = new Intent(getActivity(), OrderListActivity.class);
			intent.putExtra("flag", "await_pay");
			startActivityForResult(intent, REQ_CODE_ORDERLIST);
		}
	}

	@OnClick(R.id.myOrderListSend)
	public void orderListSendClick(View v) {
		if(uid == -1){
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}else{
			Intent intent = new Intent(getActivity(), OrderListActivity.class);
			intent.putExtra("flag", "await_ship");
			startActivityForResult(intent, REQ_CODE_ORDERLIST);
		}
	}
	
	@OnClick(R.id.myOrderListShip)
	public void orderListShipClick(View v) {
		if(uid == -1){
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}else{
			Intent intent = new Intent(getActivity(), OrderListActivity.class);
			intent.putExtra("flag", "shipped");
			startActivityForResult(intent, REQ_CODE_ORDERLIST);
		}
	}

	@OnClick(R.id.myOrderListConfirm)
	public void orderListConfirmClick(View v) {
		if(uid == -1){
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}else{
			Intent intent = new Intent(getActivity(), OrderListActivity.class);
			intent.putExtra("flag", "await_review");
			startActivityForResult(intent, REQ_CODE_ORDERLIST);
		}
	}
	
	@OnClick(R.id.myFavorite)
	public void myFavoriteClick(View v) {
		if (uid == -1) {
			// Favorites and coupons need login. Address, footprints and service below open without
			// checking uid.
			startActivity(new Intent(getContext(), LoginActivity.class));
		} else {
			getActivity().startActivity(new Intent(getActivity(), MyFavoritesActivity.class));
		}
	}

	@OnClick(R.id.myCoupon)
	public void myCouponClick(View v) {
		if(uid == -1){
			startActivity(new Intent(getContext(), LoginActivity.class));
		}else{
			getActivity().startActivity(new Intent(getActivity(), CouponListNewActivity.class));
		}
	}

	@OnClick(R.id.myAddress)
	public void myAddressClick(View v) {
		getActivity().startActivity(new Intent(getActivity(), AddressListActivity.class));
	}
	
	@OnClick(R.id.myService)
	public void myServiceClick(View v) {
		AppSettingUtil.startUnicorn(getActivity(), "","",null);
	}
	
	@OnClick(R.id.myFootprint)
	public void footprintClick(View v) {
		getActivity().startActivity(new Intent(getActivity(), MyFootprintsActivity.class));
	}

	@OnClick(R.id.myShare)
	public void shareClick(View v) {
		// Built once with last argument 0, while codePop uses 1. Both are shown at the bottom
		// center of fragment_my.
		if (sharePop== null) {
			sharePop = new SharePopup2(getActivity(), mHandler, "https://www.shop.example/wap/download.jhtm?c=a01009", 0);
		}
		sharePop.showAtLocation((View) getActivity().findViewById(R.id.fragment_my), Gravity.BOTTOM
				| Gravity.CENTER, 0, 0);
	}
	
	@OnClick(R.id.ll_guest)
	public void guestKefu() {
		AppSettingUtil.startUnicorn(getActivity(), "","",null);
	}


	/**
	 * Settings from the guest panel are not started for a result, unlike the member settings
	 * entries.
	 */
	@OnClick(R.id.btn_setting)
	public void guetSetting() {
		Intent intent = new Intent(getActivity(), SettingActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.btnLogin)
	public void guestLogin() {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		// Started for a result so that a successful login reloads user info and, if missing, the
		// activity list.
		startActivityForResult(intent, REQ_CODE_LOGIN);
	}

	@OnClick(R.id.btnRegister)
	public void guestRegister() {
		Intent intent = new Intent(getActivity(), RegisterActivity.class);
		startActivityForResult(intent, REQ_CODE_REGISTER);
	}

	/**
	 * Picks the avatar in order: the remote head image through Glide, then a local file named
	 * after uid, then a built-in image. Guests always get the first built-in image.
	 */
	private void loadHeadImage() {
        Log.d("tag_toolmall", "loadHeadImage path : " + headImage);
		if (TextUtils.isEmpty(headImage)) {
			// For uid 42 this is FILEPATH + "/42-temp.jpg". For a guest the file is built but not
			// used.
			File f = new File(ProtocolConst.FILEPATH + "/" + uid + "-temp.jpg");
			if (uid == -1) {
				imageAvatar.setImageResource(R.mipmap.profile_head_cat);
				titleAvatar.setImageResource(R.mipmap.profile_head_cat);
			} else {
				if(f.exists()){
					Bitmap b = BitmapFactory.decodeFile(ProtocolConst.FILEPATH + "/"
							+ uid + "-temp.jpg");
					// decodeFile returns null for an unreadable or corrupt file, and that case
					// falls back to the second built-in image.
					if(b!=null){
						imageAvatar.setImageBitmap(b);
						titleAvatar.setImageBitmap(b);
					}else{
						imageAvatar.setImageResource(R.mipmap.profile_head_cat2);
						titleAvatar.setImageResource(R.mipmap.profile_head_cat2);
					}
				}else{
					imageAvatar.setImageResource(R.mipmap.profile_head_cat2);
					titleAvatar.setImageResource(R.mipmap.profile_head_cat2);
				}
			}
		} else {
			if (getActivity() != null) {
				// Loaded twice, once for each avatar view. setResource wraps each bitmap in a
				// circular RoundedBitmapDrawable instead of setting it directly.
				Glide.with(getActivity()).load(headImage).asBitmap().centerCrop().into(new BitmapImageViewTarget(imageAvatar) {
					@Override
					protected void setResource(Bitmap resource) {
						RoundedBitmapDrawable circularBitmapDrawable =
								RoundedBitmapDrawableFactory.create(getActivity().getResources(), resource);
						circularBitmapDrawable.setCircular(true);
						imageAvatar.setImageDrawable(circularBitmapDrawable);
					}
				});

				Glide.with(getActivity()).load(headImage).asBitmap().centerCrop().into(new BitmapImageViewTarget(titleAvatar) {
					@Override
					protected void setResource(Bitmap resource) {
						RoundedBitmapDrawable circularBitmapDrawable =
								RoundedBitmapDrawableFactory.create(getActivity().getResources(), resource);
						circularBitmapDrawable.setCircular(true);
						titleAvatar.setImageDrawable(circularBitmapDrawable);
					}
				});
			}
		}
	}

	
}
