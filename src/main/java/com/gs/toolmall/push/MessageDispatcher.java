/*
 * Turns a received push payload into either a posted system notification or an immediate screen
 * launch. Both dispatch methods store the caller's context in a shared field. The three-argument
 * one also copies silent, title and content from the payload, and showNotification reads those
 * fields later. Routing starts from the payload's url string: an empty one targets the message
 * center, and otherwise it is parsed into a PushUrl whose jumpVCType picks the activity and whose
 * refId, orderSn, loadUrl and other fields become intent extras. switchEvents posts each intent as
 * a notification, while switchEventsClicked starts it directly and sends users with no stored uid
 * to login for account-bound targets.
 */
package com.gs.toolmall.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.PushReceiveData;
import com.gs.toolmall.model.PushUrl;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.view.address.AddressListActivity;
import com.gs.toolmall.view.address.NewAddressActivity;
import com.gs.toolmall.view.brand.BrandsListActivity;
import com.gs.toolmall.view.category.CategoryDetailActivity;
import com.gs.toolmall.view.coupon.CouponCodeInfoActivity;
import com.gs.toolmall.view.coupon.CouponListNewActivity;
import com.gs.toolmall.view.login.LoginActivity;
import com.gs.toolmall.view.login.RegisterActivity;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.main.MainActivity;
import com.gs.toolmall.view.message.MsgCenterActivity;
import com.gs.toolmall.view.my.activity.MyFavoritesActivity;
import com.gs.toolmall.view.my.activity.MyFootprintsActivity;
import com.gs.toolmall.view.my.activity.MyInformationActivity;
import com.gs.toolmall.view.orderlist.OrderInfoActivity;
import com.gs.toolmall.view.orderlist.OrderListActivity;
import com.gs.toolmall.view.product.ProductDetailActivity;
import com.gs.toolmall.view.product.ProductListActivity;
import com.gs.toolmall.view.topic.TopicActivity;
import com.gs.toolmall.view.web.WebViewActivity;

import org.apache.commons.lang3.StringEscapeUtils;

public class MessageDispatcher {
    /**
     * Set by each dispatch call and used by every later step to build intents, read preferences
     * and start activities. Nothing clears it, so it keeps the most recent caller's context.
     */
    private Context context;
    /**
     * Starts true and is overwritten only by the three-argument dispatch. showNotification passes
     * its negation for both of its last two arguments, so a silent push gives false to both.
     */
    private boolean silent = true;
    /**
     * Title and content start empty and are filled only by the three-argument dispatch. The Bundle
     * entry point leaves whatever an earlier call stored.
     */
    private String title = "";
    private String content = "";
    /**
     * Reassigned from the "userInfo" preferences right before each login check in
     * switchEventsClicked, so no read depends on an earlier call's value.
     */
    private SharedPreferences shared;

    public MessageDispatcher() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * Entry point for a raw Bundle: it parses the JSON stored under "push_msgdata" and always
     * takes the notification path. It does not set silent, title or content, so the notification
     * uses the values left by an earlier three-argument call, or the defaults (silent, empty text)
     * if there was none.
     */
    public void dispatch(Context context, Bundle message) {
        this.context = context;
        message.keySet();
        String str_msg = message.getString("push_msgdata");
        Log.e("toolmall-push", "dispathcher, str = " + str_msg + "    o = " + str_msg);
        // fastjson maps the JSON keys onto PushReceiveData. switchEvents immediately calls
        // getUrl() on the result, so the parsed object must be non-null.
        PushReceiveData data = JSON.parseObject(str_msg,PushReceiveData.class);
        switchEvents(data);
    }
    /**
     * Entry point for an already parsed payload. A false isClicked posts a notification, and a
     * true one opens the target screen at once.
     */
    public void dispatch(Context context, PushReceiveData data, boolean isClicked) {
        // The payload is written to the network log before any routing, so it is recorded even if
        // routing later throws.
        NetLogsUtil.writeNetLog(context,"push task", "switchEvents",  JsonUtil.format(JSON.toJSONString(data)));
        this.context = context;
        // These three fields must be assigned before routing, because showNotification reads them
        // from the object rather than taking them as parameters.
        silent = data.isSilent();
        // The title and content arrive HTML-escaped and are decoded before display, for example
        // "&lt;b&gt;" becomes "<b>" and "&amp;" becomes "&".
        title = StringEscapeUtils.unescapeHtml4(data.getTitle());
        content = StringEscapeUtils.unescapeHtml4(data.getContent());
        if(isClicked){
            switchEventsClicked(data);
        }else{
            switchEvents(data);
        }
    }


