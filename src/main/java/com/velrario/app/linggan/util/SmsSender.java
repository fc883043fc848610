/*
 * Sends a text message through SmsManager, or opens the system SMS composer for a number.
 */
package com.velrario.app.linggan.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

public class SmsSender{
	/**
	 * 发送短信
	 * 
	 * @param context
	 *            上下文
	 * @param content
	 *            短信的内容
	 * @param toAddress
	 *            短信的地址
	 */
	public void sendSms(Context context, String content, String toAddress) {
	    Intent sentIntent = new Intent();
	    // The sent PendingIntent wraps an empty Intent. No delivery intent is passed, and the null
	    // service center address selects the default one.
	    PendingIntent sentPI = PendingIntent.getActivity(context, 0,
	      sentIntent, PendingIntent.FLAG_IMMUTABLE);
	    
		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendTextMessage(toAddress, null, content, sentPI, null);
	}


	/**
	 * 打开短信预览界面
	 */
	public void openSmsComposer(Context context, String phoneNumber) {
		Uri uri = Uri.parse("smsto:" + phoneNumber);
		Intent i = new Intent(Intent.ACTION_SENDTO, uri);
		// NEW_TASK lets a non-Activity context start the composer, and the body extra is empty.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("sms_body", "");
		context.startActivity(i);
	}
}
