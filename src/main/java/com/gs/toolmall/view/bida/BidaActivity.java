/*
 * Hosts the bida_activity layout and measures how long it stays in the foreground. onResume stamps
 * the start time, and onPause logs a page-view record through TraceUtil.
 */
package com.gs.toolmall.view.bida;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;
import com.gs.toolmall.model.TracePage;
import com.gs.toolmall.util.TraceUtil;

public class BidaActivity extends FragmentActivity {
    /**
     * This is -1 until the first onResume. Android calls onResume before onPause, so the logged
     * start is always a real timestamp.
     */
    public long traceStartTime = -1;

    public BidaActivity() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bida_activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        traceStartTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        TracePage page = new TracePage();
        page.setPagename("猫工推荐");
        page.setType("0");
        // Times are epoch milliseconds written as decimal strings, e.g. resumed at 1000 and paused
        // at 5000 gives start "1000" and end "5000".
        page.setStart_time(traceStartTime + "");
        page.setEnd_time(System.currentTimeMillis() + "");
        TraceUtil trace = new TraceUtil();
        trace.logPage(this, page);
    }
}
