/*
 * Shows the account security screen, with the stored mobile number and navigation to password
 * change and mobile verification, all routed through one onClick switch.
 */
package com.gs.toolmall.view.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.util.CommonUtils;
import com.gs.toolmall.widgets.ThreeDotPopup;

public class AccountSecurityActivity extends BaseActivity implements
        OnClickListener {

    private ImageView back, threedot;
    private ThreeDotPopup threeDotPopup;

    public AccountSecurityActivity() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_security);

        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(this);

        threedot = (ImageView) findViewById(R.id.threedot);
        threedot.setOnClickListener(this);

        // Without a stored mobile number the text view keeps whatever the layout gives it;
        // otherwise it shows the number after it passes through CommonUtils.replacePassword.
        if (Session.getMobileNo() != null) {
            TextView tv_mobileno = (TextView) findViewById(R.id.tv_mobileno);
            tv_mobileno.setText(CommonUtils.replacePassword(Session
                    .getMobileNo()));
        }

        // Both rows use this activity as their listener, so their ids must appear in onClick's
        // switch or taps on them do nothing.
        findViewById(R.id.ll_changepas).setOnClickListener(this);
        findViewById(R.id.ll_verify_mobile).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        getBaseContext().getResources();
        switch (v.getId()) {

        case R.id.top_view_back:
            finish();
            break;

        case R.id.threedot:
            // The popup is built on the first tap and reused, so every later tap shows the same
            // instance under threedot.
            if (threeDotPopup == null) {
                threeDotPopup = new ThreeDotPopup(this, null);
            }
            threeDotPopup.showAsDropDown(threedot);
            break;

        // Password change goes through SecurityVerifyPreCheckActivity first, and mobile
        // verification opens ChangeMobileActivity; neither waits for a result, and this screen
        // stays in the back stack.
        case R.id.ll_changepas:
            Intent intent1 = new Intent(AccountSecurityActivity.this,
                    SecurityVerifyPreCheckActivity.class);
            startActivity(intent1);
            break;

        case R.id.ll_verify_mobile:
            // 安全认证
            Intent intent2 = new Intent(AccountSecurityActivity.this,
                    ChangeMobileActivity.class);
            startActivity(intent2);
        default:
            break;
        }
    }

}
