/*
 * Builds and rebinds one message row. getView inflates the shared frame and the subclass layout
 * once per holder, and refresh runs on every bind, setting side, bubble, padding and the failed
 * mark before calling the subclass's bindView. getView must run before refresh, which uses the
 * views it finds.
 */
package com.qiyukf.nim.uikit.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qiyukf.nim.uikit.session.module.message.MessageAdapter;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;

/**
 * One row of the message list: the shared frame (side, bubble, failed mark) around the content
 * layout of a subclass. Subclasses name their layout and views with either spelling
 * (getLayoutId/findView/imMessage or getLayoutResId/findViewById/message).
 */
public abstract class MsgViewHolderBase {
    public Context context;
    protected IMMessage imMessage;
    protected IMMessage message;
    protected View view;
    protected ViewGroup contentContainer;
    protected int position;
    private MessageAdapter adapter;
    private View alertButton;

    public final View getView(LayoutInflater inflater, ViewGroup parent, MessageAdapter adapter) {
        this.context = inflater.getContext();
        this.adapter = adapter;
        view = inflater.inflate(R.layout.ysf_message_item, parent, false);
        contentContainer = (ViewGroup) view.findViewById(R.id.message_item_content);
        alertButton = view.findViewById(R.id.message_item_alert);
        // The subclass layout is attached inside the content container, and findViews runs
        // afterwards so that findView can see both layouts.
        inflater.inflate(getLayoutId(), contentContainer, true);
        findViews();
        return view;
    }

    public final void refresh(IMMessage msg, int position) {
        this.imMessage = msg;
        this.message = msg;
        this.position = position;
        ((LinearLayout) view).setGravity(isCentered() ? Gravity.CENTER_HORIZONTAL : isReceivedMessage() ? Gravity.LEFT : Gravity.RIGHT);
        if (hasBubble()) {
            contentContainer.setBackgroundResource(isReceivedMessage() ? R.drawable.ysf_message_left_bg : R.drawable.ysf_message_right_bg);
        } else {
            // Resource 0 removes any bubble that a recycled view may still carry.
            contentContainer.setBackgroundResource(0);
        }
        // Vertical padding is reset to 0 on each bind; only the horizontal extras come from the
        // subclass.
        contentContainer.setPadding(getExtraPaddingLeft(), 0, getExtraPaddingRight(), 0);
        // Rows are recycled, so the mark is hidden explicitly for every status except fail.
        alertButton.setVisibility(msg.getStatus() == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);
        alertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // message is read at click time, so after recycling the click acts on the row's
                // current message; the adapter's action listener must be set by then.
                getAdapter().getProxy().onFailedBtnClick(message);
            }
        });
        contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return getAdapter().getProxy().onViewHolderLongClick(message);
            }
        });
        bindView();
    }

    /**
     * Subclasses must override this method or getLayoutResId; the two defaults call each other, so
     * a subclass that overrides neither recurses until the stack overflows.
     */
    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return getLayoutId();
    }

    protected abstract void findViews();

    protected abstract void bindView();

    protected View findView(int id) {
        return view.findViewById(id);
    }

    protected View findViewById(int id) {
        return findView(id);
    }

    protected boolean hasBubble() {
        return true;
    }

    protected boolean isCentered() {
        return false;
    }

    protected int getExtraPaddingLeft() {
        return 0;
    }

    protected int getExtraPaddingRight() {
        return 0;
    }

    protected boolean isReceivedMessage() {
        // Valid only after refresh, since message is null before the first bind.
        return message.getDirect() == MsgDirectionEnum.In;
    }

    protected MessageAdapter getAdapter() {
        return adapter;
    }

    /** The robot messages' way to the session (ready check, loading tip, send). */
    protected MessageAdapter getBotHost() {
        // Returns the same adapter as getAdapter, so robot calls go through the same action
        // listener.
        return adapter;
    }
}
