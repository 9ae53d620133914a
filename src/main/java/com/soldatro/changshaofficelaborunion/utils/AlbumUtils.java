/*
 * Turns a picked Uri into a file system path, querying the MediaStore DATA column when the Uri
 * does not carry the path itself. getPath sorts the Uri by document authority or by scheme and
 * passes content queries to getDataColumn, which opens and closes its own cursor.
 */
package com.soldatro.changshaofficelaborunion.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 相册返回的Uri转为文件路径
 */
public class AlbumUtils {

    /**
     * 把相册（或文件选择器）返回的Uri转为文件的绝对路径：
     * file:// 直接取路径；content:// 查询MediaStore的DATA列；
     * Android 4.4起的文档Uri（外部存储、下载、媒体）先换成对应的位置再查询。取不到时返回null
     */
    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // Document Uris from KitKat on hold an opaque document id, so they are mapped by
        // authority; any other authority falls through to null rather than to the plain content
        // query.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                // 形如 "primary:DCIM/a.jpg"
                String[] split = docId.split(":");
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    // Only the primary volume is mapped, by joining the external storage root with
                    // the part after the colon; other volume ids give null.
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                if (docId.startsWith("raw:")) {
                    // A raw: id already holds the path after its four-character prefix.
                    return docId.substring(4);
                }
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // 形如 "image:123"
                String[] split = docId.split(":");
                Uri contentUri = null;
                // The type before the colon picks the MediaStore table; other types leave
                // contentUri null, which gives null.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null && split.length > 1) {
                    // The number after the colon is matched against _ID as a selection argument;
                    // for example, image:123 queries the images table for _ID 123.
                    return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
                }
            }
            return null;
        }
        // Content Uris that are not documents are queried directly, without a selection.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * 查询Uri对应记录的DATA列（文件路径）
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            // Only the first row is read; an empty result, a null cursor or a missing DATA column
            // gives null.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // Provider errors, such as a denied read or an unknown Uri, are logged and turned into
            // null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // Closing in finally releases the cursor on the early return as well.
                cursor.close();
            }
        }
        return null;
    }
}
