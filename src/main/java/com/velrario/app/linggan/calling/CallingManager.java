/*
 * Keeps one shared holder for the active telecom Call objects and routes in-call actions to them:
 * answer, hold and DTMF go to the first call in the list, while audio route and mute go to
 * PhoneCallService as intent extras. It also records microphone audio to a timestamped 3GP file
 * and, when recording stops, posts a notification carrying that file's path. cleanup disconnects
 * and clears every call and closes tasks whose base activity is CallingActivity. release then also
 * undoes mute and recording, and destroy drops the context and audio manager.
 */
package com.velrario.app.linggan.calling;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.provider.Contacts;
import android.support.v4.app.NotificationCompat;
import android.telecom.Call;
import android.util.Log;
import android.widget.Toast;

import com.velrario.app.linggan.R;
import com.velrario.app.linggan.config.RingManager;
import com.velrario.app.linggan.notification.RecordNotificationClickReceiver;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;

/**
 * 单例模式，管理电话状态
 */
public class CallingManager {

	/**
	 * addCall appends calls in arrival order; every per-call action uses index 0, so the first
	 * call added is the one answered, held or sent tones.
	 */
	public List<Call> calls = new LinkedList<Call>();
	/**
	 * Created by the first getInstance call; the context passed on later calls is ignored.
	 */
	private static CallingManager instance;
	private Context context;
	private AudioManager audioManager;
	/**
	 * muted and onHold only mirror the toggles made through this class; they are never read back
	 * from the system.
	 */
	boolean muted = false;
	boolean onHold = false;
	private Intent intent;
	private MediaRecorder mMediaRecorder;
	private File mSampleFile;
	private String recordPath;
	private CallingManager(Context context) {
		this.context = context;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	private CallingManager() {
	}

	/**
	 * The first caller's context is kept for the life of the instance, until destroy sets it to
	 * null.
	 */
	public static CallingManager getInstance(Context context) {
		if (instance == null) {
			instance = new CallingManager(context);
		}
		return instance;
	}

	public List<Call> getCalls() {
		return calls;
	}

	public void answer2() {
		if (calls.size() > 0) {
			// Video state 0 is audio-only, so the call is always answered without video.
			calls.get(0).answer(0);
		}

	}

	public void release() {
		// cleanup runs first so the calls are disconnected before resetState unmutes the
		// microphone and stops the recorder.
		cleanup();
		resetState();
	}

	boolean isSpealer = false;
	/**
	 * isSpealer starts false, so the first toggle asks for the speaker. It is not changed by
	 * setRoute, so the next toggle after setRoute(3) still follows this flag.
	 */
	public void toggleSpeaker() {
		intent = new Intent(context, PhoneCallService.class);
		Log.d("bobowa","isspealer="+isSpealer);
		if(isSpealer){
			isSpealer = false;
			intent.putExtra("route", "route receiver");
		}else{
			intent.putExtra("route","route speaker"); 
			isSpealer = true;
		}
		context.startService(intent);
	}

	/*
	 * 外放 蓝牙 耳机 切换
	 */
	public static final int ROUTE_BLUETOOTH = 1;
	public static final int ROUTE_RECEIVER = 2;
	public static final int ROUTE_SPEAKER = 3;

	public void destroy() {
		cleanup();
		context = null;
		audioManager = null;
	}

	/**
	 * Values 1, 2 and 3 match ROUTE_BLUETOOTH, ROUTE_RECEIVER and ROUTE_SPEAKER. Any other value
	 * adds no extra, but the service is still started.
	 */
	public void setRoute(int routeTo) {
		intent = new Intent(context, PhoneCallService.class);
		if(routeTo == 1){
			intent.putExtra("route", "route bluetooth");
		}
		if(routeTo == 2){
			intent.putExtra("route", "route receiver");
		}
		if(routeTo == 3){
			intent.putExtra("route", "route speaker");
		}
		context.startService(intent);
	}

	public void toggleHold() {
		if (calls.size() > 0) {
			if (onHold) {
				calls.get(0).unhold();
				onHold = false;
			} else {
				calls.get(0).hold();
				onHold = true;
			}
		}

	}

	public void playDtmfTone2(char c) {
		if (calls.size() > 0) {
			Log.d("bobowa", "call.====playDtmfTone::::" + c) ;
			// The tone is stopped right after it starts, so each key gives a short beep.
			calls.get(0).playDtmfTone(c);
			calls.get(0).stopDtmfTone();
		}
	}

	public void toggleMute() {
		// After destroy, audioManager is null and toggling does nothing.
		if (audioManager != null) {
			if (muted) {
				audioManager.setMicrophoneMute(false);
				muted = false;
				intent = new Intent(context, PhoneCallService.class);
				intent.putExtra("mute", "mute false");
				context.startService(intent);
			} else {
				audioManager.setMicrophoneMute(true);
				muted = true;
				intent = new Intent(context, PhoneCallService.class);
				intent.putExtra("mute", "mute true");
				context.startService(intent);
			}
		}
	}

	/**
	 * 是否在录音中
	 */
	public boolean recording ;
	/*
		 *	点击录音
		 */
	public void toggleRecording(){

		// The flag is set before startRecording, which sets it back to false if setup fails.
		if (!recording) {
			recording = true;
			startRecording();
		} else {
			recording = false;
			stopRecording();
		}
	}
	/**
		 * 录音操作
		 */
	public void startRecording() {

		try {
			if (!new File(RingManager.recordPath).exists()) {
				new File(RingManager.recordPath).mkdirs();// 文件夹不存在就新建一个
			}
			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The name is the resource prefix, then a timestamp with spaces and colons, then ".3gp".
		mSampleFile = new File(RingManager.recordPath,context.getResources().getString(R.string.lgaar_phone_mute_name)+ s.format(System.currentTimeMillis()) + ".3gp");

		// Kept so sendNotification2 can put the path in the notification text and in the click
		// intent.
		recordPath  =mSampleFile.getAbsolutePath();
		mMediaRecorder = new MediaRecorder();
		// MediaRecorder needs this order: source, format, encoder, output file, prepare, start.
		// Any other order throws IllegalStateException.
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 设置麦克风
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mMediaRecorder.setOutputFile(mSampleFile.getAbsolutePath());
		mMediaRecorder.prepare();
		mMediaRecorder.start();
		Toast.makeText(context, context.getResources().getString(R.string.lgaar_start_mute), Toast.LENGTH_SHORT).show();

	} catch(Exception e)
	{
		// Any failure is printed and the recorder released; no start toast is shown.
		e.printStackTrace();
		if (mMediaRecorder != null) {
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		recording = false;
	}
}

	public void stopRecording() {

		// Does nothing once the recorder is gone, so a repeated call is harmless.
		if (mMediaRecorder != null) {
			try {
				// stop throws if no valid audio was captured, for example right after start;
				// catching it lets release still run.
				mMediaRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mMediaRecorder.release();
			mMediaRecorder = null;
			Toast.makeText(context, context.getResources().getString(R.string.lgaar_over_mute), Toast.LENGTH_SHORT).show();
			// 5000 is both the notification id and the PendingIntent request code, so each new
			// recording replaces the previous notification.
			sendNotification2(5000);
		}
	}

	public void resetState() {
		if (recording) {
			recording = false;
			stopRecording();
		}
		if (audioManager != null && muted) {
			audioManager.setMicrophoneMute(false);
			muted = false;
		}
		stopRecording();
	}

	public void pickContact() {
		Intent it = new Intent();
		{
			it.setAction(Intent.ACTION_PICK);
			it.setData(Contacts.People.CONTENT_URI);
			// A new-task flag is required to start an activity from a context that is not an
			// Activity.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(it);
	}


	//录音
	public void sendNotification2(int time ) {
		Log.d("bobowa", "sendNotification()");
		// After destroy the context is null, so nothing is posted.
		if (context == null) {
			return;
		}
		NotificationManager mNM = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

		// Android O and later need a channel; creating one that already exists has no effect.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			final String channelId = "CallingManger_id";
			NotificationChannel channel = new NotificationChannel(channelId, "CallingManger", NotificationManager.IMPORTANCE_HIGH);
			mNM.createNotificationChannel(channel);
		}

		Intent intent = new Intent(context,RecordNotificationClickReceiver.class);
		intent.putExtra("path", recordPath);
		intent.putExtra("id", time);
		// FLAG_UPDATE_CURRENT replaces the path extra in the existing PendingIntent that has the
		// same request code.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, time, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"CallingManger_id")
				.setSmallIcon(R.drawable.lgaar_icon).setContentTitle("电话录音")
				.setAutoCancel(true).setContentIntent(pendingIntent);

		builder.setContentText("地址:"+recordPath);
		builder.setDefaults(Notification.DEFAULT_SOUND);
		mNM.notify(time, builder.build());


	}

	public void cleanup() {
		// Uses the same class lock as addCall, so adding calls and clearing the list do not
		// overlap.
		synchronized (CallingManager.class) {
			Log.d("bobowa", "CallingManager  清理");
			for (Call f : calls) {
				f.disconnect();
			}

			calls.clear();
			// After destroy, only the call list is cleared and no tasks are closed.
			if (context == null) {
				Log.d("bobowa", "return!!!!!");
				return;
			}
			ActivityManager mActivityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);

			List<ActivityManager.AppTask> appTasks = mActivityManager.getAppTasks();

			if (null != appTasks) {
				for (ActivityManager.AppTask task : appTasks) {
					try {
						Intent baseIntent = task.getTaskInfo().baseIntent;
						// Only tasks whose base activity class name contains
						// ".calling.CallingActivity" are closed.
						if ((null != baseIntent)
								&& (baseIntent.getComponent()
										.getClassName()
										.indexOf(".calling.CallingActivity") > -1)) {
							task.finishAndRemoveTask();
						}
					} catch (Exception e) {
						// If the task info cannot be read, the task is closed anyway.
						try {
							task.finishAndRemoveTask();
						} catch (Exception ex) {
							Log.d("bobowa",
									"finishAndRemoveTask!!!!!"
											+ e.getMessage());
						}
					}
				}
			}
		}
	}


	public void addCall(Call call) {
		synchronized (CallingManager.class) {
			Log.d("bobowa", "CallingManager  添加一个  call==" + call);
			calls.add(call);
		}
	}
}
