/*
 * Renders each OrderInfo in list as one order row: a product line per item, the order number and
 * status, a total split into whole and fractional parts, and a panel of action buttons whose
 * visibility follows the order's flags and its deposit phase. Clicks are not handled here. Each
 * button, and the row itself, builds a Message with a fixed what code and the order (or, for the
 * row, its sn) and passes it straight to parentHandler.handleMessage. Callers fill the public
 * list, and getCount, getItem and getView read it by position.
 */
package com.gs.toolmall.view.orderlist.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.model.OrderInfo;
import com.gs.toolmall.model.OrderItem;
import com.gs.toolmall.util.AppSettingUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringEscapeUtils;

public class OrderListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Order data for the rows, filled directly by the owner; position n in the list view is
     * element n here.
     */
    public List<OrderInfo> list = new ArrayList<OrderInfo>();
    /**
     * Receiver of every click message from the rows; its handleMessage is called synchronously
     * from the click, so it must be set before any row or button is tapped.
     */
    public Handler parentHandler;
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;

    public OrderListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * All rows share one layout, so a single view type is reported.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Builds a new row on every call by inflating order_list_cell and filling a fresh holder;
     * convertView is not consulted, so nothing from an earlier row carries over. The steps run in
     * order: item sub-views, flag-driven buttons, the deposit-phase override, amount formatting,
     * click wiring, then the panel's final visibility.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        context.getResources();
        final ViewHolder holder = new ViewHolder();
        View view = inflater.inflate(R.layout.order_list_cell, null);
        holder.lv_orderno = (TextView) view.findViewById(R.id.lv_orderno);
        holder.lv_orderstatus = (TextView) view.findViewById(R.id.lv_orderstatus);
        holder.quantity = (TextView) view.findViewById(R.id.quantity);
        holder.ll_orderitems = (LinearLayout) view.findViewById(R.id.ll_orderitems);
        holder.payamt = (TextView) view.findViewById(R.id.payamt);
        holder.payamt2 = (TextView) view.findViewById(R.id.payamt2);
        holder.freight_amt = (TextView) view.findViewById(R.id.freight_amt);
        holder.ll_button_panel = (LinearLayout) view.findViewById(R.id.ll_button_panel);
        holder.btn_cancelOrder = (TextView) view.findViewById(R.id.btn_cancelOrder);
        holder.btn_share = (TextView) view.findViewById(R.id.btn_share);
        holder.btn_confirmReceive = (TextView) view.findViewById(R.id.btn_confirmReceive);
        holder.btn_express = (TextView) view.findViewById(R.id.btn_express);
        holder.btn_pay = (TextView) view.findViewById(R.id.btn_pay);
        holder.btn_review = (TextView) view.findViewById(R.id.btn_review);
        holder.btn_remindshipping = (TextView) view.findViewById(R.id.btn_remindshipping);
        holder.btn_myreviews = (TextView) view.findViewById(R.id.btn_myreview);
        holder.btn_deposit = (TextView) view.findViewById(R.id.btn_deposit);
        holder.btn_final_pay = (TextView) view.findViewById(R.id.btn_final_pay);
        holder.btn_final_pay_wait = (TextView) view.findViewById(R.id.btn_final_pay_wait);
        holder.text_deposit = (TextView) view.findViewById(R.id.text_deposit);
        holder.advance_tip = (TextView) view.findViewById(R.id.advance_tip);
        List<OrderItem> orderItems = list.get(position).getAppOrderItems();
        // One order_list_cell_orderitem view is inflated and appended per item; an empty item list
        // leaves ll_orderitems empty.
        for (OrderItem orderItem : orderItems) {// append product view
            View vorderitem = inflater.inflate(R.layout.order_list_cell_orderitem, null);
            ImageView product_image = (ImageView) vorderitem.findViewById(R.id.product_image);

            Glide.with(context).load(orderItem.getThumbnail()).into(product_image);

            TextView product_name = (TextView) vorderitem.findViewById(R.id.product_name);
            // Item names may contain HTML entities, which are decoded before display.
            product_name.setText(StringEscapeUtils.unescapeHtml4(orderItem.getName()));
            TextView product_sn = (TextView) vorderitem.findViewById(R.id.product_sn);
            product_sn.setText("商品编号:" + orderItem.getSn());
            // Brand and model lines are filled only when the value is present and non-empty;
            // otherwise the layout's own text stays.
            if (orderItem.getBrandName() != null && !"".equals(orderItem.getBrandName())) {
                TextView product_brand_name = (TextView) vorderitem.findViewById(R.id.product_brand);
                product_brand_name.setText("品牌:" + orderItem.getBrandName());
            }
            if (orderItem.getMakerModel() != null && !"".equals(orderItem.getMakerModel())) {
                TextView maker_model = (TextView) vorderitem.findViewById(R.id.maker_model);
                maker_model.setText("型号:" + orderItem.getMakerModel());

            }
            // Price choice: an x-free-y item with showFreePrice shows 0, an x-free-y item without
            // it shows getPrice, and any other item shows getFinalPrice.
            if (orderItem.getxFreeYItem() != null && orderItem.getxFreeYItem()) {
                if (orderItem.getShowFreePrice()) {
                    TextView price = (TextView) vorderitem.findViewById(R.id.price);
                    price.setText(AppSettingUtil.currency(new BigDecimal(0)));
                } else {
                    TextView price = (TextView) vorderitem.findViewById(R.id.price);
                    price.setText(AppSettingUtil.currency(orderItem.getPrice()));
                }

            } else {
                TextView price = (TextView) vorderitem.findViewById(R.id.price);
                price.setText(AppSettingUtil.currency(orderItem.getFinalPrice()));
            }
            TextView quantity = (TextView) vorderitem.findViewById(R.id.quantity);
            quantity.setText("X " + orderItem.getQuantity());
            TextView many_desc = (TextView) vorderitem.findViewById(R.id.many_desc);
            // The extra description appears only in the same case that shows the zero price; every
            // other item gets an empty string.
            if (orderItem.getxFreeYItem() != null && orderItem.getxFreeYItem() && orderItem.getShowFreePrice()) {
                many_desc.setText(orderItem.getDescble());
            } else {
                many_desc.setText("");
            }
            holder.ll_orderitems.addView(vorderitem);

        }

        // bind data
        final OrderInfo orderInfo = list.get(position);
        holder.lv_orderno.setText("订单编号: " + orderInfo.getSn());

        // Set true by any button made visible below; at the end it decides whether the whole
        // button panel is shown.
        boolean blnbuttonpanelshow = false;
        // The eight flag checks are independent, so several action buttons can be visible
        // together.
        if (orderInfo.isPayEnable()) {
            holder.btn_pay.setVisibility(View.VISIBLE);
            blnbuttonpanelshow = true;
        } else {
            holder.btn_pay.setVisibility(View.GONE);
        }

        if (orderInfo.isCancelEnable()) {
            holder.btn_cancelOrder.setVisibility(View.VISIBLE);
            blnbuttonpanelshow = true;
        } else {
            holder.btn_cancelOrder.setVisibility(View.GONE);
        }

        if (orderInfo.isConfirmReceiveEnable()) {
            holder.btn_confirmReceive.setVisibility(View.VISIBLE);
            blnbuttonpanelshow = true;
        } else {
            holder.btn_confirmReceive.setVisibility(View.GONE);
        }

        if (orderInfo.isReviewEnable()) {
            holder.btn_review.setVisibility(View.VISIBLE);
            blnbuttonpanelshow = true;
        } else {
            holder.btn_review.setVisibility(View.GONE);
        }

        if (orderInfo.isExpressViewEnable()) {
            holder.btn_express.setVisibility(View.VISIBLE);
            blnbuttonpanelshow = true;
        } else {
            holder.btn_express.setVisibility(View.GONE);
        }

        if (orderInfo.isRemindShippingEnable()) {
            holder.btn_remindshipping.setVisibility(View.VISIBLE);
            blnbuttonpanelshow = true;
        } else {
            holder.btn_remindshipping.setVisibility(View.GONE);
        }
        if (orderInfo.isShowShareBtn()) {
            holder.btn_share.setVisibility(View.VISIBLE);
            blnbuttonpanelshow = true;
        } else {
            holder.btn_share.setVisibility(View.GONE);
        }
        if (orderInfo.isMyReviewsEnable()) {
            holder.btn_myreviews.setVisibility(View.VISIBLE);
            blnbuttonpanelshow = true;
        } else {
            holder.btn_myreviews.setVisibility(View.GONE);
        }

        // Groups the whole-currency part with thousands separators, e.g. 12345 becomes 12,345.
        DecimalFormat df2 = new DecimalFormat("###,###");
        // Amount shown in payamt and payamt2; the deposit-phase branch below replaces it with the
        // deposit price.
        Double d = orderInfo.getAmount().doubleValue();

        //判断是否订金订单
        if (null != orderInfo.getOrderorderAdvance() && orderInfo.getOrderorderAdvance()) {
            //判断是否是支付订金的时间段
            if (orderInfo.getBeforepriceEnable()){//是订金支付时段
                //订金价
                d = orderInfo.getOrderAdvanceBefores().doubleValue();
                // In the deposit phase the shown amount is the deposit, the freight line shows the
                // deductible offset, and only the deposit button remains among the payment
                // buttons. btn_pay is forced gone even when isPayEnable made it visible, which is
                // why this block must run after the flag checks.
                holder.quantity.setText("共" + String.valueOf(orderInfo.getQuantity()) + "件商品，定金：");
                holder.freight_amt.setText("（可抵扣：" + AppSettingUtil.currency(orderInfo.getOrderAdvanceOffsets()) + "）");
                holder.text_deposit.setText("");
                holder.btn_pay.setVisibility(View.GONE);
                holder.btn_deposit.setVisibility(View.VISIBLE);
                holder.btn_final_pay.setVisibility(View.GONE);
                holder.btn_final_pay_wait.setVisibility(View.GONE);
                holder.advance_tip.setVisibility(View.GONE);
                blnbuttonpanelshow = true;
            }else if (orderInfo.getAfterpriceEnable()){//是尾款支付时段
                // Final-payment phase: the shown amount is the full order amount, and the tip
                // spells out the split. For example, amount 100.00 with deposit 20.00 reads
                // deposit 20.00 and a remaining balance of 80.00.
                d = orderInfo.getAmount().doubleValue();
                holder.quantity.setText("共" + String.valueOf(orderInfo.getQuantity()) + "件商品，合计：");
                holder.freight_amt.setText("（运费：" + AppSettingUtil.currency(orderInfo.getFreight()) + "）");
                holder.advance_tip.setText("定金" + AppSettingUtil.currency(orderInfo.getOrderAdvanceBefores())+"，还需支付尾款"+AppSettingUtil.currency(orderInfo.getAmount().subtract(orderInfo.getOrderAdvanceBefores()))+"（已抵扣优惠"+AppSettingUtil.currency(orderInfo.getOrderAdvanceOffsets())+"）");
                // Begin and end dates are epoch milliseconds, used both for the printed window and
                // for the check below.
                holder.text_deposit.setText("*尾款支付时间：" + AppSettingUtil.formatDate2(new Date(orderInfo.getAdvanceBeginDate())) + "-" + AppSettingUtil.formatDate2(new Date(orderInfo.getAdvanceEndDate())));
                holder.text_deposit.setVisibility(View.VISIBLE);
                holder.btn_deposit.setVisibility(View.GONE);
                holder.btn_pay.setVisibility(View.GONE);
                holder.advance_tip.setVisibility(View.VISIBLE);
                long now = System.currentTimeMillis();// 当前时间
                long beginTime = orderInfo.getAdvanceBeginDate();
                long endTime = orderInfo.getAdvanceEndDate();
                // Both bounds are exclusive: at exactly beginTime or endTime the waiting button
                // shows instead of the final-pay button.
                if (now > beginTime && now < endTime) {// 如果当前时间在尾款支付时间范围内，则显示尾款支付按钮，否则显示等待按钮
                    holder.btn_final_pay.setVisibility(View.VISIBLE);
                    holder.btn_final_pay_wait.setVisibility(View.GONE);
                } else {
                    holder.btn_final_pay.setVisibility(View.GONE);
                    holder.btn_final_pay_wait.setVisibility(View.VISIBLE);
                }
                blnbuttonpanelshow = true;
            }else {
                // An advance order outside both phases gets the same texts and hidden deposit
                // controls as an ordinary order.
                holder.quantity.setText("共" + orderInfo.getQuantity() + "件商品，合计：");
                holder.freight_amt.setText("（运费：" + AppSettingUtil.currency(orderInfo.getFreight()) + "）");
                holder.btn_deposit.setVisibility(View.GONE);
                holder.btn_final_pay.setVisibility(View.GONE);
                holder.text_deposit.setText("");
                holder.btn_final_pay_wait.setVisibility(View.GONE);
                holder.advance_tip.setVisibility(View.GONE);
            }
        }else {
            // Ordinary order: the total is labeled together with its freight, and every
            // deposit-related control is hidden or cleared.
            holder.quantity.setText("共" + orderInfo.getQuantity() + "件商品，合计：");
            holder.freight_amt.setText("（运费：" + AppSettingUtil.currency(orderInfo.getFreight()) + "）");
            holder.btn_deposit.setVisibility(View.GONE);
            holder.btn_final_pay.setVisibility(View.GONE);
            holder.text_deposit.setText("");
            holder.btn_final_pay_wait.setVisibility(View.GONE);
            holder.advance_tip.setVisibility(View.GONE);

        }

        // Rounds to two places with US formatting, so the separator is always a dot, then splits
        // at it. For example, 12345.6 gives "12345.60", so ret[0]="12345" and ret[1]="60", shown
        // as "12,345" and fixCurrency(".60").
        String s = String.format(Locale.US, "%.2f", d);
        String[] ret = s.split("\\.");
        // A zero whole part is printed as is ("0") rather than through df2, and a negative whole
        // part takes the same path.
        if (Long.valueOf(ret[0]) > 0) {
            holder.payamt.setText(df2.format(Long.valueOf(ret[0])));
        } else {
            holder.payamt.setText(ret[0]);
        }
        holder.payamt2.setText(AppSettingUtil.fixCurrency("." + ret[1]));

        holder.lv_orderstatus.setText(orderInfo.getOrderStatusName());

        // pay
        holder.btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Codes sent to parentHandler: what 1 pay, 2 cancel, 3 confirm receipt, 5 review,
                // 6 remind shipping, 7 express, 8 my reviews and 9 share, each with the captured
                // final orderInfo as obj, so a button acts on the order bound to its own row.
                // Plain pay leaves arg1 at 0.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = orderInfo;
                parentHandler.handleMessage(msg);
            }
        });

        // cancel order
        holder.btn_cancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = orderInfo;
                parentHandler.handleMessage(msg);
            }
        });
        // confirmReceive
        holder.btn_confirmReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = orderInfo;
                parentHandler.handleMessage(msg);
            }
        });
        // review
        holder.btn_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = orderInfo;
                parentHandler.handleMessage(msg);
            }
        });
        // expressview
        holder.btn_express.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Message msg = new Message();
                msg.what = 7;
                msg.obj = orderInfo;
                parentHandler.handleMessage(msg);
            }
        });
        // remindshipping
        holder.btn_remindshipping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Message msg = new Message();
                msg.what = 6;
                msg.obj = orderInfo;
                parentHandler.handleMessage(msg);
            }
        });
        //myreviews
        holder.btn_myreviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Message msg = new Message();
                msg.what = 8;
                msg.obj = orderInfo;
                parentHandler.handleMessage(msg);
            }
        });
        //订金支付
        holder.btn_deposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 1;
                // arg1 2 marks deposit payment under the same what code as plain pay.
                msg.arg1 = 2;
                msg.obj = orderInfo;
                parentHandler.handleMessage(msg);
            }
        });
        //尾款支付
        holder.btn_final_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 1;
                // arg1 3 marks final payment, likewise under what 1.
                msg.arg1 = 3;
                msg.obj = orderInfo;
                parentHandler.handleMessage(msg);
            }
        });

        //分享按钮
        holder.btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 9;
                msg.obj = orderInfo;
                parentHandler.handleMessage(msg);
            }
        });

        // A tap on the row sends only the order sn, not the OrderInfo.
        OrderInfoClickListener oicl = new OrderInfoClickListener(orderInfo.getSn());
        view.setOnClickListener(oicl);
        // The panel is hidden when no flag and no deposit phase turned a button on.
        if (blnbuttonpanelshow) {
            holder.ll_button_panel.setVisibility(View.VISIBLE);
        } else {
            holder.ll_button_panel.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Holds one row's child views for a single getView call; a new one is made per call and is not
     * attached to the view.
     */
    class ViewHolder {
        private TextView lv_orderno;
        private TextView lv_orderstatus;
        private TextView payamt;
        private TextView payamt2;
        private TextView quantity;
        private TextView freight_amt;
        private LinearLayout ll_orderitems;
        private LinearLayout ll_button_panel;

        private TextView btn_share;
        private TextView btn_pay;
        private TextView btn_cancelOrder;
        private TextView btn_confirmReceive;
        private TextView btn_review;
        private TextView btn_express;
        private TextView btn_remindshipping;
        private TextView btn_myreviews;
        private TextView btn_deposit;
        private TextView btn_final_pay;
        private TextView btn_final_pay_wait;
        private TextView text_deposit;
        private TextView advance_tip;
    }

    /**
     * Row click listener that keeps the order sn captured at bind time.
     */
    class OrderInfoClickListener implements View.OnClickListener {
        private String sn;

        public OrderInfoClickListener(String sn) {
            this.sn = sn;
        }

        @Override
        public void onClick(View v) {
            // Uses what 4 with the sn string as obj; parentHandler is read at click time, not when
            // the listener is built.
            Message msg = new Message();
            msg.what = 4;
            msg.obj = sn;
            parentHandler.handleMessage(msg);
        }
    }
}
