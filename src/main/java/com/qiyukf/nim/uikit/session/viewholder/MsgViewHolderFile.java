/*
 * Draws a file message as an icon, the display name and a status line, and turns a tap into a
 * download request. The status line shows one of three texts: the size once the file is
 * downloaded, a percent while it is transferring, or otherwise a download prompt with the size.
 * The tap listener checks the same two conditions again when tapped, and acts only when the file
 * is neither downloaded nor transferring.
 */
package com.qiyukf.nim.uikit.session.viewholder;

import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.nimlib.attachment.AttachmentDownloader;
import com.qiyukf.nimlib.attachment.FileIcons;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.msg.attachment.FileAttachment;

/**
 * A file: icon, name, size and state. Tapping a file not yet downloaded asks to download it.
 */
public class MsgViewHolderFile extends MsgViewHolderBase {
    private ImageView iconView;
    private TextView nameView;
    private TextView statusView;

    @Override
    protected int getLayoutId() {
        return R.layout.ysf_message_item_file;
    }

    @Override
    protected void findViews() {
        iconView = (ImageView) findView(R.id.ysf_message_file_icon);
        nameView = (TextView) findView(R.id.ysf_message_file_name);
        statusView = (TextView) findView(R.id.ysf_message_file_status);
    }

    @Override
    protected void bindView() {
        // The factory routes FileAttachment and its subclasses here, so the cast expects one of
        // those.
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        iconView.setImageResource(FileIcons.getFileIconResId(attachment.getDisplayName(), false));
        nameView.setText(attachment.getDisplayName());
        String size = Formatter.formatFileSize(context, attachment.getSize());
        if (AttachmentDownloader.isFileDownloaded(message)) {
            statusView.setText(context.getString(R.string.ysf_file_download_file_size, size));
        } else if (message.getAttachStatus() == AttachStatusEnum.transferring) {
            // The adapter's progress is taken as a fraction, scaled and truncated: 0.456 shows as
            // 45.
            statusView.setText(context.getString(R.string.ysf_file_download_progress, (int) (getAdapter().getProgress(message) * 100)));
        } else {
            statusView.setText(context.getString(R.string.ysf_download_tips_message, size));
        }
        // The listener reads the message state at tap time, not at bind time, so a download that
        // finished after binding is not requested again.
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AttachmentDownloader.isFileDownloaded(message) && message.getAttachStatus() != AttachStatusEnum.transferring) {
                    // Goes through the proxy's failed-button handler to ask for the download.
                    getAdapter().getProxy().onFailedBtnClick(message);
                }
            }
        });
    }
}
