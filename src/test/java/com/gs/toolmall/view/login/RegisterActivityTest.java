/*
 * Opens the register screen from the login screen and registers a new mobile: captcha, then the
 * SMS code read from the server, then password and confirm. The new member must then be logged in
 * locally, and the result must say it registered. The second test covers the code request: a
 * missing captcha is refused locally, a registered mobile is refused by the server with no code
 * issued, and the agreement link opens the web activity. type fills an EditText by its id.
 */
package com.gs.toolmall.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.view.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Member;
import server.ShopData;

/** Register with the SMS code that the server issues (after the image captcha), and the agreement page. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registersWithTheSmsCodeAndLogsIn() throws Exception {
        ShopTestSupport.freshServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.textRegisterClick(null);
        // Only the intent is kept; the register activity is built from it below.
        Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
        // The login screen loads its own captcha. Waiting for it and then clearing the map ensures
        // shownCaptcha later returns the register screen's captcha and not the stale one.
        LoginActivityTest.shownCaptcha();
        ShopData.get().captchas.clear();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, started).setup().get();

        type(activity, R.id.edittext_phone, "13700137000");
        type(activity, R.id.edittext_captcha, LoginActivityTest.shownCaptcha());
        activity.textGetCodeClick(null);
        ShopTestSupport.waitFor(() -> ShopData.get().smsCodes.containsKey("13700137000"));
        type(activity, R.id.edittext_code, ShopData.get().smsCodes.get("13700137000"));
        type(activity, R.id.edittext_password, "newpass1");
        activity.btnConfirmClick(null);
        // The screen finishes only after the asynchronous register call succeeds, so its results
        // are checked after this wait.
        ShopTestSupport.waitFor(activity::isFinishing);

        Member registered = ShopData.get().memberByMobile("13700137000");
        assertNotNull(registered);
        assertEquals("newpass1", registered.password);
        assertEquals(Long.valueOf(registered.id), Session.getInstance().uid);
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("register", false));
        // The uid is also saved to the userInfo preferences; -1 is only the default returned if it
        // were missing.
        assertEquals(registered.id, activity.getSharedPreferences("userInfo", Activity.MODE_PRIVATE).getLong("uid", -1));
    }

    @Test
    public void aRegisteredMobileGetsNoCodeAndTheAgreementOpens() throws Exception {
        ShopTestSupport.freshServer();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(activity, R.id.edittext_phone, ShopData.SEED_MOBILE);
        // With no captcha typed, the request is refused locally with the captcha-length toast, so
        // no wait is needed before the check.
        activity.textGetCodeClick(null);
        assertEquals("验证码位数不对", LoginActivityTest.toast());

        type(activity, R.id.edittext_captcha, LoginActivityTest.shownCaptcha());
        activity.textGetCodeClick(null);
        ShopTestSupport.waitFor(() -> "该手机号已注册".equals(LoginActivityTest.toast()));
        assertEquals("该手机号已注册", LoginActivityTest.toast());
        // A mobile the server refuses gets no entry in smsCodes.
        assertFalse(ShopData.get().smsCodes.containsKey(ShopData.SEED_MOBILE));

        activity.textAgreeClick(null);
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("https://www.shop.example/app/setting/service_agreement.jhtm", agreement.getStringExtra("H5_url"));
    }
}