    /**
     * Wraps the prepared intent in a PendingIntent and posts it with the current title, content
     * and silent flag.
     */
    private void showNotification(Intent intent) {
        try{
            // FLAG_CANCEL_CURRENT cancels any existing PendingIntent that matches this intent and
            // request code before creating a new one, so tapping delivers the extras of the newest
            // push.
            PendingIntent contentIntent = PendingIntent.getActivity(context,
                    NotificationUtil.getNotificationId(), intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            // The app's own launcher icon is used for the notification.
            NotificationUtil.showNotificationByDefault(context,
                    context.getApplicationInfo().icon, NotificationUtil.getNotificationId(), title, content,
                    contentIntent, !silent,!silent);
        }catch (Exception e){
            // Any exception while building or posting the notification is printed and swallowed,
            // so a failed notification does not reach the caller.
            e.printStackTrace();
        }

    }

    /**
     * Notification path: it picks the target activity from the payload and hands it to
     * showNotification without starting anything. A jumpVCType that no branch matches posts
     * nothing, and neither does toAppOrderController.
     */
    private void switchEvents(PushReceiveData data){
        Log.e("toolmall-push", "switchEvents");
        // TextUtils.isEmpty is true for null or "", and either case is treated as a plain message
        // that opens the message center for the current session member.
        if(TextUtils.isEmpty(data.getUrl())){
            Intent aIntent = new Intent(context, MsgCenterActivity.class);
            aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            aIntent.putExtra("memberId",Session.getInstance().uid);
            showNotification(aIntent);
        }else{
            // The url field is itself a JSON string, so it is parsed a second time, into PushUrl.
            PushUrl url = JSON.parseObject(data.getUrl(), PushUrl.class);
            // A url that parses to null, or that has no jumpVCType, ends routing with no
            // notification.
            if(url == null || url.getJumpVCType()==null){
                return;
            }
            Log.e("toolmall-push", "switchEvents, MsgId = " + url.getMsgId());
            // Branches compare jumpVCType with equals in order, so the first match wins and
            // matching is case-sensitive; "toappindexvc" matches nothing.
            if (url.getJumpVCType().equals("toAppProductInfoVC")) {
                Intent aIntent = new Intent(context, ProductDetailActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // refId must be a decimal number here. Long.valueOf throws NumberFormatException
                // for null or for text such as "abc", and nothing in this method catches it.
                aIntent.putExtra("productId",Long.valueOf(url.getRefId()));
                aIntent.putExtra("memberId",Session.getInstance().uid);
                aIntent.putExtra("msgId",url.getMsgId());
                // memberId is read from the Session and msgId from the push when the notification
                // is built, not when it is tapped.
                showNotification(aIntent);
            } else if (url.getJumpVCType().equals("toAppProductList")) {
                Intent aIntent = new Intent(context, ProductListActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The id extra and its key come from prodListType. For example, a "tagId" type
                // with refId "12" adds tagId=12L.
                putProdListId(aIntent, url);
                aIntent.putExtra("memberId",Session.getInstance().uid);
                aIntent.putExtra("msgId",url.getMsgId());
                showNotification(aIntent);
            } else if (url.getJumpVCType().equals("toAppOrderList")) {
                Intent aIntent = new Intent(context, OrderListActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The notification path always opens the "all" tab and ignores refId. Only the
                // clicked path maps refId to a tab.
                aIntent.putExtra("flag","all");
                aIntent.putExtra("memberId",Session.getInstance().uid);
                aIntent.putExtra("msgId",url.getMsgId());
                showNotification(aIntent);
            } else if (url.getJumpVCType().equals("toAppOrderInfoVC")) {
                Intent aIntent = new Intent(context, OrderInfoActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // orderSn is passed as is under "sn", so a null orderSn gives a null extra.
                aIntent.putExtra("sn",url.getOrderSn());
                aIntent.putExtra("memberId",Session.getInstance().uid);
                aIntent.putExtra("msgId",url.getMsgId());
                showNotification(aIntent);
            }else if (url.getJumpVCType().equals("toAppOrderController")) {
                // no notification for this type
            }else if (url.getJumpVCType().equals("toAppIndexVC")) {
                Intent aIntent = new Intent(context, MainActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // addFlags ORs bits, so repeating FLAG_ACTIVITY_NEW_TASK changes nothing.
                // FLAG_ACTIVITY_TASK_ON_HOME places the new task above the home screen, so Back
                // from it returns home.
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                aIntent.putExtra("memberId",Session.getInstance().uid);
                aIntent.putExtra("msgId",url.getMsgId());
                showNotification(aIntent);
            }else if (url.getJumpVCType().equals("toAppMyAccountViewController")) {
                Intent aIntent = new Intent(context, MainActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // "index" 供新建的 MainActivity (onCreate)，布尔值供已在运行的 (onNewIntent)
                aIntent.putExtra("index",4);
                aIntent.putExtra("myfragment",true);
                aIntent.putExtra("memberId",Session.getInstance().uid);
                aIntent.putExtra("msgId",url.getMsgId());
                showNotification(aIntent);
            }else if (url.getJumpVCType().equals("toAppToolMallRDVC")) {
                Intent aIntent = new Intent(context, MainActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Tab index 2 pairs with bidafragment, just as 4 pairs with myfragment, 1 with
                // catefragment and 3 with cartfragment. Each index must stay matched with its
                // boolean key in both paths.
                aIntent.putExtra("index",2);
                aIntent.putExtra("bidafragment",true);
                aIntent.putExtra("memberId",Session.getInstance().uid);
                aIntent.putExtra("msgId",url.getMsgId());
                showNotification(aIntent);
            }else if (url.getJumpVCType().equals("toAppFirstClassify")) {
                Intent aIntent = new Intent(context, MainActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                aIntent.putExtra("index",1);
                aIntent.putExtra("catefragment",true);
                aIntent.putExtra("memberId",Session.getInstance().uid);
                aIntent.putExtra("msgId",url.getMsgId());
                showNotification(aIntent);
            }else if (url.getJumpVCType().equals("toAppSecondClassify")) {
                Intent aIntent = new Intent(context, CategoryDetailActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // categoryId is passed as an Integer, not a Long, and this branch adds no memberId
                // or msgId. Integer.valueOf also throws for a refId beyond int range, such as
                // "3000000000".
                aIntent.putExtra("categoryId",Integer.valueOf(url.getRefId()));
                aIntent.putExtra("name",url.getCategoryName());
                showNotification(aIntent);
            }else if (url.getJumpVCType().equals("toAppCartController")) {
                Intent aIntent = new Intent(context, MainActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                aIntent.putExtra("index",3);
                aIntent.putExtra("cartfragment",true);
                aIntent.putExtra("memberId",Session.getInstance().uid);
                aIntent.putExtra("msgId",url.getMsgId());
                showNotification(aIntent);
            }else if (url.getJumpVCType().equals("toAppActiveVC")) {
                Intent aIntent = new Intent(context, TopicActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // topicId is a Long parsed from refId, with the same numeric precondition as
                // productId.
                aIntent.putExtra("topicId",Long.valueOf(url.getRefId()));
                aIntent.putExtra("memberId",Session.getInstance().uid);
                aIntent.putExtra("msgId",url.getMsgId());
                showNotification(aIntent);
            }else if (url.getJumpVCType().equals("toAppFootPrintVC")) {
                Intent aIntent = new Intent(context, MyFootprintsActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                aIntent.putExtra("memberId",Session.getInstance().uid);
                aIntent.putExtra("msgId",url.getMsgId());
                showNotification(aIntent);
            }else if (url.getJumpVCType().equals("toAppMoreBrands")) {
                Intent aIntent = new Intent(context, BrandsListActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                aIntent.putExtra("memberId",Session.getInstance().uid);
                aIntent.putExtra("msgId",url.getMsgId());
                showNotification(aIntent);
            }else if (url.getJumpVCType().equals("toAppFavoriteListController")) {
                Intent aIntent = new Intent(context, MyFavoritesActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                aIntent.putExtra("memberId",Session.getInstance().uid);
                aIntent.putExtra("msgId",url.getMsgId());
                showNotification(aIntent);
            }else if (url.getJumpVCType().equals("toAppProdHotKeySearchVC")) {
                // No search text or filter is passed on this path, whereas the clicked path adds
                // an empty searchText.
                Intent aIntent = new Intent(context, ProductListActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                aIntent.putExtra("memberId",Session.getInstance().uid);
                aIntent.putExtra("msgId",url.getMsgId());
                showNotification(aIntent);
            }else if (url.getJumpVCType().equals("toAppRegisterVC")) {
                Intent aIntent = new Intent(context, RegisterActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                aIntent.putExtra("memberId",Session.getInstance().uid);
                aIntent.putExtra("msgId",url.getMsgId());
                showNotification(aIntent);
            }else if (url.getJumpVCType().equals("toAppShopLoginViewControllerVC")) {
                Intent aIntent = new Intent(context, LoginActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                aIntent.putExtra("memberId",Session.getInstance().uid);
                aIntent.putExtra("msgId",url.getMsgId());
                showNotification(aIntent);
            }else if (url.getJumpVCType().equals("toAppImproveInfoVC")) {
                Intent aIntent = new Intent(context, MyInformationActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                aIntent.putExtra("memberId",Session.getInstance().uid);
                aIntent.putExtra("msgId",url.getMsgId());
                showNotification(aIntent);
            }else if (url.getJumpVCType().equals("toAppAddressList")) {
                Intent aIntent = new Intent(context, AddressListActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                aIntent.putExtra("memberId",Session.getInstance().uid);
                aIntent.putExtra("msgId",url.getMsgId());
                showNotification(aIntent);
            }else if (url.getJumpVCType().equals("toAppAddressController")) {
                Intent aIntent = new Intent(context, NewAddressActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                aIntent.putExtra("memberId",Session.getInstance().uid);
                aIntent.putExtra("msgId",url.getMsgId());
                showNotification(aIntent);
            }else if (url.getJumpVCType().equals("toAppCouponCodeList")) {
                Intent aIntent = new Intent(context, CouponListNewActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                aIntent.putExtra("memberId",Session.getInstance().uid);
                aIntent.putExtra("msgId",url.getMsgId());
                showNotification(aIntent);
            }else if (url.getJumpVCType().equals("toAppCouponInfoController")) {
                Intent aIntent = new Intent(context, CouponCodeInfoActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The coupon id is stored under the plain key "id" as a Long parsed from refId.
                aIntent.putExtra("id",Long.valueOf(url.getRefId()));
                aIntent.putExtra("memberId",Session.getInstance().uid);
                aIntent.putExtra("msgId",url.getMsgId());
                showNotification(aIntent);
            }else if (url.getJumpVCType().equals("toAppNewJSWebView")) {
                // The host check runs only when loadUrl is non-empty. A null or empty loadUrl
                // still posts a WebViewActivity notification, with that value as H5_url.
                if(!TextUtils.isEmpty(url.getLoadUrl()) && url.getLoadUrl().contains("chat16.live800.com")) {
                    // live chat links are not shown as notifications
                }else{
                    Intent aIntent = new Intent(context, WebViewActivity.class);
                    aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    aIntent.putExtra("H5_url", url.getLoadUrl());
                    if(!TextUtils.isEmpty(url.getNavTitle())) {
                        aIntent.putExtra("H5_title", url.getNavTitle());
                    }else{
                        // Without a navTitle, the page title falls back to a fixed string, the
                        // same default used by toAppNewMyWebView and by the clicked path.
                        aIntent.putExtra("H5_title","活动详情");
                    }
                    aIntent.putExtra("memberId", Session.getInstance().uid);
                    aIntent.putExtra("msgId", url.getMsgId());
                    showNotification(aIntent);
                }
            }else if (url.getJumpVCType().equals("toAppNewMyWebView")) {
                // Unlike toAppNewJSWebView, this type opens any loadUrl with no host check.
                Intent aIntent = new Intent(context, WebViewActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                aIntent.putExtra("H5_url",url.getLoadUrl());
                if(!TextUtils.isEmpty(url.getNavTitle())) {
                    aIntent.putExtra("H5_title",url.getNavTitle());
                }else{
                    aIntent.putExtra("H5_title","活动详情");
                }
                aIntent.putExtra("memberId",Session.getInstance().uid);
                aIntent.putExtra("msgId",url.getMsgId());
                showNotification(aIntent);
            }
        }
    }
    /**
     * Click path: it starts the target activity immediately instead of posting a notification. For
     * account-bound targets it first reads "uid" from the "userInfo" preferences and opens
     * LoginActivity instead when no uid is stored; other targets open without that check.
     * Unmatched types and toAppOrderController start nothing.
     */
    private void switchEventsClicked(PushReceiveData data){
        Log.e("toolmall-push", "switchEvents");
        if(TextUtils.isEmpty(data.getUrl())){
            // A missing "uid" key reads back as -1, which is treated as logged out.
            shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            Long uid =shared.getLong("uid", -1);
            // getLong returns a primitive that is boxed into Long, and comparing it with the int
            // literal unboxes it, so the test is numeric. For example, a stored 42 opens the
            // message center, while -1 opens login.
            if (uid==-1){
                Intent aIntent = new Intent(context, LoginActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(aIntent);
            }else{
                Intent aIntent = new Intent(context, MsgCenterActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // memberId comes from the Session, not from the preferences value that was just
                // checked.
                aIntent.putExtra("memberId",Session.getInstance().uid);
                context.startActivity(aIntent);
            }
        }else{
            // Uses the same parsing and early return as the notification path: a null PushUrl or
            // jumpVCType starts nothing.
            PushUrl url = JSON.parseObject(data.getUrl(), PushUrl.class);
            if(url == null || url.getJumpVCType()==null){
                return;
            }
            Log.e("toolmall-push", "switchEvents, MsgId = " + url.getMsgId());
            if (url.getJumpVCType().equals("toAppProductInfoVC")) {
                Intent aIntent = new Intent(context, ProductDetailActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                aIntent.putExtra("memberId",Session.getInstance().uid);
                aIntent.putExtra("msgId",url.getMsgId());
                // refId must parse as a long here as well, or NumberFormatException leaves this
                // method before startActivity.
                aIntent.putExtra("productId",Long.valueOf(url.getRefId()));

                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the context is not
                // an Activity.
                context.startActivity(aIntent);
            } else if (url.getJumpVCType().equals("toAppProductList")) {
                Intent aIntent = new Intent(context, ProductListActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A prodListType that matches none of the four types adds no id extra, and the list
                // opens unfiltered by refId.
                putProdListId(aIntent, url);
                aIntent.putExtra("memberId", Session.getInstance().uid);
                aIntent.putExtra("msgId", url.getMsgId());
                context.startActivity(aIntent);
            } else if (url.getJumpVCType().equals("toAppOrderList")) {
                // Order screens need a stored uid. Without one, LoginActivity opens with no
                // extras, so the requested tab or order is not carried over.
                shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                Long uid =shared.getLong("uid", -1);
                if (uid==-1){
                    Intent aIntent = new Intent(context, LoginActivity.class);
                    aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aIntent);
                }else {
                    Intent aIntent = new Intent(context, OrderListActivity.class);
                    aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // refId selects the tab: "2" gives await_pay and "5" gives await_review, while
                    // "0", "9", null or non-numeric text reach the default and open "all".
                    switch (orderListTab(url.getRefId())) {
                        case 1:
                            aIntent.putExtra("flag", "all");
                            break;
                        case 2:
                            aIntent.putExtra("flag", "await_pay");
                            break;
                        case 3:
                            aIntent.putExtra("flag", "await_ship");
                            break;
                        case 4:
                            aIntent.putExtra("flag", "shipped");
                            break;
                        case 5:
                            aIntent.putExtra("flag", "await_review");
                            break;
                        default:
                            aIntent.putExtra("flag", "all");
                    }
                    context.startActivity(aIntent);
                }
            } else if (url.getJumpVCType().equals("toAppOrderInfoVC")) {
                shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                Long uid = shared.getLong("uid", -1);
                if (uid == -1) {
                    Intent aIntent = new Intent(context, LoginActivity.class);
                    aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aIntent);
                }else {
                    Intent aIntent = new Intent(context, OrderInfoActivity.class);
                    aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Only "sn" is passed here; this branch adds no memberId or msgId.
                    aIntent.putExtra("sn", url.getOrderSn());
                    context.startActivity(aIntent);
                }
            } else if (url.getJumpVCType().equals("toAppOrderController")) {
                // no action for this type
            } else if (url.getJumpVCType().equals("toAppIndexVC")) {
                Intent it = new Intent(context, MainActivity.class);
                // setFlags replaces rather than adds, so every MainActivity intent in this method
                // carries exactly NEW_TASK and TASK_ON_HOME.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                it.putExtra("memberId",Session.getInstance().uid);
                it.putExtra("msgId",url.getMsgId());
                context.startActivity(it);

            }else if (url.getJumpVCType().equals("toAppMyAccountViewController")) {
                Intent it = new Intent(context, MainActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                // As on the notification path, "index" serves a newly created MainActivity and the
                // boolean extra serves one that is already running.
                it.putExtra("index",4);
                it.putExtra("myfragment",true);
                it.putExtra("memberId",Session.getInstance().uid);
                it.putExtra("msgId",url.getMsgId());
                context.startActivity(it);
            }else if (url.getJumpVCType().equals("toAppToolMallRDVC")) {
                Intent it = new Intent(context, MainActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                it.putExtra("index",2);
                it.putExtra("bidafragment",true);
                it.putExtra("memberId",Session.getInstance().uid);
                it.putExtra("msgId",url.getMsgId());
                context.startActivity(it);
            }else if (url.getJumpVCType().equals("toAppFirstClassify")) {
                Intent it = new Intent(context, MainActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                it.putExtra("index",1);
                it.putExtra("catefragment",true);
                it.putExtra("memberId",Session.getInstance().uid);
                it.putExtra("msgId",url.getMsgId());
                context.startActivity(it);
            }else if (url.getJumpVCType().equals("toAppSecondClassify")) {

                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("categoryId",Integer.valueOf(url.getRefId()));
                intent.putExtra("name",url.getCategoryName());
                // Setting the class after the extras through setClass gives the same explicit
                // intent as passing it to the constructor. Integer.valueOf again limits categoryId
                // to int range.
                intent.setClass(context, CategoryDetailActivity.class);
                context.startActivity(intent);
            }else if (url.getJumpVCType().equals("toAppCartController")) {
                Intent it = new Intent(context, MainActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                it.putExtra("index",3);
                it.putExtra("cartfragment",true);
                it.putExtra("memberId",Session.getInstance().uid);
                it.putExtra("msgId",url.getMsgId());
                context.startActivity(it);
            }else if (url.getJumpVCType().equals("toAppActiveVC")) {
                Intent aIntent = new Intent(context, TopicActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Only topicId is passed: this branch has no login check and adds no memberId or
                // msgId.
                aIntent.putExtra("topicId",Long.valueOf(url.getRefId()));
                context.startActivity(aIntent);
            }else if (url.getJumpVCType().equals("toAppFootPrintVC")) {
                shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                Long uid =shared.getLong("uid", -1);
                if (uid==-1){
                    Intent aIntent = new Intent(context, LoginActivity.class);
                    aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aIntent);
                }else {
                    // After the login check, footprints and favorites open with no extras.
                    Intent aIntent = new Intent(context, MyFootprintsActivity.class);
                    aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aIntent);
                }
            }else if (url.getJumpVCType().equals("toAppMoreBrands")) {
                Intent aIntent = new Intent(context, BrandsListActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                aIntent.putExtra("memberId",Session.getInstance().uid);
                aIntent.putExtra("msgId",url.getMsgId());
                context.startActivity(aIntent);
            }else if (url.getJumpVCType().equals("toAppFavoriteListController")) {
                shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                Long uid =shared.getLong("uid", -1);
                if (uid==-1){
                    Intent aIntent = new Intent(context, LoginActivity.class);
                    aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aIntent);
                }else {
                    Intent aIntent = new Intent(context, MyFavoritesActivity.class);
                    aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aIntent);
                }
            }else if (url.getJumpVCType().equals("toAppProdHotKeySearchVC")) {
                shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                Long uid =shared.getLong("uid", -1);
                if (uid==-1){
                    Intent aIntent = new Intent(context, LoginActivity.class);
                    aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aIntent);
                }else {
                    Intent aIntent = new Intent(context, ProductListActivity.class);
                    aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // An empty searchText is passed, so ProductListActivity receives the key with
                    // no query text.
                    aIntent.putExtra("searchText", "");
                    context.startActivity(aIntent);
                }
            }else if (url.getJumpVCType().equals("toAppRegisterVC")) {
                Intent aIntent = new Intent(context, RegisterActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                aIntent.putExtra("memberId",Session.getInstance().uid);
                aIntent.putExtra("msgId",url.getMsgId());
                context.startActivity(aIntent);
            }else if (url.getJumpVCType().equals("toAppShopLoginViewControllerVC")) {
                Intent aIntent = new Intent(context, LoginActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                aIntent.putExtra("memberId",Session.getInstance().uid);
                aIntent.putExtra("msgId",url.getMsgId());
                context.startActivity(aIntent);
            }else if (url.getJumpVCType().equals("toAppImproveInfoVC")) {
                shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                Long uid =shared.getLong("uid", -1);
                if (uid==-1){
                    Intent aIntent = new Intent(context, LoginActivity.class);
                    aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aIntent);
                }else {
                    Intent aIntent = new Intent(context, MyInformationActivity.class);
                    aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    aIntent.putExtra("memberId", Session.getInstance().uid);
                    aIntent.putExtra("msgId", url.getMsgId());
                    context.startActivity(aIntent);
                }
            }else if (url.getJumpVCType().equals("toAppAddressList")) {
                shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                Long uid =shared.getLong("uid", -1);
                if (uid==-1){
                    Intent aIntent = new Intent(context, LoginActivity.class);
                    aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aIntent);
                }else {
                    Intent aIntent = new Intent(context, AddressListActivity.class);
                    aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    aIntent.putExtra("memberId", Session.getInstance().uid);
                    aIntent.putExtra("msgId", url.getMsgId());
                    context.startActivity(aIntent);
                }
            }else if (url.getJumpVCType().equals("toAppAddressController")) {
                shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                Long uid =shared.getLong("uid", -1);
                if (uid==-1){
                    Intent aIntent = new Intent(context, LoginActivity.class);
                    aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aIntent);
                }else {
                    Intent aIntent = new Intent(context, NewAddressActivity.class);
                    aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    aIntent.putExtra("memberId", Session.getInstance().uid);
                    aIntent.putExtra("msgId", url.getMsgId());
                    context.startActivity(aIntent);
                }
            }else if (url.getJumpVCType().equals("toAppCouponCodeList")) {
                shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                Long uid =shared.getLong("uid", -1);
                if (uid==-1){
                    Intent aIntent = new Intent(context, LoginActivity.class);
                    aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aIntent);
                }else {
                    Intent aIntent = new Intent(context, CouponListNewActivity.class);
                    aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    aIntent.putExtra("memberId", Session.getInstance().uid);
                    aIntent.putExtra("msgId", url.getMsgId());
                    context.startActivity(aIntent);
                }
            }else if (url.getJumpVCType().equals("toAppCouponInfoController")) {
                shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                Long uid =shared.getLong("uid", -1);
                if (uid==-1){
                    Intent aIntent = new Intent(context, LoginActivity.class);
                    aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(aIntent);
                }else {
                    // This click branch passes memberId and msgId but no coupon "id", while the
                    // notification path for the same type adds "id" from refId.
                    Intent aIntent = new Intent(context, CouponCodeInfoActivity.class);
                    aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    aIntent.putExtra("memberId", Session.getInstance().uid);
                    aIntent.putExtra("msgId", url.getMsgId());
                    context.startActivity(aIntent);
                }
            }else if (url.getJumpVCType().equals("toAppNewJSWebView")) {
                // Uses the same host check and title fallback as the notification path, so a null
                // or empty loadUrl still opens WebViewActivity.
                if(!TextUtils.isEmpty(url.getLoadUrl()) && url.getLoadUrl().contains("chat16.live800.com")) {
                    // live chat links are not opened from a push
                }else{
                    Intent aIntent = new Intent(context, WebViewActivity.class);
                    aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    aIntent.putExtra("memberId", Session.getInstance().uid);
                    aIntent.putExtra("msgId", url.getMsgId());
                    aIntent.putExtra("H5_url", url.getLoadUrl());
                    if(!TextUtils.isEmpty(url.getNavTitle())) {
                        aIntent.putExtra("H5_title", url.getNavTitle());
                    }else{
                        aIntent.putExtra("H5_title","活动详情");
                    }
                    context.startActivity(aIntent);
                }
            }else if (url.getJumpVCType().equals("toAppNewMyWebView")) {
                Intent aIntent = new Intent(context, WebViewActivity.class);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                aIntent.putExtra("memberId",Session.getInstance().uid);
                aIntent.putExtra("msgId",url.getMsgId());
                aIntent.putExtra("H5_url",url.getLoadUrl());
                if(!TextUtils.isEmpty(url.getNavTitle())) {
                    aIntent.putExtra("H5_title",url.getNavTitle());
                }else{
                    aIntent.putExtra("H5_title","活动详情");
                }
                context.startActivity(aIntent);
            }
        }
    }

    /**
     * Converts refId to an order tab number. It parses a long and then narrows it with intValue,
     * which keeps the low 32 bits, so "4294967298" gives 2. Null, empty, non-numeric or
     * out-of-range text throws NumberFormatException, which is caught and returns 0, and the
     * caller's switch sends 0 to "all".
     */
    private int orderListTab(String refId) {
        try {
            return Long.valueOf(refId).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // 商品列表按 prodListType 放入对应的 id
    private void putProdListId(Intent aIntent, PushUrl url) {
        // The literal is the receiver of equals, so a null prodListType skips every branch instead
        // of throwing. Each match parses refId as a long; for example, "brandId" with refId "57"
        // stores productListbrandId=57L, and a non-numeric refId throws NumberFormatException to
        // the caller.
        if("productCategoryId".equals(url.getProdListType())) {
            aIntent.putExtra("productListCategoryId", Long.valueOf(url.getRefId()));
        }else if("brandId".equals(url.getProdListType())) {
            aIntent.putExtra("productListbrandId", Long.valueOf(url.getRefId()));
        }else if("tagId".equals(url.getProdListType())) {
            // tagId and couponId are stored under the type's own name, unlike the prefixed
            // category and brand keys.
            aIntent.putExtra("tagId", Long.valueOf(url.getRefId()));
        }else if("couponId".equals(url.getProdListType())) {
            aIntent.putExtra("couponId", Long.valueOf(url.getRefId()));
        }
    }
}
