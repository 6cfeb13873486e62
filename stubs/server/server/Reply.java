/*
 * Stand-in for the shop's backend: the answers it writes. Most endpoints answer the envelope
 * {"status":{"succeed":1,"error_code":0,"error_desc":""},"data":...,"paginated":{...}};
 * bare(...) and flat(...) are the two other shapes that some callers parse, raw(...) writes
 * top-level fields for the callers that read no status.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Reply {
    final int code;
    final String contentType;
    final byte[] body;

    private Reply(int code, String contentType, byte[] body) {
        this.code = code;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply raw(JSONObject json) {
        return raw(200, json);
    }

    static Reply raw(int code, JSONObject json) {
        String text = JSON.toJSONString(json, SerializerFeature.DisableCircularReferenceDetect);
        return new Reply(code, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject status(boolean succeed, String desc) {
        JSONObject status = new JSONObject(true);
        status.put("succeed", succeed ? 1 : 0);
        status.put("error_code", succeed ? 0 : 1);
        status.put("error_desc", desc);
        return status;
    }

    /** The envelope with data; more top-level fields go in with envelope(data) + raw. */
    public static JSONObject envelope(Object data) {
        JSONObject json = new JSONObject(true);
        json.put("status", status(true, ""));
        json.put("data", data);
        return json;
    }

    public static Reply ok(Object data) {
        return raw(envelope(data));
    }

    /** One page (1-based) of a list, with paginated.more = 1 while pages follow. */
    public static Reply page(List<?> all, int page, int count) {
        return raw(pageJson(all, page, count));
    }

    /** The envelope of page(...), for answers that carry more top-level fields. */
    public static JSONObject pageJson(List<?> all, int page, int count) {
        page = page < 1 ? 1 : page;
        count = count < 1 ? 10 : count;
        int from = Math.min(all.size(), (page - 1) * count);
        int to = Math.min(all.size(), from + count);
        JSONObject json = envelope(all.subList(from, to));
        JSONObject paginated = new JSONObject(true);
        paginated.put("more", to < all.size() ? 1 : 0);
        paginated.put("total", all.size());
        paginated.put("count", count);
        paginated.put("page", page);
        json.put("paginated", paginated);
        return json;
    }

    /** A failure whose error_desc the app shows. */
    public static Reply fail(String desc) {
        JSONObject json = new JSONObject(true);
        json.put("status", status(false, desc));
        return raw(json);
    }

    /** The bare Status at top level (receiver/save, update, setDefault). */
    public static Reply bare(boolean succeed, String desc) {
        return raw(status(succeed, desc));
    }

    /** The flat map (couponcode/exchange...): errCode a string holding an integer; errDesc empty on success. */
    public static Reply flat(int errCode, String errDesc) {
        JSONObject json = new JSONObject(true);
        json.put("errCode", String.valueOf(errCode));
        json.put("errDesc", errDesc);
        return raw(json);
    }

    static Reply notFound() {
        JSONObject json = new JSONObject(true);
        json.put("status", status(false, "没有这个地址"));
        return raw(404, json);
    }

    private static byte[] blankPng;

    /** A small blank (light grey) PNG, the picture of every image the shop's data names. */
    static synchronized Reply png() throws IOException {
        if (blankPng == null) {
            int size = 64;
            ByteArrayOutputStream rows = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(rows)) {
                for (int y = 0; y < size; y++) {
                    z.write(0);
                    for (int x = 0; x < size * 3; x++) {
                        z.write(0xDD);
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(size);
            h.writeInt(size);
            h.write(new byte[]{8, 2, 0, 0, 0});
            chunk(png, "IHDR", header.toByteArray());
            chunk(png, "IDAT", rows.toByteArray());
            chunk(png, "IEND", new byte[0]);
            blankPng = png.toByteArray();
        }
        return new Reply(200, "image/png", blankPng);
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        out.writeInt(data.length);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }

    /** An H5 page. */
    public static Reply html(String page) {
        return new Reply(200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** A picture made by the server (the captcha). */
    public static Reply image(String contentType, byte[] bytes) {
        return new Reply(200, contentType, bytes);
    }

    /** A bare JSON array, for the callers that parse a list at top level. */
    public static Reply array(List<?> list) {
        return new Reply(200, "application/json;charset=UTF-8", JSON.toJSONString(list).getBytes(StandardCharsets.UTF_8));
    }
}
