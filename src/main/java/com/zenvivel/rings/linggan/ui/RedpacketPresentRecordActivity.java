/*
 * Lists the user's past withdrawals. onCreate creates an empty list and adapter, then a worker
 * thread fetches the draw list for the login openid and turns each entry of d into a ShareInfo,
 * with a divided by 100 as the title and b and c as image url and url. When all entries are read
 * it posts message 0, and the handler passes the list to the adapter with the value 2 and attaches
 * the adapter to the ListView.
 */
package com.zenvivel.rings.linggan.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenvivel.rings.linggan.base.BaseActivity;
import com.shi.lingjue.R;

import app.ring.adapter.RedPacketAdapter;
import app.config2.RingManager;
import app.model3.ShareInfo;
import app.model.ServerApi;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedpacketPresentRecordActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout backLayout;
	private List records;
	private ListView recordList;
	private RedPacketAdapter adapter;
	Handler.Callback mCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Runs on the main thread once per successful load; data is set before setAdapter
				// so the list draws the filled records.
				adapter.setData(records,RedpacketPresentRecordActivity.this,2);
				recordList.setAdapter(adapter);
				break;
			}
			return false;
		}
	};
	Handler handler = new Handler(mCallback);
	
	@Override
	public int getLayoutId() {
		return R.layout.app_redpacket_present_record;
	}

	@Override
	public void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.back);
		recordList=(ListView) findViewById(R.id.listview);
	}

	@Override
	public void initListeners() {
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			close();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		records=new LinkedList();
		adapter=new RedPacketAdapter();
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject result= ServerApi.getInstance().getDrawList(RingManager.loginUser.getOpenid());
				if (result!=null){
					try {
						// Entries are only appended and the message is sent after the whole array
						// is read, so a JSON error partway leaves earlier entries in records but
						// sends no message and nothing is shown.
						if (result.getInt("r")==1){
							JSONArray info=result.getJSONArray("d");
							for(int i=0;i<info.length();i++){
								JSONObject list=info.getJSONObject(i);
								ShareInfo presentRecord=new ShareInfo();
								// getInt then float division, e.g. a = 500 gives the title "5.0".
								float amount=list.getInt("a");
								presentRecord.setTitle(amount/100+"");
								presentRecord.setImageUrl(list.getString("b"));
								presentRecord.setUrl(list.getString("c"));
								records.add(presentRecord);
							}
							handler.sendEmptyMessage(0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending message 0 so the callback cannot touch the adapter or list after
		// destruction.
		handler.removeCallbacksAndMessages(null);
		overridePendingTransition(R.anim.out1,R.anim.out2);
	}
	
	private void close(){
		handler.removeCallbacksAndMessages(null);
		finish();
		overridePendingTransition(R.anim.out1,R.anim.out2);
	}
}
