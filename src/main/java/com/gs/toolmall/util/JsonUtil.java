/*
 * Pretty-prints a JSON string for the network log in one pass, without parsing it. Characters
 * inside string literals are copied verbatim. Outside them, braces, brackets and commas start new
 * lines indented four spaces per level, and the original whitespace is dropped.
 */
package com.gs.toolmall.util;

/**
 * JSON 缩进排版 (网络日志显示用)
 */
public class JsonUtil {
    private static final String INDENT = "    ";

    /**
     * Example: {"a":[1,2]} becomes lines {, then "a": [ at one indent, then 1, and 2 at two
     * indents, then ] at one indent and } at none. Null input returns null.
     */
    public static String format(String json) {
        if (json == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int level = 0;
        boolean inString = false;
        boolean escape = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            // Inside a string, a backslash marks the next char as escaped, so an escaped quote
            // does not end the string.
            if (inString) {
                sb.append(c);
                if (escape) {
                    escape = false;
                } else if (c == '\\') {
                    escape = true;
                } else if (c == '"') {
                    inString = false;
                }
                continue;
            }
            switch (c) {
                case '"':
                    inString = true;
                    sb.append(c);
                    break;
                case '{':
                case '[':
                    sb.append(c);
                    // An empty object or array stays on one line with no level change, so "b":{}
                    // prints as "b": {}.
                    char next = nextNonSpace(json, i + 1);
                    if (next == '}' || next == ']') {
                        break;
                    }
                    level++;
                    newLine(sb, level);
                    break;
                case '}':
                case ']':
                    // Pairs with the empty-container case above: right after an opening bracket
                    // there is no dedent and no newline.
                    char prev = lastNonSpace(sb);
                    if (prev != '{' && prev != '[') {
                        level--;
                        newLine(sb, level);
                    }
                    sb.append(c);
                    break;
                case ',':
                    sb.append(c);
                    newLine(sb, level);
                    break;
                case ':':
                    sb.append(": ");
                    break;
                case ' ':
                case '\t':
                case '\n':
                case '\r':
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    private static void newLine(StringBuilder sb, int level) {
        sb.append('\n');
        for (int i = 0; i < level; i++) {
            sb.append(INDENT);
        }
    }

    private static char nextNonSpace(String s, int from) {
        for (int i = from; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return s.charAt(i);
            }
        }
        // Returns the NUL char at the end of input, which matches neither closing bracket.
        return 0;
    }

    private static char lastNonSpace(StringBuilder sb) {
        for (int i = sb.length() - 1; i >= 0; i--) {
            if (!Character.isWhitespace(sb.charAt(i))) {
                return sb.charAt(i);
            }
        }
        return 0;
    }
}
