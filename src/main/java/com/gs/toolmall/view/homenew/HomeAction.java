/*
 * Sends the user from a home-screen cell to a screen chosen by the cell's jump type string,
 * filling the Intent's extras from the cell's fields. Each call reads a stored uid from the
 * "userInfo" preferences, where -1 means no user is stored. For that case, several account-related
 * destinations open LoginActivity instead. A null cell, an empty type or an unmatched type starts
 * nothing, and a few known types deliberately do nothing.
 */
package com.gs.toolmall.view.homenew;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.HomeCellNew;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.view.address.AddressListActivity;
import com.gs.toolmall.view.address.NewAddressActivity;
import com.gs.toolmall.view.bida.BidaActivity;
import com.gs.toolmall.view.brand.BrandsListActivity;
import com.gs.toolmall.view.brand.BrandsSubActivity;
import com.gs.toolmall.view.category.CategoryDetailActivity;
import com.gs.toolmall.view.coupon.CouponCodeInfoActivity;
import com.gs.toolmall.view.coupon.CouponListNewActivity;
import com.gs.toolmall.view.login.LoginActivity;
import com.gs.toolmall.view.login.RegisterActivity;
import com.gs.toolmall.view.main.MainActivity;
import com.gs.toolmall.view.my.activity.MyFavoritesActivity;
import com.gs.toolmall.view.my.activity.MyFootprintsActivity;
import com.gs.toolmall.view.my.activity.MyInformationActivity;
import com.gs.toolmall.view.orderlist.OrderInfoActivity;
import com.gs.toolmall.view.orderlist.OrderListActivity;
import com.gs.toolmall.view.product.ProductDetailActivity;
import com.gs.toolmall.view.product.ProductListActivity;
import com.gs.toolmall.view.topic.TopicActivity;
import com.gs.toolmall.view.web.WebViewActivity;

/**
 * 采用分发机制，将首页事件分发到其他界面。
 */
public class HomeAction {

