/*
 * Builds recording file paths under pzh/record on external storage.
 */
package com.zalvafen.daqsoft.agritainment.pzh.common;

import android.os.Environment;

import java.io.File;

/**
 * Files the app writes.
 */
public class FileUtils {

    /**
     * A new .mp3 file named after baseName in the recording folder, which is created if needed.
     */
    public static File getCurrentMP3Path(String baseName) {
        File dir = new File(Environment.getExternalStorageDirectory(), "pzh/record");
        dir.mkdirs();
        // Only the path is made, not the file, so a repeated baseName points at the same file.
        return new File(dir, baseName + ".mp3");
    }
}
