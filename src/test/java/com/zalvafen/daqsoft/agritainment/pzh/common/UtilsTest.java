/*
 * Unit tests for Utils' phone number normalisation and checks, its null-or-empty test for strings
 * and lists, and how it turns stored image paths into loadable URLs against Constant.BASE_URL.
 */
package com.zalvafen.daqsoft.agritainment.pzh.common;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UtilsTest {

    @Test
    public void phoneRules() {
        // Space-separated landlines become area code, hyphen, number.
        assertEquals("0812-3334444", Utils.getTelNum("0812 333 4444"));
        assertEquals("010-12345678", Utils.getTelNum("(010)12345678"));
        // A number with no area code cannot be normalised and gives "-1".
        assertEquals("-1", Utils.getTelNum("3334444"));
        // Mobile numbers lose their hyphens and keep no separator.
        assertEquals("13912345678", Utils.getTelNum("139-1234-5678"));
        assertTrue(Utils.isPhoneOrTel(Utils.getTelNum("0812 3334444")));
        assertTrue(Utils.isPhoneOrTel(Utils.getTelNum("139 1234 5678")));
        // Normalised but with too few digits, so isPhoneOrTel rejects it.
        assertFalse(Utils.isPhoneOrTel(Utils.getTelNum("0812-33344")));
        assertFalse(Utils.isPhoneOrTel(Utils.getTelNum("12a4567890")));
        assertTrue(Utils.isPhoneNum("13912345678"));
        assertFalse(Utils.isPhoneNum("12912345678"));
        assertFalse(Utils.isPhoneNum("0812-3334444"));
    }

    @Test
    public void isnotNull() {
        assertFalse(Utils.isnotNull(null));
        assertFalse(Utils.isnotNull(""));
        assertFalse(Utils.isnotNull(new ArrayList<String>()));
        // A single space counts as not empty; the check is on length, not on blank text.
        assertTrue(Utils.isnotNull(" "));
        assertTrue(Utils.isnotNull(Collections.singletonList("a")));
    }

    @Test
    public void imageUrls() {
        // BASE_URL is static, so setting it here also affects later tests in the same JVM.
        Constant.BASE_URL = "http://localhost:9/";
        assertEquals("file:///sdcard/a.jpg", Utils.getImageHttpUrl("file:///sdcard/a.jpg"));
        assertEquals("https://x.org/a.jpg", Utils.getImageHttpUrl("https://x.org/a.jpg"));
        // Relative paths with or without a leading slash both join BASE_URL with one slash, while
        // file and http(s) URLs pass through unchanged.
        assertEquals("http://localhost:9/upload/a.jpg", Utils.getImageHttpUrl("/upload/a.jpg"));
        assertEquals("http://localhost:9/upload/a.jpg", Utils.getImageHttpUrl("upload/a.jpg"));
    }
}
