/*
 * Binds the views of HomeFragment's layout to the fragment's fields and routes clicks on them to
 * the fragment's handler methods, then undoes all of it on request. The constructor looks up each
 * view under the root view it is given, assigns the ones the fragment keeps as fields, and
 * attaches a debouncing click listener to each clickable view, remembering that view in a private
 * field. unbind() may run only once after construction: it nulls the fragment's view fields,
 * detaches every listener the constructor set, and clears the stored target.
 */
package com.gs.toolmall.view.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;

/**
 * The type parameter lets a subclass of HomeFragment be bound with the same code, since only
 * fields and methods declared on HomeFragment are touched.
 */
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind(); a null value is how unbind() tells
   * that the bindings were already cleared.
   */
  protected T target;
  /**
   * The views from here down are only those that received a click listener, kept so unbind() can
   * remove exactly those listeners; views bound to fields without a listener are not stored here.
   */
  private View llGrid1View;
  private View llGrid2View;
  private View llGrid3View;
  private View llGrid4View;
  private View llCustomerView;
  private View llPhoneView;
  private View recommendTitleView;
  private View brandTitleView;
  private View actionBarSearchView;
  private View iconMsgView;
  private View iconScanView;
  private View registerImageView;
  private View homeHot1View;
  private View homeHot2View;
  private View homeHot3View;
  private View homeHot4View;
  private View homeHot5View;
  private View homeHot6View;
  private View allTitleView;
  /**
   * The source argument is the root view searched for each id. The lookups run in a fixed order,
   * and the first missing or wrongly typed view throws, leaving the later fields unassigned and
   * later listeners unattached.
   */
  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, so a missing ll_grid_1 in the
    // layout produces an error that says which binding needed it.
    view = Utils.findRequiredView(source, R.id.ll_grid_1, "field 'll_grid_1' and method 'grid1Click'");
    // castView checks the found view against LinearLayout and throws with the field description if
    // the layout declares a different type, instead of failing later at use.
    target.ll_grid_1 = Utils.castView(view, R.id.ll_grid_1, "field 'll_grid_1'", LinearLayout.class);
    // Kept only so unbind() can detach this listener; the fragment's own field is nulled
    // separately.
    llGrid1View = view;
    // ButterKnife's debouncing listener drops a click that arrives while a previous click is still
    // being handled, so a quick double tap reaches grid1Click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, so the handler receives ll_grid_1 itself.
        target.grid1Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_grid_2, "field 'll_grid_2' and method 'grid2Click'");
    target.ll_grid_2 = Utils.castView(view, R.id.ll_grid_2, "field 'll_grid_2'", LinearLayout.class);
    llGrid2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.grid2Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_grid_3, "field 'll_grid_3' and method 'grid3Click'");
    target.ll_grid_3 = Utils.castView(view, R.id.ll_grid_3, "field 'll_grid_3'", LinearLayout.class);
    llGrid3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.grid3Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_grid_4, "field 'll_grid_4' and method 'grid4Click'");
    target.ll_grid_4 = Utils.castView(view, R.id.ll_grid_4, "field 'll_grid_4'", LinearLayout.class);
    llGrid4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.grid4Click(p0);
      }
    });
    // The title, subtitle and image for each of the six hot slots are assigned to fields only;
    // findRequiredViewAsType does the lookup and the type check in one step, and no listener is
    // attached, so nothing for them is kept for unbind().
    target.titleHot1 = Utils.findRequiredViewAsType(source, R.id.hot1_title, "field 'titleHot1'", TextView.class);
    target.subtitleHot1 = Utils.findRequiredViewAsType(source, R.id.hot1_subtitle, "field 'subtitleHot1'", TextView.class);
    target.imageHot1 = Utils.findRequiredViewAsType(source, R.id.hot1_image, "field 'imageHot1'", ImageView.class);
    target.titleHot2 = Utils.findRequiredViewAsType(source, R.id.hot2_title, "field 'titleHot2'", TextView.class);
    target.subtitleHot2 = Utils.findRequiredViewAsType(source, R.id.hot2_subtitle, "field 'subtitleHot2'", TextView.class);
    target.imageHot2 = Utils.findRequiredViewAsType(source, R.id.hot2_image, "field 'imageHot2'", ImageView.class);
    target.titleHot3 = Utils.findRequiredViewAsType(source, R.id.hot3_title, "field 'titleHot3'", TextView.class);
    target.subtitleHot3 = Utils.findRequiredViewAsType(source, R.id.hot3_subtitle, "field 'subtitleHot3'", TextView.class);
    target.imageHot3 = Utils.findRequiredViewAsType(source, R.id.hot3_image, "field 'imageHot3'", ImageView.class);
    target.titleHot4 = Utils.findRequiredViewAsType(source, R.id.hot4_title, "field 'titleHot4'", TextView.class);
    target.subtitleHot4 = Utils.findRequiredViewAsType(source, R.id.hot4_subtitle, "field 'subtitleHot4'", TextView.class);
    target.imageHot4 = Utils.findRequiredViewAsType(source, R.id.hot4_image, "field 'imageHot4'", ImageView.class);
    target.titleHot5 = Utils.findRequiredViewAsType(source, R.id.hot5_title, "field 'titleHot5'", TextView.class);
    target.subtitleHot5 = Utils.findRequiredViewAsType(source, R.id.hot5_subtitle, "field 'subtitleHot5'", TextView.class);
    target.imageHot5 = Utils.findRequiredViewAsType(source, R.id.hot5_image, "field 'imageHot5'", ImageView.class);
    target.titleHot6 = Utils.findRequiredViewAsType(source, R.id.hot6_title, "field 'titleHot6'", TextView.class);
    target.subtitleHot6 = Utils.findRequiredViewAsType(source, R.id.hot6_subtitle, "field 'subtitleHot6'", TextView.class);
    target.imageHot6 = Utils.findRequiredViewAsType(source, R.id.hot6_image, "field 'imageHot6'", ImageView.class);
    // Same pattern as the grid entries: the view is both a fragment field and a click source.
    view = Utils.findRequiredView(source, R.id.ll_customer, "field 'll_customer' and method 'llCustomerClick'");
    target.ll_customer = Utils.castView(view, R.id.ll_customer, "field 'll_customer'", LinearLayout.class);
    llCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.llCustomerClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_phone, "field 'll_phone' and method 'llPhoneClick'");
    target.ll_phone = Utils.castView(view, R.id.ll_phone, "field 'll_phone'", LinearLayout.class);
    llPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        // llPhoneClick takes no argument, so the clicked view is dropped here.
        target.llPhoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.recommend_title, "field 'recommend_title' and method 'recommendTitleClick'");
    target.recommend_title = Utils.castView(view, R.id.recommend_title, "field 'recommend_title'", LinearLayout.class);
    recommendTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.recommendTitleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.brand_title, "field 'brand_title' and method 'brandTitleClick'");
    target.brand_title = Utils.castView(view, R.id.brand_title, "field 'brand_title'", LinearLayout.class);
    brandTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.brandTitleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_bar_search, "field 'actionbarSearch' and method 'searchClick'");
    // Unlike the other clickable fields, the search entry is checked against TextView, so the
    // layout must declare it as a TextView or a subclass.
    target.actionbarSearch = Utils.castView(view, R.id.action_bar_search, "field 'actionbarSearch'", TextView.class);
    actionBarSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.searchClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_msg, "field 'icon_msg' and method 'msgCenterClick'");
    // The message icon is typed as ImageView.
    target.icon_msg = Utils.castView(view, R.id.icon_msg, "field 'icon_msg'", ImageView.class);
    iconMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.msgCenterClick(p0);
      }
    });
    // The dot and the bottom layout are fields with no click handler, so no view is stored for
    // them.
    target.new_msg_dot = Utils.findRequiredViewAsType(source, R.id.new_msg_dot, "field 'new_msg_dot'", ImageView.class);
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    // The scan icon is bound to a method only: the fragment gets no field for it, and the
    // description mentions just the method, but the view is still required and still stored for
    // listener removal.
    view = Utils.findRequiredView(source, R.id.icon_scan, "method 'startScan'");
    iconScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.startScan(p0);
      }
    });
    // Method-only binding, as for the scan icon.
    view = Utils.findRequiredView(source, R.id.register_image, "method 'registerImageClick'");
    registerImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.registerImageClick(p0);
      }
    });
    // The home_hot containers carry the clicks; the hot title, subtitle and image views found
    // earlier are separate views that received no listener.
    view = Utils.findRequiredView(source, R.id.home_hot1, "method 'homeHot1Click'");
    homeHot1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.homeHot1Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_hot2, "method 'homeHot2Click'");
    homeHot2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.homeHot2Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_hot3, "method 'homeHot3Click'");
    homeHot3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.homeHot3Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_hot4, "method 'homeHot4Click'");
    homeHot4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.homeHot4Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_hot5, "method 'homeHot5Click'");
    homeHot5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.homeHot5Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_hot6, "method 'homeHot6Click'");
    homeHot6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.homeHot6Click(p0);
      }
    });
    // The last method-only binding; after it every stored view field holds a view with a listener
    // attached.
    view = Utils.findRequiredView(source, R.id.all_title, "method 'allTitleClick'");
    allTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.allTitleClick(p0);
      }
    });
    // Never true; only keeps a reference to ClassVerifier in the class
    if (Boolean.FALSE) {
      Log.v("hackbyte ", ClassVerifier.class.toString());
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call, or a call after the target was cleared, throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field the constructor assigned on the fragment is nulled here, so the fragment no
    // longer refers to these views once they are released.
    target.ll_grid_1 = null;
    target.ll_grid_2 = null;
    target.ll_grid_3 = null;
    target.ll_grid_4 = null;
    target.titleHot1 = null;
    target.subtitleHot1 = null;
    target.imageHot1 = null;
    target.titleHot2 = null;
    target.subtitleHot2 = null;
    target.imageHot2 = null;
    target.titleHot3 = null;
    target.subtitleHot3 = null;
    target.imageHot3 = null;
    target.titleHot4 = null;
    target.subtitleHot4 = null;
    target.imageHot4 = null;
    target.titleHot5 = null;
    target.subtitleHot5 = null;
    target.imageHot5 = null;
    target.titleHot6 = null;
    target.subtitleHot6 = null;
    target.imageHot6 = null;
    target.ll_customer = null;
    target.ll_phone = null;
    target.recommend_title = null;
    target.brand_title = null;
    target.actionbarSearch = null;
    target.icon_msg = null;
    target.new_msg_dot = null;
    target.rl_bottom = null;

    // Each anonymous listener captures the final target, so clearing the listener drops the view's
    // reference to the fragment; the view fields are then nulled as well. These calls assume the
    // constructor finished, since a stored view left null would throw here.
    llGrid1View.setOnClickListener(null);
    llGrid1View = null;
    llGrid2View.setOnClickListener(null);
    llGrid2View = null;
    llGrid3View.setOnClickListener(null);
    llGrid3View = null;
    llGrid4View.setOnClickListener(null);
    llGrid4View = null;
    llCustomerView.setOnClickListener(null);
    llCustomerView = null;
    llPhoneView.setOnClickListener(null);
    llPhoneView = null;
    recommendTitleView.setOnClickListener(null);
    recommendTitleView = null;
    brandTitleView.setOnClickListener(null);
    brandTitleView = null;
    actionBarSearchView.setOnClickListener(null);
    actionBarSearchView = null;
    iconMsgView.setOnClickListener(null);
    iconMsgView = null;
    iconScanView.setOnClickListener(null);
    iconScanView = null;
    registerImageView.setOnClickListener(null);
    registerImageView = null;
    homeHot1View.setOnClickListener(null);
    homeHot1View = null;
    homeHot2View.setOnClickListener(null);
    homeHot2View = null;
    homeHot3View.setOnClickListener(null);
    homeHot3View = null;
    homeHot4View.setOnClickListener(null);
    homeHot4View = null;
    homeHot5View.setOnClickListener(null);
    homeHot5View = null;
    homeHot6View.setOnClickListener(null);
    homeHot6View = null;
    allTitleView.setOnClickListener(null);
    allTitleView = null;

    // Cleared last, so a repeated unbind() fails at the null check above rather than midway.
    this.target = null;
  }
}
