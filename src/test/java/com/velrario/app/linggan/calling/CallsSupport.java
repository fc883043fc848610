/*
 * Provides shared fixtures for the call tests. reset clears the recorded requests and static
 * state, and service builds PhoneCallService. call builds a real android.telecom.Call in a given
 * state, wired to a proxy that logs every request into telecom and telecomArgs. openStartedScreen
 * launches the CallingActivity the service asked for. The tests call these as reset, service,
 * call, onCallAdded and openStartedScreen, since the screen intent is read from the activities
 * already started. contact registers a contacts provider that knows one number.
 */
package com.velrario.app.linggan.calling;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.ParcelableCall;
import android.telecom.PhoneAccountHandle;

import org.robolectric.RuntimeEnvironment;

import com.android.internal.telecom.IInCallAdapter;
import com.velrario.app.linggan.config.RingManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Shared set-up for the call tests: the in-call service, real telecom Calls, the call screen. */
class CallsSupport {
    /** Every request a Call sent to telecom, as "method arg1 arg2 ...". */
    static final List<String> telecom = new ArrayList<>();
    /** The same requests' arguments (after the call id). */
    static final List<Object[]> telecomArgs = new ArrayList<>();

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Fresh statics and image-loader options, as at the first call after start. */
    static void reset() {
        // Both request lists are cleared together so their indexes stay aligned. The
        // CallingManager instance is reset by reflection and the listeners removed, so no test
        // inherits them from an earlier one.
        telecom.clear();
        telecomArgs.clear();
        ReflectionHelpers.setStaticField(CallingManager.class, "instance", null);
        PhoneCallService.setHangupListener(null);
        PhoneCallService.setNumberListener(null);
        RingManager.setSimpleListener(null);
        RingManager.setCallStateListener(null);
        RingManager.init(app(), 1);
    }

    static PhoneCallService service() {
        // create() runs onCreate only; tests then call onCallAdded and onStartCommand on the
        // service directly.
        return Robolectric.buildService(PhoneCallService.class).create().get();
    }

    /** A telecom Call in the given state whose requests land in {@link #telecom}. */
    static Call call(PhoneCallService service, String id, int state, String number, PhoneAccountHandle account) {
        // Each adapter method call is logged as its name followed by every argument after the
        // first, which is the call id. For example, answerCall("1", 0) is recorded as "answerCall
        // 0" with args [0]. Boolean methods get false and all others null.
        IInCallAdapter recorder = (IInCallAdapter) Proxy.newProxyInstance(IInCallAdapter.class.getClassLoader(),
                new Class<?>[]{IInCallAdapter.class}, (proxy, method, args) -> {
                    StringBuilder sb = new StringBuilder(method.getName());
                    for (int i = 1; args != null && i < args.length; i++) sb.append(' ').append(args[i]);
                    telecom.add(sb.toString());
                    telecomArgs.add(args == null ? new Object[0] : java.util.Arrays.copyOfRange(args, 1, args.length));
                    return method.getReturnType() == boolean.class ? false : null;
                });
        // InCallAdapter and Call are built through constructors not exposed publicly, hence
        // reflection; the Call uses the service's own mPhone field.
        InCallAdapter adapter = ReflectionHelpers.callConstructor(InCallAdapter.class,
                ClassParameter.from(IInCallAdapter.class, recorder));
        Call call = ReflectionHelpers.callConstructor(Call.class,
                ClassParameter.from(android.telecom.Phone.class, ReflectionHelpers.getField(service, "mPhone")),
                ClassParameter.from(String.class, id),
                ClassParameter.from(InCallAdapter.class, adapter),
                ClassParameter.from(String.class, "com.zenvivel.rings"),
                ClassParameter.from(int.class, 35));
        // The parcel carries the id, state, a tel: URI for the number (null when the number is
        // null), the account and empty child and conferenceable lists.
        ParcelableCall parcelable = new ParcelableCall.ParcelableCallBuilder().setId(id).setState(state)
                .setHandle(number == null ? null : Uri.fromParts("tel", number, null))
                .setAccountHandle(account).setChildCallIds(new ArrayList<>())
                .setConferenceableCallIds(new ArrayList<>()).createParcelableCall();
        // internalUpdate applies the parcel so the Call reports the requested state and handle;
        // the empty map means there are no other calls to link.
        ReflectionHelpers.callInstanceMethod(call, "internalUpdate",
                ClassParameter.from(ParcelableCall.class, parcelable),
                ClassParameter.from(java.util.Map.class, new HashMap<String, Call>()));
        return call;
    }

    /** The screen the service asked for, created and drained. */
    static ActivityController<CallingActivity> openStartedScreen() {
        // getNextStartedActivity removes the intent it returns, so each call to this method opens
        // the next queued screen, or fails if none was started.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        ActivityController<CallingActivity> controller =
                Robolectric.buildActivity(CallingActivity.class, intent).setup();
        // Draining the main looper runs work the activity posted during setup before tests inspect
        // it.
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Contacts provider that knows one number. */
    public static class Contacts extends ContentProvider {
        /**
         * The fields are static because Robolectric creates the provider instance; contact() fills
         * them before registering it.
         */
        static String number;
        static String name;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A row is returned when the first selection argument, with '%' removed, ends with the
            // number's last eight characters. For example, 13800001111 gives "00001111", so
            // "%00001111" matches. The stored number must have at least eight characters.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME});
            if (args != null && number != null && args[0].replace("%", "").endsWith(number.substring(number.length() - 8))) {
                cursor.addRow(new Object[]{name});
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    static void contact(String number, String name) {
        Contacts.number = number;
        Contacts.name = name;
        // Registering under com.android.contacts routes the app's contact lookups to this
        // provider.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
    }
}
