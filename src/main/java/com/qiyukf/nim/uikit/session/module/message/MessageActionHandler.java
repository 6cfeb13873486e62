/*
 * Carries out the user actions raised from message rows in MessageListModule's list: resending,
 * copying, toggling earpiece playback, opening the translation screen, offering attachment
 * downloads, the long-press menu and image picking. The dialog callbacks DownloadConfirmListener
 * and MessageMenuListener call back into its package-private methods, and sending goes through the
 * session context's proxy. Every action reads the owner's current sessionContext, so a reset
 * session is picked up without rebuilding the handler.
 */
package com.qiyukf.nim.uikit.session.module.message;

import android.text.TextUtils;

import com.qiyukf.nim.uikit.common.fragment.TFragment;
import com.qiyukf.nim.uikit.session.activity.PickImageActivity;
import com.qiyukf.nim.uikit.session.helper.SendImageHelper;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.util.storage.FilePathBuilder;
import com.qiyukf.nimlib.util.storage.StorageType;
import com.qiyukf.nimlib.util.string.NameGenerator;
import com.qiyukf.nimlib.util.sys.ClipboardUtil;
import com.qiyukf.nimlib.util.sys.KeyboardUtil;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;
import com.qiyukf.unicorn.api.msg.MsgTypeEnum;
import com.qiyukf.unicorn.api.msg.attachment.AudioAttachment;
import com.qiyukf.unicorn.api.msg.attachment.FileAttachment;
import com.qiyukf.unicorn.protocol.attach.Summarizable;
import com.qiyukf.unicorn.ui.fragment.TranslateFragment;
import com.qiyukf.unicorn.util.ToastUtil;
import com.qiyukf.unicorn.widget.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

final class MessageActionHandler implements MessageActionListener {
	
    MessageActionHandler(MessageListModule owner) {
        this.owner=owner;
    }

    private void confirmDownload(IMMessage message) {
        DialogHelper.showConfirmDialog(owner.sessionContext.activity, owner.sessionContext.activity.getString(R.string.ysf_re_download_message), new DownloadConfirmListener(this,message));
    }

    final MessageListModule owner;

    /**
     * Requires an IMMessageImpl; the message is restamped with the current time, the current
     * session and sending status before it goes out again.
     */
    final void resendMessage(IMMessage msg) {
        IMMessageImpl message = (IMMessageImpl) msg;
        message.setTime(System.currentTimeMillis());
        message.setSessionId(owner.sessionContext.sessionId);
        message.setStatus(MsgStatusEnum.sending);
        message.setSessionType(owner.sessionContext.sessionType);
        // Audio messages take the module's current autoTransform flag, so the resend follows the
        // present setting.
        if (message.getMsgType() == MsgTypeEnum.audio) {
            AudioAttachment attachment = (AudioAttachment) message.getAttachment();
            attachment.setAutoTransform(owner.autoTransform);
            message.setAttachment(attachment);
        }
        // The old row is removed first and addMessage then appends the message at the end, so it
        // shows once; the proxy gets true here, where sendMessage passes false.
        owner.messageAdapter.deleteItem(msg);
        owner.sessionContext.proxy.sendMessage(message, true);
        owner.addMessage(msg);
    }

    final void copyMessage(IMMessage message) {
        // Text copies its raw content; other types copy only when the attachment can summarize
        // itself, and anything else leaves the clipboard untouched.
        if (message.getMsgType() == MsgTypeEnum.text) {
            ClipboardUtil.copy(owner.sessionContext.activity, message.getContent());
        } else if (message.getAttachment() instanceof Summarizable) {
            Summarizable summarizable = (Summarizable) message.getAttachment();
            ClipboardUtil.copy(owner.sessionContext.activity, summarizable.getSummary(owner.sessionContext.activity));
        }

    }

    final void switchAudioMode() {
        // Flips the stored preference, then reads it back to choose which mode the tip announces.
        boolean earphoneMode = !com.qiyukf.unicorn.storage.UnicornPrefs.isEarphoneMode();
        com.qiyukf.unicorn.storage.UnicornPrefs.setEarphoneMode(earphoneMode);
        int audioTipStringId = com.qiyukf.unicorn.storage.UnicornPrefs.isEarphoneMode() ? R.string.ysf_audio_current_mode_is_earphone : R.string.ysf_audio_current_mode_is_speaker;
        this.owner.showAudioModeTip(audioTipStringId);
    }

