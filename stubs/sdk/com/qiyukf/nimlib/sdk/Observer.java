// Stand-in for the Qiyu IM core's event observer type (the core is not served by any registry).
package com.qiyukf.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
