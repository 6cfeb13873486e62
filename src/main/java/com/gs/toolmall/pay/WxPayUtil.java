/*
 * Starts a WeChat payment from order fields the server has already prepared, through one static
 * method that needs no instance.
 */
package com.gs.toolmall.pay;

import android.content.Context;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayUtil {
    public WxPayUtil() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public static  void WxPay(Context ctx,String appid,String nonce_str,String packageValue,String partner_id,
                       String prepay_id,String sign,String timeStamp){
        // The API object is created for appid and registered under it before sending; every PayReq
        // field is copied unchanged from the arguments, and sendReq hands the request to the
        // WeChat SDK.
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(ctx,appid,false);
        mWxApi.registerApp(appid);
        if (mWxApi != null) {
            PayReq req=new PayReq();
            req.appId=appid;
            req.nonceStr=nonce_str;
            req.packageValue=packageValue;
            req.partnerId=partner_id;
            req.prepayId=prepay_id;
            req.sign=sign;
            req.timeStamp=timeStamp;
            mWxApi.sendReq(req);
        }
    }
}
