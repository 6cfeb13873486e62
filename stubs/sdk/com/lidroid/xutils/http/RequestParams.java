/*
 * Stand-in for xUtils 2's RequestParams: the form fields of a request, kept in order (a name
 * may repeat) and encoded as an application/x-www-form-urlencoded body in UTF-8.
 */
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<String[]> bodyParams = new ArrayList<String[]>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    /** The fields as a form body; a field whose value is null is sent as its bare name. */
    public String toFormBody() throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        for (String[] param : bodyParams) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(param[0], "UTF-8"));
            if (param[1] != null) {
                body.append('=').append(URLEncoder.encode(param[1], "UTF-8"));
            }
        }
        return body.toString();
    }
}
