/*
 * Demo screen for hot patching: onCreate inflates the fragment_hotpatch layout and then wires two
 * buttons in initView. The first button calls HotPathBundleDemo.bugMethodDivideZero with the
 * clicked view and a divider of 0. The second calls HotPatchUtils.trigDynamicRelease with the
 * force flag set and shows a long toast while that runs. The layout must be set before initView,
 * because both buttons are looked up by id in it.
 */
package com.gs.toolmall.hotpatch;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.mobilecommon.dynamicrelease.HotPatchUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.gs.toolmall.R;

public class HotPatchActivity  extends Activity {

    public HotPatchActivity() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_hotpatch);
        // Must follow setContentView, or findViewById returns null and the setOnClickListener
        // calls throw NullPointerException.
        this.initView();
    }

    protected void initView(){
        // Demo 1: invoke the buggy method.
        Button buttonHotPatch = (Button)findViewById(R.id.invoke_bug_method_btn);
        buttonHotPatch.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View view) {
                HotPathBundleDemo.bugMethodDivideZero(view,0);
            }

        });

        // Demo 2: for valid hot patch.
        Button btnRequireHotPatch = (Button)findViewById(R.id.require_hot_patch_btn);
        btnRequireHotPatch.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View view) {

                // Passes the launcher application's context rather than this activity, and true as
                // the force flag.
                HotPatchUtils.trigDynamicRelease(LauncherApplicationAgent.getInstance().getApplicationContext(), true);
                Toast.makeText(HotPatchActivity.this, "Please wait... require and valid the hot patch.",  Toast.LENGTH_LONG).show();
            }

        });

    }


}
