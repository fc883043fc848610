/*
 * Shows ring search results for the tag in AppState.currentTag. onCreate starts a worker thread
 * that fills results from the server, then posts retryRunnable, which checks every 500 ms on the
 * main thread until results is non-null. It then sends MSG_SEARCH_READY, and the message callback
 * fills the list and hides the waiting view. Leaving the screen clears the handler, so no pending
 * poll or message runs after finish.
 */
package com.zenvivel.rings.linggan.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.zenvivel.rings.linggan.base.BaseActivity;
import com.shi.lingjue.R;

import app.ring.adapter.MyRingAdapter2;
import app.config2.AppState;
import app.analytics.events.UmengEvents;
import app.model.ServerApi;
import app.model.data.search.RingList;

/**
 * 搜索结果页
 */
public class SerachResultActivity extends BaseActivity implements
        View.OnClickListener {
    private static final int MSG_SEARCH_READY = 0;
    private View searchingView;
    private ListView resultList;

    protected RingList results;

    /**
     * Runs on the main thread once results is set and builds a fresh adapter. Returning false lets
     * the Handler's own handleMessage run as well.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            MyRingAdapter2 adapter = new MyRingAdapter2();
            adapter.setData(SerachResultActivity.this, results);
            resultList.setAdapter(adapter);
            searchingView.setVisibility(View.GONE);
            return false;
        }
    };
    private Handler handler = new Handler(messageCallback);

    // Polls until the background search has delivered its results
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            // There is no timeout. If the search never yields a non-null list, the poll repeats
            // until exitActivity or onDestroy clears the handler.
            if (results == null) {
                handler.postDelayed(retryRunnable, 500);
            } else {
                handler.sendEmptyMessage(MSG_SEARCH_READY);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.app_search_result;
    }

    @Override
    public void initViews() {
        resultList = (ListView) findViewById(R.id.serachcolumnlisview);
        resultList.setItemsCanFocus(false);
    }

    private void exitActivity() {
        // Clearing first drops any pending poll or ready message, so the callback cannot touch
        // views of a finishing activity.
        handler.removeCallbacksAndMessages(null);
        finish();
        overridePendingTransition(R.anim.out1, R.anim.out2);
    }

    private void bindSearchingView() {
        searchingView = findViewById(R.id.searchingwait);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.serachcolumnbackbg).setOnClickListener(this);
    }

    public void loadResults() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Written on the worker thread and read on the main thread by retryRunnable. A
                // null return keeps the poll going.
                results = ServerApi.getInstance().getSearchDownloadByKey(AppState.currentTag);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.serachcolumnbackbg:
                exitActivity();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindSearchingView();
        // resultList must already be non-null here, so initViews has to have run during
        // super.onCreate.
        resultList.addHeaderView(LayoutInflater.from(this).inflate(
                R.layout.rank_header, null));
        loadResults();

        UmengEvents.searchUsefulContent(AppState.currentTag);

        handler.post(retryRunnable);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
        }
        // False is returned for every key, including back after exitActivity, so default key
        // handling still runs.
        return false;
    }
}
