/*
 * Exposes one static AppSetting through static helpers and gathers app-wide utilities around it:
 * price and date formatting, device and network queries, customer-service chat entry and logout
 * cleanup. Price text comes from currency, which formats to two decimals and then lets fixCurrency
 * trim digits by the scale set through setPriceScale, so the scale must be set before prices are
 * shown. badMember and badMemberCart both reset the stored login data in the "userInfo"
 * preferences and mirror it into Session and CartData; only badMember also reopens the main
 * screen.
 */
package com.gs.toolmall.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.android.security.upgrade.service.UpgradeSilentDriveController;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.gs.toolmall.model.CartData;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.push.BindMember;
import com.gs.toolmall.view.main.MainActivity;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppSettingUtil {
	/**
	 * Single settings instance that every static getter and setter here reads or writes; the
	 * values live only in memory and start from AppSetting's field defaults.
	 */
	private static AppSetting setting = new AppSetting();
	private static String serviceUrl = "https://chat16.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID&s=1";
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy.MM.dd");
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public AppSettingUtil() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}
	
	public static AppSetting getSetting() {
		return setting;
	}

	/**
	 * Formats through a double with two decimals, so 12.5 becomes "12.50", then fixCurrency trims
	 * it to the current scale and the currency sign is prefixed.
	 */
	public static String currency(BigDecimal value) {
		Double d = value.doubleValue();
		String strValue = String.format("%.2f", d);
		strValue = fixCurrency(strValue);
		return setting.getCurrencySign() + strValue;
	}
	
	/**
	 * Same formatting as currency(BigDecimal), but the sign is prefixed only when frontsign is
	 * true.
	 */
	public static String currency(BigDecimal value,boolean frontsign) {
		Double d = value.doubleValue();
		String strValue = String.format("%.2f", d);
		strValue = fixCurrency(strValue);
		if (frontsign)
			strValue = setting.getCurrencySign() + strValue;
		return strValue;
	}
	
	/**
	 * A null date yields an empty string instead of throwing; the two date helpers below follow
	 * the same rule.
	 */
	public static String formatDate(Date dt){
		if(dt == null)
			return "";
		else
			return dateFormat.format(dt);
	}
	
	public static String formatDate2(Date dt){
		if(dt == null)
			return "";
		else
			return dateFormat2.format(dt);
	}
	
	public static String formatDateTime(Date dt){
		if(dt == null)
			return "";
		else
			return dateTimeFormat.format(dt);
	}
	
	/**
	 * 获取手机唯一串
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context){       
        // The identifier comes from the first non-empty source: the telephony device id, then
        // ANDROID_ID, then the search-cookie UUID kept by Session.
        TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        // Exceptions from the telephony query, such as a missing phone permission, are swallowed
        // so the fallbacks below still run.
        try {
        	imei = mTelephony.getDeviceId();
		} catch (Exception e) {
			 
		}
        
        if (TextUtils.isEmpty(imei)) {
        	imei = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(imei)) {
        	imei = Session.getSearchCookieUUID(context);
        }
        
        // When every source is empty the user only gets a toast; the empty or null value is still
        // returned.
        if (TextUtils.isEmpty(imei)) {
        	ToastFactory.showToast(context, "读取IMEI失败，请确认是否已经授权 电话");
        }
                  
        return imei;
	}
	
	/**
	 * Converts full-width characters to half-width: the ideographic space U+3000 (12288) becomes
	 * an ASCII space, and code points 65281 to 65374 are shifted down by 65248, so full-width 'Ａ'
	 * (65313) becomes 'A' (65); all other characters are kept.
	 */
	public static String ToDBC(String input) {
        char[] c = input.toCharArray(); 
        for (int i = 0; i< c.length; i++) {
        	if (c[i] == 12288) // 全角空格为12288，半角空格为32
        		c[i] = (char) 32;        
        	else if (c[i]> 65280 && c[i]< 65375) 
	        	c[i] = (char) (c[i] - 65248);	       
        }
        return new String(c);
	}
	
	public static String getChannel() {
		String channel = LoggerFactory.getLogContext().getChannelId();
		// replace removes every occurrence of the prefix, so "toolmall_store" yields "store".
		channel = channel.replace("toolmall_", "");
		
		return channel;
	}
	
	public static void setPriceScale(String showdecimal,String showmiddecimal) {
		// The middle-decimal flag wins over the plain decimal flag: ("0","1") gives scale 2,
		// ("1","0") gives 1 and any other pair gives 0; only the exact string "1" counts, and
		// showmiddecimal must not be null.
		if (showmiddecimal.equals("1"))
			setting.setPriceScale(2);
		else if (showdecimal.equals("1")) 
			setting.setPriceScale(1);
		else 
			setting.setPriceScale(0);		
	}
	
	public static int getPriceScale() {
		return setting.getPriceScale();
	}
	
	public static void setServiceUrl(String url) {
		// Null or empty input keeps the current URL.
		if (!TextUtils.isEmpty(url))
			AppSettingUtil.serviceUrl = url;
	}
	
	public static String getServiceUrl() {
		return serviceUrl;
	}	
	
	public static void setCacheParam (int size,int mintue) {
		setting.setCacheSize(size);
		setting.setCacheTime(15);
	}
	
	public static int getCacheSize() {
		return setting.getCacheSize();
	}
	
	/**
	 * Returns false for a null context or when there is no active network; otherwise reports
	 * whether the active network is available.
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
	        if (mNetworkInfo != null) {
	            return mNetworkInfo.isAvailable();
	        }
		}
		
		return false;
	}

	/**
	 * Trims a two-decimal string to match the price scale: at scale 2 the text is kept, at scale 1
	 * one trailing '0' is removed, so "12.50" becomes "12.5" while "12.55" stays unchanged.
	 */
	public static String fixCurrency(String strValue) {
	   String result = strValue;
	   if (strValue.equals("0")||strValue.equals("0.0"))
		   result = "0.00";
	   if (getPriceScale()!=2) {
		   if (getPriceScale()==1) {
			   if (result.endsWith("0"))
				   result = result.substring(0,result.length()-1);   
		   } else {
			   if (result.endsWith("0")) {
				   result = result.substring(0,result.length()-1);
				   if (result.endsWith("0"))
					   result = "";
			   }
		   }
	   }   
	   
	   return result;
	}
	
	/**
	 * Removes one trailing '0' and returns an empty string if the remainder still ends in '0'; for
	 * example "50" becomes "5" and "00" becomes "".
	 */
	public static String fixCurrencyEx(String strValue) {
	   String result = strValue;
	   if (result.endsWith("0")) {
		   result = result.substring(0,result.length()-1);
		   if (result.endsWith("0"))
			   result = "";
	   }
	   return result;
	}
	
	/**
	 * Repeats the search-cookie UUID fallback in case getDeviceId still returned null or empty.
	 */
	public static String getImei(Context context) {
		String imei = getDeviceId(context);
    	if(imei == null || imei.isEmpty()){
    		imei = Session.getSearchCookieUUID(context);
    	}
    	return imei;
	}
	
	public static String getAppVersion(Context context){
		
		String versionName = "";
		
		// 程序版本
		try{
			// Any failure of the package lookup is swallowed and the empty string is returned.
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = pinfo.versionName;
		}
		catch(Exception ex){}
		
		return versionName;
	}

	public static boolean getMemberDebug () {
		return setting.isShowDebug();
	}
	
	public static void setMemberDebug(boolean show) {
		setting.setShowDebug(show);
	}

	public static void setOffsetServerTime(long timediff) {
		Log.d("tag_toolmall","setOffsetServerTime: " + timediff);
		setting.setOffsetServerTime(timediff);
	}
	
	public static long getOffsetServerTime() {
		return setting.getOffsetServerTime();
	}
	
    /**
     * 打开客服页面
     * @param uri 来源页面地址，将此参数带入客服后台
     * @param title 来源页面标题，将此参数带入客服后台
     * @param productDetail 商品信息，如果不需要，可以传入null
     */
    public static void startUnicorn(Context context,
    		String uri, String title, ProductDetail productDetail) {
        // The third constructor argument is null; productDetail is attached afterwards and may
        // itself be null.
        ConsultSource source = new ConsultSource(uri, title, null);
        source.productDetail = productDetail;
        
        // Opens the chat screen only when the Unicorn service reports itself available; otherwise
        // a busy toast is shown and nothing else happens.
        if (Unicorn.isServiceAvailable()) {
        	Unicorn.openServiceActivity(context, "示例商城 在线客服", source);
		} else {
			ToastFactory.showToast(context, "客服繁忙，请稍候再试！");		
		}
    }
    
    /**
     * 用户登陆后,调用此函数,注意不要中间不要有未登陆的空档期.
     * @param userId
     */
    public static void unicornLogin(String userId) {
	    // Binds the chat session to the given user id before the login is announced below.
	    YSFUserInfo userInfo = new YSFUserInfo();
	    userInfo.userId = userId;
	    Unicorn.setUserInfo(userInfo);
	    // 登录通知：升级的静默下载在登录后判断是否预下载
	    UpgradeSilentDriveController.onUserLoginEvent();
    }

    /**
     * 用户登出后，调用此函数，注意不要中间不要有未登陆的空档期.
     */
    public static void unicornLogout() {
        // Setting the user info to null detaches the chat session from the logged-out user.
        Unicorn.setUserInfo(null);
    }
    
    /**
     * 用户被登出时调用，清除本地用户信息并重新打开主页.
     */
    public static void badMember(Context context) {
		//清除用户信息
		BindMember.unbindMember(context);
		
		// Writes -1 for the ids and empty strings for the tokens, and commit writes synchronously
		// so the reads just below already see these values.
		SharedPreferences shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putLong("uid", -1);
		editor.putString("sid", "");
		editor.putString("uname", "");
		editor.putString("key", "");
		editor.putLong("cartId", -1);
		editor.putString("cartToken", "");
		editor.commit();
		
		// Session fields are reloaded from the preferences just written, keeping memory and
		// storage equal; the cart is dropped and flagged for update so it is fetched again.
		Session.getInstance().uid = shared.getLong("uid", -1);
		Session.getInstance().sid = shared.getString("sid", "");
		Session.getInstance().uname = shared.getString("uname", "");
		Session.getInstance().key = shared.getString("key", "");
		Session.getInstance().cartId = shared.getLong("cartId", -1);
		Session.getInstance().cartToken = shared.getString("cartToken", "");
		CartData.getInstance(context).appCart = null;
		CartData.getInstance(context).setUpdate(true);
		
		// The extras tell MainActivity to handle a relogin and a refresh; FLAG_ACTIVITY_NEW_TASK
		// lets the start work from a non-activity context.
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("relogin", true);
		intent.putExtra("needRefresh", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
		context.startActivity(intent);
    }
    
    /**
     * Same reset of preferences, Session and CartData as badMember, but no activity is started.
     */
    public static void badMemberCart(Context context) {
		//清除用户信息
		
		BindMember.unbindMember(context);
		SharedPreferences shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putLong("uid", -1);
		editor.putString("sid", "");
		editor.putString("uname", "");
		editor.putString("key", "");
		editor.putLong("cartId", -1);
		editor.putString("cartToken", "");
		editor.commit();
		
		Session.getInstance().uid = shared.getLong("uid", -1);
		Session.getInstance().sid = shared.getString("sid", "");
		Session.getInstance().uname = shared.getString("uname", "");
		Session.getInstance().key = shared.getString("key", "");
		Session.getInstance().cartId = shared.getLong("cartId", -1);
		Session.getInstance().cartToken = shared.getString("cartToken", "");
		CartData.getInstance(context).appCart = null;
		CartData.getInstance(context).setUpdate(true);		
    }
    
    public static void setShowOrderShare (String showordershare) {
		// Only the exact value "1" turns order sharing on; null, empty or any other value turns it
		// off.
		if (!TextUtils.isEmpty(showordershare)) {
			if (showordershare.equals("1"))
				setting.setShowOrderShare(true);
			else
				setting.setShowOrderShare(false);
		} else {
			setting.setShowOrderShare(false);
		}
    }
    
    public static  boolean getShowOrderShare () {
    	return setting.getShowOrderShare();
    }
    
    public static void setShowPacketPop(boolean showpacketpop)
    {
    	setting.setShowPacketPop(showpacketpop);
    }
    
    public static boolean getShowPacketPop() 
    {
    	return setting.getShowPacketPop();
    }
    
    public static String getNoticeContent() {
    	return setting.getMsgNoticeContent();
    }
    
    public static void setNoticeContent(String msg) {
    	setting.setMsgNoticeContent(msg);
    }
    
    public static Integer getCouponckecklength() {
    	return setting.getCouponckecklength();
    }
    
    public static void setCouponckecklength(Integer len) {
    	setting.setCouponckecklength(len);
    }
}
