/*
 * Turns a message or activity record into navigation: startAction reads its jumpVCType and opens
 * the matching screen with the extras that screen reads. Types are compared with case-sensitive
 * equals in a fixed chain and the first match wins. Unknown types and the two marked no-jump types
 * start nothing. Most targets need only the type, while others take refId, an order number, a URL
 * or titles from the same record. The safety notice branch hands the whole record on as JSON,
 * which MsgNoticeDetailActivity parses back.
 */
package com.gs.toolmall.view.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.gs.toolmall.model.ActivityDetail;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.view.address.AddressListActivity;
import com.gs.toolmall.view.address.NewAddressActivity;
import com.gs.toolmall.view.bida.BidaActivity;
import com.gs.toolmall.view.brand.BrandsListActivity;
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

public class MsgJumpTo {


    public static void startAction(Context context, ActivityDetail data) {
        // A null record or missing type is a silent no-op; getJumpVCType is re-read in every
        // comparison, so this guard keeps each equals call from failing on null.
        if (data == null || data.getJumpVCType() == null) {
            return;
        }
        if (data.getJumpVCType().equals("toAppProductInfoVC")) {
            // 商品ID跳转商品详情
            Intent i = new Intent(context, ProductDetailActivity.class);
            // refId is converted with Long.valueOf and sent under productId; the product list,
            // second-level category, topic and coupon branches convert it the same way under their
            // own keys.
            i.putExtra("productId", Long.valueOf(data.getRefId()));
            context.startActivity(i);
        } else if (data.getJumpVCType().equals("toAppSafetyNotificationDetailVC")) {
            // 安全通知详情
            Intent i = new Intent(context, MsgNoticeDetailActivity.class);
            // The whole record, not just an id, is serialized so the detail screen can rebuild it
            // and show its title and content.
            i.putExtra("notice", JSON.toJSONString(data));
            context.startActivity(i);
        } else if(data.getJumpVCType().equals("toAppProductList")) {
        	// 商品分类下的商品列表
        	Intent intent = new Intent(context,ProductListActivity.class);
            intent.putExtra("productListCategoryId",Long.valueOf(data.getRefId()));
            context.startActivity(intent);
        } else if(data.getJumpVCType().equals("toAppOrderList")) {
        	// 跳转到订单列表界面
        	 Intent intent = new Intent(context,OrderListActivity.class);
             intent.putExtra("flag","all");
             context.startActivity(intent);
        }else if(data.getJumpVCType().equals("toAppOrderInfoVC")) {
        	// 订单详情
        	Intent intent = new Intent(context,OrderInfoActivity.class);
            // Order detail is keyed by the order number from getOrderSn, not by refId.
            intent.putExtra("sn",data.getOrderSn());
            context.startActivity(intent);
        }
        else if (data.getJumpVCType().equals("toAppOrderController")) {
        	// 不做跳转
        }
        else if(data.getJumpVCType().equals("toAppIndexVC")) {
        	// 首页
        	Intent it =new Intent(context, MainActivity.class);
            // The MainActivity branches set NEW_TASK with TASK_ON_HOME so back from that task
            // returns to the home screen; the other branches add no flags, so they expect a
            // context that can start an activity without NEW_TASK, such as an Activity.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            context.startActivity(it);
        } else if(data.getJumpVCType().equals("toAppMyAccountViewController")) {
        	// 跳转到我的
        	Intent intent =new Intent(context, MainActivity.class);
        	// MainActivity is shared by four branches: the home branch sends no extra, while
        	// myfragment, catefragment and cartfragment each set one boolean that tells these
        	// requests apart.
        	intent.putExtra("myfragment", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        	 context.startActivity(intent);
        } else if (data.getJumpVCType().equals("toAppToolMallRDVC")) {
        	// 跳转到Bida页面
            Intent it = new Intent(context, BidaActivity.class);
            context.startActivity(it);
        }
        else if (data.getJumpVCType().equals("toAppFirstClassify")) {
        	// 跳转到分类
        	Intent intent = new Intent(context, MainActivity.class);
        	intent.putExtra("catefragment", true);
        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        	context.startActivity(intent);
        }
        else if (data.getJumpVCType().equals("toAppSecondClassify")) {
        	// 分类详情
        	Intent intent =new Intent();
        	intent.putExtra("categoryId",Long.valueOf(data.getRefId()));
        	intent.setClass(context, CategoryDetailActivity.class);
        	context.startActivity(intent);
        }
        else if (data.getJumpVCType().equals("toAppCartController")) {
        	// 跳转到购物车
        	Intent intent = new Intent(context, MainActivity.class);
        	intent.putExtra("cartfragment", true);
        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        	context.startActivity(intent);
        }
        else if (data.getJumpVCType().equals("toAppActiveVC")) {
        	// 专题
        	Intent i = new Intent(context, TopicActivity.class);
            i.putExtra("topicId", Long.valueOf(data.getRefId()));
            i.putExtra("title", data.getTitle());
            context.startActivity(i);
        }else if (data.getJumpVCType().equals("toAppFootPrintVC")) {
        	// 我的足迹
            context.startActivity(new Intent(context, MyFootprintsActivity.class));
        } else if (data.getJumpVCType().equals("toAppMoreBrands")) {
        	//查看更多品牌
        	context.startActivity(new Intent(context, BrandsListActivity.class));
        }  else if (data.getJumpVCType().equals("toAppFavoriteListController")) {
        	// 我的收藏
        	context.startActivity(new Intent(context, MyFavoritesActivity.class));
        }else if (data.getJumpVCType().equals("toAppProdHotKeySearchVC")) {
        	// 不做跳转
        }else if (data.getJumpVCType().equals("toAppRegisterVC")) {
        	// 跳转到注册
        	 Intent it = new Intent(context, RegisterActivity.class);
             context.startActivity(it);
        }else if (data.getJumpVCType().equals("toAppShopLoginViewControllerVC")) {
        	// 跳转到登录
        	 Intent it = new Intent(context, LoginActivity.class);
             context.startActivity(it);
        }else if (data.getJumpVCType().equals("toAppImproveInfoVC")) {
        	// 跳转到我的信息
        	context.startActivity(new Intent(context, MyInformationActivity.class));
        }else if (data.getJumpVCType().equals("toAppAddressList")) {
        	// 我的地址列表
        	context.startActivity(new Intent(context, AddressListActivity.class));
        }else if (data.getJumpVCType().equals("toAppAddressController")) {
        	// 添加地址
        	context.startActivity(new Intent(context, NewAddressActivity.class));
        }else if (data.getJumpVCType().equals("toAppCouponCodeList")) {
        	// 获取优惠券列表
        	context.startActivity(new Intent(context, CouponListNewActivity.class));
        }else if (data.getJumpVCType().equals("toAppCouponInfoController")) {
        	// 优惠券详情
        	Intent it= new Intent(context, CouponCodeInfoActivity.class);
        	it.putExtra("id", Long.valueOf(data.getRefId()));
        	context.startActivity(it);
        }else if (data.getJumpVCType().equals("toAppNewJSWebView")) {
        	// H5为类型
        	if(!TextUtils.isEmpty(data.getLoadUrl()) && data.getLoadUrl().contains("chat16.live800.com"))	{
        		AppSettingUtil.startUnicorn(context, "", "", null);
        	} else {
        		Intent i = new Intent(context, WebViewActivity.class);
            	i.putExtra("H5_url", data.getLoadUrl());
            	// The nav title wins when non-empty; for example a navTitle of "" with title
            	// "Sale" shows "Sale". TextUtils.isEmpty treats null the same as "".
            	if(!TextUtils.isEmpty(data.getNavTitle()))  {
            		i.putExtra("H5_title", data.getNavTitle());
            	} else {
            		i.putExtra("H5_title",data.getTitle());
            	}
                context.startActivity(i);
        	}
        } else if (data.getJumpVCType().equals("toAppNewMyWebView")) {
        	// H5页面
        	Intent i = new Intent(context, WebViewActivity.class);
        	i.putExtra("H5_url", data.getLoadUrl());
        	if(!TextUtils.isEmpty(data.getNavTitle())) {
        		i.putExtra("H5_title", data.getNavTitle());
        	} else {
        		i.putExtra("H5_title",data.getTitle());
        	}
            context.startActivity(i);
        }

    }
}
