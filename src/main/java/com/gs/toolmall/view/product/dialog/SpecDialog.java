/*
 * Bottom-sheet dialog for choosing one of a product's variants and a quantity. initData(index)
 * renders the variant's image and price, one chip per variant in a FlowLayout, and the purchase
 * buttons according to stock and type. Chip clicks come back to this onClick, which re-renders and
 * posts HANDLER_SELECT_SPEC; typed quantities post HANDLER_SPEC_CHANGE_NUMBER through the watcher,
 * while setNumber writes the field without posting. The minus, plus, confirm, add_cart and buy_now
 * clicks go to the caller's listener. The cancel, back key, mask and close-row paths call
 * preDismiss, which posts HANDLER_PRODUCT_RELOAD when the selected variant differs from the one
 * passed in.
 */
package com.gs.toolmall.view.product.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.config.Config;
import com.gs.toolmall.model.Product;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.product.ProductDetailActivity;
import com.gs.toolmall.widgets.FlowLayout;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringEscapeUtils;

public class SpecDialog implements View.OnClickListener {

    private Dialog mDialog;

    private View view;

    private Handler handler;

    private LinearLayout ll_flow;

    private TextView flow_name;

    private FlowLayout flow;

    private LinearLayout two_btn;

    private TextView select;

    private TextView tip;

    /**
     * Index into list of the variant being shown; set only by initData and read by the watcher and
     * preDismiss.
     */
    private int curSelectIndex;

    /**
     * Index passed by the caller, possibly negative; curSelectIndex is never negative, so in that
     * case preDismiss always posts a reload.
     */
    private int oriSelectIndex;

    // 用来区分flow的textview 和其他对象
    private int offset = 1000;

    private List<Product> list;

    private Context mContext;

    private Product data;

    public TextView price;

    public TextView price2;

    private TextView spec;

    private TextView number_tip;

    public ImageView minus;

    public ImageView plus;

    private TextView confirm;

    private TextView add_cart;

    private TextView buy_now;

    public EditText number;

    private LinearLayout mask_view;

    private ImageView img;

    private LinearLayout ll_close;

    private int type = 0; // type = 0 显示加入购物车和立即购买， type=1 显示确定按钮

