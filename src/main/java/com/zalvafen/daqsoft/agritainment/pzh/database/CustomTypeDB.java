/*
 * Reads merchant types back from the custom_type table, which DBHelper fills from TYPES when the
 * database is first created. The lookup by id and the lookup by type key share one query helper.
 * It copies the first matching row into a new CustomTypeEntity and closes the cursor and the
 * helper before returning.
 */
package com.zalvafen.daqsoft.agritainment.pzh.database;

import android.content.Context;
import android.database.Cursor;

import com.zalvafen.daqsoft.agritainment.pzh.entity.CustomTypeEntity;

/**
 * The merchant types: database id, display name and type key.
 */
public class CustomTypeDB {

    /**
     * The types the app ships, {id, name, type key}: the table's data and the names that
     * Utils.getTypeText shows.
     */
    public static final String[][] TYPES = {
            {"1", "农家乐", "farmstay"},
            {"2", "民宿", "homestay"},
            {"3", "采摘园", "picking"},
            {"4", "垂钓园", "fishing"},
            {"5", "景区", "scenic"},
            {"6", "特产", "specialty"}};

    private final DBHelper helper;

    public CustomTypeDB(Context context) {
        helper = new DBHelper(context);
    }

    /**
     * The type with this id; an empty entity when there is none.
     */
    public CustomTypeEntity searchEntity_Copy(String id) {
        return search("id = ?", id);
    }

    /**
     * The type with this key; an empty entity when there is none.
     */
    public CustomTypeEntity searchEntityCustomByType(String type) {
        return search("type = ?", type);
    }

    /**
     * On a miss the entity keeps id 0 and a null name and type. No row in TYPES uses id 0, so
     * getId() == 0 marks a miss.
     */
    private CustomTypeEntity search(String selection, String arg) {
        CustomTypeEntity entity = new CustomTypeEntity();
        // String.valueOf turns a null argument into the text "null", so a null key finds no row
        // instead of failing in the bind.
        Cursor cursor = helper.getReadableDatabase().query(DBHelper.TABLE_TYPE, null, selection,
                new String[]{String.valueOf(arg)}, null, null, null);
        try {
            // Only the first row is read, so if a key appeared twice the later rows would be
            // ignored.
            if (cursor.moveToFirst()) {
                entity.setId(cursor.getInt(cursor.getColumnIndex("id")));
                entity.setName(cursor.getString(cursor.getColumnIndex("name")));
                entity.setType(cursor.getString(cursor.getColumnIndex("type")));
            }
        } finally {
            cursor.close();
            // The helper is closed after each lookup, so every call opens the database again.
            helper.close();
        }
        return entity;
    }
}
