/*
 * Shows one notice's title and content, taken from the JSON string that the message jump code puts
 * under the notice extra. onCreate sets up the toolbar (back finishes, option opens a popup),
 * parses the extra, then fills the two text views through initData.
 */
package com.gs.toolmall.view.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.ActivityDetail;
import com.gs.toolmall.widgets.ThreeDotPopup;

public class MsgNoticeDetailActivity extends BaseActivity {

    private TextView title;

    private LinearLayout back;

    private LinearLayout option;

    private TextView subject;
    private TextView content;

    private ActivityDetail notice = null;

    private ThreeDotPopup threeDotPopup;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, since window features cannot be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.message_notice_detail);
        title = (TextView) findViewById(R.id.title);
        title.setText("通知详情");
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        option = (LinearLayout) findViewById(R.id.option);
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built on the first tap and reused for later taps.
                if (threeDotPopup == null) {
                    threeDotPopup = new ThreeDotPopup(MsgNoticeDetailActivity.this, null);
                }
                threeDotPopup.showAsDropDown(option);
            }
        });

        String json = getIntent().getStringExtra("notice");
        // A missing or empty extra leaves notice null, and initData then leaves the subject and
        // content views as the layout defines them.
        if (!TextUtils.isEmpty(json)) {
            notice = JSON.parseObject(json, ActivityDetail.class);
        }

        subject = (TextView) findViewById(R.id.subject);
        content = (TextView) findViewById(R.id.content);

        // Called after subject and content are looked up, since initData writes to both.
        initData();
    }

    private void initData() {
        if (notice != null) {
            subject.setText(notice.getTitle());
            content.setText(notice.getContent());
        }
    }
}