    public SpecDialog(Context context, Handler mHandler, View.OnClickListener itemsOnClick, final Product product, int selectIndex, int type) {
        mContext = context;
        handler = mHandler;
        oriSelectIndex = selectIndex;
        view = LayoutInflater.from(mContext).inflate(R.layout.spec_dialog_layout, null);
        this.type = type;
        data = product;
        // Variant list of the product; every index used by initData, the watcher and onClick
        // refers into it.
        list = data.getAppGoods().getAppProducts();
        // 定义Dialog布局和参数
        mDialog = new Dialog(context, R.style.dialog);
        mDialog.setContentView(view);
        // 设置点击外部关闭弹出层
        mDialog.setCanceledOnTouchOutside(true);
        // Closing by touching outside goes through cancel, so the selection change is still
        // reported.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                preDismiss();
            }
        });
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back reports a changed variant and closes; returning false lets the event
                // continue to normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    preDismiss();
                    dismiss();
                }
                return false;
            }
        });
        // 获取Dialog窗口
        Window window = mDialog.getWindow();
        // Anchors the window to the bottom, full width and content height, with no decor padding.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation);

        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        price = (TextView) view.findViewById(R.id.price);
        price2 = (TextView) view.findViewById(R.id.price2);
        spec = (TextView) view.findViewById(R.id.spec);
        number_tip = (TextView) view.findViewById(R.id.number_tip);
        minus = (ImageView) view.findViewById(R.id.minus);
        plus = (ImageView) view.findViewById(R.id.plus);
        confirm = (TextView) view.findViewById(R.id.confirm);
        add_cart = (TextView) view.findViewById(R.id.add_cart);
        buy_now = (TextView) view.findViewById(R.id.buy_now);
        number = (EditText) view.findViewById(R.id.number);

        mask_view = (LinearLayout) view.findViewById(R.id.mask_view);

        mask_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preDismiss();
                dismiss();
            }
        });
        img = (ImageView) view.findViewById(R.id.img);

        ll_close = (LinearLayout) view.findViewById(R.id.ll_close);
        ll_flow = (LinearLayout) view.findViewById(R.id.ll_flow);
        flow_name = (TextView) view.findViewById(R.id.flow_name);
        flow = (FlowLayout) view.findViewById(R.id.flow);
        two_btn = (LinearLayout) view.findViewById(R.id.two_btn);
        select = (TextView) view.findViewById(R.id.select);

        tip = (TextView) view.findViewById(R.id.tip);

        // type selects which button group is visible; any other value leaves the layout's
        // defaults.
        if (type == 0) {
            confirm.setVisibility(View.GONE);
            two_btn.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            confirm.setVisibility(View.VISIBLE);
            two_btn.setVisibility(View.GONE);
        }

        // Without a caller index the variant whose id equals the product's id is chosen; if none
        // matches, initData never runs and curSelectIndex stays 0.
        if (selectIndex < 0) {
            // 被调用的地方没有选中
            for (int i = 0; i < list.size(); i++) {
                if (data.getId().longValue() == list.get(i).getId().longValue()) {
                    initData(i);
                    break;
                }
            }
        } else {
            //调用的地主明确选中了
            initData(selectIndex);
        }

        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preDismiss();
                dismiss();
            }
        });

        // 按钮的点击事件都委托给外部处理
        minus.setOnClickListener(itemsOnClick);
        plus.setOnClickListener(itemsOnClick);
        confirm.setOnClickListener(itemsOnClick);
        add_cart.setOnClickListener(itemsOnClick);
        buy_now.setOnClickListener(itemsOnClick);
        // The watcher is attached last, so nothing set during construction posts a quantity
        // message.
        number.addTextChangedListener(watcher);
    }

    /**
     * Detaching the watcher around setText keeps programmatic updates from posting
     * HANDLER_SPEC_CHANGE_NUMBER back to the handler.
     */
    public void setNumber(long num) {
        number.removeTextChangedListener(watcher);
        number.setText(num + "");
        number.setSelection(number.getText().toString().length());
        number.addTextChangedListener(watcher);
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(number.getText().toString())) {
                // A buy limit of exactly 0 resets the field to 1 with a toast; a null or any other
                // limit passes the parsed value to the handler in arg1.
                if (list.get(curSelectIndex).getBuyLimit() != null && list.get(curSelectIndex).getBuyLimit() == 0) {
                    ToastFactory.showToast(mContext, list.get(curSelectIndex).getName() + "超过限购数量： " + list.get(curSelectIndex).getBuyLimit());
                    setNumber(1);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = ProductDetailActivity.HANDLER_SPEC_CHANGE_NUMBER;
                    msg.arg1 = Integer.valueOf(number.getText().toString());
                    handler.sendMessage(msg);
                }
            }
        }
    };

    public boolean showing() {
        return mDialog.isShowing();
    }

    public void show() {
        mDialog.show();
    }

    public void preDismiss() {
        // Posts the reload only when the variant changed, carrying the new index in arg1.
        if (curSelectIndex != oriSelectIndex) {
            Message msg = handler.obtainMessage();
            msg.what = ProductDetailActivity.HANDLER_PRODUCT_RELOAD;
            msg.arg1 = curSelectIndex;
            handler.sendMessage(msg);
        }
    }

    /**
     * Hides the keyboard through the content view's token before dismissing; called directly, it
     * does not run preDismiss.
     */
    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        mDialog.dismiss();
    }

    /**
     * Re-renders everything for one variant; the chips are rebuilt on each call, so the selected
     * style follows index.
     */
    public void initData(int index) {
        curSelectIndex = index;

        Glide.with(mContext).load(list.get(index).getImage()).fitCenter().into(img);

        BigDecimal p = null;
        // Promotion price wins over the plain price, and an advance type of 0 overrides both with
        // the advance last price.
        if (list.get(index).getPromotionPrice() != null) {
            p = list.get(index).getPromotionPrice();
        } else {
            p = list.get(index).getPrice();
        }
        if (list.get(index).getAdvanceProductInfo() != null && list.get(index).getAdvanceProductInfo().getAdvanceType() == 0) {
            p = list.get(index).getAdvanceProductInfo().getAdvanceLastprice();
        }
        Double d = p.doubleValue();

        // Locale.US guarantees a dot separator: 12.5 formats to "12.50", giving "12" for price and
        // ".50" for price2 after fixCurrency.
        String[] ret = String.format(Locale.US, "%.2f", d).split("\\.");
        price.setText(ret[0]);
        price2.setText(AppSettingUtil.fixCurrency("." + ret[1]));
        // Clearing first keeps repeated calls from stacking duplicate chips.
        flow.removeAllViews();

        if (list.size() > 0) {
            ll_flow.setVisibility(View.VISIBLE);
            spec.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                // Names are HTML-unescaped; an empty name becomes a single space so the chip keeps
                // its height, and a leading "规格:" prefix is stripped.
                String specString1 = StringEscapeUtils.unescapeHtml4(list.get(i).getSpecificationName());
                String specString = StringEscapeUtils.unescapeHtml4(list.get(i).getSpecificationName());
                if (TextUtils.isEmpty(specString)) {
                    specString = " ";
                } else if (specString.startsWith("规格:")) {
                    specString = specString1.replace("规格:", "");
                }
                // The selected chip uses the select layout and red text, and its label is also
                // copied into the spec summary.
                if (i == index) { // 选中状态
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.flow_spec_select, flow, false);
                    tv.setText(specString);
                    tv.setTextColor(Color.rgb(227, 33, 26));
                    tv.setOnClickListener(this);
                    tv.setTag(offset + i);
                    flow.addView(tv);
                    spec.setText(specString);
                } else {// normal
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.flow_spec_normal, flow, false);
                    tv.setText(specString);
                    tv.setTextColor(Color.rgb(134, 136, 146));
                    tv.setOnClickListener(this);
                    tv.setTag(offset + i);
                    flow.addView(tv);
                }
            }
        } else {
            ll_flow.setVisibility(View.GONE);
            spec.setVisibility(View.GONE);
            select.setVisibility(View.GONE);
        }

        //判断商品库存
        if (Long.valueOf(list.get(index).getAvailableStock()) < 1) {
            // Plain sold-out case: the tip is shown and the visible buttons are disabled but keep
            // their labels.
            if (list.get(index).getSecondProductInfo() == null && list.get(index).getPromotionProductInfo() == null) {
                // 没有SecondProductInfo也没有PromotionProductInfo
                tip.setVisibility(View.VISIBLE);
                tip.setText("暂时缺货");
                if (type == 0) {
                    confirm.setVisibility(View.GONE);
                    add_cart.setVisibility(View.VISIBLE);
                    add_cart.setEnabled(false);
                    add_cart.setClickable(false);
                    add_cart.setTextColor(Color.rgb(160, 166, 174));
                    buy_now.setVisibility(View.VISIBLE);
                    buy_now.setEnabled(false);
                    buy_now.setClickable(false);
                    buy_now.setBackgroundColor(Color.rgb(Config.NORMAL_RED[0], Config.NORMAL_RED[1], Config.NORMAL_RED[2]));
                    buy_now.setTextColor(Color.rgb(236, 107, 102));
                    // Advance type 0 means a deposit purchase, so add to cart is hidden and the
                    // main button is relabeled.
                    if (list.get(index).getAdvanceProductInfo() != null && list.get(index).getAdvanceProductInfo().getAdvanceType() == 0) {
                        add_cart.setVisibility(View.GONE);
                        buy_now.setText("支付定金");
                    } else {
                        add_cart.setVisibility(View.VISIBLE);
                        buy_now.setText("立即购买");
                    }
                } else if (type == 1) {
                    add_cart.setVisibility(View.GONE);
                    buy_now.setVisibility(View.GONE);
                    confirm.setVisibility(View.VISIBLE);
                    confirm.setEnabled(false);
                    confirm.setClickable(false);
                    confirm.setBackgroundColor(Color.rgb(Config.NORMAL_RED[0], Config.NORMAL_RED[1], Config.NORMAL_RED[2]));
                    confirm.setTextColor(Color.rgb(236, 107, 102));
                    if (list.get(index).getAdvanceProductInfo() != null && list.get(index).getAdvanceProductInfo().getAdvanceType() == 0) {
                        confirm.setText("支付定金");
                    } else {
                        confirm.setText("确定");
                    }
                }

            } else {
                // 有SecondProductInfo或者PromotionProductInfo
                tip.setVisibility(View.GONE);
                // Disables buy_now and confirm and relabels buy_now, without changing their
                // visibility.
                add_cart.setVisibility(View.GONE);
                buy_now.setEnabled(false);
                buy_now.setClickable(false);
                buy_now.setBackgroundColor(Color.rgb(160, 160, 160));

                buy_now.setText("抢光了");
                buy_now.setTextColor(Color.rgb(255, 255, 255));
                confirm.setEnabled(false);
                confirm.setClickable(false);

            }

        } else { // 有库存的
            // Enabled state and colors are all set again here because an earlier initData call for
            // an out-of-stock variant may have disabled them.
            tip.setVisibility(View.GONE);
            if (type == 0) {
                confirm.setVisibility(View.GONE);
                add_cart.setVisibility(View.VISIBLE);
                add_cart.setEnabled(true);
                add_cart.setClickable(true);
                add_cart.setTextColor(Color.rgb(255, 255, 255));
                buy_now.setVisibility(View.VISIBLE);
                buy_now.setEnabled(true);
                buy_now.setClickable(true);
                buy_now.setBackgroundColor(Color.rgb(Config.NORMAL_RED[0], Config.NORMAL_RED[1], Config.NORMAL_RED[2]));
                buy_now.setTextColor(Color.rgb(255, 255, 255));
                if (list.get(index).getAdvanceProductInfo() != null && list.get(index).getAdvanceProductInfo().getAdvanceType() == 0) {
                    add_cart.setVisibility(View.GONE);
                    buy_now.setText("支付定金");
                } else {
                    add_cart.setVisibility(View.VISIBLE);
                    buy_now.setText("立即购买");
                }
            } else if (type == 1) {
                add_cart.setVisibility(View.GONE);
                buy_now.setVisibility(View.GONE);
                confirm.setVisibility(View.VISIBLE);
                confirm.setEnabled(true);
                confirm.setClickable(true);
                confirm.setBackgroundColor(Color.rgb(Config.NORMAL_RED[0], Config.NORMAL_RED[1], Config.NORMAL_RED[2]));
                confirm.setTextColor(Color.rgb(255, 255, 255));
                if (list.get(index).getAdvanceProductInfo() != null && list.get(index).getAdvanceProductInfo().getAdvanceType() == 0) {
                    confirm.setText("支付定金");
                } else {
                    confirm.setText("确定");
                }
            }
        }
    }

    // 规格切换点击监听
    @Override
    public void onClick(View v) {

        // Only the chips use this listener, so the tag always holds offset + index.
        int index = (int) v.getTag() - offset;
        if (index >= 0) {
            // Re-renders locally first, then reports the new index to the handler in arg1.
            initData(index);
            // 数据 到主页面处理
            Message msg = handler.obtainMessage();
            msg.what = ProductDetailActivity.HANDLER_SELECT_SPEC;
            msg.arg1 = index;

            handler.sendMessage(msg);
        }

    }

}
