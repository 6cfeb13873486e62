/*
 * Shows a full-screen, title-less pager of guide images and, when the adapter's last-page button
 * is tapped, opens the main screen and closes itself. The adapter receives this activity's
 * handler, and any message that reaches the handler starts MainActivity and finishes the guide. On
 * Android 6.0 (API 23) and later it also asks at runtime for phone-state permission. The
 * EasyPermissions helper handles that request, and the permission result is routed through it.
 */
package com.gs.toolmall.view.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;
import com.gs.toolmall.third.easypermissions.AfterPermissionGranted;
import com.gs.toolmall.third.easypermissions.EasyPermissions;
import com.gs.toolmall.third.roolviewpager.RollPagerView;
import com.gs.toolmall.third.roolviewpager.hintview.IconHintView;
import com.gs.toolmall.view.gallery.adapter.GuideViewPagerAdapter;
import com.gs.toolmall.view.main.MainActivity;
import com.gs.toolmall.widgets.Util;

import java.util.List;

/**
 * 引导页
 */
public class GuidePagesActivity extends Activity implements EasyPermissions.PermissionCallbacks{
    private RollPagerView mLoopViewPager;
    private GuideViewPagerAdapter mLoopAdapter;

    /**
     * Request code that links the permission request to the method annotated with the same value,
     * so both places must use this constant.
     */
    private static final int RC_PHONE_PERM = 1;

    /**
     * Built during activity construction, so it is bound to the main thread's looper.
     * handleMessage ignores what and arg values, so any message triggers the navigation.
     */
    private Handler mHandler = new Handler(){
        {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            startActivity(new Intent(GuidePagesActivity.this, MainActivity.class));
            // Finishing removes the guide from the back stack, so Back from the main screen does
            // not return here.
            GuidePagesActivity.this.finish();
        }
    };

    public GuidePagesActivity() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;//全屏FLAG
        Window myWindow = this.getWindow();
        myWindow.setFlags(flag, flag);
        // Content is set only after the no-title feature and fullscreen flag, because requesting a
        // window feature once content exists throws an exception.
        setContentView(R.layout.gallery_guide_pages);
        mLoopViewPager = (RollPagerView)findViewById(R.id.loop_view_pager);
        // The adapter gets the handler so its last-page button can signal the exit without knowing
        // about MainActivity.
        mLoopAdapter = new GuideViewPagerAdapter(this, mHandler, mLoopViewPager);
        mLoopViewPager.setAdapter(mLoopAdapter,null);
        IconHintView hint = new IconHintView(this, R.mipmap.guide_focus, R.mipmap.guide_normal);
        mLoopViewPager.setHintView(hint);
        // Bottom padding of 60 dp, converted to pixels by the density helper, keeps the page
        // indicator icons off the bottom edge.
        mLoopViewPager.setHintPadding(0, 0, 0, Util.DensityUtil.dip2px(this, 60.0F));
        // Runtime permission requests exist only from API 23; on earlier versions the permission
        // is granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestReadPhone();
    }

    /**
     * EasyPermissions calls this method again once RC_PHONE_PERM is granted. If the permission is
     * already held, the method does nothing.
     */
    @AfterPermissionGranted(RC_PHONE_PERM)
    public void requestReadPhone() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_phone_state),
                    RC_PHONE_PERM, Manifest.permission.READ_PHONE_STATE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which dispatches to the granted/denied
        // callbacks below and to the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
        }
    }
}
