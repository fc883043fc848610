/*
 * Runs a search screen made of a keyword box, two areas of tappable word rows, a looping pager of
 * topic cards, a horizontal list of people and a login overlay. onCreate starts a worker that
 * fetches the hot-search response and the recommended keywords. A 500 ms polling task on the
 * main-thread handler waits until both have arrived, then builds the word rows. Every way to
 * search ends in a MSG_RESERVED message: pressing send on the keyboard, tapping the search area or
 * tapping a word. Its handler stores the word in AppState.currentTag and opens
 * SerachResultActivity. onCreate uses topicPager and personRecycler, so initViews must already
 * have bound them by then.
 */
package com.zenvivel.rings.linggan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.util.NumberFormatUtil;
import com.zenvivel.rings.linggan.util.NetworkChecker;
import com.shi.lingjue.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import app.model.ServerApi;
import app.model.data.channelext.SpecialTopicResponse;
import app.model.data.group.GroupEntry;
import app.model.data.group.HotSearchResponse;
import app.ring.adapter.SearchPersonAdapter;
import app.analytics.events.UmengEvents;
import app.config2.AppState;
import app.config2.RingManager;
import app.ring.fragment.SearchTopicFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
	/** 渲染搜索词消息 **/
	private static final int MSG_SEARCH_WORD_SELECTED = 0;
	/** 打开搜索结果消息 **/
	private static final int MSG_RESERVED = 1;

	private View clearButton;
	private EditText keywordsInput;
	private LinearLayout hotWordArea;
	private LinearLayout recommendWordArea;
	private RecyclerView personRecycler;
	private ViewPager topicPager;
	private SearchPersonAdapter personAdapter;
	private FragmentStatePagerAdapter topicAdapter;
	/**
	 * Number of topic channels. The pager holds two more pages than this so it can wrap around.
	 */
	private int topicCount;
	private View loginView;
	private View loginButton;
	private ImageView loginBg;
	private LayoutInflater layoutInflater;
	/** 每行最多显示2个搜索词，最多显示3行 **/
	private final int maxHotRows = 3;
	/** 热搜列表 **/
	protected HotSearchResponse hotWordData;
	/** 推荐搜索词列表 **/
	private List<JSONObject> hotWords = new ArrayList<JSONObject>();
	/** 消息回调器 **/
	private Handler.Callback messageCallback = new Handler.Callback() {
		// Returning false lets the Handler's own handleMessage run as well, and that method adds
		// nothing here.
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SEARCH_WORD_SELECTED:
					// 加载当前热搜词数据
					populateWordRows();
					break;
				case MSG_RESERVED:
					String str = (String) msg.obj;
					Intent intent = new Intent();
					// The word reaches the result screen through the shared AppState.currentTag
					// field, not through the intent.
					AppState.currentTag = str;
					intent.setClass(SearchActivity.this, SerachResultActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.in1, R.anim.in2);
					break;
			}
			return false;
		}
	};

	/** 消息处理器 **/
	private Handler handler = new Handler(messageCallback);

	/** 关闭页面 **/
	private void closeActivity() {
		// Finishes with the exit animation. Both the back button and the back key use it.
		finish();
		overridePendingTransition(R.anim.out1, R.anim.out2);
	}

	/** 加载热搜词数据 **/
	private void loadHotWords() {
		// Both requests run one after the other on a single worker thread. The results are handed
		// over with handler.post, so hotWordData and hotWords are written only on the main thread,
		// where waitForDataTask and populateWordRows read them.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final HotSearchResponse data = ServerApi.getInstance().getHotSearch();
				final List<JSONObject> loaded = new ArrayList<JSONObject>();
				JSONObject hotObj = ServerApi.getInstance().getRecKeywords();
				if (hotObj != null) {
					try {
						// Only an r of 1 counts as success. Each element of the d array is kept in
						// server order, and a JSON error keeps whatever was added before it.
						if (hotObj.getInt("r") == 1) {
							for (int i = 0; i < hotObj.getJSONArray("d").length(); i++) {
								JSONObject obj = (JSONObject) hotObj.getJSONArray("d").get(i);
								loaded.add(obj);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						hotWordData = data;
						// Appended to the existing list rather than replacing it.
						hotWords.addAll(loaded);
					}
				});
			}
		}).start();
	}

	/** 登录提醒引导页面 **/
	private void initLoginView() {
		loginBg = (ImageView) findViewById(R.id.login_bg);
		ImageLoader.getInstance().displayImage("drawable://" + R.drawable.login_overlay_bg, loginBg,
				UIApplication.getInstance().imageOptions);
		loginView = findViewById(R.id.login_view);
		loginButton = findViewById(R.id.btn_login);
		findViewById(R.id.login_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginView.setVisibility(View.GONE);
			}
		});
		// An empty listener still makes the overlay clickable, so taps on it are consumed and do
		// not reach the views beneath.
		loginView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(SearchActivity.this, LoginActivity.class);
				// Login opens as a new task. The overlay is hidden at once and the click is
				// recorded as an event.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				loginView.setVisibility(View.GONE);
				UmengEvents.clickLoginNow();
			}
		});
	}

	@Override
	public void initListeners() {
		clearButton.setOnClickListener(this);
		keywordsInput.setOnClickListener(this);
		findViewById(R.id.search_area).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.change_keywords).setOnClickListener(this);
		keywordsInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// && binds tighter than ||, so this fires on the send action or on an Enter
				// key-down. Any other action returns false for default handling.
				if (actionId == EditorInfo.IME_ACTION_SEND || event != null
						&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					if (v.getText().length() == 0) {
						Toast.makeText(SearchActivity.this, R.string.no_keywords_tips,
								Toast.LENGTH_LONG).show();
					} else {
						HashMap<String, String> map = new HashMap<String, String>();
						String currentWord = keywordsInput.getText().toString();
						// Records event 1002 with the typed word, then opens the result screen
						// with no delay and no network check.
						map.put("\u641c\u7d22\u5927\u5bb6\u5728\u641c\u5185\u5bb9", currentWord);
						UIApplication.instance.recordEvent("1002", map);
						Message msg = new Message();
						msg.what = MSG_RESERVED;
						msg.obj = currentWord;
						handler.sendMessage(msg);
					}
					return true;
				}
				return false;
			}
		});
		keywordsInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button is visible only while the box holds text.
				if (s.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/** 渲染搜索词列表 **/
	protected void populateWordRows() {
		// Adds rows to both areas without clearing them first. Any caller that re-renders must
		// remove the old rows, as change_keywords does.
		if (hotWordArea != null && recommendWordArea != null) {
			try {
				// Two words per row, capped at maxHotRows, and integer division drops an odd last
				// word. With 7 words, rows is 3 and six words are shown. With 5 words, rows is 2
				// and the fifth is left out.
				int rows = hotWords.size() / 2 > maxHotRows ? maxHotRows : hotWords.size()
						/ 2;
				// 加载推荐搜索词数据
				for (int i = 0; i < rows; i++) {
					RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(
							R.layout.v4_hot_line, null);
					if (i * 2 < hotWords.size()) {
						JSONObject leftData = hotWords.get(i * 2);
						TextView wordText = (TextView) layout.findViewById(R.id.left_text);
						wordText.setText(leftData.getString("b"));
						layout.findViewById(R.id.left_bg).setOnClickListener(this);
						TextView tag = (TextView) layout.findViewById(R.id.left_flag_tv);
						View tagsView = layout.findViewById(R.id.left_flag_view);
						// Label c picks the flag: 1 and 3 use the hot background with different
						// text, and 2 uses the new background. Any other value leaves the flag as
						// inflated.
						int label = leftData.getInt("c");
						if (label == 1) {
							tag.setText("热");
							tagsView.setBackground(getResources().getDrawable(
									R.drawable.search_text_hot));
						}
						if (label == 2) {
							tag.setText("新");
							tagsView.setBackground(getResources().getDrawable(
									R.drawable.search_text_new));
						}

						if (label == 3) {
							tag.setText("精");
							tagsView.setBackground(getResources().getDrawable(
									R.drawable.search_text_hot));
						}
					}
					if (i * 2 + 1 < hotWords.size()) {
						JSONObject rightData = hotWords.get(i * 2 + 1);
						TextView word = (TextView) layout.findViewById(R.id.right_text);
						word.setText(rightData.getString("b"));
						layout.findViewById(R.id.right_bg).setOnClickListener(this);
						TextView tag = (TextView) layout.findViewById(R.id.right_flag_tv);
						View tagsView = layout.findViewById(R.id.right_flag_view);
						int label = rightData.getInt("c");
						if (label == 1) {
							tag.setText("热");
							tagsView.setBackground(getResources().getDrawable(
									R.drawable.search_text_hot));
						}
						if (label == 2) {
							tag.setText("新");
							tagsView.setBackground(getResources().getDrawable(
									R.drawable.search_text_new));
						}

						if (label == 3) {
							tag.setText("精");
							tagsView.setBackground(getResources().getDrawable(
									R.drawable.search_text_hot));
						}
					}
					recommendWordArea.addView(layout);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Hot entries appear only when the response's position is 1 and it has entries. These
			// rows are not capped and carry no flag; with 5 entries, 2 rows show four titles.
			if (hotWordData != null && hotWordData.getPosition() == 1
					&& hotWordData.getEntries() != null
					&& hotWordData.getEntries().size() > 0) {
				int rows = hotWordData.getEntries().size() / 2;
				// 从热搜词列表中加载热搜词数据
				for (int i = 0; i < rows; i++) {
					RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(
							R.layout.v4_hot_line, null);
					if (i * 2 < hotWordData.getEntries().size()) {
						GroupEntry leftEntry = hotWordData.getEntries().get(i * 2);
						TextView wordText = (TextView) layout.findViewById(R.id.left_text);
						wordText.setText(leftEntry.getTitle());
						// Word cells in both areas share the left_bg and right_bg ids, so onClick
						// handles them the same way.
						layout.findViewById(R.id.left_bg).setOnClickListener(this);
					}
					if (i * 2 + 1 < hotWordData.getEntries().size()) {
						GroupEntry rightEntry = hotWordData.getEntries().get(i * 2 + 1);
						TextView wordText = (TextView) layout.findViewById(R.id.right_text);
						wordText.setText(rightEntry.getTitle());
						layout.findViewById(R.id.right_bg).setOnClickListener(this);
					}
					hotWordArea.addView(layout);
				}
			}
		}
	}

	public void showLoginView() {
		// Shows the overlay bound by initLoginView, which must have run first.
		loginView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.search_clear:
				keywordsInput.setText("");
				clearButton.setVisibility(View.INVISIBLE);
				break;
			case R.id.left_bg:
				RelativeLayout rl = (RelativeLayout) v;
				// Child index 1 of the tapped cell is taken as its word TextView, so this depends
				// on the child order in v4_hot_line.
				TextView word = (TextView) rl.getChildAt(1);
				keywordsInput.setText(word.getText());
				Message msg = new Message();
				msg.what = MSG_RESERVED;
				msg.obj = word.getText().toString();
				// The word goes into the box first and the result screen opens 500 ms later.
				// onDestroy removes this message if the screen closes in between.
				handler.sendMessageDelayed(msg, 500);
				break;
			case R.id.right_bg:
				RelativeLayout rr = (RelativeLayout) v;
				TextView rightWord = (TextView) rr.getChildAt(1);
				keywordsInput.setText(rightWord.getText());
				Message rightMsg = new Message();
				rightMsg.what = MSG_RESERVED;
				rightMsg.obj = rightWord.getText().toString();
				handler.sendMessageDelayed(rightMsg, 500);
				break;
			case R.id.search_area:
				String currentWord = keywordsInput.getText().toString();
				// Unlike the keyboard path, this path also checks the network and stops with a
				// toast when there is none.
				boolean isValidKey = NumberFormatUtil.isNotEmpty(currentWord);
				if (!isValidKey) {
					Toast.makeText(this, R.string.no_keywords_tips, Toast.LENGTH_LONG)
							.show();
				} else {
					NetworkChecker ckr = new NetworkChecker();
					boolean connected = ckr.isNetworkConnected(this);
					if (!connected) {
						Toast.makeText(this, R.string.no_connected_tips, Toast.LENGTH_LONG)
								.show();
						return;
					} else {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("\u641c\u7d22\u5927\u5bb6\u5728\u641c\u5185\u5bb9", currentWord);
						UIApplication.instance.recordEvent("1002", map);
						Message msg2 = new Message();
						msg2.what = MSG_RESERVED;
						msg2.obj = currentWord;
						handler.sendMessage(msg2);
					}
				}
				break;
			case R.id.change_keywords: {
				// Only the recommended words are shuffled; hot entries come back in their original
				// order. Both areas are cleared because populateWordRows appends.
				Collections.shuffle(hotWords);
				recommendWordArea.removeAllViews();
				hotWordArea.removeAllViews();
				populateWordRows();
			}
			break;
			case R.id.back:
				closeActivity();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadHotWords();
		layoutInflater = LayoutInflater.from(this);
		// The first poll runs once the main thread's queue reaches it, by which time loadHotWords
		// has already started the worker.
		handler.post(waitForDataTask);

		String searchKeywords = getIntent().getStringExtra("intentSearchKeywords");

		/**** 设置话题模块数据 *****/
		SpecialTopicResponse topics = RingManager.homeData;
		// If homeData or its channels are null, the pager is left without an adapter.
		if (topics != null && topics.getChannels() != null) {
			topicCount = RingManager.homeData.getChannels().size();
			topicAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
				@Override
				public int getCount() {
					// One extra page sits at each end for wrap-around. With 4 channels, the pages
					// are 0 to 5.
					return topicCount + 2;
				}

				@Override
				public Fragment getItem(int position) {
					SearchTopicFragment fragment = new SearchTopicFragment();
					// The fragment gets the raw pager position, including the two end pages,
					// together with the full home data.
					fragment.setPositionAndTopics(position, RingManager.homeData);
					return fragment;
				}
			};

			topicPager.setOffscreenPageLimit(2);
			topicPager.setPageMargin(20);
			topicPager.setPageTransformer(true, new ScalePageTransformer());
			topicPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// Landing on the trailing extra page jumps to page 1, and landing on page 0
					// jumps to the last real page. With 4 channels, page 5 goes to 1 and page 0
					// goes to 4.
					if (position == topicCount + 1) {
						topicPager.setCurrentItem(1, true);
					} else if (position == 0) {
						topicPager.setCurrentItem(topicCount, true);
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
			topicPager.setAdapter(topicAdapter);
			// Starts, without animation, on page 1, the first page after the leading extra one.
			topicPager.setCurrentItem(1, false);
		}

		personRecycler.setItemAnimator(new DefaultItemAnimator());
		personRecycler.setLayoutManager(new LinearLayoutManager(this,
				LinearLayoutManager.HORIZONTAL, false));
		// People are read from RingManager.hotUserList; nothing on this screen fetches them.
		personAdapter = new SearchPersonAdapter(this, RingManager.hotUserList);
		personRecycler.setAdapter(personAdapter);

		initLoginView();
	}

	/** 等待热搜词异步加载结束，完成初始化数据渲染 **/
	private Runnable waitForDataTask = new Runnable() {
		@Override
		public void run() {
			// Polls every 500 ms until the hot-search response and at least one recommended word
			// are both present. If either never arrives, polling continues until onDestroy clears
			// the handler.
			if (hotWordData == null || hotWords.isEmpty()) {
				handler.postDelayed(waitForDataTask, 500);
			} else {
				handler.sendEmptyMessage(MSG_SEARCH_WORD_SELECTED);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Clearing the handler first stops the polling task and any delayed result-screen message.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity();
			return true;
		}
		// Other keys return false without passing through the superclass.
		return false;
	}

	@Override
	public void initViews() {
		clearButton = findViewById(R.id.search_clear);
		keywordsInput = (EditText) findViewById(R.id.search_keywords);
		hotWordArea = (LinearLayout) findViewById(R.id.hot_word_area);
		recommendWordArea = (LinearLayout) findViewById(R.id.recommand_word_area);
		personRecycler = (RecyclerView) findViewById(R.id.person_recyclerview);
		topicPager = (ViewPager) findViewById(R.id.topicviewpage);
	}

	@Override
	public int getLayoutId() {
		return R.layout.app_search;
	}

	/**
	 * Fades and shrinks topic pages as they move away from the center of the pager.
	 */
	public class ScalePageTransformer implements ViewPager.PageTransformer {
		// 定义最小的缩放值和透明度值
		private static final float SCALE_MIN = 0.9f;
		private static final float ALPHA_MIN = 0.5f;

		/**
		 * Apply a property transformation to the given page.
		 *
		 * @param page     Apply the transformation to this page 需要改变属性的View
		 * @param position Position of page relative to the current front-and-center position of the
		 *                 pager. 0 is front and center. 1 is one full page position to the right, and -1
		 *                 is one page position to the left.
		 */
		@Override
		public void transformPage(View page, float position) {
			if (position < -1 || position > 1) {
				// Pages more than one page away get the minimum alpha and scale.
				page.setAlpha(ALPHA_MIN);
				page.setScaleX(SCALE_MIN);
				page.setScaleY(SCALE_MIN);
			} else if (position <= 0) {
				// Alpha runs linearly from 1 at the center to 0.5 one page away. At position -0.4
				// it is 0.5 + 0.6 × 0.5 = 0.8.
				float alpha = ALPHA_MIN + (1 + position) * (1 - ALPHA_MIN);
				page.setAlpha(alpha);
			} else {
				float alpha = ALPHA_MIN + (1 - position) * (1 - ALPHA_MIN);
				page.setAlpha(alpha);
			}
			// 设置缩放比例
			float scale = Math.max(SCALE_MIN, 1 - Math.abs(position));
			// Scale drops only within a tenth of a page of the center. At 0.05 it is 0.95, and
			// from 0.1 outward it stays at 0.9, the same value far pages already got.
			page.setScaleX(scale);
			page.setScaleY(scale);
		}
	}
}
