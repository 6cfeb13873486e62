package com.qiyukf.unicorn.protocol.attach;

/** A nested JSON object whose @JsonField fields the parser fills. */
public interface JsonParsable {
}
