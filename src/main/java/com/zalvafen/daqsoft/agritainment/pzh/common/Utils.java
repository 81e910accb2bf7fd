/*
 * Static helpers with no state of their own: presence checks, dp-to-pixel sizing, phone cleanup
 * and checks, type-key lookup through CustomTypeDB.TYPES, title styling, image address building
 * and the microphone permission check. getTelNum and isPhoneOrTel work as a pair: the first cleans
 * the typed text and the second accepts or rejects what it returns.
 */
package com.zalvafen.daqsoft.agritainment.pzh.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import com.zalvafen.daqsoft.agritainment.pzh.database.CustomTypeDB;

import java.util.Collection;

/**
 * Small static helpers shared by the screens.
 */
public class Utils {

    /**
     * False for null, an empty string and an empty collection; true otherwise.
     */
    public static boolean isnotNull(Object object) {
        if (object == null) {
            return false;
        }
        // A CharSequence is judged only by its length, so a string of spaces still counts as
        // present.
        if (object instanceof CharSequence) {
            return object.toString().length() > 0;
        }
        if (object instanceof Collection) {
            return !((Collection<?>) object).isEmpty();
        }
        return true;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 is 5.0, which gives 5 and not 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Normalises a phone number: spaces, brackets and dashes go; a landline becomes
     * "area-number" (area codes 010 and 02x have three digits, the others four). A landline
     * number without its area code gives "-1". Anything else is returned stripped, for
     * isPhoneOrTel to judge.
     */
    public static String getTelNum(String tel) {
        // The character class removes whitespace, ASCII and full-width brackets and the dash, so
        // "(0812) 333-4444" becomes "08123334444".
        String num = tel.replaceAll("[\\s()（）-]", "");
        // Seven or eight digits that do not start with 0 fall here: "3334444" gives "-1".
        if (num.matches("[1-9]\\d{6,7}")) {
            return "-1";
        }
        if (num.matches("0\\d{9,11}")) {
            // Trace: "08123334444" has eleven digits and starts "08", so the area is four digits
            // and the result is "0812-3334444". "01012345678" starts "01", so it gives
            // "010-12345678". Any "01" or "02" prefix takes the three-digit branch.
            int area = num.startsWith("01") || num.startsWith("02") ? 3 : 4;
            return num.substring(0, area) + "-" + num.substring(area);
        }
        // A mobile number such as "138 1234 5678" reaches here and comes back as "13812345678".
        return num;
    }

    /**
     * A mobile number, or a landline with its area code ("0812-3334444").
     */
    public static boolean isPhoneOrTel(String tel) {
        // The dash in the landline pattern is optional, so "0812-3334444" and "08123334444" both
        // pass. The "-1" marker from getTelNum fails both branches.
        return isPhoneNum(tel) || tel.matches("(010|02\\d|0[3-9]\\d{2})-?[1-9]\\d{6,7}");
    }

    /**
     * An 11-digit mainland mobile number.
     */
    public static boolean isPhoneNum(String phone) {
        return phone.matches("1[3-9]\\d{9}");
    }

    /**
     * The display name of a merchant type key such as "farmstay"; "" for an unknown key.
     */
    public static String getTypeText(String type) {
        for (String[] row : CustomTypeDB.TYPES) {
            // The match is exact against the key column row[2]. A null type never equals a key, so
            // it also gives "".
            if (row[2].equals(type)) {
                return row[1];
            }
        }
        return "";
    }

    /**
     * A title "type-page" with the page part after the first "-" in a smaller size.
     */
    public static Spanned getTitleSizeDifferent(String title) {
        SpannableString text = new SpannableString(title);
        int dash = title.indexOf('-');
        if (dash >= 0) {
            // The span starts at the dash itself, so the dash shrinks along with the page part: in
            // "Type-2" the span covers "-2". A title with no dash comes back unstyled.
            text.setSpan(new RelativeSizeSpan(0.8f), dash, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * Local files ("file://...") and absolute http(s) URLs are returned as they are; a server
     * path becomes a full address on Constant.BASE_URL.
     */
    public static String getImageHttpUrl(String path) {
        if (path.startsWith("file://") || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // One leading slash is dropped before joining, so "/img/a.jpg" and "img/a.jpg" give the
        // same address.
        return Constant.BASE_URL + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * Whether recording audio is allowed.
     */
    public static boolean isHasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }
}
