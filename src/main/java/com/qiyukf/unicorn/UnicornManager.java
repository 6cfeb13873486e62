package com.qiyukf.unicorn;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.auth.AuthService;
import com.qiyukf.nimlib.sdk.auth.LoginInfo;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.session2.SessionManager;
import com.qiyukf.unicorn.storage.UnicornPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the chat's parts once Unicorn.init ran: options, the session manager, the session center
 * and the unread count of the customer-service session.
 */
public final class UnicornManager {
    private static UnicornManager instance;

    private final Context context;
    private final String appKey;
    private final YSFOptions options;
    private final SessionManager sessionManager;
    private final SessionCenter sessionCenter = new SessionCenter();
    private final List<UnreadCountChangeListener> unreadListeners = new ArrayList<>();
    private int unreadCount;
    /** The session whose chat screen is in front; its messages are read at once. */
    private String openSession;

    private final Observer<List<IMMessage>> unreadObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            int count = unreadCount;
            for (IMMessage message : messages) {
                boolean counts = message.getAttachment() == null
                        || (message.getAttachment() instanceof BaseAttachment && ((BaseAttachment) message.getAttachment()).countToUnread());
                if (message.getDirect() == MsgDirectionEnum.In && counts && !TextUtils.equals(openSession, message.getSessionId())) {
                    count++;
                }
            }
            setUnreadCount(count);
        }
    };

    private UnicornManager(Context context, String appKey, YSFOptions options) {
        this.context = context;
        this.appKey = appKey;
        this.options = options == null ? new YSFOptions() : options;
        SdkContext.setContext(context);
        sessionManager = new SessionManager(context);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(unreadObserver, true);
    }

    public static synchronized boolean init(Context context, String appKey, YSFOptions options) {
        if (instance == null) {
            instance = new UnicornManager(context.getApplicationContext(), appKey, options);
        }
        return true;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static UnicornManager getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.context;
    }

    public static YSFOptions getOptions() {
        return instance.options;
    }

    public static SessionManager getSessionManager() {
        return instance.sessionManager;
    }

    public static SessionCenter getSessionCenter() {
        return instance.sessionCenter;
    }

    /** The chat session of this app with its service desk. */
    public static String getDefaultSessionId() {
        return instance.appKey;
    }

    public long getSessionStartTime(String sessionId) {
        return sessionCenter.getStartTime(sessionId);
    }

    public void setUserInfo(YSFUserInfo userInfo) {
        String userId = userInfo == null ? null : userInfo.userId;
        if (!TextUtils.equals(userId, UnicornPrefs.getUserId())) {
            // Another user: the sessions of the one before are not theirs.
            sessionManager.clearSessions();
            sessionCenter.clear();
            UnicornPrefs.setUserId(userId);
        }
        if (userId != null) {
            NIMClient.getService(AuthService.class).login(new LoginInfo(userId));
        } else {
            NIMClient.getService(AuthService.class).logout();
        }
    }

    public void clearCache() {
        sessionManager.clearSessions();
        sessionCenter.clear();
        UnicornPrefs.clear();
        setUnreadCount(0);
    }

    public void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (add) {
            unreadListeners.add(listener);
        } else {
            unreadListeners.remove(listener);
        }
    }

    /** The chat screen of a session came to the front (or left it, with null). */
    public void setOpenSession(String sessionId) {
        openSession = sessionId;
        if (sessionId != null) {
            setUnreadCount(0);
        }
    }

    private void setUnreadCount(int count) {
        if (count != unreadCount) {
            unreadCount = count;
            for (UnreadCountChangeListener listener : new ArrayList<>(unreadListeners)) {
                listener.onUnreadCountChange(count);
            }
        }
    }
}
