/*
 * Lets the user choose online or offline payment from the PaymentMethod list passed as JSON under
 * the "payment" extra. The chosen entry is returned as JSON under the same key. onCreate scans the
 * list to record whether each kind exists and where it sits. It then styles each button as
 * disabled, unselected or selected, and wires clicks that switch the method field. Confirm looks
 * the choice up by its recorded position, sets RESULT_OK and finishes. It does nothing when
 * neither kind is present.
 */
package com.gs.toolmall.view.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.PaymentMethod;

import java.util.List;

public class PaymentActivity extends BaseActivity {
    private TextView title;
    private ImageView back;
    private TextView online;
    private TextView offline;
    private TextView offline_tip;
    private TextView confirm;
    private List<PaymentMethod> payments;

    /**
     * These are the text colours for the three button states: white when selected, grey when
     * unselected and a near-white grey when disabled.
     */
    private int selectedColor = Color.rgb(255, 255, 255);
    private int unselectedColor = Color.rgb(160, 160, 160);
    private int disableColor = Color.rgb(240, 240, 240);

    /**
     * The flags are set only while parsing. A false flag makes its button look disabled and ignore
     * clicks.
     */
    private boolean supportOnline = false;
    private boolean supportOffline = false;
    /**
     * These hold indexes into payments, or -1 when that kind is absent.
     */
    private int onlinePosition = -1;
    private int offlinePosition = -1;

    /**
     * Defaults to online and is switched to offline in onCreate when no online entry exists.
     */
    private PaymentMethod.Method method = PaymentMethod.Method.online;

    public PaymentActivity() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.payment);

        Intent intent = this.getIntent();
        String paymentString = intent.getStringExtra("payment");
        if (paymentString != null) {
            try {

                // If parsing throws, payments stays null and both flags stay false, so confirm
                // returns before touching the list.
                payments = JSON.parseArray(paymentString, PaymentMethod.class);

                if (payments != null && payments.size() > 0) {
                    // When a kind appears more than once, the later index wins. For example,
                    // online entries at 0 and 2 give onlinePosition 2.
                    for (int i = 0; i < payments.size(); i++) {
                        if (payments.get(i).getMethod() == PaymentMethod.Method.online) {
                            supportOnline = true;
                            onlinePosition = i;
                        }
                        if (payments.get(i).getMethod() == PaymentMethod.Method.offline) {
                            supportOffline = true;
                            offlinePosition = i;
                        }
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        online = (TextView) this.findViewById(R.id.online);
        offline = (TextView) this.findViewById(R.id.offline);
        offline_tip = (TextView) this.findViewById(R.id.offline_tip);
        confirm = (TextView) this.findViewById(R.id.confirm);

        // The base style is applied first; the block below then repaints the current method's
        // button as selected.
        if (supportOnline) {
            online.setBackgroundResource(R.drawable.text_unselected);
            online.setTextColor(unselectedColor);
        } else {
            online.setBackgroundResource(R.drawable.text_disable);
            online.setTextColor(disableColor);
        }

        if (supportOffline) {
            offline.setBackgroundResource(R.drawable.text_unselected);
            offline.setTextColor(unselectedColor);
        } else {
            offline.setBackgroundResource(R.drawable.text_disable);
            offline.setTextColor(disableColor);
        }

        // Falls back to offline when no online entry exists, so the default never points at an
        // absent kind.
        if (supportOnline == false) {
            method = PaymentMethod.Method.offline;
        }

        if (method == PaymentMethod.Method.online) {
            online.setBackgroundResource(R.drawable.text_selected);
            online.setTextColor(selectedColor);
        } else {
            offline.setBackgroundResource(R.drawable.text_selected);
            offline.setTextColor(selectedColor);
        }

        online.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                // Clicks are ignored when online is unavailable or already chosen. Offline is
                // reset to unselected only if it is enabled, so a disabled button keeps its
                // disabled look.
                if (supportOnline == false)
                    return;
                if (method == PaymentMethod.Method.online)
                    return;
                method = PaymentMethod.Method.online;
                online.setBackgroundResource(R.drawable.text_selected);
                online.setTextColor(selectedColor);

                if (supportOffline) {
                    offline.setBackgroundResource(R.drawable.text_unselected);
                    offline.setTextColor(unselectedColor);
                }
            }
        });

        offline.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                // This mirrors the online handler with the roles swapped.
                if (supportOffline == false)
                    return;
                if (method == PaymentMethod.Method.offline)
                    return;
                method = PaymentMethod.Method.offline;
                offline.setBackgroundResource(R.drawable.text_selected);
                offline.setTextColor(selectedColor);

                if (supportOnline) {
                    online.setBackgroundResource(R.drawable.text_unselected);
                    online.setTextColor(unselectedColor);
                }
            }
        });

        // The tip is shown only when the list holds no offline entry.
        if (!supportOffline) {
            offline_tip.setVisibility(View.VISIBLE);
        }

        confirm.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                // Past this check, the current method always has a recorded position. Method is
                // online only while supportOnline holds. If online is absent, method is offline
                // and supportOffline must be true. For example, with only offline at index 0,
                // method is offline and offlinePosition is 0.
                if (!supportOnline && !supportOffline)
                    return;
                Intent intent = new Intent();
                PaymentMethod payment;
                if (method == PaymentMethod.Method.online) {
                    payment = payments.get(onlinePosition);
                } else {
                    payment = payments.get(offlinePosition);
                }
                // The result uses the same "payment" key that carried the input list.
                intent.putExtra("payment", JSON.toJSONString(payment));
                PaymentActivity.this.setResult(RESULT_OK, intent);
                PaymentActivity.this.finish();
            }
        });
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("选择支付方式");

        back = (ImageView) findViewById(R.id.top_view_back);

        back.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
