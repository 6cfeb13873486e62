/*
 * Shows and edits the logged-in member's profile, drawing every row from the SharedPreferences
 * file "userInfo". onCreate first draws the stored values with setInfo, then getUserInfo asks the
 * server for fresh ones, stores them and redraws. Username, mobile and purpose are edited in child
 * activities whose results come back through onActivityResult. Gender and birthday go through
 * changeUserField, whose success is posted to mHandler, which stores the value and redraws. A new
 * avatar is re-encoded into a per-uid local file and the stored server avatar URL is blanked so
 * loadHeadImage shows the file, and headImageChanged reports this to the caller on exit.
 */
package com.gs.toolmall.view.my.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.config.ProtocolConst;
import com.gs.toolmall.model.Purposes;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.model.User;
import com.gs.toolmall.service.response.RespStatus;
import com.gs.toolmall.service.response.RespUser;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.CameraUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.login.BindMobileActivity;
import com.gs.toolmall.view.message.MsgCenterUtil;
import com.gs.toolmall.widgets.ActionSheetDialog;
import com.gs.toolmall.widgets.CamerPopup;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.gs.toolmall.widgets.wheel.DateDialog2;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 个人信息：头像、用户名、手机号、性别、生日、邮箱、购物目的；返回时告诉调用方头像是否更换（"headImageChanged"），
 * 改了用户名或手机号时在 "userInfo" 里设 needLoadUser，我的页面回来时重新加载会员
 */
