/*
 * Lets the user pay one order, or top up a balance, through a payment plugin chosen from a list
 * the server returns. onCreate picks the mode from the intent: an order_info extra means payment
 * of that order's payable amount and serial number, and its absence means a recharge of the
 * payAmount string extra. Server callbacks store their results in fields and post messages to
 * mHandler, which builds the list or opens the Alipay or WeChat screen from payData. A tap calls
 * paySubmit, and onActivityResult reads pay_result from the returned screen; both back paths open
 * the order list with the flag await_pay.
 */
package com.gs.toolmall.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;
import com.gs.toolmall.alipay.AliPayActivity;
import com.gs.toolmall.model.OrderInfo;
import com.gs.toolmall.model.PaymentPlugin;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.pay.adapter.OnlinePayRecyclerViewAdapter;
import com.gs.toolmall.service.response.RespOnlinePay;
import com.gs.toolmall.service.response.RespPaymentPluginList;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.orderlist.OrderListActivity;
import com.gs.toolmall.widgets.MyDialog;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.gs.toolmall.widgets.common.FullyLinearLayoutManager;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;
import com.gs.toolmall.widgets.common.RecyclerDividerItemDecoration;
import com.gs.toolmall.wxapi.WXPayEntryActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OnlinePayActivity extends Activity implements OnRecyclerViewItemClickListener {

    /**
     * Rows shown in the list; getPaymentList replaces it with the server's plugins before posting
     * the update message that builds the adapter from it.
     */
    private List<PaymentPlugin> lists = new ArrayList<PaymentPlugin>();
    private RecyclerView recyclerView;
    /**
     * Last parsed plugin-list response, written from the network callback.
     */
    RespPaymentPluginList data;
    private MyProgressDialog pd;
    /**
     * Request code used for both the Alipay and the WeChat screen, and the only code
     * onActivityResult acts on.
     */
    private static final int REQUEST_ALIPAY = 7;
    private static final int REQUEST_Pay_Web = 8;
    private static final int REQUEST_UPPay = 10;
    /**
     * Data map from the submit response; the handler reads fixed keys from it, so it must be set
     * before an Alipay or WeChat message is posted, which paySubmit's success path does.
     */
    Map<String, Object> payData;
    private OnlinePayRecyclerViewAdapter adapter;
    /**
     * Stays null in recharge mode; its presence is what selects payment mode.
     */
    private OrderInfo orderInfo = null;
    /**
     * Order serial number; only set in payment mode and sent as sn on every submit.
     */
    private String sn;
    private RespOnlinePay.Type payType;
    private BigDecimal payAmount;

    private static final int HANDLER_UPDATE_EVENT = 0;
    private static final int HANDLER_ALI_EVENT = 1;
    private static final int HANDLER_WX_EVENT = 2;
    private static  final int HADNLER_JD_EVENT = 3;
    /**
     * Plugin id of the last tapped row; the submit callback compares it to choose which screen to
     * open.
     */
    private String choosePlugin;
    /**
     * Second copy of the order extra whose missing amount or sn is filled in onCreate, then sent
     * as JSON to the WeChat screen.
     */
    private OrderInfo appOrderInfo2;
    /**
     * Network callbacks only post message codes here, and each case does its UI work inside
     * handleMessage.
     */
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
                case HANDLER_UPDATE_EVENT:
                    // A new adapter is built on every update with the current lists, and the
                    // activity registers again as its click listener.
                    adapter = new OnlinePayRecyclerViewAdapter(
                            OnlinePayActivity.this, lists, mHandler);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(OnlinePayActivity.this);
                    break;
                case HANDLER_ALI_EVENT:
                    Intent intent = new Intent(OnlinePayActivity.this,
                            AliPayActivity.class);
                    // The Alipay screen gets the param entry as a string; a response without that
                    // key makes toString throw NullPointerException.
                    intent.putExtra("REQUEST_PARAM", payData.get("param")
                            .toString());
                    startActivityForResult(intent, REQUEST_ALIPAY);
                    break;
                case HANDLER_WX_EVENT:
                    Intent wxIntent = new Intent(OnlinePayActivity.this, WXPayEntryActivity.class);
                    JSON.toJSONString(appOrderInfo2);
                    // Each WeChat field is copied from payData as a string, so any missing key
                    // throws NullPointerException before the screen starts.
                    wxIntent.putExtra(WXPayEntryActivity.ORDER_INFO, JSON.toJSONString(appOrderInfo2));
                    wxIntent.putExtra(WXPayEntryActivity.REQUEST_appid, payData.get("appid").toString());
                    wxIntent.putExtra(WXPayEntryActivity.REQUEST_partner_id, payData.get("partner_id").toString());
                    wxIntent.putExtra(WXPayEntryActivity.REQUEST_prepay_id, payData.get("prepay_id").toString());
                    wxIntent.putExtra(WXPayEntryActivity.REQUEST_packageValue, payData.get("packageValue").toString());
                    wxIntent.putExtra(WXPayEntryActivity.REQUEST_nonce_str, payData.get("nonce_str").toString());
                    wxIntent.putExtra(WXPayEntryActivity.REQUEST_timeStamp, payData.get("timeStamp").toString());
                    wxIntent.putExtra(WXPayEntryActivity.REQUEST_sign, payData.get("sign").toString());
                    startActivityForResult(wxIntent, REQUEST_ALIPAY);
                    break;
            }
        }
    };
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title)
    TextView title;

    public OnlinePayActivity() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.online_pay);
        ButterKnife.bind(this);
        title.setText("线上支付");
        pd = new MyProgressDialog(this, "正在加载");
        // Payment mode needs the order extra; without it the else branch treats the screen as a
        // recharge.
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("order_info");
        if (orderInfo != null) {
            appOrderInfo2 = (OrderInfo) getIntent().getSerializableExtra("order_info");
            // Gaps in the copy are filled from orderInfo, so the WeChat screen always gets an
            // amount and a serial number when orderInfo has them.
            if (appOrderInfo2.getAmount() == null) {
                appOrderInfo2.setAmount(orderInfo.getAmountPayable());
            }
            if (appOrderInfo2.getSn() == null) {
                appOrderInfo2.setSn(orderInfo.getSn());
            }
            payType = RespOnlinePay.Type.payment;
            // Payment mode submits the order's payable amount with its serial number.
            payAmount = orderInfo.getAmountPayable();
            sn = orderInfo.getSn();
        } else {
            payType = RespOnlinePay.Type.recharge;
            // Recharge mode parses the amount string, so "100.50" becomes 100.50; a missing extra
            // or non-numeric text throws here and stops onCreate.
            payAmount = new BigDecimal(getIntent().getStringExtra("payAmount"));

        }
        // Vertical list with a divider decoration; rows arrive later from getPaymentList.
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecyclerDividerItemDecoration(this, 1));
        // Loading starts as soon as the views exist, so the list is empty until the server
        // answers.
        getPaymentList();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data or with another request code are ignored.
        if (requestCode == REQUEST_ALIPAY && data != null) {
            String payResult = data.getExtras().getString("pay_result");
            // The match ignores case; success shows a dialog in payment mode, while recharge mode
            // shows a toast, returns result code 1 and closes.
            if (payResult.equalsIgnoreCase("success")) {
                if (payType == RespOnlinePay.Type.payment) {
                    Resources resource = getResources();
                    String exit = resource.getString(R.string.pay_success);
                    String exiten = resource.getString(R.string.continue_shopping_or_not);
                    // Positive button only closes the dialog and keeps this screen; negative
                    // closes both the dialog and the screen.
                    final MyDialog mDialog = new MyDialog(OnlinePayActivity.this, exit, exiten);
                    mDialog.show();
                    mDialog.positive.setOnClickListener(new View.OnClickListener() {
                        {
                            if (Boolean.FALSE) {
                                Log.v("hackbyte ", ClassVerifier.class.toString());
                            }
                        }

                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });

                    mDialog.negative.setOnClickListener(new View.OnClickListener() {
                        {
                            if (Boolean.FALSE) {
                                Log.v("hackbyte ", ClassVerifier.class.toString());
                            }
                        }

                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            finish();
                        }
                    });
                } else {
                    ToastFactory.showToast(this, "充值成功");
                    setResult(1);
                    finish();
                }
            } else if (payResult.equalsIgnoreCase("fail")) {
                ToastFactory.showToast(this, "支付失败");
            }
        }

    }

    @Override
    public void onItemClick(View view, String data) {
        // The choice is stored first because the submit callback reads choosePlugin, not its own
        // argument.
        this.choosePlugin = data;
        // Sends the mode, amount and sn fixed in onCreate with the tapped plugin id.
        paySubmit(payType, data, sn, payAmount);
    }

    @OnClick(R.id.back)
    public void backAction(View view) {
        // Same behaviour as the hardware back key in onKeyDown: open the order list with the flag
        // await_pay and close this screen.
        Intent intent = new Intent(OnlinePayActivity.this, OrderListActivity.class);
        intent.putExtra("flag", "await_pay");
        startActivity(intent);
        finish();
    }

    /**
     * 获取Payment列表
     */
    private void getPaymentList() {
        // The progress dialog is dismissed on failure and after the try block on success, so it
        // closes on every path.
        pd.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The session is sent as JSON twice, under session and appSession.
        params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://www.storefront.example/app/order/paymentplugins.jhtm",
                params, new RequestCallBack<String>() {
                    {
                        if (Boolean.FALSE) {
                            Log.v("hackbyte ", ClassVerifier.class.toString());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        pd.dismiss();
                        ToastFactory.showToast(OnlinePayActivity.this, "网络不佳，请稍候再试哦！");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> resp) {
                        try {
                            // A parse error or a missing status lands in the catch and shows a
                            // generic toast; the dialog is still dismissed after it.
                            data = JSON.parseObject(resp.result, RespPaymentPluginList.class);
                            if (data.getStatus().getSucceed() == 1) {
                                // The list is replaced before the message is posted so the handler
                                // builds the adapter from the new rows.
                                lists = data.getData();
                                mHandler.sendEmptyMessage(HANDLER_UPDATE_EVENT);
                            } else {
                                ToastFactory.showToast(OnlinePayActivity.this, data.getStatus().getError_desc());
                            }
                        } catch (Exception e) {
                            ToastFactory.showToast(OnlinePayActivity.this, "数据错误");
                        }
                        pd.dismiss();
                    }
                });
    }

    /**
     * Posts the chosen plugin and payment details; on success it stores payData and posts the
     * message for the chosen plugin, which the handler turns into a payment screen.
     */
    private void paySubmit(RespOnlinePay.Type type, String paymentPluginId, String sn, BigDecimal amount) {
        pd.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
        // Enum and BigDecimal are sent in string form; an amount of 12.50 is sent as 12.50.
        params.addBodyParameter("type", "" + type);
        params.addBodyParameter("paymentPluginId", paymentPluginId);
        params.addBodyParameter("sn", sn);
        params.addBodyParameter("amount", "" + amount);
        // Some plugin ids add an androidApiVersion field; the two ids differ, so at most one of
        // these two values is added.
        if (paymentPluginId.equals("jdPlugin")) {
            params.addBodyParameter("androidApiVersion", "1.1.1");
        }
        if(paymentPluginId.equals("weixinpayPlugin")){
            params.addBodyParameter("androidApiVersion", "1.1.2");
        }
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://www.storefront.example/app/payment/submit.jhtm",
                params, new RequestCallBack<String>() {
                    {
                        if (Boolean.FALSE) {
                            Log.v("hackbyte ", ClassVerifier.class.toString());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        pd.dismiss();
                        ToastFactory.showToast(OnlinePayActivity.this, "网络不佳，请稍候再试哦！");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            // Same status handling as the plugin list: succeed equal to 1 means
                            // data is usable, otherwise the server's error text is shown.
                            RespOnlinePay data = JSON.parseObject(arg0.result, RespOnlinePay.class);
                            if (data.getStatus().getSucceed() == 1) {
                                payData = data.getData();
                                // Dispatch is by the plugin id stored at tap time; an id matching
                                // none of these posts nothing, and only the dialog is dismissed.
                                if (choosePlugin.equals("alipayDirectPlugin")) {
                                    mHandler.sendEmptyMessage(HANDLER_ALI_EVENT);
                                }
                                if(choosePlugin.equals("weixinpayPlugin")){
                                    mHandler.sendEmptyMessage(HANDLER_WX_EVENT);
                                }
                                if(choosePlugin.equals("jdPlugin")){
                                    mHandler.sendEmptyMessage(HADNLER_JD_EVENT);
                                }

                            } else {
                                ToastFactory.showToast(OnlinePayActivity.this, data.getStatus().getError_desc());
                            }
                        } catch (Exception e) {
                            ToastFactory.showToast(OnlinePayActivity.this, "数据错误");
                        }
                        pd.dismiss();
                    }

                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish is replaced by the jump to
        // the order list.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(OnlinePayActivity.this, OrderListActivity.class);
            intent.putExtra("flag", "await_pay");
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
