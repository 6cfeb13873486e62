/*
 * Holds constant integer ids for this package's string resources: sixty-five fields with
 * consecutive values in declaration order, running from 0x29040000 to 0x29040040. Each field is a
 * static final int, so Java copies the value into any class that reads it. A changed id therefore
 * reaches only callers that are recompiled.
 */
package com.alipay.mobile.nebulabiz;

public final class R$string {
    /**
     * This is the lowest id in the class, and every later field is exactly one greater than the
     * field above it, with no gaps.
     */
    public static final int add_favorites_failed = 0x29040000;
    public static final int add_favorites_success = 0x29040001;
    /**
     * This is separate from h5_cancel further down: the two names hold different ids, 0x29040002
     * and 0x29040030, so choosing one never resolves to the other.
     */
    public static final int cancel = 0x29040002;
    public static final int canceldownload = 0x29040003;
    public static final int dec_qrcode = 0x29040004;
    public static final int download = 0x29040005;
    public static final int downloadfail = 0x29040006;
    public static final int downloading = 0x29040007;
    public static final int downloadsuccess = 0x29040008;
    public static final int favoriteurl = 0x29040009;
    public static final int h5_app_update_data = 0x2904000a;
    public static final int h5_error_app_msg = 0x2904000b;
    public static final int h5_shareurl = 0x2904000c;
    public static final int h5_update_again = 0x2904000d;
    public static final int h5_update_fail = 0x2904000e;
    public static final int h5_update_loading = 0x2904000f;
    public static final int inputsafe = 0x29040010;
    public static final int invalidparam = 0x29040011;
    public static final int locate_failed = 0x29040012;
    public static final int locate_failed_auth = 0x29040013;
    public static final int locate_failed_gps = 0x29040014;
    public static final int locate_net_error = 0x29040015;
    public static final int locate_timeout = 0x29040016;
    public static final int locationmsg = 0x29040017;
    public static final int locationnegbtn = 0x29040018;
    public static final int locationposbtn = 0x29040019;
    public static final int logoutfail = 0x2904001a;
    public static final int long_string_error = 0x2904001b;
    public static final int lossparam = 0x2904001c;
    public static final int nav_share = 0x2904001d;
    public static final int networkbusi = 0x2904001e;
    public static final int norightinvoke = 0x2904001f;
    public static final int not_get_value = 0x29040020;
    public static final int notagreeuseloc = 0x29040021;
    public static final int ok = 0x29040022;
    public static final int ppdownload = 0x29040023;
    public static final int registerfail = 0x29040024;
    public static final int rpc_exception = 0x29040025;
    public static final int rpc_exception_message = 0x29040026;
    /**
     * This is a different resource from save_failed below, which has id 0x2904003f.
     */
    public static final int save_image_failed = 0x29040027;
    public static final int save_image_to = 0x29040028;
    public static final int save_to_phone = 0x29040029;
    public static final int send_to_contact = 0x2904002a;
    public static final int send_to_favorites = 0x2904002b;
    public static final int startdownload = 0x2904002c;
    public static final int syncupfail = 0x2904002d;
    /**
     * This field closes the first alphabetically ordered run of names, at id 0x2904002e.
     */
    public static final int whetherdownload = 0x2904002e;
    /**
     * A second alphabetical run of names begins here, yet the ids keep counting on from
     * 0x2904002e, so ids follow declaration order rather than name order.
     */
    public static final int getcontact_failed_auth = 0x2904002f;
    public static final int h5_cancel = 0x29040030;
    public static final int h5_choose_album = 0x29040031;
    public static final int h5_download_warn = 0x29040032;
    public static final int h5_download_warn_not_wifi = 0x29040033;
    public static final int h5_download_warn_title = 0x29040034;
    public static final int h5_error_getAppInfo = 0x29040035;
    public static final int h5_error_message = 0x29040036;
    public static final int h5_file_notFound = 0x29040037;
    public static final int h5_list_empty = 0x29040038;
    public static final int h5_no_right = 0x29040039;
    public static final int h5_no_right_invoke = 0x2904003a;
    public static final int h5_photo = 0x2904003b;
    public static final int h5_provider = 0x2904003c;
    public static final int h5_upload_file = 0x2904003d;
    public static final int h5_video = 0x2904003e;
    public static final int save_failed = 0x2904003f;
    /**
     * This is the highest id, 0x29040040, which is 64 above the first and accounts for the
     * sixty-five fields in this class.
     */
    public static final int wifidownload = 0x29040040;
}
