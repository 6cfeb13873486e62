/*
 * Creates a member with no mobile, logs it in on the server, and fills Session from that answer;
 * the test then walks from the profile screen to the bind screen. It first tries the seeded
 * mobile, which the server refuses as already registered. It then binds a new number using the SMS
 * code the server stored, and checks the member's mobile and password on the server and the
 * profile's mobile field after the bind screen returns.
 */
package com.gs.toolmall.view.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.view.my.activity.MyInformationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.Member;
import server.ShopData;

/** A member without a mobile binds one from the profile, with the SMS code the server issues. */
@RunWith(RobolectricTestRunner.class)
public class BindMobileActivityTest {

    @Test
    public void bindsAMobileFromTheProfile() throws Exception {
        ShopTestSupport.freshServer();
        Member member = ShopData.get().newMember(null, "pass5678");
        Map<String, Object> issued = ShopData.get().login(member);
        // Session is filled directly from the server's login answer, without the login screen, and
        // before the profile screen is built.
        Session.getInstance().uid = member.id;
        Session.getInstance().sid = (String) issued.get("sid");
        Session.getInstance().uname = member.name;
        Session.getInstance().key = (String) issued.get("key");

        MyInformationActivity info = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
        TextView name = info.findViewById(R.id.tv_username);
        ShopTestSupport.waitFor(() -> member.name.equals(name.getText().toString()));
        info.findViewById(R.id.ll_mobile).performClick();
        // The profile starts the bind screen for a result. The same intent builds the bind
        // activity here and later carries the result back to the profile.
        Intent started = shadowOf(info).getNextStartedActivityForResult().intent;
        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class, started).setup().get();

        ((EditText) bind.findViewById(R.id.edittext_phone)).setText(ShopData.SEED_MOBILE);
        bind.textGetCodeClick(null);
        ShopTestSupport.waitFor(() -> "该手机号已注册".equals(LoginActivityTest.toast()));
        assertEquals("该手机号已注册", LoginActivityTest.toast());

        ((EditText) bind.findViewById(R.id.edittext_phone)).setText("13600136000");
        bind.textGetCodeClick(null);
        // The server keeps each issued code in smsCodes under its mobile, so the test reads the
        // code an SMS would have carried.
        ShopTestSupport.waitFor(() -> ShopData.get().smsCodes.containsKey("13600136000"));
        ((EditText) bind.findViewById(R.id.edittext_code)).setText(ShopData.get().smsCodes.get("13600136000"));
        ((EditText) bind.findViewById(R.id.edittext_password)).setText("newpass2");
        bind.btnConfirmClick(null);
        ShopTestSupport.waitFor(bind::isFinishing);

        assertEquals("恭喜你，成功绑定手机。", LoginActivityTest.toast());
        assertEquals("13600136000", member.mobile);
        assertEquals("newpass2", member.password);
        // Delivering a result, even RESULT_CANCELED with no data, is expected to make the profile
        // show the new mobile.
        shadowOf(info).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertEquals("13600136000", ((TextView) info.findViewById(R.id.tv_mobile)).getText().toString());
    }
}
