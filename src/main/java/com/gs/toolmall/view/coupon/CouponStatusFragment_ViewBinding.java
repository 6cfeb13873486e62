/*
 * Connects the fragment's annotated fields to views in its layout and forwards taps on the home
 * link to homeBtnClick. unbind later undoes both.
 */
package com.gs.toolmall.view.coupon;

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

public class CouponStatusFragment_ViewBinding<T extends CouponStatusFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View view604963116;

  @UiThread
  public CouponStatusFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Required lookups throw, naming the field, if the view is missing or has a different type.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.gotoindex, "field 'gotoindex' and method 'homeBtnClick'");
    target.gotoindex = Utils.castView(view, R.id.gotoindex, "field 'gotoindex'", LinearLayout.class);
    view604963116 = view;
    // The debouncing listener ignores taps that follow too closely before passing one to
    // homeBtnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.homeBtnClick(p0);
      }
    });
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.bottom_number = Utils.findRequiredViewAsType(source, R.id.bottom_number, "field 'bottom_number'", TextView.class);
    if (Boolean.FALSE) {
      Log.v("hackbyte ", ClassVerifier.class.toString());
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.recycler_view = null;
    target.empty = null;
    target.gotoindex = null;
    target.ll_bottom = null;
    target.bottom_number = null;

    view604963116.setOnClickListener(null);
    view604963116 = null;

    this.target = null;
  }
}
