/*
 * Opens the profile from the settings and compares each field with the member that the server
 * holds. The name is changed through rename, which other tests also call. A second change is
 * refused, and a purpose is then picked from the server's list. Results go back to the profile by
 * hand, as Robolectric does not deliver them.
 */
package com.gs.toolmall.view.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.view.login.LoginActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

import server.Member;
import server.ShopData;

/** The profile, opened from the settings, shows the member as the server holds it; the name changes once, the purpose is picked from the server's list. */
@RunWith(RobolectricTestRunner.class)
public class MyInformationActivityTest {

    /**
     * Reads the shown text of a TextView by id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** In the profile, changes the name on its screen and hands that screen's result back to the profile. */
    public static void rename(MyInformationActivity info, String name) throws InterruptedException {
        info.findViewById(R.id.ll_username).performClick();
        // The name screen is started for a result; its intent is kept so the result can be matched
        // to it.
        Intent rename = shadowOf(info).getNextStartedActivityForResult().intent;
        ChangeUserNameActivity changeName = Robolectric.buildActivity(ChangeUserNameActivity.class, rename).setup().get();
        ((EditText) changeName.findViewById(R.id.username)).setText(name);
        changeName.findViewById(R.id.btn_next).performClick();
        // The name screen finishes only after the server accepts the name, so the test waits for
        // that.
        ShopTestSupport.waitFor(changeName::isFinishing);
        shadowOf(info).receiveResult(rename, shadowOf(changeName).getResultCode(), shadowOf(changeName).getResultIntent());
    }

    @Test
    public void profileShowsTheMemberAndChangesNameAndPurpose() throws Exception {
        ShopTestSupport.freshServer();
        Session session = ShopTestSupport.loginSeededMember();
        Member member = ShopData.get().members.get(1L);
        // These fields are set on the server's member before the profile opens, because the
        // profile reads them from the server answer.
        member.gender = "male";
        // Parsed in the default time zone; the profile is expected to format it back as
        // 1990-05-20.
        member.birthday = new SimpleDateFormat("yyyy-MM-dd").parse("1990-05-20").getTime();
        member.memberPurpose = "自用";

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.my_profile_ll).performClick();
        Intent profile = shadowOf(settings).getNextStartedActivityForResult().intent;
        MyInformationActivity info = Robolectric.buildActivity(MyInformationActivity.class, profile).setup().get();
        // The stored value "male" is shown in Chinese. The test waits for it because the fields
        // fill from a server answer.
        ShopTestSupport.waitFor(() -> "男".equals(text(info, R.id.tv_gender)));
        assertEquals("男", text(info, R.id.tv_gender));
        assertEquals("1990-05-20", text(info, R.id.tv_birthday));
        assertEquals("tooluser@shop.example", text(info, R.id.tv_email));
        assertEquals(ShopData.SEED_MOBILE, text(info, R.id.tv_mobile));
        assertEquals("自用", text(info, R.id.tv_purpose));

        rename(info, "工具达人");
        // The new name must reach the server's member, the session and the profile screen.
        assertEquals("工具达人", member.name);
        assertEquals("工具达人", session.uname);
        assertEquals("工具达人", text(info, R.id.tv_username));
        info.findViewById(R.id.ll_username).performClick();
        // Only one name change is allowed, so a second click gives a toast instead of opening the
        // name screen.
        assertEquals("用户名只能修改一次", LoginActivityTest.toast());

        info.findViewById(R.id.ll_purpose).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        PurposeActivity purpose = Robolectric.buildActivity(PurposeActivity.class, pick).setup().get();
        ListView list = purpose.findViewById(R.id.list_view);
        assertEquals(ShopData.get().purposes.size(), list.getAdapter().getCount());
        // Clicks position 1 with no view, and the test expects the purpose at index 1 to be
        // stored.
        list.performItemClick(null, 1, 1);
        ShopTestSupport.waitFor(purpose::isFinishing);
        assertEquals(ShopData.get().purposes.get(1), member.memberPurpose);
        shadowOf(info).receiveResult(pick, shadowOf(purpose).getResultCode(), shadowOf(purpose).getResultIntent());
        assertEquals(member.memberPurpose, text(info, R.id.tv_purpose));
        // Picking a purpose updates the profile without closing it.
        assertTrue(!info.isFinishing());
    }
}
