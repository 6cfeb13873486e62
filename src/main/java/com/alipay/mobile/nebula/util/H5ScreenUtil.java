/*
 * Tracks whether the screen is on or off and tells registered listeners each time that changes.
 * Building an instance registers a broadcast receiver for the screen-on and screen-off actions.
 * Until the first broadcast arrives, screenMode stays at SCREEN_ON. On each broadcast the receiver
 * sets screenMode and then calls every listener with the new mode. getInstance lazily creates one
 * shared instance under a class lock.
 */
package com.alipay.mobile.nebula.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 屏幕状态的获取
 */
public class H5ScreenUtil {
    public static final String TAG = "H5ScreenUtil";
    private static H5ScreenUtil instance;

    public static final int SCREEN_ON = 1;  //亮屏
    public static final int SCREEN_OFF = 2;  //暗屏
    /**
     * Assumed on at startup, since the real state is only learned from the next broadcast.
     */
    int screenMode = SCREEN_ON;  //默认是亮屏
    /**
     * Synchronized so add and remove from different threads do not corrupt the list. Notification
     * iterates over a copy.
     */
    List<ScreenStateListener> listenerList = Collections.synchronizedList(new ArrayList<ScreenStateListener>());

    public int getScreenMode(){
        return screenMode;
    }

    public static H5ScreenUtil getInstance() {
        // The lock makes the null check and the creation one step, so two threads calling at once
        // share one instance and one receiver.
        synchronized (H5ScreenUtil.class) {
            if (instance == null) {
                instance = new H5ScreenUtil();
            }
        }
        return instance;
    }

    public H5ScreenUtil(){
        registerReceiver();
    }

    /**
     * 添加监听
     * @param listener
     */
    public final void addListener(ScreenStateListener listener){
        // The contains check keeps a listener from being added twice, so it gets exactly one
        // callback per broadcast.
        if(listener != null && !listenerList.contains(listener)) {
            H5Log.d(TAG,"addListener " + listener);
            listenerList.add(listener);
        }
    }

    /**
     * 移除监听
     * @param listener
     */
    public final void removeListener(ScreenStateListener listener){
        if(listener != null) {
            listenerList.remove(listener);
        }
    }

    /**
     * 监听锁屏、点亮屏幕状态
     */
    private void registerReceiver() {
        // If registration throws, the error is only logged, and screenMode then stays SCREEN_ON
        // for good.
        try{
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            ScreenBroadcastReceiver mScreenReceiver = new ScreenBroadcastReceiver();
            H5Utils.getContext().registerReceiver(mScreenReceiver, filter);
        }catch (Throwable throwable){
            H5Log.e(TAG, throwable);
        }
    }

    /**
     * 屏幕状态变化的监听
     */
    public interface ScreenStateListener {
        void onChanged(int screenMode);
    }

    /**
     * 屏幕状态的广播接收器，亮屏、锁屏
     */
    class ScreenBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //如果是亮屏
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                screenMode = SCREEN_ON;
                H5Log.d(TAG,"screen is on....");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                screenMode = SCREEN_OFF;
                H5Log.d(TAG,"screen is off....");
            }

            // A copy is iterated so a listener can add or remove listeners inside onChanged
            // without breaking the loop.
            for(ScreenStateListener listener: new ArrayList<ScreenStateListener>(listenerList)){
                listener.onChanged(screenMode);
            }
        }
    }
}
