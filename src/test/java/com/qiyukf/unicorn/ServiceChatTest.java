/*
 * Robolectric tests of the customer-service chat. Each test starts from cleared SDK state and
 * opens ServiceMessageActivity from the intent that AppSettingUtil.startUnicorn starts. The
 * ServiceDesk from MessageCenter acts as the remote side: it records what the client sends, can
 * mark staff busy, and pushes staff text, templates and files into the session. Tests act through
 * real views and touch events, then advance the main looper's clock so queued and delayed work
 * runs. They check session status, message-list rows and the last request the desk received. Rows
 * are found by searching each adapter view for a TextView containing given text.
 */
package com.qiyukf.unicorn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.gs.toolmall.util.AppSettingUtil;
import com.qiyukf.nim.uikit.common.ui.listview.MessageListView;
import com.qiyukf.nimlib.core.MessageCenter;
import com.qiyukf.nimlib.core.ServiceDesk;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;
import com.qiyukf.unicorn.api.msg.SessionStatusEnum;
import com.qiyukf.unicorn.api.msg.attachment.FileAttachment;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The customer-service chat, started as AppSettingUtil.startUnicorn starts it. */
@RunWith(RobolectricTestRunner.class)
public class ServiceChatTest {
    /**
     * Session id shared by SDK init, status checks and every staff message.
     */
    private static final String SID = "toolmall";
    private Application app;
    private ServiceDesk desk;

    @Before
    public void setUp() throws Exception {
        reset(UnicornManager.class, "instance");
        reset(MessageCenter.class, "instance");
        reset(NIMClient.class, "authService");
        app = RuntimeEnvironment.getApplication();
        // Init must run after the resets so it fills the fresh instances. The desk is fetched only
        // after init.
        Unicorn.init(app, SID, null);
        desk = MessageCenter.getInstance().getDesk();
    }

    /**
     * Nulls a static field through reflection; setAccessible allows private fields to be written.
     */
    private static void reset(Class<?> clazz, String field) throws Exception {
        Field f = clazz.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The chat as the shop's pages open it (AppSettingUtil.startUnicorn), from a product page. */
    private ServiceMessageActivity openChat() {
        return openChat(null);
    }

    private ServiceMessageActivity openChat(ProductDetail productDetail) {
        // Robolectric records the started intent instead of launching it, so the intent is read
        // back and built into a resumed activity.
        AppSettingUtil.startUnicorn(app, "https://www.shop.example/p/1.html", "扳手", productDetail);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ServiceMessageActivity activity = Robolectric.buildActivity(ServiceMessageActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Advances the main looper's clock by 1.1 seconds, running every task due within that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private static ListView list(ServiceMessageActivity activity) {
        return (ListView) activity.findViewById(R.id.messageListView);
    }

    /** The row of the list whose text includes the given text. */
    private static View row(ServiceMessageActivity activity, String text) {
        ListView list = list(activity);
        // Builds each row fresh through the adapter with no recycled view, so rows off screen are
        // searched too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            if (find(view, text) != null) {
                return view;
            }
        }
        // Failing here makes each call to row an assertion in its own right.
        throw new AssertionError("no row shows " + text);
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        // Depth-first search. The loop condition skips children of views that are not ViewGroups,
        // and the first match in child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String lastSent() {
        List<String> received = desk.getReceived();
        // Latest request the desk received; it throws if nothing has been sent yet.
        return received.get(received.size() - 1);
    }

    @Test
    public void openChatGetsStaff() {
        ServiceMessageActivity activity = openChat();
        assertEquals("示例商城 在线客服", ((TextView) activity.findViewById(R.id.ysf_title_bar_title)).getText().toString());
        // Staff are free, so the session goes straight to IN_SESSION.
        assertEquals(SessionStatusEnum.IN_SESSION, UnicornManager.getSessionManager().getSessionStatus(SID));
        // The page URL arrives JSON-escaped, with each slash written as backslash-slash.
        assertTrue(lastSent().contains("\"fromPage\":\"https:\\/\\/www.shop.example\\/p\\/1.html\""));
        row(activity, "小美 为您服务");
    }

    @Test
    public void productCardGoesToTheStaffMember() {
        // as ProductDetailActivity builds it for 在线客服
        ProductDetail.Builder builder = new ProductDetail.Builder();
        builder.setShow(1);
        builder.setTitle("双头扳手");
        builder.setDesc("铬钒钢");
        builder.setNote("¥25.00");
        builder.setAlwaysSend(true);
        ServiceMessageActivity activity = openChat(builder.create());
        // With alwaysSend, the card goes out when the chat opens. The last request must carry its
        // title and cmd 24.
        assertTrue(lastSent(), lastSent().contains("\"title\":\"双头扳手\"") && lastSent().contains("\"cmd\":24"));
        row(activity, "¥25.00");
    }

