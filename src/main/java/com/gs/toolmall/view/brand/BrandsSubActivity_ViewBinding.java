/*
 * Connects BrandsSubActivity's fields to the views under a root view, wires its back and option
 * clicks, and releases both in unbind. The constructor resolves each field by id, checking the
 * view's type wherever a concrete widget class is given. It attaches debouncing listeners that
 * forward to backAction and optionAction. unbind reverses all of this in one pass and leaves the
 * binding unusable afterwards.
 */
package com.gs.toolmall.view.brand;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gs.toolmall.R;

public class BrandsSubActivity_ViewBinding<T extends BrandsSubActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the back view so that unbind can detach its listener; the option view's field below
   * serves the same purpose.
   */
  private View view604963046;

  private View view604963354;

  /**
   * Must run on the UI thread, and only once the layout holding every bound id is in place, since
   * each lookup is required.
   */
  @UiThread
  public BrandsSubActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'backAction'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", LinearLayout.class);
    view604963046 = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a fast double tap
    // on back reaches backAction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backAction(p0);
      }
    });
    // findRequiredViewAsType both finds the view and checks it against the given class, and it
    // fails with the quoted field name if either step fails.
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
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.brief = Utils.findRequiredViewAsType(source, R.id.brief, "field 'brief'", TextView.class);
    target.all = Utils.findRequiredViewAsType(source, R.id.all, "field 'all'", LinearLayout.class);
    target.all_image = Utils.findRequiredViewAsType(source, R.id.all_image, "field 'all_image'", ImageView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.ll_tabs = Utils.findRequiredViewAsType(source, R.id.ll_tabs, "field 'll_tabs'", LinearLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
    target.ll_net_fail = Utils.findRequiredViewAsType(source, R.id.ll_net_fail, "field 'll_net_fail'", LinearLayout.class);
    target.text_net_fail = Utils.findRequiredViewAsType(source, R.id.text_net_fail, "field 'text_net_fail'", TextView.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", LinearLayout.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", RelativeLayout.class);
    target.top_back = Utils.findRequiredViewAsType(source, R.id.top_back, "field 'top_back'", ImageView.class);
    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", TextView.class);
    target.top_three = Utils.findRequiredViewAsType(source, R.id.top_three, "field 'top_three'", ImageView.class);
    // action_bar_line is bound as a plain View, so no type check is made for it.
    target.action_bar_line = Utils.findRequiredView(source, R.id.action_bar_line, "field 'action_bar_line'");
    target.top_back2 = Utils.findRequiredViewAsType(source, R.id.top_back2, "field 'top_back2'", ImageView.class);
    target.top_three2 = Utils.findRequiredViewAsType(source, R.id.top_three2, "field 'top_three2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws here, since target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field stops the activity from holding its views once unbound; any activity code
    // that touches them after this sees null.
    target.back = null;
    target.title = null;
    target.option = null;
    target.logo = null;
    target.brief = null;
    target.all = null;
    target.all_image = null;
    target.tabs = null;
    target.ll_tabs = null;
    target.recycler_view = null;
    target.empty = null;
    target.ll_net_fail = null;
    target.text_net_fail = null;
    target.rl_title = null;
    target.topBar = null;
    target.titlebar = null;
    target.top_back = null;
    target.top_title = null;
    target.top_three = null;
    target.action_bar_line = null;
    target.top_back2 = null;
    target.top_three2 = null;

    // The listeners are detached from the stored views so they no longer call into the activity.
    view604963046.setOnClickListener(null);
    view604963046 = null;
    view604963354.setOnClickListener(null);
    view604963354 = null;

    this.target = null;
  }
}
