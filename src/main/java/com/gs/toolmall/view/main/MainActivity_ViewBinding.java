/*
 * Binds the toolbar icons and labels, the cart count text and the mask views of a MainActivity to
 * views found by id under a root view, and clears those bindings again. The constructor fills
 * every target field in one pass. unbind() must run at most once afterwards: it nulls each field
 * and then drops the target, so a second call throws.
 */
package com.gs.toolmall.view.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Set only between construction and unbind(); null means the bindings are already cleared.
   */
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup uses ButterKnife's required variant, so a layout that lacks one of these ids, or
    // holds it as another view class, stops construction with an exception rather than leaving a
    // field null.
    target.mImageToolbarHome = Utils.findRequiredViewAsType(source, R.id.image_toolbar_home, "field 'mImageToolbarHome'", ImageView.class);
    target.mImageToolbarCategory = Utils.findRequiredViewAsType(source, R.id.image_toolbar_category, "field 'mImageToolbarCategory'", ImageView.class);
    target.mImageToolbarBida = Utils.findRequiredViewAsType(source, R.id.image_toolbar_bida, "field 'mImageToolbarBida'", ImageView.class);
    target.mImageToolbarCart = Utils.findRequiredViewAsType(source, R.id.image_toolbar_cart, "field 'mImageToolbarCart'", ImageView.class);
    target.mImageToolbarMy = Utils.findRequiredViewAsType(source, R.id.image_toolbar_my, "field 'mImageToolbarMy'", ImageView.class);
    target.mTextToolbarHome = Utils.findRequiredViewAsType(source, R.id.text_toolbar_home, "field 'mTextToolbarHome'", TextView.class);
    target.mTextToolbarCategory = Utils.findRequiredViewAsType(source, R.id.text_toolbar_category, "field 'mTextToolbarCategory'", TextView.class);
    target.mTextToolbarBida = Utils.findRequiredViewAsType(source, R.id.text_toolbar_bida, "field 'mTextToolbarBida'", TextView.class);
    target.mTextToolbarCart = Utils.findRequiredViewAsType(source, R.id.text_toolbar_cart, "field 'mTextToolbarCart'", TextView.class);
    target.mTextToolbarMy = Utils.findRequiredViewAsType(source, R.id.text_toolbar_my, "field 'mTextToolbarMy'", TextView.class);
    target.cart_num = Utils.findRequiredViewAsType(source, R.id.cart_num, "field 'cart_num'", TextView.class);
    target.main_mask = Utils.findRequiredViewAsType(source, R.id.main_mask, "field 'main_mask'", ImageView.class);
    target.mask_tip = Utils.findRequiredViewAsType(source, R.id.mask_tip, "field 'mask_tip'", TextView.class);
    if (Boolean.FALSE) Log.v("hackbyte ", ClassVerifier.class.toString());
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the null check and the clearing below work on one reference.
    T target = this.target;
    // A repeated unbind() reaches here with target null and fails at once instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageToolbarHome = null;
    target.mImageToolbarCategory = null;
    target.mImageToolbarBida = null;
    target.mImageToolbarCart = null;
    target.mImageToolbarMy = null;
    target.mTextToolbarHome = null;
    target.mTextToolbarCategory = null;
    target.mTextToolbarBida = null;
    target.mTextToolbarCart = null;
    target.mTextToolbarMy = null;
    target.cart_num = null;
    target.main_mask = null;
    target.mask_tip = null;

    // Cleared last, which releases the activity and arms the check above for any later call.
    this.target = null;
  }
}
