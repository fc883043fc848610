/*
 * Builds and drives the in-call screen. createView inflates the layout, binds every view, and
 * registers this object as the click listener and as RingManager's call-state listener. It then
 * fills in the caller name or number images, the keypad and the skin. Button clicks flip local
 * flags (speaker, recording, hold, mute), swap the button image through loadButtonImage and
 * forward the action to the activity's call controller; audio routes use 1 for bluetooth, 2 for
 * receiver and 3 for speaker. Timer ticks, the number-location result and the stop event all
 * arrive as messages on one Handler whose callback is CallUiHandler.
 */
package com.velrario.app.linggan.calling;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrario.app.linggan.R;
import com.velrario.app.linggan.config.RingManager;
import com.velrario.app.linggan.util.AppUtils;
import com.velrario.app.linggan.util.PermissionHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CallingViewController implements View.OnClickListener, RingManager.CallStateListener {
    private final int stateDialing = 1;
    private final int stateConnected = 2;
    private final int stateEnded = 3;
    private final int stateIdle = 0;
    CallingActivity activity;
    /**
     * Messages sent to handler are dispatched to this callback: what 0 from startCallTimer, 1 from
     * ContactLookupThread and 2 from onStop. The Handler is bound to the Looper of the thread that
     * constructs this object.
     */
    Handler.Callback handlerCallback = new CallUiHandler(this);
    public Handler handler = new Handler(handlerCallback);
    /**
     * Second count, reset to 0 each time startCallTimer runs.
     */
    int elapsedSeconds;
    /**
     * Set in createView to RingManager.themeCallPath + skinId + "/", and skin file names are
     * appended to it directly. For example, skin 5 loads themeCallPath + "5/call_hold1.png".
     */
    private String skinDirectory;
    /**
     * 0 selects the bundled drawables; any other value loads images from skinDirectory.
     */
    private int skinId;
    private boolean isOutgoing;
    /**
     * Local toggle states. Each click handler flips one of these and picks the on or off icon from
     * its new value.
     */
    boolean isHolding = false;
    boolean isMuted = false;
    public boolean isRecording = false;
    boolean isSpeakerOn = false;

    private View rootView;
    private View callingView;
    private View numberView;
    private View functionView;

    private ImageView callingBgView;

    private View keyButton0;
    private View keyButton2;
    private View keyButton1;
    private View keyButton3;
    private View keyButton4;
    private View keyButton5;
    private View keyButton6;
    private View keyButton7;
    private View keyButton8;
    private View keyButton9;
    private View keyButton10;
    private View keyButton11;

    private ImageView digitImage0;
    private ImageView digitImage1;
    private ImageView digitImage2;
    private ImageView digitImage3;
    private ImageView digitImage4;
    private ImageView digitImage5;
    private ImageView digitImage6;
    private ImageView digitImage7;
    private ImageView digitImage8;
    private ImageView digitImage9;
    private ImageView starImage;
    private ImageView hashImage;

    private View keyboardToggleBottom;
    private ImageView hangupButton;
    private View volumeButton;
    private ImageView speakerButton;
    private ImageView friendButton;
    private ImageView recordButton;
    private ImageView holdButton;
    private ImageView muteButton;
    private ImageView keypadButton;

    private View speakerOption;
    private View receiverOption;
    private View bluetoothOption;

    private View otherCallView;
    private ImageView otherCallImage;
    TextView callerFromText;
    private EditText phoneInput;
    private TextView phoneNumberText;
    TextView callTimeText;

    private View audioRouteView;
    private TextView speakerLabel;
    private TextView receiverLabel;
    private TextView bluetoothLabel;
    private TextView audioTypeLabel;
    private LinearLayout phoneNumberContainer;

    /**
     * Read by ContactLookupThread on its own thread, as well as by the view code here.
     */
    public String phoneNumber;
    private TextView otherCallNumber;
    /**
     * Set only by startCallTimer. While it is false, the hold and mute buttons show a toast and
     * change nothing.
     */
    private boolean isCallStarted = false;

    /**
     * Flips the local speaker flag and its icon but does not tell the call controller itself. With
     * a headset connected it only reveals the route chooser and leaves the flag untouched.
     */
    final void toggleSpeaker() {
        if (AppUtils.isHeadsetConnected(activity)) {
            audioRouteView.setVisibility(View.VISIBLE);
            return;
        }
        speakerLabel.setText(R.string.lgaar_call_speaker);
        if (isSpeakerOn) {
            isSpeakerOn = false;
            loadButtonImage(speakerButton, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_speaker), "call_speaker1.png");
        } else {
            isSpeakerOn = true;
            loadButtonImage(speakerButton, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_speaker2), "call_speaker2.png");
        }
    }

    /**
     * Counterpart to toggleSpeaker: with a headset the route chooser is shown, otherwise the
     * controller switches the speaker. onClick calls both, so without a headset the controller and
     * the icon flip together, and with one both calls just show the chooser.
     */
    private void openAudioRoute() {
        if (AppUtils.isHeadsetConnected(activity)) {
            audioRouteView.setVisibility(View.VISIBLE);
        } else {
            this.activity.getCallController().toggleSpeaker();
        }
    }

    /**
     * Releases the call controller first. It then drops every pending message and callback (a null
     * token matches all), so no timer tick runs after the activity is finished.
     */
    public void hangUp() {
        this.activity.getCallController().release();
        handler.removeCallbacksAndMessages(null);
        Log.d("bobowa","closeActivity");
        this.activity.finish();
    }

    @Override
    public void onStart() {
        Log.d("bobowa","onChangeReceiver");
    }

    @Override
    public void onStop() {
        // Posts message 2, so the handling runs on the handler's thread rather than the caller's.
        this.handler.sendEmptyMessage(2);
    }

    /**
     * The three route options are tested first: bluetooth sets route 1, receiver 2 and speaker 3,
     * and each returns after updating the labels and the controller. Tapping the chooser
     * background hides it. Every other id falls into the chain below, and unknown ids do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.select_bluetooth) {
            if (v.getId() != R.id.select_receiver) {
                if (v.getId() != R.id.select_speaker) {
                    if (v.getId() == R.id.select_audio_route_view) {
                        audioRouteView.setVisibility(View.GONE);
                        return;
                    }

                    if(v.getId()==R.id.call_number0){
                        appendDigit("0");
                    } else if(v.getId()==R.id.call_number1){
                        appendDigit("1");
                    } else if(v.getId()==R.id.call_number2){
                        appendDigit("2");
                    }else if(v.getId()==R.id.call_number3){
                        appendDigit("3");
                    }else if(v.getId()==R.id.call_number4){
                        appendDigit("4");
                    }else if(v.getId()==R.id.call_number5){
                        appendDigit("5");
                    }else if(v.getId()==R.id.call_number6){
                        appendDigit("6");
                    }else if(v.getId()==R.id.call_number7){
                        appendDigit("7");
                    }else if(v.getId()==R.id.call_number8){
                        appendDigit("8");
                    }else if(v.getId()==R.id.call_number9){
                        appendDigit("9");
                    }else if(v.getId()==R.id.call_number10){
                        appendDigit("*");
                    }else if(v.getId()==R.id.call_number11){
                        appendDigit("#");
                    }else if(v.getId()==R.id.call_keyboard_bottom){
                        this.numberView.setVisibility(View.GONE);
                        this.functionView.setVisibility(View.VISIBLE);
                        keyboardToggleBottom.setVisibility(View.INVISIBLE);
                        volumeButton.setVisibility(View.INVISIBLE);
                    }else if(v.getId()==R.id.call_hungup){
                        hangUp();
                    }else if(v.getId()==R.id.call_vol_bottom){
                        openAudioRoute();
                        toggleSpeaker();
                    }else if(v.getId()==R.id.call_speaker){
                        openAudioRoute();
                        toggleSpeaker();
                    }else if(v.getId()==R.id.call_friend){
                        this.activity.getCallController().pickContact();
                    }else if(v.getId()==R.id.call_record){
                        //权限判断
                        PermissionHelper permissionhelper = new PermissionHelper(activity.getApplicationContext());
                        // When permission is granted, the recording flag and icon flip and the
                        // controller toggles recording. Otherwise a toast is shown and
                        // RECORD_AUDIO is requested with request code 123, so the result goes to
                        // the activity's permission callback and this click has no further effect.
                        boolean permissionGranted = permissionhelper.hasRecordAudioPermission() ;
                        if(permissionGranted) {
                            if (this.isRecording) {
                                this.isRecording = false;
                                loadButtonImage(this.recordButton, this.activity.getResources().getDrawable(R.drawable.lgaar_icon_call_record), "call_record1.png");
                            } else {
                                this.isRecording = true;
                                loadButtonImage(this.recordButton, this.activity.getResources().getDrawable(R.drawable.lgaar_icon_call_record2), "call_record2.png");
                            }
                            this.activity.getCallController().toggleRecording();
                        }else{
                            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.lgaar_open_mute), Toast.LENGTH_SHORT).show();
                            List<String> s = new ArrayList<String>();
                            s.add("android.permission.RECORD_AUDIO");
                            String[] array = s.toArray(new String[s.size()]);
                            ActivityCompat.requestPermissions(activity, array, 123);
                        }
                    }
                    else if(v.getId()==R.id.call_hold){
                        // Hold and mute follow the same pattern. Before the call has started they
                        // are refused; otherwise the flag flips, the icon switches to its 1 or 2
                        // image, and then the toggle is forwarded to the controller.
                        if (!isCallStarted) {
                            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.lgaar_call_no_click), Toast.LENGTH_SHORT).show();
                            return;
                        } else if (this.isHolding) {
                            this.isHolding = false;
                            loadButtonImage(this.holdButton, this.activity.getResources().getDrawable(R.drawable.lgaar_icon_call_hold), "call_hold1.png");
                        } else {
                            this.isHolding = true;
                            loadButtonImage(this.holdButton, this.activity.getResources().getDrawable(R.drawable.lgaar_icon_call_hold2), "call_hold2.png");
                        }
                        this.activity.getCallController().toggleHold();
                    }
                    else if(v.getId()==R.id.call_mute){
                        if (!isCallStarted) {
                            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.lgaar_call_no_click), Toast.LENGTH_SHORT).show();
                            return;
                        } else if (isMuted) {
                            this.isMuted = false;
                            loadButtonImage(this.muteButton, this.activity.getResources().getDrawable(R.drawable.lgaar_icon_call_mute), "call_mute1.png");
                        } else {
                            this.isMuted = true;
                            loadButtonImage(this.muteButton, this.activity.getResources().getDrawable(R.drawable.lgaar_icon_call_mute2), "call_mute2.png");
                        }
                        this.activity.getCallController().toggleMute();
                    }
                    else if(v.getId()==R.id.call_keyboard){
                        this.numberView.setVisibility(View.VISIBLE);
                        this.functionView.setVisibility(View.GONE);
                        keyboardToggleBottom.setVisibility(View.VISIBLE);
                        volumeButton.setVisibility(View.VISIBLE);
                    }

                } else {
                    selectAudioRoute(3);
                    this.activity.getCallController().setRoute(3);
                    return;
                }
            } else {
                selectAudioRoute(2);
                this.activity.getCallController().setRoute(2);
                return;
            }
        } else {
            selectAudioRoute(1);
            this.activity.getCallController().setRoute(1);
            return;
        }
    }

    /**
     * Resets all three labels to black, then highlights the chosen one and sets the route caption
     * and the speaker icon. Type 1 is bluetooth, 2 receiver and 3 speaker; any other value leaves
     * every label black and the caption unchanged. The chooser is hidden in every case.
     */
    void selectAudioRoute(int type) {
        this.speakerLabel.setTextColor(activity.getResources().getColor(R.color.lgaar_black));
        this.receiverLabel.setTextColor(activity.getResources().getColor(R.color.lgaar_black));
        this.bluetoothLabel.setTextColor(activity.getResources().getColor(R.color.lgaar_black));
        if (type == 1) {
            this.bluetoothLabel.setTextColor(activity.getResources().getColor(R.color.lgaar_single_set_bg));
            this.audioTypeLabel.setText(activity.getResources().getString(R.string.lgaar_call_bluetooth));
            loadButtonImage(this.speakerButton, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_bluetooth), "call_speaker3.png");
        }
        if (type == 2) {
            this.receiverLabel.setTextColor(activity.getResources().getColor(R.color.lgaar_single_set_bg));
            this.audioTypeLabel.setText(activity.getResources().getString(R.string.lgaar_call_receiver));
            loadButtonImage(this.speakerButton, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_receiver), "call_speaker4.png");
        }
        if (type == 3) {
            this.speakerLabel.setTextColor(activity.getResources().getColor(R.color.lgaar_single_set_bg));
            this.audioTypeLabel.setText(activity.getResources().getString(R.string.lgaar_call_speaker));
            loadButtonImage(this.speakerButton, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_speaker2), "call_speaker2.png");
        }
        this.audioRouteView.setVisibility(View.GONE);
    }

    /**
     * 在子线程查询号码归属地，结果通过handler发送
     */
    static class ContactLookupThread extends Thread {


        /**
         * Held weakly so a slow lookup does not keep the controller, and through it the activity,
         * reachable. If the controller has already been collected, run exits without a lookup.
         */
        WeakReference<CallingViewController> ownerRef = null;

        public ContactLookupThread(CallingViewController callingView) {
            ownerRef = new WeakReference<CallingViewController>(callingView);
        }

        @Override
        public void run() {
            super.run();
            CallingViewController cv = ownerRef.get();
            if (cv == null) {
                return;
            }
            try {
                //查询归属地
                String phoneLocation = AppUtils.getPhoneLocation(cv.phoneNumber);
                // The result goes back as message 1 with the location string in obj and is
                // delivered on the handler's thread, where views can be touched. Any exception
                // from the lookup or the send is only printed.
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = phoneLocation;
                cv.handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills in caller details and default images. createView calls it after bindViews because
     * every view field is dereferenced here.
     */
    public void refreshCallView() {

        // When isOutgoing is false, the time text shows the dialing string until startCallTimer
        // overwrites it with 00:00.
        if (!this.isOutgoing) {
            this.callTimeText.setText(activity.getResources().getString(R.string.lgaar_call_dialing));
        }
        //尝试获取联系人名称
        String phoneContact = AppUtils.getContactName(activity, phoneNumber);
        Log.d("bobowa","phoneContact="+phoneContact);
        // An empty string from getContactName means no contact was found, so the number is drawn
        // as skin images in phoneNumberContainer instead of as text.
        if (!"".equals(phoneContact)) {
            this.phoneNumberText.setText(phoneContact);
        } else {
            AppUtils.addPhoneNumberViews(activity, phoneNumber, this.phoneNumberContainer, this.skinId);
        }
        // The location lookup runs off this thread, and its result arrives later as handler
        // message 1.
        new ContactLookupThread(this).start();

        // With a headset connected, the route starts on bluetooth (1). This mirrors
        // selectAudioRoute(1), except that the chooser's visibility is left alone.
        if (AppUtils.isHeadsetConnected(this.activity)) {
            this.audioTypeLabel.setText(activity.getResources().getString(R.string.lgaar_call_bluetooth));
            bluetoothLabel.setTextColor(activity.getResources().getColor(R.color.lgaar_single_set_bg));
            loadButtonImage(this.speakerButton, activity.getResources().getDrawable(R.drawable.lgaar_icon_call_bluetooth), "call_speaker3.png");
            this.activity.getCallController().setRoute(1);
        }
        //默认显示
        loadButtonImage(this.digitImage0, this.activity.getResources().getDrawable(R.drawable.lgaar_icon_call_number0), "callnumber0.png");
        loadButtonImage(this.digitImage1, this.activity.getResources().getDrawable(R.drawable.lgaar_icon_call_number1), "callnumber1.png");
        loadButtonImage(this.digitImage2, this.activity.getResources().getDrawable(R.drawable.lgaar_icon_call_number2), "callnumber2.png");
        loadButtonImage(this.digitImage3, this.activity.getResources().getDrawable(R.drawable.lgaar_icon_call_number3), "callnumber3.png");
        loadButtonImage(this.digitImage4, this.activity.getResources().getDrawable(R.drawable.lgaar_icon_call_number4), "callnumber4.png");
        loadButtonImage(this.digitImage5, this.activity.getResources().getDrawable(R.drawable.lgaar_icon_call_number5), "callnumber5.png");
        loadButtonImage(this.digitImage6, this.activity.getResources().getDrawable(R.drawable.lgaar_icon_call_number6), "callnumber6.png");
        loadButtonImage(this.digitImage7, this.activity.getResources().getDrawable(R.drawable.lgaar_icon_call_number7), "callnumber7.png");
        loadButtonImage(this.digitImage8, this.activity.getResources().getDrawable(R.drawable.lgaar_icon_call_number8), "callnumber8.png");
        loadButtonImage(this.digitImage9, this.activity.getResources().getDrawable(R.drawable.lgaar_icon_call_number9), "callnumber9.png");
        loadButtonImage(this.starImage, this.activity.getResources().getDrawable(R.drawable.lgaar_icon_call_symbol1), "call_symbol1.png");
        loadButtonImage(this.hashImage, this.activity.getResources().getDrawable(R.drawable.lgaar_icon_call_symbol2), "call_symbol2.png");

        // With the default skin only the bundled background is set, and the return skips the theme
        // files below.
        if (this.skinId == 0) {
            //指定默认皮肤
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.lgaar_callview_bg, this.callingBgView, RingManager.thumbOptions);
            return;
        }
        //自定义主题
        ImageLoader.getInstance().displayImage("file://" + this.skinDirectory + "call_speaker1.png", this.speakerButton, RingManager.thumbOptions);
        ImageLoader.getInstance().displayImage("file://" + this.skinDirectory + "call_friend.png", this.friendButton, RingManager.thumbOptions);
        ImageLoader.getInstance().displayImage("file://" + this.skinDirectory + "call_record1.png", this.recordButton, RingManager.thumbOptions);
        ImageLoader.getInstance().displayImage("file://" + this.skinDirectory + "call_hold1.png", this.holdButton, RingManager.thumbOptions);
        ImageLoader.getInstance().displayImage("file://" + this.skinDirectory + "call_mute1.png", this.muteButton, RingManager.thumbOptions);
        ImageLoader.getInstance().displayImage("file://" + this.skinDirectory + "call_keyboard.png", this.keypadButton, RingManager.thumbOptions);
        ImageLoader.getInstance().displayImage("file://" + this.skinDirectory + "call_hangup.png", this.hangupButton, RingManager.thumbOptions);
        ImageLoader.getInstance().displayImage("file://" + this.skinDirectory + "incoming_call_bg.jpg", this.callingBgView, RingManager.thumbOptions);
    }

    /**
     * Marks the call as started, which unlocks hold and mute, and resets the count and both icons
     * to their off images. It then posts message 0 one second later to begin the ticks.
     */
    public void startCallTimer() {
        if (this.callTimeText != null) {
            this.callTimeText.setText("00:00");
        }
        elapsedSeconds = 0;
        isCallStarted = true;
        loadButtonImage(this.holdButton, this.activity.getResources().getDrawable(R.drawable.lgaar_icon_call_hold), "call_hold1.png");
        loadButtonImage(this.muteButton, this.activity.getResources().getDrawable(R.drawable.lgaar_icon_call_mute), "call_mute1.png");
        //启动计时器
        handler.sendEmptyMessageDelayed(0, 1000);

    }

    /**
     * Looks up every view in rootView by id. It must run before bindClickListeners and
     * refreshCallView, which dereference these fields.
     */
    public void bindViews() {
        this.callingView = this.rootView.findViewById(R.id.calling_view);
        this.callingBgView = (ImageView) this.rootView.findViewById(R.id.calling_view_bg);
        this.numberView = this.rootView.findViewById(R.id.call_number_view);
        this.functionView = this.rootView.findViewById(R.id.call_function_view);

        this.keyButton0 = this.rootView.findViewById(R.id.call_number0);
        this.keyButton1 = this.rootView.findViewById(R.id.call_number1);
        this.keyButton2 = this.rootView.findViewById(R.id.call_number2);
        this.keyButton3 = this.rootView.findViewById(R.id.call_number3);
        this.keyButton4 = this.rootView.findViewById(R.id.call_number4);
        this.keyButton5 = this.rootView.findViewById(R.id.call_number5);
        this.keyButton6 = this.rootView.findViewById(R.id.call_number6);
        this.keyButton7 = this.rootView.findViewById(R.id.call_number7);
        this.keyButton8 = this.rootView.findViewById(R.id.call_number8);
        this.keyButton9 = this.rootView.findViewById(R.id.call_number9);
        this.keyButton10 = this.rootView.findViewById(R.id.call_number10);
        this.keyButton11 = this.rootView.findViewById(R.id.call_number11);

        this.digitImage0 = (ImageView) this.rootView.findViewById(R.id.call_image0);
        this.digitImage1 = (ImageView) this.rootView.findViewById(R.id.call_image1);
        this.digitImage2 = (ImageView) this.rootView.findViewById(R.id.call_image2);
        this.digitImage3 = (ImageView) this.rootView.findViewById(R.id.call_image3);
        this.digitImage4 = (ImageView) this.rootView.findViewById(R.id.call_image4);
        this.digitImage5 = (ImageView) this.rootView.findViewById(R.id.call_image5);
        this.digitImage6 = (ImageView) this.rootView.findViewById(R.id.call_image6);
        this.digitImage7 = (ImageView) this.rootView.findViewById(R.id.call_image7);
        this.digitImage8 = (ImageView) this.rootView.findViewById(R.id.call_image8);
        this.digitImage9 = (ImageView) this.rootView.findViewById(R.id.call_image9);
        // call_image10 and call_image11 are the star and hash keys, matching call_number10 and
        // call_number11 in onClick.
        this.starImage = (ImageView) this.rootView.findViewById(R.id.call_image10);
        this.hashImage = (ImageView) this.rootView.findViewById(R.id.call_image11);

        this.keyboardToggleBottom = this.rootView.findViewById(R.id.call_keyboard_bottom);
        this.hangupButton = (ImageView) this.rootView.findViewById(R.id.call_hungup);
        this.volumeButton = this.rootView.findViewById(R.id.call_vol_bottom);
        this.speakerButton = (ImageView) this.rootView.findViewById(R.id.call_speaker);
        this.friendButton = (ImageView) this.rootView.findViewById(R.id.call_friend);
        this.recordButton = (ImageView) this.rootView.findViewById(R.id.call_record);
        this.holdButton = (ImageView) this.rootView.findViewById(R.id.call_hold);
        this.muteButton = (ImageView) this.rootView.findViewById(R.id.call_mute);
        this.keypadButton = (ImageView) this.rootView.findViewById(R.id.call_keyboard);
        this.callerFromText = (TextView) this.rootView.findViewById(R.id.call_phonefrom);
        this.phoneInput = (EditText) this.rootView.findViewById(R.id.call_phoneinput);

        this.phoneNumberText = (TextView) this.rootView.findViewById(R.id.call_phonenumber);
        this.callTimeText = (TextView) this.rootView.findViewById(R.id.call_phonetime);

        this.audioRouteView = this.rootView.findViewById(R.id.select_audio_route_view);
        this.speakerOption = this.rootView.findViewById(R.id.select_speaker);
        this.receiverOption = this.rootView.findViewById(R.id.select_receiver);
        this.bluetoothOption = this.rootView.findViewById(R.id.select_bluetooth);
        this.speakerLabel = (TextView) this.rootView.findViewById(R.id.select_speaker_tv);
        this.receiverLabel = (TextView) this.rootView.findViewById(R.id.select_receiver_tv);
        this.bluetoothLabel = (TextView) this.rootView.findViewById(R.id.select_bluetooth_tv);
        this.audioTypeLabel = (TextView) this.rootView.findViewById(R.id.call_audio_type_tv);


        this.otherCallView = this.rootView.findViewById(R.id.other_call_view);
        this.otherCallImage = (ImageView) this.rootView.findViewById(R.id.other_call_view_image);
        this.otherCallNumber = (TextView) this.rootView.findViewById(R.id.other_call_number);

        this.phoneNumberContainer = (LinearLayout) this.rootView.findViewById(R.id.phoneNumberImageView);
    }

    /**
     * Registers this object on every button, the three route options and the chooser background.
     * It then sets itself as RingManager's call-state listener, whose onStart and onStop callbacks
     * are implemented above.
     */
    public void bindClickListeners() {
        this.keyButton0.setOnClickListener(this);
        this.keyButton1.setOnClickListener(this);
        this.keyButton2.setOnClickListener(this);
        this.keyButton3.setOnClickListener(this);
        this.keyButton4.setOnClickListener(this);
        this.keyButton5.setOnClickListener(this);
        this.keyButton6.setOnClickListener(this);
        this.keyButton7.setOnClickListener(this);
        this.keyButton8.setOnClickListener(this);
        this.keyButton9.setOnClickListener(this);
        this.keyButton10.setOnClickListener(this);
        this.keyButton11.setOnClickListener(this);

        this.keyboardToggleBottom.setOnClickListener(this);
        this.hangupButton.setOnClickListener(this);
        this.volumeButton.setOnClickListener(this);
        this.speakerButton.setOnClickListener(this);
        this.friendButton.setOnClickListener(this);
        this.recordButton.setOnClickListener(this);
        this.holdButton.setOnClickListener(this);
        this.muteButton.setOnClickListener(this);

        this.keypadButton.setOnClickListener(this);
        this.audioRouteView.setOnClickListener(this);
        this.speakerOption.setOnClickListener(this);
        this.receiverOption.setOnClickListener(this);
        this.bluetoothOption.setOnClickListener(this);

        RingManager.setCallStateListener(this);
    }

    /**
     * Order matters here. The fields are set first because refreshCallView reads activity,
     * phoneNumber, skinId and skinDirectory, and views are bound before the listeners and the
     * content. The layout is inflated with no parent, so the caller must attach the returned view.
     */
    public View createView(CallingActivity activity, boolean isOutgoing, String phoneNumber, int skinId) {
        this.skinId = skinId;
        this.skinDirectory = RingManager.themeCallPath + skinId + "/";
        this.isOutgoing = isOutgoing;
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.lgaar_include_calling_view, null);
        bindViews();
       bindClickListeners();
        refreshCallView();
        return this.rootView;
    }

    /**
     * Appends one key to the input box, moves the cursor to the end and plays the DTMF tone for
     * the first character of s; null is ignored. For example, "12" plus "#" becomes "12#" with the
     * cursor at 3.
     */
    public void appendDigit(String s) {
        if (s == null) {
            return;
        }
        String prev = this.phoneInput.getText().toString();
        String next = prev + s;
        this.phoneInput.setText(next);
        this.phoneInput.setSelection(next.length());
        Log.d("bobowa","s.toCharArray()[0]=="+s.toCharArray()[0]);
        this.activity.getCallController().playDtmfTone2(s.toCharArray()[0]);
    }

    /**
     * Shows the second-call view with the contact name, or the raw number when getContactName
     * returns an empty string.
     */
    public void showOtherCall(String number) {
        this.otherCallView.setVisibility(View.VISIBLE);
        String contactName = AppUtils.getContactName(activity, number);

        this.otherCallNumber.setText("".equals(contactName) ? number : contactName);
    }

    /**
     * Turns seconds into mm:ss, padding minutes below 10 and seconds below 10 with a zero. For
     * example, 7 gives 00:07, 125 gives 02:05 and 725 gives 12:05. Minutes are not capped, so 6000
     * gives 100:00.
     */
    public String formatDuration(int seconds) {
        int minutes = seconds / 60;

        if (minutes > 0 && minutes >= 10) {
            if (seconds % 60 < 10) {
                return minutes + ":0" + seconds % 60;
            }
            return minutes + ":" + seconds % 60;

        } else if (minutes > 0 && minutes < 10) {
            if (seconds % 60 < 10) {
                return "0" + minutes + ":0" + seconds % 60;
            }
            return "0" + minutes + ":" + seconds % 60;
        } else {
            if (seconds % 60 < 10) {
                return "00:0" + seconds;
            }
            return "00:" + seconds;
        }
    }

    /**
     * With skinId 0 the bundled drawable becomes the view's background; otherwise the named file
     * is loaded from skinDirectory into the view and normalDrawable is not used. Any exception is
     * printed, and the view keeps what it had.
     */
    public void loadButtonImage(ImageView imageView, Drawable normalDrawable, String pressedFileName) {
        try {
            if(skinId==0){
                //使用默认
                imageView.setBackground(normalDrawable);
            }else {
                ImageLoader.getInstance().displayImage("file://" + this.skinDirectory + pressedFileName, imageView, RingManager.thumbOptions);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
