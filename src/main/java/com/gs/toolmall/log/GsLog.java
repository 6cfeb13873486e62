/*
 * Static facade over the LoggerFactory and TrackIntegrator singletons. It sends client launch and
 * login events, sets the behaviour upload size, flushes and uploads logs, and records behaviour
 * and trace entries. It also reports enter and leave events for pages, fragments and activities.
 * The class keeps no state of its own; all state lives in those singletons, for example the user
 * id that initUser sets.
 */
package com.gs.toolmall.log;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.gs.toolmall.util.AppSettingUtil;

public class GsLog {

	public GsLog() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}
	
	public static void initDevice(Context mContext) {
		// log 初始化
		LoggerFactory.getLogContext().notifyClientEvent("ClientEvent_ClientLaunch", null);
		LoggerFactory.getMonitorLogger().setUploadSize("userbehavor",10);	
		
	}
	
	public static void initUser(Context mContext)
	{
		// The device id doubles as the user id, so every login on one device reports the same id.
		String userId=AppSettingUtil.getDeviceId(mContext);
		LoggerFactory.getLogContext().setUserId(userId); 
		LoggerFactory.getLogContext().notifyClientEvent("userLogin", userId);
	}
	
	public static void uploadLog(Context mContext)
	{
		// The flush comes first so that buffered entries are written before uploadAfterSync is
		// asked to upload.
		LoggerFactory.getLogContext().flush(false);
		LoggerFactory.getLogContext().uploadAfterSync(null);
	}
	
	public static void logBehaviorEvent(String SeedID,String String)
	{
		// Only SeedID and the String value vary. BehaviourPro and param2 are fixed literals, and
		// the value is sent twice, as param1 and as the ext param keyed String.
		Behavor demoBehavorEvent = new Behavor();
		demoBehavorEvent.setSeedID(SeedID);
		demoBehavorEvent.setBehaviourPro("BehaviourPro");
		demoBehavorEvent.setParam1(String);
		demoBehavorEvent.setParam2("param2");
		demoBehavorEvent.addExtParam("String", String);
		LoggerFactory.getBehavorLogger().event("event", demoBehavorEvent);
	}
	
	public static void logTraceDebug(String Tag,String data)
	{
		LoggerFactory.getTraceLogger().debug(Tag, data);
	}
	
	public static void logTraceInfo(String Tag, String data)
	{
		LoggerFactory.getTraceLogger().info(Tag, data);
	}

	/**
	 * 页面监控：通过 TrackIntegrator 汇报进入某个页面
	 */
	public static void enterView(View view,String Page_URI,String AppId,String PID_RefId)
	{
		TrackIntegrator.getInstance().enterView( view,  Page_URI,  AppId,  PID_RefId);
	}
	
	public static void LeaveView(View view,String Page_URI)
	{
		TrackIntegrator.getInstance().leaveView(view,Page_URI);
	}
	
	public static void enterFragment(Fragment frag)
	{
		TrackIntegrator.getInstance().enterFragment(frag);
	}
	
	public static void leaveFragment(Fragment frag)
	{
		TrackIntegrator.getInstance().leaveFragment(frag);
	}
	
	public static void enterActivity(Activity activity)
	{
		TrackIntegrator.getInstance().enterActivity(activity);
	}
	
	public static void leaveActivity(Activity activity)
	{
		TrackIntegrator.getInstance().leaveActivity(activity);
	}
	
	
	
}
