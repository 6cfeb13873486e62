/*
 * Binds a message as header text, a column of rows built from getItems, footer text and an
 * optional useful/useless rating. Subclasses supply the texts, the items, how a row is bound and
 * what a tap does. Hook methods with defaults turn on rich text, row enabling and rating. A tap on
 * a rating calls setEvaluateSelection, which updates the selected state of the two rating views.
 */
package com.qiyukf.unicorn.ui.message;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.unicorn.R;

import java.util.List;

/**
 * A message with a header, a list of tappable rows, a footer and, for robot answers, a
 * useful/useless rating (1 and 2).
 */
public abstract class ClickableListHolder extends MsgViewHolderBase {
    private TextView headerView;
    private LinearLayout itemsLayout;
    private TextView footerView;
    private View evaluateLayout;
    private TextView usefulView;
    private TextView uselessView;

    @Override
    protected final int getLayoutId() {
        return R.layout.ysf_message_item_clickable_list;
    }

    @Override
    protected final void findViews() {
        headerView = (TextView) findView(R.id.ysf_clickable_list_header);
        itemsLayout = (LinearLayout) findView(R.id.ysf_clickable_list_content);
        footerView = (TextView) findView(R.id.ysf_clickable_list_footer);
        evaluateLayout = findView(R.id.ysf_robot_evaluation_layout);
        usefulView = (TextView) findView(R.id.ysf_robot_evaluation_useful);
        uselessView = (TextView) findView(R.id.ysf_robot_evaluation_useless);
    }

    @Override
    protected final void bindView() {
        // Each text is hidden when empty, and parsed as HTML only when the matching rich flag is
        // true.
        setText(headerView, getHeaderText(), isHeaderRichText());
        setText(footerView, getFooterText(), isFooterRichText());
        // Views are reused across messages, so rows from the previous binding are removed before
        // new ones are added. A null list leaves no rows.
        itemsLayout.removeAllViews();
        List items = getItems();
        for (int i = 0; items != null && i < items.size(); i++) {
            final Object item = items.get(i);
            TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.ysf_message_item_clickable_item, itemsLayout, false);
            bindItem(row, item);
            row.setEnabled(isItemEnabled());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again at tap time, so a row bound as enabled stops acting once
                    // isItemEnabled turns false.
                    if (isItemEnabled()) {
                        onItemClicked(item);
                    }
                }
            });
            itemsLayout.addView(row);
        }
        // The rating shows while rating is still allowed or once a rating exists, so a past answer
        // stays visible after rating closes.
        boolean evaluate = isEvaluateEnabled() || hasEvaluate();
        evaluateLayout.setVisibility(evaluate ? View.VISIBLE : View.GONE);
        if (evaluate) {
            // State 1 selects useful and 2 selects useless; the default 0 selects neither.
            showEvaluation(getEvaluateState());
            usefulView.setOnClickListener(new EvaluateClick(1));
            uselessView.setOnClickListener(new EvaluateClick(2));
        }
    }

    /**
     * Holds the rating a view stands for. The choice is accepted only while rating is enabled and
     * no rating exists yet.
     */
    private final class EvaluateClick implements View.OnClickListener {
        final int selection;

        EvaluateClick(int selection) {
            this.selection = selection;
        }

        @Override
        public void onClick(View v) {
            if (isEvaluateEnabled() && !hasEvaluate()) {
                setEvaluateSelection(selection);
            }
        }
    }

    private void showEvaluation(int state) {
        usefulView.setSelected(state == 1);
        uselessView.setSelected(state == 2);
    }

    /**
     * An empty or null text hides the view; the null check keeps Html.fromHtml from being given
     * null.
     */
    private static void setText(TextView view, String text, boolean rich) {
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(rich && text != null ? Html.fromHtml(text) : text);
    }

    protected abstract void bindItem(TextView view, Object item);

    protected abstract void onItemClicked(Object item);

    protected boolean isItemEnabled() {
        return true;
    }

    protected abstract String getHeaderText();

    protected abstract String getFooterText();

    protected abstract List getItems();

    protected boolean isHeaderRichText() {
        return false;
    }

    protected boolean isFooterRichText() {
        return false;
    }

    protected boolean hasEvaluate() {
        return false;
    }

    protected boolean isEvaluateEnabled() {
        return false;
    }

    protected int getEvaluateState() {
        return 0;
    }

    /** Shows the customer's rating at once; subclasses send it on. */
    protected void setEvaluateSelection(int position) {
        showEvaluation(position);
    }
}
