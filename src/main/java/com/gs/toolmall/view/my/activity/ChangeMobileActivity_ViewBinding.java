/*
 * Assigns ChangeMobileActivity's captcha input and captcha image fields from its view tree, and
 * clears them again on unbind.
 */
package com.gs.toolmall.view.my.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;
import com.gs.toolmall.widgets.ClearEditText;

public class ChangeMobileActivity_ViewBinding<T extends ChangeMobileActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChangeMobileActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup finds the view by id in source and casts it to the given class; the quoted field
    // name is used in the error ButterKnife raises if the view is missing.
    target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.edittext_captcha, "field 'etCaptcha'", ClearEditText.class);
    target.ivCaptcha = Utils.findRequiredViewAsType(source, R.id.img_captcha, "field 'ivCaptcha'", ImageView.class);
    if (Boolean.FALSE) {
      Log.v("hackbyte ", ClassVerifier.class.toString());
    }
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind, or an unbind after the target was cleared, fails fast here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etCaptcha = null;
    target.ivCaptcha = null;

    this.target = null;
  }
}
