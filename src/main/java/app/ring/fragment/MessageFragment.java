/*
 * Shows one of three message tabs (likes, private messages, system messages), each loaded from the
 * server ten items at a time. setTab must be called first: it fixes tabType, which onCreateView
 * maps to a server request type (tab 0 gives 2, tab 1 gives 1, tab 2 gives 3). The first page is
 * fetched on a worker thread by loadLikes or loadFirstPage, which fill the lists and post
 * msgLikesLoaded or msgInitialList. Scrolling to the bottom sends msgLoadMore, whose worker
 * fetches the next page and posts the items and a refresh back through the handler. msgNoMore
 * removes the "more" footer once a page comes back short or empty.
 */
package app.ring.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import app.config2.RingManager;
import app.model.ServerApi;
import app.model3.MediaInfo;
import app.model3.SelectOption;
import app.ring.adapter.CommentZanAdapter;
import app.ring.adapter.SystemMessageAdapter;

import com.zenvivel.rings.linggan.ui.MessageTwoActivity;
import com.zenvivel.rings.linggan.util.AggregateUtil;
import com.zenvivel.rings.linggan.util.UnreadCounter;
import com.shi.lingjue.R;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends Fragment implements View.OnClickListener,
        AbsListView.OnScrollListener {

    /**
     * One list per tab; filled from worker threads on the first load and on the handler thread
     * during later loads.
     */
    private List<MediaInfo> likeItems;
    private List<MediaInfo> systemItems;
    private List<MediaInfo> messageItems;

    /**
     * Recomputed from all like items after each like load.
     */
    private List<SelectOption> sections;

    private View likeView;
    private View systemView;
    private View messageView;

    private View likeLoading;
    private View systemLoading;
    private View messageLoading;

    private ListView likeList;
    private ListView systemList;
    private ListView messageList;

    /**
     * Server request type for the visible tab: 2 likes, 1 messages, 3 system. Set in onCreateView
     * and read by the loaders and every handler case to pick a list.
     */
    private int requestType;

    /**
     * Tab index from setTab; onCreateView and the scroll listener switch on it.
     */
    private int tabType;

    private MessageTwoActivity activity;

    private View systemMoreFooter;
    private View messageMoreFooter;

    /**
     * Replaced by loadFirstPage's worker with the last first-page response.
     */
    private JSONObject response;

    private CommentZanAdapter likeAdapter;
    private SystemMessageAdapter systemAdapter;
    private SystemMessageAdapter messageAdapter;

    /**
     * Handler message codes. msgInitialList binds the first page of messages or system items, and
     * msgLikesLoaded binds the likes.
     */
    private final int msgInitialList = 1;
    private final int msgLikesLoaded = 650;
    private final int msgListChanged = 2;

    /**
     * Page counter passed as the offset argument to getMessageGet; it starts at 0 and is raised by
     * one before each load-more request.
     */
    private int offset = 0;
    /**
     * Guards against a second load-more while one is in flight; set in the scroll listener and
     * cleared on the handler thread when the worker ends.
     */
    private boolean loadingMore;
    private final static int msgLoadMore = 630;
    private final int msgNoMore = 640;

    private android.os.Handler.Callback callback = new android.os.Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Runs on the handler thread but does the request on a new worker. Items are gathered
                // on that worker and added to the lists on the handler thread, and the adapters only
                // see them after msgListChanged.
                case msgLoadMore: {
                    // The request type is copied into type before the page is built, so the page
                    // goes into the list for the tab that was active when parsing began.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject response = ServerApi.getInstance().getMessageGet(RingManager.loginUser.getOpenid(), offset, 10, requestType);
                            try {
                                if (response != null) {
                                    // A zero r means no data, and the worker then ends without
                                    // messages apart from the flag reset in finally. An empty "d"
                                    // array removes the footer through msgNoMore.
                                    if (response.getInt("r") != 0) {
                                        JSONArray array = (JSONArray) response.get("d");
                                        if (array.length() == 0) {
                                            handler.sendEmptyMessage(msgNoMore);
                                        } else {
                                            Log.d("bobowa", "jsonArray.length()=" + array.length());
                                            final int type = requestType;
                                            final List<MediaInfo> page = new LinkedList<MediaInfo>();
                                            for (int i = 0; i < array.length(); i++) {
                                                JSONObject js = (JSONObject) array.get(i);
                                                Log.d("bobowa", "js=" + js.getString("a"));
                                                MediaInfo item = new MediaInfo(js);
                                                // Each item is tagged with setViewCount equal to its
                                                // request type, and only types 1, 2 and 3 add it to
                                                // the page.
                                                if (type == 3) {
                                                    item.setViewCount(3);
                                                    page.add(item);
                                                }

                                                if (type == 1) {
                                                    item.setViewCount(1);
                                                    page.add(item);
                                                }
                                                if (type == 2) {
                                                    item.setViewCount(2);
                                                    page.add(item);
                                                }

                                            }
                                            // The add is posted before msgListChanged is sent to
                                            // the same handler, so the items are already in the
                                            // list when the adapters are refreshed.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (type == 3) {
                                                        systemItems.addAll(page);
                                                    }
                                                    if (type == 1) {
                                                        messageItems.addAll(page);
                                                    }
                                                    if (type == 2) {
                                                        likeItems.addAll(page);
                                                    }
                                                    Log.d("bobowa", "syslist=" + systemItems.size());
                                                }
                                            });
                                            handler.sendEmptyMessage(msgListChanged);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                // Runs after every outcome, including a JSONException, so the next
                                // bottom scroll can start another load.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingMore = false;
                                    }
                                });
                            }
                        }
                    }).start();
                    break;
                }
                case msgInitialList: {
                    // Types 1 and 3 only; likes are bound by msgLikesLoaded instead.
                    if (requestType == 1) {
                        messageLoading.setVisibility(View.GONE);
                        // A first page under 10 items means there is no more to fetch, so the
                        // footer is removed. For example, 7 messages send msgNoMore before the
                        // adapter is set.
                        if (messageItems.size() < 10) {
                            handler.sendEmptyMessage(msgNoMore);
                        }
                        messageAdapter.setup(activity, messageItems);
                        messageList.setAdapter(messageAdapter);
                        messageAdapter.notifyDataSetChanged();
                    }

                    if (requestType == 3) {
                        systemLoading.setVisibility(View.GONE);
                        if (systemItems.size() < 10) {
                            handler.sendEmptyMessage(msgNoMore);
                        }
                        systemAdapter.setup(activity, systemItems);
                        systemList.setAdapter(systemAdapter);
                        systemAdapter.notifyDataSetChanged();
                    }

                    break;
                }

                // Rebinds the current tab's list to its adapter and redraws it.
                case msgListChanged:
                    if (requestType == 1) {
                        messageAdapter.setup(activity, messageItems);
                        messageAdapter.notifyDataSetChanged();
                    }
                    if (requestType == 3) {
                        systemAdapter.setup(activity, systemItems);
                        systemAdapter.notifyDataSetChanged();
                    }
                    // likeAdapter exists only after msgLikesLoaded has run once.
                    if (requestType == 2) {
                        likeAdapter.setup(activity, likeItems);
                        likeAdapter.notifyDataSetChanged();
                    }
                    break;

                // Only the message and system tabs have a footer; for the likes tab this does
                // nothing.
                case msgNoMore: {
                    if (requestType == 1) {
                        if (messageMoreFooter != null) {
                            messageList.removeFooterView(messageMoreFooter);
                            messageAdapter.notifyDataSetChanged();
                        }

                    }
                    if (requestType == 3) {
                        if (systemMoreFooter != null) {
                            systemList.removeFooterView(systemMoreFooter);
                            systemAdapter.notifyDataSetChanged();
                        }

                    }
                    break;
                }

                case msgLikesLoaded: {
                    likeLoading.setVisibility(View.GONE);
                    // A new adapter is made on each like load and replaces the one attached to the
                    // list.
                    likeAdapter = new CommentZanAdapter();
                    likeAdapter.setup(activity, likeItems);
                    likeList.setAdapter(likeAdapter);
                    likeAdapter.notifyDataSetChanged();
                    break;
                }
            }
            return false;
        }
    };

    /**
     * Runs callback on the looper of the thread that creates the fragment; the worker threads send
     * to it.
     */
    public android.os.Handler handler = new android.os.Handler(callback);

    /**
     * super is not called, so this fragment writes no saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Lists are created here, before onCreateView starts any loader that writes to them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        likeItems = new LinkedList<MediaInfo>();
        messageItems = new LinkedList<MediaInfo>();
        systemItems = new LinkedList<MediaInfo>();
        sections = new LinkedList<SelectOption>();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        switch (tabType) {
            case 0:
                requestType = 2;
                // Each tab view is inflated and loaded only once. Later calls set requestType and
                // return the same view.
                if (likeView == null) {
                    UnreadCounter.getInstance().clearType(2);
                    likeView = inflater.inflate(R.layout.app_message, container, false);
                    likeLoading = likeView.findViewById(R.id.foot);
                    likeList = (ListView) likeView.findViewById(R.id.listview);
                    likeList.setOnScrollListener(this);
                    Log.d("bobowa", "加载赞");
                    // The likes tab has no footer and no adapter until loadLikes has posted
                    // msgLikesLoaded.
                    loadLikes();
                }
                return likeView;
            case 1:
                requestType = 1;
                if (messageView == null) {
                    UnreadCounter.getInstance().clearType(1);
                    messageView = inflater.inflate(R.layout.app_message, container, false);
                    messageList = (ListView) messageView.findViewById(R.id.listview);
                    messageAdapter = new SystemMessageAdapter();
                    // Footer shown under the list until msgNoMore removes it.
                    messageMoreFooter = inflater.inflate(R.layout.footer_more, null);
                    messageList.addFooterView(messageMoreFooter);
                    messageList.setOnScrollListener(this);
                    messageLoading = messageView.findViewById(R.id.foot);

                    Log.d("bobowa", "加载消息");
                    loadFirstPage();
                }
                return messageView;
            case 2:
                requestType = 3;
                if (systemView == null) {
                    // clear unreadcounts
                    UnreadCounter.getInstance().clearType(3);
                    systemView = inflater.inflate(R.layout.app_message, container, false);
                    systemList = (ListView) systemView.findViewById(R.id.listview);
                    systemAdapter = new SystemMessageAdapter();
                    systemMoreFooter = inflater.inflate(R.layout.footer_more, null);
                    systemList.addFooterView(systemMoreFooter);
                    systemList.setOnScrollListener(this);
                    systemLoading = systemView.findViewById(R.id.foot);
                    Log.d("bobowa", "加载系统");

                    // Uses the current requestType of 3, read when the worker thread runs.
                    loadFirstPage();
                }
                return systemView;
            default:
                return null;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        // Tells the adapters to redraw when the fragment is still attached.
        if (isAdded()) {
            if (likeAdapter != null) {
                likeAdapter.notifyDataSetChanged();
            }
            if (systemAdapter != null) {
                systemAdapter.notifyDataSetChanged();
            }
            if (messageAdapter != null) {
                messageAdapter.notifyDataSetChanged();
            }
        }
        // Drops queued messages and posts so pending loads do not update the lists after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Chooses the list by tabType rather than by the absListView argument, and acts only when
        // scrolling stops at the last row.
        switch (tabType) {
            case 0:
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (likeList.getLastVisiblePosition() == (likeList.getCount() - 1)) {
                        Log.d("bobowa", "z赞底部");
                        // A list size that is a multiple of 10 means the last page was full and
                        // more may exist. For example, 20 items start a load with offset 1, while
                        // 23 items send msgNoMore. An empty list also counts as a multiple of 10.
                        if (likeItems.size() % 10 == 0 && !loadingMore) {
                            loadingMore = true;
                            offset++;
                            handler.sendEmptyMessage(msgLoadMore);
                        }
                        if (likeItems.size() % 10 != 0) {
                            handler.sendEmptyMessage(msgNoMore);
                        }
                    }

                }
                break;
            case 1:
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (messageList.getLastVisiblePosition() == (messageList.getCount() - 1)) {
                        Log.d("bobowa", "xiaoxi底部" + messageItems.size() % 10);
                        if (messageItems.size() % 10 == 0 && !loadingMore) {
                            loadingMore = true;
                            offset++;
                            handler.sendEmptyMessage(msgLoadMore);
                        }
                        if (messageItems.size() % 10 != 0) {
                            handler.sendEmptyMessage(msgNoMore);
                        }
                    }
                }

                break;
            case 2:
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (systemList.getLastVisiblePosition() == (systemList.getCount() - 1)) {
                        if (systemItems.size() % 10 == 0 && !loadingMore) {
                            loadingMore = true;
                            offset++;
                            handler.sendEmptyMessage(msgLoadMore);
                        }
                        if (systemItems.size() % 10 != 0) {
                            handler.sendEmptyMessage(msgNoMore);
                        }
                    }

                }
                break;
        }

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    /**
     * Loads the first page for the message or system tab on a worker thread and posts
     * msgInitialList when parsing finishes.
     */
    private void loadFirstPage() {
        response = new JSONObject();
        new Thread(new Runnable() {
            @Override
            public void run() {
                response = ServerApi.getInstance().getMessageGet(RingManager.loginUser.getOpenid(), offset, 10, requestType);
                try {
                    // A null response or r equal to 0 removes the footer and leaves the loading
                    // view shown, since msgInitialList is never sent.
                    if (response == null || response.getInt("r") == 0) {
                        handler.sendEmptyMessage(msgNoMore);
                        return;
                    }
                    JSONArray array = (JSONArray) response.get("d");
                    if (requestType == 3) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject js = (JSONObject) array.get(i);
                            MediaInfo mediaItem = new MediaInfo(js);
                            mediaItem.setViewCount(3);
                            systemItems.add(mediaItem);
                        }
                        Log.d("bobowa", "syslist=" + systemItems.size());
                    }
                    if (requestType == 1) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject js = (JSONObject) array.get(i);
                            MediaInfo mediaItem = new MediaInfo(js);
                            // Messages without a cover URL are skipped, so fewer than 10 items may
                            // be kept even from a full page.
                            if (mediaItem.getCoverUrl() != null) {
                                mediaItem.setViewCount(1);
                                messageItems.add(mediaItem);
                            }
                        }
                        Log.d("bobowa", "messagelist=" + messageItems.size());
                    }
                    // Items were added on the worker; this message hands the lists to the adapters
                    // on the handler's thread.
                    handler.sendEmptyMessage(msgInitialList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Loads the likes tab's first page on a worker thread, always with request type 2.
     */
    private void loadLikes() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject response = ServerApi.getInstance().getMessageGet(RingManager.loginUser.getOpenid(), offset, 10, 2);
                    // A null response or r equal to 0 ends the worker silently, so the loading
                    // view stays visible.
                    if (response == null || response.getInt("r") == 0) {
                        return;
                    }
                    JSONArray array = (JSONArray) response.get("d");
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject js = (JSONObject) array.get(i);
                        MediaInfo item = new MediaInfo(js);
                        // Likes are not tagged with setViewCount here, unlike likes that arrive
                        // through load-more.
                        likeItems.add(item);

                    }

                    // Built from the whole likeItems list after this page has been added.
                    sections = AggregateUtil.aggregate(likeItems);
                    handler.sendEmptyMessage(msgLikesLoaded);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Must be called before the view is created, because onCreateView relies on tabType and
     * activity.
     */
    public void setTab(final int tabType, MessageTwoActivity mainListActivity) {
        this.tabType = tabType;
        this.activity = mainListActivity;
    }
}
