// Stand-in for the long-link sync command (SyncCommand).
package com.alipay.mobile.rome.longlinkservice.syncmodel;

public class SyncCommand {
}
