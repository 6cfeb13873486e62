/*
 * Lets a signed-in user request an SMS code for a new mobile number, gated by an image captcha.
 * onCreate makes one random captchaId for the activity's life and loads its image; later refreshes
 * reuse that id and change only a random query value. Tapping btn_next checks the number and
 * captcha lengths locally, then getSmsAuthCode posts the number, captchaId and typed captcha. On
 * success the screen hands the number and the server's countdown to SecurityVerifyActivity and
 * closes. On rejection it reloads the captcha and shows the server's message.
 */
package com.gs.toolmall.view.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespGenSms;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.widgets.ClearEditText;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.gs.toolmall.widgets.ThreeDotPopup;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class ChangeMobileActivity extends BaseActivity implements
        OnClickListener
{

    private ImageView back, threedot;
    private ThreeDotPopup threeDotPopup;
    private EditText tv_mobileno;
    private MyProgressDialog pd;
    /**
     * Generated once in onCreate and sent with every captcha image load and every SMS request, so
     * each request is paired with the image the user saw.
     */
    private String captchaId;
    private String imgCapachaUrl;
    @BindView(R.id.edittext_captcha)
    ClearEditText etCaptcha;
    @BindView(R.id.img_captcha)
    ImageView ivCaptcha;

    public ChangeMobileActivity()
    {
        if (Boolean.FALSE)
        {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_mobile);
        // This must follow setContentView, because binding looks views up in the content just set,
        // and etCaptcha and ivCaptcha stay null until it runs.
        ButterKnife.bind(this);

        pd = new MyProgressDialog(this, "正在加载");

        // loadCaptcha reads both captchaId and ivCaptcha, so it must run after this line and after
        // ButterKnife.bind.
        captchaId = UUID.randomUUID().toString();
        loadCaptcha();

        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(this);

        threedot = (ImageView) findViewById(R.id.threedot);
        threedot.setOnClickListener(this);

        tv_mobileno = (EditText) findViewById(R.id.tv_mobileno);

        findViewById(R.id.btn_next).setOnClickListener(this);

    }

    /**
     * Takes a View so it matches the click-handler signature; it keeps the same captchaId and only
     * fetches a new image.
     */
    public void ivCodeRefreshClick(View view)
    {
        loadCaptcha();
    }

    private void loadCaptcha()
    {
        // A new random float on each call makes every URL distinct (for example r=0.4271, then
        // r=0.9033), so Glide and any HTTP cache fetch a fresh image instead of reusing the last
        // one for the same captchaId.
        float ranFloat = new Random().nextFloat();
        imgCapachaUrl = "https://www.shop.example/common/captcha.jhtm?captchaId="
                + captchaId + "&r=" + ranFloat;
        Glide.with(getApplicationContext()).load(imgCapachaUrl).into(ivCaptcha);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

            case R.id.top_view_back:
                finish();
                break;

            case R.id.threedot:
                if (threeDotPopup == null)
                {
                    threeDotPopup = new ThreeDotPopup(this, null);
                }
                threeDotPopup.showAsDropDown(threedot);
                break;

            case R.id.btn_next:
                // Only the trimmed length is checked, not the characters: " 1380013800 " trims to
                // 10 characters and is rejected, while any 11 characters pass. The captcha is not
                // trimmed, so "ab1 " counts as 4 and passes.
                String mobileNo = tv_mobileno.getText().toString().trim();
                if (mobileNo.length() == 0)
                {
                    ToastFactory.showToast(this, "您还未输入新手机号");
                    return;
                } else if (mobileNo.length() != 11)
                {
                    ToastFactory.showToast(this, "抱歉，您的手机号输入有误");
                    return;
                } else if (etCaptcha.getText().toString().length() != 4)
                {
                    ToastFactory.showToast(this, "验证码位数不对");
                    return;
                } else
                {
                    // 获取验证码
                    getSmsAuthCode(mobileNo, "N");
                }
                break;

            default:
                break;
        }
    }

    private void getSmsAuthCode(final String mobileNo, String chkMobileExist)
    {
        // The progress dialog stays up until a callback dismisses it; onFailure does so, and so
        // does every path through onSuccess.
        pd.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // paramList repeats the first six body parameters and is used only for the network log, so
        // the version and appSession fields are not logged.
        final List<ReqParam> paramList = new ArrayList<ReqParam>();

        params.addBodyParameter("mobileNo", mobileNo);
        params.addBodyParameter("channel", "android");
        params.addBodyParameter("chkMobileExist", chkMobileExist);
        params.addBodyParameter("androidApiVersion", "1.1.2");
        params.addBodyParameter("captchaId", captchaId);
        params.addBodyParameter("captcha", etCaptcha.getText().toString());
        params.addBodyParameter("androidAppVersion",
                AppSettingUtil.getAppVersion(this));
        params.addBodyParameter("appSession",
                JSON.toJSONString(Session.getInstance()));

        paramList.add(new ReqParam("mobileNo", mobileNo));
        paramList.add(new ReqParam("channel", "android"));
        paramList.add(new ReqParam("chkMobileExist", chkMobileExist));
        paramList.add(new ReqParam("androidApiVersion", "1.1.2"));
        paramList.add(new ReqParam("captchaId", captchaId));
        paramList.add(new ReqParam("captcha", etCaptcha.getText().toString()));

        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/smsauthcode/getSmsAuthCode.jhtm",
                params, new RequestCallBack<String>()
                {
                    {
                        if (Boolean.FALSE)
                        {
                            Log.v("hackbyte ", ClassVerifier.class.toString());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg)
                    {
                        pd.dismiss();
                        ToastFactory.showToast(ChangeMobileActivity.this,
                                "网络不佳，请稍候再试哦！");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo)
                    {
                        try
                        {
                            // A body that is not valid JSON, or one missing status, or a success
                            // missing data, throws here or at the getters below. It then lands in
                            // the catch, which shows a generic data-error toast.
                            RespGenSms res = JSON.parseObject(
                                    responseInfo.result, RespGenSms.class);
                            NetLogsUtil.writeNetLog(ChangeMobileActivity.this,
                                    "https://www.shop.example/app/smsauthcode/getSmsAuthCode.jhtm",
                                    JsonUtil.format(JSON.toJSONString(paramList)),
                                    JsonUtil.format(JSON.toJSONString(res)));

                            if (res.getStatus().getSucceed() == 1)
                            {
                                // 得到后台返回的倒计时并传给SecurityVerifyActivity
                                int countdown = res.getData().getCountDown();
                                // changeModel 2, mobileNo and countdown are the extras handed to
                                // SecurityVerifyActivity, and finish() removes this screen so Back
                                // from there does not return here.
                                Intent intent = new Intent(
                                        ChangeMobileActivity.this,
                                        SecurityVerifyActivity.class);
                                intent.putExtra("changeModel", 2);
                                intent.putExtra("mobileNo", mobileNo);
                                intent.putExtra("countdown", countdown);
                                startActivity(intent);
                                finish();
                            } else
                            {
                                // A rejected request reloads the captcha image for the same
                                // captchaId, so the user types a fresh one before trying again.
                                loadCaptcha();

                                ToastFactory.showToast(
                                        ChangeMobileActivity.this, res
                                                .getStatus().getError_desc());
                            }
                        } catch (Exception e)
                        {
                            ToastFactory.showToast(ChangeMobileActivity.this,
                                    "数据错误");
                        }
                        // This runs after both branches and after the catch, including after
                        // finish(), so the dialog is dismissed whichever path ran.
                        pd.dismiss();
                    }
                });
    }

}
