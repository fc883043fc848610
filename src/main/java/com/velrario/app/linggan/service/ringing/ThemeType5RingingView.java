/*
 * Builds a full-screen incoming call view that plays a looping video behind caller details and
 * buttons to answer, hang up, reply by SMS or set a calendar reminder. createView inflates the
 * layout, shows the contact name or the number, starts LoadContactThread to look up the number's
 * location and wires each button to a listener. Background work reports back through UiHandler:
 * MSG_SHOW_CONTACT shows the location text and MSG_HANG_UP calls dismiss, which restores ring
 * volume, hides the view, releases the video and clears pending messages before CallUtil closes
 * the call.
 */
package com.velrario.app.linggan.service.ringing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.velrario.app.linggan.R;
import com.velrario.app.linggan.config.RingManager;
import com.velrario.app.linggan.util.AppUtils;
import com.velrario.app.linggan.util.CallUtil;
import com.velrario.app.linggan.util.SmsSender;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;

@SuppressLint("InflateParams")
public class ThemeType5RingingView extends CallViewBase {

    /**
     * Listeners elsewhere in the package send 1 by value, so MSG_HANG_UP must stay 1.
     */
    private static final int MSG_SHOW_CONTACT = 0;
    private static final int MSG_HANG_UP = 1;

    private RelativeLayout rootLayout;
    private View rootView;
    VideoView videoView;

    private TextView nameView;
    private TextView comingView;
    private ImageView avatarView;
    public String contactName;

    private ImageView answerButton;
    private ImageView hangupButton;
    private ImageView smsButton;
    private ImageView remindButton;

    View remindView;

    /**
     * Contact name found for the number in createView; the remind listeners pass it to the
     * calendar event.
     */
    String phoneContact;
    private LinearLayout numberLayout;

    private boolean previewMode;
    private boolean dismissed = false;
    /**
     * While true, AnswerClickListener ignores taps.
     */
    boolean answering =false;

    /**
     * Built with the instance, so the Handler binds to the Looper of the thread constructing the
     * view, which must have one.
     */
    UiHandler uiHandler = new  UiHandler(ThemeType5RingingView.this);

    public ThemeType5RingingView(boolean previewMode) {
        this.previewMode = previewMode;
    }

    public ThemeType5RingingView() {

    }

    /**
     * Starts HangupTask on a new thread and dismisses at once, without waiting for the call to
     * end.
     */
    final void hangup() {
        new Thread(new HangupTask(ThemeType5RingingView.this)).start();
        dismiss();
    }

    @Override
    public View createView(Context context, String phone, String path, int themeStyle) {
        return createView(context, phone, path, true, themeStyle);
    }

