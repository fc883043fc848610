/*
 * Covers outgoing calls. A dialing call opens the in-call screen without a ringing view. Once the
 * call is active, the timer reads 00:02 after 2.1 s of looper time, and hanging up disconnects and
 * finishes. With two enabled phone accounts, a call waiting for account selection makes the
 * service show a floating SIM picker. Choosing the second card sends phoneAccountSelected with
 * that handle and starts the call screen as an outgoing call.
 */
package com.velrario.app.linggan.calling;

import static com.velrario.app.linggan.calling.CallsSupport.app;
import static com.velrario.app.linggan.calling.CallsSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telecom.Call;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.widget.TextView;

import com.velrario.app.linggan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.PhoneAccountBuilder;

import java.time.Duration;

/** An outgoing call shows the in-call screen; a second SIM brings the picker. */
@RunWith(RobolectricTestRunner.class)
public class CallsOutgoingCallTest {

    @Before
    public void setUp() {
        CallsSupport.reset();
    }

    @Test
    public void dialingCallShowsInCallScreenWithTimer() {
        PhoneCallService service = CallsSupport.service();
        Call call = CallsSupport.call(service, "1", Call.STATE_DIALING, "13800005555", null);
        service.onCallAdded(call);
        CallingActivity activity = CallsSupport.openStartedScreen().get();

        // A dialing call skips the ringing view and goes straight to the calling controller.
        assertNull(activity.ringingView);
        assertNotNull(activity.callingViewController);
        TextView time = activity.findViewById(R.id.call_phonetime);

        shadowOf(call).triggerStateChanged(Call.STATE_ACTIVE);
        idle();
        // 2100 ms of looper time is just past two seconds, so the display reads 00:02 and has not
        // reached 00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("00:02", time.getText().toString());

        activity.findViewById(R.id.call_hungup).performClick();
        assertTrue(CallsSupport.telecom.contains("disconnectCall"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondSimBringsPickerAndPlacesCallOnChosenCard() {
        // Two enabled accounts are registered under the service's component so the picker has two
        // cards to offer.
        TelecomManager telecomManager = (TelecomManager) app().getSystemService(Context.TELECOM_SERVICE);
        ComponentName sims = new ComponentName(app(), PhoneCallService.class);
        PhoneAccountHandle card1 = new PhoneAccountHandle(sims, "89860012345");
        PhoneAccountHandle card2 = new PhoneAccountHandle(sims, "89860198765");
        telecomManager.registerPhoneAccount(new PhoneAccountBuilder(card1, "SIM1").setIsEnabled(true).build());
        telecomManager.registerPhoneAccount(new PhoneAccountBuilder(card2, "SIM2").setIsEnabled(true).build());

        PhoneCallService service = CallsSupport.service();
        // STATE_SELECT_PHONE_ACCOUNT is the telecom state in which the call waits for the app to
        // choose an account.
        Call call = CallsSupport.call(service, "1", Call.STATE_SELECT_PHONE_ACCOUNT, "13800006666", null);
        service.onCallAdded(call);

        assertNotNull(service.floatView);
        TextView text2 = service.floatView.findViewById(R.id.select_card_text2);
        // The second card's label joins two string resources.
        assertEquals(app().getString(R.string.lgaar_select_card2) + app().getString(R.string.lgaar_liantong), text2.getText().toString());

        service.floatView.findViewById(R.id.select_card2).performClick();
        // telecomArgs drops the call id, so for phoneAccountSelected element 0 is the chosen
        // account handle.
        int last = CallsSupport.telecom.size() - 1;
        assertTrue(CallsSupport.telecom.get(last).startsWith("phoneAccountSelected"));
        assertEquals(card2, CallsSupport.telecomArgs.get(last)[0]);
        // After the selection, the service starts CallingActivity with type CALL_OUT.
        Intent screen = shadowOf(app()).getNextStartedActivity();
        assertEquals(CallingActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(PhoneCallService.CallType.CALL_OUT, screen.getSerializableExtra("type"));
    }
}
