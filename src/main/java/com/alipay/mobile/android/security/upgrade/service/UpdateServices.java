package com.alipay.mobile.android.security.upgrade.service;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.android.security.upgrade.info.UpdateInfo;
import com.alipay.mobile.android.security.upgrade.info.UpgradeSyncInfo;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

/**
 * 升级接口
 */
public abstract class UpdateServices extends ExternalService {

	/**
	 * Boolean.FALSE unboxes to false, so the log call never runs; the branch only keeps a
	 * reference to ClassVerifier in the constructor.
	 */
	public UpdateServices() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	/**
	 * 检测升级
	 * @param happenPoint 升级检测触发点
	 */
	public abstract void checkUpdate(String happenPoint);
	
	/**
	 * 执行升级
	 * @param downloadURL 下载链接
	 * @param version 版本信息
	 * @param isForcedUpgrade 是否需要强制升级
	 * @param extParams 扩展信息
	 */
	public abstract void update(String downloadURL, String version, boolean isForcedUpgrade, Bundle extParams);
	
	/**
	 * 弹出alert
	 * @param context Context信息，用于弹出alert界面
	 * @param icon alert的icon
	 * @param title alert的标题
	 * @param message alert的正文
	 * @param positiveText 确定文本
	 * @param positiveListener 确定监听器
	 * @param negativeText 取消文本
	 * @param negativeListener 取消监听器
	 * @param keyListener back键监听器
	 * @param isCancelable 是否可以被back键取消
	 */
	public abstract void alert(Context context, Drawable icon, String title, String message, String positiveText, android.content.DialogInterface.OnClickListener positiveListener,	String negativeText,
			android.content.DialogInterface.OnClickListener negativeListener, android.content.DialogInterface.OnKeyListener keyListener, boolean isCancelable);
	
	/**
	 * 弹出alert
	 * @param context Context信息，用于弹出alert界面
	 * @param icon alert的icon
	 * @param title alert的标题
	 * @param message alert的正文
	 * @param positiveText 确定文本
	 * @param positiveListener 确定监听器
	 * @param negativeText 取消文本
	 * @param negativeListener 取消监听器
	 * @param keyListener back键监听器
	 * @param isCancelable 是否可以被back键取消
	 * @param extParams 扩展信息
	 */
	public abstract void alert(Context context, Drawable icon, String title,
			String message, String positiveText,
			android.content.DialogInterface.OnClickListener positiveListener,
			String negativeText,
			android.content.DialogInterface.OnClickListener negativeListener,
			android.content.DialogInterface.OnKeyListener keyListener,
			boolean isCancelable, Bundle extParams);
	
	/**
	 * 弹出alert
	 * @param context Context信息，用于弹出alert界面
	 * @param icon alert的icon
	 * @param title alert的标题
	 * @param message alert的正文
	 * @param positiveText 确定文本
	 * @param positiveListener 确定监听器
	 * @param keyListener back键监听器
	 * @param isCancelable 是否可以被back键取消
	 */
	public abstract void alert(Context context, Drawable icon, String title, String message, String positiveText, android.content.DialogInterface.OnClickListener positiveListener, android.content.DialogInterface.OnKeyListener keyListener, boolean isCancelable);
	
	/**
	 * 返回升级服务是否正在升级中
	 */
	public abstract boolean isUpdating();

	/**
	 * The parameter is untyped, so callers and implementations must agree on its runtime type
	 * themselves.
	 */
	public abstract void updateCacheJustForRetry(Object object);

	public abstract void updateImmediately();

	/**
	 * The single-argument update overloads are told apart only by the declared type of the
	 * argument.
	 */
	public abstract void update(UpgradeSyncInfo upgradeSyncInfo);

	public abstract void reInitUpdateDialog();

	public abstract void update(UpdateInfo upgradeInfo);

	/**
	 * Both this and updateUpgradeInfoCacheForSilent take the same ClientUpgradeRes type, so
	 * callers choose the behaviour by method name alone.
	 */
	public abstract void updateRpcRes(ClientUpgradeRes upgradeRes);

	public abstract void updateUpgradeInfoCacheForSilent(ClientUpgradeRes upgradeRes);
}
