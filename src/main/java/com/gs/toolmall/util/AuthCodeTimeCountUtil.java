/*
 * Drives a countdown label on a verification-code button: while the timer runs the button is
 * disabled and shows the seconds left, and when it ends the button is either re-enabled or
 * blanked, depending on clickAgain. The caller starts it with CountDownTimer's start().
 */
package com.gs.toolmall.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;

public class AuthCodeTimeCountUtil extends CountDownTimer {
    private Activity mActivity;
    
	private TextView btnAuthCode;
	private boolean clickAgain = true;
    
    public AuthCodeTimeCountUtil(Activity mActivity, long millisInFuture, 
    		long countDownInterval, TextView btnAuthCode, boolean clickAgain) {
        super(millisInFuture, countDownInterval); 
        
        this.mActivity = mActivity;
        this.btnAuthCode = btnAuthCode;
        this.clickAgain = clickAgain;
    }

    /**
     * This constructor leaves clickAgain at its default of true.
     */
    public AuthCodeTimeCountUtil(Activity mActivity, long millisInFuture, 
			long countDownInterval, TextView btnAuthCode) {
		super(millisInFuture, countDownInterval); 
		
		this.mActivity = mActivity;
		this.btnAuthCode = btnAuthCode;
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}
    
    @Override
    public void onTick(long millisUntilFinished) {
        btnAuthCode.setClickable(false); 
        btnAuthCode.setEnabled(false);
        
        if (clickAgain) {
        	 // Integer division truncates, so 59,500 ms left shows 59.
        	 btnAuthCode.setText("重新获取(" + millisUntilFinished / 1000 + ")");
        } else {
        	btnAuthCode.setText("(" + millisUntilFinished / 1000 + ")");
        }
    }
    
    @SuppressLint("NewApi")
	@Override
    public void onFinish() {  
    	if (clickAgain) {
    		btnAuthCode.setText("重新获取");
	        btnAuthCode.setClickable(true); 
	        btnAuthCode.setEnabled(true);
    	} else {
    		// Without clickAgain the text is cleared and the button stays disabled.
    		btnAuthCode.setText("");
    	}
    }
}
