/*
 * Static helpers with no shared state: check the shape of an 11-digit mobile number, keep WebView
 * links in place and fit pages to the screen, read display size in pixels, format and parse
 * yyyy-MM-dd dates, mask middle digits and add http: to scheme-relative URLs.
 */
package com.gs.toolmall.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 常用帮助方法类
 */
public class CommonUtils {

	/**
	 * 判断手机号码的正确性
	 * 
	 * @param str
	 */
	public static boolean chkIsMobileNo(String str) {
		// The whole string must be 11 digits starting with 1, so ten digits or a leading 2 fail; a
		// null str throws NullPointerException.
		String regex = "^(1[0-9]{2})\\d{8}$";
		return str.matches(regex);
	}

	/**
	 * 设置WEB页面的缩放
	 * 
	 * @param webview
	 */
	public static void commonSettingWebView(WebView webview) {
		
		webview.setWebViewClient(new WebViewClient(){
			
			/** 继续在当前webview打开链接*/
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
			
		});
		
		webview.setInitialScale(25);// 初始缩放为25%

		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);// 设置支持javascript脚本 
		settings.setBuiltInZoomControls(false);// 不使用内置缩放控件 

		// Enable pinch to zoom without the zoom buttons
		settings.setSupportZoom(true);// 支持缩放 

		webview.getSettings().setUseWideViewPort(true);// 支持viewport

		// 以概览模式加载页面
		webview.getSettings().setLoadWithOverviewMode(true);
	}

	public static int getWidthInPiexl(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	/** 获取屏幕高度*/
	public static int getScreenHeightInPiexl(Activity act) {
		DisplayMetrics metric = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.heightPixels;
	}
	/** 宽度和高度较小即为设备屏幕宽度*/
	@SuppressWarnings("deprecation")
	public static int getDisplayMetricsWidth(Activity act) {
		int width = act.getWindowManager().getDefaultDisplay().getWidth();
		int height = act.getWindowManager().getDefaultDisplay().getHeight();
		// The smaller side is returned in either orientation, so a 1920x1080 landscape display
		// gives 1080.
		return Math.min(width, height);
	}
	/** 获取屏幕宽度*/
	@SuppressWarnings("deprecation")
	public static int getScreenWidth(Activity activity){
		return activity.getWindowManager().getDefaultDisplay().getWidth();
	}
	
	/** 获取屏幕高度*/
	@SuppressWarnings("deprecation")
	public static int getScreenHeight(Activity activity){
		return activity.getWindowManager().getDefaultDisplay().getHeight();
	}

	public static String formatDate(Date date) {
		if (date == null) {
			return "";
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(date);
	}

	public static String formatDateTime(Date date) {
		if (date == null) {
			return "";
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(date);
	}

	public static String formatDate(int year, int monthOfYear, int dayOfMonth) {
		// Date's deprecated constructor takes years since 1900 and a zero-based month, so
		// monthOfYear 0 prints as month 01, and out-of-range days roll into the next month.
		return formatDate(new Date(year - 1900, monthOfYear, dayOfMonth));
	}

	public static Date parseDate(String str) {
		Date date = null;

		if (str != null && !str.equals("")) {
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				// A parse failure is swallowed, so bad input returns null, just as null or empty
				// input does.
				date = dateFormat.parse(str);
			} catch (Exception ex) {
			}
		}
		return date;
	}
	/** 将手机号中间四位替换为****/
	public static String replacePassword(String mobile) {
		if (mobile.length() >= 11) {
			// Keeps the first three characters, puts four asterisks over indexes 3 to 6 and keeps
			// the rest, e.g. abcdefghijk becomes abc****hijk; shorter strings come back unchanged.
			return mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
		} else {
			return mobile;
		}
	}
	/** 以//开头的地址在头部添加http:，保证在webview加载时url路径有效*/
	public static String getFixedUrl(String url) {
		String ret = url;
		if(ret!=null){
			if (ret.startsWith("http:") || ret.startsWith("https:")) {
				return url;
			} else if (ret.startsWith("//")) {
				ret = "http:" + ret;
			}
		}
		return ret;
	}

}
