/*
 * Attaches BindMobileActivity's annotated fields to the views found in a source view tree and
 * routes clicks on the back view to backAction. unbind clears every field and removes that
 * listener, and calling it a second time fails.
 */
package com.gs.toolmall.view.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gs.toolmall.R;

public class BindMobileActivity_ViewBinding<T extends BindMobileActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener from the back view.
   */
  private View view604963046;

  @UiThread
  public BindMobileActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with an exception that includes this description if the layout has no view with this
    // id.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'backAction'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", LinearLayout.class);
    view604963046 = view;
    // The debouncing listener ignores rapid repeat taps and forwards a click to backAction.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backAction(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.edittext_phone, "field 'etPhone'", EditText.class);
    target.etAuthCode = Utils.findRequiredViewAsType(source, R.id.edittext_code, "field 'etAuthCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.edittext_password, "field 'etPassword'", EditText.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.text_get_code, "field 'tvGetCode'", TextView.class);
    target.login_eye = Utils.findRequiredViewAsType(source, R.id.login_eye, "field 'login_eye'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.title = null;
    target.etPhone = null;
    target.etAuthCode = null;
    target.etPassword = null;
    target.tvGetCode = null;
    target.login_eye = null;

    // Removing the listener drops the back view's reference to the activity.
    view604963046.setOnClickListener(null);
    view604963046 = null;

    this.target = null;
  }
}
