/*
 * Binds the views and click handlers of a HomeRecommendActivity, and must be called on the UI
 * thread. The constructor looks up each required view in source and stores it in the target's
 * fields. It also attaches debouncing click listeners to the back and option views, which forward
 * to backClick and optionClick. unbind reverses this: it clears the fields, removes both listeners
 * and drops the target, so a second call throws.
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

public class HomeRecommendActivity_ViewBinding<T extends HomeRecommendActivity> implements Unbinder {
  /**
   * Set while the bindings are live; unbind sets it to null, and that null is what makes a second
   * unbind throw.
   */
  protected T target;

  /**
   * Kept separately because unbind clears target.back before it has to reach this view again to
   * remove its listener.
   */
  private View backView;

  private View optionView;

  @UiThread
  public HomeRecommendActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws if the id is missing from source or the view has the wrong type; the quoted text only
    // names the field in that error message.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    View view;
    // One lookup serves both the field and the click listener, so both always refer to the same
    // view.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'backClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", LinearLayout.class);
    backView = view;
    // A debouncing listener drops rapid repeat clicks, so one burst of taps calls backClick only
    // once.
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
    optionView = view;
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
    // Guards against unbinding twice; the first unbind leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler_view = null;
    target.title = null;
    target.back = null;
    target.option = null;

    // Listeners are removed before the view references are nulled, because those references are
    // the only way to reach the views here.
    backView.setOnClickListener(null);
    backView = null;
    optionView.setOnClickListener(null);
    optionView = null;

    this.target = null;
  }
}
