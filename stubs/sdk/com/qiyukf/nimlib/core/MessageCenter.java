// Stand-in for the Qiyu IM core's message service (not served by any registry): keeps every
// message in process, hands sent messages and notifications to the ServiceDesk stand-in, and
// delivers what the desk sends to the registered observers on the main looper.
package com.qiyukf.nimlib.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.invocation.AbortableFutureImpl;
import com.qiyukf.nimlib.sdk.AbortableFuture;
import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.model.AttachmentProgress;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.nimlib.util.storage.FilePathBuilder;
import com.qiyukf.nimlib.util.storage.StorageType;
import com.qiyukf.nimlib.util.string.NameGenerator;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;
import com.qiyukf.unicorn.api.msg.attachment.FileAttachment;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MessageCenter implements MsgService, MsgServiceObserve {
    private static MessageCenter instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IMMessage> store = new ArrayList<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<>();
    private final List<Observer<IMMessage>> statusObservers = new ArrayList<>();
    private final List<Observer<CustomNotification>> notificationObservers = new ArrayList<>();
    private final List<Observer<AttachmentProgress>> progressObservers = new ArrayList<>();
    private MsgAttachmentParser parser;
    private final ServiceDesk desk = new ServiceDesk(this);

    public static synchronized MessageCenter getInstance() {
        if (instance == null) {
            instance = new MessageCenter();
        }
        return instance;
    }

    public ServiceDesk getDesk() {
        return desk;
    }

    public List<IMMessage> getMessages(String sessionId) {
        List<IMMessage> list = new ArrayList<>();
        for (IMMessage message : store) {
            if (TextUtils.equals(message.getSessionId(), sessionId)) {
                list.add(message);
            }
        }
        return list;
    }

    public IMMessage queryLatest(String sessionId) {
        List<IMMessage> list = getMessages(sessionId);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    // ---- MsgService ----

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    /**
     * Unlike the NIM SDK's sendMessage, which transmits over the network and reports the message
     * as sending before its outcome, this stub never contacts a server: it marks the message
     * success at once, hands it to the desk and replies 200.
     */
    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        if (!store.contains(message)) {
            store.add(message);
        }
        message.setDirect(MsgDirectionEnum.Out);
        message.setStatus(MsgStatusEnum.success);
        notifyStatus(message);
        desk.onMessage(message);
        AbortableFutureImpl<Void> future = new AbortableFutureImpl<>(message);
        future.reply(200, null);
        return future;
    }

    @Override
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        AbortableFutureImpl<Void> future = new AbortableFutureImpl<>(notification);
        future.reply(desk.onNotification(notification.getSessionId(), notification.getContent()), null);
        return future;
    }

    /**
     * The NIM SDK writes the new status to its local database; this stub writes nothing and only
     * notifies the status observers, and only when notify is true.
     */
    @Override
    public void updateIMMessageStatus(IMMessage message, boolean notify) {
        if (notify) {
            notifyStatus(message);
        }
    }

    @Override
    public void saveMessageToLocal(IMMessage message, boolean notify) {
        store.add(message);
        if (notify) {
            notifyReceive(message);
        }
    }

    @Override
    public void updateMessage(IMMessage message, boolean notify) {
        updateIMMessageStatus(message, notify);
    }

    @Override
    public void deleteChattingHistory(IMMessage message) {
        store.remove(message);
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> session = getMessages(anchor.getSessionId());
        int index = session.indexOf(anchor);
        List<IMMessage> page;
        if (direction == QueryDirectionEnum.QUERY_OLD) {
            // An anchor that is not stored (the empty message of a fresh list) starts from the newest.
            int end = index < 0 ? session.size() : index;
            page = new ArrayList<>(session.subList(Math.max(0, end - limit), end));
        } else {
            int start = index < 0 ? session.size() : index + 1;
            page = new ArrayList<>(session.subList(start, Math.min(session.size(), start + limit)));
        }
        if (!asc) {
            Collections.reverse(page);
        }
        AbortableFutureImpl<List<IMMessage>> future = new AbortableFutureImpl<>(anchor);
        future.reply(200, page);
        return future;
    }

    /**
     * The NIM SDK pulls this history from the server; this stub pages the in-process store
     * backwards from the anchor, newest first, and ignores persist.
     */
    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
        return queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, limit, false);
    }

    /**
     * The thumb flag is ignored, where the NIM SDK would fetch only a thumbnail: this stub always
     * downloads the whole file from the attachment URL.
     */
    @Override
    public AbortableFuture<Void> downloadAttachment(final IMMessage message, boolean thumb) {
        final FileAttachment attachment = (FileAttachment) message.getAttachment();
        final Thread[] worker = new Thread[1];
        final AbortableFutureImpl<Void> future = new AbortableFutureImpl<Void>(message) {
            @Override
            public boolean abort() {
                worker[0].interrupt();
                return true;
            }
        };
        message.setAttachStatus(AttachStatusEnum.transferring);
        final String path = FilePathBuilder.buildPath(NameGenerator.generateName(), StorageType.TYPE_FILE);
        worker[0] = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    URLConnection connection = new URL(attachment.getUrl()).openConnection();
                    long total = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(path);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buffer)) > 0 && !Thread.currentThread().isInterrupted()) {
                        out.write(buffer, 0, n);
                        done += n;
                        notifyProgress(new AttachmentProgress(message.getUuid(), done, total > 0 ? total : done));
                    }
                    out.close();
                    in.close();
                    ok = !Thread.currentThread().isInterrupted();
                } catch (Exception e) {
                    new File(path).delete();
                }
                final boolean success = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            attachment.setPath(path);
                        }
                        message.setAttachStatus(success ? AttachStatusEnum.transferred : AttachStatusEnum.fail);
                        notifyStatus(message);
                        future.reply(success ? 200 : 415, null);
                    }
                });
            }
        });
        worker[0].start();
        return future;
    }

    // ---- MsgServiceObserve ----

    private static <T> void observe(List<T> list, T observer, boolean register) {
        if (register) {
            if (!list.contains(observer)) {
                list.add(observer);
            }
        } else {
            list.remove(observer);
        }
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(receiveObservers, observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        observe(statusObservers, observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        observe(notificationObservers, observer, register);
    }

    @Override
    public void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register) {
        observe(progressObservers, observer, register);
    }

    // ---- delivery from the desk ----

    /** A message from the desk: stored, then handed to the receive observers. */
    void receive(String sessionId, String fromAccount, String text, MsgAttachment attachment) {
        IMMessageImpl message = new IMMessageImpl();
        message.setSessionId(sessionId);
        message.setSessionType(com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum.Ysf);
        message.setFromAccount(fromAccount);
        message.setDirect(MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.unread);
        message.setTime(System.currentTimeMillis());
        if (attachment instanceof FileAttachment) {
            message.setMsgType(com.qiyukf.unicorn.api.msg.MsgTypeEnum.file.getValue());
        } else if (attachment != null) {
            message.setMsgType(com.qiyukf.unicorn.api.msg.MsgTypeEnum.custom.getValue());
        } else {
            message.setMsgType(com.qiyukf.unicorn.api.msg.MsgTypeEnum.text.getValue());
        }
        message.setContent(text);
        message.setAttachment(attachment);
        store.add(message);
        notifyReceive(message);
    }

    MsgAttachment parse(String json) {
        return parser == null ? null : parser.parse(json);
    }

    /** A custom notification from the desk: its JSON content is parsed by the registered parser. */
    void notify(final String sessionId, final String json) {
        final CustomNotification notification = new CustomNotification();
        notification.setSessionId(sessionId);
        notification.setContent(json);
        notification.setAttachment((BaseAttachment) parse(json));
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Observer<CustomNotification> observer : new ArrayList<>(notificationObservers)) {
                    observer.onEvent(notification);
                }
            }
        });
    }

    private void notifyReceive(IMMessage message) {
        final List<IMMessage> list = Collections.singletonList(message);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Observer<List<IMMessage>> observer : new ArrayList<>(receiveObservers)) {
                    observer.onEvent(new ArrayList<>(list));
                }
            }
        });
    }

    private void notifyStatus(final IMMessage message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Observer<IMMessage> observer : new ArrayList<>(statusObservers)) {
                    observer.onEvent(message);
                }
            }
        });
    }

    private void notifyProgress(final AttachmentProgress progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Observer<AttachmentProgress> observer : new ArrayList<>(progressObservers)) {
                    observer.onEvent(progress);
                }
            }
        });
    }
}
