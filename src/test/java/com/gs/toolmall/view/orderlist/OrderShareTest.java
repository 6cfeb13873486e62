package com.gs.toolmall.view.orderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.util.AppSettingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 23: after reviewing, the order's red packet pops and leads to sharing the order; the init param hides it. */
@RunWith(RobolectricTestRunner.class)
public class OrderShareTest {

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aReviewedOrderOffersItsRedPacketForASharedOrder() throws Exception {
        ShopTestSupport.freshServer();
        ShopTestSupport.loginSeededMember();
        AppSettingUtil.setShowOrderShare("1");
        OrderInfoActivity info = OrderInfoTest.open("20261201004", "待评价");
        assertEquals(View.VISIBLE, info.findViewById(R.id.btn_share).getVisibility());
        info.findViewById(R.id.btn_review).performClick();
        Intent review = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(review, Activity.RESULT_OK, new Intent());
        ShopTestSupport.waitFor(() -> latestPopup() != null && latestPopup().getContentView().findViewById(R.id.packet_btn) != null);
        PopupWindow packet = latestPopup();
        packet.getContentView().findViewById(R.id.packet_btn).performClick();
        ShopTestSupport.waitFor(() -> latestPopup() != packet);
        PopupWindow share = latestPopup();
        assertNotSame(packet, share);
        share.getContentView().findViewById(R.id.share_wx).performClick();
        ShopTestSupport.waitFor(() -> !share.isShowing());
        assertFalse(share.isShowing());

        AppSettingUtil.setShowOrderShare("0");
        OrderInfoActivity hidden = OrderInfoTest.open("20261201004", "待评价");
        assertEquals(View.GONE, hidden.findViewById(R.id.btn_share).getVisibility());
    }
}
