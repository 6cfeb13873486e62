/*
 * Receives the success, failure and progress events that `AttachmentDownloader` forwards for
 * downloads it tracks.
 */
package com.qiyukf.nimlib.attachment;

import com.qiyukf.nimlib.sdk.msg.model.AttachmentProgress;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public abstract interface DownloadListener {
    public abstract void onSuccess(IMMessage message);

    public abstract void onFail(IMMessage message);

    public abstract void onProgress(AttachmentProgress progress);
}
