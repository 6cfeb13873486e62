/*
 * Shows one coupon's details and lets a logged-in user claim it. The coupon either arrives as JSON
 * in the launching intent or is fetched from the server by id. The fetch stores its parsed reply
 * in infoResponse, and the handler then fills the same five text views. The claim button posts the
 * coupon id together with the serialized session. On success the handler shows a toast, returns
 * RESULT_OK and finishes, so the calling screen can react. Both network callbacks hand their
 * results to the handler through message codes instead of updating views themselves.
 */
package com.gs.toolmall.view.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Coupon;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.model.Status;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespMap;
import com.gs.toolmall.service.response.RespSignalCoupon;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.MapStatus;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.login.LoginActivity;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class CouponDetailActivity extends BaseActivity {


    /**
     * Message codes for the handler. Each is sent only after the server reports succeed == 1.
     */
    private static final int HANDLER_GET_COUPON_EVENT = 101;
    private static final int HANDLER_EXCHANGE_COUPON_EVENT = 102;
    
    /**
     * Set either from the intent JSON or from infoResponse. While it is null, the claim button
     * does nothing for a logged-in user.
     */
    private Coupon coupon;
    
    private Button btnExchange;
    private TextView tvAmount1, tvAmount2, tvName, tvShopName, tvBrief;
    private ImageView back;
    
    /**
     * Written in getCouponInfo's onSuccess before HANDLER_GET_COUPON_EVENT is sent, and read by
     * the handler when that message arrives.
     */
    private RespSignalCoupon infoResponse;
    
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HANDLER_GET_COUPON_EVENT:
                // Uses the same field-to-view mapping as the intent branch in onCreate, so a
                // display change must be made in both places.
                coupon = infoResponse.data;
                tvAmount1.setText(AppSettingUtil.currency(coupon.getDecreasePrice()));
                // toPlainString avoids scientific notation, so a minimum of 100 renders as
                // "满100元可用" and never as 1E+2.
                tvAmount2.setText("满"+coupon.getMinimumPrice().toPlainString()+"元可用");
                tvName.setText(coupon.getName());
                tvShopName.setText(coupon.getUseScopeName());
                tvBrief.setText(coupon.getSubTitle()); // 简介
                break;
            case HANDLER_EXCHANGE_COUPON_EVENT:
            	ToastFactory.showToast(CouponDetailActivity.this, "领取成功");
                // The empty intent with RESULT_OK only signals that the claim succeeded; it
                // carries no data.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
        }
    };

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupondetail);
        // The default -1 marks that no id was passed. Any negative value selects the intent-JSON
        // path below.
        Long id = getIntent().getLongExtra("id", -1L);
        back  = (ImageView) findViewById(R.id.newback);
        back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CouponDetailActivity.this.finish();
			}
		});
        
        tvAmount1 = (TextView) findViewById(R.id.tvAmount1);
        tvAmount2 = (TextView) findViewById(R.id.tvAmount2);
        tvName = (TextView) findViewById(R.id.tvName);
        tvShopName = (TextView) findViewById(R.id.tvShopName);
        tvBrief = (TextView) findViewById(R.id.tvBrief);
        // For example, an intent with id 42 triggers a server fetch, while an intent carrying only
        // the "coupon" extra reads -1 here and parses the JSON.
        if(id < 0) {
            // Fills the views synchronously from the extra, so this path makes no network request.
            coupon = JSON.parseObject(getIntent().getStringExtra("coupon"), Coupon.class);
            tvAmount1.setText(AppSettingUtil.currency(coupon.getDecreasePrice()));
            tvAmount2.setText("满"+coupon.getMinimumPrice().toPlainString()+"元可用");
            tvName.setText(coupon.getName());
            tvShopName.setText(coupon.getUseScopeName());
            tvBrief.setText(coupon.getSubTitle());
        }else{
            // Runs asynchronously, so the views keep their layout defaults until the reply is
            // handled.
            getCouponInfo(id);
        }
        
        btnExchange = (Button) findViewById(R.id.btnExchange);
        btnExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 立刻兑换，或者跳转至登录
                if(Session.getInstance().uid == -1){
                    Intent intent = new Intent(CouponDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }else if(coupon != null){
                    couponExchange(coupon.getId());
                }
            }
        });
        
    }
    
    /**
     * 获取优惠券信息
     * 
     */
    private void getCouponInfo(final Long id) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // paramList is never sent. It only mirrors some of the body parameters for the network
        // log, and it leaves out the session and the app version.
        List<ReqParam> paramList = new ArrayList<ReqParam>();
        params.addBodyParameter("id", id+"");
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
        paramList.add(new ReqParam("id", id+""));
        paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://www.store.example/app/couponcode/info.jhtm", params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // A parse failure, or a reply without a status, throws into the catch
                            // below and shows the data-error toast.
                            infoResponse = JSON.parseObject(responseInfo.result, RespSignalCoupon.class);
                            NetLogsUtil.writeNetLog(CouponDetailActivity.this, "https://www.store.example/app/couponcode/info.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(infoResponse)));
                            // Any status other than 1 is ignored silently, and the views stay as
                            // they are.
                            if(infoResponse.getStatus().getSucceed() == 1){
                                handler.sendEmptyMessage(HANDLER_GET_COUPON_EVENT);
                            }
                        } catch (Exception e) {
                            ToastFactory.showToast(CouponDetailActivity.this, "数据错误");
                        }
                    }
                });
    }
    
    
    /**
     * 兑换优惠券
     * 
     */
    private void couponExchange(final Long couponId) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        List<ReqParam> paramList = new ArrayList<ReqParam>();
        // The session JSON goes out twice, under both "session" and "appSession".
        params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
        params.addBodyParameter("couponId", couponId+"");
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
        paramList.add(new ReqParam("session", JSON.toJSONString(Session.getInstance())));
        paramList.add(new ReqParam("couponId", couponId+""));
        paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://www.store.example/app/couponcode/exchange.jhtm", params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            RespMap respMap=JSON.parseObject(responseInfo.result, RespMap.class);
                            // MapStatus extracts the Status object from the generic map-shaped
                            // reply.
                            Status resp = MapStatus.getStatus(respMap);
                            NetLogsUtil.writeNetLog(CouponDetailActivity.this, "https://www.store.example/app/couponcode/exchange.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(resp)));
                            if (resp.getSucceed() == 1) {
                                handler.sendEmptyMessage(HANDLER_EXCHANGE_COUPON_EVENT);
                            } else {
                                // An empty error_desc shows no toast at all. Any exception thrown
                                // here falls into the catch and shows "数据错误".
                                if(resp.getError_desc().length() > 0) { // 服务器返回的提示
                                    ToastFactory.showToast(CouponDetailActivity.this, resp.getError_desc());
                                }
                            }
                            
                        } catch (Exception e) {
                            ToastFactory.showToast(CouponDetailActivity.this, "数据错误");
                        }
                    }
                });
    }
    
}
