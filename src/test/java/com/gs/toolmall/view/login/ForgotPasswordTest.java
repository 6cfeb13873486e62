/*
 * Follows the forgot-password link from the login screen to the web activity, then makes the
 * page's two form requests directly with ThirdPartyLoginTest.post. The first request asks for an
 * SMS code for the seeded mobile; the second submits that code with a new password. The test
 * checks that the server stored the password and that the web activity finishes when its client
 * receives the success-scheme URL.
 */
package com.gs.toolmall.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.view.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ShopData;

/** The login screen's link opens the find-password page; the page resets the password and ends at passwordset://success, which closes it. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void theLinkOpensTheFindPasswordPageWhichResetsThePassword() throws Exception {
        ShopTestSupport.freshServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.llForgotClick(null);
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("H5_url");
        // The page is fetched and checked only for the submit path its form posts to; nothing is
        // rendered here.
        assertTrue(ThirdPartyLoginTest.post(url, "").contains("/app/password/find/submit.jhtm"));

        // What the page's form does.
        ThirdPartyLoginTest.post("https://www.store.example/app/smsauthcode/getSmsAuthCode.jhtm",
                "chkMobileExist=N&mobileNo=" + ShopData.SEED_MOBILE);
        // The code sent is the one the previous request stored under the mobile, so the two posts
        // must run in this order.
        String done = ThirdPartyLoginTest.post("https://www.store.example/app/password/find/submit.jhtm",
                "mobile=" + ShopData.SEED_MOBILE + "&newPassword=found123&smsAuthCode="
                        + ShopData.get().smsCodes.get(ShopData.SEED_MOBILE));
        assertTrue(done.contains("passwordset://success"));
        assertEquals("found123", ShopData.get().members.get(1L).password);

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        WebView view = web.findViewById(R.id.webView);
        // Calling the WebViewClient directly with the success URL takes the place of the redirect
        // a loaded page would follow.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "passwordset://success");
        assertTrue(web.isFinishing());
    }
}
