/*
 * Tests how a board in progress is kept: as JSON in SpFile under "myborad", and through
 * SaveBoradUtils, which writes rows to the borad table and stores the photos it refers to in
 * ImageDB. The second test uses a real file so the stored image bytes can be compared with what
 * was written.
 */
package com.zalvafen.daqsoft.agritainment.pzh.common;

import android.content.Context;
import android.database.Cursor;
import android.util.Base64;

import com.google.gson.Gson;
import com.zalvafen.daqsoft.agritainment.pzh.database.DBHelper;
import com.zalvafen.daqsoft.agritainment.pzh.db.ImageDB;
import com.zalvafen.daqsoft.agritainment.pzh.entity.BoradEntity;
import com.zalvafen.daqsoft.agritainment.pzh.entity.PovertyEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SaveBoradUtilsTest {

    /** As MakeBoradActivity.saveData and getData keep a board in progress. */
    @Test
    public void boardSurvivesSpFile() {
        BoradEntity board = new BoradEntity();
        board.getM1().setName("山庄");
        board.getM2().setIshttp(true);
        board.getM10().setPublish(true);
        PovertyEntity person = new PovertyEntity();
        person.setImg1("file:///a.jpg");
        board.getM11().getListPoverty().add(person);
        // The whole entity goes through Gson, so nested sections and the poverty list must
        // round-trip.
        SpFile.putString("myborad", new Gson().toJson(board));

        BoradEntity back = new Gson().fromJson(SpFile.getString("myborad"), BoradEntity.class);
        assertEquals("山庄", back.getM1().getName());
        assertTrue(back.getM2().ishttp());
        assertTrue(back.getM10().isPublish());
        assertEquals("file:///a.jpg", back.getM11().getListPoverty().get(0).getImg1());
        // Fields never set come back as empty strings, not null, so callers can compare them
        // without null checks.
        assertEquals("", back.getM11().getListPoverty().get(0).getImg2());
        assertEquals("", back.getM9().getMusic());
    }

    @Test
    public void draftBoxOrPendingListWithPhotoCopies() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] photo = {1, 2, 3, 4};
        File file = new File(context.getFilesDir(), "head.jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(photo);
        out.close();
        BoradEntity board = new BoradEntity();
        board.getM3().setImg("file://" + file.getPath());
        board.getM2().setMic(file.getPath());

        new SaveBoradUtils().saveBorad(board, "1", context);
        // Draft flag "1" then "0"; both calls add a row, so two rows are expected rather than one
        // overwritten.
        new SaveBoradUtils().saveBorad(board, "0", context);

        Cursor cursor = new DBHelper(context).getReadableDatabase()
                .rawQuery("SELECT draft, json FROM borad ORDER BY _id", null);
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("1", cursor.getString(0));
        assertEquals("file://" + file.getPath(),
                new Gson().fromJson(cursor.getString(1), BoradEntity.class).getM3().getImg());
        cursor.moveToNext();
        assertEquals("0", cursor.getString(0));
        cursor.close();

        ImageDB imageDB = new ImageDB(context);
        assertArrayEquals(photo, Base64.decode(imageDB.searchAImage("file://" + file.getPath()).getData(), 0));
        assertArrayEquals(photo, Base64.decode(imageDB.searchAImage(file.getPath()).getData(), 0));
        // A path never saved gives an entry with empty data rather than null.
        assertEquals("", imageDB.searchAImage("file:///gone.jpg").getData());
    }
}
