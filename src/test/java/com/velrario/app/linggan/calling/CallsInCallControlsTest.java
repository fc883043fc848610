/*
 * Drives the in-call screen's buttons against one call and checks what reaches telecom, the
 * in-call service's audio state, toasts and notifications. setUp resets shared statics, creates
 * PhoneCallService, adds a dialing call and opens the screen the service started. Speaker and mute
 * clicks leave the screen as started-service intents, so deliverServiceCommands must run after
 * each such click before the audio state is asserted. Hold and keypad tones are checked through
 * the telecom requests recorded by CallsSupport.
 */
package com.velrario.app.linggan.calling;

import static com.velrario.app.linggan.calling.CallsSupport.app;
import static com.velrario.app.linggan.calling.CallsSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.view.View;
import android.widget.EditText;

import com.velrario.app.linggan.R;
import com.velrario.app.linggan.notification.RecordNotificationClickReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The in-call screen's keypad, speaker, hold, mute and recording act on the call. */
@RunWith(RobolectricTestRunner.class)
public class CallsInCallControlsTest {
    private PhoneCallService service;
    private Call call;
    private CallingActivity activity;

    @Before
    public void setUp() {
        CallsSupport.reset();
        service = CallsSupport.service();
        // The call starts in the dialing state, which is why the first hold click in the test is
        // refused.
        call = CallsSupport.call(service, "1", Call.STATE_DIALING, "13800007777", null);
        service.onCallAdded(call);
        // openStartedScreen reads the activity intent queued by onCallAdded, so the call has to be
        // added first.
        activity = CallsSupport.openStartedScreen().get();
    }

    /** Hands the route/mute requests the screen sent to the in-call service, as Android would. */
    private void deliverServiceCommands() {
        // Drains every queued started-service intent; only those addressed to PhoneCallService
        // reach onStartCommand, and any others are discarded.
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (PhoneCallService.class.getName().equals(intent.getComponent().getClassName())) {
                service.onStartCommand(intent, 0, 1);
            }
        }
    }

    @Test
    public void keypadSpeakerHoldAndMuteActOnTheCall() {
        // While the call is still dialing, hold only shows a toast and sends no holdCall request.
        activity.findViewById(R.id.call_hold).performClick();
        assertEquals(activity.getString(R.string.lgaar_call_no_click), ShadowToast.getTextOfLatestToast());
        assertFalse(CallsSupport.telecom.contains("holdCall"));
        // Making the call active allows the later hold click; idle lets the screen handle the
        // state change first.
        shadowOf(call).triggerStateChanged(Call.STATE_ACTIVE);
        idle();

        activity.findViewById(R.id.call_keyboard).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.call_number_view).getVisibility());
        // Buttons 5 and 11 type "5" and "#", and the '#' key is also sent to telecom as a DTMF
        // tone.
        activity.findViewById(R.id.call_number5).performClick();
        activity.findViewById(R.id.call_number11).performClick();
        assertEquals("5#", ((EditText) activity.findViewById(R.id.call_phoneinput)).getText().toString());
        assertTrue(CallsSupport.telecom.toString(), CallsSupport.telecom.contains("playDtmfTone #"));

        activity.findViewById(R.id.call_speaker).performClick();
        // The speaker route shows in the service's audio state only after the queued command is
        // delivered.
        deliverServiceCommands();
        assertEquals(CallAudioState.ROUTE_SPEAKER, service.getCallAudioState().getRoute());

        activity.findViewById(R.id.call_hold).performClick();
        assertTrue(CallsSupport.telecom.contains("holdCall"));

        // Mute is checked in two places, the system microphone and the service's call audio state,
        // and the second click must restore both.
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        activity.findViewById(R.id.call_mute).performClick();
        deliverServiceCommands();
        assertTrue(audio.isMicrophoneMute());
        assertTrue(service.getCallAudioState().isMuted());
        activity.findViewById(R.id.call_mute).performClick();
        deliverServiceCommands();
        assertFalse(audio.isMicrophoneMute());
        assertFalse(service.getCallAudioState().isMuted());
    }

    @Test
    public void recordingIsSavedAndAnnouncedByNotification() {
        // RECORD_AUDIO is granted first. Then the first record click starts recording and the
        // second stops it, each announced by its own toast.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.findViewById(R.id.call_record).performClick();
        assertEquals(activity.getString(R.string.lgaar_start_mute), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.call_record).performClick();
        assertEquals(activity.getString(R.string.lgaar_over_mute), ShadowToast.getTextOfLatestToast());

        // Stopping the recording posts notification 5000. Its content intent targets
        // RecordNotificationClickReceiver and carries the saved file in a "path" extra ending in
        // .3gp.
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(5000);
        assertNotNull(notification);
        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(RecordNotificationClickReceiver.class.getName(), click.getComponent().getClassName());
        assertTrue(click.getStringExtra("path").endsWith(".3gp"));
    }
}
