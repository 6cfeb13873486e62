/*
 * Maps a file name to the drawable resource shown as its message icon, based on its extension. A
 * static table, filled once when the class loads, groups extensions into families such as
 * spreadsheets, slides, documents, archives, images, audio and video, and each family shares one
 * drawable. `getFileIconResId` looks up the lowercased extension and falls back to an unknown-type
 * drawable when it finds none.
 */
package com.qiyukf.nimlib.attachment;

import com.qiyukf.unicorn.R;

import java.util.HashMap;
import java.util.Map;

public final class FileIcons {
    /**
     * Raw map from extension `String` to `Integer` drawable id. Every key is lowercase and has no
     * dot, so lookups must normalize the same way.
     */
    private static final Map iconMap = new HashMap();

    static {
        // To add a type, put one more lowercase extension here, reusing an existing drawable where
        // a family fits.
        iconMap.put("xls", Integer.valueOf(R.drawable.ysf_message_file_icon_xls));
        iconMap.put("xlsx", Integer.valueOf(R.drawable.ysf_message_file_icon_xls));
        iconMap.put("csv", Integer.valueOf(R.drawable.ysf_message_file_icon_xls));
        iconMap.put("ppt", Integer.valueOf(R.drawable.ysf_message_file_icon_ppt));
        iconMap.put("pptx", Integer.valueOf(R.drawable.ysf_message_file_icon_ppt));
        iconMap.put("doc", Integer.valueOf(R.drawable.ysf_message_file_icon_doc));
        iconMap.put("docx", Integer.valueOf(R.drawable.ysf_message_file_icon_doc));
        iconMap.put("pdf", Integer.valueOf(R.drawable.ysf_message_file_icon_pdf));
        iconMap.put("key", Integer.valueOf(R.drawable.ysf_message_file_icon_key));
        iconMap.put("txt", Integer.valueOf(R.drawable.ysf_message_file_icon_txt));
        // `htm` and `html` share the plain-text icon; they have no icon of their own.
        iconMap.put("htm", Integer.valueOf(R.drawable.ysf_message_file_icon_txt));
        iconMap.put("html", Integer.valueOf(R.drawable.ysf_message_file_icon_txt));
        iconMap.put("zip", Integer.valueOf(R.drawable.ysf_message_file_icon_zip));
        iconMap.put("rar", Integer.valueOf(R.drawable.ysf_message_file_icon_zip));
        iconMap.put("7z", Integer.valueOf(R.drawable.ysf_message_file_icon_zip));
        // Every raster image extension, including `bmp`, `png` and `gif`, shows the jpg icon.
        iconMap.put("bmp", Integer.valueOf(R.drawable.ysf_message_file_icon_jpg));
        iconMap.put("jpg", Integer.valueOf(R.drawable.ysf_message_file_icon_jpg));
        iconMap.put("jpeg", Integer.valueOf(R.drawable.ysf_message_file_icon_jpg));
        iconMap.put("png", Integer.valueOf(R.drawable.ysf_message_file_icon_jpg));
        iconMap.put("gif", Integer.valueOf(R.drawable.ysf_message_file_icon_jpg));
        iconMap.put("exif", Integer.valueOf(R.drawable.ysf_message_file_icon_jpg));
        iconMap.put("mp3", Integer.valueOf(R.drawable.ysf_message_file_icon_mp3));
        iconMap.put("wma", Integer.valueOf(R.drawable.ysf_message_file_icon_mp3));
        iconMap.put("ape", Integer.valueOf(R.drawable.ysf_message_file_icon_mp3));
        iconMap.put("flac", Integer.valueOf(R.drawable.ysf_message_file_icon_mp3));
        iconMap.put("wav", Integer.valueOf(R.drawable.ysf_message_file_icon_mp3));
        iconMap.put("aac", Integer.valueOf(R.drawable.ysf_message_file_icon_mp3));
        iconMap.put("ogg", Integer.valueOf(R.drawable.ysf_message_file_icon_mp3));
        iconMap.put("avi", Integer.valueOf(R.drawable.ysf_message_file_icon_mp4));
        iconMap.put("mov", Integer.valueOf(R.drawable.ysf_message_file_icon_mp4));
        iconMap.put("mkv", Integer.valueOf(R.drawable.ysf_message_file_icon_mp4));
        iconMap.put("rmvb", Integer.valueOf(R.drawable.ysf_message_file_icon_mp4));
        iconMap.put("wmv", Integer.valueOf(R.drawable.ysf_message_file_icon_mp4));
        iconMap.put("3gp", Integer.valueOf(R.drawable.ysf_message_file_icon_mp4));
        iconMap.put("flv", Integer.valueOf(R.drawable.ysf_message_file_icon_mp4));
        iconMap.put("mp4", Integer.valueOf(R.drawable.ysf_message_file_icon_mp4));
        iconMap.put("mpg", Integer.valueOf(R.drawable.ysf_message_file_icon_mp4));
    }

    public static int getFileIconResId(String fileName, boolean fullScreen) {
        // Lowercasing lets mixed-case names match. For example, "Photo.JPG" gives "jpg" and the
        // jpg icon, while "notes.md" has no entry and falls through to the unknown icon.
        String extension = FileUtils.getExtension(fileName).toLowerCase();
        Integer icon = (Integer) iconMap.get(extension);
        if (icon == null) {
            // `fullScreen` picks the preview variant of the unknown icon; otherwise the small one
            // is used.
            icon = fullScreen ? R.drawable.ysf_message_file_icon_unknown_preview : R.drawable.ysf_message_file_icon_unknown;
        }
        return icon.intValue();
    }
}
