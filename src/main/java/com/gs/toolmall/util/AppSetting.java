/*
 * Holds app-wide display and cache settings in one mutable object and applies the configured price
 * precision and rounding to BigDecimal values. setScale reads priceScale and priceRoundType each
 * time it is called, so changing either through its setter changes every later rounding done by
 * the same instance.
 */
package com.gs.toolmall.util;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.math.BigDecimal;

/**
 * 存放各种全局配置
 */
public class AppSetting {
    /**
     * Selects how setScale rounds prices; any value other than roundUp or roundDown, including the
     * default roundHalfUp, maps to half-up rounding.
     */
    public enum RoundType {
        roundHalfUp, roundUp, roundDown;

        RoundType() {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }
    }

    //默认缓存大小
    private Integer cacheSize = 100;
    //默认缓存时间
    private Integer cacheTime = 15;
    //价格小数点几位精度
    private Integer priceScale = 2;
    //货币符号
    private String currencySign = "¥";
    //debug参数
    private boolean showDebug = false;
    //与服务器的时间差
    private long offsetServerTime = 0;
    //是否显示晒单
    private boolean showOrderShare = true;
    //是否显示弹出红包
    private boolean showPacketPop = false;
    //公告信息
    private String msgNoticeContent = null;
    //校验码长度
    private Integer couponckecklength = 10;

    //舍入方式（四舍五入、进位、截断）
    private RoundType priceRoundType = RoundType.roundHalfUp;

    public AppSetting() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public boolean getShowPacketPop() {
		return showPacketPop;
	}

	public void setShowPacketPop(boolean showPacketPop) {
		this.showPacketPop = showPacketPop;
	}

	public long getOffsetServerTime() {
		return offsetServerTime;
	}

	public void setOffsetServerTime(long offsetServerTime) {
		this.offsetServerTime = offsetServerTime;
	}

	public boolean isShowDebug() {
		return showDebug;
	}

	public void setShowDebug(boolean showDebug) {
		this.showDebug = showDebug;
	}

	public Integer getPriceScale() {
		return priceScale;
	}

	public void setPriceScale(Integer priceScale) {
		this.priceScale = priceScale;
	}

	public String getCurrencySign() {
		return currencySign;
	}

	public void setCurrencySign(String currencySign) {
		this.currencySign = currencySign;
	}

	public RoundType getPriceRoundType() {
		return priceRoundType;
	}

	public void setPriceRoundType(RoundType priceRoundType) {
		this.priceRoundType = priceRoundType;
	}
	
	/**
	 * 对传入的Bigdecimal进行精度统一处理
	 */
	public BigDecimal setScale (BigDecimal bd)
	{
		// A null amount passes through as null instead of throwing, so callers can pass optional
		// prices directly.
		if (bd == null)
			return null;

		// Half-up is the fallback mode; the checks below override it only for the two other enum
		// values.
		int roundtype = BigDecimal.ROUND_HALF_UP;
		if (this.getPriceRoundType() == RoundType.roundUp)
			roundtype = BigDecimal.ROUND_UP;
		else if (this.getPriceRoundType() == RoundType.roundDown)
			roundtype = BigDecimal.ROUND_DOWN;
		
		// Example with scale 2 and input 1.235: half-up gives 1.24, roundUp gives 1.24 and
		// roundDown gives 1.23; roundUp moves away from zero, so -1.231 becomes -1.24, and scale 0
		// drops all fraction digits.
		return bd.setScale(this.getPriceScale(), roundtype);
	}

	public Integer getCacheSize() {
		return cacheSize;
	}

	public void setCacheSize(Integer cacheSize) {
		this.cacheSize = cacheSize;
	}

	public Integer getCacheTime() {
		return cacheTime;
	}

	public void setCacheTime(Integer cacheTime) {
		this.cacheTime = cacheTime;
	}

	public boolean getShowOrderShare() {
		return showOrderShare;
	}

	public void setShowOrderShare(boolean showOrderShare) {
		this.showOrderShare = showOrderShare;
	}

	public String getMsgNoticeContent() {
		return msgNoticeContent;
	}

	public void setMsgNoticeContent(String msgNoticeContent) {
		this.msgNoticeContent = msgNoticeContent;
	}

	public Integer getCouponckecklength() {
		return couponckecklength;
	}

	public void setCouponckecklength(Integer couponckecklength) {
		this.couponckecklength = couponckecklength;
	}
	
}
