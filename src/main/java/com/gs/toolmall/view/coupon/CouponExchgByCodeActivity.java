/*
 * Lets the user redeem a coupon by typing an exchange code or by scanning one with the QR scanner,
 * then posts the code to the server's exchange endpoint. Button clicks and scan results both end
 * in exchangeByCode. On success its callback posts a message to messageHandler, which shows a
 * toast, returns RESULT_OK to the caller and closes the screen. The info requests store the parsed
 * reply in the shared response field before posting the message that opens CouponDetailActivity
 * with that coupon, so the field is set before that message is handled. One progress dialog is
 * shown when a request starts and dismissed in each of its callbacks.
 */
package com.gs.toolmall.view.coupon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.model.Status;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespMap;
import com.gs.toolmall.service.response.RespSignalCoupon;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.MapStatus;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.gs.toolmall.zxing.ZxingActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券兑换码兑换
 */
public class CouponExchgByCodeActivity extends BaseActivity {
    /**
     * The handler branches on these what codes only; the messages carry no data, so anything a
     * case needs must already be in fields such as response.
     */
    private static final int HANDLER_GET_COUPON_EVENT = 100;
    private static final int COUPON_EXCHANGE_BY_CODE = 101;
    private static final int COUPON_GET_SUCCESS = 102;
    private static final int COUPON_NET_FAIL = 103;

    /**
     * Request code for the scanner activity, matched in onActivityResult; it must stay distinct
     * from the literal 2 used for the coupon detail screen.
     */
    public static int ACTIVITY_RESULT_SCAN = 1;

    private EditText etExchangeCode;
    private ImageView btnScan;
    private Button btnExchange;
    private Button btnCancel;

    /**
     * One dialog is shared by every request: each request shows it and each of its callbacks
     * dismisses it.
     */
    private MyProgressDialog pd;
    /**
     * Last reply from the info requests; the HANDLER_GET_COUPON_EVENT case serializes its data for
     * the detail screen, so it must be non-null when that message arrives.
     */
    private RespSignalCoupon response;


    /**
     * 接受来自于handler的数据
     */
    private Handler messageHandler = new Handler() {
        {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // The handler is created without a Looper, so it runs on the thread that constructed
            // the activity; that is why these cases can show toasts and finish the activity.
            switch (msg.what) {
                case HANDLER_GET_COUPON_EVENT:
                    //传递参数
                    Intent intent = new Intent(CouponExchgByCodeActivity.this, CouponDetailActivity.class);
                    // The detail screen receives the coupon as a JSON string and is opened with
                    // request code 2; onActivityResult passes a RESULT_OK from it up to this
                    // screen's own caller.
                    intent.putExtra("coupon", JSON.toJSONString(response.data));
                    startActivityForResult(intent, 2);
                    break;
                case COUPON_EXCHANGE_BY_CODE:
                    ToastFactory.showToast(CouponExchgByCodeActivity.this, "领取成功！");
                    // Unlike COUPON_GET_SUCCESS, this case opens the coupon list instead of
                    // returning a result to the caller.
                    intent = new Intent(CouponExchgByCodeActivity.this, CouponListNewActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case COUPON_GET_SUCCESS:
                    ToastFactory.showToast(CouponExchgByCodeActivity.this, "领取成功！");
                    intent = new Intent();
                    // The result intent carries no extras; RESULT_OK alone signals that the coupon
                    // was redeemed.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
                // This code and any unknown code are ignored.
                case COUPON_NET_FAIL:
                default:
                    break;
            }
        }
    };

    public CouponExchgByCodeActivity() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.couponexchgbycode);
        pd = new MyProgressDialog(this, "正在加载");

