/*
 * Shows a two-column staggered grid of VideoInfo entries fetched from the server for categoryName,
 * 50 per page. onCreateView starts the loading panel and calls loadData, which requests page 1 on
 * a worker thread, caches a successful reply in shared preferences and then fills flowItems from
 * that cache through loadLocalData. Worker threads report back through handler, whose callback
 * stops the panel and either builds the list in initRecycler2 or shows the error panel. Scrolling
 * down to the last item runs loadMore on a new thread, which adds the next page and posts
 * UPDATE_ADAPTER. flowItems, page and scrolledToTop are shared by those worker threads and the
 * handler's thread.
 */
package app.ring.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.model.ServerApi;
import app.parser.EntryParser;
import app.ring.adapter.FlowAdapter;

import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.util.JsonHelper;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.zenvivel.rings.linggan.util.NetworkUtil;
import com.zenvivel.rings.linggan.util.ToastUtil;
import com.zenvivel.rings.linggan.view.LoadingPanel;
import com.shi.lingjue.R;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexFlowFragment extends Fragment implements View.OnClickListener {
    private RecyclerView recyclerView;

    public boolean initialized = false;

    private FlowAdapter flowAdapter;

    /**
     * Sent as the category with every page request, by loadData and loadMore alike.
     */
    public String categoryName = "铃感app付费精选铃声专区";

    /**
     * Decides whether loadMore appends or replaces: while false, loadMore clears flowItems before
     * adding its page. loadData sets it after caching page 1, and UPDATE_ADAPTER sets it the first
     * time it runs. Example: page 1 fails in loadData, so page stays 1 and this stays false; the
     * first loadMore then fetches page 1 again and replaces the cached entries instead of
     * appending a second copy of them.
     */
    boolean scrolledToTop = false;
    /**
     * Next page to request, starting at 1; loadMore raises it only after a page has been received
     * and parsed, so a failed request asks for the same page again.
     */
    public int page = 1;

    private final int MSG_DATA_OK = 500;
    private final int MSG_DATA_EMPTY = 501;

    private final int MSG_UPDATE_ADAPTER = 3;
    private final int MSG_REFRESH_DATA = 4;
    private final int MSG_LOAD_AGAIN = 5;
    private final int MSG_NO_NET = 6;

    /**
     * Filled on worker threads by loadLocalData and loadMore, and handed to the adapter on the
     * handler's thread.
     */
    LinkedList<VideoInfo> flowItems = new LinkedList<VideoInfo>();

    private FragmentStatePagerAdapter pagerAdapter;


    /**
     * Runs on the looper of the thread that created the fragment, so panel and list updates happen
     * there. Returning false lets the Handler's own handleMessage run afterwards.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DATA_OK:
                    Log.d("adbcc", "handler  DATA_OK");
                    if (loadingView != null) {
                        loadingView.stopAnimation();
                        loadingView.hideError();
                    }
                    // loadLocalData has filled flowItems before posting this, so the adapter built
                    // here starts with the cached entries.
                    initRecycler2();

                    break;
                case MSG_DATA_EMPTY:
                    Log.d("adbcc", "handler  DATA_NO");
                    if (loadingView != null) {
                        loadingView.stopAnimation();
                        // The panel's retry listener, set in onCreateView, calls loadData again.
                        loadingView.showError();
                    }
                    break;
                case MSG_REFRESH_DATA:

                    Log.d("adbcc", "handler  ONLY_RESH_DATA");
                    flowAdapter.notifyDataSetChanged();
                    break;
                case MSG_LOAD_AGAIN:
                    Log.d("adbcc", "handler  LOAD_NET_AGAIN");
                    loadData();
                    break;
                case MSG_UPDATE_ADAPTER:
                    Log.d("adbcc", "handler  UPDATE_ADAPTER");
                    // Only on the first update the list jumps back to the top, which matters when
                    // that load replaced the cached entries.
                    if (!scrolledToTop) {
                        scrolledToTop = true;
                        recyclerView.scrollToPosition(0);
                    }

                    flowAdapter.setVideos(flowItems);
                    flowAdapter.notifyDataSetChanged();
                    break;
                case MSG_NO_NET:
                    ToastUtil.show(getActivity(), getResources().getString(R.string.toast_no_net));
                    break;
            }
            return false;
        }
    };

    /**
     * recyclerView is assigned in onCreateView, so this needs the view to exist.
     */
    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    private Handler handler = new Handler(messageCallback);
    public LoadingPanel loadingView;

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    public IndexFlowFragment() {
    }


    /**
     * A successful page 1 is only cached and logged here; the items reach the list through
     * loadLocalData. The cached copy is read whether or not the request succeeded. An exception
     * before that call still falls back to the cached copy.
     */
    public void loadData() {
        Log.d("adbcc", "initData()==" + page);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 50 items per page; a reply counts as success only when its r field equals 1.
                    JSONObject jsondata = ServerApi.getInstance().getMainFlow(categoryName, page, 50);
                    Log.d("bobowa","jsonObject="+jsondata);
                    if (jsondata != null && jsondata.getInt("r") == 1) {
                        // Only page 1 is cached; page becomes 2 here, so the first loadMore asks
                        // for page 2 and no later page is written to the cache.
                        if (page == 1) {
                            page++;
                            Log.d("adbcc", "initData()=" + jsondata);
                            SharedPreferences.Editor editor = MiscUtils.getPreferences().edit();
                            editor.putString("IndexFlowFragmentData", jsondata.toString());
                            editor.commit();
                            // The cached page will fill flowItems, so later pages must be appended
                            // to it rather than replace it.
                            scrolledToTop = true;
                            JSONArray arrJson = null;
                            try {
                                arrJson = jsondata.getJSONArray("d");

                            } catch (
                                    JSONException e)
                            {
                                e.printStackTrace();
                            }
                            List<VideoInfo> videoInfos = EntryParser.parseEntryList(arrJson);
                            Log.d("adbcc", "网络大小=" + videoInfos.size());

                        }

                    }

                    // Runs after both a good and a bad reply, so on either path the list is built
                    // from the cache: fresh page 1 data when this request just succeeded,
                    // otherwise whatever an earlier run stored.
                    loadLocalData();
                } catch (Exception e) {
                    e.printStackTrace();
                    // The cache is tried once more after an exception; the error panel appears
                    // only if reading the cache also throws.
                    try {
                        loadLocalData();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        handler.sendEmptyMessage(MSG_DATA_EMPTY);
                    }
                }

            }


        }).start();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void initRecycler2() {
        if (flowItems == null) {
            Log.d("adbcc", "initRecycler() return");
            return;
        }
        Log.d("adbcc", "initRecycler()" + flowItems.size());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        // A new adapter over the shared flowItems list; the handler later updates it through
        // setVideos and notifyDataSetChanged.
        flowAdapter = new FlowAdapter(this, flowItems);
        recyclerView.setAdapter(flowAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // True when the most recent scroll step went toward the end of the list (dy > 0), so
            // reaching the end while scrolling up does not trigger a load.
            boolean scrolled = false;

            // Each column reports its own last visible item and the largest is the last one shown.
            // Example: spans report 38 and 39, giving 39, which equals itemCount - 1 for 40 items.
            private int findMaxPosition(int[] positions) {
                int max = Integer.MIN_VALUE;
                for (int p : positions) {
                    if (p > max)
                        max = p;
                }
                return max;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                StaggeredGridLayoutManager l = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                if (newState ==
                        RecyclerView.SCROLL_STATE_IDLE &&
                        findMaxPosition(l.findLastVisibleItemPositions(new int[l.getSpanCount()])) ==
                                l.getItemCount() - 1 && scrolled) {
                    Log.d("adbcc", "addOnScrollListener  ==" + flowItems.size());

                    NetworkUtil networkUtil = new NetworkUtil();
                    if (!networkUtil.isNetworkConnected(getActivity())) {
                        ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.toast_no_net));
                        return;
                    }
                    // a page that is not full means there is nothing more to load
                    if (flowItems != null && flowItems.size() % 50 != 0) {
                        // Example: 100 items gives 100 % 50 = 0 and page 3 is loaded; 73 items
                        // gives 23 and this toast is shown instead.
                        ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.toast_no_more_data));
                        return;
                    }

                    // loadMore does network I/O, so it runs off the UI thread; because it is
                    // synchronized, overlapping triggers run one after another and each takes the
                    // next page number.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            loadMore();
                        }
                    }).start();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolled = dy > 0;
            }
        });


    }

    /**
     * With nothing cached, the error panel is shown and its retry runs loadData again. Otherwise
     * the cached entries fill an empty flowItems on the calling thread before DATA_OK is posted.
     */
    public void loadLocalData() {
        String localflowresult = MiscUtils.getPreferences().getString("IndexFlowFragmentData", "");
        Log.d("adbcc", "localflowresult==" + localflowresult);
        if (localflowresult.equals("")) {
            Log.d("adbcc", "本地无数据");

            handler.sendEmptyMessage(MSG_DATA_EMPTY);
        } else {
            JsonHelper jsonHelper = new JsonHelper(localflowresult);


            JSONObject localflowJson = jsonHelper.toJSONObject();
            JSONArray arrJson = null;
            try {
                arrJson = localflowJson.getJSONArray("d");

            } catch (
                    JSONException e) {
                e.printStackTrace();
            }
            List<VideoInfo> locallist = EntryParser.parseEntryList(arrJson);
            // Cache entries go only into an empty list, so a second call, for example after a
            // retry, keeps the existing entries instead of adding the cached ones again.
            if (flowItems.isEmpty()) {
                for (VideoInfo videoInfo : locallist) {
                    flowItems.add(videoInfo);
                }
            }
            Log.d("adbcc", "本地有数据" + flowItems.size());
            handler.sendEmptyMessage(MSG_DATA_OK);

        }


    }

    /**
     * Synchronized on the fragment, so two scroll-triggered threads never read or advance page at
     * the same time. A null reply or a missing d throws here; the exception is only printed, page
     * keeps its value and no message is posted, so the list stays as it was.
     */
    public synchronized void loadMore() {
        try {

            JSONObject jsondata = ServerApi.getInstance().getMainFlow(categoryName, page, 50);
            JSONArray arrJson = jsondata.getJSONArray("d");
            Log.d("adbcc", "loadmore==" + page);
            List<VideoInfo> videoInfos = EntryParser.parseEntryList(arrJson);
            // Example: page 2 was just loaded, so the next call asks for page 3.
            page++;
            if (!scrolledToTop)
                flowItems.clear();
            for (VideoInfo videoInfo : videoInfos) {
                flowItems.add(videoInfo);
            }
            Log.d("adbcc", "loadmore  ==" + flowItems.size());
            Log.d("adbcc", "loadmore==" + page);

            handler.sendEmptyMessage(MSG_UPDATE_ADAPTER);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_index_flow, container, false);

        recyclerView = (RecyclerView) root.findViewById(R.id.type_item_recyclerview);
        loadingView = new LoadingPanel(root, new LoadingPanel.ErrorRetryListener() {
            @Override
            public void onRetry() {

                loadData();

            }
        });
        // The animation runs until the first DATA_OK or DATA_EMPTY stops it.
        loadingView.startAnimation();
        loadData();
        return root;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops queued messages for the destroyed fragment; a worker that is still running can
        // post after this.
        handler.removeCallbacksAndMessages(null);
        if (loadingView != null) {
            loadingView.stopAnimation();


        }

    }

}
