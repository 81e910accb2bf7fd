/*
 * Helpers for Robolectric tests that locate views by their visible text, drive the newest dialog
 * or popup, and replace the media store with a provider serving chosen image paths. findText is
 * the shared search; clickInDialog and dialogShows apply it to ShadowDialog.getLatestDialog's
 * decor view, so they always act on whichever dialog was created last. clickInDialog idles the
 * main looper afterwards so work posted by the click has already run when it returns.
 */
package com.zalvafen.daqsoft.agritainment.pzh;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Finding views by their text, as a user does, and a gallery to pick from.
 */
public class TestSupport {

    /** The first visible TextView (or Button) under root showing exactly this text, or null. */
    public static TextView findText(View root, String text) {
        // A non-visible view hides its whole subtree, so GONE or INVISIBLE views and anything
        // under them are never returned.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is against the entire text, not a substring, and Button counts because it
        // extends TextView.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // Children are searched depth-first in index order, so the first match in that order wins.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing this text in the newest dialog. */
    public static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // If no visible view shows the text, findText returns null and this line throws
        // NullPointerException, failing the test.
        findText(dialog.getWindow().getDecorView(), text).performClick();
        // Runs whatever the click posted to the main thread, such as dismissals or follow-up
        // dialogs.
        shadowOf(getMainLooper()).idle();
    }

    /** True when the newest dialog is showing this text. */
    public static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // False rather than an exception when no dialog has been created yet.
        return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null;
    }

    /** The newest popup window's content. */
    public static View popupContent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** A media store whose every image query answers these file paths; scanned files keep their file Uri. */
    public static void fakeGallery(final String... paths) {
        // Every method ignores its Uri and selection, so any media store query sees the same rows.
        ContentProvider provider = new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
                // Columns _ID and DATA; for paths ("/a.jpg", "/b.jpg") the rows are (1, "/a.jpg")
                // and (2, "/b.jpg"), since ids start at 1.
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
                for (int i = 0; i < paths.length; i++) {
                    cursor.addRow(new Object[]{i + 1, paths[i]});
                }
                return cursor;
            }

            @Override
            public Bundle call(String method, String arg, Bundle extras) {
                // the media scanner: a scanned file keeps its file Uri
                Bundle out = new Bundle();
                out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
                return out;
            }

            @Override
            public String getType(Uri uri) {
                // Every Uri reports the same image MIME type.
                return "image/jpeg";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // The provider is attached to the application context with the media store authority
        // before being registered.
        provider.attachInfo(RuntimeEnvironment.getApplication(), info);
        // Registered under the media store authority, so resolver calls to that authority on the
        // application reach this provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider);
    }
}
