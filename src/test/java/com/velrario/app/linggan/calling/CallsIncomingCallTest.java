/*
 * Checks the ringing screen for incoming calls. The first test registers a contact, stores a
 * friend-setting row that ties the contact's name to a video file, and sets ring style 6. It then
 * rings from that number and expects the video ringing view, the row's video id and path, a drag
 * that answers, and the in-call screen once the call is active. The second test uses ring style 3
 * and a number with no contact, and expects RingingType5View with the default no-play video and a
 * hangup button that disconnects and finishes.
 */
package com.velrario.app.linggan.calling;

import static com.velrario.app.linggan.calling.CallsSupport.app;
import static com.velrario.app.linggan.calling.CallsSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.telecom.Call;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.velrario.app.linggan.R;
import com.velrario.app.linggan.config.RingManager;
import com.velrario.app.linggan.dao.FriendSettingDao;
import com.velrario.app.linggan.model.LgFriendSetting;
import com.velrario.app.linggan.util.DbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** A ringing call opens the ringing view of the stored mode with the caller's video; answer, decline. */
@RunWith(RobolectricTestRunner.class)
public class CallsIncomingCallTest {

    @Before
    public void setUp() {
        // Clears recorded telecom requests and static managers and listeners, so neither test sees
        // state left by the other.
        CallsSupport.reset();
    }

    @Test
    public void ringingCallShowsCallersVideoInStoredModeAndAnswers() throws Exception {
        // An empty file is created so the row's video path exists; later the no-file background is
        // expected to be hidden.
        File video = new File(RingManager.videoPath, "alice.mp4");
        video.getParentFile().mkdirs();
        video.createNewFile();
        // The friend-setting row names the contact rather than the number, so the contact must
        // resolve for the number that rings.
        CallsSupport.contact("13800001111", "Alice");
        LgFriendSetting row = new LgFriendSetting();
        row.setFriendName("Alice");
        row.setRingVideoPath(video.getPath());
        row.setRingVideoName("alice");
        row.setRingVideoId(42);
        row.setCallVideoName("name");
        row.setCallVideoPath("path");
        new FriendSettingDao(new DbHelper(app())).insert(row);
        // Ring style 6 is the mode asserted below to use VideoRingingView.
        RingManager.saveRingStyle(app(), 6);

        PhoneCallService service = CallsSupport.service();
        Call call = CallsSupport.call(service, "1", Call.STATE_RINGING, "13800001111", null);
        service.onCallAdded(call);
        ActivityController<CallingActivity> screen = CallsSupport.openStartedScreen();
        CallingActivity activity = screen.get();

        assertTrue(activity.ringingView instanceof VideoRingingView);
        // The ring id 42 and the video URI can only come from the stored row, which shows the row
        // was matched to this caller.
        assertEquals(42, activity.ringId);
        VideoView videoView = activity.ringingLayout.findViewById(R.id.videoView);
        assertEquals(video.getPath(), shadowOf(videoView).getVideoURIString());
        assertEquals(View.GONE, activity.ringingLayout.findViewById(R.id.nofilebg).getVisibility());

        // drag the handle right past 125 dp: answers the call
        View touchBg = activity.ringingLayout.findViewById(R.id.touch_bg);
        // One move right after the down event is enough; answerCall is recorded with video state 0
        // without any ACTION_UP.
        long t = SystemClock.uptimeMillis();
        touchBg.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        touchBg.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10 + 600, 10, 0));
        assertTrue(CallsSupport.telecom.toString(), CallsSupport.telecom.contains("answerCall 0"));

        // telecom reports the call active: the in-call screen replaces the ringing view
        shadowOf(call).triggerStateChanged(Call.STATE_ACTIVE);
        // idle delivers the state callback so the ringing layout is hidden and the call timer
        // starts at 00:00.
        idle();
        assertEquals(View.GONE, activity.ringingLayout.getVisibility());
        assertNotNull(activity.callingViewController);
        assertEquals("00:00", ((android.widget.TextView) activity.findViewById(R.id.call_phonetime)).getText().toString());
    }

    @Test
    public void unknownCallerGetsDefaultVideoAndModesWithoutViewFallBackToType5() {
        // Style 3 is expected to fall back to RingingType5View.
        RingManager.saveRingStyle(app(), 3);
        PhoneCallService service = CallsSupport.service();
        // No contact is registered for this number, so the caller is unknown.
        Call call = CallsSupport.call(service, "1", Call.STATE_RINGING, "02100002222", null);
        service.onCallAdded(call);
        ActivityController<CallingActivity> screen = CallsSupport.openStartedScreen();
        CallingActivity activity = screen.get();

        assertTrue(activity.ringingView instanceof RingingType5View);
        // The default video path is videoPath joined directly to NO_PLAY_VIDEO_NAME, and the
        // no-file background stays visible.
        assertEquals(RingManager.videoPath + RingManager.NO_PLAY_VIDEO_NAME, activity.resUrl);
        assertEquals(View.VISIBLE, activity.ringingLayout.findViewById(R.id.nofilebg).getVisibility());

        // The hangup button sends disconnectCall and finishes the activity.
        activity.ringingLayout.findViewById(R.id.hangup).performClick();
        assertTrue(CallsSupport.telecom.toString(), CallsSupport.telecom.contains("disconnectCall"));
        assertTrue(activity.isFinishing());
    }
}
