/*
 * Shows the friend ring layout as a one-page pager of FriendRingFragment, with the title set to
 * the multi-friend selection text and the tab strip hidden. The return button and the back key
 * both post message 1. The handler callback ignores the message code, empties the queue and
 * finishes with the out1/out2 transition. Friend tips are enabled on create, the image cache's
 * memory is cleared on pause, and any page change clears AppState.historyKeys.
 */
package com.zenvivel.rings.linggan.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.linggan.widget.PagerSlidingTabStrip;
import com.shi.lingjue.R;

import app.config2.AppState;
import app.config2.RingManager;
import app.ring.fragment.FriendRingFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Friend picker that reuses the friend ring layout with one FriendRingFragment tab; leaving
 * through back or return sets RingManager.ignoreNextResume to true.
 */
public class FriendRingForSetActivity extends BaseActivity implements
		View.OnClickListener {
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	private final int selectMode = 1;

	@Override
	public int getLayoutId() {
		return R.layout.app_friend_ring;
	}

	@Override
	public void initViews() {
		TextView title = (TextView) findViewById(R.id.title);
		viewPager = (ViewPager) this.findViewById(R.id.viewpager);
		title.setText(getResources().getString(R.string.select_mult_friend));
		viewPager.setAdapter(new FragmentStatePagerAdapter(
				getSupportFragmentManager()) {

			private String[] titles = { "联系人"
					
			};

			@Override
			public int getCount() {
				return titles.length;
			}

			@Override
			public Fragment getItem(int position) {
				// A new fragment is built per request, and its mode is the page index, which can
				// only be 0 here.
				FriendRingFragment f = new FriendRingFragment();
				f.setModeWithTag(position);
				return f;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
		tabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.tabstrip);
		tabStrip.setShouldExpand(true);
		tabStrip.setViewPager(viewPager);
		tabStrip.setDividerColor(getResources().getColor(
				R.color.view_header_color));
		tabStrip.setUnderlineHeight(4);
		tabStrip.setIndicatorHeight(12);
		tabStrip.setlineWidth(60);
		tabStrip.setIndicatorColor(getResources().getColor(
				R.color.selected_font_color));
		tabStrip.setBackgroundColor(getResources().getColor(
				R.color.view_header_color));
		tabStrip.setUnderlineColor(getResources().getColor(
				R.color.view_header_color));
		tabStrip.setSoundEffectsEnabled(true);
		tabStrip.setTextColor(getResources().getColor(
				R.color.noselected_font_color));
		tabStrip.setTextSize(14);
		tabStrip.setSelectedTextSize(14);
		tabStrip.setSelectedTextBold(true);
		tabStrip.setSelectedTextColor(getResources().getColor(
				R.color.selected_font_color));
		tabStrip.setSelectedTextBold(true);
		tabStrip.selectTab(0);
		tabStrip.setVisibility(View.GONE);
	}

	@Override
	public void initListeners() {
		findViewById(R.id.friend_ring_return_bg).setOnClickListener(this);
		// Uses tabStrip, so initViews must have run first or this call fails on null.
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				tabStrip.selectTab(arg0);
				AppState.historyKeys.clear();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.friend_ring_return_bg:
			RingManager.ignoreNextResume = true;
			messageHandler.sendEmptyMessage(1);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RingManager.setAllowFriendTips(true);
	}

	@Override
	protected void onDestroy() {
		messageHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed to the handler. Every other key returns false without
		// calling super, which skips the Activity's own key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			messageHandler.sendEmptyMessage(1);
			RingManager.ignoreNextResume = true;
			return true;
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Frees the image loader's in-memory cache whenever this screen leaves the foreground.
		ImageLoader.getInstance().clearMemoryCache();
	}

	private Handler.Callback messageCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Emptying the queue first means a second queued finish message from a double tap or
			// key repeat cannot run once this one has.
			messageHandler.removeCallbacksAndMessages(null);
			finish();
			overridePendingTransition(R.anim.out1, R.anim.out2);
			return false;
		}
	};

	/**
	 * Public so other classes can post the finish message; created with the activity, so it uses
	 * the constructing thread's looper.
	 */
	public Handler messageHandler = new Handler(messageCallback);
}
