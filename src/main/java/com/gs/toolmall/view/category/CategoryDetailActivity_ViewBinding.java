/*
 * Binds the activity's back, title and option views from the source view and wires taps on back
 * and option to backAction and optionAction through debouncing listeners. unbind reverses this: it
 * clears the three fields, removes both click listeners and drops the target, so calling it a
 * second time throws.
 */
package com.gs.toolmall.view.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gs.toolmall.R;

public class CategoryDetailActivity_ViewBinding<T extends CategoryDetailActivity> implements Unbinder {
    protected T target;

    /**
     * The two clickable views are kept so unbind can detach their listeners.
     */
    private View view604963046;

    private View view604963354;

    @UiThread
    public CategoryDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // If the id is absent, findRequiredView fails with this description; the found view is
        // then cast into the field and given its click listener.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'backAction'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", LinearLayout.class);
        view604963046 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backAction(p0);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.option, "field 'option' and method 'optionAction'");
        target.option = Utils.castView(view, R.id.option, "field 'option'", LinearLayout.class);
        view604963354 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.optionAction(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.back = null;
        target.title = null;
        target.option = null;

        // The listeners are anonymous classes capturing target, so removing them stops the views
        // from keeping the activity reachable.
        view604963046.setOnClickListener(null);
        view604963046 = null;
        view604963354.setOnClickListener(null);
        view604963354 = null;

        this.target = null;
    }
}
