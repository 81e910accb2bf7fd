/*
 * Builds one ACTION_SEND intent with the title, text and link, tries to attach the thumbnail as a
 * PNG file, and opens the system chooser with a title chosen by target.
 */
package com.zalvafen.daqsoft.agritainment.pzh.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shares a page (title, text, link and a thumbnail) through the platform's share sheet.
 */
public class ShareCommon {
    /**
     * target 5 shares to a friend, 4 to the moments feed (the share popup's two buttons).
     */
    public static void onlyTextImage(Activity activity, int target, String title, String text, String url,
                                     String imageUrl, Bitmap thumb) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + text + "\n" + url);
        intent.setType("text/plain");
        try {
            // Uses the external cache when there is one and the internal cache otherwise. The
            // fixed name means each share overwrites the last thumbnail.
            File file = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir()
                    : activity.getCacheDir(), "share_thumb.png");
            FileOutputStream out = new FileOutputStream(file);
            thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            // The type becomes image/png only after the file is written, so a failed write still
            // shares as plain text.
            intent.setType("image/png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every target other than 5 gets the moments-feed chooser title.
        activity.startActivity(Intent.createChooser(intent, target == 5 ? "分享给好友" : "分享到朋友圈"));
    }
}
