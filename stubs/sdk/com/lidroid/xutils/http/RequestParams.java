/*
 * Stand-in for xUtils 2's RequestParams: the form fields of a request, kept in order (a name
 * may repeat) and encoded as an application/x-www-form-urlencoded body in UTF-8; with a file
 * among them, the fields and files are encoded as a multipart/form-data body instead.
 */
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<String[]> bodyParams = new ArrayList<String[]>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    private final List<Object[]> fileParams = new ArrayList<Object[]>();

    public void addBodyParameter(String name, File file) {
        fileParams.add(new Object[]{name, file});
    }

    /** True when a file is among the fields: the body is then multipart/form-data. */
    public boolean hasFiles() {
        return !fileParams.isEmpty();
    }

    /**
     * The fields, then the files (each with its file name and a content type guessed from it), as
     * a multipart/form-data body with this boundary; a field whose value is null is sent empty.
     */
    public byte[] toMultipartBody(String boundary) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (String[] param : bodyParams) {
            part(body, boundary, "name=\"" + param[0] + "\"", "text/plain; charset=UTF-8",
                    param[1] == null ? new byte[0] : param[1].getBytes(StandardCharsets.UTF_8));
        }
        for (Object[] param : fileParams) {
            File file = (File) param[1];
            String type = URLConnection.guessContentTypeFromName(file.getName());
            part(body, boundary, "name=\"" + param[0] + "\"; filename=\"" + file.getName() + "\"",
                    type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
        }
        body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return body.toByteArray();
    }

    private static void part(ByteArrayOutputStream body, String boundary, String disposition, String type, byte[] content)
            throws IOException {
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; " + disposition
                + "\r\nContent-Type: " + type + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(content);
        body.write("\r\n".getBytes(StandardCharsets.UTF_8));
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
