/*
 * Resolves a Uri to a filesystem path. A file Uri gives its own path, a content Uri is queried for
 * the MediaStore DATA column, and any other scheme gives null.
 */
package com.zalvafen.daqsoft.agritainment.pzh.common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a gallery Uri.
 */
public class ImageFilePath {

    /**
     * The absolute path of a file: or content: Uri, or null when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Only the DATA column is requested. A provider without it gives index -1, which is
            // handled below.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // An empty cursor or a missing column falls through to null.
                    if (cursor.moveToFirst() && column >= 0) {
                        return cursor.getString(column);
                    }
                } finally {
                    // Runs on the return path too, so the cursor is always closed once opened.
                    cursor.close();
                }
            }
        }
        return null;
    }
}