    final void translateMessage(IMMessage msg) {
        if (!com.qiyukf.unicorn.util.PermissionUtil.hasPermission()) {
            ToastUtil.show(R.string.ysf_no_permission_play_audio);
        } else if (msg.getDirect() == MsgDirectionEnum.In && msg.getAttachStatus() != AttachStatusEnum.transferred) {
            ToastUtil.show(R.string.ysf_no_permission_audio_error);
        } else {
            // An unread incoming message counts as read once opened here, and the status is saved
            // through the SDK.
            if(msg.getStatus() != MsgStatusEnum.read && msg.getDirect() == MsgDirectionEnum.In) {
                msg.setStatus(MsgStatusEnum.read);
                NIMClient.getService(MsgService.class).updateIMMessageStatus(msg,true);
            }

            // The translation screen replaces the whole content view and goes on the back stack so
            // Back returns to the chat; commitAllowingStateLoss lets the commit run even after the
            // activity state has been saved.
            KeyboardUtil.hideKeyboard(owner.sessionContext.activity);
            (owner.sessionContext.fragment.getActivity()).getSupportFragmentManager().beginTransaction().replace(android.R.id.content, TranslateFragment.newInstance(msg)).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    @Override
    public final void onFailedBtnClick(IMMessage message) {
        // Outgoing: a failed message is resent; a file message with neither a local path nor a
        // thumbnail offers a download, while one that has either does nothing; any other type is
        // resent. Incoming: without permission a toast names the blocked type, otherwise a
        // download is offered.
        if (message.getDirect() == MsgDirectionEnum.Out) {
            if (message.getStatus() == MsgStatusEnum.fail) {
                resendMessage(message);
            } else if (message.getAttachment() instanceof FileAttachment) {
                FileAttachment fileAttachment = (FileAttachment) message.getAttachment();
                if (TextUtils.isEmpty(fileAttachment.getPath()) && TextUtils.isEmpty(fileAttachment.getThumbPath())) {
                    confirmDownload(message);
                }
            } else {
                resendMessage(message);
            }
        } else if(!com.qiyukf.unicorn.util.PermissionUtil.hasPermission()) {
            if(message.getMsgType() == MsgTypeEnum.audio) {
                ToastUtil.show(R.string.ysf_no_permission_download_audio);
            } else if(message.getMsgType() == MsgTypeEnum.image) {
                ToastUtil.show(R.string.ysf_no_permission_download_image);
            } else {
                ToastUtil.show(R.string.ysf_no_permission_download_file);
            }
        } else {
            confirmDownload(message);
        }
    }

    @Override
    public final void sendMessage(IMMessage msg) {
        owner.sessionContext.proxy.sendMessage(msg, false);
    }

    @Override
    public final boolean onViewHolderLongClick(IMMessage msg) {
        // When long clicks are disabled no menu appears, yet true is still returned so the click
        // counts as handled.
        if(owner.sessionContext.proxy.isLongClickEnabled()) {
            List list = new ArrayList();
            String resendLabel = owner.sessionContext.activity.getString(R.string.ysf_re_send_has_blank);
            if (msg.getStatus() == MsgStatusEnum.fail) {
                list.add(resendLabel);
            }
            String copyLabel = owner.sessionContext.activity.getString(R.string.ysf_copy_has_blank);
            if (msg.getMsgType() == MsgTypeEnum.text || msg.getAttachment() instanceof Summarizable) {
                list.add(copyLabel);
            }
            // The audio label names the mode to switch to, the opposite of the stored one.
            int audioStringResId = com.qiyukf.unicorn.storage.UnicornPrefs.isEarphoneMode() ? R.string.ysf_audio_play_by_speaker : R.string.ysf_audio_play_by_earphone;
            String audioModeLabel = owner.sessionContext.activity.getString(audioStringResId);
            String translateLabel = owner.sessionContext.activity.getString(R.string.ysf_audio_translate);
            if (msg.getMsgType() == MsgTypeEnum.audio) {
                list.add(audioModeLabel);
                list.add(translateLabel);
            }
            // Delete is always present and always last; e.g. a failed audio message gets resend,
            // copy only if summarizable, audio mode, translate, then delete.
            String deleteLabel = owner.sessionContext.activity.getString(R.string.ysf_delete_has_blank);
            list.add(deleteLabel);
            // The labels themselves go to MessageMenuListener, which matches a tapped entry by
            // text because positions shift with the message type.
            CharSequence[] options = (CharSequence[]) list.toArray(new CharSequence[list.size()]);
            DialogHelper.showItemsDialog(owner.sessionContext.activity, null, options, new MessageMenuListener(this,options, resendLabel, msg, copyLabel, audioModeLabel, translateLabel, deleteLabel));
        }

        return true;
    }

    @Override
    public final boolean isAllowSendMessage() {
        return owner.sessionContext.proxy.isAllowSendMessage();
    }

    @Override
    public final void shouldCollapseInputPanel() {
        owner.sessionContext.proxy.shouldCollapseInputPanel();
    }

    @Override
    public final void pickImage(SendImageHelper.Callback pickCallback) {
        // The callback is kept on the owner because the picked image returns through
        // MessageListModule.onActivityResult, where request code 8 matches the one used here; the
        // photo target is a temp .jpg with a generated name.
        owner.pickCallback = pickCallback;
        PickImageActivity.showSelector((TFragment)owner.sessionContext.fragment, 8, false, FilePathBuilder.buildPath(NameGenerator.generateName() + ".jpg", StorageType.TYPE_TEMP));
    }
}
