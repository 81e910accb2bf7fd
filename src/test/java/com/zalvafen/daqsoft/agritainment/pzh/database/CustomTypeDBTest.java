/*
 * Checks CustomTypeDB lookups by id and by type string against Utils.getTypeText, including that
 * unknown keys give an entity with empty fields rather than null.
 */
package com.zalvafen.daqsoft.agritainment.pzh.database;

import com.zalvafen.daqsoft.agritainment.pzh.common.Utils;
import com.zalvafen.daqsoft.agritainment.pzh.entity.CustomTypeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class CustomTypeDBTest {

    @Test
    public void typeLookups() {
        CustomTypeDB db = new CustomTypeDB(RuntimeEnvironment.getApplication());
        // Id "1" maps to the farmstay type.
        assertEquals("farmstay", db.searchEntity_Copy("1").getType());
        CustomTypeEntity homestay = db.searchEntityCustomByType("homestay");
        assertEquals(2, homestay.getId());
        assertEquals(Utils.getTypeText("homestay"), homestay.getName());
        // An unknown id returns an entity whose type is null or empty, not a null entity.
        assertFalse(Utils.isnotNull(db.searchEntity_Copy("999").getType()));
        assertFalse(Utils.isnotNull(db.searchEntityCustomByType("nope").getName()));
        assertEquals("", Utils.getTypeText("nope"));
    }
}
