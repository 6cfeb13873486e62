/*
 * Parcelable description of one download. It is passed inside intents to the download service and
 * comes back in the service's status broadcasts. Fields are read from a parcel in the same order
 * writeToParcel writes them, so both methods must change together. The class also gives the
 * default directory that downloads are saved into.
 */
package com.alipay.mobile.android.security.upgrade.download.normal;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;

/**
 * 下载请求：下载地址、保存的文件名、通知栏的标题和描述
 */
public class UpgradeDownloadRequest implements Parcelable {
	private String appId;
	private String description;
	private String downloadUrl;
	private String fileName;
	private boolean showRunningNotification;
	private String title;
	private boolean autoInstall;

	public UpgradeDownloadRequest() {
	}

	/**
	 * Reads fields in writeToParcel's order. Booleans travel as ints, and any non-zero value reads
	 * as true.
	 */
	protected UpgradeDownloadRequest(Parcel in) {
		appId = in.readString();
		description = in.readString();
		downloadUrl = in.readString();
		fileName = in.readString();
		showRunningNotification = in.readInt() != 0;
		title = in.readString();
		autoInstall = in.readInt() != 0;
	}

	/**
	 * 升级包的下载目录
	 */
	public static String getDefaultDownloadDir() {
		// getExternalFilesDir returns null when external storage is not available; the directory
		// then falls back to "upgrade" under internal files.
		Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
		File dir = context.getExternalFilesDir("upgrade");
		if (dir == null) {
			dir = new File(context.getFilesDir(), "upgrade");
		}
		// Creates the directory if it is missing; the result is not checked, so the path is
		// returned either way.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public boolean isShowRunningNotification() {
		return showRunningNotification;
	}

	public void setShowRunningNotification(boolean showRunningNotification) {
		this.showRunningNotification = showRunningNotification;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isAutoInstall() {
		return autoInstall;
	}

	@Override
	public int describeContents() {
		// The parcel holds no file descriptors, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appId);
		dest.writeString(description);
		dest.writeString(downloadUrl);
		dest.writeString(fileName);
		dest.writeInt(showRunningNotification ? 1 : 0);
		dest.writeString(title);
		dest.writeInt(autoInstall ? 1 : 0);
	}

	/**
	 * Used by the platform to rebuild requests from intent extras, for example getParcelableExtra
	 * in the download service and the receiver.
	 */
	public static final Creator<UpgradeDownloadRequest> CREATOR = new Creator<UpgradeDownloadRequest>() {
		@Override
		public UpgradeDownloadRequest createFromParcel(Parcel in) {
			return new UpgradeDownloadRequest(in);
		}

		@Override
		public UpgradeDownloadRequest[] newArray(int size) {
			return new UpgradeDownloadRequest[size];
		}
	};
}
