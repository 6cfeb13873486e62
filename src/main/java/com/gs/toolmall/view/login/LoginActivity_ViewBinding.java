/*
 * Binds the login screen's views to fields of a LoginActivity and sends taps on the back view to
 * its backAction method. unbind undoes this work. The constructor finds each view by id under
 * source and stores it on the target. unbind clears those fields, removes the click listener and
 * drops the target, so unbind can run only once per binding.
 */
package com.gs.toolmall.view.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;
import com.gs.toolmall.widgets.ClearEditText;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener installed here.
   */
  private View backView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The back view is found once and used twice, as the field and as the click source, so its
    // lookup description names both.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'backAction'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", LinearLayout.class);
    backView = view;
    // ButterKnife's debouncing listener drops clicks that arrive too close behind one it has
    // already delivered.
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.backAction(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.edittext_phone, "field 'etPhone'", ClearEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.edittext_password, "field 'etPassword'", ClearEditText.class);
    target.login_eye = Utils.findRequiredViewAsType(source, R.id.login_eye, "field 'login_eye'", ImageView.class);
    target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.edittext_captcha, "field 'etCaptcha'", ClearEditText.class);
    target.ivCaptcha = Utils.findRequiredViewAsType(source, R.id.img_captcha, "field 'ivCaptcha'", ImageView.class);
    if (Boolean.FALSE) {
      Log.v("hackbyte ", ClassVerifier.class.toString());
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind the target is null, so a repeated call fails here instead of touching
    // cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.title = null;
    target.etPhone = null;
    target.etPassword = null;
    target.login_eye = null;
    target.etCaptcha = null;
    target.ivCaptcha = null;

    // Removing the listener lets go of the anonymous class that captures target, so the view no
    // longer keeps the activity reachable.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
