/*
 * Runs the online pay screen for a real order and checks both what the buyer sees and what the
 * server records. Before each test, a fresh server and a logged-in seeded member let the cart
 * settle flow submit an order. The intent that submission returns both carries the OrderInfo and
 * starts the OnlinePayActivity under test. tapPlugin clicks a plugin row and catches the pay
 * screen it starts for a result, and returnResult passes that screen's result back once it
 * finishes. The static PayTask.wallet is shared across tests and reset after each one.
 */
package com.gs.toolmall.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.alipay.AliPayActivity;
import com.gs.toolmall.model.OrderInfo;
import com.gs.toolmall.view.order.OrderSettleActivityTest;
import com.gs.toolmall.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.ShopData;

/** Pay a new order online with the plugin the server offers (Alipay, WeChat Pay). */
@RunWith(RobolectricTestRunner.class)
public class OnlinePayActivityTest {
    /**
     * Taken from the pay intent; its sn is the key for every server lookup in the asserts.
     */
    private OrderInfo order;
    private OnlinePayActivity pay;

    /**
     * Order matters: the server is reset and the member logged in before the settle and submit, so
     * the order exists on the server that ShopData reads.
     */
    @Before
    public void orderAndPayScreen() throws Exception {
        ShopTestSupport.freshServer();
        ShopTestSupport.loginSeededMember();
        Intent payIntent = OrderSettleActivityTest.submit(OrderSettleActivityTest.settleFromCart());
        order = (OrderInfo) payIntent.getSerializableExtra("order_info");
        pay = Robolectric.buildActivity(OnlinePayActivity.class, payIntent).setup().get();
    }

    /**
     * PayTask.wallet is static, so a wallet set by one test would otherwise still pay in the tests
     * that run after it.
     */
    @After
    public void noWallet() {
        PayTask.wallet = PayTask.UNPAID;
    }

    /** Taps a plugin in the list: the intent of the pay screen that it opens. */
    private Intent tapPlugin(int row, String name, Class<? extends Activity> screen) throws Exception {
        RecyclerView list = pay.findViewById(R.id.recycler_view);
        // The list fills after setup, so this waits for the adapter to report exactly two plugins
        // before any row is read.
        ShopTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Without this explicit pass, which is 1080 px wide exactly and at most 1920 px tall, the
        // RecyclerView binds no children and getChildAt(row) returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        View plugin = list.getChildAt(row);
        // The row's title is checked before the click, so a reordered list fails here rather than
        // opening the wrong pay screen.
        assertEquals(name, ((TextView) plugin.findViewById(R.id.pay_title)).getText().toString());
        plugin.performClick();
        // A one-element array lets the lambda hand the found intent out, because a lambda can only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        ShopTestSupport.waitFor(() -> {
            ShadowActivity.IntentForResult next;
            // Drains the whole queue of started-for-result intents and keeps the last one aimed at
            // the expected class; intents without a component are skipped.
            while ((next = shadowOf(pay).getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(screen.getName())) {
                    started[0] = next.intent;
                }
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** The pay screen's result, once it finishes, goes back to the pay screen. */
    private void returnResult(Intent started, Activity payScreen) throws Exception {
        // A result exists only once the screen has finished. receiveResult then delivers its code
        // and data to the pay activity, matched by the intent it started.
        ShopTestSupport.waitFor(payScreen::isFinishing);
        shadowOf(pay).receiveResult(started, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
    }

    /** Taps a plugin in the list and runs the pay screen it opens. */
    private void payWith(int row, String name, Class<? extends Activity> screen) throws Exception {
        Intent started = tapPlugin(row, name, screen);
        // The pay screen is built from exactly the intent the pay activity started, so it sees the
        // same extras.
        returnResult(started, Robolectric.buildActivity(screen, started).setup().get());
    }

    private void assertPaidShown() {
        // Both sides are checked: the latest dialog is showing with the pay_success title, and the
        // server has marked the order paid.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(pay.getString(R.string.pay_success),
                ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("paid", ShopData.get().order(order.getSn()).get("paymentStatus"));
    }

    private void assertUnpaidShown() {
        // The toast uses a custom view, so its text is read from the R.id.text child.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals("支付失败", toast.getText().toString());
        assertEquals("unpaid", ShopData.get().order(order.getSn()).get("paymentStatus"));
        // Even a failed attempt leaves a payment record on the server, and the first record
        // belongs to this order.
        assertEquals(order.getSn(), ShopData.get().payments.get(0).get("orderSn"));
    }

    @Test
    public void withoutAWalletTheOrderStaysUnpaid() throws Exception {
        // No wallet is set, so the default UNPAID wallet answers the Alipay row.
        payWith(0, "支付宝", AliPayActivity.class);
        assertUnpaidShown();
    }

    @Test
    public void withoutWeChatTheOrderStaysUnpaid() throws Exception {
        payWith(1, "微信支付", WXPayEntryActivity.class);
        assertUnpaidShown();
        // The failed record also names the WeChat plugin that was chosen.
        assertEquals("weixinpayPlugin", ShopData.get().payments.get(0).get("paymentPluginId"));
    }

    @Test
    public void aPayingWalletShowsThePaidResult() throws Exception {
        // This wallet takes the quoted out_trade_no value from the order string, so
        // out_trade_no="A1" yields "A1". It answers 9000 when payOrder accepts that sn, and 4000
        // when no sn is found or payOrder returns false.
        PayTask.wallet = new PayTask.Wallet() {
            @Override
            public Map<String, String> pay(String orderInfo) {
                // The buyer pays: Alipay tells the shop, then answers the app.
                Matcher sn = Pattern.compile("out_trade_no=\"([^\"]+)\"").matcher(orderInfo);
                Map<String, String> result = new HashMap<String, String>();
                result.put("resultStatus", sn.find() && ShopData.get().payOrder(sn.group(1)) ? "9000" : "4000");
                return result;
            }
        };
        payWith(0, "支付宝", AliPayActivity.class);
        assertPaidShown();
    }

    @Test
    public void weChatAnsweringPaidShowsThePaidResult() throws Exception {
        // payWith is not used here, because the entry screen must receive onResp before it
        // finishes.
        Intent started = tapPlugin(1, "微信支付", WXPayEntryActivity.class);
        // WeChat's answer reaches the entry screen: the buyer paid and WeChat told the shop.
        Intent answer = new Intent(started);
        // The copy keeps the started intent's extras except REQUEST_appid, so the entry screen is
        // built from an intent that is not the outgoing request.
        answer.removeExtra(WXPayEntryActivity.REQUEST_appid);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        // The server is marked paid before onResp, so a status check made after ERR_OK finds the
        // order already paid.
        ShopData.get().payOrder(order.getSn());
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(resp);
        returnResult(started, entry);
        assertPaidShown();
    }
}
