/*
 * Kinds of behavior log; each selects which logger method LoggerUtils calls.
 */
package com.alipay.mobile.android.security.upgrade.log;

/**
 * 行为埋点类型：点击、事件、打开页面
 */
public enum UserBehaviorIdEnum {
	CLICKED, EVENT, OPENPAGE
}