public class MyInformationActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes let onActivityResult tell the child activities apart, so they must stay
	 * distinct from each other.
	 */
	private static final int REQUEST_USERNAME = 1;
	private static final int REQUEST_PURPOSE = 2;
	private static final int REQUEST_BIND_MOBILE = 3;
	private static final int REQUEST_CAMERA = 4;
	private static final int REQUEST_GALLERY = 5;

	/**
	 * The "what" values mHandler handles; HANDLER_CAMER_POPUP is given to CamerPopup, which sends
	 * it back with "camer" or "browser" in obj.
	 */
	private static final int HANDLER_CAMER_POPUP = 1;
	private static final int HANDLER_FIELD_CHANGED = 2;

	private ImageView back, imageAvatar;
	private LinearLayout ll_avatar, ll_username, ll_mobile, ll_gender, ll_birthday, ll_purpose;
	private TextView tv_username, tv_mobile, tv_gender, tv_birthday, tv_email, tv_purpose;
	private CamerPopup camerPopup;
	private MyProgressDialog pd;
	private SharedPreferences shared;

	/**
	 * Read from "userInfo" in onCreate, -1 when missing; it names the avatar files, e.g. uid 42
	 * gives "42-camera.jpg" for the camera shot and "42-temp.jpg" for the saved avatar.
	 */
	private long uid;
	/**
	 * Becomes true only after a picked photo has been saved by saveHeadImage; onBackPressed
	 * returns it to the caller.
	 */
	private boolean headImageChanged = false;

	private Handler mHandler = new Handler() {
		{
			if (Boolean.FALSE) {
				Log.v("hackbyte ", ClassVerifier.class.toString());
			}
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_CAMER_POPUP:
				// 拍照或从相册选择头像
				camerPopup.dismiss();
				// Any obj other than the two known strings only closes the popup.
				if ("camer".equals(msg.obj)) {
					// The camera writes the shot to FILEPATH/<uid>-camera.jpg and its result comes
					// back with REQUEST_CAMERA.
					CameraUtil.takePhoto(MyInformationActivity.this, ProtocolConst.FILEPATH + "/", uid + "-camera.jpg", REQUEST_CAMERA);
				} else if ("browser".equals(msg.obj)) {
					CameraUtil.doPickPhotoFromGallery(MyInformationActivity.this, REQUEST_GALLERY);
				}
				break;
			case HANDLER_FIELD_CHANGED: {
				// 修改成功后保存到本地
				String[] field = (String[]) msg.obj;
				SharedPreferences.Editor editor = shared.edit();
				editor.putString(field[0], field[1]);
				// commit writes synchronously, so the setInfo below already reads the new value.
				editor.commit();
				ToastFactory.showToast(MyInformationActivity.this, "修改成功");
				setInfo();
				break;
			}
			default:
				break;
			}
		}
	};

	public MyInformationActivity() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_information);
		// Only changeUserField shows and hides this dialog; the profile load in getUserInfo runs
		// without it.
		pd = new MyProgressDialog(this, "正在加载");
		shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		uid = shared.getLong("uid", -1);

		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(this);
		imageAvatar = (ImageView) findViewById(R.id.imageAvatar);
		ll_avatar = (LinearLayout) findViewById(R.id.ll_avatar);
		ll_username = (LinearLayout) findViewById(R.id.ll_username);
		ll_mobile = (LinearLayout) findViewById(R.id.ll_mobile);
		ll_gender = (LinearLayout) findViewById(R.id.ll_gender);
		ll_birthday = (LinearLayout) findViewById(R.id.ll_birthday);
		ll_purpose = (LinearLayout) findViewById(R.id.ll_purpose);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_purpose = (TextView) findViewById(R.id.tv_purpose);
		// All six rows share this activity's onClick, which dispatches on the view id.
		LinearLayout[] rows = {ll_avatar, ll_username, ll_mobile, ll_gender, ll_birthday, ll_purpose};
		for (LinearLayout row : rows) {
			row.setOnClickListener(this);
		}
		// Stored values are drawn at once; getUserInfo overwrites and redraws them only when the
		// server answers with success.
		setInfo();
		getUserInfo();
		// 从推送打开时统计点击
		String msgId = getIntent().getStringExtra("msgId");
		if (!TextUtils.isEmpty(msgId)) {
			// memberId defaults to 0 when the extra is missing and is turned into a string by
			// concatenation.
			new MsgCenterUtil().sendMsgHitNum(this, "" + getIntent().getLongExtra("memberId", 0), msgId);
		}
	}

	/**
	 * 从服务器取会员资料，保存到本地后显示
	 */
	private void getUserInfo() {
		// Every body parameter except the API and app version comes from the Session singleton,
		// which is also sent whole as JSON.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userName", Session.getInstance().uname);
		params.addBodyParameter("sessionId", Session.getInstance().sid);
		params.addBodyParameter("memberId", "" + Session.getInstance().uid);
		params.addBodyParameter("key", Session.getInstance().key);
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/member/info.jhtm", params, new RequestCallBack<String>() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// 网络不好时显示本地保存的资料
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					RespUser data = JSON.parseObject(arg0.result, RespUser.class);
					// Only succeed == 1 updates the stored profile; any other status shows the
					// server's error text and leaves the stored values as they were.
					if (data.getStatus().getSucceed() == 1) {
						User user = data.getData();
						SharedPreferences.Editor editor = shared.edit();
						editor.putString("uname", user.getName());
						editor.putString("mobileno", user.getMobile());
						editor.putString("email", user.getEmail());
						editor.putString("gender", user.getGender());
						// The birthday is stored already formatted, so setInfo can show it as is.
						editor.putString("birthday", AppSettingUtil.formatDate(user.getBirthday()));
						editor.putBoolean("isUserNameChanged", user.isUserNameChanged());
						editor.putString("headImage", user.getHeadImage());
						editor.putString("memberPurpose", user.getMemberPurpose());
						// When the server sends no purpose list, the previously stored "purposes"
						// value is kept.
						if (user.getPurposes() != null) {
							Purposes p = new Purposes();
							p.setPurpose(user.getPurposes());
							// The list is wrapped in a Purposes object so it is stored as one JSON
							// object.
							editor.putString("purposes", JSON.toJSONString(p));
						}
						editor.commit();
						setInfo();
					} else {
						ToastFactory.showToast(MyInformationActivity.this, data.getStatus().getError_desc());
					}
				} catch (Exception e) {
					// A parse failure or a missing status object lands here; nothing has been
					// committed if the failure comes before commit.
					ToastFactory.showToast(MyInformationActivity.this, "数据错误");
				}
			}
		});
	}

	/**
	 * 显示本地保存的个人信息
	 */
	private void setInfo() {
		// A key that was never stored shows as empty text.
		tv_username.setText(shared.getString("uname", ""));
		tv_mobile.setText(shared.getString("mobileno", ""));
		tv_gender.setText(getGenderName(shared.getString("gender", "")));
		tv_birthday.setText(shared.getString("birthday", ""));
		tv_email.setText(shared.getString("email", ""));
		tv_purpose.setText(shared.getString("memberPurpose", ""));
		loadHeadImage();
	}

	private String getGenderName(String gender) {
		// Only the stored codes "male" and "female" have labels; any other value, including an
		// empty one, shows blank.
		if ("male".equals(gender)) {
			return "男";
		} else if ("female".equals(gender)) {
			return "女";
		}
		return "";
	}

	/**
	 * 头像：有本地新头像时显示本地文件，否则显示服务器头像
	 */
	private void loadHeadImage() {
		// Three cases: an empty stored URL with an existing local file shows the file; a non-empty
		// URL loads through Glide with the default head as placeholder; otherwise the default head
		// is shown. A URL wins over the file, which is why saveHeadImage blanks the URL.
		File file = new File(ProtocolConst.FILEPATH + "/" + uid + "-temp.jpg");
		String headImage = shared.getString("headImage", "");
		if (TextUtils.isEmpty(headImage) && file.exists()) {
			imageAvatar.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
		} else if (!TextUtils.isEmpty(headImage)) {
			// Glide is given the application context, so the load follows the application's
			// lifecycle rather than this activity's.
			Glide.with(getApplicationContext()).load(headImage).centerCrop().placeholder(R.mipmap.profile_head_cat).into(imageAvatar);
		} else {
			imageAvatar.setImageResource(R.mipmap.profile_head_cat);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_back:
			onBackPressed();
			break;
		case R.id.ll_avatar:
			// The popup is created on first use and reused on later taps.
			if (camerPopup == null) {
				camerPopup = new CamerPopup(this, mHandler, HANDLER_CAMER_POPUP);
			}
			camerPopup.showAsDropDown(ll_avatar);
			break;
		case R.id.ll_username:
			// 用户名只能修改一次
			if (shared.getBoolean("isUserNameChanged", false)) {
				ToastFactory.showToast(this, "用户名只能修改一次");
			} else {
				startActivityForResult(new Intent(this, ChangeUserNameActivity.class), REQUEST_USERNAME);
			}
			break;
		case R.id.ll_mobile:
			// 未绑定手机时去绑定
			if (TextUtils.isEmpty(shared.getString("mobileno", ""))) {
				// When a mobile number is already stored, tapping the row does nothing.
				startActivityForResult(new Intent(this, BindMobileActivity.class), REQUEST_BIND_MOBILE);
			}
			break;
		case R.id.ll_gender: {
			// LinkedHashMap keeps the two options in insertion order, 男 before 女.
			Map<String, View.OnClickListener> map = new LinkedHashMap<String, View.OnClickListener>();
			map.put("男", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ActionSheetDialog.stopDialog();
					// The sheet is closed before the request starts; the label changes only after
					// the server confirms, through HANDLER_FIELD_CHANGED.
					changeUserField("gender", "male");
				}
			});
			map.put("女", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ActionSheetDialog.stopDialog();
					changeUserField("gender", "female");
				}
			});
			ActionSheetDialog.startDialog(this, map, "性别");
			break;
		}
		case R.id.ll_birthday: {
			final DateDialog2 dateDialog = new DateDialog2(this);
			dateDialog.show();
			dateDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dateDialog.dismiss();
					// Year, month and day are joined with hyphens; no zero padding is added here.
					changeUserField("birthday", dateDialog.getCurrentYear() + "-" + dateDialog.getCurrentMonth() + "-" + dateDialog.getCurrentDay());
				}
			});
			dateDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dateDialog.dismiss();
				}
			});
			break;
		}
		case R.id.ll_purpose:
			startActivityForResult(new Intent(this, PurposeActivity.class), REQUEST_PURPOSE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Both the back arrow and the system back key come here, so the caller always gets
		// RESULT_OK with headImageChanged.
		Intent intent = new Intent();
		intent.putExtra("headImageChanged", headImageChanged);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 绑定手机页不返回结果，回来时总是刷新
		if (requestCode == REQUEST_BIND_MOBILE) {
			// This runs before the resultCode check, so needLoadUser is set even when binding was
			// cancelled.
			shared.edit().putBoolean("needLoadUser", true).commit();
			setInfo();
			return;
		}
		// Every other request code is ignored unless the child returned RESULT_OK.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// No break here: a username result also falls into the REQUEST_PURPOSE case, so it both
		// sets needLoadUser and redraws, while a purpose result only redraws.
		case REQUEST_USERNAME:
			shared.edit().putBoolean("needLoadUser", true).commit();
		case REQUEST_PURPOSE:
			setInfo();
			break;
		case REQUEST_CAMERA:
		case REQUEST_GALLERY:
			// Camera and gallery results share one path; a null path or a failed save leaves the
			// avatar and headImageChanged unchanged.
			String path = CameraUtil.getResultPhotoPath(this, data, ProtocolConst.FILEPATH);
			if (path != null && saveHeadImage(path)) {
				headImageChanged = true;
				loadHeadImage();
			}
			break;
		}
	}

	/**
	 * 新头像保存为本地头像文件，并清掉服务器头像地址，我的页面和设置页从本地文件显示
	 */
	private boolean saveHeadImage(String path) {
		try {
			// A null bitmap means the file could not be decoded, and nothing is written.
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap == null) {
				return false;
			}
			File dir = new File(ProtocolConst.FILEPATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			FileOutputStream out = new FileOutputStream(new File(dir, uid + "-temp.jpg"));
			// Re-encodes as JPEG at quality 90, replacing any earlier <uid>-temp.jpg.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			SharedPreferences.Editor editor = shared.edit();
			// Blanking the URL sends loadHeadImage to its local-file branch.
			editor.putString("headImage", "");
			editor.commit();
			return true;
		} catch (Exception e) {
			ToastFactory.showToast(this, "保存头像失败");
			return false;
		} catch (OutOfMemoryError e) {
			ToastFactory.showToast(this, "保存头像失败");
			return false;
		}
	}

	/**
	 * 修改会员资料的一个字段
	 */
	private void changeUserField(final String fieldName, final String fieldValue) {
		// The dialog is shown before sending and dismissed in both callbacks.
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
		params.addBodyParameter("fieldName", fieldName);
		params.addBodyParameter("fieldValue", fieldValue);
		params.addBodyParameter("androidApiVersion", "1.1.1");
		// The field name goes both in the query string and in the body.
		String url = "https://www.store.example/app/member/change_userfield.jhtm?fn=" + fieldName;
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pd.dismiss();
				ToastFactory.showToast(MyInformationActivity.this, "网络不佳，请稍候再试哦！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					RespStatus data = JSON.parseObject(arg0.result, RespStatus.class);
					if (data.getStatus().getSucceed() == 1) {
						// On success the pair is handed to mHandler, which stores it locally and
						// redraws.
						Message msg = mHandler.obtainMessage(HANDLER_FIELD_CHANGED);
						msg.obj = new String[]{fieldName, fieldValue};
						mHandler.sendMessage(msg);
					} else {
						ToastFactory.showToast(MyInformationActivity.this, data.getStatus().getError_desc());
					}
				} catch (Exception e) {
					ToastFactory.showToast(MyInformationActivity.this, "数据错误");
				}
				// Runs after the success, error and exception paths alike, so the dialog always
				// closes once a response arrives.
				pd.dismiss();
			}
		});
	}
}
