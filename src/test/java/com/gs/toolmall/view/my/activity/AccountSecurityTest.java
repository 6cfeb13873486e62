/*
 * Walks both account-security flows from the settings screen to the forced logout. The helpers
 * type text as the keyboard does and pick up each next screen from the intents the previous
 * activity started. Each flow checks its error path first: mismatched passwords in one, and a
 * short captcha plus a wrong SMS code in the other. The flows end by asserting the server's stored
 * data and the logged-out session. The tests depend on the SMS codes the test server records for
 * each mobile.
 */
package com.gs.toolmall.view.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.view.login.LoginActivityTest;
import com.gs.toolmall.view.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Member;
import server.ShopData;

/** From the settings' account security, reset the password or change the mobile (captcha, then SMS verify); both end in a log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {

    /** Types as the keyboard does, through the field's input connection (a view that takes no typing has none). */
    private static void type(Activity activity, int id, String text) {
        TextView field = activity.findViewById(id);
        // Clears the field first, because commitText inserts at the cursor and would otherwise
        // append to text already there.
        field.setText("");
        field.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
    }

    /** The screen the activity started next (waits for it: most steps start it after an answer). */
    private static Intent next(Activity activity, Class<?> expected) throws InterruptedException {
        // Waits until some intent has been recorded, then asserts that it targets the expected
        // screen, so a wrong screen fails here and not later.
        ShopTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    private static AccountSecurityActivity openAccountSecurity() throws Exception {
        ShopTestSupport.freshServer();
        ShopTestSupport.loginSeededMember();
        // Gives the session the seeded mobile, so the verify screen knows which mobile gets the
        // SMS code.
        Session.setMobileNo(ShopData.SEED_MOBILE);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_accountsecurity).performClick();
        return Robolectric.buildActivity(AccountSecurityActivity.class, next(settings, AccountSecurityActivity.class)).setup().get();
    }

    @Test
    public void resetsThePasswordAfterCaptchaAndSmsVerify() throws Exception {
        AccountSecurityActivity security = openAccountSecurity();
        security.findViewById(R.id.ll_changepas).performClick();
        SecurityVerifyPreCheckActivity check = Robolectric.buildActivity(SecurityVerifyPreCheckActivity.class,
                next(security, SecurityVerifyPreCheckActivity.class)).setup().get();
        type(check, R.id.login_name, "tooluser");
        type(check, R.id.txtAuthCode, LoginActivityTest.shownCaptcha());
        check.findViewById(R.id.btn_next).performClick();

        SecurityVerifyActivity verify = Robolectric.buildActivity(SecurityVerifyActivity.class,
                next(check, SecurityVerifyActivity.class)).setup().get();
        // The count is taken before the click, so the check below detects exactly one new SMS
        // send.
        int sent = ShopData.get().smsCodeMobiles.size();
        verify.findViewById(R.id.btnGetSmsAuthCode).performClick();
        ShopTestSupport.waitFor(() -> ShopData.get().smsCodeMobiles.size() > sent);
        assertEquals(sent + 1, ShopData.get().smsCodeMobiles.size());
        // Uses the code that the server issued for the seeded mobile.
        type(verify, R.id.txtSmsAuthCode, ShopData.get().smsCodes.get(ShopData.SEED_MOBILE));
        verify.findViewById(R.id.btn_next).performClick();

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                next(verify, ResetPasswordActivity.class)).setup().get();
        // The two passwords differ on purpose (reset789 against reset780), so the first Next click
        // must stop on the mismatch toast.
        type(reset, R.id.tv_newpassword, "reset789");
        type(reset, R.id.tv_confpassword, "reset780");
        reset.findViewById(R.id.btn_next).performClick();
        assertEquals("抱歉，两次密码不一致，请重新输入", LoginActivityTest.toast());
        type(reset, R.id.tv_confpassword, "reset789");
        reset.findViewById(R.id.btn_next).performClick();

        // The relogin extra on the MainActivity intent marks the forced logout after a password
        // change.
        assertTrue(next(reset, MainActivity.class).getBooleanExtra("relogin", false));
        assertEquals("reset789", ShopData.get().members.get(1L).password);
        // A uid of -1 is how the session marks that no one is logged in.
        assertEquals(Long.valueOf(-1), Session.getInstance().uid);
    }

    @Test
    public void changesTheMobileAfterCaptchaAndSmsVerify() throws Exception {
        AccountSecurityActivity security = openAccountSecurity();
        security.findViewById(R.id.ll_verify_mobile).performClick();
        ChangeMobileActivity change = Robolectric.buildActivity(ChangeMobileActivity.class,
                next(security, ChangeMobileActivity.class)).setup().get();
        type(change, R.id.tv_mobileno, "13500135000");
        // A two-digit captcha fails the length check before any server call is made.
        type(change, R.id.edittext_captcha, "12");
        change.findViewById(R.id.btn_next).performClick();
        assertEquals("验证码位数不对", LoginActivityTest.toast());
        type(change, R.id.edittext_captcha, LoginActivityTest.shownCaptcha());
        change.findViewById(R.id.btn_next).performClick();

        SecurityVerifyActivity verify = Robolectric.buildActivity(SecurityVerifyActivity.class,
                next(change, SecurityVerifyActivity.class)).setup().get();
        // Picks a code that cannot match the one issued: if the server issued "000000", it types
        // "111111"; otherwise it types "000000".
        type(verify, R.id.txtSmsAuthCode, "000000".equals(ShopData.get().smsCodes.get("13500135000")) ? "111111" : "000000");
        verify.findViewById(R.id.btn_next).performClick();
        // The wrong code is refused by the server's answer, so the test waits for that toast.
        ShopTestSupport.waitFor(() -> "短信验证码错误".equals(LoginActivityTest.toast()));
        assertEquals("短信验证码错误", LoginActivityTest.toast());
        type(verify, R.id.txtSmsAuthCode, ShopData.get().smsCodes.get("13500135000"));
        verify.findViewById(R.id.btn_next).performClick();

        // Changing the mobile ends in the same relogin route as the password reset.
        assertTrue(next(verify, MainActivity.class).getBooleanExtra("relogin", false));
        Member member = ShopData.get().members.get(1L);
        assertEquals("13500135000", member.mobile);
        assertEquals(Long.valueOf(-1), Session.getInstance().uid);
    }
}
