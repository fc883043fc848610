/*
 * Unit tests for the texts the lists display and for the pinyin used to sort names.
 * NumberFormatUtil turns play counts and prices into display strings, and PinyinHelper.toPinyin
 * supplies the keys that the contact lists sort and index by.
 */
package com.zenvivel.rings.linggan.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The list texts (play counts, prices) and the pinyin the contact lists sort and index by.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreFormatAndPinyinTest {

    @Test
    public void countsAbove9999AreShownIn10000s() {
        // 9999 is the largest count shown as a plain number.
        assertEquals("9999", NumberFormatUtil.formatCount(9999));
        // 12345 / 10000 = 1.2345, which is shown with one decimal and the 万 suffix as 1.2万.
        assertEquals("1.2万", NumberFormatUtil.formatCount(12345));
    }

    @Test
    public void priceIsFreeAtZeroAndPremiumShowsItsAmount() {
        Context context = RuntimeEnvironment.getApplication();
        // A price of 0 shows the free text.
        assertEquals("免费", NumberFormatUtil.formatPrice(0, context));
        // A negative price shows its amount without the sign, so -30 becomes "30".
        assertEquals("30", NumberFormatUtil.formatPrice(-30, context));
        // Prices use the same 万 form as counts: 25000 becomes 2.5万.
        assertEquals("2.5万", NumberFormatUtil.formatPrice(25000, context));
    }

    @Test
    public void contactsSortByPinyinOfTheirNames() {
        List<String> names = new ArrayList<String>(Arrays.asList("张三", "Bob", "李四", "阿明"));
        Collections.sort(names, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Names are ordered by plain String.compareTo on their pinyin. For "Bob" to land
                // after 阿明, its key must sort after that pinyin, whereas an upper-case 'B' (66)
                // would sort before every lower-case letter.
                return PinyinHelper.toPinyin(a).compareTo(PinyinHelper.toPinyin(b));
            }
        });
        assertEquals(Arrays.asList("阿明", "Bob", "李四", "张三"), names);
        assertEquals("zhangsan", PinyinHelper.toPinyin("张三"));
    }
}