    public HomeAction() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * 跳转到其他界面
     */
    public static void filter(Context context, HomeCellNew cell){

        // The preferences are read on every call, even when the cell later turns out to be null or
        // unmatched.
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Defaults to -1 when no uid was saved; the login-gated branches compare against exactly
        // this value.
        long uid = sp.getLong("uid", -1);

        // Returns with no action for a null cell or a null or empty jump type.
        if (cell != null && !TextUtils.isEmpty(cell.getJumpVCType())) {
            // Matches are exact and case-sensitive, and the first matching branch wins; a type
            // that matches no branch falls through and does nothing.
            if(cell.getJumpVCType().equals("toAppDetailBrands")){
                //品牌专区
                Intent intent1=new Intent(context, BrandsSubActivity.class);
                // refId "42" gives brandId 42; a null or non-numeric refId such as "12a" throws
                // NumberFormatException and nothing starts.
                intent1.putExtra("brandId", Long.parseLong(cell.getRefId()));
                context.startActivity(intent1);
            } else if(cell.getJumpVCType().equals("toAppProductInfoVC")){
                //商品详情
                Intent iProductDetail = new Intent(context, ProductDetailActivity.class);
                iProductDetail
                        .putExtra("productId", Long.valueOf(cell.getRefId()));
                context.startActivity(iProductDetail);
            } else if(cell.getJumpVCType().equals("toAppProductList")){
                //toAppProductList
                Intent intent = new Intent(context, ProductListActivity.class);
                intent.putExtra("productListCategoryId", Long.valueOf(cell.getRefId()));
                context.startActivity(intent);

            } else if (cell.getJumpVCType().equals("toAppOrderList")) {

                // With no stored user, the login screen opens instead of the order list.
                if (uid == -1) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    Intent intentOrderList = new Intent(context, OrderListActivity.class);
                    // "all" asks for the unfiltered order list rather than one status.
                    intentOrderList.putExtra("flag", "all");
                    context.startActivity(intentOrderList);
                }
            } else if(cell.getJumpVCType().equals("toAppOrderInfoVC")){

                Intent intentOrderInfo = new Intent(context, OrderInfoActivity.class);
                // This branch uses the order serial number field, not refId.
                intentOrderInfo.putExtra("sn", cell.getOrderSn());
                context.startActivity(intentOrderInfo);

            } else if(cell.getJumpVCType().equals("toAppOrderController") ||
                    cell.getJumpVCType().equals("toAppIndexVC")){//不做跳转

            } else if(cell.getJumpVCType().equals("toAppMyAccountViewController")){

                // Opens the main screen with a boolean extra that picks the account tab instead of
                // a separate activity.
                Intent _intent = new Intent(context, MainActivity.class);
                _intent.putExtra("myfragment", true);
                // TASK_ON_HOME only takes effect together with NEW_TASK; with it, Back from this
                // task returns to the home screen.
                _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                context.startActivity(_intent);

            } else if(cell.getJumpVCType().equals("toAppToolMallRDVC")){
                //买工具领工资
                Intent bidaIntent = new Intent(context, BidaActivity.class);
                context.startActivity(bidaIntent);
            } else if(cell.getJumpVCType().equals("toAppFirstClassify")){
                //一级分类
                Intent _intent = new Intent(context, MainActivity.class);
                // Same main-screen route as the account branch, but the extra picks the category
                // tab.
                _intent.putExtra("catefragment", true);
                _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                context.startActivity(_intent);
            } else if(cell.getJumpVCType().equals("toAppSecondClassify")){

                Intent intent = new Intent();
                // Parsed as an Integer, unlike the Long ids elsewhere, so a refId beyond the int
                // range, such as "3000000000", throws NumberFormatException.
                intent.putExtra("categoryId", Integer.valueOf(cell.getRefId()));
                intent.setClass(context, CategoryDetailActivity.class);
                context.startActivity(intent);

            }

            //cartfragment

            else if(cell.getJumpVCType().equals("toAppCartController")){

                Intent cartTabIntent = new Intent(context, MainActivity.class);
                // Same main-screen route again, with the extra picking the cart tab.
                cartTabIntent.putExtra("cartfragment", true);
                cartTabIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                context.startActivity(cartTabIntent);

            } else if(cell.getJumpVCType().equals("toAppActiveVC")){
                Intent topicIntent = new Intent(context, TopicActivity.class);
                // The topic screen gets both the numeric id from refId and the cell's title to
                // show.
                topicIntent.putExtra("topicId", Long.valueOf(cell.getRefId()));
                topicIntent.putExtra("title", cell.getTitle());
                context.startActivity(topicIntent);

            } else if(cell.getJumpVCType().equals("toAppFootPrintVC")){

                // Footprints, favorites, personal info, addresses and coupons all follow this
                // pattern: with uid -1 they open LoginActivity instead.
                if (uid == -1) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    context.startActivity(new Intent(context, MyFootprintsActivity.class));
                }

            } else if(cell.getJumpVCType().equals("toAppMoreBrands")){
                Intent intent = new Intent(context, BrandsListActivity.class);
                context.startActivity(intent);

            } else if (cell.getJumpVCType().equals("toAppFavoriteListController")) {

                if (uid == -1) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    context.startActivity(new Intent(context, MyFavoritesActivity.class));
                }


            } else if(cell.getJumpVCType().equals("toAppProdHotKeySearchVC")){

            } else if(cell.getJumpVCType().equals("toAppRegisterVC")){
                // Registration and login are never gated, since they serve users who are not
                // signed in.
                context.startActivity(new Intent(context, RegisterActivity.class));
            } else if(cell.getJumpVCType().equals("toAppShopLoginViewControllerVC")){
                context.startActivity(new Intent(context, LoginActivity.class));
            } else if (cell.getJumpVCType().equals("toAppImproveInfoVC")) {

                if (uid == -1) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    context.startActivity(new Intent(context, MyInformationActivity.class));
                }

            } else if(cell.getJumpVCType().equals("toAppAddressList")){
                if (uid == -1) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    context.startActivity(new Intent(context, AddressListActivity.class));
                }
            } else if(cell.getJumpVCType().equals("toAppAddressController")){

                if (uid == -1) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    context.startActivity(new Intent(context, NewAddressActivity.class));
                }

            } else if(cell.getJumpVCType().equals("toAppCouponCodeList")){
                if (uid == -1) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    context.startActivity(new Intent(context, CouponListNewActivity.class));
                }

            } else if(cell.getJumpVCType().equals("toAppCouponInfoController")){
                if (uid == -1) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    Intent _intent = new Intent(context, CouponCodeInfoActivity.class);
                    // The coupon detail id comes from refId and is parsed as a Long, so it throws
                    // on non-numeric input.
                    _intent.putExtra("id", Long.valueOf(cell.getRefId()));
                    context.startActivity(_intent);
                }

            }else if(cell.getJumpVCType().equals("toAppNewJSWebView")){

                // A URL containing the customer-service chat host opens the chat through
                // AppSettingUtil.startUnicorn, and the method returns early, so no WebView opens.
                if(!TextUtils.isEmpty(cell.getLoadUrl()) && cell.getLoadUrl().contains("chat16.live800.com")){
                    AppSettingUtil.startUnicorn(context, "", "", null);
                    return;
                }

                Intent aIntent = new Intent(context, WebViewActivity.class);
                // NEW_TASK lets this start work even when context is not an Activity.
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                aIntent.putExtra("H5_url", cell.getLoadUrl());
                // A non-empty navigation title is preferred; otherwise the cell's plain title is
                // used, even if that is empty too.
                if(!TextUtils.isEmpty(cell.getNavTitle())){
                    aIntent.putExtra("H5_title", cell.getNavTitle());
                } else{
                    aIntent.putExtra("H5_title", cell.getTitle());
                }
                context.startActivity(aIntent);
            }

            /**
             * toAppFirstClassify 	一级分类
             * toAppSecondClassify 	二级分类
             * toAppCartController 	购物车
             * toAppActiveVC 	活动列表
             * toAppFootPrintVC 	浏览足迹
             * toAppMoreBrands 	品牌列表
             * toAppFavoriteListController 	我的收藏
             * toAppProdHotKeySearchVC 	不做跳转
             * toAppRegisterVC 	注册
             * toAppShopLoginViewControllerVC 	登录
             * toAppImproveInfoVC 	个人信息
             * toAppAddressList 	收货地址
             * toAppAddressController 	添加/编辑 收货地址
             * toAppCouponCodeList 	优惠券
             * toAppCouponInfoController 	优惠券详情
             */
        }
    }
}
