package com.alipay.android.phone.mobilecommon.dynamicrelease;

import java.util.Comparator;

/**
 * 版本比较：数值大的在前，下标 0 为最新版本。
 */
class ResManagerImpl$7 implements Comparator<String> {
   @Override
   public int compare(String left, String right) {
      return Double.compare(Double.parseDouble(right), Double.parseDouble(left));
   }
}
