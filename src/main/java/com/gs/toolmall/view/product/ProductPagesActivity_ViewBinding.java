/*
 * Connects ProductPagesActivity's fields and click methods to its layout. The back and option
 * views are found, cast, and stored in fields of this binding, so unbind can remove their click
 * listeners as well as clear the activity's fields. Each listener forwards to backAction or
 * optionAction on the target. Butter Knife's debouncing listener ignores a click that arrives
 * before the previous click has been fully handled.
 */
package com.gs.toolmall.view.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;

public class ProductPagesActivity_ViewBinding<T extends ProductPagesActivity> implements Unbinder {
  protected T target;

  /**
   * The views that carry listeners are kept here so that unbind can remove those listeners.
   */
  private View view604963046;

  private View view604963354;

  @UiThread
  public ProductPagesActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so an error for a missing id points at
    // both.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'backAction'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", LinearLayout.class);
    view604963046 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        // Passes the clicked view on to the activity's handler.
        target.backAction(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.option, "field 'option' and method 'optionAction'");
    target.option = Utils.castView(view, R.id.option, "field 'option'", LinearLayout.class);
    view604963354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.optionAction(p0);
      }
    });
    target.page_index = Utils.findRequiredViewAsType(source, R.id.page_index, "field 'page_index'", TextView.class);
    target.page_count = Utils.findRequiredViewAsType(source, R.id.page_count, "field 'page_count'", TextView.class);
    if (Boolean.FALSE) {
      Log.v("hackbyte ", ClassVerifier.class.toString());
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, before the listener views are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.title = null;
    target.option = null;
    target.page_index = null;
    target.page_count = null;

    // Removing the listeners drops the references they hold to the activity. Nulling the fields
    // then makes this cleanup run only once.
    view604963046.setOnClickListener(null);
    view604963046 = null;
    view604963354.setOnClickListener(null);
    view604963354 = null;

    this.target = null;
  }
}
