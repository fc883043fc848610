/*
 * Lists the red packet records for this phone. onCreate starts a worker thread that reads the
 * device and subscriber IDs from TelephonyManager, asks ServerApi.getChangeList for records, and
 * fills recordList with ShareInfo items. It then posts MSG_REFRESH so the handler binds the list
 * to a RedPacketAdapter on the UI thread; the back button and onDestroy both clear pending
 * messages.
 */
package com.zenvivel.rings.linggan.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenvivel.rings.linggan.base.BaseActivity;
import com.shi.lingjue.R;

import app.model.ServerApi;
import app.model3.ShareInfo;
import app.ring.adapter.RedPacketAdapter;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedpacketGetRecordActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout backLayout;
    private ListView listView;
    private static final int MSG_REFRESH = 0;
    private String deviceId;
    private String subscriberId;
    private TelephonyManager telephonyManager;
    private SimpleDateFormat dateFormat;
    private RedPacketAdapter recordAdapter;
    /**
     * Filled only by the worker thread, and handed to the adapter only after the worker has
     * finished the loop and posted MSG_REFRESH.
     */
    private List recordList;

    @Override
    public void initViews() {
        backLayout = (RelativeLayout)findViewById(R.id.back);
        listView = (ListView)findViewById(R.id.listview);
    }

    @Override
    public void initListeners() {
        backLayout.setOnClickListener(this);
    }

    private void exitPage(){
        handler.removeCallbacksAndMessages(null);
        finish();
        overridePendingTransition(R.anim.out1, R.anim.out2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                exitPage();
                break;
        }
    }

    Handler.Callback messageCallback = new  Handler.Callback(){

        @Override
        public boolean handleMessage(Message msg) {
            // Binds with mode 1 and only now sets the adapter, so the ListView has no adapter
            // until a successful reply arrives.
            if(msg.what == MSG_REFRESH){
                recordAdapter.setData(recordList, RedpacketGetRecordActivity.this, 1);
                listView.setAdapter(recordAdapter);
            }
            return false;
        }
    };

    Handler handler = new Handler(messageCallback);

    @Override
    public int getLayoutId() {
        return R.layout.app_redpacket_get;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordList = new LinkedList<ShareInfo>();
        recordAdapter = new RedPacketAdapter();
        dateFormat = new SimpleDateFormat("yyyy.MM.dd  HH：mm");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception here is caught so the request still goes out, and whichever ID was
                // not yet read stays null. A null subscriber ID is sent as an empty string.
                try {
                    telephonyManager = ((TelephonyManager) RedpacketGetRecordActivity.this.getSystemService(Context.TELEPHONY_SERVICE));
                    subscriberId = telephonyManager.getSubscriberId();
                    if (subscriberId == null) {
                        subscriberId = "";
                    }
                    deviceId = telephonyManager.getDeviceId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JSONObject j = ServerApi.getInstance().getChangeList(deviceId, subscriberId, 1, 20);
                try {
                    // A null reply or an r other than 1 posts nothing. A malformed item stops
                    // parsing before the post, so the list is never shown.
                    if(j != null && j.getInt("r") == 1){
                        JSONArray array = j.getJSONArray("d");
                        for(int i = 0;i<array.length();i++){
                            JSONObject listJosn = array.getJSONObject(i);
                            ShareInfo redpacket = new ShareInfo();
                            // The amount "a" is divided by 100.0f, so 250 becomes "2.5" and 100
                            // becomes "1.0"; "b" and "c" become the image and link URLs.
                            redpacket.setTitle(listJosn.getInt("a")/100.0f+"");
                            redpacket.setImageUrl(listJosn.getString("b"));
                            redpacket.setUrl(listJosn.getString("c"));
                            recordList.add(redpacket);
                        }
                        handler.sendEmptyMessage(MSG_REFRESH);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Clearing the handler drops a reply that arrives after the activity is destroyed, so it never
     * touches the released ListView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        overridePendingTransition(R.anim.out1, R.anim.out2);
    }
}
