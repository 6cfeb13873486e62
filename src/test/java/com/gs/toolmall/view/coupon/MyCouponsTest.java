/*
 * Tests the member's coupon screens. It covers the list split into unused, used and expired tabs,
 * redeeming an exchange code, claiming a coupon from its detail page, and opening a held code's
 * coupon. Expected tab counts are computed from ShopData's coupon codes by their used flag and end
 * date. Each action is checked both on screen and in the server's list of held codes. Screens that
 * return a result are linked by passing the started intent and the result back with receiveResult.
 */
package com.gs.toolmall.view.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import server.ShopData;

/** My coupons by status, and a coupon redeemed by exchange code lands in the unused list. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponsTest {

    @Before
    public void setUp() throws Exception {
        ShopTestSupport.freshServer();
        ShopTestSupport.loginSeededMember();
    }

    /**
     * Returns the list of the first fragment of the given type that has a view, or null when none
     * has been created yet.
     */
    private static RecyclerView listOf(CouponListNewActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    private static int count(CouponListNewActivity activity, Class<?> type) {
        RecyclerView list = listOf(activity, type);
        // -1 stands for "not loaded yet", so a wait that compares against a real count keeps
        // polling.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Status 1 counts used codes, status 2 counts unused codes whose endUseDate is before now, and
     * any other status counts unused codes that are still valid. For example, a code with used
     * false and an end date of yesterday counts only under status 2.
     */
    private static long held(int status) {
        long now = System.currentTimeMillis();
        // A missing used value counts as unused, because only Boolean.TRUE matches.
        return ShopData.get().my.couponCodes.stream().filter(c -> {
            boolean used = Boolean.TRUE.equals(c.get("used"));
            boolean expired = ((Number) c.get("endUseDate")).longValue() < now;
            return status == 1 ? used : status == 2 ? !used && expired : !used && !expired;
        }).count();
    }

    @Test
    public void theTabsShowTheCodesByStatusAndAnExchangedCodeJoinsTheUnusedOnes() throws Exception {
        CouponListNewActivity coupons = Robolectric.buildActivity(CouponListNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CouponListNewActivity.class)).setup().get();
        // Each tab starts with one code.
        ShopTestSupport.waitFor(() -> count(coupons, CouponUnuseFragment.class) == 1
                && count(coupons, CouponUsedFragment.class) == 1 && count(coupons, CouponExpireFragment.class) == 1);
        assertEquals(held(0), count(coupons, CouponUnuseFragment.class));
        assertEquals(held(1), count(coupons, CouponUsedFragment.class));
        assertEquals(held(2), count(coupons, CouponExpireFragment.class));

        coupons.findViewById(R.id.exchange).performClick();
        // The exchange screen is started for a result, and this same intent is handed back below.
        Intent startExchange = shadowOf(coupons).getNextStartedActivityForResult().intent;
        CouponExchgByCodeActivity exchange = Robolectric.buildActivity(CouponExchgByCodeActivity.class, startExchange).setup().get();
        ((EditText) exchange.findViewById(R.id.etExchangeCode)).setText("TOOL2026");
        exchange.findViewById(R.id.btnExchange).performClick();
        ShopTestSupport.waitFor(exchange::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(exchange).getResultCode());
        // The redeemed code is appended at the end of the held list and carries couponId 2.
        Map<String, Object> redeemed = ShopData.get().my.couponCodes.get(ShopData.get().my.couponCodes.size() - 1);
        assertEquals(2L, redeemed.get("couponId"));

        // Feeding the result back makes the list refresh, and the unused tab then holds the new
        // code as well.
        shadowOf(coupons).receiveResult(startExchange, Activity.RESULT_OK, shadowOf(exchange).getResultIntent());
        ShopTestSupport.waitFor(() -> count(coupons, CouponUnuseFragment.class) == 2);
        assertEquals(2, count(coupons, CouponUnuseFragment.class));
    }

    @Test
    public void aCodeThatWasUsedIsRefusedWithTheServersText() throws Exception {
        // With no exchange codes left on the server, any entered code is refused.
        ShopData.get().my.exchangeCodes.clear();
        CouponExchgByCodeActivity exchange = Robolectric.buildActivity(CouponExchgByCodeActivity.class).setup().get();
        // The form catches an empty code with a toast before sending any request.
        exchange.findViewById(R.id.btnExchange).performClick();
        assertEquals("请输入兑换码", ShopTestSupport.latestToast());
        ((EditText) exchange.findViewById(R.id.etExchangeCode)).setText("TOOL2026");
        exchange.findViewById(R.id.btnExchange).performClick();
        ShopTestSupport.waitFor(() -> "兑换码无效或已使用".equals(ShopTestSupport.latestToast()));
        assertEquals("兑换码无效或已使用", ShopTestSupport.latestToast());
        // A refused code leaves the screen open for another try.
        assertTrue(!exchange.isFinishing());
    }

    @Test
    public void aCouponsDetailClaimsItOnceAndAHeldCodeShowsItsCoupon() throws Exception {
        Intent startDetail = new Intent(RuntimeEnvironment.getApplication(), CouponDetailActivity.class);
        startDetail.putExtra("id", 2L);
        CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class, startDetail).setup().get();
        TextView name = detail.findViewById(R.id.tvName);
        // Coupon 2's name shows that the detail has loaded before the claim.
        ShopTestSupport.waitFor(() -> "满300减50".equals(name.getText().toString()));
        int held = ShopData.get().my.couponCodes.size();
        // A successful claim adds one held code and closes the screen.
        detail.findViewById(R.id.btnExchange).performClick();
        ShopTestSupport.waitFor(detail::isFinishing);
        assertEquals(held + 1, ShopData.get().my.couponCodes.size());

        CouponDetailActivity again = Robolectric.buildActivity(CouponDetailActivity.class, startDetail).setup().get();
        ShopTestSupport.waitFor(() -> "满300减50".equals(((TextView) again.findViewById(R.id.tvName)).getText().toString()));
        again.findViewById(R.id.btnExchange).performClick();
        // Claiming the same coupon again is refused and adds nothing.
        ShopTestSupport.waitFor(() -> "您已领取过该优惠券".equals(ShopTestSupport.latestToast()));
        assertEquals(held + 1, ShopData.get().my.couponCodes.size());

        Intent startInfo = new Intent(RuntimeEnvironment.getApplication(), CouponCodeInfoActivity.class);
        // Opens the first held code by its id, and the screen shows its coupon's name.
        startInfo.putExtra("id", ((Number) ShopData.get().my.couponCodes.get(0).get("id")).longValue());
        CouponCodeInfoActivity info = Robolectric.buildActivity(CouponCodeInfoActivity.class, startInfo).setup().get();
        TextView infoName = info.findViewById(R.id.tvName);
        ShopTestSupport.waitFor(() -> "满100减10".equals(infoName.getText().toString()));
        assertEquals("满100减10", infoName.getText().toString());
    }

    @Test
    public void exchangingACouponWhoseInfoNeverLoadedDoesNothing() throws Exception {
        Intent startDetail = new Intent(RuntimeEnvironment.getApplication(), CouponDetailActivity.class);
        // No coupon has id 999, so the server answers with an error.
        startDetail.putExtra("id", 999L);
        CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class, startDetail).setup().get();
        // The server's answer ("优惠券不存在") shows nothing: it is awaited through the field it lands in.
        java.lang.reflect.Field answer = CouponDetailActivity.class.getDeclaredField("infoResponse");
        answer.setAccessible(true);
        ShopTestSupport.waitFor(() -> {
            try {
                return answer.get(detail) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        assertNotNull(answer.get(detail));
        int held = ShopData.get().my.couponCodes.size();
        detail.findViewById(R.id.btnExchange).performClick();
        // Runs all pending main-thread work so any reaction to the click has happened before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(detail.isFinishing());
        // Nothing was claimed, and the screen stays open.
        assertEquals(held, ShopData.get().my.couponCodes.size());
    }
}
