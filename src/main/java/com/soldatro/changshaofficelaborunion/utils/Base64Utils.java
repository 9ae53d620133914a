/*
 * Reads a whole file into memory and returns it as single-line Base64 text, or null when opening
 * or reading fails.
 */
package com.soldatro.changshaofficelaborunion.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件的Base64编码
 */
public class Base64Utils {

    /**
     * 把图片文件的全部字节编码为Base64文本（不换行）；读取失败时返回null
     */
    public static String getImageStr(String imagePath) {
        InputStream in = null;
        try {
            in = new FileInputStream(imagePath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies in 4 KB chunks until read returns -1, so the encoded bytes match the full
            // file.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closes the stream on every exit, including after an exception; the null stream left
            // by a failed open is handled by IOUtils.
            IOUtils.close(in);
        }
    }
}
