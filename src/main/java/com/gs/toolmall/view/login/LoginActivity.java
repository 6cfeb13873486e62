/*
 * Signs a user in by account name, password and image captcha, or through QQ or WeChat
 * authorization obtained with the Umeng SDK. Each path posts a form with xUtils to a login
 * endpoint and parses the reply into RespLogin with fastjson. It writes the request parameters to
 * the network log, with secrets masked, and on success copies the returned session into the
 * Session singleton and the "userInfo" shared preferences, then finishes with RESULT_OK. When the
 * reply carries an enabled app switch with a load URL, a WebViewActivity is opened for a result
 * first, and onActivityResult then repeats the third-party login or calls userRelogin with the
 * returned token. One progress dialog, pd, is shown before each request and dismissed in every
 * callback, and captchaId pairs the captcha image with the password login request.
 */
package com.gs.toolmall.view.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.model.CartData;
import com.gs.toolmall.model.LoginData;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.model.TracePage;
import com.gs.toolmall.model.User;
import com.gs.toolmall.push.BindMember;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespLogin;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.util.TraceUtil;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.message.MsgCenterUtil;
import com.gs.toolmall.view.web.WebViewActivity;
import com.gs.toolmall.widgets.ClearEditText;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.gs.toolmall.widgets.TestDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * onCreate must run before any click handler or resume, because it creates pd and captchaId, which
 * every request path and onResume use.
 */
