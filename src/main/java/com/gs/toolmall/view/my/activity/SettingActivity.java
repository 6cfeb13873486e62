/*
 * Shows the settings screen and routes its actions. onCreate reads the login state from the
 * "userInfo" preferences and fills in the name, phone, avatar, version and image-cache size. It
 * also wires each row to a confirm dialog or to another screen. Logout wipes the stored
 * credentials, copies the reset values into Session, drops the cart and reopens MainActivity. When
 * the information screen reports a new avatar, headImageChanged is set and handed back to the
 * caller by both back paths, while onResume and onPause time the visit for page tracing.
 */
package com.gs.toolmall.view.my.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.gs.toolmall.R;
import com.gs.toolmall.config.ProtocolConst;
import com.gs.toolmall.model.CartData;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.model.TracePage;
import com.gs.toolmall.push.BindMember;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.GlideCacheUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.util.TraceUtil;
import com.gs.toolmall.view.main.MainActivity;
import com.gs.toolmall.view.web.WebViewActivity;
import com.gs.toolmall.widgets.CircleImageBorderView;
import com.gs.toolmall.widgets.MyDialog;
import com.gs.toolmall.widgets.ThreeDotPopup;
import com.qiyukf.unicorn.api.Unicorn;

import java.io.File;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity {
	private ImageView back;
	private ImageView option;
	private ThreeDotPopup threeDotPopup;

	/**
	 * Holds -1 when no user is logged in; onCreate reads it and loadHeadImage reads it again from
	 * the same preferences.
	 */
	private Long uid;// 登录用户id
	private String headImage;// 头像

	private CircleImageBorderView imageAvatar;
	private TextView profileName;// 昵称
	private TextView profilePhone;// 电话号码
	// 退出登录按钮
	private TextView btnLogout;

	// 清除缓存
	private LinearLayout ll_cache;

	private MyDialog mDialog;
	private long traceStartTime;// 页面开始时间

	private TextView cache_size;// 缓存大小

	/**
	 * Once set to true it is never reset during this activity's life, so every later exit reports
	 * the change.
	 */
	private boolean headImageChanged = false;
	private SharedPreferences shared;

	private LinearLayout my_profile_ll;// 个人信息布局
	private LinearLayout ll_abouttoolmall;// 关于土猫
	private LinearLayout ll_accountsecurity;// 账号安全

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_setting);

		shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);

		// The -1 default also decides, further down, whether the profile, account-security and
		// logout rows are shown.
		uid = shared.getLong("uid", -1);
		headImage = shared.getString("headImage", "");
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Lets the caller know whether it must refresh its own avatar; the BACK key
				// handler returns the same extra.
				intent.putExtra("headImageChanged", headImageChanged);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		option = (ImageView) findViewById(R.id.option);
		option.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is built on the first tap and reused on later taps.
				if (threeDotPopup == null) {
					threeDotPopup = new ThreeDotPopup(SettingActivity.this, null);
				}
				threeDotPopup.showAsDropDown(option);
			}
		});
		// 个人信息(Information)
		my_profile_ll = (LinearLayout) findViewById(R.id.my_profile_ll);
		imageAvatar = (CircleImageBorderView) findViewById(R.id.imageAvatar);
		profileName = (TextView) findViewById(R.id.profileName);
		profilePhone = (TextView) findViewById(R.id.profilePhone);
		my_profile_ll.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 1 is the only case onActivityResult handles.
				startActivityForResult(new Intent(SettingActivity.this, MyInformationActivity.class), 1);
			}
		});
		// 显示昵称和电话
		if (uid != -1) {
			// Missing keys show as empty text rather than failing.
			profileName.setText(shared.getString("uname", ""));
			profilePhone.setText(shared.getString("mobileno", ""));
		}

		// Must run after imageAvatar is looked up above, because loadHeadImage draws into it
		// straight away.
		loadHeadImage();

		// 获取当前版本versionname
		try {
			// If the package lookup throws, the empty catch leaves the version label at its layout
			// default.
			PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			TextView tv_versionno = (TextView) findViewById(R.id.tv_versionno);
			tv_versionno.setText("(当前版本:" + info.versionName + ")");
		} catch (Exception e) {

		}
		// 退出登录按钮
		btnLogout = (TextView) findViewById(R.id.btnLogout);
		btnLogout.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getBaseContext().getResources();
				String exiten = "确定退出该账户？";
				// Each tap builds a new dialog into the shared mDialog field, and its buttons are
				// wired after show().
				mDialog = new MyDialog(SettingActivity.this, null, exiten);
				mDialog.show();
				mDialog.positive.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						// 退出 Unicorn 登录
						AppSettingUtil.unicornLogout();
						// unbind
						BindMember.unbindMember(SettingActivity.this);
						// 退出登录
						SharedPreferences.Editor editor = shared.edit();
						// These values are written and committed before Session is updated,
						// because the Session fields below are read back from these preferences.
						editor.putLong("uid", -1);
						editor.putString("sid", "");
						editor.putString("uname", "");
						editor.putString("key", "");
						editor.putLong("cartId", -1);
						editor.putString("cartToken", "");
						editor.putBoolean("exitUser", true);
						editor.commit();
						// After logout Session holds uid -1, cartId -1 and empty strings for sid,
						// uname, key and cartToken.
						Session.getInstance().uid = shared.getLong("uid", -1);
						Session.getInstance().sid = shared.getString("sid", "");
						Session.getInstance().uname = shared.getString("uname", "");
						Session.getInstance().key = shared.getString("key", "");
						Session.getInstance().cartId = shared.getLong("cartId", -1);
						Session.getInstance().cartToken = shared.getString("cartToken", "");
						// Drops the in-memory cart and flags it for update, so the next cart view
						// does not show the old user's items.
						CartData.getInstance(SettingActivity.this).appCart = null;
						CartData.getInstance(SettingActivity.this).setUpdate(true);

						Intent tab = new Intent(SettingActivity.this, MainActivity.class);
						tab.putExtra("needRefresh", true);
						tab.putExtra("myfragment", true);
						// MainActivity is started in a new task with TASK_ON_HOME, and
						// "needRefresh" and "myfragment" are passed as true.
						tab.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
						SettingActivity.this.startActivity(tab);
						SettingActivity.this.finish();
					}
				});
				mDialog.negative.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				});
			}
		});

		// 缓存
		ll_cache = (LinearLayout) findViewById(R.id.ll_cache);
		ll_cache.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getBaseContext().getResources();
				String exiten = "确定清除缓存吗？";
				mDialog = new MyDialog(SettingActivity.this, null, exiten);
				mDialog.show();
				mDialog.positive.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						// Only Glide's disk cache is cleared here, then the Unicorn.clearCache()
						// call follows.
						GlideCacheUtil.getInstance().clearImageDiskCache(SettingActivity.this);
						ToastFactory.showToast(SettingActivity.this, "清除成功");
						// The label is set to a fixed string rather than measured again after
						// clearing.
						cache_size.setText("0.00M");
						// 清除 Unicorn 缓存
						Unicorn.clearCache();

					}
				});
				mDialog.negative.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				});
			}
		});

		// This is looked up after the cache listener is set, but that listener only reads
		// cache_size on a click, so the field is assigned by then.
		cache_size = (TextView) findViewById(R.id.cache_size);
		// 显示glide图片缓存大小
		try {
			// If reading the size throws, the label keeps its layout text.
			cache_size.setText(GlideCacheUtil.getInstance().getCacheSize(this));
		} catch (Exception e) {}

		// 关于土猫
		ll_abouttoolmall = (LinearLayout) findViewById(R.id.ll_abouttoolmall);
		ll_abouttoolmall.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
				intent.putExtra("H5_title", "关于土猫");
				intent.putExtra("H5_url", "https://www.store.example/app/about/aboutTm.html");
				startActivity(intent);
			}
		});
		// 账号安全
		ll_accountsecurity = (LinearLayout) findViewById(R.id.ll_accountsecurity);
		ll_accountsecurity.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this, AccountSecurityActivity.class);
				startActivity(intent);
			}
		});

		// Account-only rows are hidden for logged-out users, that is when uid is -1.
		if (uid == -1) {
			my_profile_ll.setVisibility(View.GONE);
			ll_accountsecurity.setVisibility(View.GONE);
			btnLogout.setVisibility(View.GONE);
		} else {
			my_profile_ll.setVisibility(View.VISIBLE);
			ll_accountsecurity.setVisibility(View.VISIBLE);
			btnLogout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:
				// 个人信息返回来
				if (resultCode == RESULT_OK) {
					// Only a true flag triggers a redraw, and headImageChanged is never cleared
					// back to false here.
					if (data.getBooleanExtra("headImageChanged", false)) {
						headImageChanged = true;
						// updateHeadImage reads the local temp file only, never the headImage URL.
						updateHeadImage();
					}
				}
				break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume restarts the clock, so every resume and pause pair is logged as a separate
		// visit.
		traceStartTime = System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Logs one page record of type "5" on every pause, with times as millisecond strings;
		// resuming at 1000 and pausing at 4000 gives start "1000" and end "4000".
		TracePage tp = new TracePage();
		tp.setPagename("设置");
		tp.setType("5");
		tp.setStart_time("" + traceStartTime);
		tp.setEnd_time("" + System.currentTimeMillis());
		new TraceUtil().logPage(this, tp);
	}

	/**
	 * Checks sources in order: the saved headImage URL, then the file <FILEPATH>/<uid>-temp.jpg
	 * (uid 42 gives ".../42-temp.jpg"), then the bundled cat image. The file is skipped when uid
	 * is -1, and it is also skipped if it fails to decode.
	 */
	private void loadHeadImage() {
		shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		uid = shared.getLong("uid", -1);
		headImage = shared.getString("headImage", "");
		if (TextUtils.isEmpty(headImage)) {
			File file = new File(ProtocolConst.FILEPATH + "/" + uid + "-temp.jpg");
			if (file.exists() && uid != -1) {
				Bitmap bm = BitmapFactory.decodeFile(ProtocolConst.FILEPATH + "/" + uid + "-temp.jpg");
				if (bm != null) {
					imageAvatar.setImageBitmap(bm);
				} else {
					imageAvatar.setImageResource(R.mipmap.profile_head_cat);
				}
			} else {
				imageAvatar.setImageResource(R.mipmap.profile_head_cat);
			}
		} else {
			// Glide loads the URL as a centre-cropped bitmap with the cat image as placeholder,
			// and the overridden setResource wraps the result in a circular drawable before
			// showing it.
			Glide.with(getApplicationContext()).load(headImage).asBitmap().centerCrop().placeholder(R.mipmap.profile_head_cat).into(new BitmapImageViewTarget(imageAvatar) {
				@Override
				protected void setResource(Bitmap resource) {
					RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
					circularBitmapDrawable.setCircular(true);
					imageAvatar.setImageDrawable(circularBitmapDrawable);
				}
			});
		}
	}

	/**
	 * Uses the uid field as loadHeadImage last read it, and falls back to the cat image when the
	 * temp file is missing or cannot be decoded.
	 */
	private void updateHeadImage() {
		File file = new File(ProtocolConst.FILEPATH + "/" + uid + "-temp.jpg");
		if (file.exists() && uid != -1) {
			Bitmap bm = BitmapFactory.decodeFile(ProtocolConst.FILEPATH + "/" + uid + "-temp.jpg");
			if (bm != null) {
				imageAvatar.setImageBitmap(bm);
			} else {
				imageAvatar.setImageResource(R.mipmap.profile_head_cat);
			}
		} else {
			imageAvatar.setImageResource(R.mipmap.profile_head_cat);
		}
	}

	/**
	 * BACK is consumed here; other keys go to the default handling. BACK
	 * finishes, and it sends the same result as the toolbar back arrow.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("headImageChanged", headImageChanged);
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
