/*
 * Acts as the system's in-call service and drives the app's calling UI from telecom events.
 * onCallAdded stores every call in the shared CallingManager list and registers the state callback
 * only while that list is empty. For the first call it either shows a SIM-selection overlay or
 * records the call direction and opens CallingActivity with a notification. A later ringing call
 * is passed only to the static NumberListener. On Android M, instead of starting the activity
 * directly, the service posts message 0 to its handler one second later. onStartCommand takes
 * audio-route and mute commands from intent extras.
 */
package com.velrario.app.linggan.calling;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrario.app.linggan.R;
import com.velrario.app.linggan.config.RingManager;
import com.velrario.app.linggan.service.redpacket.RedPacketWindow;
import com.velrario.app.linggan.util.AppUtils;
import com.velrario.app.linggan.util.NetworkUtil;
import com.velrario.app.linggan.util.RingUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.M)
public class PhoneCallService extends InCallService {
    /**
     * Call-capable SIM accounts, reloaded when the first call arrives; indexes 0 and 1 are the
     * first and second card in the selection overlay and in selectAccount.
     */
    private List<PhoneAccountHandle> phoneAccounts = new ArrayList<>();
    /**
     * Stays null until a first call is ringing, dialing or connecting, or a card is chosen; while
     * it is null, startCallingActivity does nothing.
     */
    private CallType callType;// 呼入,呼出

    public enum CallType {CALL_IN, CALL_OUT}

    WindowManager windowManager;
    View floatView;
    View overlayView = null;

    private RedPacketWindow redpacketService;

    /*呼入,红包**/

    //是否弹出来了灵感界面
    boolean isAppearLgView = false;
    //电话是否接通了
    boolean isCallConnect = false;

    /**
     * Shows the red packet only if all of these hold: a random draw passes, the switch is on, the
     * calling view has appeared, the call is connected, the channel file reads 1, and the network
     * is up. If the stored date text contains today's date, the count in rednow.txt must also be
     * below MaxRedpacketNmber; otherwise the result is true.
     */
    boolean shouldShowRedpacket() {
        SharedPreferences sharedPreferences = PhoneCallService.this.getSharedPreferences("linggan", MODE_MULTI_PROCESS);
        int oldNumber = sharedPreferences.getInt("RedpacketNmber", 0);
        boolean mSwitch = sharedPreferences.getBoolean("redpacketSwtich", true);
        int maxnumber = sharedPreferences.getInt("MaxRedpacketNmber", 0);//每天最大的红包数。如果当前红包数大于这个数字，弹出的概率为0
        // Math.random() is in [0,1), so this gives 1 to 100. With a stored RedpacketNmber of 30,
        // draws 1 to 30 pass, which is about a 30% chance; a stored 0 never passes.
        int a = (int) (Math.random() * 100 + 1);
        //获取渠道
        int showchannel;
        // Any exception while reading or parsing the channel file gives 0, which fails the later
        // check for 1.
        try {
            String channel = RingUtil.readFile(PhoneCallService.this, "redchannel.txt");
            showchannel = Integer.parseInt(channel);
        } catch (Exception e) {
            showchannel = 0;
            Log.d("kelvan", "" + "Exception" + e);
        }
        /*
         * 获取正在打开的红包日期
         * 获取正在打开的红包数
         */
        String date = RingUtil.readFile(PhoneCallService.this, "reddate.txt");
        String rednowNmber = RingUtil.readFile(PhoneCallService.this, "rednow.txt");
        //获取系统时间
        long time = System.currentTimeMillis();
        // Today's date as yyyy-MM-dd; it is matched as a substring of the stored date text.
        String mSystemDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
        Log.d("kelvan", "a=" + a);
        Log.d("kelvan", "oldnumber=" + oldNumber);
        Log.d("kelvan", "mSwitch=" + mSwitch);
        Log.d("kelvan", "isAppearLGview=" + isAppearLgView);
        Log.d("kelvan", "isCallConnect=" + isCallConnect);
        Log.d("kelvan", "showchannel=" + showchannel);
        if (a <= oldNumber && mSwitch && isAppearLgView&&isCallConnect&&showchannel==1&&new NetworkUtil().isNetworkConnected(PhoneCallService.this)) {//弹出条件
            // If the count file is null, the date becomes "0", which never contains today's date,
            // so the result is true. A null date alone becomes empty and also skips the daily
            // limit.
            if (null == rednowNmber) date = "0";
            else if (null == date) date = "";
            if (date.indexOf(mSystemDate) != -1) {//今天已经弹出过
                // For example, with MaxRedpacketNmber 3, a stored count of 2 allows another packet
                // today and a count of 3 refuses it.
                if (Integer.parseInt(rednowNmber) < maxnumber) {
                    Log.d("kelvan", "1111");
                    return true;
                } else {
                    Log.d("kelvan", "2222");
                    return false;
                }
            }
            Log.d("kelvan", "3333");
            return true;
        }
        Log.d("kelvan", "4444");
        return false;
    }

