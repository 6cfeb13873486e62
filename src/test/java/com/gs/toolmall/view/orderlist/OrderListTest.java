/*
 * Exercises OrderListActivity and OrderListSearchActivity against the seeded orders. Status tabs
 * filter the list. A keyword returned from the search screen narrows the list and is stored in
 * ShopData.orderSearches. A row reflects changes made in its detail screen once that screen
 * returns. Rows are read through the list's OrderListAdapter: its list field for data and getView
 * for the rendered row. Each test starts from fresh server data with the seeded member logged in.
 */
package com.gs.toolmall.view.orderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.view.orderlist.adapter.OrderListAdapter;
import com.gs.toolmall.view.orderlist.adapter.OrderSearchRecyclerAdapter;

import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.ShopData;

/** The member's orders by status, and the order search with its history. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @Before
    public void setUp() throws Exception {
        ShopTestSupport.freshServer();
        ShopTestSupport.loginSeededMember();
    }

    static OrderListAdapter orders(Activity activity) {
        // ListView wraps its adapter in a HeaderViewListAdapter when headers or footers are added,
        // so the wrapper is removed before the cast.
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.order_list)).getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return (OrderListAdapter) adapter;
    }

    @Test
    public void listsTheOrdersOfEachStatusAndSearchesByKeyword() throws Exception {
        // MyFragment's "all orders" counter
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("flag", "all");
        // Flag all shows every status. The seed has four orders, and row 0 is 20261201004 in 待评价.
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        OrderListAdapter adapter = orders(activity);
        ShopTestSupport.waitFor(() -> adapter.list.size() == 4);
        assertEquals(4, adapter.list.size());
        // getView with no parent builds the row on its own, which is enough to read its texts and
        // button visibility.
        View row = adapter.getView(0, null, null);
        assertEquals("订单编号: 20261201004", ((TextView) row.findViewById(R.id.lv_orderno)).getText().toString());
        assertEquals("待评价", ((TextView) row.findViewById(R.id.lv_orderstatus)).getText().toString());

        // The await-pay tab narrows the same adapter to the one unpaid order, 20261201001, whose
        // row offers both pay and cancel.
        activity.findViewById(R.id.tab_await_pay).performClick();
        ShopTestSupport.waitFor(() -> adapter.list.size() == 1);
        assertEquals("20261201001", adapter.list.get(0).getSn());
        View payRow = adapter.getView(0, null, null);
        assertEquals(View.VISIBLE, payRow.findViewById(R.id.btn_pay).getVisibility());
        assertEquals(View.VISIBLE, payRow.findViewById(R.id.btn_cancelOrder).getVisibility());

        // the search screen answers a keyword: the list shows the matching orders of all statuses
        activity.findViewById(R.id.search).performClick();
        // The search screen is started for a result, and the test answers it with keyword 卷尺. The
        // last test shows that OrderListSearchActivity answers in the same form.
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(OrderListSearchActivity.class.getName(), search.getComponent().getClassName());
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("keyword", "卷尺"));
        // The keyword matches only 20261201003. The list switches back to the all tab, and the
        // keyword is stored as the only history entry under key 1L.
        ShopTestSupport.waitFor(() -> adapter.list.size() == 1 && adapter.list.get(0).getSn().equals("20261201003"));
        assertEquals("20261201003", adapter.list.get(0).getSn());
        assertTrue(activity.findViewById(R.id.tab_all).isSelected());
        assertEquals(List.of("卷尺"), ShopData.get().orderSearches.get(1L));
    }

    @Test
    public void aRowShowsWhatItsDetailChangedOnReturn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("flag", "all");
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        OrderListAdapter adapter = orders(activity);
        ShopTestSupport.waitFor(() -> adapter.list.size() == 4);
        // Row 3 opens the detail for a result. There the order is cancelled with the first reason,
        // which the server records by the time the picker finishes.
        adapter.getView(3, null, null).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, detail).setup().get();
        ShopTestSupport.waitFor(() -> info.findViewById(R.id.btn_cancelOrder).getVisibility() == View.VISIBLE);
        info.findViewById(R.id.btn_cancelOrder).performClick();
        OrderCancelReasonPickActivity picker = Robolectric.buildActivity(OrderCancelReasonPickActivity.class,
                shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
        ((RadioButton) picker.findViewById(R.id.cancelreason1)).setChecked(true);
        picker.findViewById(R.id.btn_ok).performClick();
        ShopTestSupport.waitFor(picker::isFinishing);

        // back from the detail
        shadowOf(activity).receiveResult(detail, Activity.RESULT_CANCELED, null);
        // Even a RESULT_CANCELED return with no data makes the list reload. Row 3 is still one of
        // four orders but now reads 已取消 and hides its pay button.
        ShopTestSupport.waitFor(() -> adapter.list.size() == 4 && "已取消".equals(adapter.list.get(3).getOrderStatusName()));
        View row = adapter.getView(3, null, null);
        assertEquals("已取消", ((TextView) row.findViewById(R.id.lv_orderstatus)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.btn_pay).getVisibility());
    }

    @Test
    public void searchShowsTheHistoryAndClearsIt() throws Exception {
        // The history is seeded directly in ShopData with two keywords under key 1L, so the screen
        // has entries to show and clear.
        ShopData.get().orderSearches.put(1L, new java.util.ArrayList<>(List.of("扳手", "20261201")));
        OrderListSearchActivity search = Robolectric.buildActivity(OrderListSearchActivity.class).setup().get();
        RecyclerView history = search.findViewById(R.id.recycler_view);
        // The entries reach the RecyclerView after setup, and with two shown the clear button is
        // visible.
        ShopTestSupport.waitFor(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 2);
        assertEquals(2, history.getAdapter().getItemCount());
        Button clear = search.findViewById(R.id.btnClear);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        // Clearing removes the key altogether rather than leaving an empty list.
        ShopTestSupport.waitFor(() -> !ShopData.get().orderSearches.containsKey(1L));
        assertTrue(!ShopData.get().orderSearches.containsKey(1L));

        // a typed keyword goes back to the order list
        ((EditText) search.findViewById(R.id.search_input)).setText("扳手");
        // Searching with typed text sets RESULT_OK and the keyword extra without any wait. This is
        // the answer the list test delivers by hand.
        search.findViewById(R.id.btnSearch).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("扳手", shadowOf(search).getResultIntent().getStringExtra("keyword"));
    }
}
