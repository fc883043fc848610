/*
 * Shows the recommendation feed: a banner carousel plus a two-column grid of video entries that
 * grows as the user scrolls to the end. loadData runs off the main thread, fetches the main page
 * and its first flow page, caches both in preferences, then rebuilds the display from that cache
 * and signals the handler. The handler then builds the banner adapter before the recycler adapter,
 * which receives it. feedList is shared with the adapter and with RingManager, and is changed only
 * inside runnables posted to the handler. A timer scrolls the banner every five seconds while the
 * fragment is resumed and visible.
 */
package app.ring.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvivel.rings.linggan.ui.PreviewActivity3;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.zenvivel.rings.linggan.util.JsonHelper;
import com.zenvivel.rings.linggan.util.NetworkUtil;
import com.zenvivel.rings.linggan.util.ToastUtil;
import com.zenvivel.rings.linggan.view.LoadingPanel;
import com.velrario.app.linggan.model.VideoInfo;
import com.shi.lingjue.R;

import app.ad.AdManager;
import app.model.ServerApi;
import app.model.data.channel.BannerData;
import app.parser.EntryParser;
import app.parser.MixedParser;
import app.ring.adapter.FeedAdapter;
import app.config2.RingManager;
import app.model3.MediaResource;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;

    /**
     * Null whenever the banner is not auto-scrolling; startBannerTimer and stopBannerTimer use the
     * null check so repeated calls neither stack nor fail.
     */
    private Timer timer = null;

    /**
     * Built in initBanner2 and handed to FeedAdapter in initRecycler3, so it must exist before the
     * recycler adapter is made.
     */
    private FragmentStatePagerAdapter bannerPagerAdapter;
    /**
     * Holds the latest flow response; fetchFromServer, loadLocalData and loadMore all overwrite
     * it.
     */
    public JSONObject flowResult;
    private ViewPager viewPager;

    /**
     * nextInt(20) yields 0 to 19, so the first flow page requested is between 1 and 20.
     */
    public int randomStart = new Random().nextInt(20) + 1;

    /**
     * Next flow page to request; it advances by one after each flow page that is fetched.
     */
    public int flowPage = randomStart;
    /**
     * Set from the network result or the cached copy; initRecycler3 does nothing while it is null.
     */
    public JSONObject mainData = null;
    public SharedPreferences prefs;
    /**
     * Set only after a successful main page fetch; loadMore reruns loadData instead of paging
     * while it is false.
     */
    private boolean dataLoaded;
    /**
     * Written and read by background threads started from loadMore, so it is volatile to make each
     * thread see the latest value.
     */
    private volatile boolean loadingMore;
    /**
     * Number of entries returned by the flow requests so far, counted before duplicates are
     * dropped; loadMore uses it to decide whether more pages exist.
     */
    private int fetchedCount;
    /**
     * Kept so a later initRecycler3 call can remove the old listener before adding a new one.
     */
    private RecyclerView.OnScrollListener scrollListener;

    public LoadingPanel loadingView;
    private FeedAdapter feedAdapter;

    /**
     * Key of the flow section, read from the main page data; loadMore pages through it with
     * flowPage.
     */
    String flowKey;

    /**
     * Backing list of the grid and the list shared through RingManager.recentList; it is changed
     * only on the handler's thread.
     */
    LinkedList<VideoInfo> feedList = new
            LinkedList<VideoInfo>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // The retry action shown with the error state repeats the whole load.
        loadingView = new LoadingPanel(view, new LoadingPanel.ErrorRetryListener() {
            @Override
            public void onRetry() {

                loadData();
            }
        });
        loadingView.startAnimation();
        recyclerView = (RecyclerView) view.findViewById(R.id.type_item_recyclerview);
        /* 缓存xml */
        prefs = MiscUtils.getPreferences();
        // Loading starts as soon as the view exists; the results arrive later through the handler.
        loadData();

        return view;

    }

    /**
     * Message codes for the handler below; background threads and the timer send these instead of
     * touching views directly.
     */
    private final int MSG_BANNER_SCROLL = 0;
    private final int MSG_DATA_OK = 500;
    private final int MSG_DATA_NO = 501;
    private final int MSG_UPDATE_ADAPTER = 3;
    private final int MSG_REFRESH_DATA = 4;
    private final int MSG_RELOAD_NET = 5;
    private final int MSG_NO_NETWORK = 6;

    /**
     * Runs on the thread whose looper the handler was built on, so every view and adapter change
     * happens there.
     */
    Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_BANNER_SCROLL: {

                    if (bannerPagerAdapter != null && viewPager != null) {
                        final int cnt = bannerPagerAdapter.getCount();
                        if (cnt > 2) {
                            // Pages 1 to n hold the n real banners, and pages 0 and n+1 are
                            // duplicates. With 3 banners cnt is 5, so item 1 goes to 2, item 2
                            // goes to 3, and item 3 gives 3 % 3 + 1 = 1.
                            int curIndex = viewPager.getCurrentItem() % (cnt - 2) + 1;

                            // Returning to the first real page jumps without animation, so the
                            // carousel does not visibly scroll back across every page.
                            if (curIndex == 1) {
                                viewPager.setCurrentItem(curIndex, false);

                            } else {
                                viewPager.setCurrentItem(curIndex, true);

                            }

                        }
                    }
                }
                break;
                // initBanner2 must run before initRecycler3 because the new FeedAdapter takes
                // bannerPagerAdapter as an argument.
                case MSG_DATA_OK:
                    Log.d("feedlog", "handler DATA_OK");

                    if (loadingView != null) {
                        loadingView.stopAnimation();
                        loadingView.hideError();
                    }
                    // 装载首页滚动图片
                    initBanner2();

                    // 主界面video列表项
                    initRecycler3();
                    break;
                case MSG_DATA_NO:
                    if (loadingView != null) {
                        loadingView.stopAnimation();
                        loadingView.showError();
                    }
                    Log.d("feedlog", "handler DATA_NO");

                    break;
                case MSG_UPDATE_ADAPTER:
                    Log.d("feedlog", "handler UPDATE_ADAPTER");

                    // Handing feedList to the adapter again before notifying keeps the adapter
                    // pointed at the current list after items are appended.
                    feedAdapter.setItems(feedList);
                    feedAdapter.notifyDataSetChanged();
                    break;
                case MSG_REFRESH_DATA:
                    Log.d("feedlog", "handler ONLY_RESH_DATA");
                    feedAdapter.notifyDataSetChanged();

                    break;
                case MSG_RELOAD_NET:
                    Log.d("feedlog", "handler LOAD_NET_AGAIN");

                    loadData();
                    break;
                case MSG_NO_NETWORK:
                    ToastUtil.show(getActivity(), "无网络");
                    break;

            }

            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // here.
            return false;
        }
    };

    /**
     * Requests the special banner on the calling thread and only logs JSON errors; loadData calls
     * it before reading the cached banner.
     */
    public static void syncServerData() {
        try {
            ServerApi.getInstance().getSpecialBanner();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The carousel scrolls only after this has been called and initBanner2 has built an adapter;
     * until then the scroll messages are ignored.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Built with the callback above on the thread that creates the fragment.
     */
    Handler handler = new Handler(callback);

    /**
     * Called by the parent pager when the already selected recommendation tab is tapped again.
     */
    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Builds the banner adapter from RingManager.searchData and starts the scroll timer. It does
     * nothing when there is no banner data.
     */
    public void initBanner2() {
        if (RingManager.searchData != null && RingManager.searchData.getObjects() != null) {
            // getChildFragmentManager needs the fragment to be attached, so a detached fragment
            // stops here.
            if (!isAdded()) {
                return;
            }
            Log.d("feedlog", "initBanner()");

            // Two pages are added for the duplicates at each end that the scroll step above relies
            // on, so 4 banners give 6 pages.
            final int DUPLICATE_HEADER_FOOTER = 2;
            final int pageCount = RingManager.searchData.getObjects().size() + DUPLICATE_HEADER_FOOTER;

            bannerPagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

                @Override
                public int getCount() {
                    try {
                        return pageCount;
                    } catch (NullPointerException nullPointerException) {
                        return 0;
                    }
                }

                @Override
                public Fragment getItem(int position) {
                    // Each BannerFragment gets the raw pager position, duplicates included.
                    BannerFragment fragment = new BannerFragment();
                    fragment.setPosition(position);
                    return fragment;
                }

                @Override
                public void finishUpdate(ViewGroup container) {
                    // Any exception while the pager finishes an update is caught and dropped, so
                    // the banner cannot crash the fragment.
                    try {
                        super.finishUpdate(container);

                    } catch (Exception e) {

                    }

                }
            };

            // Safe to call here even if the timer is already running, because startBannerTimer
            // checks for an existing timer.
            startBannerTimer();

        } else {
            Log.d("feedlog", "initBanner() return");

            return;
        }


    }

    public FeedFragment() {
    }

    /**
     * Order matters: fetchFromServer writes the preferences that loadLocalData reads, so fresh
     * data is shown when the network works and the last cached data when it does not.
     */
    public void loadData() {
        Log.d("feedlog", "initData()");
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    fetchFromServer();
                    syncServerData();
                    loadLocalData();
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Sets up the grid, the item clicks and paging at the end of the list. It runs on every
     * MSG_DATA_OK, so it may run more than once.
     */
    public void initRecycler3() {
        if (mainData == null) {
            Log.d("feedlog", "initRecycler() return");
            return;
        } else {
            Log.d("feedlog", "initRecycler()");

        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Two columns of varying height, which is why the scroll listener must check the last
        // visible position in every span.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        feedAdapter = new FeedAdapter(this, feedList, bannerPagerAdapter);
        recyclerView.setAdapter(feedAdapter);
        feedAdapter.setItemListener(new FeedAdapter.OnItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Adapter positions include header rows. Subtracting headerCount gives the index into
                // feedList.
                int feedrealpos = position - feedAdapter.headerCount;
                // The tapped index and the live feedList itself are shared through RingManager for
                // the preview screen.
                RingManager.pageIndex = feedrealpos;
                RingManager.recentList = feedList;
                Intent intent = new Intent(getActivity(), PreviewActivity3.class);
                intent.putExtra("VideoInfo", feedList.get(feedrealpos));
                intent.putExtra("ismainflow", true);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // Without this removal each rerun would add another listener, and one fling could trigger
        // several loadMore calls.
        if (scrollListener != null) recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
            boolean scrolledDown = false;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Records the direction of the latest scroll step, so that scrolling up to the end
                // of the list does not load more.
                if (dy > 0) {
                    scrolledDown = true;

                } else {
                    scrolledDown = false;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                // Loads more only when scrolling has stopped, the last item is visible in some
                // column and the last step moved down. For example, with 52 items and columns
                // ending at 50 and 51, the maximum is 51, which equals 52 - 1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && findMax(layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()])) == layoutManager.getItemCount() - 1
                        && scrolledDown) {
                    Log.d("mainlog", "mRecyclerView底部");
                    loadMore();
                }

            }

            // Returns the largest last-visible position over all columns; an empty array would
            // give Integer.MIN_VALUE, but there are always two columns here.
            private int findMax(int[] pos) {
                int max = Integer.MIN_VALUE;
                for (int index : pos) {
                    if (index > max) {
                        max = index;
                    }
                }
                return max;
            }
        });

        // Lets code that only knows RingManager ask this fragment for the next page.
        RingManager.setActionCallback(new RingManager.ActionCallback() {
            @Override
            public void perform() {
                loadMore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    /**
     * Rebuilds the feed and banner from the preference cache. It runs on the loader thread and
     * posts list changes to the handler, then reports the outcome with MSG_DATA_OK or MSG_DATA_NO.
     */
    public void loadLocalData() {
        String localresult = MiscUtils.getPreferences().getString("MainFragmentData", "");
        Log.d("feedlog", "localresult==" + localresult);
        // An empty main page cache shows the error and retry state; nothing else is read.
        if (localresult.equals("")) {
            Log.d("feedlog", "本地无数据");
            handler.sendEmptyMessage(MSG_DATA_NO);
        } else {
            mainData = new JsonHelper(localresult).toJSONObject();

            JSONArray d = new JsonHelper(localresult).getJSONArray("d");
            try {
                for (int i = 0; i < d.length(); i++) {
                    JSONObject parObject = d.getJSONObject(i);
                    // Entries whose "a" is 8 are the flow section, whose items come from the
                    // separately cached flow response.
                    if (parObject.getInt("a") == 8) {
                        String localflowresult = MiscUtils.getPreferences().getString("MainFragmentFlowData", "");
                        Log.d("feedlog", "localflowresult==" + localflowresult);
                        flowResult = new JsonHelper(localflowresult).toJSONObject();
                        JSONArray a = flowResult.getJSONArray("d");
                        Log.d("feedlog", "a==" + a.toString());
                        final List<VideoInfo> list = EntryParser.parseEntryList(a);
                        Log.d("feedlog", "list==" + list.size());
                        // The list is replaced on the handler's thread, so the adapter never sees
                        // it change while it is drawing.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                feedList.clear();
                                for (VideoInfo videoInfo : list) {
                                    feedList.add(videoInfo);
                                }
                                // Resetting the count to the cached page size keeps later paging
                                // checks consistent with what is shown, for example 50 after a
                                // full page.
                                fetchedCount = list.size();
                                if (feedAdapter != null) {
                                    feedAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                        Log.d("feedlog", "flowList==" + list.size());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Any failure in this banner block is logged and skipped, and MSG_DATA_OK is still
                // sent below.
                String bannerresult = MiscUtils.getPreferences().getString("GetSpecialBannerWithAD", "");
                Log.d("feedlog", "localbannerresult==" + bannerresult);
                JSONObject jsonObject = new JSONObject(bannerresult);
                BannerData bannerResult = new BannerData();
                bannerResult.setPosition(jsonObject.getInt("r"));
                bannerResult.setTitle(jsonObject.getString("e"));
                // Banner objects are parsed only when "r" is 1.
                if (bannerResult.getPosition() == 1) {
                    JSONArray bannerArray = jsonObject.getJSONArray("d");
                    bannerResult.setObjects(MixedParser.parseMixed(bannerArray));
                }
                RingManager.searchData = bannerResult;
                // The ad slots (MixedParser's Integer 0) take the GDT ads in order.
                List<MediaResource> ads = new LinkedList<MediaResource>();
                // Asks for as many ads as there are placeholder entries equal to the Integer 0.
                new AdManager().fetchAds(getActivity(), Collections.frequency(bannerResult.getObjects(), 0), ads, "banner");
                // Walks the banner objects once and replaces each Integer with the next ad in
                // order. It stops when the ads run out, so any unmatched placeholders stay as they
                // are.
                for (int i = 0, j = 0; i < bannerResult.getObjects().size() && j < ads.size(); i++) {
                    if (bannerResult.getObjects().get(i) instanceof Integer) bannerResult.getObjects().set(i, ads.get(j++));
                }
                Log.d("feedlog", "LingGanData.bannerResult==" + RingManager.searchData);
                Log.d("feedlog", "LingGanData.bannerResult  data==" + RingManager.searchData.getObjects());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("feedlog", "本地有数据");
            // Sent whenever a main page cache exists, even if the flow or banner parts above
            // failed.
            handler.sendEmptyMessage(MSG_DATA_OK);
        }
    }

    /**
     * Fetches the main page and the current flow page, and caches each response only when its "r"
     * is 1. It also sets mainData, flowKey and dataLoaded for later paging.
     */
    public void fetchFromServer() {

        try {
            JSONObject result = ServerApi.getInstance().getMainPageIndex();
            if (result == null)
                return;
            // Responses whose "r" is not 1 leave the cache, mainData and dataLoaded untouched.
            if (result.getInt("r") == 1) {

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("MainFragmentData", result.toString());
                editor.commit();
                // Set as soon as the main page is cached, even if the flow request below fails.
                dataLoaded = true;
                mainData = result;

                JSONArray jsonArray = mainData.getJSONArray("d");
                if (jsonArray == null)
                    return;
                // Any failure in the flow requests ends the whole loop.
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject parObject = jsonArray.getJSONObject(i);
                        // For each entry whose "a" is 8, the flow key is read from its "b" object,
                        // and flowKey keeps the last one found.
                        if (parObject.getInt("a") == 8) {
                            flowKey = parObject.getJSONObject("b").getString("b");
                            // Flow pages are requested 50 at a time, and loadMore uses that size
                            // to tell whether a page was full.
                            flowResult = ServerApi.getInstance().getMainFlow(flowKey, flowPage, 50);
                            if (flowResult == null)
                                continue;
                            if (flowResult.getInt("r") == 1) {
                                SharedPreferences.Editor editor2 = prefs.edit();
                                editor2.putString("MainFragmentFlowData", flowResult.toString());
                                editor2.commit();
                                // The page number advances only after a successful page, so a
                                // failed request is retried with the same page next time.
                                flowPage++;
                            }
                        }
                    }
                } catch (Exception e) {

                    Log.d("feedlog", "123456==" + e.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Appends the next flow page. It stops with a message when there is no network or the last
     * page was short, and starts at most one request at a time.
     */
    public void loadMore() {

        NetworkUtil networkUtil = new NetworkUtil();
        boolean netWorkState = networkUtil.isNetworkConnected(getActivity());
        if (!netWorkState) {
            ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.toast_no_net));
        } else if (feedList != null && fetchedCount % 50 != 0) {
            ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.toast_no_more_data));
            return;
        } else if (!loadingMore) {
            loadingMore = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Without a cached main page there is no flowKey to page with, so the whole
                    // load starts again on a new thread.
                    if (!dataLoaded) {
                        loadData();
                    } else {
                        try {
                            flowResult = ServerApi.getInstance().getMainFlow(flowKey, flowPage, 50);
                            Log.d("feedlog", "flowMainData==" + flowResult.toString());
                            JSONArray a = flowResult.getJSONArray("d");
                            Log.d("feedlog", "a==" + a.toString());
                            final List<VideoInfo> list = EntryParser.parseEntryList(a);
                            flowPage++;
                            // The append is posted before MSG_UPDATE_ADAPTER is sent on the same
                            // handler, so it runs first and the adapter is refreshed with the new
                            // items.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    for (VideoInfo videoInfo : list) {
                                        // Entries already shown are skipped, judged by VideoInfo
                                        // equality, so overlapping pages add no duplicates.
                                        if (!feedList.contains(videoInfo)) {
                                            feedList.add(videoInfo);
                                        }
                                    }
                                    // The count grows by the full page size, duplicates included,
                                    // so a full page of 50 keeps the total a multiple of 50.
                                    fetchedCount += list.size();
                                }
                            });
                            handler.sendEmptyMessage(MSG_UPDATE_ADAPTER);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    }
                    // Cleared after a success or a failure, so paging is never left locked.
                    loadingMore = false;
                }
            }).start();
        }

    }

    /**
     * After a 5 second delay, sends a scroll message every 5 seconds; the timer thread only sends
     * the message, and the handler does the scrolling.
     */
    public void startBannerTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (FeedFragment.class) {
                        handler.sendEmptyMessage(MSG_BANNER_SCROLL);
                    }

                }
            }, 5000, 5000);
        }
    }

    /**
     * Cancelling and nulling the timer lets a later startBannerTimer create a fresh one, since a
     * cancelled Timer cannot be scheduled again.
     */
    public void stopBannerTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Stopping first means the new timer's first tick comes a full 5 seconds later.
     */
    public void restartTimers() {
        stopBannerTimer();
        startBannerTimer();
    }

    /**
     * Pending messages and posted list updates are removed so that none of them run after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        stopBannerTimer();
        handler.removeCallbacksAndMessages(null);

        if (null != loadingView) {
            loadingView.stopAnimation();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("feedlog", "Sam Example onPause");
        stopBannerTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("feedlog", "Sam Example onResume");
        startBannerTimer();
    }

    /**
     * Pull-to-refresh only logs and does not reload anything.
     */
    @Override
    public void onRefresh() {
        Log.d("feedlog", "onRefresh==");
    }

    /**
     * When shown as a pager page, the banner scrolls only while the page is visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("feedlog", "Sam Example setUserVisibleHint");
        if (isVisibleToUser) {
            Log.d("feedlog", "Sam Example setUserVisibleHint  true");
            startBannerTimer();

        } else {
            Log.d("feedlog", "Sam Example setUserVisibleHint  false");
            stopBannerTimer();
        }
    }

}