public class LoginActivity extends BaseActivity{

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.edittext_phone)
    ClearEditText etPhone;
    @BindView(R.id.edittext_password)
    ClearEditText etPassword;
    @BindView(R.id.edittext_captcha)
    ClearEditText etCaptcha;
    @BindView(R.id.img_captcha)
    ImageView ivCaptcha;

    /**
     * Only assigned inside testLogin, whose button listeners read it back to get the typed ids and
     * to dismiss the dialog.
     */
    private TestDialog testDialog;
    /**
     * Last captcha URL built by loadCaptcha; it includes captchaId plus a random query value.
     */
    private String imgCapachaUrl;
    /**
     * Random UUID made once in onCreate and kept across captcha refreshes, so the image shown and
     * the captchaId sent by userLogin always carry the same id.
     */
    private  String captchaId;
    /**
     * Request codes checked in onActivityResult: 1 for registration, 2 and 3 for the bind page
     * opened after a QQ or WeChat login, and 4 for the bind page opened after a password login.
     */
    private static final int REQUEST_REGISTER = 1;
    private static final int REQUEST_QQ_BIND = 2;
    private static final int REQUEST_WX_BIND = 3;
    private static final int REQUEST_USER_BIND = 4;

    /**
     * Third-party identity filled by umAuthListener.onComplete or testLogin and read by
     * startQQLogin and startWeixinLogin; keeping it in fields lets a retry after the bind page
     * resend the same identity.
     */
    private String thirdOpenId;
    private String thirdUnionId;
    private String thirdName;
    /**
     * Only set for WeChat and only sent by startWeixinLogin.
     */
    private String accessToken;
    /**
     * Created in onCreate and shared by every request, so show and dismiss calls from different
     * paths act on the same dialog.
     */
    private  MyProgressDialog pd;
    /**
     * Set in onResume and read in onPause, so each page trace covers one visible period.
     */
    private long traceStartTime;
    /**
     * Starts false because the password field begins masked; loginEyeClick flips it after each
     * toggle.
     */
    private  boolean blnShowPassword = false;
    @BindView(R.id.login_eye)
    ImageView login_eye;
    //睁眼
    private Bitmap zBitmap;
    //闭眼
    private Bitmap bBitmap;

    public LoginActivity() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        ButterKnife.bind(this);
        title.setText("登录");
        // The id must exist before loadCaptcha, because the captcha URL embeds it.
        captchaId = UUID.randomUUID().toString();
        loadCaptcha();
        pd = new MyProgressDialog(this,"正在加载");
        // memberId defaults to 0 when the extra is absent; the hit count is only reported when a
        // non-empty msgId was passed in.
        long memberId = getIntent().getLongExtra("memberId",0);
        String msgId = getIntent().getStringExtra("msgId");
        if(!TextUtils.isEmpty(msgId)){
            MsgCenterUtil util = new MsgCenterUtil();
            util.sendMsgHitNum(LoginActivity.this, "" + memberId, msgId);
        }
    }

    private void loadCaptcha(){
        // The random float in "r" gives each request a distinct URL, so a refresh fetches a new
        // image instead of a cached one while captchaId stays the same.
        imgCapachaUrl = "https://www.store.example/common/captcha.jhtm?captchaId=" + captchaId +"&r=" + new Random().nextFloat();
        Glide.with(getApplicationContext()) //使用上下文
                .load(imgCapachaUrl) //加载图片
                .into(ivCaptcha); //加载到imageview上
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes a progress dialog still showing when the screen returns, for example after
        // leaving for a third-party authorization screen.
        pd.dismiss();
        traceStartTime = System.currentTimeMillis();     //获取开始时间戳
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Logs the page with the start time from onResume and the current time as the end, both as
        // millisecond strings.
        TracePage page = new TracePage();
        page.setPagename("登录");
        page.setType("24");
        page.setStart_time("" + traceStartTime);
        page.setEnd_time("" + System.currentTimeMillis());
        new TraceUtil().logPage(LoginActivity.this,page);


    }

    @OnClick(R.id.back)
    public void backAction(View view){
        finish();
    }

    public void imgBannerClick(View view){

    }

    /**
     * Reuses the same captchaId; only the random "r" value changes, which yields a new image.
     */
    public void ivCodeRefreshClick(View view){
        loadCaptcha();
    }

    /**
     * Reads the three fields, and only after validation passes sends them with the device IMEI and
     * the Session cart id, which may be null and is then sent as "-1".
     */
    public void btnLoginClick(View view){
        String name = etPhone.getText().toString();
        String password = etPassword.getText().toString();
        String captcha = etCaptcha.getText().toString();
        if (isValidNameOrPassword(name, password, captcha)){
            String imei = AppSettingUtil.getImei(LoginActivity.this);
            userLogin(imei,name, password, captchaId, captcha, Session.getInstance().cartId);
        }
    }

    /**
     * Opens the password-recovery page inside WebViewActivity, which takes its title and address
     * from the H5_title and H5_url extras.
     */
    public void llForgotClick(View view){
        Intent it = new Intent(LoginActivity.this, WebViewActivity.class);
        it.putExtra("H5_title", "找回密码");
        it.putExtra("H5_url", "https://www.store.example/app/password/find.jhtm?os=ANDROID");
        startActivity(it);
    }

    /**
     * Started for a result so that onActivityResult can close this screen when registration
     * succeeds.
     */
    public void textRegisterClick(View view){
        Intent it = new Intent(LoginActivity.this, RegisterActivity.class);
        startActivityForResult(it, REQUEST_REGISTER);
    }

    /**
     * Checks run in a fixed order and the first failure shows its toast and returns false.
     * Accepted lengths are 2 to 30 characters for the name and 6 to 20 for the password,
     * inclusive. For example, an empty captcha with name "a" reports the captcha first, and name
     * "ab" with a 5-character password fails the password check.
     */
    private boolean isValidNameOrPassword(String name, String password, String captcha){
        boolean blnValid = false;
        if (captcha.length() == 0){
            ToastFactory.showToast(LoginActivity.this, "请输入验证码");
        }
        else if (name.length() < 2){
            ToastFactory.showToast(LoginActivity.this, "用户名过短");
        }
        else if (name.length() > 30){
            ToastFactory.showToast(LoginActivity.this, "用户名太长");
        }
        else if (password.length() < 6){
            ToastFactory.showToast(LoginActivity.this, "用户名或密码错误");
        }
        else if (password.length() > 20){
            ToastFactory.showToast(LoginActivity.this, "密码太长");
        }
        else if("".equals(name)){
            ToastFactory.showToast(LoginActivity.this, "用户名不能为空");
        }else  if ("".equals(password)){
            ToastFactory.showToast(LoginActivity.this, "密码不能为空");
        }else {
            blnValid =true;
        }

        return blnValid;
    }
    /**
     * Clears focus from the phone field and hides the soft keyboard tied to that field's window
     * token.
     */
    public void CloseKeyBoard() {
        etPhone.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etPhone.getWindowToken(), 0);
    }
    /**
     * When the password is shown, masks it and sets the closed-eye icon; otherwise reveals it and
     * sets the open-eye icon. The bitmap is decoded from resources on every click.
     */
    public void loginEyeClick(View view){
        if (blnShowPassword) {
            //隐藏
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            bBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.login_eyes_close);
            login_eye.setImageBitmap(bBitmap);
        } else {
            //显示
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            zBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.login_eye);
            login_eye.setImageBitmap(zBitmap);
        }

        // Flipped after the switch, so the next click takes the other branch.
        blnShowPassword = !blnShowPassword;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded for every request code so the Umeng authorization started by loginQQ or
        // loginWeiXin receives its result and calls umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REGISTER){
            // Registration only closes this screen when the returned data has "register" set to
            // true; it then passes RESULT_OK on to whoever started the login screen.
            if (data != null){
                boolean registered = data.getBooleanExtra("register", false);
                if (registered){
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }else if (requestCode == REQUEST_QQ_BIND){
            // After the bind page returns OK, the same third-party login is sent again with the
            // identity still held in the fields.
            if(resultCode == RESULT_OK) {
                startQQLogin();
            }
        }else if (requestCode == REQUEST_WX_BIND){
            if(resultCode == RESULT_OK) {
                startWeixinLogin();
            }
        }else if(requestCode == REQUEST_USER_BIND){
            if(resultCode == RESULT_OK) {
                // The bind page opened after a password login hands back a token; userRelogin is
                // only called when that token is non-empty.
                String token = data.getStringExtra("token");
                if(!TextUtils.isEmpty(token))
                userRelogin(token);
            }
        }
    }

    /**
     * Test dialog that takes an openid typed by hand for either QQ or WeChat. Exactly one of the
     * two must be filled, and it sets thirdName to a fixed placeholder while leaving thirdUnionId
     * and accessToken as they are.
     */
    private void testLogin(){
        testDialog = new TestDialog(LoginActivity.this);
        testDialog.show();
        testDialog.positive.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                // Both ids are trimmed, so input made only of spaces counts as empty.
                String qqid = testDialog.openid_qq.getText().toString().trim();
                String wxid = testDialog.openid_wx.getText().toString().trim();
                if(TextUtils.isEmpty(qqid) && TextUtils.isEmpty(wxid)){
                    ToastFactory.showToast(LoginActivity.this,"不能两个都是空的");
                    return;
                }
                if(!TextUtils.isEmpty(qqid) && !TextUtils.isEmpty(wxid)){
                    ToastFactory.showToast(LoginActivity.this,"不能两个都有数据");
                    return;
                }

                if(!TextUtils.isEmpty(qqid)){
                    thirdOpenId = qqid;
                    thirdName = "myqq";
                    startQQLogin();
                        testDialog.dismiss();

                }else if(!TextUtils.isEmpty(wxid)){
                    thirdOpenId = wxid;
                    thirdName = "mywx";
                    startWeixinLogin();
                    testDialog.dismiss();

                }
            }
        });
        testDialog.negative.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                testDialog.dismiss();
            }
        });

    }
    /////////////////////////////第三方登录////////////////////////
    public void loginQQ(View view){
        // The dialog is shown before leaving for the authorization screen; umAuthListener or
        // onResume dismisses it.
        pd.show();
        UMShareConfig config = new UMShareConfig();
        // Requires authorization before user info is fetched, so the reply map holds the openid
        // and unionid that startQQLogin sends.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListener);


    }

    /**
     * Same flow as loginQQ but for WeChat; both use the shared umAuthListener, which branches on
     * the platform.
     */
    public void loginWeiXin(View view){
        pd.show();
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);

    }


    /**
     * Shared by both third-party buttons. onComplete copies the returned map entries "openid",
     * "unionid" and "name", plus "accessToken" for WeChat, into the fields and then starts the
     * matching server login; onError and onCancel only close the dialog.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Dismissed here even though startQQLogin or startWeixinLogin shows it again at once
            // for the server request.
            pd.dismiss();
            if(share_media == SHARE_MEDIA.QQ){
                thirdOpenId = map.get("openid");
                thirdUnionId = map.get("unionid");
                thirdName = map.get("name");
                startQQLogin();


            }else if(share_media == SHARE_MEDIA.WEIXIN){
                thirdOpenId = map.get("openid");
                thirdUnionId = map.get("unionid");
                accessToken = map.get("accessToken");
                thirdName = map.get("name");

                startWeixinLogin();

            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            pd.dismiss();
            ToastFactory.showToast(LoginActivity.this, "授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            pd.dismiss();
        }
    };


    /**
     * Builds two parameter sets: params is the form actually posted, and paramList is a copy
     * written only to the network log. A null cartId is sent as "-1", and appSession carries the
     * whole Session singleton serialized as JSON.
     */
    private void userLogin(String imei, String name, String password, String captchaId, String captcha, Long cartId){
        pd.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        final List<ReqParam> paramList = new ArrayList<>();
        params.addBodyParameter("imei", imei);
        params.addBodyParameter("name", name);
        params.addBodyParameter("password", password);
        params.addBodyParameter("captchaId",captchaId);
        params.addBodyParameter("captcha",captcha);
        if (cartId == null ){
            params.addBodyParameter("cartId", "-1");
        }
        else{
            params.addBodyParameter("cartId", ""+ cartId);
        }
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(LoginActivity.this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));

        // paramList is only written to the network log, so the password is masked
        paramList.add(new ReqParam("imei", imei));
        paramList.add(new ReqParam("name", name));
        paramList.add(new ReqParam("password", "******"));
        paramList.add(new ReqParam("captchaId", captchaId));
        paramList.add(new ReqParam("captcha", captcha));
        if(cartId == null){
            paramList.add(new ReqParam("cartId", "-1"));
        }else {
            paramList.add(new ReqParam("cartId", cartId + ""));

        }
        paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
        // The callback reads paramList after the request completes, which is why the list is
        // declared final.
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.store.example/app/login/v2/login.jhtm", params, new RequestCallBack<String>() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                pd.dismiss();
                ToastFactory.showToast(LoginActivity.this, "网络不佳，请稍候再试哦！");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {


                try {
                    // A parse failure or a missing status or data object throws into the catch
                    // below, which closes the dialog and shows a generic data-error toast.
                    RespLogin res = JSON.parseObject(arg0.result, RespLogin.class);

                    // The log is written before the status is checked, so failed logins are logged
                    // too.
                    NetLogsUtil.writeNetLog(LoginActivity.this,"https://www.store.example/app/login/v2/login.jhtm",
                            JsonUtil.format(JSON.toJSONString(paramList)),
                            JsonUtil.format(JSON.toJSONString(res)));
                    pd.dismiss();
                    // Only a succeed value of exactly 1 counts as success; any other value takes
                    // the failure branch with the server's error description.
                    if(res.getStatus().getSucceed() == 1){

                       // All three conditions must hold: the switch object exists, its status is
                       // on, and its load URL is non-empty. In that case login is not completed
                       // here; the bind page result under REQUEST_USER_BIND leads to userRelogin.
                       if(res.getData().getAppSwitch() != null && res.getData().getAppSwitch().getTstatus() && !TextUtils.isEmpty(res.getData().getAppSwitch().getLoadUrl())){
                           Intent it = new Intent(LoginActivity.this, WebViewActivity.class);
                           it.putExtra("H5_title", res.getData().getAppSwitch().getNavTitle());
                           it.putExtra("H5_url", res.getData().getAppSwitch().getLoadUrl());
                           startActivityForResult(it, REQUEST_USER_BIND);
                       }else{
                           //成功
                           LoginData data = res.getData();
                           Session session = data.session;

                           // Copies the returned session field by field into the singleton, so
                           // other screens that read Session see the new login and cart.
                           Session.getInstance().uid = session.uid;
                           Session.getInstance().sid = session.sid;
                           Session.getInstance().uname = session.uname;
                           Session.getInstance().key = session.key;
                           Session.getInstance().cartId = session.cartId;
                           Session.getInstance().cartToken = session.cartToken;

                           User user = data.user;

                           // Persists the login so it survives restarts; "uid" and "memberId" both
                           // get the same uid value.
                           SharedPreferences shared = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
                           SharedPreferences.Editor editor = shared.edit();
                           editor.putLong("uid", session.uid);
                           editor.putLong("memberId", session.uid);
                           editor.putString("sid", session.sid);
                           editor.putString("uname", session.uname);
                           editor.putString("key", session.key);

                           editor.putString("email", user.email);
                           editor.putString("mobileno", user.mobile);
                           editor.putString("email", user.email);
                           editor.putBoolean("isUserNameChanged", user.userNameChanged);

                           editor.putString("gender", user.gender);
                           editor.putString("birthday", AppSettingUtil.formatDate(user.birthday));
                           // Tells later code that the user profile should be loaded again.
                           editor.putBoolean("needLoadUser", true);
                           Session.setMobileNo(user.mobile);

                           // commit writes synchronously before push binding and finishing, so the
                           // stored values are in place when the caller resumes.
                           editor.commit();

                           AppSettingUtil.unicornLogin(Session.getInstance().uid.toString());
                           // The session's cart id and token were just replaced, so the cart is
                           // flagged for refresh.
                           CartData.getInstance(LoginActivity.this).setUpdate(true);
                           BindMember.initPush(LoginActivity.this);

                           // An empty intent with RESULT_OK tells the calling screen that login
                           // succeeded.
                           Intent intent = new Intent();
                           setResult(RESULT_OK, intent);
                           finish();
                       }

                    }
                    else{
                        //失败
                        loadCaptcha();
                        // Reloads the captcha after a failed login so the next attempt uses a
                        // fresh image under the same captchaId.
                        ToastFactory.showToast(LoginActivity.this, res.getStatus().getError_desc());

                    }
                 }catch (Exception e){
                    pd.dismiss();
                    ToastFactory.showToast(LoginActivity.this,"数据错误");
                }
            }
        });

    }

    /**
     * Exchanges the token returned by the bind page for a session. Unlike the other logins, it
     * skips the app switch check and goes straight to storing the session. Only a masked token is
     * logged.
     */
    private void userRelogin(String token){
        pd.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        final List<ReqParam> paramList = new ArrayList<>();
        params.addBodyParameter("token", token);
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(LoginActivity.this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
        // paramList is only written to the network log, so the token is masked
        paramList.add(new ReqParam("token", "******"));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.store.example/app/login/relogin.jhtm", params, new RequestCallBack<String>() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                pd.dismiss();
                ToastFactory.showToast(LoginActivity.this, "网络不佳，请稍候再试哦！");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    RespLogin res = JSON.parseObject(arg0.result, RespLogin.class);

                    NetLogsUtil.writeNetLog(LoginActivity.this,"https://www.store.example/app/login/relogin.jhtm",
                            JsonUtil.format(JSON.toJSONString(paramList)),
                            JsonUtil.format(JSON.toJSONString(res)));
                    pd.dismiss();
                    // Success follows the same steps as userLogin: session copied into the
                    // singleton and preferences, cart flagged, push bound, RESULT_OK returned.
                    if(res.getStatus().getSucceed() == 1){
                        //成功
                            LoginData data = res.getData();
                            Session session = data.session;

                            Session.getInstance().uid = session.uid;
                            Session.getInstance().sid = session.sid;
                            Session.getInstance().uname = session.uname;
                            Session.getInstance().key = session.key;
                            Session.getInstance().cartId = session.cartId;
                            Session.getInstance().cartToken = session.cartToken;

                            User user = data.user;

                            SharedPreferences shared = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor = shared.edit();
                            editor.putLong("uid", session.uid);
                            editor.putLong("memberId", session.uid);
                            editor.putString("sid", session.sid);
                            editor.putString("uname", session.uname);
                            editor.putString("key", session.key);

                            editor.putString("email", user.email);
                            editor.putString("mobileno", user.mobile);
                            editor.putString("email", user.email);
                            editor.putBoolean("isUserNameChanged", user.userNameChanged);

                            editor.putString("gender", user.gender);
                            editor.putString("birthday", AppSettingUtil.formatDate(user.birthday));
                            editor.putBoolean("needLoadUser", true);
                            Session.setMobileNo(user.mobile);

                            editor.commit();

                            AppSettingUtil.unicornLogin(Session.getInstance().uid.toString());
                            CartData.getInstance(LoginActivity.this).setUpdate(true);
                            BindMember.initPush(LoginActivity.this);

                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();


                    }
                    else{
                        //失败
                        loadCaptcha();
                        // The failure branch also reloads the captcha, as userLogin does.
                        ToastFactory.showToast(LoginActivity.this, res.getStatus().getError_desc());

                    }
                }catch (Exception e){
                    pd.dismiss();
                    ToastFactory.showToast(LoginActivity.this,"数据错误");
                }
            }
        });
    }

    /**
     * Sends the stored QQ identity together with the IMEI and the Session cart id, which is sent
     * as "-1" when null. paramList holds the same values unmasked, since nothing secret is sent.
     * The success branch does not call Session.setMobileNo, unlike the password and relogin paths.
     */
    private void startQQLogin(){
        pd.show();
        final String imei = AppSettingUtil.getImei(LoginActivity.this);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        final List<ReqParam> paramList = new ArrayList<>();
        params.addBodyParameter("imei", imei);
        params.addBodyParameter("openId", thirdOpenId);
        params.addBodyParameter("unionId",thirdUnionId);
        params.addBodyParameter("nickName", thirdName);
        params.addBodyParameter("registerChannel","android");
        if (Session.getInstance().cartId == null ){
            params.addBodyParameter("cartId", "-1");
        }
        else{
            params.addBodyParameter("cartId", "" + Session.getInstance().cartId);
        }
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(LoginActivity.this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));

        paramList.add(new ReqParam("imei", imei));
        paramList.add(new ReqParam("openId", thirdOpenId));
        paramList.add(new ReqParam("unionId",thirdUnionId));
        paramList.add(new ReqParam("nickName", thirdName));
        paramList.add(new ReqParam("registerChannel", "android"));
        if(Session.getInstance().cartId == null){
            paramList.add(new ReqParam("cartId", "-1"));
        }else {
            paramList.add(new ReqParam("cartId", Session.getInstance().cartId + ""));

        }
        paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.store.example/app/loginthr/v2/qqLogin.jhtm", params, new RequestCallBack<String>() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                pd.dismiss();
                ToastFactory.showToast(LoginActivity.this, "网络不佳，请稍候再试哦！");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    RespLogin res = JSON.parseObject(arg0.result, RespLogin.class);

                    NetLogsUtil.writeNetLog(LoginActivity.this,"https://www.store.example/app/loginthr/v2/qqLogin.jhtm",
                            JsonUtil.format(JSON.toJSONString(paramList)),
                            JsonUtil.format(JSON.toJSONString(res)));
                    pd.dismiss();
                    // A failure here leaves the captcha alone and only shows the server's error
                    // description.
                    if(res.getStatus().getSucceed() == 1){
                        // When the app switch is active, the bind page is opened under
                        // REQUEST_QQ_BIND, and an OK result repeats this method with the same
                        // stored identity.
                        if(res.getData().getAppSwitch() != null && res.getData().getAppSwitch().getTstatus() && !TextUtils.isEmpty(res.getData().getAppSwitch().getLoadUrl())){
                            Intent it = new Intent(LoginActivity.this, WebViewActivity.class);
                            it.putExtra("H5_title", res.getData().getAppSwitch().getNavTitle());
                            it.putExtra("H5_url", res.getData().getAppSwitch().getLoadUrl());
                            startActivityForResult(it, REQUEST_QQ_BIND);
                        }else{
                            //成功
                            LoginData data = res.getData();
                            Session session = data.session;

                            Session.getInstance().uid = session.uid;
                            Session.getInstance().sid = session.sid;
                            Session.getInstance().uname = session.uname;
                            Session.getInstance().key = session.key;
                            Session.getInstance().cartId = session.cartId;
                            Session.getInstance().cartToken = session.cartToken;

                            User user = data.user;

                            SharedPreferences shared = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor = shared.edit();
                            editor.putLong("uid", session.uid);
                            editor.putLong("memberId", session.uid);
                            editor.putString("sid", session.sid);
                            editor.putString("uname", session.uname);
                            editor.putString("key", session.key);

                            editor.putString("email", user.email);
                            editor.putString("mobileno", user.mobile);
                            editor.putString("email", user.email);
                            editor.putBoolean("isUserNameChanged", user.userNameChanged);

                            editor.putString("gender", user.gender);
                            editor.putString("birthday", AppSettingUtil.formatDate(user.birthday));
                            editor.putBoolean("needLoadUser", true);

                            editor.commit();

                            AppSettingUtil.unicornLogin(Session.getInstance().uid.toString());
                            CartData.getInstance(LoginActivity.this).setUpdate(true);
                            BindMember.initPush(LoginActivity.this);

                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                    else{
                        //失败
                        ToastFactory.showToast(LoginActivity.this, res.getStatus().getError_desc());

                    }
                }catch (Exception e){
                    pd.dismiss();
                    ToastFactory.showToast(LoginActivity.this,"数据错误");
                }
            }
        });
    }
    /**
     * Same flow as startQQLogin for WeChat, with the extra accessToken parameter, which is masked
     * in the logged copy. An active app switch opens the bind page under REQUEST_WX_BIND, and an
     * OK result repeats this call.
     */
    private void startWeixinLogin(){
        pd.show();
        final String imei = AppSettingUtil.getImei(LoginActivity.this);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        final List<ReqParam> paramList = new ArrayList<>();
        params.addBodyParameter("imei", imei);
        params.addBodyParameter("openId", thirdOpenId);
        params.addBodyParameter("unionId",thirdUnionId);
        params.addBodyParameter("accessToken", accessToken);
        params.addBodyParameter("nickName", thirdName);
        params.addBodyParameter("registerChannel","android");
        if (Session.getInstance().cartId == null ){
            params.addBodyParameter("cartId", "-1");
        }
        else{
            params.addBodyParameter("cartId", "" + Session.getInstance().cartId);
        }
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(LoginActivity.this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));

        // paramList is only written to the network log, so the access token is masked
        paramList.add(new ReqParam("imei", imei));
        paramList.add(new ReqParam("openId", thirdOpenId));
        paramList.add(new ReqParam("unionId",thirdUnionId));
        paramList.add(new ReqParam("accessToken", "******"));

        paramList.add(new ReqParam("nickName", thirdName));
        paramList.add(new ReqParam("registerChannel", "android"));
        if(Session.getInstance().cartId == null){
            paramList.add(new ReqParam("cartId", "-1"));
        }else {
            paramList.add(new ReqParam("cartId", Session.getInstance().cartId + ""));

        }
        paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.store.example/app/loginthr/v2/wechatlogin.jhtm", params, new RequestCallBack<String>() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                pd.dismiss();
                ToastFactory.showToast(LoginActivity.this, "网络不佳，请稍候再试哦！");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    RespLogin res = JSON.parseObject(arg0.result, RespLogin.class);

                    NetLogsUtil.writeNetLog(LoginActivity.this,"https://www.store.example/app/loginthr/v2/wechatlogin.jhtm",
                            JsonUtil.format(JSON.toJSONString(paramList)),
                            JsonUtil.format(JSON.toJSONString(res)));
                    pd.dismiss();
                    // On success the session is stored exactly as in startQQLogin, again without
                    // calling Session.setMobileNo.
                    if(res.getStatus().getSucceed() == 1){
                        if(res.getData().getAppSwitch() != null && res.getData().getAppSwitch().getTstatus() && !TextUtils.isEmpty(res.getData().getAppSwitch().getLoadUrl())){
                            Intent it = new Intent(LoginActivity.this, WebViewActivity.class);
                            it.putExtra("H5_title", res.getData().getAppSwitch().getNavTitle());
                            it.putExtra("H5_url", res.getData().getAppSwitch().getLoadUrl());
                            startActivityForResult(it, REQUEST_WX_BIND);
                        }else{
                            //成功
                            LoginData data = res.getData();
                            Session session = data.session;

                            Session.getInstance().uid = session.uid;
                            Session.getInstance().sid = session.sid;
                            Session.getInstance().uname = session.uname;
                            Session.getInstance().key = session.key;
                            Session.getInstance().cartId = session.cartId;
                            Session.getInstance().cartToken = session.cartToken;

                            User user = data.user;

                            SharedPreferences shared = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor = shared.edit();
                            editor.putLong("uid", session.uid);
                            editor.putLong("memberId", session.uid);
                            editor.putString("sid", session.sid);
                            editor.putString("uname", session.uname);
                            editor.putString("key", session.key);

                            editor.putString("email", user.email);
                            editor.putString("mobileno", user.mobile);
                            editor.putString("email", user.email);
                            editor.putBoolean("isUserNameChanged", user.userNameChanged);

                            editor.putString("gender", user.gender);
                            editor.putString("birthday", AppSettingUtil.formatDate(user.birthday));
                            editor.putBoolean("needLoadUser", true);

                            editor.commit();

                            AppSettingUtil.unicornLogin(Session.getInstance().uid.toString());
                            CartData.getInstance(LoginActivity.this).setUpdate(true);
                            BindMember.initPush(LoginActivity.this);

                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                    else{
                        //失败
                        ToastFactory.showToast(LoginActivity.this, res.getStatus().getError_desc());

                    }
                }catch (Exception e){
                    pd.dismiss();
                    ToastFactory.showToast(LoginActivity.this,"数据错误");
                }
            }
        });
    }

}