    @Test
    public void queuePositionShowsWhenAllStaffBusyAndMovesOn() {
        // With both staff ids busy, the session is queued behind one other.
        desk.setBusy("1001", true);
        desk.setBusy("1002", true);
        ServiceMessageActivity activity = openChat();
        assertEquals(SessionStatusEnum.IN_QUEUE, UnicornManager.getSessionManager().getSessionStatus(SID));
        assertEquals("排队中，您前面还有1人", ((TextView) activity.findViewById(R.id.ysf_service_status)).getText().toString());

        // a staff member frees up: the queued session asks again and gets them
        desk.setBusy("1001", false);
        // Twelve seconds of looper time gives the queued session room to ask again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(SessionStatusEnum.IN_SESSION, UnicornManager.getSessionManager().getSessionStatus(SID));
        row(activity, "小美 为您服务");
    }

    @Test
    public void sentTextShowsAndStaffReplyArrives() {
        ServiceMessageActivity activity = openChat();
        ((EditText) activity.findViewById(R.id.ysf_message_edit_text)).setText("扳手有货吗");
        activity.findViewById(R.id.ysf_send_button).performClick();
        idle();
        row(activity, "扳手有货吗");
        // The typed text reaches the desk unchanged.
        assertEquals("扳手有货吗", lastSent());

        desk.staffSays(SID, "有货，今天发出");
        idle();
        row(activity, "有货，今天发出");
    }