    /*电话卡不少于2张**/
    public boolean hasDualCard() {
        return phoneAccounts != null && phoneAccounts.size() >= 2;
    }

    /**
     * 电话回调
     **/
    private Call.Callback callCallback = new CallStateCallback(this);

    /**
     * 红包
     **/
    public void initRedpacket() {
        windowManager = (WindowManager) PhoneCallService.this.getSystemService(Context.WINDOW_SERVICE);
        // Each call creates and shows a new RedPacketWindow, replacing the earlier reference.
        redpacketService = new RedPacketWindow(PhoneCallService.this);
        redpacketService.showRedPacketWindow();
    }


    /*接口**/
    interface NumberListener {
        void onNumber(String number);
    }

    /**
     * Static, so every service instance shares one listener and it stays set until replaced;
     * notifyNumber skips the call when it is null.
     */
    public static NumberListener numberListener;

    interface HangupListener {
        void onHangup();
    }

    public static HangupListener hangupListener;

    public static void setHangupListener(HangupListener listener) {
        PhoneCallService.hangupListener = listener;
    }

    public static void setNumberListener(NumberListener listener) {
        PhoneCallService.numberListener = listener;
    }

    /*电话状态监听**/

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("kelvan", "PhoneCallService------onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each extra is compared with exact strings; a missing extra or any other value changes
        // nothing.
        if (intent != null) {
            String string = intent.getStringExtra("route");
            if (string != null) {
                //切换到扬声器
                if (string.equals("route speaker")) {
                    Log.d("kelvan", "PhoneCallService speaker");
                    setAudioRoute(CallAudioState.ROUTE_SPEAKER);
                }
                //切换到听筒
                if (string.equals("route receiver")) {
                    Log.d("kelvan", "PhoneCallService receiver");
                    setAudioRoute(CallAudioState.ROUTE_WIRED_OR_EARPIECE);
                }
                if (string.equals("route bluetooth")) {
                    setAudioRoute(CallAudioState.ROUTE_BLUETOOTH);
                }
            }
            String string1 = intent.getStringExtra("mute");
            if (string1 != null) {
                if (string1.equals("mute true")) {
                    setMuted(true);
                }
                if (string1.equals("mute false")) {
                    setMuted(false);
                }
            }
        }
        // START_NOT_STICKY means the system does not recreate the service just to redeliver these
        // commands if it is killed.
        return START_NOT_STICKY;
    }


    public void notifyHangup() {
        if (null != hangupListener) {
            hangupListener.onHangup();
        }
    }

    public void notifyNumber(String number) {
        if (null != numberListener) {
            numberListener.onNumber(number);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending handler messages, including a deferred activity start queued by
        // onCallAdded or selectAccount on Android M.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        //1.记录曾经有过电话
        if (!RingManager.checkInCallSupported(this)) {
            Log.d("kelvan", "电话状态------setHaveInCall");
            RingManager.markInCallSupported(this);
        }
        //2.
        RingManager.startNotificationService(this);

        Log.d("kelvan", "电话状态------onCallAdded" + call.getState());
        Log.d("kelvan", "call==" + call.hashCode());
        Log.d("kelvan", "CallingManager.calllist==" + CallingManager.getInstance(this).calls.size());
        //3.电话注册
        if (CallingManager.getInstance(this).calls.size() == 0) {//只有第一个电话才注册回调
            call.registerCallback(callCallback);
        }
        //4.管理类保存当前的电话
        CallingManager.getInstance(this).addCall(call);

        //5.分情况处理――――有多个电话
        if (CallingManager.getInstance(this).calls.size() > 1) {
            Log.d("kelvan", "反悔了");
            if (call.getState() == Call.STATE_RINGING) {
                notifyNumber(numberOf(call.getDetails()));//来电显示接口
            }
        }
        //6.只有一个电话的情况
        else {
            // Accounts are loaded before the state checks so that the selection overlay and the
            // card lookup in startCallingActivity see the current SIMs.
            loadPhoneAccounts();
            // A call waiting for a SIM choice stops here; selectAccount later sets the direction
            // and starts the activity.
            if (call.getState() == Call.STATE_SELECT_PHONE_ACCOUNT) {
                //选卡
                showSelectCardView(call);
                return;
            }

            // Any other state leaves callType as it was; if it is still null, startCallingActivity
            // returns without doing anything.
            if (call.getState() == Call.STATE_RINGING) {
                //呼入
                callType = CallType.CALL_IN;
                isAppearLgView = true;
            } else if (call.getState() == Call.STATE_DIALING) {
                //呼出
                callType = CallType.CALL_OUT;
                isAppearLgView = true;
            } else if (call.getState() == Call.STATE_CONNECTING) {
                //呼出
                callType = CallType.CALL_OUT;
                isAppearLgView = true;
            }
            // On Android M only, message 0 is posted one second later instead of starting the
            // activity now.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                handler.sendEmptyMessageDelayed(0, 1000);
                return;
            }
            // The first stored call is this call, because the list holds exactly one entry at this
            // point.
            startCallingActivity(CallingManager.getInstance(this).calls.get(0));
        }
    }


