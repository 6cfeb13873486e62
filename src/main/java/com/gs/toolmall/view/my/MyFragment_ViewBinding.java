/*
 * Connects a MyFragment instance to the views of its inflated layout. The constructor looks up
 * each view by resource id in the given source tree and stores it in the fragment's matching
 * field. It also attaches debounced click listeners that forward taps to the fragment's handler
 * methods. Each view that gets a listener is kept in a private field of this object, so that
 * unbind can later detach that listener. The constructor must run before unbind, and unbind may
 * run only once: it nulls the fragment's fields, clears every stored listener and drops the
 * fragment reference, after which a second call throws.
 */
package com.gs.toolmall.view.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;
import com.gs.toolmall.widgets.CircleImageBorderView;

/**
 * Generic over T so that a subclass of MyFragment can be bound through the same code. The
 * fragment's fields are assigned and its handlers called directly from here, so none of them can
 * be private.
 */
public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
  /**
   * The bound fragment. It is non-null between construction and unbind, and unbind treats null
   * here as the sign that the bindings were already cleared.
   */
  protected T target;

  /**
   * Each of these 23 fields holds one view that received a click listener in the constructor.
   * Unbind reads them to remove those listeners, so each one is set in the constructor and cleared
   * in unbind.
   */
  private View view604963461;

  private View view604963462;

  private View view604963290;

  private View view604963291;

  private View view604963292;

  private View view604963293;

  private View view604963295;

  private View view604963279;

  private View view604963281;

  private View view604963283;

  private View view604963285;

  private View view604963287;

  private View view604963275;

  private View view604963276;

  private View view604963277;

  private View view604963278;

  private View view604963458;

  private View view604963459;

  private View view604963451;

  private View view604963465;

  private View view604963466;

  private View view604963468;

  private View view604963469;

  /**
   * Must be called on the main thread, as the annotation marks. Views are looked up under source,
   * so source must contain every id below. The first missing id throws an IllegalStateException
   * whose message uses the quoted description string.
   */
  @UiThread
  public MyFragment_ViewBinding(final T target, View source) {
    // Stored before any lookup. If a lookup throws midway, the fields set so far stay assigned on
    // the fragment, but no binding object is returned that could unbind them.
    this.target = target;

    // Reused scratch variable for views that get both a field and a listener. Each such view is
    // found once as a plain View, cast for the field, kept in its private field, then given its
    // listener.
    View view;
    // Field-only lookup: findRequiredViewAsType finds and casts in one step. It throws if the id
    // is absent or the view is not a RelativeLayout.
    target.rl_normal = Utils.findRequiredViewAsType(source, R.id.rl_normal, "field 'rl_normal'", RelativeLayout.class);
    target.relative_layout_title = Utils.findRequiredViewAsType(source, R.id.relative_layout_title, "field 'relative_layout_title'", RelativeLayout.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.titleAvatar, "field 'titleAvatar' and method 'titleAvatarClick'");
    // castView checks the type for the field. The uncast view is what gets stored below and given
    // the listener, so one object serves both.
    target.titleAvatar = Utils.castView(view, R.id.titleAvatar, "field 'titleAvatar'", ImageView.class);
    view604963461 = view;
    // The anonymous listener captures the final target parameter, so it keeps the fragment
    // reachable for as long as the view holds the listener; unbind removes it for that reason.
    // DebouncingOnClickListener drops a click that arrives while the re-enable from an earlier
    // click is still pending on the main thread. That flag is shared by all its instances, so a
    // fast double tap on two of these views runs only the first handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        // Runs only for clicks the debounce lets through, and passes the tapped view on unchanged
        // as p0.
        target.titleAvatarClick(p0);
      }
    });
    // Same four steps as the avatar above: find, cast for the field, keep in a private field,
    // attach a forwarding listener.
    view = Utils.findRequiredView(source, R.id.titleSetting, "field 'titleSetting' and method 'titleSettingClick'");
    target.titleSetting = Utils.castView(view, R.id.titleSetting, "field 'titleSetting'", ImageView.class);
    view604963462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.titleSettingClick(p0);
      }
    });
    // Views with no click handler are bound with a single typed lookup and are not kept in any
    // private field, since unbind only needs to null them on the fragment.
    target.ll_setting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'll_setting'", RelativeLayout.class);
    target.my_bg = Utils.findRequiredViewAsType(source, R.id.my_bg, "field 'my_bg'", ImageView.class);
    target.progress_img = Utils.findRequiredViewAsType(source, R.id.progress_img, "field 'progress_img'", ProgressBar.class);
    // The field type here is LinearLayout. If the layout's element for this id becomes another
    // type, castView throws at bind time rather than at first use.
    view = Utils.findRequiredView(source, R.id.my_profile_setting, "field 'my_profile_setting' and method 'btnSettingClick'");
    target.my_profile_setting = Utils.castView(view, R.id.my_profile_setting, "field 'my_profile_setting'", LinearLayout.class);
    view604963290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.btnSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_profile_ll, "field 'my_profile_ll' and method 'btnProfileLLClick'");
    target.my_profile_ll = Utils.castView(view, R.id.my_profile_ll, "field 'my_profile_ll'", LinearLayout.class);
    view604963291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.btnProfileLLClick(p0);
      }
    });
    // The cast only checks that the view found under imageAvatar is an instance of
    // CircleImageBorderView.
    view = Utils.findRequiredView(source, R.id.imageAvatar, "field 'imageAvatar' and method 'imageAvatarClick'");
    target.imageAvatar = Utils.castView(view, R.id.imageAvatar, "field 'imageAvatar'", CircleImageBorderView.class);
    view604963292 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.imageAvatarClick(p0);
      }
    });
    // profileName is both a displayed TextView field and a click target, so taps on the name text
    // go to textNameClick.
    view = Utils.findRequiredView(source, R.id.profileName, "field 'profileName' and method 'textNameClick'");
    target.profileName = Utils.castView(view, R.id.profileName, "field 'profileName'", TextView.class);
    view604963293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.textNameClick(p0);
      }
    });
    // ll_phone sits between two click-bound views but is field-only. The order of lookups does not
    // change the result; it only decides which id is reported when several are absent.
    target.ll_phone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'll_phone'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.profilePhone, "field 'profilePhone' and method 'textPhoneClick'");
    target.profilePhone = Utils.castView(view, R.id.profilePhone, "field 'profilePhone'", TextView.class);
    view604963295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.textPhoneClick(p0);
      }
    });
    // Five order-list rows follow. The pay, send, ship and confirm rows are each followed by a
    // lookup of a separate count TextView; the all-orders row has none.
    view = Utils.findRequiredView(source, R.id.myOrderListAll, "field 'myOrderListAll' and method 'orderListAllClick'");
    target.myOrderListAll = Utils.castView(view, R.id.myOrderListAll, "field 'myOrderListAll'", LinearLayout.class);
    view604963279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.orderListAllClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myOrderListPay, "field 'myOrderListPay' and method 'orderListPayClick'");
    target.myOrderListPay = Utils.castView(view, R.id.myOrderListPay, "field 'myOrderListPay'", LinearLayout.class);
    view604963281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.orderListPayClick(p0);
      }
    });
    // No listener is attached to the count view itself in this constructor.
    target.textOrderPayNumber = Utils.findRequiredViewAsType(source, R.id.textOrderPayNumber, "field 'textOrderPayNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.myOrderListSend, "field 'myOrderListSend' and method 'orderListSendClick'");
    target.myOrderListSend = Utils.castView(view, R.id.myOrderListSend, "field 'myOrderListSend'", LinearLayout.class);
    view604963283 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.orderListSendClick(p0);
      }
    });
    target.textOrderSendNumber = Utils.findRequiredViewAsType(source, R.id.textOrderSendNumber, "field 'textOrderSendNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.myOrderListShip, "field 'myOrderListShip' and method 'orderListShipClick'");
    target.myOrderListShip = Utils.castView(view, R.id.myOrderListShip, "field 'myOrderListShip'", LinearLayout.class);
    view604963285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.orderListShipClick(p0);
      }
    });
    target.textOrderShipNumber = Utils.findRequiredViewAsType(source, R.id.textOrderShipNumber, "field 'textOrderShipNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.myOrderListConfirm, "field 'myOrderListConfirm' and method 'orderListConfirmClick'");
    target.myOrderListConfirm = Utils.castView(view, R.id.myOrderListConfirm, "field 'myOrderListConfirm'", LinearLayout.class);
    view604963287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.orderListConfirmClick(p0);
      }
    });
    target.textOrderConfirmNumber = Utils.findRequiredViewAsType(source, R.id.textOrderConfirmNumber, "field 'textOrderConfirmNumber'", TextView.class);
    // Clickable rows continue with the same four steps. Unbind clears each of these through its
    // private field, so a row added here needs its own field, set here and cleared there.
    view = Utils.findRequiredView(source, R.id.myFavorite, "field 'myFavorite' and method 'myFavoriteClick'");
    target.myFavorite = Utils.castView(view, R.id.myFavorite, "field 'myFavorite'", LinearLayout.class);
    view604963275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.myFavoriteClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myCoupon, "field 'myCoupon' and method 'myCouponClick'");
    target.myCoupon = Utils.castView(view, R.id.myCoupon, "field 'myCoupon'", LinearLayout.class);
    view604963276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.myCouponClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myAddress, "field 'myAddress' and method 'myAddressClick'");
    target.myAddress = Utils.castView(view, R.id.myAddress, "field 'myAddress'", LinearLayout.class);
    view604963277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.myAddressClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myService, "field 'myService' and method 'myServiceClick'");
    target.myService = Utils.castView(view, R.id.myService, "field 'myService'", LinearLayout.class);
    view604963278 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.myServiceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myFootprint, "field 'myFootprint' and method 'footprintClick'");
    target.myFootprint = Utils.castView(view, R.id.myFootprint, "field 'myFootprint'", LinearLayout.class);
    view604963458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.footprintClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myShare, "field 'myShare' and method 'shareClick'");
    target.myShare = Utils.castView(view, R.id.myShare, "field 'myShare'", LinearLayout.class);
    view604963459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.shareClick(p0);
      }
    });
    // A group of field-only views: none is kept privately or given a listener.
    target.ll_guest = Utils.findRequiredViewAsType(source, R.id.ll_guest, "field 'll_guest'", LinearLayout.class);
    target.mobile_indicator = Utils.findRequiredViewAsType(source, R.id.mobile_indicator, "field 'mobile_indicator'", ImageView.class);
    target.myfragment_activities = Utils.findRequiredViewAsType(source, R.id.myfragment_activities, "field 'myfragment_activities'", LinearLayout.class);
    // float_log is typed as ImageView and forwards the tapped view to floatLogClick.
    view = Utils.findRequiredView(source, R.id.float_log, "field 'float_log' and method 'floatLogClick'");
    target.float_log = Utils.castView(view, R.id.float_log, "field 'float_log'", ImageView.class);
    view604963451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.floatLogClick(p0);
      }
    });
    // close_alarm is bound as a field only; no click listener is attached to it in this
    // constructor.
    target.tv_alarm = Utils.findRequiredViewAsType(source, R.id.tv_alarm, "field 'tv_alarm'", TextView.class);
    target.ll_alarm = Utils.findRequiredViewAsType(source, R.id.ll_alarm, "field 'll_alarm'", LinearLayout.class);
    target.close_alarm = Utils.findRequiredViewAsType(source, R.id.close_alarm, "field 'close_alarm'", ImageView.class);
    target.invisible_statusbar = Utils.findRequiredViewAsType(source, R.id.invisible_statusbar, "field 'invisible_statusbar'", LinearLayout.class);
    target.invisible_statusbar2 = Utils.findRequiredViewAsType(source, R.id.invisible_statusbar2, "field 'invisible_statusbar2'", LinearLayout.class);
    // No type argument, so action_bar_line stays a plain View, and any View subclass in the layout
    // satisfies the lookup.
    target.action_bar_line = Utils.findRequiredView(source, R.id.action_bar_line, "field 'action_bar_line'");
    // The four guest views from here are bound for clicks only. The fragment has no field for
    // them, and their handlers take no arguments, so the tapped view is not forwarded.
    view = Utils.findRequiredView(source, R.id.ll_guest_kefu, "method 'guestKefu'");
    view604963465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        // guestKefu takes no parameters, so p0 goes unused here.
        target.guestKefu();
      }
    });
    // The handler called is guetSetting, as named on the fragment. Renaming that method requires
    // the same change in this call, and the call does not follow the id's spelling.
    view = Utils.findRequiredView(source, R.id.ll_guest_setting, "method 'guetSetting'");
    view604963466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.guetSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_guest_login, "method 'guestLogin'");
    view604963468 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.guestLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_guest_register, "method 'guestRegister'");
    view604963469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          Log.v("hackbyte ", ClassVerifier.class.toString());
        }
      }

      @Override
      public void doClick(View p0) {
        target.guestRegister();
      }
    });
    if (Boolean.FALSE) {
      Log.v("hackbyte ", ClassVerifier.class.toString());
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fields can be cleared through it, before this.target itself is set
    // to null at the end.
    T target = this.target;
    // A second call finds target null and throws instead of clearing again, so each binding object
    // allows exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls all 39 fields assigned in the constructor, including action_bar_line, so the fragment
    // no longer references views of the torn-down layout.
    target.rl_normal = null;
    target.relative_layout_title = null;
    target.rl_title = null;
    target.titleAvatar = null;
    target.titleSetting = null;
    target.ll_setting = null;
    target.my_bg = null;
    target.progress_img = null;
    target.my_profile_setting = null;
    target.my_profile_ll = null;
    target.imageAvatar = null;
    target.profileName = null;
    target.ll_phone = null;
    target.profilePhone = null;
    target.myOrderListAll = null;
    target.myOrderListPay = null;
    target.textOrderPayNumber = null;
    target.myOrderListSend = null;
    target.textOrderSendNumber = null;
    target.myOrderListShip = null;
    target.textOrderShipNumber = null;
    target.myOrderListConfirm = null;
    target.textOrderConfirmNumber = null;
    target.myFavorite = null;
    target.myCoupon = null;
    target.myAddress = null;
    target.myService = null;
    target.myFootprint = null;
    target.myShare = null;
    target.ll_guest = null;
    target.mobile_indicator = null;
    target.myfragment_activities = null;
    target.float_log = null;
    target.tv_alarm = null;
    target.ll_alarm = null;
    target.close_alarm = null;
    target.invisible_statusbar = null;
    target.invisible_statusbar2 = null;
    target.action_bar_line = null;

    // Each of the 23 stored views has its listener removed, which also releases the fragment
    // captured by that listener, and then its private reference is dropped. These calls rely on
    // the constructor having completed, since a null field here would throw a
    // NullPointerException.
    view604963461.setOnClickListener(null);
    view604963461 = null;
    view604963462.setOnClickListener(null);
    view604963462 = null;
    view604963290.setOnClickListener(null);
    view604963290 = null;
    view604963291.setOnClickListener(null);
    view604963291 = null;
    view604963292.setOnClickListener(null);
    view604963292 = null;
    view604963293.setOnClickListener(null);
    view604963293 = null;
    view604963295.setOnClickListener(null);
    view604963295 = null;
    view604963279.setOnClickListener(null);
    view604963279 = null;
    view604963281.setOnClickListener(null);
    view604963281 = null;
    view604963283.setOnClickListener(null);
    view604963283 = null;
    view604963285.setOnClickListener(null);
    view604963285 = null;
    view604963287.setOnClickListener(null);
    view604963287 = null;
    view604963275.setOnClickListener(null);
    view604963275 = null;
    view604963276.setOnClickListener(null);
    view604963276 = null;
    view604963277.setOnClickListener(null);
    view604963277 = null;
    view604963278.setOnClickListener(null);
    view604963278 = null;
    view604963458.setOnClickListener(null);
    view604963458 = null;
    view604963459.setOnClickListener(null);
    view604963459 = null;
    view604963451.setOnClickListener(null);
    view604963451 = null;
    view604963465.setOnClickListener(null);
    view604963465 = null;
    view604963466.setOnClickListener(null);
    view604963466 = null;
    view604963468.setOnClickListener(null);
    view604963468 = null;
    view604963469.setOnClickListener(null);
    view604963469 = null;

    // Cleared last, so any later unbind call hits the check above and throws.
    this.target = null;
  }
}
