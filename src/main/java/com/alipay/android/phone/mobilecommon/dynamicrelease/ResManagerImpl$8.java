package com.alipay.android.phone.mobilecommon.dynamicrelease;

import java.io.File;
import java.util.Comparator;

/**
 * 文件按修改时间排序：最旧的在前，先被删除。
 */
class ResManagerImpl$8 implements Comparator<String> {
   @Override
   public int compare(String left, String right) {
      return Long.compare(new File(left).lastModified(), new File(right).lastModified());
   }
}
