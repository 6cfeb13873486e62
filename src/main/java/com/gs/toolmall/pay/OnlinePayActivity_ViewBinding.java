/*
 * View binding for OnlinePayActivity: the constructor finds the back and title views in source,
 * stores them on the target and routes back clicks to backAction; unbind clears all of that and
 * may run only once.
 */
package com.gs.toolmall.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gs.toolmall.R;

/**
 * Binds back and title on an OnlinePayActivity, and routes clicks on back to backAction.
 */
public class OnlinePayActivity_ViewBinding<T extends OnlinePayActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listener from the back view.
     */
    private View view604963046;

    @UiThread
    public OnlinePayActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string goes into the exception raised when the view is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'backAction'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", LinearLayout.class);
        view604963046 = view;
        // Debounced, so rapid repeated taps on back call backAction only once until the listener
        // re-enables itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backAction(p0);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.back = null;
        target.title = null;

        // Removing the listener stops a late click from reaching a target whose fields were just
        // cleared.
        view604963046.setOnClickListener(null);
        view604963046 = null;

        this.target = null;
    }
}
