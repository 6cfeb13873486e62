/*
 * Message kinds, each carrying an integer code; valueOf maps a code back to its kind.
 */
package com.qiyukf.unicorn.api.msg;

public enum MsgTypeEnum {
    undef(-1), text(0), image(1), audio(2), file(6), tips(10), custom(100);

    private final int value;

    MsgTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * A linear search over the constants; a code with no match, such as 3, gives undef rather than
     * null or an exception.
     */
    public static MsgTypeEnum valueOf(int value) {
        for (MsgTypeEnum type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return undef;
    }
}
