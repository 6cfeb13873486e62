// Stand-in for the Qiyu IM core's response id annotation (service, command).
package com.qiyukf.nimlib.core.response;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ResponseId {
    int service();

    String command();
}
