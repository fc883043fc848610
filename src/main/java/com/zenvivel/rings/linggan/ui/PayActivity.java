/*
 * Runs a gold-coin purchase screen. loadGoods fetches the goods list and purchase status on worker
 * threads, and each reply is posted to mainHandler, which forwards refresh codes to refreshHandler
 * so the PayAdapter registered through setListAdapter is rebound on the UI thread. Choosing an
 * option in payChooseView starts one of two flows: WeChat (server prepay parameters, then a PayReq
 * sent through UIApplication.wxApi) or Alipay (a server order string, then PayTask on a worker
 * thread, with the result delivered to alipayHandler). The activity registers itself as
 * RingManager's DownloadStateCallback, and onEnable/onDisable turn those notifications into the
 * credited or failed UI. The shared public fields payStatus and selectedGoodsId drive both flows
 * and are reset after a credit.
 */
package com.zenvivel.rings.linggan.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.util.AlipayResult;
import com.zenvivel.rings.linggan.util.Md5Utils;
import com.zenvivel.rings.linggan.widget.PagerSlidingTabStrip;
import com.shi.lingjue.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.umeng.analytics.MobclickAgent;

import app.analytics.events.UmengEvents;
import app.config2.RingManager;
import app.model.ServerApi;
import app.model3.ChannelStats;
import app.ring.adapter.PayAdapter;
import app.ring.fragment.PayGoldFragment;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener, RingManager.DownloadStateCallback {

	/**
	 * Read only by alipayHandler. It shares the value 1 with MSG_REFRESH without conflict because
	 * the two go to different handlers.
	 */
	private static final int MSG_ALIPAY_RESULT = 1;
	private int initialPosition = 0;
	private View payChooseView;
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private FragmentStatePagerAdapter pagerAdapter;

	protected void setupViewPager() {
		viewPager.setAdapter(pagerAdapter);
	}

	public void showPayChoose() {
		payChooseView.setVisibility(View.VISIBLE);
	}

	/**
	 * Goods code of the item being bought. It is passed to both payment flows, matched against
	 * ChannelStats.getCode in onGoldCredited, then reset to -1.
	 */
	public int selectedGoodsId;
	private String orderId;
	private boolean isPaying;
	private RelativeLayout buyingLayout;
	
	/**
	 * Only when payStatus is 2 (PAY_TYPE_WECHAT) does this re-query the gold balance and
	 * first-purchase flag and raise the gold tip. It posts MSG_GOLD_CREDITED in every case, and
	 * onGoldCredited repeats the payStatus check itself.
	 */
	@Override
	public void onEnable() {
		if (payStatus == 2) {
			queryOrderStatus();
			queryRenewStatus();
			RingManager.setGoldTips(true);
			Log.d("bobowa", "cccc");
		}	
		mainHandler.sendEmptyMessage(MSG_GOLD_CREDITED);
	}

	/**
	 * MSG_PAY_ERROR hides the buying overlay and shows the charge error toast.
	 */
	@Override
	public void onDisable() {
		mainHandler.sendEmptyMessage(MSG_PAY_ERROR);
	}
	
	/**
	 * Holds the "d" field of the getUserGold reply, and stays -1 until that reply arrives. Refresh
	 * code 3 pushes it to RingManager.setGoldNum, and getStatusArray exposes it at index 1.
	 */
	int orderStatus = -1;

	/**
	 * Clears pending messages on all three handlers before finishing, so worker-thread replies
	 * that arrive later are dropped instead of updating a closing screen.
	 */
	private void exitPage() {
		refreshHandler.removeCallbacksAndMessages(null);
		mainHandler.removeCallbacksAndMessages(null);
		alipayHandler.removeCallbacksAndMessages(null);
		finish();
		overridePendingTransition(R.anim.out1, R.anim.out2);
	}

	/**
	 * Sets autoPayEnabled from isFirstBuyGold: a d of 1 gives true, 0 gives false, and any other
	 * value leaves it unchanged. A reply whose r is not 1 changes nothing and posts no refresh.
	 */
	private void queryRenewStatus() {
		if (RingManager.loginUser != null && RingManager.loginUser.isLogin()) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					JSONObject j = ServerApi.getInstance().isFirstBuyGold(RingManager.loginUser.getOpenid());
					if (j != null) {
						try {
							if (j.getInt("r") == 1) {
								if (j.getInt("d") == 1) {
									autoPayEnabled = true;
								} else if (j.getInt("d") == 0) {
									autoPayEnabled = false;
								}
								Log.d("bobowa","55555");
								mainHandler.sendEmptyMessage(MSG_REFRESH);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}
	
	/**
	 * Runs getUserGold off the UI thread. On r == 1 it stores d in orderStatus and posts code 1
	 * (MSG_REFRESH), which mainHandler turns into refresh code 3 so the balance reaches
	 * RingManager.setGoldNum.
	 */
	private void queryOrderStatus() {
		if (RingManager.loginUser != null && RingManager.loginUser.isLogin()) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					JSONObject j = ServerApi.getInstance().getUserGold(RingManager.loginUser.getOpenid());
					if (j != null) {
						try {
							if (j.getInt("r") == 1) {
								orderStatus = j.getInt("d");
								Log.d("bobowa","4444");
								mainHandler.sendEmptyMessage(1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}
	
	/**
	 * Builds order_id, size and timestamp pairs, each followed by "&", signs that text, then
	 * appends sign last. For example, "order_id=X&size=1&timestamp=T&" is signed with its trailing
	 * "&" removed.
	 */
	private String buildSignedUrl() {
		String sources = "order_id=" + orderId + "&";
		sources += "size=" + pickGoodsSize() + "&";
		sources += "timestamp=" + System.currentTimeMillis() + "&";

		sources += "sign=" + signParams(sources);
		return payUrl + "?" + sources;
	}
	
	private String payUrl;

    /**
     * Integer division: rank 550 gives 5 and size 1, rank 599 also gives size 1, and rank 600
     * gives 6 and size 2. It depends on selectedItem, which is only assigned in onGoldCredited.
     */
    private int pickGoodsSize(){
    	int rank = selectedItem.getRank();
    	int width = rank / 100;
    	if (width <= 5)
    		return 1;
    	else
    		return 2;
    }

	List<ChannelStats> goodsList = null;
	/**
	 * The list is replaced on the UI thread before the worker starts, so readers see an empty list
	 * until the worker fills it and posts MSG_REFRESH. When no user is logged in it stays empty.
	 */
	private void loadGoods() {
		goodsList = new LinkedList<ChannelStats>();
		if (RingManager.loginUser != null && RingManager.loginUser.isLogin()) {
			queryOrderStatus();
			new Thread(new Runnable() {
				@Override
				public void run() {
					JSONObject j = ServerApi.getInstance().getGoldOrder();
					// Here only a d of 1 changes autoPayEnabled, setting it to true; unlike
					// queryRenewStatus, this never sets it back to false.
					JSONObject order = ServerApi.getInstance().isFirstBuyGold(RingManager.loginUser.getOpenid());
					try {
						
						if (order != null) {
							if (order.getInt("r") == 1) {
								if (order.getInt("d") == 1) {
									autoPayEnabled = true;
								}
							}
						}
						
						// Goods fields map by key: a code, b name, c url, d rank, e score, f
						// total. A null reply or an r other than 1 posts nothing. A malformed item
						// stops the loop and posts code 0 (MSG_ORDER_ERROR), and items already
						// added stay in the list.
						if (j != null && j.getInt("r") == 1) {
							JSONArray d = j.getJSONArray("d");
							for (int i = 0; i < d.length(); i++) {
								JSONObject goodsItem = d.getJSONObject(i);
								ChannelStats stats = new ChannelStats();
								stats.setCode(goodsItem.getInt("a"));
								stats.setName(goodsItem.getString("b"));
								stats.setUrl(goodsItem.getString("c"));
								stats.setRank(goodsItem.getInt("d"));
								stats.setScore(goodsItem.getInt("e"));
								stats.setTotal(goodsItem.getInt("f"));
								goodsList.add(stats);
							}
							mainHandler.sendEmptyMessage(1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						mainHandler.sendEmptyMessage(0);
					}
				}
			}).start();
		}
	}

	private RelativeLayout payOkView;
	private TextView payGoldText;
	private ChannelStats selectedItem;

	/**
	 * Always hides the buying overlay. Then, only for the WeChat pay type, it finds the goods
	 * whose code equals selectedGoodsId and shows the success view with "GOLD" replaced by that
	 * item's score. It also logs the recharge and resets selectedGoodsId and payStatus to -1, so a
	 * repeated notification finds nothing; when no item matches, both fields keep their values.
	 */
	private void onGoldCredited() {
		buyingLayout.setVisibility(View.INVISIBLE);
		if (payStatus == PAY_TYPE_WECHAT) {
			if (goodsList != null) {
				for (int i = 0; i < goodsList.size(); i++) {
					ChannelStats c = goodsList.get(i);
					if (c.getCode() == selectedGoodsId) {
						selectedItem = c;
						payOkView.setVisibility(View.VISIBLE);
						payGoldText.setText(getResources().getString(R.string.get_gold).replaceAll("GOLD", "" + c.getScore()));
						UmengEvents.rechargeSuccess(c.getScore() + "");
						selectedGoodsId = -1;
						payStatus = -1;
						Log.d("bobowa","bbbb");
						RingManager.setGoldTips(true);
						return;
					}					
				}

			}
		}

	}

	/**
	 * Strips one trailing "&", splits on "&" and rejoins the pairs in their given order. It then
	 * appends the fixed key and returns the MD5 of the whole text via Md5Utils.
	 */
	private static String signParams(String params) {
		System.out.println(params);
		if (params.endsWith("&")) {
			params = params.substring(0, params.length() - 1);
		}
		String[] array = params.split("&");
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < array.length; i++) {
			stringBuffer.append(array[i] + "&");
		}
		params = stringBuffer.toString();
		if (params.endsWith("&")) {
			params = params.substring(0, params.length() - 1);
		}
		params += "YOUR_SIGN_KEY";
		String sign = Md5Utils.md5(params);
		return sign;
	}

	/**
	 * Codes handled by messageCallback. loadGoods and queryOrderStatus post the literals 0 and 1,
	 * which equal MSG_ORDER_ERROR and MSG_REFRESH.
	 */
	final int MSG_ORDER_ERROR = 0;
	final int MSG_REFRESH = 1;
	public final int MSG_WX_PAY = 2;
	final int MSG_SERVER_ERROR = 3;
	final int MSG_WX_PARAMS = 4;
	final int MSG_GOLD_CREDITED = 5; // 到金币了
	final int MSG_PAY_ERROR = 6;
	final int MSG_RESERVED_7 = 7;
	final int MSG_RESERVED_8 = 8;
	/**
	 * Compared with payStatus; startAlipay and fetchWxParams contact the server only when
	 * payStatus equals this value.
	 */
	public final int PAY_TYPE_WECHAT = 2;

	public List<ChannelStats> getGoodsList() {
		return goodsList;
	}

	/**
	 * Only index 1 is set, to orderStatus; indexes 0 and 2 stay 0.
	 */
	public int[] getStatusArray() {
		int[] status = new int[3];
		status[1] = orderStatus;
		return status;
	}

	/**
	 * Rebinds goodsList into listAdapter. Code 3 first pushes orderStatus to
	 * RingManager.setGoldNum, code 1 only rebinds, and code 2 does nothing. Nothing is rebound
	 * while no adapter has been registered via setListAdapter.
	 */
	@SuppressLint("HandlerLeak")
	public Handler refreshHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 3:
				RingManager.setGoldNum(orderStatus);
				if (listAdapter != null) {
					listAdapter.bindData(PayActivity.this, goodsList);
					listAdapter.notifyDataSetInvalidated();
				}
				break;
			case 2:
				break;
			case 1:
				if (listAdapter != null) {
					listAdapter.bindData(PayActivity.this, goodsList);
					listAdapter.notifyDataSetInvalidated();
				}
			default:
				break;
			}
		};
	};

	private Handler.Callback messageCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ORDER_ERROR:
				showToast(getResources().getString(R.string.charge_load_order_error));
				break;
			// arg1 carries the goods id. The overlay stays visible until fetchWxParams posts
			// MSG_WX_PARAMS or MSG_SERVER_ERROR.
			case MSG_WX_PAY:
				if (UIApplication.wxApi.isWXAppInstalled()) {
					buyingLayout.setVisibility(View.VISIBLE);
					fetchWxParams(msg.arg1);
				} else {
					showToast(getResources().getString(R.string.charge_no_weixin));
				}
				break;

			case MSG_REFRESH: {
				postRefresh(3);
			}
				break;
			case MSG_SERVER_ERROR: {
				buyingLayout.setVisibility(View.INVISIBLE);
				showToast(getResources().getString(R.string.charge_server_error));
			}
				break;

			case MSG_WX_PARAMS:
				startWxPay((JSONObject) msg.obj);
				buyingLayout.setVisibility(View.INVISIBLE);
				break;
				
			case MSG_GOLD_CREDITED:
				onGoldCredited();
				break;
				
			case MSG_PAY_ERROR:
				buyingLayout.setVisibility(View.INVISIBLE);
				showToast(getResources().getString(R.string.charge_error));
				break;

			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well; mainHandler does
			// not override it.
			return false;
		}
	};

	/**
	 * Public so that worker threads and other code can post result codes onto the UI thread.
	 */
	public Handler mainHandler = new Handler(messageCallback);

	public boolean autoPayEnabled;
	
	@Override
	public int getLayoutId() {
		return R.layout.app_pay;
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initListeners() {
	}

	/**
	 * Tapping the dim backdrop (pay_choose) closes the chooser just like cancel does. The alipay
	 * and wx_pay options close it after starting their flow.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_pay_head_back:
			exitPage();
			break;
		case R.id.pay_choose:
		case R.id.cancel:
			payChooseView.setVisibility(View.GONE);
			break;

		case R.id.alipay: {
			startAlipay(selectedGoodsId);
			payChooseView.setVisibility(View.GONE);
		}
			break;

		case R.id.wx_pay: {
			// arg2 carries payStatus, but messageCallback reads only arg1.
			Message m = new Message();
			m.what = MSG_WX_PAY;
			m.arg1 = selectedGoodsId;
			m.arg2 = payStatus;
			mainHandler.sendMessage(m);
			payChooseView.setVisibility(View.GONE);
		}
			break;

		case R.id.gold_close:
			payOkView.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	void showToast(String msg) {
		Toast.makeText(PayActivity.this, msg, Toast.LENGTH_SHORT).show();
	}

	private PayAdapter listAdapter;

	public void setListAdapter(PayAdapter adapter) {
		listAdapter = adapter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Routes RingManager notifications to onEnable/onDisable; onDestroy unregisters by passing
		// null.
		RingManager.setDownloadStateCallback(this);

		payChooseView = findViewById(R.id.pay_choose);
		payChooseView.setOnClickListener(this);
		payChooseView.findViewById(R.id.alipay).setOnClickListener(this);
		payChooseView.findViewById(R.id.wx_pay).setOnClickListener(this);
		payChooseView.findViewById(R.id.cancel).setOnClickListener(this);

		initialPosition = getIntent().getIntExtra("pos", RingManager.defaultPosition);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// With a single title, getItem is only asked for position 0, so the one PayGoldFragment
		// always gets mode 0. The adapter must exist before setupViewPager, which only attaches
		// it.
		pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			private String[] titles = new String[] { "金币" };

			@Override
			public int getCount() {
				return titles.length;
			}

			@Override
			public Fragment getItem(int position) {
				PayGoldFragment f = new PayGoldFragment();
				f.setMode(position);
				return f;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return "金币";
			}
		};
		setupViewPager();

		loadGoods();

		findViewById(R.id.rl_pay_head_back).setOnClickListener(this);

		payOkView = (RelativeLayout) findViewById(R.id.pay_ok_finish_view);
		payOkView.setOnClickListener(this);
		findViewById(R.id.gold_close).setOnClickListener(this);
		payGoldText = (TextView) findViewById(R.id.pay_get_time_ok);
		buyingLayout = (RelativeLayout) findViewById(R.id.buying_xml);
		// Giving the overlay a click listener makes it consume taps while a payment is being
		// prepared; onClick ignores its id.
		buyingLayout.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		refreshHandler.removeCallbacksAndMessages(null);
		mainHandler.removeCallbacksAndMessages(null);
		// Clears the gold tip and unregisters the callback so RingManager keeps no reference to
		// the destroyed activity.
		RingManager.setGoldTips(false);
		RingManager.setDownloadStateCallback(null);
		super.onDestroy();
	}

	public int payStatus;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key goes through exitPage, so pending handler messages are dropped and the same
		// exit animation plays.
		case KeyEvent.KEYCODE_BACK:
			exitPage();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	};

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private void postRefresh(int msg) {
		refreshHandler.sendEmptyMessage(msg);
	}

	/**
	 * Takes the 17 characters starting 7 past the end of "out_trade_no", so the text must extend
	 * that far past the key. When the key is absent, orderId keeps its previous value.
	 */
	private void parseOrderId(String data) {
		String search = "out_trade_no";
		int index = data.indexOf(search);
		if (index >= 0) {
			orderId = data.substring(index + search.length() + 7, index + search.length() + 7 + 17);
		}
	}

	/**
	 * Worker-thread prepay request. A non-null d object is posted as MSG_WX_PARAMS; every other
	 * outcome posts MSG_SERVER_ERROR, including when payStatus is not WeChat and so no request is
	 * sent.
	 */
	protected void fetchWxParams(int id) {
		if (RingManager.loginUser != null && RingManager.loginUser.isLogin()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					JSONObject j = null;
					if (payStatus == PAY_TYPE_WECHAT){
						j = ServerApi.getInstance().wxPreRingPay(RingManager.userId + "", id + "", "", RingManager.loginUser.getOpenid());
					}
					try {
						if (j != null && j.getInt("r") == 1) {
							JSONObject data = j.getJSONObject("d");
							if (data != null) {
								Message msg = new Message();
								msg.what = MSG_WX_PARAMS;
								msg.obj = data;
								mainHandler.sendMessage(msg);
								return;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mainHandler.sendEmptyMessage(MSG_SERVER_ERROR);
				}
			}).start();
		}
	}

	/**
	 * Maps keys a to g onto PayReq fields and keeps the prepay id as orderId, then sends the
	 * request through UIApplication.wxApi.
	 */
	protected void startWxPay(JSONObject param) {
		PayReq req = new PayReq();
		try {
			req.appId = param.getString("a");
			req.partnerId = param.getString("d");
			req.prepayId = param.getString("e");
			orderId = param.getString("e");
			req.packageValue = param.getString("c");
			req.nonceStr = param.getString("b");
			req.timeStamp = param.getString("g");
			req.sign = param.getString("f");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		UIApplication.wxApi.sendReq(req);
	}

	/**
	 * PayTask.payV2 blocks until the Alipay flow ends, so it runs on this worker thread and its
	 * result map is posted to alipayHandler. The order id is parsed from the order string first.
	 * When payStatus is not PAY_TYPE_WECHAT, no request is made and nothing is posted.
	 */
	protected void startAlipay(int id) {
		if (RingManager.loginUser != null && RingManager.loginUser.isLogin()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					JSONObject j = null;
					
					if (payStatus == PAY_TYPE_WECHAT) {
						j = ServerApi.getInstance().aliPreRingPay(RingManager.userId + "", id + "", "", RingManager.loginUser.getOpenid());
					} 
					try {
						if (j != null && j.getInt("r") == 1) {
							String payInfo = j.getString("d");
							if (payInfo != null) {
								parseOrderId(payInfo);
								PayTask alipay = new PayTask(PayActivity.this);
								Map<String, String> result = alipay.payV2(payInfo, true);
								Message msg = new Message();
								msg.what = MSG_ALIPAY_RESULT;
								msg.obj = result;
								alipayHandler.sendMessage(msg);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler alipayHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_ALIPAY_RESULT: {
				AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为9000则代表支付成功
				Log.d("bobowa", "resultStatus=="+resultStatus+"  resultInfo=="+resultInfo);
				if("9000".equals(resultStatus)){
					Toast.makeText(PayActivity.this, getResources().getString(R.string.pay_ok), Toast.LENGTH_SHORT).show();
					RingManager.notifyDownloadState(true);					
					RingManager.notifyRingState(true);
				}else{
					Toast.makeText(PayActivity.this, getResources().getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
					RingManager.notifyDownloadState(false);					
					RingManager.notifyRingState(false);
				}
			}
				break;

			default:
				break;
			}
		};

	};
}
