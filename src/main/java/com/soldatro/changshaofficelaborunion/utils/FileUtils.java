/*
 * Resolves a download directory through a chain of fallbacks, and maps file extensions to MIME
 * types for opening files. getDir depends on UnionApplication.context and creates the directory
 * before returning its absolute path. getMIMEType looks the lowercased extension up in MIME_TABLE
 * with a linear scan.
 */
package com.soldatro.changshaofficelaborunion.utils;

import android.content.Context;
import android.os.Environment;

import com.soldatro.changshaofficelaborunion.config.UnionApplication;

import java.io.File;
import java.util.Locale;

/**
 * 下载目录和文件类型
 */
public class FileUtils {

    /**
     * 下载用的目录（已创建），返回绝对路径：
     * 应用的外部文件目录下的 name 目录（Android/data/<包名>/files/name）；
     * 没有外部文件目录时用外部存储下的 union/name，再不行用应用内部的 files/name
     */
    public static String getDir(String name) {
        Context context = UnionApplication.context;
        File root = null;
        if (context != null) {
            // getExternalFilesDir returns null when shared storage is unavailable, which moves on
            // to the next fallback.
            root = context.getExternalFilesDir(null);
        }
        // Tried only while storage is mounted, giving a union folder on external storage.
        if (root == null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = new File(Environment.getExternalStorageDirectory(), "union");
        }
        if (root == null && context != null) {
            root = context.getFilesDir();
        }
        if (root == null) {
            // Last resort when there is no context and storage is not mounted: a union folder
            // under the JVM temp directory.
            root = new File(System.getProperty("java.io.tmpdir"), "union");
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            // mkdirs creates missing parents too; the path is returned whether or not creation
            // succeeded.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 根据文件后缀（不分大小写）得到MIME类型，用于打开文件；未知后缀时返回通配类型
     */
    public static String getMIMEType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // No dot, or a dot at the end, means there is no extension; for example, README and
        // report. both give the wildcard type.
        if (dot < 0 || dot == name.length() - 1) {
            return "*/*";
        }
        // Locale.US keeps lowercasing stable under locales such as Turkish, where GIF would not
        // otherwise become gif.
        String end = name.substring(dot + 1).toLowerCase(Locale.US);
        for (String[] pair : MIME_TABLE) {
            if (pair[0].equals(end)) {
                return pair[1];
            }
        }
        return "*/*";
    }

    /**
     * Pairs of extension and MIME type; the first matching key wins, and keys must be lowercase to
     * match.
     */
    private static final String[][] MIME_TABLE = {
            {"pdf", "application/pdf"},
            {"doc", "application/msword"},
            {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {"xls", "application/vnd.ms-excel"},
            {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {"ppt", "application/vnd.ms-powerpoint"},
            {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {"wps", "application/vnd.ms-works"},
            {"txt", "text/plain"},
            {"htm", "text/html"},
            {"html", "text/html"},
            {"xml", "text/xml"},
            {"jpg", "image/jpeg"},
            {"jpeg", "image/jpeg"},
            {"png", "image/png"},
            {"gif", "image/gif"},
            {"bmp", "image/bmp"},
            {"mp3", "audio/x-mpeg"},
            {"wav", "audio/x-wav"},
            {"mp4", "video/mp4"},
            {"3gp", "video/3gpp"},
            {"avi", "video/x-msvideo"},
            {"apk", "application/vnd.android.package-archive"},
            {"zip", "application/x-zip-compressed"},
            {"rar", "application/x-rar-compressed"},
    };
}
