/*
 * Follows a reviewed order through the red-packet popup to sharing on QQ.
 * AppSettingUtil.setShowOrderShare turns the share button on with 1 and off with 0. The review
 * screen's result is delivered by hand, and the packet popup leads to a second, share popup. The
 * activity's umShareListener field is swapped for a recording proxy so the share callbacks can be
 * checked in order.
 */
package com.gs.toolmall.view.orderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.util.AppSettingUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** After reviewing, the order's red packet pops and leads to sharing the order on QQ; the init param hides it. */
@RunWith(RobolectricTestRunner.class)
public class OrderShareTest {

    static PopupWindow latestPopup() {
        // Popups are tracked by the shadow application, not by the activity, so this returns the
        // newest popup from any screen.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the control that shows the word, as a finger on it does: the nearest clickable view around the word. */
    static void tap(View root, String word) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any text that contains the word, ignoring case, so views
        // whose whole text differs are dropped. The parents of the first exact match are then
        // climbed until one is clickable, because the label may sit inside a clickable layout.
        root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !word.contentEquals(((TextView) view).getText()));
        View control = found.get(0);
        while (!control.isClickable()) {
            control = (View) control.getParent();
        }
        control.performClick();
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
        // The review screen is never built. Returning RESULT_OK for its request is enough to make
        // the detail pop the red packet.
        shadowOf(info).receiveResult(review, Activity.RESULT_OK, new Intent());
        ShopTestSupport.waitFor(() -> latestPopup() != null && latestPopup().getContentView().findViewById(R.id.packet_btn) != null);
        PopupWindow packet = latestPopup();
        packet.getContentView().findViewById(R.id.packet_btn).performClick();
        // Tapping the packet brings up a new share popup, which is told apart from the packet by
        // identity.
        ShopTestSupport.waitFor(() -> latestPopup() != packet);
        PopupWindow share = latestPopup();
        assertNotSame(packet, share);
        List<String> outcomes = new ArrayList<>();
        UMShareListener mine = info.umShareListener;
        // The proxy logs each callback's name with its first argument, the platform. It then calls
        // the original listener, so the activity still reacts, for example by dismissing the share
        // popup.
        info.umShareListener = (UMShareListener) Proxy.newProxyInstance(UMShareListener.class.getClassLoader(),
                new Class<?>[]{UMShareListener.class}, (proxy, method, args) -> {
                    outcomes.add(method.getName() + " " + args[0]);
                    return method.invoke(mine, args);
                });
        tap(share.getContentView(), "QQ");
        ShopTestSupport.waitFor(() -> outcomes.contains("onResult " + SHARE_MEDIA.QQ));
        // Exactly onStart and then onResult for QQ are expected, with no other callback.
        assertEquals(List.of("onStart QQ", "onResult QQ"), outcomes);
        assertFalse(share.isShowing());

        AppSettingUtil.setShowOrderShare("0");
        OrderInfoActivity hidden = OrderInfoTest.open("20261201004", "待评价");
        assertEquals(View.GONE, hidden.findViewById(R.id.btn_share).getVisibility());
    }
}
