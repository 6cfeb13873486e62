/*
 * Connects ProductListActivity's view fields to the views in its inflated layout. The constructor
 * looks up each id in source, checks the view's type and stores it in the matching field of
 * target. unbind sets every one of those fields back to null and drops target, so a binding can be
 * unbound only once. No click listeners are attached here, so unbinding only clears references.
 */
package com.gs.toolmall.view.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;

/**
 * The type parameter lets the same binding serve ProductListActivity and any subclass of it.
 */
public class ProductListActivity_ViewBinding<T extends ProductListActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings were already cleared.
   */
  protected T target;

  @UiThread
  public ProductListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each call takes the view id, a description used in the exception message, and the expected
    // class. Butter Knife throws IllegalStateException when the id is not found in source, and the
    // type check accepts subclasses of the given class.
    target.sort_group = Utils.findRequiredViewAsType(source, R.id.sort_group, "field 'sort_group'", TextView.class);
    target.sort_sale = Utils.findRequiredViewAsType(source, R.id.sort_sale, "field 'sort_sale'", TextView.class);
    target.sort_option = Utils.findRequiredViewAsType(source, R.id.sort_option, "field 'sort_option'", TextView.class);
    target.show_style = Utils.findRequiredViewAsType(source, R.id.show_style, "field 'show_style'", ImageView.class);
    target.ll_sort_group = Utils.findRequiredViewAsType(source, R.id.ll_sort_group, "field 'll_sort_group'", LinearLayout.class);
    target.sort_icon = Utils.findRequiredViewAsType(source, R.id.sort_icon, "field 'sort_icon'", ImageView.class);
    target.ll_group_mask = Utils.findRequiredViewAsType(source, R.id.ll_group_mask, "field 'll_group_mask'", LinearLayout.class);
    target.ll_sort_summary = Utils.findRequiredViewAsType(source, R.id.ll_sort_summary, "field 'll_sort_summary'", LinearLayout.class);
    target.sort_summary_text = Utils.findRequiredViewAsType(source, R.id.sort_summary_text, "field 'sort_summary_text'", TextView.class);
    target.sort_summary_image = Utils.findRequiredViewAsType(source, R.id.sort_summary_image, "field 'sort_summary_image'", ImageView.class);
    target.ll_sort_price_high = Utils.findRequiredViewAsType(source, R.id.ll_sort_price_high, "field 'll_sort_price_high'", LinearLayout.class);
    target.sort_price_high_text = Utils.findRequiredViewAsType(source, R.id.sort_price_high_text, "field 'sort_price_high_text'", TextView.class);
    target.sort_price_high_image = Utils.findRequiredViewAsType(source, R.id.sort_price_high_image, "field 'sort_price_high_image'", ImageView.class);
    target.ll_sort_price_low = Utils.findRequiredViewAsType(source, R.id.ll_sort_price_low, "field 'll_sort_price_low'", LinearLayout.class);
    target.sort_price_low_text = Utils.findRequiredViewAsType(source, R.id.sort_price_low_text, "field 'sort_price_low_text'", TextView.class);
    target.sort_price_low_image = Utils.findRequiredViewAsType(source, R.id.sort_price_low_image, "field 'sort_price_low_image'", ImageView.class);
    target.option_menu = Utils.findRequiredViewAsType(source, R.id.option_menu, "field 'option_menu'", LinearLayout.class);
    target.option_icon = Utils.findRequiredViewAsType(source, R.id.option_icon, "field 'option_icon'", ImageView.class);
    // Field names may differ from the ids: recycler_view_rec goes to recyclerViewRec. The
    // description quotes the field name, so that is the name an error message points to.
    target.recyclerViewRec = Utils.findRequiredViewAsType(source, R.id.recycler_view_rec, "field 'recyclerViewRec'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // et_search is typed as TextView, so an EditText in the layout also passes the check, since
    // EditText extends TextView.
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.list_view_empty = Utils.findRequiredViewAsType(source, R.id.list_view_empty, "field 'list_view_empty'", LinearLayout.class);
    target.list_view_result = Utils.findRequiredViewAsType(source, R.id.list_view_result, "field 'list_view_result'", LinearLayout.class);
    target.result_empty = Utils.findRequiredViewAsType(source, R.id.result_empty, "field 'result_empty'", LinearLayout.class);
    target.recomment_tip = Utils.findRequiredViewAsType(source, R.id.recomment_tip, "field 'recomment_tip'", LinearLayout.class);
    target.float_cart = Utils.findRequiredViewAsType(source, R.id.float_cart, "field 'float_cart'", ImageView.class);
    target.ll_filter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'll_filter'", LinearLayout.class);
    target.rl_swipe = Utils.findRequiredViewAsType(source, R.id.rl_swipe, "field 'rl_swipe'", RelativeLayout.class);
    target.mask_view = Utils.findRequiredViewAsType(source, R.id.mask_view, "field 'mask_view'", ImageView.class);
    target.mask_view2 = Utils.findRequiredViewAsType(source, R.id.mask_view2, "field 'mask_view2'", ImageView.class);
    target.ll_normal = Utils.findRequiredViewAsType(source, R.id.ll_normal, "field 'll_normal'", LinearLayout.class);
    target.ll_net_fail = Utils.findRequiredViewAsType(source, R.id.ll_net_fail, "field 'll_net_fail'", LinearLayout.class);
    target.text_net_fail = Utils.findRequiredViewAsType(source, R.id.text_net_fail, "field 'text_net_fail'", TextView.class);
    target.promotion_title = Utils.findRequiredViewAsType(source, R.id.promotion_title, "field 'promotion_title'", TextView.class);
    target.title_search = Utils.findRequiredViewAsType(source, R.id.title_search, "field 'title_search'", LinearLayout.class);
    target.ll_promotion_desc = Utils.findRequiredViewAsType(source, R.id.ll_promotion_desc, "field 'll_promotion_desc'", LinearLayout.class);
    target.promotion_desc = Utils.findRequiredViewAsType(source, R.id.promotion_desc, "field 'promotion_desc'", TextView.class);
    // Runs after all the lookups, so it is reached only when every required view was found.
    if (Boolean.FALSE) {
      Log.v("hackbyte ", ClassVerifier.class.toString());
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or an unbind after a failed construction cleared nothing, ends here with an
    // exception rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments, activity code that touches any of these fields gets a
    // NullPointerException, so unbind belongs at the end of the activity's use of its views.
    target.sort_group = null;
    target.sort_sale = null;
    target.sort_option = null;
    target.show_style = null;
    target.ll_sort_group = null;
    target.sort_icon = null;
    target.ll_group_mask = null;
    target.ll_sort_summary = null;
    target.sort_summary_text = null;
    target.sort_summary_image = null;
    target.ll_sort_price_high = null;
    target.sort_price_high_text = null;
    target.sort_price_high_image = null;
    target.ll_sort_price_low = null;
    target.sort_price_low_text = null;
    target.sort_price_low_image = null;
    target.option_menu = null;
    target.option_icon = null;
    target.recyclerViewRec = null;
    target.recyclerView = null;
    target.et_search = null;
    target.listView = null;
    target.list_view_empty = null;
    target.list_view_result = null;
    target.result_empty = null;
    target.recomment_tip = null;
    target.float_cart = null;
    target.ll_filter = null;
    target.rl_swipe = null;
    target.mask_view = null;
    target.mask_view2 = null;
    target.ll_normal = null;
    target.ll_net_fail = null;
    target.text_net_fail = null;
    target.promotion_title = null;
    target.title_search = null;
    target.ll_promotion_desc = null;
    target.promotion_desc = null;

    // Clearing target is what makes a later unbind throw at the check above.
    this.target = null;
  }
}
