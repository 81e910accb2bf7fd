/*
 * Stores text copies of local files in the image table, one row per path string, and reads them
 * back. Each call opens the database through the instance's DBHelper and closes it before
 * returning, so an instance keeps no connection open between calls.
 */
package com.zalvafen.daqsoft.agritainment.pzh.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvafen.daqsoft.agritainment.pzh.database.DBHelper;
import com.zalvafen.daqsoft.agritainment.pzh.entity.ImageEntity;

/**
 * Base64 copies of local files (photos and voice clips), keyed by the path string the board
 * holds, so a page can still show a file that is gone.
 */
public class ImageDB {
    private final DBHelper helper;

    public ImageDB(Context context) {
        helper = new DBHelper(context);
    }

    /**
     * Keeps data as the copy of the file named by key, replacing an earlier copy.
     */
    public void insertImage(String key, String data) {
        ContentValues values = new ContentValues();
        values.put("path", key);
        values.put("data", data);
        try {
            // CONFLICT_REPLACE on the path primary key makes a second insert for the same key
            // overwrite the first.
            helper.getWritableDatabase().insertWithOnConflict(DBHelper.TABLE_IMAGE, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            helper.close();
        }
    }

    /**
     * The copy kept under key; its data is "" when there is none.
     */
    public ImageEntity searchAImage(String key) {
        ImageEntity entity = new ImageEntity();
        // Only the data column is fetched, so getString(0) reads it. A null key is bound as the
        // text "null" through String.valueOf.
        Cursor cursor = helper.getReadableDatabase().query(DBHelper.TABLE_IMAGE, new String[]{"data"},
                "path = ?", new String[]{String.valueOf(key)}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                entity.setData(cursor.getString(0));
            }
        } finally {
            cursor.close();
            helper.close();
        }
        return entity;
    }
}
