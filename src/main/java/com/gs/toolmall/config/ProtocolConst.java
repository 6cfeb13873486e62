package com.gs.toolmall.config;

import android.os.Environment;

/**
 * 本地文件路径
 */
public class ProtocolConst {
    /** 头像临时文件目录 (<uid>-temp.jpg) */
    public static final String FILEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/toolmall";
}
