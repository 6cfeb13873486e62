package com.gs.toolmall.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.push.RecvMsgIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Cart;
import server.ShopData;

/** Log in with mobile, password and the image captcha; the guest cart joins the member's, the push token held from before is bound to the member. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** The toast ToastFactory showed last. */
    public static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /** The text of the captcha image that the screen shows (the server draws one per load). */
    public static String shownCaptcha() throws InterruptedException {
        ShopTestSupport.waitFor(() -> !ShopData.get().captchas.isEmpty());
        return ShopData.get().captchas.values().iterator().next();
    }

    @Test
    public void logsInWithTheCaptchaAndMergesTheGuestCart() throws Exception {
        ShopTestSupport.freshServer();
        Cart guest = ShopData.get().newCart(null);
        Cart.Item item = new Cart.Item();
        item.id = ShopData.get().nextId();
        item.product = ShopData.get().catalog.products.get(1L);
        item.quantity = 2;
        guest.items.add(item);
        Session.getInstance().cartId = guest.id;
        Session.getInstance().cartToken = guest.token;
        // the push SDK hands the guest a token (nothing to bind yet)
        Robolectric.buildIntentService(RecvMsgIntentService.class,
                new Intent("com.gs.toolmall.push.action.REGISTRATION_ID").putExtra("push_token", "token-55")).create().handleIntent();

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edittext_phone)).setText(ShopData.SEED_MOBILE);
        ((EditText) activity.findViewById(R.id.edittext_password)).setText("wrong-pass");
        ((EditText) activity.findViewById(R.id.edittext_captcha)).setText(shownCaptcha());
        activity.btnLoginClick(null);
        ShopTestSupport.waitFor(() -> "用户名或密码错误".equals(toast()));
        assertEquals("用户名或密码错误", toast());
        assertFalse(activity.isFinishing());

        // The failure reloads the captcha: the next try needs the new picture's code.
        ((EditText) activity.findViewById(R.id.edittext_password)).setText(ShopData.SEED_PASSWORD);
        ((EditText) activity.findViewById(R.id.edittext_captcha)).setText(shownCaptcha());
        activity.btnLoginClick(null);
        ShopTestSupport.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        assertEquals(Long.valueOf(1), Session.getInstance().uid);
        SharedPreferences info = activity.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        assertEquals(1L, info.getLong("uid", -1));
        assertEquals(ShopData.SEED_MOBILE, info.getString("mobileno", null));
        assertEquals("tooluser@shop.example", info.getString("email", null));
        Cart mine = ShopData.get().carts.get(Session.getInstance().cartId);
        assertEquals(Long.valueOf(1), mine.memberId);
        assertEquals(2, mine.items.size());
        assertNull(ShopData.get().carts.get(guest.id));

        // the login starts the push SDK, which hands the token it holds to the app's push service: the member is bound to it
        Intent registration = shadowOf(activity).getNextStartedService();
        Robolectric.buildIntentService(RecvMsgIntentService.class, registration).create().handleIntent();
        ShopTestSupport.waitFor(() -> ShopData.get().pushBinds.containsKey("1"));
        assertEquals("token-55", ShopData.get().pushBinds.get("1").get("deliveryToken"));
    }

    @Test
    public void anEmptyCaptchaIsRefusedBeforeAnyRequest() throws Exception {
        ShopTestSupport.freshServer();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shownCaptcha();
        ((EditText) activity.findViewById(R.id.edittext_phone)).setText(ShopData.SEED_MOBILE);
        ((EditText) activity.findViewById(R.id.edittext_password)).setText(ShopData.SEED_PASSWORD);
        activity.btnLoginClick(null);
        assertEquals("请输入验证码", toast());
        // The captcha was not used up: no login was posted.
        assertEquals(1, ShopData.get().captchas.size());
    }
}
