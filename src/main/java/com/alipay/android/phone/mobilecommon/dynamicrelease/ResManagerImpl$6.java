package com.alipay.android.phone.mobilecommon.dynamicrelease;

/**
 * cleanDisk 的后台任务：重新扫描后先删旧版本，再按时间删文件。
 */
class ResManagerImpl$6 implements Runnable {
   final ResManagerImpl manager;

   ResManagerImpl$6(ResManagerImpl manager) {
      this.manager = manager;
   }

   @Override
   public void run() {
      manager.loadInfoIfNeeded(true);
      manager.cleanOldVersion();
      manager.loadInfoIfNeeded(true);
      manager.cleanOldTime();
   }
}
