/*
 * Writes the region list into the region table one entry at a time. The row at each list position
 * holds that entry's id, code and name.
 */
package com.zalvafen.daqsoft.agritainment.pzh.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalvafen.daqsoft.agritainment.pzh.entity.RegionEntity;

/**
 * The flat region list, one row per list position.
 */
public class RegionDB {
    private final DBHelper helper;

    public RegionDB(Context context) {
        helper = new DBHelper(context);
    }

    /**
     * Stores the region at this position, replacing the row held there before.
     */
    public void insertIntoPtype(RegionEntity entity, int position) {
        ContentValues values = new ContentValues();
        // position is the primary key, so CONFLICT_REPLACE removes the earlier row at that
        // position and inserts this one. Saving a shorter list leaves the rows past its end in
        // place.
        values.put("position", position);
        values.put("id", entity.getId());
        values.put("code", entity.getCode());
        values.put("name", entity.getName());
        try {
            helper.getWritableDatabase().insertWithOnConflict(DBHelper.TABLE_REGION, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            // The helper is closed in finally, so it is closed even when the insert throws.
            helper.close();
        }
    }
}
