/*
 * Binds HomeCategoryActivity's four view fields from the given source view and wires the back and
 * option clicks to backClick and optionClick. Each required lookup throws, naming the field, if
 * the id is missing or the view has another type. The two clicked views are kept so unbind can
 * detach their listeners. unbind clears everything and works once; a second call throws.
 */
package com.gs.toolmall.view.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;

public class HomeCategoryActivity_ViewBinding<T extends HomeCategoryActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the back button's listener.
   */
  private View view604963046;

  private View view604963354;

  @UiThread
  public HomeCategoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // One lookup serves both the field and the click handler, and the description names both for
    // the error message.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'backClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", LinearLayout.class);
    view604963046 = view;
    // The debouncing base listener suppresses rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.backClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.option, "field 'option' and method 'optionClick'");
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
        target.optionClick(p0);
      }
    });
    if (Boolean.FALSE) {
      Log.v("hackbyte ", ClassVerifier.class.toString());
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.title = null;
    target.back = null;
    target.option = null;

    // Removing the listeners drops the anonymous classes' references to the target activity.
    view604963046.setOnClickListener(null);
    view604963046 = null;
    view604963354.setOnClickListener(null);
    view604963354 = null;

    this.target = null;
  }
}
