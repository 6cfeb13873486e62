/*
 * Turns a response map into a Status: errCode, when present and non-empty, is parsed as an int,
 * and succeed is 1 only when errDesc is null or empty.
 */
package com.gs.toolmall.util;

import com.gs.toolmall.model.Status;

import java.util.Map;

public class MapStatus {
	public static Status getStatus(Map resp) {
		Status status = new Status();
		if (resp.get("errCode") != null && !"".equals(resp.get("errCode"))) {
			status.error_code = Integer.valueOf((String) resp.get("errCode"));
		}
		status.error_desc = (String) resp.get("errDesc");
		if (status.error_desc == null || "".equals(status.error_desc)) {
			status.succeed = 1;
		} else {
			status.succeed = 0;
		}
		return status;
	}

}
