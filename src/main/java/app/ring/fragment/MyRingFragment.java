/*
 * Builds one of three ring lists for MyRingActivity, chosen by mode: mode 0 pages through
 * RingManager.homeList with a refresh footer, mode 1 shows RingManager.likeList and mode 2 shows
 * RingManager.downloadList, each under a header row. The recommended pages share the static
 * RingManager.counter with MyRingForSetFragment. These lists set no item click listeners, and the
 * refresh row does not check for a running download. The liked and download lists reload on a
 * background thread when scrolling stops at the bottom with a network present. Each adapter is
 * passed to a host setter that matches its mode.
 */
package app.ring.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import app.config2.RingManager;
import app.ring.adapter.MyRingAdapter;
import app.ring.adapter.MyRingAdapter3;
import app.ring.adapter.MyRingAdapter4;
import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.ui.MyRingActivity;
import com.zenvivel.rings.linggan.util.NetworkUtil;
import com.shi.lingjue.R;

import java.util.LinkedList;

public class MyRingFragment extends Fragment {
    private MyRingAdapter3 collectAdapter;
    private MyRingAdapter4 localAdapter;
    private MyRingAdapter recommendAdapter;
    /**
     * Selects the list to build: 0 for recommended, 1 for liked, 2 for downloaded. It is read only
     * in onCreateView.
     */
    private int mode;
    private String tag;
    /**
     * Page length, and the minimum homeList size for a non-null page.
     */
    private int pageSize = 10;

