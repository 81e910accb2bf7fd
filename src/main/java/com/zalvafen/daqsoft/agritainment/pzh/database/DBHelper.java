/*
 * Creates the four tables of the local database "pzh.db" at version 1 and seeds custom_type from
 * CustomTypeDB.TYPES. Each DB class builds its own instance on the application context, so a
 * helper kept by a class never holds on to an activity.
 */
package com.zalvafen.daqsoft.agritainment.pzh.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database: merchant types (filled from CustomTypeDB.TYPES when created),
 * regions, Base64 copies of local files, and the saved boards (draft "1" is the draft box, "0"
 * the pending-submit list).
 */
public class DBHelper extends SQLiteOpenHelper {
    public static final String TABLE_TYPE = "custom_type";
    public static final String TABLE_REGION = "region";
    public static final String TABLE_IMAGE = "image";
    public static final String TABLE_BORAD = "borad";

    public DBHelper(Context context) {
        super(context.getApplicationContext(), "pzh.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_TYPE + " (id INTEGER PRIMARY KEY, name TEXT, type TEXT)");
        // region is keyed by list position, not by region id, so RegionDB's replace on conflict
        // overwrites by position.
        db.execSQL("CREATE TABLE " + TABLE_REGION + " (position INTEGER PRIMARY KEY, id INTEGER, code TEXT, name TEXT)");
        // image is keyed by the path text, so ImageDB keeps one copy per path string.
        db.execSQL("CREATE TABLE " + TABLE_IMAGE + " (path TEXT PRIMARY KEY, data TEXT)");
        // _id numbers saved boards automatically. draft tells which list a board belongs to, and
        // json holds the whole BoradEntity.
        db.execSQL("CREATE TABLE " + TABLE_BORAD + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, draft TEXT, json TEXT)");
        // onCreate runs only when the database file is first made. A later change to TYPES reaches
        // an existing install only through a version change.
        for (String[] row : CustomTypeDB.TYPES) {
            ContentValues values = new ContentValues();
            values.put("id", Integer.valueOf(row[0]));
            values.put("name", row[1]);
            values.put("type", row[2]);
            db.insert(TABLE_TYPE, null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
