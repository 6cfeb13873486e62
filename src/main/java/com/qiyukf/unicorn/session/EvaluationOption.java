/*
 * The name and int value of one choice, with plain getters and setters. It is Serializable and,
 * unlike the attachments, carries no @JsonField keys.
 */
package com.qiyukf.unicorn.session;

import java.io.Serializable;

/** One choice of an evaluation form. */
public class EvaluationOption implements Serializable {
    private String name;
    private int value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
