/*
 * Robolectric tests that show each dialog widget in a resumed activity, read its views back
 * through ShadowDialog.getLatestDialog, then click its buttons and check which listeners ran and
 * whether the dialog closed. Listener calls are recorded as strings in the calls list, so each
 * assertion checks the full order of clicks as one bracketed string.
 */
package com.gs.toolmall.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gs.toolmall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框显示其文字并报告按钮：MyDialog 两个按钮，MyAlert 点按钮关闭，PopupMenu 报选项序号
 */
@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    private Activity activity;
    /**
     * Gets one entry per listener call. JUnit makes a new instance for each test method, so the
     * list starts empty and toString shows only that test's calls, in order.
     */
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so a dialog has a window
        // to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void myDialogShowsItsTextsAndReportsItsButtons() {
        final MyDialog dialog = new MyDialog(activity, "支付成功", "是否继续购物?");
        dialog.show();
        // The listeners are attached after show(), through the dialog's button fields. Clicks on
        // those same views must reach these listeners.
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calls.add("positive");
                // Only the positive listener dismisses. The later isShowing check turns false
                // because of this call, not because of the negative click.
                dialog.dismiss();
            }
        });
        dialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calls.add("negative");
            }
        });
        // Reads back the dialog Robolectric last saw shown, rather than the local reference, to
        // check what is actually on screen.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("支付成功", ((TextView) shown.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("是否继续购物?", ((TextView) shown.findViewById(R.id.dialog_message)).getText().toString());

        // Negative is clicked first and leaves the dialog open. Positive then records and
        // dismisses, which gives the expected order.
        dialog.negative.performClick();
        dialog.positive.performClick();
        assertEquals("[negative, positive]", calls.toString());
        assertFalse(shown.isShowing());

        // 无标题时标题隐藏
        new MyDialog(activity, null, "确认兑换该优惠券?").show();
        // A null title must hide the title view with GONE rather than show it empty.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title).getVisibility());
    }

    @Test
    public void myAlertClosesOnItsButton() {
        MyAlert alert = new MyAlert(activity, "授权提醒", "为了能正常升级本应用，您需要开启一些权限");
        alert.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("授权提醒", ((TextView) shown.findViewById(R.id.dialog_title)).getText().toString());
        // The tip view is in the alert's layout but is expected to be hidden.
        assertEquals(View.GONE, shown.findViewById(R.id.dialog_tip).getVisibility());

        // No listener is set here: the alert's own button is expected to close it.
        alert.btn_ok.performClick();
        assertFalse(shown.isShowing());
    }

    @Test
    public void popupMenuReportsTheTappedItem() {
        // Two labels, so the menu should build two rows at positions 0 and 1.
        final PopupMenu menu = new PopupMenu(activity, new String[]{"查看该商品", "删除该商品"});
        menu.setPopupMenuClickListener(new PopupMenuClickListener() {
            @Override
            public void onClick(int position) {
                calls.add("item " + position);
                menu.dismiss();
            }
        });
        menu.show();
        // Lets any work posted during show() run before the rows are counted.
        ShadowLooper.idleMainLooper();
        Dialog shown = ShadowDialog.getLatestDialog();
        // Each row is a child of the action_more LinearLayout and holds its own
        // action_sheet_button.
        ViewGroup items = (LinearLayout) shown.findViewById(R.id.action_more);
        assertEquals(2, items.getChildCount());
        Button second = (Button) items.getChildAt(1).findViewById(R.id.action_sheet_button);
        assertEquals("删除该商品", second.getText().toString());

        // Tapping the second row must pass position 1 to the listener, which records it and
        // dismisses the menu.
        second.performClick();
        assertEquals("[item 1]", calls.toString());
        assertFalse(shown.isShowing());
    }
}