    Handler.Callback handlerCallback = new ServiceMessageHandler(this);

    Handler handler = new Handler(handlerCallback);

    /**
     * 跳转到通话界面
     *
     * @param call
     */
    public void startCallingActivity(Call call) {
        Log.d("kelvan", "goOneCardActivity-----" + call.getState());
        // With no known direction, no activity and no notification are shown.
        if (callType == null) return;

        Call.Details details = call.getDetails();
        String number = numberOf(details);
        // With two or more SIMs, an incoming call passes the index of the account it arrived on
        // (-1 if no id matches); an outgoing call always passes -1.
        if (hasDualCard()) {
            PhoneAccountHandle accountHandle = details.getAccountHandle();
            int cardIndex = -1;
            if (callType == CallType.CALL_IN) {
                cardIndex = indexOfAccount(accountHandle.getId());
            }
            CallingActivity.start(this, number, callType, cardIndex);
        } else {
            CallingActivity.start(this, number, callType);
        }

        showNotification(number);
    }

    /**
     * A withheld number has no handle: it shows as "".
     */
    private String numberOf(Call.Details details) {
        return details.getHandle() == null ? "" : details.getHandle().getSchemeSpecificPart();
    }

    /**
     * Full-screen overlay (-1 is MATCH_PARENT) of type TYPE_SYSTEM_ALERT, TYPE_APPLICATION_OVERLAY
     * from Android O on. Any addView failure is swallowed, so without overlay permission nothing
     * appears.
     */
    public void showSelectCardView(Call call) {
        //打开选卡悬浮窗
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        //设置type.系统提示型窗口，一般都在应用程序窗口之上.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        //设置效果为背景透明.
        params.format = PixelFormat.RGBA_8888;
        //设置flags.锁屏时显示并忽略脸颊触碰.
        params.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES;
        params.width = -1;
        params.height = -1;
        LayoutInflater inflater = LayoutInflater.from(this);
        //获取浮动窗口视图所在布局.
        floatView = inflater.inflate(R.layout.lgaar_call_select_card_view, null);
        floatView.findViewById(R.id.select_card_view).setOnClickListener(new NoOpClickListener(this));

        floatView.findViewById(R.id.select_card1).setOnClickListener(new SelectFirstCardClickListener(this, call));

        floatView.findViewById(R.id.select_card2).setOnClickListener(new SelectSecondCardClickListener(this, call));

        floatView.findViewById(R.id.select_card_cancel).setOnClickListener(new EndCallClickListener(this));

        // Card labels are filled in only when at least two accounts exist; each label is a string
        // resource followed by that SIM's operator name.
        if (phoneAccounts.size() > 1) {
            TextView card1 = (TextView) floatView.findViewById(R.id.select_card_text1);
            TextView card2 = (TextView) floatView.findViewById(R.id.select_card_text2);
            String[] cardNames = new String[2];
            cardNames[0] = AppUtils.getOperatorName(this, phoneAccounts.get(0).getId());
            cardNames[1] = AppUtils.getOperatorName(this, phoneAccounts.get(1).getId());
            card1.setText(getResources().getString(R.string.lgaar_select_card1) + cardNames[0]);
            card2.setText(getResources().getString(R.string.lgaar_select_card2) + cardNames[1]);
        }
        try {
            Log.d("kelvan", "出现双卡浮层-----" + CallingManager.getInstance(this).getCalls().size());
            // The overlay is added only while a call is stored, and any addView failure is
            // ignored.
            if (CallingManager.getInstance(this).getCalls().size() > 0) windowManager.addView(floatView, params);
        } catch (Exception e) {
        }
    }

    /**
     * Linear search by account id that skips null entries; for accounts with ids [a, b], looking
     * up b returns 1, and no match or no list returns -1.
     */
    public int indexOfAccount(String AccountId) {
        if (phoneAccounts == null) return -1;
        for (int i = 0; i < phoneAccounts.size(); i++) {
            PhoneAccountHandle item = phoneAccounts.get(i);
            if (item == null) continue;
            String id = item.getId();
            if (id.equals(AccountId)) {
                Log.d("kelvan", "i=" + i);
                return i;
            }
        }
        return -1;
    }

