/*
 * Connects BrandsListActivity's annotated fields and click handlers to the views under the given
 * root, and undoes that in unbind. The constructor looks up each view by id and assigns it to the
 * target. For back and option it also installs a debouncing listener that forwards to backAction
 * or optionAction. unbind may run only once: it clears the fields and listeners and throws on any
 * later call.
 */
package com.gs.toolmall.view.brand;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gs.toolmall.R;

public class BrandsListActivity_ViewBinding<T extends BrandsListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the listener from the back view; the next field does the same
   * for the option view.
   */
  private View view604963046;

  private View view604963354;

  @UiThread
  public BrandsListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing under source, and this text names the field and
    // the method in that error.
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
    target.rl_all = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rl_all'", RelativeLayout.class);
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
    target.line_all = Utils.findRequiredView(source, R.id.line_all, "field 'line_all'");
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call is stopped by this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.title = null;
    target.option = null;
    target.rl_all = null;
    target.tv_all = null;
    target.line_all = null;
    target.tabs = null;

    view604963046.setOnClickListener(null);
    view604963046 = null;
    view604963354.setOnClickListener(null);
    view604963354 = null;

    this.target = null;
  }
}