    @Test
    public void olderHistoryLoadsOnPull() {
        MsgService msgService = NIMClient.getService(MsgService.class);
        // Stores 25 messages. The chat first shows the newest 20, from 旧消息5 onward.
        for (int i = 0; i < 25; i++) {
            IMMessage message = MessageBuilder.createTextMessage(SID, SessionTypeEnum.Ysf, "旧消息" + i);
            message.setStatus(MsgStatusEnum.success);
            msgService.saveMessageToLocal(message, false);
        }
        ServiceMessageActivity activity = openChat();
        MessageListView list = (MessageListView) list(activity);
        assertEquals("旧消息5", ((IMMessage) list.getAdapter().getItem(0)).getContent());

        // At the top, a press at y=10 and a release at y=400 pull down to load the five older
        // messages, which puts 旧消息0 first.
        list.setSelection(0);
        idle();
        long now = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 400, 0));
        idle();
        assertEquals("旧消息0", ((IMMessage) list.getAdapter().getItem(0)).getContent());
    }

    @Test
    public void optionTapRequestsTheChosenGroup() {
        ServiceMessageActivity activity = openChat();
        // cmd 90 carries a prompt and two entries. Tapping one should request that entry's group.
        desk.notifySession(SID, "{\"cmd\":90,\"message\":\"请选择咨询类型\",\"entries\":"
                + "[{\"type\":1,\"id\":5,\"label\":\"售前咨询\",\"entryid\":51},{\"type\":1,\"id\":6,\"label\":\"售后服务\",\"entryid\":61}]}");
        idle();
        row(activity, "请选择咨询类型");
        find(row(activity, "售后服务"), "售后服务").performClick();
        idle();
        String request = desk.getReceived().get(desk.getReceived().size() - 1);
        // The request is cmd 1, with groupid taken from the entry's id, 6, and entryid 61.
        assertTrue(request, request.contains("\"cmd\":1") && request.contains("\"groupid\":6") && request.contains("\"entryid\":61"));
    }

    @Test
    public void orderMessagesRenderAndTheirButtonsSend() {
        ServiceMessageActivity activity = openChat();
        // Three template cards: an order status with one action, a refund detail in a success
        // state, and an order list with one shop holding one goods item.
        desk.staffSends(SID, "{\"cmd\":121,\"template\":{\"id\":\"order_status\",\"label\":\"订单状态\",\"title\":\"已发货\","
                + "\"list\":[{\"target\":\"logistics\",\"params\":\"order=88\",\"valid_operation\":\"查看物流\"}]}}");
        desk.staffSends(SID, "{\"cmd\":121,\"template\":{\"id\":\"refund_detail\",\"label\":\"退款详情\","
                + "\"state\":{\"type\":\"success\",\"name\":\"退款成功\"},\"list\":[\"退款金额 ¥10\"]}}");
        desk.staffSends(SID, "{\"cmd\":121,\"template\":{\"id\":\"order_list\",\"label\":\"最近订单\",\"list\":[{\"s_name\":\"工具店\","
                + "\"s_status\":\"已完成\",\"goods\":[{\"p_name\":\"扳手\",\"p_price\":\"¥20\",\"target\":\"goods\",\"params\":\"id=7\"}]}]}}");
        idle();

        row(activity, "订单状态");
        find(row(activity, "订单状态"), "查看物流").performClick();
        // The action's target and params are sent back unchanged.
        assertTrue(lastSent(), lastSent().contains("\"target\":\"logistics\"") && lastSent().contains("\"params\":\"order=88\""));

        View refund = row(activity, "退款详情");
        // A success state is shown by the refund icon being selected.
        assertTrue(refund.findViewById(R.id.ysf_iv_refund_state_icon).isSelected());
        find(refund, "退款成功");
        find(refund, "退款金额 ¥10");

        ListView orders = (ListView) row(activity, "最近订单").findViewById(R.id.ysf_lv_order_list);
        // Two adapter rows for one shop with one goods item; the click below shows position 1 is
        // the goods row.
        assertEquals(2, orders.getAdapter().getCount());
        // the bubble on screen shows all of its rows
        assertEquals(2, ((ListView) list(activity).findViewById(R.id.ysf_lv_order_list)).getChildCount());
        // Clicking the goods row sends cmd 123 with that item's params.
        orders.performItemClick(null, 1, 1);
        assertTrue(lastSent(), lastSent().contains("\"cmd\":123") && lastSent().contains("\"params\":\"id=7\""));
        // the pick shows in the customer's own list as the goods row picked
        idle();
        ListView messages = list(activity);
        // The newest row is the customer's pick, showing the goods name.
        View pick = messages.getAdapter().getView(messages.getAdapter().getCount() - 1, null, messages);
        assertEquals("扳手", ((TextView) pick.findViewById(R.id.ysf_tv_goods_name)).getText().toString());
    }

    @Test
    public void fileDownloadsOnConfirm() throws Exception {
        // Storage permission is granted up front so saving the file needs no prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File source = File.createTempFile("manual", ".pdf");
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write("说明书".getBytes("UTF-8"));
        }
        ServiceMessageActivity activity = openChat();
        // The file's URI is the download source, and its length is given as the size.
        desk.staffSendsFile(SID, "manual.pdf", source.length(), source.toURI().toString());
        idle();

        View row = row(activity, "manual.pdf");
        row.findViewById(R.id.message_item_content).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The attachment's path stays null until the download completes.
        IMMessage message = MessageCenter.getInstance().queryLatest(SID);
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        // Polls up to 500 times at 10 ms each, about five seconds of real time. The download
        // finishes outside the looper's simulated clock.
        for (int i = 0; i < 500 && attachment.getPath() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        // The saved file must hold the source bytes, and the row then shows the downloaded label.
        assertEquals("说明书", new String(Files.readAllBytes(new File(attachment.getPath()).toPath()), "UTF-8"));
        row(activity, "已下载");
    }

    @Test
    public void unreadCountReachesListener() {
        final List<Integer> counts = new ArrayList<>();
        // Each reported count is appended, so the last entry is the current unread count.
        Unicorn.addUnreadCountChangeListener(counts::add, true);
        desk.staffSays(SID, "您的订单已发货");
        idle();
        assertEquals(1, (int) counts.get(counts.size() - 1));

        // Opening the chat reads the message and drops the count to 0.
        openChat();
        assertEquals(0, (int) counts.get(counts.size() - 1));
    }

    @Test
    public void clearCacheEndsTheQueue() {
        desk.setBusy("1001", true);
        desk.setBusy("1002", true);
        // Requests a session directly, without opening the activity, to reach the queued state.
        UnicornManager.getSessionManager().requestSession(SID, false, null);
        idle();
        assertEquals(SessionStatusEnum.IN_QUEUE, UnicornManager.getSessionManager().getSessionStatus(SID));
        // Remembers how many requests the desk has seen, to show that clearing sends none.
        int sent = desk.getReceived().size();

        Unicorn.clearCache();
        // Twenty seconds covers any retry the queue would make. The status must be NONE, and no
        // new request may arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(SessionStatusEnum.NONE, UnicornManager.getSessionManager().getSessionStatus(SID));
        assertEquals(sent, desk.getReceived().size());
    }
}
