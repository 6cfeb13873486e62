/*
 * Drives two third-party bind flows in Robolectric: a QQ login for an identity the shop has no
 * member for, and a password login for a member with no mobile. Both end on the H5 bind page. post
 * performs the page's form submissions over HTTP. bindOnThePage picks up the WebViewActivity that
 * LoginActivity started for a result, takes the ticket from its URL, requests and submits the SMS
 * code, then hands the success URL to the web view client so a result flows back to LoginActivity.
 * Each test resets the server first and ends by waiting for LoginActivity to finish.
 */
package com.gs.toolmall.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.view.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Member;
import server.ShopData;

/**
 * QQ log in of an identity the shop doesn't know yet goes through the H5 bind page (the
 * test plays the page's part: it asks for the SMS code and submits the form), then posts the same
 * QQ log in again; a member without a mobile binds one and logs in with login/relogin's token.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    /** What the page's form does: a form POST to the shop; the page it answers. */
    static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput(true) makes the request a POST with a body; without it getOutputStream
        // throws.
        connection.setDoOutput(true);
        // The try block closes the body stream before the reply is read, so the whole form has
        // been sent by then.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The reply is read whole as UTF-8; an error status makes getInputStream throw, which
        // fails the test.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Opens the bind page the app started, binds the mobile on it and lets the page end as it does: at bindmobile://success. */
    private static void bindOnThePage(LoginActivity login, String mobile) throws Exception {
        ShadowActivity shadow = shadowOf(login);
        // The bind page starts only after the server's login answer arrives, so the helper polls
        // until a started-for-result intent is queued.
        ShopTestSupport.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(WebViewActivity.class.getName(), started.intent.getComponent().getClassName());
        String url = started.intent.getStringExtra("H5_url");
        // The ticket is everything after the first "ticket=", so it must be the URL's last
        // parameter; for example "bind?ticket=abc" gives "abc".
        String ticket = url.substring(url.indexOf("ticket=") + "ticket=".length());

        // The server records the issued code in ShopData.smsCodes, which the submit below reads
        // back for the same mobile.
        post("https://www.store.example/app/smsauthcode/getSmsAuthCode.jhtm", "chkMobileExist=N&mobileNo=" + mobile);
        String page = post("https://www.store.example/app/loginthr/bindmobile/submit.jhtm",
                "ticket=" + ticket + "&mobile=" + mobile + "&smsAuthCode=" + ShopData.get().smsCodes.get(mobile));
        // The submit's page must carry a success URL whose token is word characters; passing page
        // as the message prints it when the match fails.
        Matcher next = Pattern.compile("bindmobile://success\\?token=\\w+").matcher(page);
        assertTrue(page, next.find());

        // The web activity is built from the very intent LoginActivity started, so it loads the
        // same H5_url.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started.intent).setup().get();
        WebView view = web.findViewById(R.id.webView);
        // Feeding the success URL to the page's client is how the page ends; the activity must
        // then be finishing with its result set.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, next.group());
        assertTrue(web.isFinishing());
        // Robolectric does not deliver results by itself, so the web activity's code and intent
        // are handed to LoginActivity here, letting it carry on the login.
        shadow.receiveResult(started.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
    }

    @Test
    public void qqLogInOfANewIdentityBindsTheMobileOnTheH5PageThenLogsIn() throws Exception {
        ShopTestSupport.freshServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // loginQQ is called with a null view.
        login.loginQQ(null);

        bindOnThePage(login, ShopData.SEED_MOBILE);
        ShopTestSupport.waitFor(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The seeded member's mobile was used for binding, so member 1 is the one that must now
        // carry the QQ openid.
        assertEquals("qq-test-openid", ShopData.get().members.get(1L).qqOpenId);
        assertEquals(Long.valueOf(1), Session.getInstance().uid);
        // The -1 default would show that no uid was stored in the userInfo preferences.
        assertEquals(1L, login.getSharedPreferences("userInfo", Activity.MODE_PRIVATE).getLong("uid", -1));
    }

    @Test
    public void aMemberWithoutMobileBindsOneThenLogsInWithTheRelogInToken() throws Exception {
        ShopTestSupport.freshServer();
        // Passing null creates a member with no mobile, which is what sends the login to the bind
        // page.
        Member noMobile = ShopData.get().newMember(null, "pass5678");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen requests a captcha when it starts; the test waits until the server has
        // issued one so that the captcha field below can be filled from it.
        ShopTestSupport.waitFor(() -> !ShopData.get().captchas.isEmpty());
        ((android.widget.EditText) login.findViewById(R.id.edittext_phone)).setText(noMobile.name);
        ((android.widget.EditText) login.findViewById(R.id.edittext_password)).setText("pass5678");
        ((android.widget.EditText) login.findViewById(R.id.edittext_captcha)).setText(ShopData.get().captchas.values().iterator().next());
        // The click is made with a null view, as for loginQQ above.
        login.btnLoginClick(null);

        bindOnThePage(login, "13900139000");
        ShopTestSupport.waitFor(login::isFinishing);

        assertEquals("13900139000", noMobile.mobile);
        assertEquals(Long.valueOf(noMobile.id), Session.getInstance().uid);
        assertNotNull(Session.getInstance().sid);
        // The relogin token is used up by the login that follows the bind, leaving loginTokens
        // empty.
        assertTrue(ShopData.get().loginTokens.isEmpty());
    }
}
