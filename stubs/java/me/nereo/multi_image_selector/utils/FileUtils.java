/*
 * Stand-in for multi_image_selector's FileUtils (not served by any registry here): the empty file
 * a camera app writes its photo into.
 */
package me.nereo.multi_image_selector.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * Creates a new empty .jpg file in the app's external cache, or its internal cache when there
     * is no external storage.
     */
    public static File createTmpFile(Context context) throws IOException {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return File.createTempFile("IMG_", ".jpg", dir);
    }
}
