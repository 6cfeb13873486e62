// Stand-in for the Qiyu IM core's unique file name helper.
package com.qiyukf.nimlib.util.string;

import java.util.UUID;

public final class NameGenerator {
    public static String generateName() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
