package com.gs.toolmall.view.orderlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import server.ShopData;

/** Job 21: asking a refund for an item of a paid order, with a reason picked from the server's. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {

    @Test
    public void asksARefundForAnItemWithTheChosenReason() throws Exception {
        ShopTestSupport.freshServer();
        ShopTestSupport.loginSeededMember();
        OrderInfoActivity info = OrderInfoTest.open("20261201002", "待发货");
        ListView items = info.findViewById(R.id.lv_items);
        TextView refund = items.getAdapter().getView(0, null, items).findViewById(R.id.refund);
        assertEquals("退款", refund.getText().toString());
        refund.performClick();
        ShopTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView reasons = popup.getContentView().findViewById(R.id.list_view);
        assertEquals(4, reasons.getAdapter().getCount());
        reasons.performItemClick(null, 1, 1);
        popup.getContentView().findViewById(R.id.confirm).performClick();

        List<Map<String, Object>> refunds = ShopData.get().refunds;
        ShopTestSupport.waitFor(() -> !refunds.isEmpty());
        assertEquals("商品与描述不符", refunds.get(0).get("reason"));
        ShopTestSupport.waitFor(() -> "申请中".equals(((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.refund)).getText().toString()));
        assertEquals("申请中", ((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.refund)).getText().toString());
    }
}
