/*
 * Tracks attachment downloads that this class starts and reports how each one ends to a single
 * listener. `download` asks the message service for the file and stores the returned future under
 * the message UUID. The two observers registered in the constructor receive status and progress
 * events for all messages, but act only on UUIDs in that map: they cache the latest progress and
 * forward events to the listener. A finished or failed download drops both map entries, and
 * `cancel` drops them and aborts the future.
 */
package com.qiyukf.nimlib.attachment;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.AbortableFuture;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.model.AttachmentProgress;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.msg.attachment.FileAttachment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class AttachmentDownloader {
    /**
     * Created lazily by `getInstance`; because the constructor registers the observers, going
     * through `getInstance` keeps them registered only once.
     */
    private static AttachmentDownloader instance;

    /**
     * Only one listener is held, and `setListener` replaces it. While it is null, status events
     * leave their entries in the maps, though progress is still cached.
     */
    DownloadListener listener;

    /**
     * Message UUID to the `AbortableFuture` returned by `downloadAttachment`; membership here is
     * what marks a download as tracked.
     */
    Map downloadTasks = new HashMap<>();

    /**
     * Message UUID to the latest `AttachmentProgress` event, read back by `getProgress`.
     */
    Map progressCache = new HashMap<>();

    private Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public final void onEvent(IMMessage message) {
        IMMessage userdata = message;
        // Events for messages that `download` never started are ignored.
        if (downloadTasks.containsKey(userdata.getUuid()) && listener != null) {
            // A `transferred` status alone is not taken as success; the file must also exist at
            // the attachment path. Otherwise neither branch runs and the entry stays.
            if (userdata.getAttachStatus() == AttachStatusEnum.transferred && isFileDownloaded(userdata)) {
                listener.onSuccess(userdata);
                downloadTasks.remove(userdata.getUuid());
                progressCache.remove(userdata.getUuid());
            } else if (userdata.getAttachStatus() == AttachStatusEnum.fail) {
                listener.onFail(userdata);
                downloadTasks.remove(userdata.getUuid());
                progressCache.remove(userdata.getUuid());
            }
        }
    }
    };

    private Observer<AttachmentProgress> progressObserver = new Observer<AttachmentProgress>() {
        @Override
        public final void onEvent(AttachmentProgress progress) {
            if (downloadTasks.containsKey(progress.getUuid())) {
                progressCache.put(progress.getUuid(), progress);
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }
        }
    };

    private AttachmentDownloader() {
        // The `true` argument registers the observer instead of removing it.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeAttachmentProgress(progressObserver, true);
    }

    public static AttachmentDownloader getInstance() {
        if (instance == null) {
            instance = new AttachmentDownloader();
        }
        return instance;
    }

    public static boolean isFileDownloaded(@NonNull IMMessage message) {
        // The cast requires a `FileAttachment`; any other attachment type throws
        // `ClassCastException`.
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        String path = attachment.getPath();
        // A null or empty path counts as not downloaded without touching the file system.
        return !TextUtils.isEmpty(path) ? new File(path).exists() : false;
    }

    public static boolean isExpired(@NonNull IMMessage message) {
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        long expireTime = attachment.getExpire();
        // without an expiry time the file expires seven days after the message
        if (expireTime <= 0) {
            expireTime = message.getTime() + 604800000;
        }
        return System.currentTimeMillis() > expireTime;
    }

    public final AttachmentProgress getProgress(IMMessage message) {
        // Returns null before the first progress event, and after the download finishes, fails or
        // is cancelled.
        return (AttachmentProgress) progressCache.get(message.getUuid());
    }

    public final void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public final void download(IMMessage message) {
        AbortableFuture abortableFuture =
          NIMClient.getService(MsgService.class).downloadAttachment(message, false);
        // Calling this again for the same message overwrites the stored future, so `cancel` aborts
        // only the latest one.
        downloadTasks.put(message.getUuid(), abortableFuture);
    }

    public final void cancel(IMMessage message) {
        // The entries are removed before the abort, so a status event that follows for this UUID
        // finds no entry and reaches no listener.
        AbortableFuture task = (AbortableFuture) downloadTasks.remove(message.getUuid());
        progressCache.remove(message.getUuid());
        if (task != null) {
            task.abort();
        }
    }
}