    @SuppressLint("MissingPermission")
    public void loadPhoneAccounts() {
        TelecomManager telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
        if (telecomManager != null) {
            // If the telecom service is unavailable, the previous list is kept; at first that list
            // is empty.
            phoneAccounts = telecomManager.getCallCapablePhoneAccounts();
        }
        Log.d("kelvan", "loadPhoneAccountHandleList==" + phoneAccounts.size());
    }

    /**
     * Finds the removed call in the manager list. A match at index 0 is the first call, which
     * holds the callback, so everything is torn down; a match at any other index removes only that
     * entry.
     */
    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        Log.d("kelvan", "电话状态------onCallRemoved" + CallingManager.getInstance(this).calls.size());
        Log.d("kelvan", "电话状态------onCallRemoved" + call.hashCode());
        for (int i = 0; i < CallingManager.getInstance(this).calls.size(); i++) {
            if (CallingManager.getInstance(this).calls.get(i).equals(call)) {
                Log.d("kelvan", "相同  " + i);
                //1.清理当前的电话
                if (i != 0) {
                    Log.d("kelvan", "i》0  清理一个");
                    CallingManager.getInstance(this).calls.remove(i);
                    return;
                } else {
                    Log.d("kelvan", "i=0  清理所有");
                    //2.注销电话回调
                    call.unregisterCallback(callCallback);
                    //3.清理掉所有的管理类
                    CallingManager.getInstance(this).cleanup();
                    //4.取消浮层显示
                    if (floatView != null && windowManager != null) {
                        try {
                            windowManager.removeView(floatView);
                            // Cleared only after a successful removal, so if removeView throws,
                            // the view reference is kept.
                            floatView = null;
                            Log.d("kelvan", "移除了浮层");
                        } catch (Exception e) {
                            Log.d("kelvan", "移除了浮层 e=" + e);
                        }
                    }
                }
            } else {
                Log.d("kelvan", "不相同  " + i);
            }
        }
    }

    @Override
    public void onCanAddCallChanged(boolean canAddCall) {
        super.onCanAddCallChanged(canAddCall);
        Log.d("kelvan", "PhoneCallService------onCanAddCallChanged==" + canAddCall);
    }

    /**
     * The earpiece route notifies RingManager that the call started and the Bluetooth route
     * notifies it that the call stopped; other routes change nothing here.
     */
    @Override
    public void onCallAudioStateChanged(CallAudioState audioState) {
        super.onCallAudioStateChanged(audioState);
        Log.d("kelvan", "audioState" + audioState.getRoute());
        if (audioState.getRoute() == CallAudioState.ROUTE_EARPIECE) {
            RingManager.notifyCallStart();
        }

        if (audioState.getRoute() == CallAudioState.ROUTE_BLUETOOTH) {
            RingManager.notifyCallStop();
        }
    }

    /*通知**/
    private NotificationManager notificationManager;

    /**
     * Posts a notification showing the contact name, or the raw number when the name lookup
     * returns empty. On Android O and later it creates the calling01 channel first, on every call.
     */
    public void showNotification(String number) {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String name = AppUtils.getContactName(this, number);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // 通知渠道的id
            String id = "calling01";
            // 用户可以看到的通知渠道的名字.
            CharSequence channel = "calling";
            // 通知渠道的重要性
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(id, channel, importance);
            //最后在notificationmanager中创建该通知渠道
            notificationManager.createNotificationChannel(notificationChannel);
        }

        String channelid = "calling01";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelid)
                .setSmallIcon(R.drawable.lgaar_icon)
                .setContentTitle(getResources().getString(R.string.lgaar_call_notification_title))
                .setContentText("".equals(name) ? number : name);
        Intent resultIntent = new Intent(this, CallingActivity.class);
        // Request code 100 with FLAG_UPDATE_CURRENT reuses one PendingIntent that opens
        // CallingActivity.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(this, 100, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(resultPendingIntent);

        Notification notification = builder.build();
        // cancelNotification uses the same id, 100, so each new notification replaces the previous
        // one.
        notificationManager.notify(100, notification);
    }

    public void cancelNotification() {
        if (notificationManager != null)
            notificationManager.cancel(100);
    }

    /**
     * Accepts only index 0 or 1, and only if that many accounts exist. It selects that account for
     * the call with the default flag set, marks the call as outgoing, and starts the activity now,
     * or one second later on Android M. It always returns null.
     */
    public PhoneAccountHandle selectAccount(int which, Call call) {
        if (which > 1) return null;
        if (phoneAccounts == null) return null;
        if (which < phoneAccounts.size()) {
            call.phoneAccountSelected(phoneAccounts.get(which), true);
            callType = CallType.CALL_OUT;
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                handler.sendEmptyMessageDelayed(0, 1000);
                return null;
            }
            startCallingActivity(CallingManager.getInstance(this).getCalls().get(0));
        }
        return null;
    }

}