    /**
     * Returns null when homeList is shorter than pageSize. Otherwise it returns exactly pageSize
     * items from counter * pageSize, wrapping to page 0 when a later page would pass the list
     * end. With 15 items, counter 0 gives items 0-9, and counter 1 (ending at 20) wraps to items
     * 0-9 again.
     */
    private LinkedList<VideoInfo> getPageItems() {
        if (RingManager.homeList.size() < pageSize) {
            return null;
        }
        LinkedList<VideoInfo> videoInfos = new LinkedList<VideoInfo>();
        int startIndex = RingManager.counter * pageSize;
        int endIndex = pageSize + startIndex;
        // Wrap around to the first page; page 0 is always served as is.
        if (endIndex > RingManager.homeList.size() && RingManager.counter != 0) {
            RingManager.counter = 0;
            return getPageItems();
        } else {
            // Keeps indexes from startIndex up to endIndex; with 30 items and counter 2 it keeps
            // 20 to 29.
            for (int i = startIndex; i < RingManager.homeList.size(); i++) {
                if (i < endIndex) {
                    videoInfos.add(RingManager.homeList.get(i));
                }
            }

            return videoInfos;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return this.mode;
    }

    /**
     * Only defers to the framework; the host is read later through getActivity.
     */
    @Override
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Final so the listeners below can use it; the cast requires a MyRingActivity host.
        final MyRingActivity host = ((MyRingActivity) this.getActivity());
        switch (this.mode) {
            case 0: {
                View view = inflater.inflate(R.layout.my_ring_recommand, null);
                ListView recommendList = (ListView) view
                        .findViewById(R.id.recommand_listview);
                recommendAdapter = new MyRingAdapter();
                // Loads the page the shared counter points at, which the refresh in
                // MyRingForSetFragment also advances.
                recommendAdapter.setup(host, getPageItems());
                LinearLayout refresh = (LinearLayout) inflater.inflate(
                        R.layout.ref, null);


                LinearLayout header = (LinearLayout) inflater.inflate(
                        R.layout.rank_header, null);

                // The header takes position 0 and goes in before setAdapter.
                recommendList.addHeaderView(header);

                recommendList.addFooterView(refresh);
                recommendList.setAdapter(recommendAdapter);
                refresh.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The host's tab index goes back to 0 before the page moves on.
                        host.setTabIndex(0);
                        // Advancing past the last full page makes getPageItems reset counter to 0.
                        RingManager.counter = RingManager.counter + 1;
                        // The adapter gets the new page first and is notified afterwards, so the
                        // list redraws with that page.
                        recommendAdapter.setup(host, getPageItems());
                        recommendAdapter.notifyDataSetChanged();
                        recommendList.setSelection(0);
                        recommendList.setSelected(true);
                        // Signals the host handler with 29 after the list shows the new page.
                        host.getHandler().sendEmptyMessage(29);
                    }
                });
                host.setRingAdapter(recommendAdapter);
                recommendAdapter.notifyDataSetChanged();
                return view;
            }
            case 1: {
                // Here the liked list comes from a layout rather than being built in code.
                View view = inflater.inflate(R.layout.my_ring_collect, null);
                ListView collect = (ListView) view
                        .findViewById(R.id.collect_listview);
                collectAdapter = new MyRingAdapter3();
                collectAdapter.setup(host, RingManager.likeList);
                LinearLayout header = (LinearLayout) inflater.inflate(
                        R.layout.rank_header, null);
                collect.addHeaderView(header);
                collect.setAdapter(collectAdapter);
                collect.setOnScrollListener(new AbsListView.OnScrollListener() {
                    public void onScroll(AbsListView view,
                                         int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                    }

                    public void onScrollStateChanged(AbsListView view,
                                                     int scrollState) {
                        // Loads more liked rings on a background thread when scrolling stops at
                        // the last row and a network is connected; otherwise a no-network toast
                        // appears.
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                                && view.getLastVisiblePosition() == view
                                .getCount() - 1) {

                            // 如果是自动加载,可以在这里放置异步加载数据的代码
                            if (new NetworkUtil()
                                    .isNetworkConnected(UIApplication.instance)) {
                                new Thread(new Runnable() {
                                    public void run() {
                                        RingManager.loadLikeList2();

                                    }
                                }).start();
                            } else {
                                Toast.makeText(
                                        host,
                                        getResources().getString(
                                                R.string.toast_no_net),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                // The host gets the liked adapter through setListAdapter.
                host.setListAdapter(collectAdapter);
                return view;
            }
            case 2: {
                View view = inflater.inflate(R.layout.my_ring_local, null);
                ListView localList = (ListView) view
                        .findViewById(R.id.local_listview);

                LinearLayout header = (LinearLayout) inflater.inflate(
                        R.layout.rank_header, null);

                localList.addHeaderView(header);
                localAdapter = new MyRingAdapter4();
                localAdapter.setData(host, RingManager.downloadList);
                // Logs the download count; downloadList must be non-null here, or size throws.
                Log.d("debugtag", "myDownloadList=" + RingManager.downloadList.size());
                localList.setAdapter(localAdapter);
                localList.setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // Uses the same idle-at-bottom trigger, reloading downloads through
                        // RingManager.loadMyDownloadList.
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                                && view.getLastVisiblePosition() == view
                                .getCount() - 1) {

                            // 如果是自动加载,可以在这里放置异步加载数据的代码
                            if (new NetworkUtil()
                                    .isNetworkConnected(UIApplication.instance)) {
                                new Thread(new Runnable() {
                                    public void run() {
                                        RingManager.loadMyDownloadList();

                                    }
                                }).start();
                            } else {
                                Toast.makeText(
                                        host,
                                        getResources().getString(
                                                R.string.toast_no_net),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });
                // The download adapter goes to the host through setPagerAdapter.
                host.setPagerAdapter(localAdapter);
                return view;
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Empty and without super, so no state is saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
        // Notifies whichever adapter this mode created; the others stay null.
        if (isAdded()) {

            if (null != recommendAdapter) {
                recommendAdapter.notifyDataSetChanged();
            }
            if (null != localAdapter) {
                localAdapter.notifyDataSetChanged();
            }
            if (null != collectAdapter) {
                collectAdapter.notifyDataSetChanged();
            }
        }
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

    /**
     * Mode 0, for example, gives the tag MyRingFragment_0.
     */
    public void setModeAndTag(int mode) {
        this.mode = mode;
        this.tag = "MyRingFragment_" + mode;
    }
}
