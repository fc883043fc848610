package com.zenvivel.rings.linggan.util;

import android.content.Context;

import com.shi.lingjue.R;

import java.util.Locale;

/**
 * Count and price texts for the lists, and small string checks.
 */
public class NumberFormatUtil {

    /**
     * Counts below 10000 as they are, larger ones in units of 10000 with one decimal ("1.2万").
     */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(Locale.US, "%.1f万", count / 10000f);
    }

    /**
     * Price text of a video from its gold value; a negative value marks a premium video and its
     * amount is the absolute value. Zero reads as free.
     */
    public static String formatPrice(int gold, Context context) {
        if (gold == 0) {
            return context.getString(R.string.price_free);
        }
        return formatCount(Math.abs(gold));
    }

    public static boolean isNotEmpty(String text) {
        return text != null && text.trim().length() > 0;
    }

    /**
     * Eleven digits starting with 1 (a mainland mobile number).
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
