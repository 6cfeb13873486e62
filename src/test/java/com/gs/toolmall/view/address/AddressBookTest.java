/*
 * Tests the address screens through Robolectric, logged in as the seeded member. Each test reaches
 * the screens the way a user does. The list's add button starts the new-address form, and the
 * form's area field starts the region picker. The picker's result intent is fed back to the form
 * with receiveResult. The assertions then read the member's address list in ShopData, so they
 * check what the server stored and not only what the screen shows.
 */
package com.gs.toolmall.view.address;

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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import server.ShopData;

/** The address book — list, add with a region picked level by level, edit. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {
    /**
     * The member's address list as ShopData holds it. Tests read it after saving, so it must be
     * the same list the server updates.
     */
    private List<Map<String, Object>> held;

    @Before
    public void setUp() throws Exception {
        ShopTestSupport.freshServer();
        ShopTestSupport.loginSeededMember();
        // Taken after freshServer, so each test starts from the seeded addresses. The add test
        // expects one entry before saving and two after.
        held = ShopData.get().my.addresses(1);
    }

    private AddressListActivity openList() throws Exception {
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class)).setup().get();
        ListView rows = list.findViewById(R.id.address_manage_list);
        // The list is ready only once its row count matches the server's. Clicking earlier could
        // hit an empty adapter.
        ShopTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == held.size());
        return list;
    }

    /** Picks a region the way a user does: one row per level until the picker answers. */
    private Intent pickRegion(Intent started, String... names) throws Exception {
        RegionPickActivity pick = Robolectric.buildActivity(RegionPickActivity.class, started).setup().get();
        ListView rows = pick.findViewById(R.id.address_list);
        // Each name is one level of the region. The next level's rows appear only after the
        // previous click, so the loop waits for the named row before clicking it. A name that
        // never appears keeps the wait going.
        for (String name : names) {
            ShopTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0
                    && rowNamed(rows, name) >= 0);
            int row = rowNamed(rows, name);
            // The row index is passed as both the position and the id.
            rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        }
        // The picker finishes on its own after the last level is picked. Its result intent is what
        // the form receives.
        ShopTestSupport.waitFor(pick::isFinishing);
        return shadowOf(pick).getResultIntent();
    }

    /**
     * Returns the position of the first Region row whose name matches exactly, or -1 when none
     * does. Items that are not Regions are skipped.
     */
    private static int rowNamed(ListView rows, String name) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof com.gs.toolmall.model.Region && name.equals(((com.gs.toolmall.model.Region) item).name)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void addPicksTheRegionLevelByLevelAndTheServerHoldsTheAddress() throws Exception {
        AddressListActivity list = openList();
        list.findViewById(R.id.address_manage_add).performClick();
        Intent startNew = shadowOf(list).getNextStartedActivity();
        NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class, startNew).setup().get();
        ((EditText) form.findViewById(R.id.add_address_name)).setText("李工");
        ((EditText) form.findViewById(R.id.add_address_telNum)).setText("13912345678");
        ((EditText) form.findViewById(R.id.add_address_detail)).setText("科技园路8号");
        form.findViewById(R.id.add_address_area).performClick();
        // The form starts the picker for a result, so this same intent must be passed back to
        // receiveResult to reach the form's result handler.
        Intent startPick = shadowOf(form).getNextStartedActivityForResult().intent;
        Intent picked = pickRegion(startPick, "广东省", "深圳市", "南山区");
        shadowOf(form).receiveResult(startPick, Activity.RESULT_OK, picked);
        // The three picked names are joined with no separator in the area field.
        assertEquals("广东省深圳市南山区", ((TextView) form.findViewById(R.id.add_address_address)).getText().toString());

        form.findViewById(R.id.add_address_add).performClick();
        ShopTestSupport.waitFor(form::isFinishing);
        // The seeded address plus the new one, which is appended last.
        assertEquals(2, held.size());
        assertEquals("李工", held.get(1).get("consignee"));
        assertEquals(440305L, held.get(1).get("area"));
        assertEquals("广东省深圳市南山区", held.get(1).get("areaName"));
    }

    @Test
    public void anEmptyConsigneeIsRefusedOnTheFormAndABadMobileByTheServer() throws Exception {
        // Opened without an intent, the form has an empty consignee. The form rejects it locally
        // with the add_name string before sending any request.
        NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.add_address_telNum)).setText("13912345678");
        ((EditText) form.findViewById(R.id.add_address_detail)).setText("科技园路8号");
        form.findViewById(R.id.add_address_add).performClick();
        assertEquals(form.getString(R.string.add_name), ShopTestSupport.latestToast());

        Intent startEdit = new Intent(form, EditAddressActivity.class);
        // The id is passed as a String extra, built by concatenating the server's value with an
        // empty string.
        startEdit.putExtra("address_id", held.get(0).get("id") + "");
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, startEdit).setup().get();
        // A non-empty name field shows that the saved address has filled the form. The phone
        // number is changed only after that point.
        ShopTestSupport.waitFor(() -> ((EditText) edit.findViewById(R.id.address_manage2_name)).getText().length() > 0);
        ((EditText) edit.findViewById(R.id.address_manage2_telNum)).setText("12345");
        edit.findViewById(R.id.address_save).performClick();
        ShopTestSupport.waitFor(() -> "手机号码格式不正确".equals(ShopTestSupport.latestToast()));
        assertEquals("手机号码格式不正确", ShopTestSupport.latestToast());
        // After the refusal, the stored mobile still holds its seeded value.
        assertEquals("13800138000", held.get(0).get("mobile"));
    }
}
