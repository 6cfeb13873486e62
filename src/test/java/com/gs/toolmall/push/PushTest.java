/*
 * Feeds push intents through RecvMsgIntentService and checks what follows. Each message intent
 * carries a JSON payload whose url field is itself a JSON string built by jump. When a message is
 * not clicked, the service posts a silent notification whose content intent opens the target
 * screen; when it is clicked, the screen starts at once. The second test follows a registration
 * token. It is bound to the logged-in member on the shop server and on Gateway, and both bindings
 * are removed when the member logs out through the settings screen.
 */
package com.gs.toolmall.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.view.main.MainActivity;
import com.gs.toolmall.view.my.activity.SettingActivity;
import com.gs.toolmall.view.product.ProductListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import gateway.Gateway;
import server.ShopData;

/** Push messages become notifications or open their screen; the push token is bound to the member. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * create() followed by handleIntent() runs the service's work on the test thread, so its
     * results can be checked right after the call returns.
     */
    private static void deliver(Intent intent) {
        Robolectric.buildIntentService(RecvMsgIntentService.class, intent).create().handleIntent();
    }

    private static Intent message(String title, JSONObject url, boolean clicked) {
        JSONObject payload = new JSONObject();
        payload.put("title", title);
        // The content holds the entity &amp;, and the notification is expected to show a plain &,
        // so the service unescapes it.
        payload.put("content", "内容 &amp; 详情");
        // The url goes in as a serialized string rather than a nested object, so the service has
        // to parse it a second time.
        payload.put("url", url.toJSONString());
        return new Intent("com.gs.toolmall.push.action.MESSAGE_RECEIVED")
                .putExtra("push_msgkey", "k1").putExtra("push_msgdata", payload.toJSONString())
                .putExtra("push_clicked", clicked);
    }

    private static JSONObject jump(String type, String refId, String prodListType) {
        JSONObject url = new JSONObject();
        url.put("jumpVCType", type);
        url.put("refId", refId);
        url.put("prodListType", prodListType);
        url.put("msgId", "m1");
        return url;
    }

    @Test
    public void aPushShowsASilentNotificationThatOpensItsScreen() throws Exception {
        ShopTestSupport.freshServer();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // An unclicked message leads to a notification, not to a started activity.
        deliver(message("品牌特卖", jump("toAppProductList", "2", "brandId"), false));
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        Notification brand = shown.get(0);
        assertEquals("品牌特卖", shadowOf(brand).getContentTitle().toString());
        assertEquals("内容 & 详情", shadowOf(brand).getContentText().toString());
        // A defaults value of 0 means no default sound, vibration or lights are requested, which
        // is what makes the notification silent.
        assertEquals(0, brand.defaults);
        assertEquals(R.mipmap.ic_launcher, brand.getSmallIcon().getResId());
        Intent list = shadowOf(brand.contentIntent).getSavedIntent();
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        // With prodListType "brandId" and refId "2", the extra key is "productListbrandId" and its
        // value is the long 2.
        assertEquals(2L, list.getLongExtra("productListbrandId", -1));
        assertTrue(!list.hasExtra("productListCategoryId"));

        deliver(message("购物车", jump("toAppCartController", null, null), false));
        // The cart message's notification sits at index 1, so notifications pile up rather than
        // replacing each other.
        Intent cart = shadowOf(shadowOf(manager).getAllNotifications().get(1).contentIntent).getSavedIntent();
        // Handing the cart intent to a running MainActivity through newIntent selects the cart
        // tab, which is seen in its label taking the pressed color.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().newIntent(cart).get();
        assertEquals(main.getResources().getColor(R.color.toolbar_press),
                ((TextView) main.findViewById(R.id.text_toolbar_cart)).getCurrentTextColor());

        // A clicked message skips the notification and starts the product list straight away, here
        // with brand id 4.
        deliver(message("品牌特卖", jump("toAppProductList", "4", "brandId"), true));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(4L, opened.getLongExtra("productListbrandId", -1));
    }

    @Test
    public void thePushTokenIsBoundToTheMemberAndUnboundOnLogOut() throws Exception {
        // Logging in first means the token can be bound to member id "1".
        ShopTestSupport.freshServer();
        ShopTestSupport.loginSeededMember();
        BindMember.initPush(RuntimeEnvironment.getApplication());

        // The token arrives through the same service, under the REGISTRATION_ID action.
        deliver(new Intent("com.gs.toolmall.push.action.REGISTRATION_ID").putExtra("push_token", "token-77"));
        // Binding happens asynchronously, and the shop server keys it by member id.
        ShopTestSupport.waitFor(() -> ShopData.get().pushBinds.containsKey("1"));
        Map<String, Object> bind = ShopData.get().pushBinds.get("1");
        assertEquals("token-77", bind.get("deliveryToken"));
        // the push SDK's bind reaches the push server with the app's id and the client's values
        ShopTestSupport.waitFor(() -> Gateway.BINDINGS.containsKey("toolmall_push_app/1")
                && "token-77".equals(Gateway.BINDINGS.get("toolmall_push_app/1").get("token")));
        // The Gateway key joins the push app id and the member id, and the binding records the
        // client's channel and product version.
        assertEquals("default", Gateway.BINDINGS.get("toolmall_push_app/1").get("channel"));
        assertEquals("1.0", Gateway.BINDINGS.get("toolmall_push_app/1").get("productVersion"));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Logging out takes two clicks: the logout button, then the positive button of the
        // confirmation dialog.
        settings.findViewById(R.id.btnLogout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // Logging out first sends the shop server an unbind for the same token, and later drops
        // the Gateway binding.
        ShopTestSupport.waitFor(() -> !ShopData.get().pushUnbinds.isEmpty());
        assertEquals("token-77", ShopData.get().pushUnbinds.get(0).get("deliveryToken"));
        ShopTestSupport.waitFor(() -> !Gateway.BINDINGS.containsKey("toolmall_push_app/1"));
        assertTrue(!Gateway.BINDINGS.containsKey("toolmall_push_app/1"));
    }
}
