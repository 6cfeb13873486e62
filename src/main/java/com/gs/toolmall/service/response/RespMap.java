/*
 * Map-backed response that keeps raw key/value data and builds a Status from its errCode and
 * errDesc entries on request.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Status;

import java.io.Serializable;
import java.util.HashMap;

public class RespMap extends HashMap implements Serializable {

        /**
         * A fixed serialization id keeps serialized forms readable across builds, as long as the
         * class stays compatible.
         */
        private static final long serialVersionUID = 2539697348688877879L;

        public RespMap() {
               if (Boolean.FALSE) {
                      Log.v("hackbyte ", ClassVerifier.class.toString());
               }
        }

        /**
         * Builds a fresh Status on each call. A present, non-empty errCode is cast to String and
         * parsed into error_code, so a non-String value raises ClassCastException and non-numeric
         * text raises NumberFormatException. succeed is 0 only when errDesc is a non-empty String;
         * errCode alone never sets it. For example, {errDesc:"bad"} gives 0, while {errCode:"5"}
         * or {} gives 1.
         */
        public Status getStatus() {
               Status status = new Status();
               if (this.get("errCode") != null && !"".equals(this.get("errCode"))) {
                      status.error_code = Integer.valueOf((String)this.get("errCode"));
               }
               status.error_desc = (String)this.get("errDesc");
               if (status.error_desc != null && !"".equals(status.error_desc)) {
                      status.succeed = 0;
               } else {
                      status.succeed = 1;
               }
               return status;
       }

}
