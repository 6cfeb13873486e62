/*
 * Declares an empty public class with no fields or methods.
 */
package com.gs.toolmall.util;

public class ToastType {
}
