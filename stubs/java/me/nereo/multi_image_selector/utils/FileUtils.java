/*
 * Stand-in for multi_image_selector's FileUtils (me.nereo.multi_image_selector), which no registry
 * here serves: only the member this app calls.
 */
package me.nereo.multi_image_selector.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * Creates a new, empty .jpg file for the camera to write into.
     */
    public static File createTmpFile(Context context) throws IOException {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        dir.mkdirs();
        return File.createTempFile("multi_image_", ".jpg", dir);
    }
}