    @Override
    public void resumeVideo() {
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    public void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * Clearing the listeners stops completion or error callbacks after playback ends; nulling
     * videoView turns pauseVideo, resumeVideo and a second stopVideo into no-ops.
     */
    public void stopVideo() {
        if (videoView != null) {
            videoView.suspend();
            videoView.stopPlayback();
            videoView.setOnPreparedListener(null);
            videoView.setOnErrorListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;

            if(rootLayout!=null){
                rootLayout.removeAllViews();
            }
        }
    }


    /**
     * Reached from hangup and from MSG_HANG_UP; createView must have run first, because rootView
     * is used directly.
     */
    protected void dismiss() {
        AppUtils.raiseStreamVolume((AudioManager) context
                        .getSystemService(Context.AUDIO_SERVICE), AudioManager.STREAM_RING
        );

        rootView.setVisibility(View.GONE);

        stopVideo();
        // A null token removes every pending message and callback, so a queued MSG_HANG_UP or
        // MSG_SHOW_CONTACT cannot reach a dismissed view.
        uiHandler.removeCallbacksAndMessages(null);
        CallUtil.getInstance().closeCall(context);
    }

    @Override
    public View createView(final Context context, String phone, String path, boolean loop, int themeStyle) {
        // Without a context nothing can be inflated, so null is returned and no field is set.
        if (context == null) {
            return null;
        }

        Log.d("bobowa","ThemeType5 themeStyle="+themeStyle);

        this.context = context;
        phoneNumber = phone;
        // Inflated with a null parent, so the caller attaches rootView wherever it is shown.
        rootView = LayoutInflater.from(context).inflate(R.layout.lgaar_view_ringing_type5, null);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.root);
        videoView = (VideoView) rootView.findViewById(R.id.videoView);

        answerButton = (ImageView) rootView.findViewById(R.id.answer);
        hangupButton = (ImageView) rootView.findViewById(R.id.hangup);
        smsButton = (ImageView) rootView.findViewById(R.id.sms);

        remindButton = (ImageView) rootView.findViewById(R.id.remind);

        nameView = (TextView) rootView.findViewById(R.id.tv_phonecontact);
        comingView = (TextView) rootView.findViewById(R.id.tv_phonecoming);
        rootView.findViewById(R.id.nofilebg).setVisibility(View.GONE);

        numberLayout = (LinearLayout) rootView.findViewById(R.id.phoneNumberImageView);


        phoneContact = AppUtils.getContactName(context, phone);
        Log.d("bobowa","phoneContact="+phoneContact);
        // A known contact shows its name; otherwise the number is laid out as views in
        // numberLayout, with themeStyle passed along.
        if (!"".equals(phoneContact)) {
            nameView.setText(phoneContact);
        } else {
            AppUtils.addPhoneNumberViews(context, phone, numberLayout,themeStyle);
        }
        // The location lookup runs off the UI thread and reports back through MSG_SHOW_CONTACT.
        new LoadContactThread(ThemeType5RingingView.this).start();

        videoView.setVideoURI(Uri.parse(path));
        // VideoLoopListener restarts the video each time it finishes, so it plays in a loop.
        videoView.setOnCompletionListener(new VideoLoopListener(ThemeType5RingingView.this));
        videoView.setOnErrorListener(new ScreenVideoErrorListener(ThemeType5RingingView.this));
        videoView.setOnPreparedListener(new VideoPreparedListener2(ThemeType5RingingView.this,context));

        View touchView= rootView.findViewById(R.id.touch_area);

        View smsPanel = rootView.findViewById(R.id.refuse_sms_window);
        rootView.findViewById(R.id.ring_refuse_sms_close).setOnClickListener(new ToggleViewClickListener(ThemeType5RingingView.this, smsPanel,touchView));

        // Each reply text view gets its own listener carrying the caller's number; the custom
        // content view gets SmsSendClickListener.
        TextView smsTextView1 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content1);
        smsTextView1.setOnClickListener(new SmsTextClickListener(ThemeType5RingingView.this, smsTextView1, phone));
        TextView smsTextView2 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content2);
        smsTextView2.setOnClickListener(new ReplyTextClickListener(ThemeType5RingingView.this, smsTextView2, phone));
        TextView smsTextView3 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content3);
        smsTextView3.setOnClickListener(new SmsContentClickListener(ThemeType5RingingView.this, smsTextView3, phone));
        TextView smsTextView4 = (TextView) rootView.findViewById(R.id.ring_refuse_sms_content4);
        smsTextView4.setOnClickListener(new SmsOptionClickListener(ThemeType5RingingView.this, smsTextView4, phone));

        TextView smsCustomContentView = (TextView) rootView.findViewById(R.id.ring_refuse_sms_custom_content);
        smsCustomContentView.setOnClickListener(new SmsSendClickListener(ThemeType5RingingView.this, phone));

        // Remind opens remindView only with calendar permission; the SMS button's listener does
        // nothing; answer dismisses a second after answering; hangup ends the call and dismisses.
        remindButton.setOnClickListener(new RemindClickListener(ThemeType5RingingView.this,context));
        smsButton.setOnClickListener(new NoOpClickListener(ThemeType5RingingView.this));
        rootView.findViewById(R.id.answer).setOnClickListener(new AnswerClickListener(ThemeType5RingingView.this,context));
        rootView.findViewById(R.id.hangup).setOnClickListener(new HangupClickListener(ThemeType5RingingView.this));
        remind30Button = rootView.findViewById(R.id.remind_30);
        remind60Button = rootView.findViewById(R.id.remind_60);
        remind120Button = rootView.findViewById(R.id.remind_120);
        remindCancelButton =  rootView.findViewById(R.id.remind_cannel);
        remindView = rootView.findViewById(R.id.remind_view);

        // The 30 and 60 minute buttons hide remindView, add a calendar event and hang up.
        remind30Button.setOnClickListener(new Remind30MinClickListener(ThemeType5RingingView.this,context, phone));
        remind60Button.setOnClickListener(new Remind60MinClickListener(ThemeType5RingingView.this,context, phone));
        remind120Button.setOnClickListener(new SnoozeTwoHoursClick(ThemeType5RingingView.this,context, phone));
        remindCancelButton.setOnClickListener(new DismissClick(ThemeType5RingingView.this));

        if(themeStyle!= 0) {
            String bgPath = RingManager.themeCallPath + themeStyle + "/";
            ImageLoader.getInstance().displayImage("file://" + bgPath + "incoming_call_type5_answer.png", answerButton, RingManager.thumbOptions);
            ImageLoader.getInstance().displayImage("file://" + bgPath + "incoming_call_type5_hangup.png", hangupButton, RingManager.thumbOptions);
            ImageLoader.getInstance().displayImage("file://" + bgPath + "incoming_call_type5_sms.png", smsButton, RingManager.thumbOptions);
            ImageLoader.getInstance().displayImage("file://" + bgPath + "incoming_call_type5_remind.png", remindButton, RingManager.thumbOptions);
        }
        return rootView;
    }


    /**
     * Opens the SMS composer with the text, runs PhoneServiceTaskB on a new thread and dismisses
     * the view 1000 ms later through MSG_HANG_UP.
     */
    protected void sendQuickReply(String smsContent) {
        new SmsSender().openSmsComposer(context, smsContent);
        new Thread(new PhoneServiceTaskB(ThemeType5RingingView.this)).start();
        uiHandler.sendEmptyMessageDelayed(MSG_HANG_UP, 1000);
    }

    /**
     * Sends the text straight to number instead of opening the composer, then finishes the same
     * way as sendQuickReply.
     */
    protected void sendCustomReply(String number, String smsContent) {
        new SmsSender().sendSms(context, number, smsContent);
        new Thread(new PhoneServiceTaskE(ThemeType5RingingView.this)).start();
        uiHandler.sendEmptyMessageDelayed(MSG_HANG_UP, 1000);
    }

    private View remind30Button;
    private View remind60Button;
    private View remind120Button;
    private View remindCancelButton;

    @Override
    public View getVideoView() {
        return videoView;
    }

    /**
     * Holds its view weakly so pending messages do not keep a discarded view alive; each message
     * checks for null before touching it.
     */
    static class UiHandler extends Handler {
        WeakReference<ThemeType5RingingView> owner= null;
        public UiHandler(ThemeType5RingingView context) {
            owner = new WeakReference<ThemeType5RingingView>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            ThemeType5RingingView view = owner.get();
            switch (msg.what) {
                case MSG_SHOW_CONTACT:
                    if(view!=null){
                        // The location string from LoadContactThread goes in comingView, while
                        // nameView keeps the contact name.
                        view. comingView.setText( view.contactName);
                    }
                    break;
                case MSG_HANG_UP:
                    if(view!=null) {
                        view. dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Looks up the number's location in the background, holding the view weakly and stopping if it
     * is gone when run starts.
     */
    static class LoadContactThread extends Thread {
        WeakReference<ThemeType5RingingView> owner= null;
        public LoadContactThread(ThemeType5RingingView context) {
            owner = new WeakReference<ThemeType5RingingView>(context);
        }
        @Override
        public void run() {
            super.run();
            ThemeType5RingingView view = owner.get();
            if(view ==null)return;
            try {
                // contactName is written on this thread and read on the UI thread once the message
                // arrives; a failed lookup sends no message, leaving comingView unchanged.
                view.contactName = AppUtils.getPhoneLocation(view.phoneNumber);
                view.uiHandler.sendEmptyMessage(MSG_SHOW_CONTACT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
