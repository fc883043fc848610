/*
 * Fetches a list of video entries from the server on a worker thread, keeps the raw JSON in shared
 * preferences, and always shows the list parsed from that stored copy. loadData does the request
 * and then calls loadLocalData, which posts either msgDataOk with the parsed list or msgDataNo to
 * the handler. The handler callback then replaces items, stops or shows an error on the
 * LoadingPanel, and binds the VideoPairAdapter to the ListView. onCreateView creates the views and
 * adapter and must run before any handler message arrives, since the callback uses them.
 */
package app.ring.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.model.ServerApi;
import app.parser.EntryParser;
import app.ring.adapter.VideoPairAdapter;

import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.util.JsonHelper;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.zenvivel.rings.linggan.util.ToastUtil;
import com.zenvivel.rings.linggan.view.LoadingPanel;
import com.shi.lingjue.R;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexPaperFragment extends Fragment {
    private LoadingPanel loadingView;
    private ListView listView;

    private VideoPairAdapter adapter;

    /**
     * Set on the worker thread after a first-page response is stored.
     */
    boolean dataLoaded = false;

    /**
     * Starts at 1 and is raised to 2 after the first successful response. Only a request made
     * while it is 1 updates the stored copy, so later calls show the same cached first page.
     */
    public int page = 1;
    /**
     * Replaced on the main thread with the cached entries each time loadLocalData finds a cached
     * copy.
     */
    LinkedList<VideoInfo> items = new LinkedList<>();

    /**
     * Gives the adapter the current items and reattaches it to the list, which rebuilds the rows
     * from scratch.
     */
    private void bindAdapter() {
        adapter.setup(getActivity(), items);
        listView.setAdapter(adapter);
    }

    public void scrollToTop() {
        listView.smoothScrollToPosition(0);
    }

    /**
     * Runs the request on a new background thread. Every call, including a retry, starts another
     * thread. Any exception is logged, and the cached copy is still shown if there is one.
     */
    public void loadData() {
        Log.d("adbcc", "initData()==" + page);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Requests page page with a size of 50; the other arguments are passed through
                    // as fixed values.
                    JSONObject jsonObject = ServerApi.getInstance().getSearchDownload(page, 50, 121, 0, 0, 0);
                    Log.d("bobowa", "jsonObject=" + jsonObject);
                    if (jsonObject != null) {
                        int r = jsonObject.getInt("r");
                        if (r == 1) {
                            // Example: the first call with page 1 and r equal to 1 stores the
                            // response and sets page to 2. A retry then requests page 2, nothing
                            // is stored, and loadLocalData shows the page-1 copy.
                            if (page == 1) {
                                page++;
                                Log.d("adbcc", "initData()=" + jsonObject);
                                //保存数据
                                SharedPreferences pref = MiscUtils.getPreferences();
                                SharedPreferences.Editor edit = pref.edit();
                                edit.putString("IndexPaperFragment", jsonObject.toString());
                                // commit writes synchronously, so the loadLocalData call below
                                // reads the new copy and not an older one.
                                edit.commit();
                                dataLoaded = true;
                                JSONArray jsonArray = null;

                                try {
                                    jsonArray = jsonObject.getJSONArray("d");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // This parsed list is only logged; the list that is shown comes
                                // from loadLocalData re-parsing the stored string.
                                LinkedList<VideoInfo> list = EntryParser.parseEntryList(jsonArray);
                                Log.d("adbcc", "网络大小=" + list.size());
                            }
                        }
                    }
                    // Runs whether or not the request succeeded, so a stored copy from an earlier
                    // run is still shown when the network fails.
                    loadLocalData();
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        loadLocalData();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        // Reached only when reading the stored copy also throws; the panel then
                        // shows its error state with a retry action.
                        handler.sendEmptyMessage(msgDataNo);
                    }
                }
            }
        }).start();
    }

    /**
     * Called on the loadData worker thread. The parsed entries reach items and the UI only through
     * the handler messages.
     */
    public void loadLocalData() {
        SharedPreferences pref = MiscUtils.getPreferences();
        String localflowresult = pref.getString("IndexPaperFragment", "");
        Log.d("adbcc", "localflowresult==" + localflowresult);

        // An empty string is the default for a missing key, so it means nothing has been stored
        // yet.
        if (localflowresult.equals("")) {
            Log.d("adbcc", "本地无数据");
            handler.sendEmptyMessage(msgDataNo);
        } else {
            JsonHelper jsonHelper = new JsonHelper(localflowresult);
            JSONObject jsonObject = jsonHelper.toJSONObject();

            JSONArray jsonArray = null;
            try {
                // If "d" is missing, jsonArray stays null and is passed to EntryParser as is.
                jsonArray = jsonObject.getJSONArray("d");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LinkedList<VideoInfo> entryList = EntryParser.parseEntryList(jsonArray);

            Log.d("adbcc", "本地有数据" + entryList.size());
            // The parsed list travels in msg.obj so that items is changed only on the handler's
            // thread.
            handler.sendMessage(handler.obtainMessage(msgDataOk, entryList));
        }
    }

    /**
     * Codes for the handler messages; msgDataOk carries a LinkedList of VideoInfo in msg.obj.
     */
    private final int msgDataOk = 500;
    private final int msgDataNo = 501;

    private final int msgAdapterRefresh = 3;
    private final int msgRefreshData = 4;
    private final int msgLoadAgain = 5;
    private final int msgNoNet = 6;

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case msgDataOk: {
                    Log.d("adbcc", "handler  DATA_OK");
                    // Clears and refills items rather than replacing the reference, so the list
                    // the adapter already holds sees the new contents.
                    items.clear();
                    @SuppressWarnings("unchecked")
                    LinkedList<VideoInfo> entryList = (LinkedList<VideoInfo>) msg.obj;
                    for (VideoInfo video : entryList) {
                        items.add(video);
                    }
                    if (loadingView != null) {
                        loadingView.stopAnimation();
                        loadingView.hideError();
                    }
                    // Called on every msgDataOk, so each successful load reattaches the adapter.
                    bindAdapter();
                    break;
                }
                case msgDataNo: {
                    Log.d("adbcc", "handler  DATA_NO");
                    if (loadingView != null) {
                        loadingView.stopAnimation();
                        loadingView.showError();
                    }

                    break;
                }
                case msgRefreshData: {
                    Log.d("adbcc", "handler  ONLY_RESH_DATA");
                    // Only redraws the current items without changing them.
                    adapter.notifyDataSetChanged();
                    break;
                }
                case msgLoadAgain: {
                    Log.d("adbcc", "handler  LOAD_NET_AGAIN");
                    // Starts another full load on a new worker thread.
                    loadData();
                    break;
                }
                case msgNoNet: {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.toast_no_net));
                    break;
                }
            }
            return false;
        }
    };

    /**
     * Created with the fragment, so callback runs on the looper of the thread that creates it.
     */
    private Handler handler = new Handler(callback);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_index_paper, container, false);

        listView = (ListView) rootView.findViewById(R.id.listview);

        // A tap on retry in the error state starts a new load through loadData.
        loadingView = new LoadingPanel(rootView, new LoadingPanel.ErrorRetryListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
        // The animation runs until either msgDataOk or msgDataNo stops it.
        loadingView.startAnimation();

        adapter = new VideoPairAdapter();
        // Each new view starts another load. Cached entries replace the contents of items.
        loadData();

        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages so no callback touches the views after destruction.
        handler.removeCallbacksAndMessages(null);
        if (loadingView != null) {
            loadingView.stopAnimation();
        }
    }


}
