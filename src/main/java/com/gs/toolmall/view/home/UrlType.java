/*
 * Names the kinds of in-app destinations a link can point to; getType turns a string into the
 * constant with exactly that name.
 */
package com.gs.toolmall.view.home;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public enum UrlType {

    productCategory_prod_list,//商品，品牌列表
    product, //商品页面
    activity_prod_list,//专辑
    promotion_prod_list,//公共促销列表页
    register, //登录注册页面
    myfavorite, //我的关注
    brandlist, //品牌列表
    brand_prod_list, //品牌列表
    webView, //webview页面
    JSWebView, //JavaScript 网页

    ;

    UrlType(){
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * valueOf is case-sensitive: "product" gives product, but "Product" or an unknown name throws
     * IllegalArgumentException, and null throws NullPointerException.
     */
    public static UrlType getType(String type) {
        return UrlType.valueOf(type);
    }
}
