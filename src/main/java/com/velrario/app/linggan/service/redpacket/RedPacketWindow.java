package com.velrario.app.linggan.service.redpacket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.velrario.app.linggan.R;
import com.velrario.app.linggan.config.RingManager;
import com.velrario.app.linggan.util.RingUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 红包弹出窗口
 *
 */
@SuppressLint("InflateParams")
public class RedPacketWindow implements View.OnClickListener {

	private View rootView;
	public WindowManager windowManager;
	private ImageView redBgView;
	private Context context;
	private Animation shakeAnim;
	private ImageView closeView;
	private String redUrl;
	private TelephonyManager telephonyManager;
	String subscriberId;
	String deviceId;
	String packetId;
	String todayDate;
	private boolean soundEnabled = true;

	private final int MSG_HIDE = 0;
	private final int MSG_SHOW = 1;
	private final int MSG_FAILED = 2;
	private final int MSG_READY = 3;
    public RedPacketWindow() {
    }

    public void resetState() {
        
    }

    Handler.Callback handlerCallback = new WindowHandlerCallback(this);
    Handler handler = new Handler(handlerCallback);
    
    final void removeWindow() {
        try {
            windowManager.removeView(rootView);
        } catch (Exception e) {
        }
        handler.removeCallbacksAndMessages(null);
    }
    
    final void openRedPacketPage() {
        Intent intent = new Intent(context, com.zenvivel.rings.linggan.ui.RpWebActivity.class);
        intent.putExtra("link", redUrl);

        JSONObject json = new JSONObject();
        try {
            json.put("a", deviceId);
            json.put("b", subscriberId);
            json.put("c", RingManager.ringPath);
            json.put("d", packetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("json", json.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(intent);
        removeWindow();
    }

    final void showResultWindow() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= 24) {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        } else if (Build.VERSION.SDK_INT >= 19) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.RGBA_8888;
        RedPacketResultWindow resultWindow = new RedPacketResultWindow(context);
        try {
            windowManager.addView(resultWindow.getView(), params);
        } catch (Exception e) {
        }
        removeWindow();
    }

    public void recordDailyCount() {
        SharedPreferences pref = context.getSharedPreferences("linggan", Context.MODE_MULTI_PROCESS);
        long localMillis = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(localMillis);
        todayDate = simpleDateFormat.format(date);

        int maxRedpacketNmber = pref.getInt("MaxRedpacketNmber", 0);
        String reddate = RingUtil.readFile(context, "reddate.txt");
        String rednow = RingUtil.readFile(context, "rednow.txt");
        String regiDate = "";

        if (rednow == null) {
            regiDate = "0";
        } else if (reddate == null) {
            regiDate = "";
        } else {
            regiDate = reddate;
        }
        if (regiDate.indexOf(todayDate) != -1) {
            if(Integer.parseInt(rednow) < maxRedpacketNmber){
                int rn = Integer.valueOf(rednow) + 1;
                RingUtil.writeFile(context, "rednow.txt", "" + rn);
            }

        } else {
            RingUtil.writeFile(context, "rednow.txt", "1");
            RingUtil.writeFile(context, "reddate.txt", todayDate);
        }
    }

    public RedPacketWindow(Context context) {
        this.context = context;
        initViews();
        windowManager = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.red_bg) {
            redBgView.startAnimation(shakeAnim);

        } else if (id == R.id.close) {
            removeWindow();

        }
    }

    public void loadDeviceIds() {
        try {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            subscriberId = telephonyManager.getSubscriberId();
            if (subscriberId == null) {
                subscriberId = "";
            }
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Thread redPacketEntryRetriever = new Thread(new FetchRedPacketTask(this));
        redPacketEntryRetriever.start();
    }

    public View createRedPacketView() {
        playSound(R.raw.get, 1.f);

        return rootView;
    }
    
    public void showRedPacketWindow() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= 24) {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        } else if (Build.VERSION.SDK_INT >= 19) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.RGBA_8888;
        try {
            windowManager.addView(createRedPacketView(), params);
        } catch (Exception e) {
        }
        handler.sendEmptyMessage(MSG_SHOW);
        handler.sendEmptyMessageDelayed(MSG_HIDE, 10000);

    }

    public void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.lgaar_red_packets, null);
        redBgView = (ImageView) rootView.findViewById(R.id.red_bg);
        redBgView.setOnClickListener(this);
        closeView = (ImageView) rootView.findViewById(R.id.close);
        closeView.setOnClickListener(this);
        redBgView.setBackgroundResource(R.drawable.lgaar_rp1);

        SharedPreferences pref = context.getSharedPreferences("linggan", Context.MODE_MULTI_PROCESS);
        soundEnabled = pref.getBoolean("soundSwtich", true);
        redUrl = RingUtil.readFile(context, "redurl.txt");
        shakeAnim = AnimationUtils.loadAnimation(context, R.anim.shake);
        shakeAnim.setAnimationListener(new RedPacketAnimListener(this));
    }

    public void playSound(int resId, float volume) {
    	if (!soundEnabled) {
            return;
        }
        SoundPool soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        soundPool.load(context, resId, 1);
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this, volume));
    }
}
