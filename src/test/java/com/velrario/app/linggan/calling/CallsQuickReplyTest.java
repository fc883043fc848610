/*
 * Tests two ways to decline from the ringing view. ring() stores a ring style, adds a ringing call
 * and opens the screen. In style 1, an upward drag shows the SMS panel, and tapping an option
 * sends that text to the caller. In style 5, the remind option inserts a calendar event and
 * reminder through the nested Calendar provider, which keeps inserted values in static lists for
 * the assertions. Both paths also send disconnectCall to telecom.
 */
package com.velrario.app.linggan.calling;

import static com.velrario.app.linggan.calling.CallsSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.telecom.Call;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;

import com.velrario.app.linggan.R;
import com.velrario.app.linggan.config.RingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.List;

/** Quick SMS reply and remind-me-later from the ringing view. */
@RunWith(RobolectricTestRunner.class)
public class CallsQuickReplyTest {

    /** Calendar provider: one calendar (id 7); events and reminders get ids 11 and 12. */
    public static class Calendar extends ContentProvider {
        /**
         * Inserted values are kept in insertion order, events and reminders separately, so
         * assertions read them by index.
         */
        static final List<ContentValues> events = new ArrayList<>();
        static final List<ContentValues> reminders = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query returns the same single row with calendar id 7, whatever the URI or
            // selection, so the app always finds one calendar.
            MatrixCursor cursor = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
            cursor.addRow(new Object[]{7});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The path picks the list: paths starting with /events go to events and every other
            // insert to reminders. The returned id 11 for events lets the reminder's EVENT_ID be
            // checked against it.
            boolean event = uri.getPath().startsWith("/events");
            (event ? events : reminders).add(values);
            return ContentUris.withAppendedId(uri, event ? 11 : 12);
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() {
        CallsSupport.reset();
    }

    /**
     * The ring style is saved before the call is added and the screen opened, so the screen is
     * built in that mode.
     */
    private CallingActivity ring(int mode, String number) {
        RingManager.saveRingStyle(app(), mode);
        PhoneCallService service = CallsSupport.service();
        service.onCallAdded(CallsSupport.call(service, "1", Call.STATE_RINGING, number, null));
        return CallsSupport.openStartedScreen().get();
    }

    @Test
    public void upwardDragOpensSmsPanelAndOptionIsSentToCaller() {
        shadowOf(app()).grantPermissions(Manifest.permission.SEND_SMS);
        CallingActivity activity = ring(1, "13800003333");
        View panel = activity.ringingLayout.findViewById(R.id.ring1_refuse_sms);
        assertEquals(View.INVISIBLE, panel.getVisibility());

        View touchDiv = activity.ringingLayout.findViewById(R.id.touchDiv);
        long t = SystemClock.uptimeMillis();
        // Down at y=700 and a move to y=100 make a 600-pixel upward drag, which turns the panel
        // from INVISIBLE to VISIBLE.
        touchDiv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 700, 0));
        touchDiv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 100, 0));
        assertEquals(View.VISIBLE, panel.getVisibility());

        // The second option sends the lgaar_sms2 text to the ringing number, read back through
        // ShadowSmsManager, and disconnects the call.
        activity.ringingLayout.findViewById(R.id.ring_refuse_sms_content2).performClick();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("13800003333", sms.getDestinationAddress());
        assertEquals(activity.getString(R.string.lgaar_sms2), sms.getText());
        assertTrue(CallsSupport.telecom.contains("disconnectCall"));
    }

    @Test
    public void remindLaterInsertsEventWithAlertAtChosenTime() {
        // Registering under the com.android.calendar authority routes CalendarContract URIs to the
        // test provider.
        Robolectric.setupContentProvider(Calendar.class, "com.android.calendar");
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        CallingActivity activity = ring(5, "02100004444");

        activity.ringingLayout.findViewById(R.id.remind).performClick();
        assertEquals(View.VISIBLE, activity.ringingLayout.findViewById(R.id.remind_view).getVisibility());
        // The times before and after the click bound DTSTART. A click at time t must give t plus 3
        // 600 000 ms for the 60-minute option.
        long before = System.currentTimeMillis();
        activity.ringingLayout.findViewById(R.id.remind_60).performClick();
        long after = System.currentTimeMillis();

        assertEquals(1, Calendar.events.size());
        ContentValues event = Calendar.events.get(0);
        long start = event.getAsLong(CalendarContract.Events.DTSTART);
        assertTrue(start >= before + 60 * 60 * 1000 && start <= after + 60 * 60 * 1000);
        assertEquals(7, (int) event.getAsInteger(CalendarContract.Events.CALENDAR_ID));
        // an unknown caller is named by the number
        assertTrue(event.getAsString(CalendarContract.Events.DESCRIPTION).contains("02100004444"));
        // The reminder points at event id 11 returned by the provider and uses 0 minutes, so the
        // alert fires at the event start.
        ContentValues reminder = Calendar.reminders.get(0);
        assertEquals(11L, (long) reminder.getAsLong(CalendarContract.Reminders.EVENT_ID));
        assertEquals(0, (int) reminder.getAsInteger(CalendarContract.Reminders.MINUTES));
        assertTrue(CallsSupport.telecom.contains("disconnectCall"));
    }
}
