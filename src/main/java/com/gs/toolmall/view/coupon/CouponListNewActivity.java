/*
 * Hosts three coupon tabs (unused, used, expired) in a ViewPager with tappable headers and logs
 * the time spent on each tab. Header taps and swipes both go through the pager, and onPageSelected
 * restyles the headers and calls uploadTraceMsg with the new tab's type. uploadTraceMsg logs the
 * segment just ended under the previous type and starts a new one; onResume starts the clock and
 * onPause closes the segment. The exchange button opens CouponExchgByCodeActivity for a result,
 * and a success switches to the unused tab and reloads it.
 */
package com.gs.toolmall.view.coupon;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.model.TracePage;
import com.gs.toolmall.util.TraceUtil;
import com.gs.toolmall.view.message.MsgCenterUtil;

public class CouponListNewActivity extends FragmentActivity {

    private LinearLayout back;
    private LinearLayout exchange;
    private TextView tabUnuse;
    private TextView tabUsed;
    private TextView tabExpire;


    private ViewPagerAdapter mViewPagerAdapter;
    private ViewPager mViewPager;
    /**
     * The pager adapter returns these same instances when it first creates the tabs; after the
     * activity is recreated the pager keeps the fragments restored by the FragmentManager instead.
     */
    private Fragment unuseFragment = new CouponUnuseFragment();
    private Fragment usedFragment = new CouponUsedFragment();
    private Fragment expireFragment = new CouponExpireFragment();
    // 三个Tab的索引及个数
    private static final int TAB_INDEX_ONE = 0;
    private static final int TAB_INDEX_TWO = 1;
    private static final int TAB_INDEX_THREE = 2;
    private static final int TAB_INDEX_COUNT = 3;

    //记录开始时间
    private long traceStartTime;
    /**
     * Type of the running trace segment; onPageSelected passes 15, 16 and 17 for the three tabs,
     * and 15 matches the first tab shown.
     */
    private int traceType = 15;

    public CouponListNewActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_list_new);
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backAction();
            }
        });
        exchange = (LinearLayout) findViewById(R.id.exchange);
        exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exangeAction();
            }
        });

        tabUnuse = (TextView) findViewById(R.id.tabUnuse);
        tabUnuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabUnuseAction();
            }
        });
        tabUsed = (TextView) findViewById(R.id.tabUsed);
        tabUsed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabUsedAction();
            }
        });

        tabExpire = (TextView) findViewById(R.id.tabExpire);
        tabExpire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabExpireAction();
            }
        });

        // Set up the ViewPager, attaching the adapter.
        setUpViewPager();

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        //上传消息相关的埋点
        long memberId = getIntent().getLongExtra("memberId", 0);
        String msgId = getIntent().getStringExtra("msgId");
        if (!TextUtils.isEmpty(msgId)) {
            MsgCenterUtil msgCenterUtil = new MsgCenterUtil();
            msgCenterUtil.sendMsgHitNum(CouponListNewActivity.this, memberId + "", msgId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a segment that uploadTraceMsg, from onPause or a tab change, will close.
        traceStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the running segment and keeps the current type. onResume restarts the clock under
        // that type until another tab is selected.
        uploadTraceMsg(traceType);
    }

    /**
     * The logged segment uses the old traceType, not type; type only applies to the next segment.
     * Example: viewing the unused tab (15) and swiping to used logs a segment of type 15, then
     * sets 16 and restarts the clock.
     */
    private void uploadTraceMsg(int type) {
        TracePage tracePage = new TracePage();
        tracePage.setPagename("优惠券");
        tracePage.setType("" + traceType);
        tracePage.setStart_time("" + traceStartTime);
        tracePage.setEnd_time("" + System.currentTimeMillis());
        TraceUtil traceUtil = new TraceUtil();
        traceUtil.logPage(this, tracePage);

        traceType = type;
        traceStartTime = System.currentTimeMillis();
    }

    /**
     * Requires onCreate to have run, since that is where exchange is set.
     */
    public void setExchangeVisibility(int visibility) {
        exchange.setVisibility(visibility);
    }

    public void backAction() {
        finish();
    }

    public void exangeAction() {
        Intent intent = new Intent(this, CouponExchgByCodeActivity.class);
        // Request code 1 is what onActivityResult matches.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Switches to the unused tab and reloads it, since a coupon redeemed by code belongs
            // there. The cast requires the unused tab's fragment to be a CouponStatusFragment.
            tabUnuseAction();
            ((CouponStatusFragment) mViewPagerAdapter.instantiateItem(mViewPager, TAB_INDEX_ONE)).refreshCouponList();
        }
    }

    public void tabUnuseAction() {
        // Header styling and trace logging happen in onPageSelected, not here.
        mViewPager.setCurrentItem(TAB_INDEX_ONE, true);

    }

    public void tabUsedAction() {
        mViewPager.setCurrentItem(TAB_INDEX_TWO, true);
    }

    public void tabExpireAction() {
        mViewPager.setCurrentItem(TAB_INDEX_THREE, true);
    }

    /**
     * 设定ViewPager
     */
    private void setUpViewPager() {
        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mViewPagerAdapter);
        // A limit of 2 keeps all three fragments alive from any position, so the other tabs are
        // not torn down while swiping.
        mViewPager.setOffscreenPageLimit(2);

        // 为ViewPager添加滑动监听器
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                }
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case TAB_INDEX_ONE:
                        uploadTraceMsg(15);
                        // The selected header gets the bottom_red background and the red text
                        // colour; resource 0 clears the background of the other two.
                        tabUnuse.setBackgroundResource(R.drawable.bottom_red);
                        tabUsed.setBackgroundResource(0);
                        tabExpire.setBackgroundResource(0);
                        tabUnuse.setTextColor(Color.rgb(234, 33, 26));
                        tabUsed.setTextColor(Color.rgb(0, 0, 0));
                        tabExpire.setTextColor(Color.rgb(0, 0, 0));
                        break;
                    case TAB_INDEX_TWO:
                        uploadTraceMsg(16);
                        tabUsed.setBackgroundResource(R.drawable.bottom_red);
                        tabUnuse.setBackgroundResource(0);
                        tabExpire.setBackgroundResource(0);
                        tabUsed.setTextColor(Color.rgb(234, 33, 26));
                        tabUnuse.setTextColor(Color.rgb(0, 0, 0));
                        tabExpire.setTextColor(Color.rgb(0, 0, 0));
                        break;
                    case TAB_INDEX_THREE:
                        uploadTraceMsg(17);
                        tabExpire.setBackgroundResource(R.drawable.bottom_red);
                        tabUsed.setBackgroundResource(0);
                        tabUnuse.setBackgroundResource(0);
                        tabExpire.setTextColor(Color.rgb(234, 33, 26));
                        tabUsed.setTextColor(Color.rgb(0, 0, 0));
                        tabUnuse.setTextColor(Color.rgb(0, 0, 0));
                        break;
                }
            }
        });
    }

    /**
     * ViewPager的适配器
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at three tabs; getItem throws for any other position.
            return TAB_INDEX_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;

            // Positions map one to one to the TAB_INDEX constants.
            switch (position) {
                case TAB_INDEX_ONE:
                    fragment = unuseFragment;
                    break;
                case TAB_INDEX_TWO:
                    fragment = usedFragment;
                    break;
                case TAB_INDEX_THREE:
                    fragment = expireFragment;
                    break;
                default:
                    throw new IllegalStateException("No fragment at position " + position);
            }

            return fragment;
        }
    }
}
