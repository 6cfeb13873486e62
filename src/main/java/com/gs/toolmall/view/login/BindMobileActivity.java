/*
 * Screen where the user links a mobile number: enter a phone number, request an SMS code, then
 * enter the code and a password and confirm. textGetCodeClick calls getSmsAuthCode. When that
 * succeeds, the returned code data is cached and a REFRESH_COUNTDOWN message goes to mHandler,
 * which starts the resend countdown on tvGetCode. btnConfirmClick validates the input and calls
 * bindMobile with the cached code id, so a code must be requested before confirming. After a
 * successful bind, the number is saved to preferences and Session and the screen closes. Views are
 * bound by ButterKnife in onCreate.
 */
package com.gs.toolmall.view.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespGenSms;
import com.gs.toolmall.service.response.RespStatus;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.AuthCodeTimeCountUtil;
import com.gs.toolmall.util.CacheUtils;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.web.WebViewActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class BindMobileActivity extends BaseActivity {

    /**
     * True while the password is shown as plain text. The initial false matches the masked
     * default.
     */
    private boolean blnShowPassword = false;

    private static final int REFRESH_COUNTDOWN = 1;

    /**
     * The countdown currently shown on tvGetCode; onDestroy cancels it.
     */
    private  AuthCodeTimeCountUtil time = null;

    /**
     * Holds the most recently decoded eye icons, one for each state of the toggle.
     */
    private Bitmap zBitmap;
    private Bitmap bBitmap;

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.edittext_phone)
    EditText etPhone;
    @BindView(R.id.edittext_code)
    EditText etAuthCode;
    @BindView(R.id.edittext_password)
    EditText etPassword;
    @BindView(R.id.text_get_code)
    TextView tvGetCode;
    @BindView(R.id.login_eye)
    ImageView login_eye;


    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may update tvGetCode.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch( msg.what ) {
                case REFRESH_COUNTDOWN :
                    // The seconds value comes from the server. For example, 60 creates a timer of
                    // 60000 ms that ticks every 1000 ms.
                    int countDown = msg.arg1;
                    tvGetCode.setText("重新获取("+countDown+")");

                    time = new AuthCodeTimeCountUtil(BindMobileActivity.this, countDown*1000, 1000L, tvGetCode);
                    time.start();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bind_mobile);

        ButterKnife.bind(this);

        title.setText("请绑定手机号码");
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer from updating tvGetCode after the screen is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * Checks run in order, and only the first failure shows a toast and returns false. Input
     * passes with a code of at least 4 characters, a phone of 2 to 30 characters and a password of
     * 6 to 20 characters.
     */
    private boolean isValidNameOrPassword(String name, String password,String authCode){
        boolean result = false;
        if(authCode.length() < 4){
            ToastFactory.showToast(this,"验证码位数不对");
        }else if(name.length() < 2){
            ToastFactory.showToast(this,"号码过短");
        }else if(name.length() > 30){
            ToastFactory.showToast(this,"用户名太长");
        }else if(password.length() < 6){
            ToastFactory.showToast(this,"密码不能少于6位");
        }else if(password.length() > 20){
            ToastFactory.showToast(this,"密码太长");
        }else if("".equals(name)){
            ToastFactory.showToast(this,"号码不能为空");
        }else if("".equals(password)){
            ToastFactory.showToast(this,"密码不能为空");
        } else {
            result = true;
        }

        return result;
    }

    // 登录页眼睛
    public void loginEyeClick(View view) {
        // The flag still holds the state before this click: if the password is shown, mask it and
        // show the closed-eye icon.
        if (blnShowPassword) {
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            bBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.login_eyes_close);
            login_eye.setImageBitmap(bBitmap);
        } else {
            //这里设置显示和隐藏密码
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            zBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.login_eye);
            login_eye.setImageBitmap(zBitmap);
        }
        // Flipped last so the next click takes the other branch.
        blnShowPassword = !blnShowPassword;
    }

    public void imgBannerClick(View view) {

    }

    // 获取验证码
    public void textGetCodeClick(View view) {
        // Only emptiness is checked here; the number's format is left to the server.
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)){
            ToastFactory.showToast(this,"手机号码不能为空");
        }else {
            // "Y" is sent as the chkMobileExist body parameter.
            getSmsAuthCode(phone,"Y");
        }
    }

    // 登录
    public void textLoginClick(View view) {
        // Opens the login screen and closes this one, so it is not left on the back stack.
        Intent intent = new Intent(this,LoginActivity.class);
        startActivity(intent);
        finish();
    }

    // 阅读并同意
    public void textAgreeClick(View view) {
        Intent intent = new Intent(BindMobileActivity.this, WebViewActivity.class);
        intent.putExtra("H5_title", "示例商城协议");
        intent.putExtra("H5_url", "https://www.shop.example/app/setting/service_agreement.jhtm");
        startActivity(intent);
    }

    // 完成
    public void btnConfirmClick(View view) {
        String phone = etPhone.getText().toString();
        String password = etPassword.getText().toString();
        String authCode = etAuthCode.getText().toString();
        if (!isValidNameOrPassword(phone, password, authCode)) {
            return;
        }

        // The code id is read from the cache written by a successful getSmsAuthCode, so the
        // confirm step depends on a code having been requested.
        bindMobile(phone, CacheUtils.getCachedSmsAuthCodeID(this),authCode, password);
    }

    @OnClick(R.id.back)
    public void backAction(View view) {
        finish();
    }

    /**
     * params is the body that is actually sent. paramList is used only for the network log and
     * omits androidAppVersion and appSession.
     */
    private void getSmsAuthCode(String mobileNo, String chkMobileExist){
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        List<ReqParam> paramList = new ArrayList<ReqParam>();
        params.addBodyParameter("mobileNo", mobileNo);
        params.addBodyParameter("channel", "android");
        params.addBodyParameter("chkMobileExist", chkMobileExist);
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));

        paramList.add(new ReqParam("mobileNo", mobileNo));
        paramList.add(new ReqParam("channel", "android"));
        paramList.add(new ReqParam("chkMobileExist", chkMobileExist));
        paramList.add(new ReqParam("androidApiVersion", "1.1.1"));



        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/smsauthcode/getSmsAuthCode.jhtm", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        ToastFactory.showToast(BindMobileActivity.this, "网络不佳，请稍候再试哦！");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            RespGenSms res = JSON.parseObject(responseInfo.result, RespGenSms.class);
                            NetLogsUtil.writeNetLog(BindMobileActivity.this, "https://www.shop.example/app/smsauthcode/getSmsAuthCode.jhtm", JsonUtil.format(JSON.toJSONString(paramList)),JsonUtil.format(JSON.toJSONString(res)));
                            // Any exception in this block, such as unparsable JSON or a missing
                            // status or data, ends in the generic "数据错误" toast.
                            if (res.getStatus().getSucceed() == 1) {
                                int countDown = res.getData().getCountDown();
                                // Cached so that btnConfirmClick can pass its id to bindMobile.
                                CacheUtils.cacheSmsAuthCodeID(BindMobileActivity.this,res.data);
                                // The countdown is handed to mHandler instead of being started
                                // here directly.
                                Message msg = mHandler.obtainMessage();
                                msg.what =  REFRESH_COUNTDOWN;
                                msg.arg1 = countDown;
                                mHandler.sendMessage(msg);
                            } else {
                                ToastFactory.showToast(BindMobileActivity.this, res.getStatus().getError_desc());
                            }
                        } catch (Exception e){
                            ToastFactory.showToast(BindMobileActivity.this, "数据错误");
                        }
                    }
                });
    }


    /**
     * Sends the bind request with the entered number, SMS code, cached code id and password, plus
     * the session serialized as JSON.
     */
    private void bindMobile(String mobileNo, int smsAuthCodeID, String authCode, String password){
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        List<ReqParam> paramList = new ArrayList<ReqParam>();
        params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
        params.addBodyParameter("mobileNo", mobileNo);
        params.addBodyParameter("authCode", authCode);
        // The int id is sent as its decimal string.
        params.addBodyParameter("smsAuthCodeID", smsAuthCodeID+"");
        params.addBodyParameter("password", password);
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));

        paramList.add(new ReqParam("session", JSON.toJSONString(Session.getInstance())));
        paramList.add(new ReqParam("mobileNo", mobileNo));
        paramList.add(new ReqParam("authCode", authCode));
        paramList.add(new ReqParam("smsAuthCodeID", smsAuthCodeID+""));
        // 日志中不记录明文密码
        paramList.add(new ReqParam("password", "******"));
        paramList.add(new ReqParam("androidApiVersion", "1.1.1"));

        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/member/bandMobile.jhtm", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        ToastFactory.showToast(BindMobileActivity.this, "网络不佳，请稍候再试哦！");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            RespStatus res = JSON.parseObject(responseInfo.result, RespStatus.class);
                            NetLogsUtil.writeNetLog(BindMobileActivity.this, "https://www.shop.example/app/member/bandMobile.jhtm", JsonUtil.format(JSON.toJSONString(paramList)),JsonUtil.format(JSON.toJSONString(res)));
                            if (res.getStatus().getSucceed() == 1) {
                                // Saved before finish so the bound number is stored by the time
                                // the screen closes.
                                saveUserInfo();
                                ToastFactory.showToast(BindMobileActivity.this, "恭喜你，成功绑定手机。");
                                finish();
                            } else {
                                ToastFactory.showToast(BindMobileActivity.this, res.getStatus().getError_desc());
                            }
                        } catch (Exception e){
                            ToastFactory.showToast(BindMobileActivity.this, "数据错误");
                        }
                    }
                });
    }
    /**
     * Reads the number from etPhone again rather than taking the value that was sent. commit
     * writes synchronously and returns only after the preferences are stored.
     */
    private void saveUserInfo() {
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("mobileno", etPhone.getText().toString());
        Session.setMobileNo(etPhone.getText().toString());
        editor.commit();

    }
}