        getWindowManager();
        // The window takes the full screen width while its height follows the content.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        etExchangeCode = (EditText) findViewById(R.id.etExchangeCode);
        btnScan = (ImageView) findViewById(R.id.btnScan);
        btnScan.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View view) {
                //扫描事件的code
                Intent intent = new Intent(CouponExchgByCodeActivity.this, ZxingActivity.class);
                // The scanner's answer arrives in onActivityResult under this request code.
                startActivityForResult(intent, ACTIVITY_RESULT_SCAN);
            }
        });
        btnExchange = (Button) findViewById(R.id.btnExchange);
        btnExchange.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View view) {

                // The checks run in order: empty input prompts for a code, input longer than
                // AppSettingUtil.getCouponckecklength() reports the limit, and only the remaining
                // input is sent. For example, with a limit of 16 a 17-character code is refused
                // and a 16-character code goes through.
                String exchangeCode = etExchangeCode.getText().toString();
                if ("".equals(exchangeCode)) {
                    ToastFactory.showToast(CouponExchgByCodeActivity.this, "请输入兑换码");
                } else if (exchangeCode.length() > AppSettingUtil.getCouponckecklength()) {
                    ToastFactory.showToast(CouponExchgByCodeActivity.this, "兑换码不能超过" + AppSettingUtil.getCouponckecklength() + "位");
                } else {
                    exchangeByCode(exchangeCode);
                }
            }
        });
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View view) {
                // Closes without setting a result, so the caller receives RESULT_CANCELED.
                finish();
            }
        });

        //设置touch事件
        this.setFinishOnTouchOutside(false);

    }

    //优惠券扫描，获得couponcode结果
    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK scan is parsed; a cancelled scan, or one with no intent or no extras, ends
        // without any message.
        if (requestCode == ACTIVITY_RESULT_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // result_type 1 carries decoded text in result_string, and 2 shows a
                    // decode-failure toast; any other value is ignored.
                    if (bundle.getInt("result_type") == 1) {
                        String exchangeCode = bundle.getString("result_string");
                        if (!TextUtils.isEmpty(exchangeCode)) {
                            // The scanned text is expected as prefix:code, and the second segment
                            // is redeemed, so "abc:XY12" yields XY12. Because split drops trailing
                            // empty strings, "abc:" gives a one-element array and is rejected.
                            // "abc::x" yields an empty second element and is rejected by the check
                            // below.
                            String[] code = exchangeCode.split(":");
                            if(code.length>1){
                                if(TextUtils.isEmpty(code[1])){
                                    ToastFactory.showToast(CouponExchgByCodeActivity.this, "兑换码错误");
                                } else {
                                    //发起请求，领取优惠券
                                    exchangeByCode(code[1]);
                                }
                            } else {
                                ToastFactory.showToast(CouponExchgByCodeActivity.this, "兑换码错误");
                            }
                        } else {
                            ToastFactory.showToast(CouponExchgByCodeActivity.this, "兑换码错误");
                        }
                    } else if (bundle.getInt("result_type") == 2) {
                        ToastFactory.showToast(CouponExchgByCodeActivity.this, "解析二维码失败");
                    }
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    //取出Code码
    private String getResultCouponCode(String ori) {
        // Returns the text between the first and second colon, or an empty string when that
        // segment is empty.
        String[] ret = ori.split(":");
        return TextUtils.isEmpty(ret[1]) ? "" : ret[1];
    }

    /**
     * 用兑换码领取优惠券
     */
    private void exchangeByCode(String exchangeCode) {
        // The dialog is shown before the request is built, so both callbacks below dismiss it.
        pd.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        List<ReqParam> paramList = new ArrayList<>();
        // The session is sent twice, as session and as appSession, both serialized the same way.
        params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
        params.addBodyParameter("exchangeCode", exchangeCode);
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));

        // This list feeds only the network log, so it records three of the five body fields and
        // leaves out the app version and appSession.
        paramList.add(new ReqParam("session", JSON.toJSONString(Session.getInstance())));
        paramList.add(new ReqParam("exchangeCode", exchangeCode));
        paramList.add(new ReqParam("androidApiVersion", "1.1.1"));

        // The POST runs asynchronously: the method returns at once, and the reply arrives in one
        // of the two callbacks below.
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/couponcode/exchangebycode.jhtm", params, new RequestCallBack<String>() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                // Transport errors dismiss the dialog and show a generic retry message; the screen
                // stays open so the user can try again.
                pd.dismiss();
                ToastFactory.showToast(CouponExchgByCodeActivity.this, "网络不佳，请稍候再试哦！");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The reply is read as a generic map and MapStatus extracts its status; any
                    // exception thrown here, including a parse error, lands in the catch and shows
                    // a data-error toast.
                    RespMap map = JSON.parseObject(responseInfo.result, RespMap.class);
                    final Status resp = MapStatus.getStatus(map);
                    // Logs the endpoint, the fields from paramList and the returned status, both
                    // passed through JsonUtil.format.
                    NetLogsUtil.writeNetLog(CouponExchgByCodeActivity.this, "https://www.shop.example/app/couponcode/exchangebycode.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(resp)));
                    // A succeed value of 1 means success and leads to the toast, RESULT_OK and
                    // close. Otherwise the server's error_desc is shown only when it is non-empty,
                    // so a failure with empty text shows nothing.
                    if (resp.getSucceed() == 1) {
                        messageHandler.sendEmptyMessage(COUPON_GET_SUCCESS);
                    } else {
                        if (resp.getError_desc().length() > 0) {
                            ToastFactory.showToast(CouponExchgByCodeActivity.this, resp.getError_desc());
                        }
                    }
                } catch (Exception e) {
                    ToastFactory.showToast(CouponExchgByCodeActivity.this, "数据错误");
                }
                // Runs after the success branch, the error branch and the catch alike, so the
                // dialog is dismissed whichever branch ran.
                pd.dismiss();
            }
        });
    }


    /**
     * 获取优惠券信息
     */
    private void getCouponByCode(String exchangeCode) {
        // Unlike exchangeByCode, this request sends only appSession and no session field. On
        // success it stores the parsed RespSignalCoupon in response and then posts
        // HANDLER_GET_COUPON_EVENT, which opens the detail screen with that coupon.
        pd.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        List<ReqParam> paramList = new ArrayList<>();
        params.addBodyParameter("exchangeCode", exchangeCode);
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));

        paramList.add(new ReqParam("exchangeCode", exchangeCode));
        paramList.add(new ReqParam("androidApiVersion", "1.1.1"));

        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/couponcode/infobycode.jhtm", params, new RequestCallBack<String>() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                pd.dismiss();
                ToastFactory.showToast(CouponExchgByCodeActivity.this, "网络不佳，请稍候再试哦！");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Assigned before the message is posted, because the handler reads
                    // response.data when it handles that message.
                    response = JSON.parseObject(responseInfo.result, RespSignalCoupon.class);
                    NetLogsUtil.writeNetLog(CouponExchgByCodeActivity.this, "https://www.shop.example/app/couponcode/infobycode.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(response)));
                    if (response.getStatus().getSucceed() == 1) {
                        messageHandler.sendEmptyMessage(HANDLER_GET_COUPON_EVENT);
                    } else {
                        // Unlike the exchange paths, the error text is shown even when it is
                        // empty.
                        ToastFactory.showToast(CouponExchgByCodeActivity.this, response.getStatus().getError_desc());
                    }
                } catch (Exception e) {
                    ToastFactory.showToast(CouponExchgByCodeActivity.this, "数据错误");
                }
                pd.dismiss();
            }
        });
    }

    /**
     * 获取优惠券信息
     */
    private void getCouponInfo(Long id) {
        // Same flow as getCouponByCode, but it looks the coupon up by id; the Long is sent as text
        // through string concatenation.
        pd.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        List<ReqParam> paramList = new ArrayList<>();
        params.addBodyParameter("id", "" + id);
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));

        paramList.add(new ReqParam("id", "" + id));
        paramList.add(new ReqParam("androidApiVersion", "1.1.1"));

        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/couponcode/info.jhtm", params, new RequestCallBack<String>() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                pd.dismiss();
                ToastFactory.showToast(CouponExchgByCodeActivity.this, "网络不佳，请稍候再试哦！");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    response = JSON.parseObject(responseInfo.result, RespSignalCoupon.class);
                    NetLogsUtil.writeNetLog(CouponExchgByCodeActivity.this, "https://www.shop.example/app/couponcode/info.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(response)));
                    if (response.getStatus().getSucceed() == 1) {
                        messageHandler.sendEmptyMessage(HANDLER_GET_COUPON_EVENT);
                    } else {
                        ToastFactory.showToast(CouponExchgByCodeActivity.this, response.getStatus().getError_desc());
                    }
                } catch (Exception e) {
                    ToastFactory.showToast(CouponExchgByCodeActivity.this, "数据错误");
                }
                pd.dismiss();
            }
        });
    }


    //根据优惠券ID领取优惠券
    private void getCouponById(Long couponId) {
        // Redeems a coupon by id instead of by code; its reply handling matches exchangeByCode and
        // ends in COUPON_GET_SUCCESS on success.
        pd.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        List<ReqParam> paramList = new ArrayList<>();
        params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
        params.addBodyParameter("couponId", "" + couponId);
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));

        paramList.add(new ReqParam("session", JSON.toJSONString(Session.getInstance())));
        paramList.add(new ReqParam("couponId", "" + couponId));
        paramList.add(new ReqParam("androidApiVersion", "1.1.1"));


        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/couponcode/getCouponAdt.jhtm", params, new RequestCallBack<String>() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                pd.dismiss();
                ToastFactory.showToast(CouponExchgByCodeActivity.this, "网络不佳，请稍候再试哦！");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    RespMap map = JSON.parseObject(responseInfo.result, RespMap.class);
                    Status resp = MapStatus.getStatus(map);
                    NetLogsUtil.writeNetLog(CouponExchgByCodeActivity.this, "https://www.shop.example/app/couponcode/getCouponAdt.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(resp)));
                    if (resp.getSucceed() == 1) {
                        messageHandler.sendEmptyMessage(COUPON_GET_SUCCESS);
                    } else {
                        if (resp.getError_desc().length() > 0) {
                            ToastFactory.showToast(CouponExchgByCodeActivity.this, resp.getError_desc());
                        }
                    }
                } catch (Exception e) {
                    ToastFactory.showToast(CouponExchgByCodeActivity.this, "数据错误");
                }
                pd.dismiss();
            }
        });
    }


}
