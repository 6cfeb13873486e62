/*
 * Keeps per-session state for Ysf customer-service sessions, keyed by session id string: assigned
 * staff in sessionInfos, queue places in queueInfos and pending staff requests in timeoutTasks.
 * The constructor registers the attachment parser and three SDK observers, which call back into
 * the package-private methods and fields, and maps attachment classes to message view holders.
 * requestSession sends a RequestStaffAttachment and posts a RequestTimeoutTask; onSessionResponse
 * removes it and moves the session to IN_SESSION, IN_QUEUE or NONE in the session center, while
 * queued sessions are timed by a QueueTimeoutTask on the main-looper handler. Saver mode is set to
 * 1 when a session or queue starts and back to 0 by restoreSaverMode once nothing is active or
 * paused.
 */
package com.qiyukf.unicorn.session2;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.qiyukf.nim.uikit.UIKit;
import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderFactory;
import com.qiyukf.nimlib.app.DeviceInfo;
import com.qiyukf.nimlib.event.EventDispatcher;
import com.qiyukf.nimlib.message.MessageConverter;
import com.qiyukf.nimlib.message.MessageDao;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.auth.AuthService;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.util.net.NetworkUtil;
import com.qiyukf.unicorn.UnicornManager;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;
import com.qiyukf.unicorn.api.msg.MsgTypeEnum;
import com.qiyukf.unicorn.api.msg.SessionStatusEnum;
import com.qiyukf.unicorn.api.pop.POPManager;
import com.qiyukf.unicorn.cache.ShopInfoCache;
import com.qiyukf.unicorn.cache.StaffInfoCache;
import com.qiyukf.unicorn.protocol.attach.AttachmentParser;
import com.qiyukf.unicorn.botform.BotForm;
import com.qiyukf.unicorn.botform.BotMessageAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.action.BotFormAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.form.FormSubmitAttachment;
import com.qiyukf.unicorn.order.ActionListAttachment;
import com.qiyukf.unicorn.order.ActivityAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.order.CardAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.order.GoodsAttachment;
import com.qiyukf.unicorn.order.MixAttachment;
import com.qiyukf.unicorn.order.OrderDetailAttachment;
import com.qiyukf.unicorn.order.OrderListAttachment;
import com.qiyukf.unicorn.order.OrderStatus;
import com.qiyukf.unicorn.order.RefundDetail;
import com.qiyukf.unicorn.protocol.attach.bot.order.TextTemplateAttachment;
import com.qiyukf.unicorn.protocol.attach.outgoing.EvaluationAttachment;
import com.qiyukf.unicorn.protocol.attach.outgoing.ProductAttachment;
import com.qiyukf.unicorn.protocol.attach.outgoing.QuitSessionAttachment;
import com.qiyukf.unicorn.protocol.attach.outgoing.RequestStaffAttachment;
import com.qiyukf.unicorn.protocol.attach.outgoing.TextAttachment;
import com.qiyukf.unicorn.session.MultiMsgAttachment;
import com.qiyukf.unicorn.session.OptionMessage;
import com.qiyukf.unicorn.session.OptionMessage.OptionEntry;
import com.qiyukf.unicorn.protocol.attach.session.SessionNoticeAttachment;
import com.qiyukf.unicorn.session.StaffAssign;
import com.qiyukf.unicorn.session.StaffAssign.EvaluationForm;
import com.qiyukf.unicorn.storage.UnicornPrefs;
import com.qiyukf.unicorn.ui.message.ChoiceHolder;
import com.qiyukf.unicorn.ui.message.EvaluationHolder;
import com.qiyukf.unicorn.ui.message.ForwardHolder;
import com.qiyukf.unicorn.ui.message.ProductHolder;
import com.qiyukf.unicorn.ui.message.SeparatorHolder;
import com.qiyukf.unicorn.ui.message.SessionNoticeHolder;
import com.qiyukf.unicorn.ui.message.StaffAssignHolder;
import com.qiyukf.unicorn.ui.message.TextHolder;
import com.qiyukf.unicorn.ui.message.bot.ActionListHolder;
import com.qiyukf.unicorn.ui.message.bot.ActivityHolder;
import com.qiyukf.unicorn.ui.message.bot.BotFormHolder;
import com.qiyukf.unicorn.ui.message.bot.BotTextHolder;
import com.qiyukf.unicorn.ui.message.bot.CardHolder;
import com.qiyukf.unicorn.ui.message.bot.FormSubmitHolder;
import com.qiyukf.unicorn.ui.message.bot.GoodsHolder;
import com.qiyukf.unicorn.ui.message.bot.MixMessageHolder;
import com.qiyukf.unicorn.ui.message.bot.OrderDetailHolder;
import com.qiyukf.unicorn.ui.message.bot.OrderGoodsHolder;
import com.qiyukf.unicorn.ui.message.bot.OrderListHolder;
import com.qiyukf.unicorn.ui.message.bot.OrderStatusHolder;
import com.qiyukf.unicorn.ui.message.bot.RefundHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SessionManager {

    /**
     * One flag for the whole manager, not per session: while it is true, restoreSaverMode never
     * switches saver mode back to 0, whichever session set it.
     */
    private boolean paused;

    /**
     * Shared with CustomNotificationObserver, which reports quits through it; onSessionResponse
     * clears pending messages and stores evaluation forms in it.
     */
    SessionEvents sessionEvents;
    private SessionListener listener;

    /**
     * Bound to the Context's main looper; it runs request timeouts, delayed assignment retries and
     * queue timers, and clearSessions drops everything posted to it.
     */
    Handler handler;
    private AttachmentParser attachmentParser;

    /**
     * Keyed by the caller's session id string; an entry exists only after a code 200 assignment
     * and is what makes getSessionStatus report IN_SESSION.
     */
    Map<String, SessionInfo> sessionInfos;
    /**
     * Holds the pending RequestTimeoutTask per session; isRequesting checks only whether a key is
     * present.
     */
    Map<String, Runnable> timeoutTasks;

    StaffInfoCache staffInfo;
    ShopInfoCache robotState;
    /**
     * Created on code 203 and removed by cancelQueueTimeout; each entry keeps its own
     * QueueTimeoutTask.
     */
    Map<String, QueueInfo> queueInfos;

    /**
     * The observers are built in field initializers around this manager and registered with the
     * SDK in the constructor.
     */
    private Observer<CustomNotification> notificationObserver = new CustomNotificationObserver(this);
    private Observer<List<IMMessage>> receiveObserver = new MessageObserver(this);
    private Observer<IMMessage> msgStatusObserver = new MsgStatusObserver(this);

    /**
     * Per-session values this class only stores and returns for callers.
     */
    private Map<String, ProductDetail> productDetails = new HashMap<>();
    private Map<String, List> productLists = new HashMap<>();
    private ConsultSource consultSource;

    /**
     * The Context is used only for its main looper.
     */
    public SessionManager(final Context context) {
        handler = new Handler(context.getMainLooper());
        attachmentParser = AttachmentParser.getInstance();

        sessionInfos = new HashMap<>();
        timeoutTasks = new HashMap<>();

        staffInfo = new StaffInfoCache();
        robotState = new ShopInfoCache();
        queueInfos = new HashMap<>();

        sessionEvents = new SessionEvents();

        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(attachmentParser);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(msgStatusObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, true);

        // add message viewholders

        MsgViewHolderFactory.register(StaffAssign.class, StaffAssignHolder.class);
        MsgViewHolderFactory.register(QuitSessionAttachment.class, SeparatorHolder.class);
        MsgViewHolderFactory.register(EvaluationAttachment.class, EvaluationHolder.class);
        MsgViewHolderFactory.register(MultiMsgAttachment.class, ForwardHolder.class);
        MsgViewHolderFactory.register(OptionMessage.class, ChoiceHolder.class);
        MsgViewHolderFactory.register(TextAttachment.class, TextHolder.class);
        MsgViewHolderFactory.register(ProductAttachment.class, ProductHolder.class);
        MsgViewHolderFactory.register(SessionNoticeAttachment.class, SessionNoticeHolder.class);

        // add bot holder
        MsgViewHolderFactory.register(ActionListAttachment.class, ActionListHolder.class);
        MsgViewHolderFactory.register(ActivityAttachment.class, ActivityHolder.class);
        MsgViewHolderFactory.register(GoodsAttachment.class, GoodsHolder.class);
        MsgViewHolderFactory.register(OrderDetailAttachment.class, OrderDetailHolder.class);
        MsgViewHolderFactory.register(OrderListAttachment.class, OrderListHolder.class);
        MsgViewHolderFactory.register(RefundDetail.class, RefundHolder.class);
        MsgViewHolderFactory.register(OrderStatus.class, OrderStatusHolder.class);
        MsgViewHolderFactory.register(TextTemplateAttachment.class, BotTextHolder.class);
        MsgViewHolderFactory.register(CardAttachment.class, CardHolder.class);
        MsgViewHolderFactory.register(MixAttachment.class, MixMessageHolder.class);
        MsgViewHolderFactory.register(FormSubmitAttachment.class, FormSubmitHolder.class);
        // BotTextHolder is registered for both BotMessageAttachment and TextTemplateAttachment.
        MsgViewHolderFactory.register(BotMessageAttachment.class, BotTextHolder.class);
        MsgViewHolderFactory.register(BotForm.class, BotFormHolder.class);
        MsgViewHolderFactory.register(BotFormAttachment.class, OrderGoodsHolder.class);
    }

    /**
     * Does nothing if the session center already holds the session; otherwise dispatches the last
     * stored POP message, or a new empty tips message stamped with the current time, through
     * EventDispatcher after MessageConverter.convert. Both paths cast to IMMessageImpl.
     */
    private static void saveLastMessage(String sessionId) {
        if (UnicornManager.getSessionCenter().containsSession(sessionId)) {
            return;
        }

        IMMessageImpl emptyMessage = (IMMessageImpl) POPManager.queryLastMessage(sessionId);
        if (emptyMessage == null) {
            emptyMessage = (IMMessageImpl) MessageBuilder.createEmptyMessage(sessionId, SessionTypeEnum.Ysf, System.currentTimeMillis());
            emptyMessage.setStatus(MsgStatusEnum.success);
            emptyMessage.setMsgType(MsgTypeEnum.tips.getValue());
            emptyMessage.setContent("");
        }

        EventDispatcher.dispatch(MessageConverter.convert(emptyMessage));
    }

    /**
     * Does nothing for a session with no queue entry. The task is created once per QueueInfo and
     * reused, and removing it before posting leaves at most one pending run: calls with 10000 at
     * t=0 and again at t=3000 fire once, at t=13000. A delay of 0 runs it on the handler's next
     * turn.
     */
    void scheduleTimeout(String sessionId, long delayed) {
        QueueInfo queueInfo = queueInfos.get(sessionId);
        if (queueInfo != null) {
            if (queueInfo.timeoutTask == null) {
                queueInfo.timeoutTask = new QueueTimeoutTask(this, sessionId);
            }
            handler.removeCallbacks(queueInfo.timeoutTask);
            handler.postDelayed(queueInfo.timeoutTask, delayed);
        }
    }

    /**
     * The pending request task is removed and unposted first, so isRequesting turns false for
     * every code. Code 200 records a SessionInfo and moves to IN_SESSION, code 203 creates a queue
     * entry and moves to IN_QUEUE, and any other code sets NONE; codes 201 and 203 also store the
     * assignment's shop info.
     */
    void onSessionResponse(final String sessionId, final StaffAssign staffAssign) {
        // 清除超时重发
        Runnable task = timeoutTasks.remove(sessionId);
        if (task != null) {
            handler.removeCallbacks(task);
        }
        // Removed for every code, so a non-200 response leaves the session without staff; code 200
        // puts a fresh entry back below.
        sessionInfos.remove(sessionId);

        // The session's pending message in SessionEvents is cleared whatever the code.
        sessionEvents.setPendingMessage(sessionId, null);

        int code = staffAssign.getCode();

        if (code == 201 || code == 203) {
            robotState.put(staffAssign.getShopInfo());
        }

        if (code == 200) {
            // restoreSaverMode sets this back to 0 only once both the session and queue maps are
            // empty.
            NIMClient.getService(AuthService.class).changeSaverMode(1);
            // The SessionInfo's numeric session id comes from the assignment, while the map key
            // stays the caller's string id.
            SessionInfo sessionInfo = new SessionInfo(staffAssign.getSessionId());
            sessionInfo.staffId = staffAssign.getStaffId();
            sessionInfo.staffName = staffAssign.getStaffName();
            sessionInfo.message = staffAssign.getMessage();
            sessionInfo.staffType = staffAssign.getStaffType();
            sessionInfo.operatorEnable = staffAssign.getOperatorEnable();
            sessionInfo.realStaffId = staffAssign.getRealStaffId();
            sessionInfo.groupId = staffAssign.getGroupId();

            sessionInfos.put(sessionId, sessionInfo);

            // save evaluation form
            EvaluationForm evaluationForm = staffAssign.getEvaluationForm();
            sessionEvents.setEvaluationForm(sessionId, evaluationForm);
            // The form is kept both in SessionEvents and in UnicornPrefs.
            UnicornPrefs.saveEvaluationForm(sessionId, evaluationForm);

            saveLastMessage(sessionId);
            UnicornManager.getSessionCenter().updateStatus(sessionId, SessionStatusEnum.IN_SESSION);

            // Only a new numeric session id resets stored state: session state goes to 0, and
            // staff mode to 0 for staffType 1 or 1 for any other type. A repeated assignment with
            // the same id keeps what was stored.
            long lastSessionId = UnicornPrefs.getLastSessionId(sessionId);
            if (lastSessionId != sessionInfo.sessionId) {
                UnicornPrefs.setLastSessionId(sessionId, sessionInfo.sessionId);
                UnicornPrefs.setSessionState(sessionId, 0);
                UnicornPrefs.setStaffMode(sessionId, sessionInfo.staffType == 1 ? 0 : 1);
            }

        } else if (code == 203) {
            NIMClient.getService(AuthService.class).changeSaverMode(1);
            // Replaces any earlier queue entry for this session; the new entry has no timeout task
            // yet, so scheduleTimeout creates one and first runs it after 10000 ms.
            QueueInfo queueInfo =
                    new QueueInfo(staffAssign.getSessionId(), staffAssign.getQueuePosition(), staffAssign.isShowNum(), staffAssign.getInqueueNotify());
            queueInfos.put(sessionId, queueInfo);

            scheduleTimeout(sessionId, 10000);

            saveLastMessage(sessionId);
            UnicornManager.getSessionCenter().updateStatus(sessionId, SessionStatusEnum.IN_QUEUE);
        } else {
            // Reached for 201, 205 and every other code that is neither 200 nor 203.
            UnicornManager.getSessionCenter().updateStatus(sessionId, SessionStatusEnum.NONE);
        }

        // Code 203 is left out because its branch has just created the queue entry; codes outside
        // this list and 203 keep any existing queue entry and its pending timer.
        if (code == 200 || code == 201 || code == 205) {
            // 清除排队超时
            cancelQueueTimeout(sessionId);
        }
    }

    /**
     * Returns the latest local message only while its OptionMessage is clickable, otherwise null;
     * the cast holds because queryMessage returns no other attachment type.
     */
    public static IMMessage getEvaluationMessage(String sessionId) {
        IMMessage message = queryMessage(sessionId);
        if (message != null && ((OptionMessage) message.getAttachment()).isClickable()) {
            return message;
        }
        return null;
    }

    /**
     * Callers must remove their map entry first, as the status notification path does, or the size
     * checks block the switch to 0.
     */
    final void restoreSaverMode() {
        if (!paused && sessionInfos.size() == 0 && queueInfos.size() == 0) {
            NIMClient.getService(AuthService.class).changeSaverMode(0);
        }
    }

    /**
     * Any exception from MessageDao yields null. Only the single latest Ysf message is examined,
     * so an older OptionMessage behind a newer message of another kind is not returned.
     */
    static IMMessage queryMessage(String sessionId) {
        IMMessage satisfactions;
        try {
            satisfactions = MessageDao.queryLatestMessage(sessionId, SessionTypeEnum.Ysf.getValue());
        } catch (Exception e) {
            return null;
        }
        if (satisfactions == null || satisfactions.getAttachment() == null) {
            return null;
        }
        if (!(satisfactions.getAttachment() instanceof OptionMessage)) {
            return null;
        }
        return satisfactions;
    }

    /**
     * Removes the queue entry itself, not only its timer, so afterwards getQueuePosition returns 0
     * and getSessionStatus no longer reports IN_QUEUE.
     */
    final void cancelQueueTimeout(String sessionId) {
        QueueInfo queueInfo = queueInfos.remove(sessionId);
        if (queueInfo != null && queueInfo.timeoutTask != null) {
            handler.removeCallbacks(queueInfo.timeoutTask);
        }
    }

    /**
     * 0 also means not queued; requestSession sends a new request only when this is 0, unless the
     * target staff differs.
     */
    public final int getQueuePosition(String sessionId) {
        QueueInfo queueInfo = queueInfos.get(sessionId);
        return queueInfo == null ? 0 : queueInfo.queuePosition;
    }

    public final StaffInfoCache getStaffInfo() {
        return staffInfo;
    }

    public final void setConsultSource(ConsultSource consultSource) {
        this.consultSource = consultSource;
    }

    public final void setListener(SessionListener listener) {
        this.listener = listener;
    }

    public final void setProductDetail(String sessionId, ProductDetail productDetail) {
        productDetails.put(sessionId, productDetail);
    }

    public final void setProductList(String sessionId, List productList) {
        productLists.put(sessionId, productList);
    }

    /**
     * The flag is stored before restoreSaverMode reads it. Pausing a queued session removes its
     * pending queue timeout task. Resuming runs the task at once, which restarts the polling.
     */
    public final void setSessionPaused(String sessionId, boolean paused) {
        // The flag is global, so pausing one session id also stops restoreSaverMode for every
        // other session.
        this.paused = paused;
        restoreSaverMode();
        // Only queued sessions have a timer to stop or restart; for others only the flag changes.
        if (queueInfos.containsKey(sessionId)) {
            if (!paused) {
                scheduleTimeout(sessionId, 0);
            } else {
                QueueInfo queueInfo = queueInfos.get(sessionId);
                if (queueInfo != null && queueInfo.timeoutTask != null) {
                    handler.removeCallbacks(queueInfo.timeoutTask);
                }
            }
        }
    }

    /**
     * Decides whether to send a staff request and returns whether one is pending afterwards, so
     * true can mean an earlier request is still outstanding. A null or empty sessionId sends
     * nothing.
     */
    public final boolean requestSession(String sessionId, boolean ignoreLast, OptionEntry entry) {
        boolean forceNewStaff = ignoreLast;
        boolean sendServiceRequest = false;

        if (!TextUtils.isEmpty(sessionId)) {
            // Targets come from consultSource, with 0 meaning none; a non-null entry replaces
            // both.
            long groupId = consultSource == null ? 0 : consultSource.groupId;
            long staffId = consultSource == null ? 0 : consultSource.staffId;

            // entry 优先级最高
            if (entry != null) {
                groupId = entry.getTypeOneId();
                staffId = entry.getTypeTwoId();
            }

            SessionInfo sessionInfo = sessionInfos.get(sessionId);
            // diffStaff is true when a session exists and a non-zero target differs from its
            // realStaffId or groupId: with realStaffId 5 and target staff 7, a request is sent
            // even if one is already pending.
            boolean diffStaff = sessionInfo != null && ((staffId != 0 && staffId != sessionInfo.realStaffId) || (groupId != 0 && groupId != sessionInfo.groupId));
            // Forcing a new request applies only when the current session has staffType 1 and
            // ignoreLast is set.
            boolean forceNewRequest = sessionInfo != null && sessionInfo.staffType == 1 && forceNewStaff;
            // Apart from diffStaff, a request goes out only with no session or a forced one, no
            // pending request and no queue position.
            sendServiceRequest = diffStaff
                    || ((sessionInfo == null || forceNewRequest) && !isRequesting(sessionId) && getQueuePosition(sessionId) == 0);
        }

        if (sendServiceRequest) {
            // Stored under the session id before posting, so isRequesting turns true at once.
            RequestTimeoutTask requestTimeoutTask = new RequestTimeoutTask(this, sessionId, consultSource, (byte) 0);
            timeoutTasks.put(sessionId, requestTimeoutTask);

            boolean netAvailable = NetworkUtil.isNetAvailable(UIKit.getContext());
            // The wait is 15000 ms when NetworkUtil reports a network and 3000 ms when it does
            // not.
            handler.postDelayed(requestTimeoutTask, netAvailable ? 15000 : 3000);

            // Leaving any queue before the new request also removes its QueueInfo.
            cancelQueueTimeout(sessionId);

            RequestStaffAttachment attachment = new RequestStaffAttachment();
            attachment.setPackageName(UnicornManager.getContext().getPackageName());
            // Staff condition 1 follows ignoreLast, even when the request was triggered by
            // diffStaff.
            attachment.setStaffCondition(forceNewStaff ? 1 : 0);

            if (consultSource != null) {
                attachment.setUri(consultSource.uri);
                attachment.setTitle(consultSource.title);
                attachment.setCustom(consultSource.custom);
                attachment.setGroupId(consultSource.groupId);
                attachment.setStaffId(consultSource.staffId);
                attachment.setFaqGroupId(consultSource.faqGroupId);

                // Robot-first is asked only when consultSource names a group or staff, robotFirst
                // is set and the current session is not staffType 1; getSessionType is read here,
                // before the session entry is removed further down.
                if (consultSource.groupId != 0 || consultSource.staffId != 0) {
                    // 指定转人工后
                    if (consultSource.robotFirst && getSessionType(sessionId) != 1) {
                        attachment.setRobotFirst();
                    }
                }
                attachment.setVipLevel(consultSource.vipLevel);
            }

            attachment.setDeviceType("Android");
            attachment.setDeviceInfo(Build.BRAND + "$$" + Build.VERSION.RELEASE);
            attachment.setDeviceId(DeviceInfo.getDeviceId());
            attachment.setDefaults();

            // Entry ids are applied after the consultSource values and setDefaults, so they are
            // what gets sent.
            if (entry != null) {
                attachment.setStaffId(entry.getTypeTwoId());
                attachment.setGroupId(entry.getTypeOneId());
                attachment.setEntryId(entry.entryId);
            }

            RequestSender.send(attachment, sessionId, false);

            // With the session and queue entries gone, getSessionStatus reports NONE and
            // getSessionType returns 0 until a response arrives.
            sessionInfos.remove(sessionId);

            UnicornManager.getSessionCenter().updateStatus(sessionId, SessionStatusEnum.NONE);

            // The listener is told only after the request is sent and the state cleared.
            if (listener != null) {
                listener.onSessionRequested(sessionId, entry);
            }
        }

        return isRequesting(sessionId);
    }

    public final ShopInfoCache getRobotState() {
        return robotState;
    }

    public final QueueInfo getQueueInfo(String sessionId) {
        return queueInfos.get(sessionId);
    }

    /**
     * Numeric id from the last code 200 assignment, 0 without a session; MessageObserver stamps
     * forwarded messages with it.
     */
    public final long getSessionId(String sessionId) {
        SessionInfo sessionInfo = sessionInfos.get(sessionId);
        return sessionInfo == null ? 0 : sessionInfo.sessionId;
    }

    public final SessionEvents getSessionEvents() {
        return sessionEvents;
    }

    /**
     * A pending request alone does not count as active.
     */
    public final boolean hasActiveSessions() {
        return !sessionInfos.isEmpty() || !queueInfos.isEmpty();
    }

    public final boolean isRequesting(String sessionId) {
        return timeoutTasks.containsKey(sessionId);
    }

    /**
     * A session entry wins over a queue entry when both exist.
     */
    public final SessionStatusEnum getSessionStatus(String sessionId) {
        if (sessionInfos.containsKey(sessionId)) {
            return SessionStatusEnum.IN_SESSION;
        }
        if (queueInfos.containsKey(sessionId)) {
            return SessionStatusEnum.IN_QUEUE;
        }
        return SessionStatusEnum.NONE;
    }

    /**
     * Removes every callback on the handler, including retry and queue tasks not held in
     * timeoutTasks. Saver mode, the paused flag, product data and the staff and shop caches are
     * left as they are.
     */
    public final void clearSessions() {
        sessionInfos.clear();
        handler.removeCallbacksAndMessages(null);
        timeoutTasks.clear();
        queueInfos.clear();
    }

    public final SessionListener getListener() {
        return listener;
    }

    /**
     * Returns the assigned staff's staffType, or 0 without a session.
     */
    public final int getSessionType(String sessionId) {
        SessionInfo sessionInfo = sessionInfos.get(sessionId);
        return sessionInfo == null ? 0 : sessionInfo.staffType;
    }

    public final ProductDetail getProductDetail(String sessionId) {
        return productDetails.get(sessionId);
    }

    public final List getProductList(String sessionId) {
        return productLists.get(sessionId);
    }

    /**
     * True only for staffType 1 with operatorEnable 1.
     */
    public final boolean isOnlineStaff(String sessionId) {
        SessionInfo sessionInfo = sessionInfos.get(sessionId);
        return sessionInfo != null && sessionInfo.staffType == 1 && sessionInfo.operatorEnable == 1;
    }
}
