/*
 * Checks that the content provider declared in the manifest returns the lg_config row. The test
 * saves ring style 4 through RingManager.saveRingStyle, queries the provider's authority through
 * the content resolver, and expects exactly one row whose ring_style column holds the saved value.
 */
package com.zenvivel.rings.linggan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.velrario.app.linggan.config.RingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An outside reader queries the provider declared in the manifest and gets the lg_config row.
 */
@RunWith(RobolectricTestRunner.class)
public class CallsSwitchProviderTest {

    @Test
    public void queryReturnsConfigRow() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The style is saved before the query, so the returned row must reflect this write.
        RingManager.saveRingStyle(ctx, 4);
        Cursor c = ctx.getContentResolver().query(
                Uri.parse("content://" + SwitchContentProvider.AUTHORITY + "/linggan"), null, null, null, null);
        assertNotNull(c);
        // The provider returns a single row, so moveToFirst below places the cursor on it.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(4, c.getInt(c.getColumnIndex("ring_style")));
        c.close();
    }
}
