/*
 * Builds the compose UI in code: a text box of at least five lines, a remaining-character counter,
 * an @ button and a send button, with click and text-change handling delegated to listener classes
 * that receive this view and report through shareListener.
 */
package com.alipay.android.shareassist.ui;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.share.R;

/**
 * 微博编辑框：正文、剩余字数、@好友和发送按钮
 */
public class WeiboEditView extends LinearLayout {
    /** 转发时正文的前缀，发送时去掉 */
    static String retweetPrefix = "//";
    static final int MAX_LENGTH = 140;

    /**
     * Implemented by WeiboEditActivity, which sets itself as shareListener after constructing the
     * view.
     */
    public interface ShareListener {
        void onAtFriendRequested();

        void onShare(String text);
    }

    /**
     * Null until the owner assigns it after construction.
     */
    ShareListener shareListener;
    final EditText contentEdit;
    final TextView notifyText;

    public WeiboEditView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        contentEdit = new EditText(context);
        contentEdit.setMinLines(5);
        addView(contentEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        notifyText = new TextView(context);
        addView(notifyText);
        Button atButton = new Button(context);
        atButton.setText(R.string.share_weibo_at);
        atButton.setOnClickListener(new WeiboEditClearClickListener(this));
        addView(atButton);
        Button sendButton = new Button(context);
        sendButton.setText(R.string.share_weibo_send);
        sendButton.setOnClickListener(new WeiboEditSendClickListener(this));
        addView(sendButton);
        contentEdit.addTextChangedListener(new WeiboEditTextWatcher(this));
        // Shows the full 140 before any text is typed.
        setNotifyText(0);
    }

    /**
     * 显示还能输入的字数
     */
    void setNotifyText(int length) {
        // Goes negative past the limit: 150 characters shows "-10".
        notifyText.setText(String.valueOf(MAX_LENGTH - length));
    }
}
