// Stand-in for the Qiyu IM core's storage folders.
package com.qiyukf.nimlib.util.storage;

public enum StorageType {
    TYPE_TEMP("temp"), TYPE_FILE("file"), TYPE_THUMB_IMAGE("thumb");

    final String folder;

    StorageType(String folder) {
        this.folder = folder;
    }
}
