/*
 * Placeholder for messages no other holder claims. The fixed description is set once in findViews,
 * so bindView has nothing to update per message.
 */
package com.qiyukf.nim.uikit.session.viewholder;

import android.widget.TextView;

import com.qiyukf.unicorn.R;

/** A message this version cannot show. */
public class MsgViewHolderUnknown extends MsgViewHolderBase {

    @Override
    protected int getLayoutId() {
        return R.layout.ysf_message_item_unknown;
    }

    @Override
    protected void findViews() {
        ((TextView) findView(R.id.ysf_message_item_unknown_text)).setText(R.string.ysf_unknown_desc);
    }

    @Override
    protected void bindView() {
    }
}
