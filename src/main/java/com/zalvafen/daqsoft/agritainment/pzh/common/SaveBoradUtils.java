/*
 * Saves a BoradEntity locally in two steps. First, the files the board refers to are copied into
 * ImageDB. Then one row holding the board's JSON and a draft flag goes into DBHelper.TABLE_BORAD.
 * The Gson tree is built once and used both for the file scan and for the stored text. If copying
 * a file throws, no board row is written, but image rows already inserted remain.
 */
package com.zalvafen.daqsoft.agritainment.pzh.common;

import android.content.ContentValues;
import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvafen.daqsoft.agritainment.pzh.database.DBHelper;
import com.zalvafen.daqsoft.agritainment.pzh.db.ImageDB;
import com.zalvafen.daqsoft.agritainment.pzh.entity.BoradEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Saves a board on this device. Runs on a worker thread; any failure is thrown to the caller.
 */
public class SaveBoradUtils {

    /**
     * Stores the board as Gson JSON in the draft box when draft is "1", else in the
     * pending-submit list ("0"). Each local file it names (photos "file://...", the voice clip's
     * plain path when it is not on the server) that still exists is copied as Base64 into ImageDB
     * under that same string, so the pages can show it after the file is gone.
     */
    public void saveBorad(BoradEntity board, String draft, Context context) throws IOException {
        Gson gson = new Gson();
        // Scanning the JSON tree finds file paths in any field without knowing the entity's
        // structure.
        JsonElement tree = gson.toJsonTree(board);
        ImageDB imageDB = new ImageDB(context);
        saveFiles(tree, imageDB);
        String mic = board.getM2().getMic();
        if (!board.getM2().ishttp() && Utils.isnotNull(mic)) {
            saveFile(mic, mic, imageDB);
        }
        ContentValues values = new ContentValues();
        // Any value other than "1", null included, is stored as "0".
        values.put("draft", "1".equals(draft) ? "1" : "0");
        values.put("json", gson.toJson(tree));
        DBHelper helper = new DBHelper(context);
        try {
            // insertOrThrow makes a failed insert throw SQLException instead of returning -1.
            helper.getWritableDatabase().insertOrThrow(DBHelper.TABLE_BORAD, null, values);
        } finally {
            // Closed even when the insert throws.
            helper.close();
        }
    }

    /**
     * Every "file://" value in the tree, also inside comma-separated lists.
     */
    private void saveFiles(JsonElement element, ImageDB imageDB) throws IOException {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
                saveFiles(entry.getValue(), imageDB);
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                saveFiles(item, imageDB);
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            for (String value : element.getAsString().split(",")) {
                if (value.startsWith("file://")) {
                    saveFile(value, value.substring(7), imageDB);
                }
            }
        }
    }

    private void saveFile(String key, String path, ImageDB imageDB) throws IOException {
        File file = new File(path);
        // A missing file is skipped without error, so a board whose photo was deleted still saves.
        if (!file.exists()) {
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of file, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        // One ImageDB row per file. Base64.DEFAULT wraps the encoded text into lines.
        imageDB.insertImage(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
    }
}
