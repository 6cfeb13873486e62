/*
 * Maps JS prompt calls to Java: register stores, per exposed name, every public static method
 * taking (WebView, JSONObject) found by reflection. callJava reads the uri host as the exposed
 * name, the path as the method name and the query as a JSON argument, invokes the method
 * statically and returns its toString or null.
 */
package com.gs.toolmall.jsbridge;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.alipay.android.hackbyte.ClassVerifier;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * JS 调用 Java 的注册表：页面通过 prompt 发送 "JSBridge://类名/方法名?参数JSON"，
 * 这里找到已注册类中同名的 public static 方法 (WebView, JSONObject) 并调用，返回值交回页面。
 */
public class JSBridge {
	/**
	 * Static, so registrations are shared by every WebView in the process.
	 */
	private static Map<String, HashMap<String, Method>> exposedMethods = new HashMap<String, HashMap<String, Method>>();

	public JSBridge() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	/**
	 * 注册一个 IBridge 实现类，暴露它的 public static (WebView, JSONObject) 方法
	 */
	public static void register(String exposedName, Class<? extends IBridge> clazz) {
		// A repeated name keeps the first class's methods.
		if (!exposedMethods.containsKey(exposedName)) {
			exposedMethods.put(exposedName, getAllMethod(clazz));
		}
	}

	private static HashMap<String, Method> getAllMethod(Class<?> injectedCls) {
		HashMap<String, Method> mMethodsMap = new HashMap<String, Method>();
		// getDeclaredMethods sees only the class's own methods, not inherited ones; the exact
		// signature leaves at most one method per name.
		for (Method method : injectedCls.getDeclaredMethods()) {
			Class<?>[] parameters = method.getParameterTypes();
			if (Modifier.isPublic(method.getModifiers()) && Modifier.isStatic(method.getModifiers())
					&& parameters.length == 2 && parameters[0] == WebView.class && parameters[1] == JSONObject.class) {
				mMethodsMap.put(method.getName(), method);
			}
		}
		return mMethodsMap;
	}

	/**
	 * 执行页面发来的调用；不是 JSBridge 调用或找不到方法时返回 null
	 */
	public static String callJava(WebView webView, String uriString) {
		if (TextUtils.isEmpty(uriString) || !uriString.startsWith("JSBridge")) {
			return null;
		}
		Uri uri = Uri.parse(uriString);
		String className = uri.getHost();
		String path = uri.getPath();
		String methodName = TextUtils.isEmpty(path) ? "" : path.replace("/", "");
		String param = uri.getQuery();
		if (!exposedMethods.containsKey(className)) {
			return null;
		}
		Method method = exposedMethods.get(className).get(methodName);
		if (method == null) {
			return null;
		}
		try {
			// An empty query becomes an empty object; malformed JSON throws, is caught below, and
			// gives null.
			JSONObject arg = TextUtils.isEmpty(param) ? new JSONObject() : new JSONObject(param);
			// The receiver is null because only static methods were registered.
			Object result = method.invoke(null, webView, arg);
			return result == null ? null : result.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
