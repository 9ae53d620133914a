/*
 * Shrinks an image file for upload. It reads the bounds first, then decodes with a sample size,
 * then recompresses as JPEG at falling quality and returns the bytes as Base64 text.
 */
package com.soldatro.changshaofficelaborunion.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 图片压缩
 */
public class ImageUtil {

    /** 缩放后的最大宽高（像素） */
    private static final float MAX_WIDTH = 480f;
    private static final float MAX_HEIGHT = 800f;
    /** 压缩后的最大大小（字节） */
    private static final int MAX_SIZE = 100 * 1024;

    /**
     * 按比例缩小图片（不超过480x800）并压缩为JPEG（尽量不超过100KB），返回Base64文本（不换行）；
     * 文件不存在或图片无法解码时返回空字符串
     */
    public static String getimage(String srcPath) {
        if (srcPath == null || !new File(srcPath).isFile()) {
            return "";
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 先只读取图片的宽高
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeFile(srcPath, options);
        int w = options.outWidth;
        int h = options.outHeight;
        int sampleSize = 1;
        if (w > h && w > MAX_WIDTH) {
            // Example: a 4000x3000 landscape photo gives 4000/480, truncated to 8, and a 3000x4000
            // portrait gives 4000/800 = 5.
            sampleSize = (int) (w / MAX_WIDTH);
        } else if (w <= h && h > MAX_HEIGHT) {
            sampleSize = (int) (h / MAX_HEIGHT);
        }
        if (sampleSize < 1) {
            sampleSize = 1;
        }
        options.inJustDecodeBounds = false;
        // The decoder rounds the sample size down to a power of two, so 5 acts as 4 and the result
        // can exceed 480x800.
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return "";
        }
        return compressImage(bitmap);
    }

    /**
     * 逐步降低JPEG质量，直到不超过MAX_SIZE或质量降到10
     */
    private static String compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Each pass lowers quality by 10 from 100, with at most nine re-encodings; at quality 10
        // the result is returned even if it is still over 100 KB.
        while (baos.size() > MAX_SIZE && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }
}
