/*
 * Checks the relative wording of DateUtil.getTimeAgo2 and the indentation of JsonUtil.format. The
 * times are built relative to the current clock, so the cases hold whenever the tests run.
 */
package com.gs.toolmall.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gs.toolmall.util.DateUtil;
import com.gs.toolmall.util.JsonUtil;

import org.junit.Test;

import java.util.Calendar;

/**
 * DateUtil as the message lists show times, JsonUtil as the net log shows payloads.
 */
public class CoreUtilTest {

    @Test
    public void messageTimesReadAsTimeAgo() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", DateUtil.getTimeAgo2(now - 5000L, null));
        // Five minutes and one second back reads as 5分钟前, and the extra second keeps the value off
        // the boundary.
        assertEquals("5分钟前", DateUtil.getTimeAgo2(now - 5 * 60 * 1000L - 1000L, null));

        Calendar c = Calendar.getInstance();
        // Yesterday at a fixed hour and minute reads as 昨天 followed by the time, whatever the
        // current time of day.
        c.add(Calendar.DAY_OF_MONTH, -1);
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 30);
        assertEquals("昨天 09:30", DateUtil.getTimeAgo2(c.getTimeInMillis(), null));

        c.set(2019, Calendar.MARCH, 4, 10, 0);
        assertEquals("2019-03-04", DateUtil.getTimeAgo2(c.getTimeInMillis(), null));
        assertEquals("2019.03.04", DateUtil.mDateFormat11.format(c.getTime()));
        // A null time gives an empty string rather than failing.
        assertEquals("", DateUtil.getTimeAgo2(null, null));
    }

    @Test
    public void jsonIsIndentedWithoutTouchingStrings() {
        // The value field holds JSON text inside a string, with brackets and braces within quotes,
        // to show the formatter does not break lines inside strings.
        String json = "{\"paramList\":[{\"name\":\"json\",\"value\":\"{\\\"a\\\":[1,2]}\"}],\"empty\":{},\"list\":[]}";
        String out = JsonUtil.format(json);

        assertEquals("{\n    \"paramList\": [\n        {\n            \"name\": \"json\",", out.substring(0, out.indexOf("\"json\",") + 7));
        assertTrue(out, out.contains("\"value\": \"{\\\"a\\\":[1,2]}\""));
        // An empty object and an empty array each stay on one line.
        assertTrue(out, out.contains("\"empty\": {},\n    \"list\": []\n}"));
        // Parsing the output gives the same object as the input, so formatting changed only
        // whitespace.
        assertEquals(JSON.parseObject(json), JSONObject.parseObject(out));
    }
}
