/*
 * Builds one of three ring lists for MyRingForSetActivity, chosen by mode before the view is
 * created: mode 0 pages through RingManager.homeList, mode 1 shows RingManager.likeList and mode 2
 * shows RingManager.downloadList. Each list sits under a header row, so a tapped position p maps
 * to list index p - 1, and position 0 is ignored. While host.downloading is set, taps are refused
 * with a tip. Otherwise the chosen ring goes to host.applyRing. The recommended pages are tracked
 * in the static RingManager.counter, which MyRingFragment also advances. The liked and download
 * lists reload on a background thread when scrolled to the bottom with a network present, and each
 * adapter is also handed to the host.
 */
package app.ring.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import app.config2.RingManager;
import app.ring.adapter.MyRingForSetAdapter;
import app.ring.adapter.MyRingForSetAdapter2;
import app.ring.adapter.PlainRingForSetAdapter;
import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.ui.MyRingForSetActivity;
import com.zenvivel.rings.linggan.util.NetworkUtil;
import com.zenvivel.rings.linggan.util.ToastUtil;
import com.shi.lingjue.R;

import java.util.LinkedList;

public class MyRingForSetFragment extends Fragment {
    private MyRingForSetAdapter collectAdapter;
    private PlainRingForSetAdapter localAdapter;
    private MyRingForSetAdapter2 recommendAdapter;
    /**
     * Chooses the list onCreateView builds: 0 for recommended pages, 1 for liked rings, 2 for
     * downloads; any other value gives no view. It is read only in onCreateView, so set it through
     * setMode or setModeAndTag first.
     */
    private int mode;
    private String tag;
    /**
     * Page length for the recommended list. It is also the smallest homeList size for which
     * getPageItems returns a page at all.
     */
    private int pageSize = 10;

    /**
     * Returns null when homeList holds fewer than pageSize items. Otherwise it returns exactly
     * pageSize items, starting at counter * pageSize. A later page is served only if its end lies
     * within the list. If it does not, counter is reset to 0 and page 0 is returned,
     * which ends the recursion. With 25 items, counter 1 gives items 10-19, and counter 2 ends at
     * 30 and yields items 0-9. With 20 items, counter 1 ends at 20 and yields items 10-19.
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
            // Walks to the end of the list but keeps only indexes below endIndex; with 25 items
            // and counter 1 it visits 10 to 24 and keeps 10 to 19.
            for (int i = startIndex; i < RingManager.homeList.size(); i++) {
                if (i < endIndex) {
                    videoInfos.add(RingManager.homeList.get(i));
                }
            }

            return videoInfos;
        }
    }

    /**
     * Takes effect only at the next onCreateView; a view that already exists is not rebuilt.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return this.mode;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast throws ClassCastException unless the fragment is attached to
        // MyRingForSetActivity; every listener below reaches the host through this variable.
        MyRingForSetActivity host = (MyRingForSetActivity) getActivity();
        switch (this.mode) {
            case 0: {
                View view = inflater.inflate(R.layout.my_ring_recommand, null);
                ListView recommendList = (ListView) view
                        .findViewById(R.id.recommand_listview);
                recommendAdapter = new MyRingForSetAdapter2();
                // The first page comes from the shared counter as it stands. A view recreated
                // after several refreshes therefore opens on the last page reached, and it gets
                // null while homeList holds fewer than pageSize items.
                recommendAdapter.setData(host, getPageItems());
                LinearLayout refresh = (LinearLayout) inflater.inflate(
                        R.layout.ref, null);

                LinearLayout header = (LinearLayout) inflater.inflate(
                        R.layout.rank_header, null);

                // The header takes position 0, which the item click handler skips, so each ring
                // sits one position after its page index. It goes in before setAdapter, which
                // older ListView versions require.
                recommendList.addHeaderView(header);

                // The refresh row is a footer, handled by its own click listener below.
                recommendList.addFooterView(refresh);
                recommendList.setAdapter(recommendAdapter);
                refresh.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // While a download runs, the page stays where it is and a try-later toast
                        // is shown.
                        if (host.downloading) {
                            showToast(host.getString(R.string.setting_try_later));
                            return;
                        }
                        // The host's page index goes back to 0 before the ring page moves on.
                        host.setPageIndex(0);
                        // Advance one page. getPageItems resets counter to 0 when that page would
                        // pass the end of homeList.
                        RingManager.counter = RingManager.counter + 1;

                        // Scrolls back to the top so the new page is seen from its first row.
                        recommendList.setSelection(0);
                        recommendList.setSelected(true);
                        recommendAdapter.setRings(getPageItems());

                        // Sends -2 to the host's handler once the new page is in the adapter.
                        host.getHandler().sendEmptyMessage(-2);
                    }
                });
                recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        if (host.downloading) {
                            ToastUtil.show(host, host.getResources().getString(R.string.common_has_set_tips));
                            return;
                        }
                        int mPosition = position;
                        // Position 0 is the header, so it is ignored and real rows start at 1.
                        if (mPosition == 0) {
                            return;
                        }
                        // The page is rebuilt from the counter rather than read from the adapter;
                        // position 3 picks the page's item at index 2. It matches the rows on
                        // screen while the counter is unchanged since the page was loaded.
                        VideoInfo videoInfo = getPageItems().get(mPosition - 1);
                        // Recommended rings are applied with code 0; the liked and download lists
                        // below pass 2 and 1.
                        if (videoInfo != null)
                            host.applyRing(0, videoInfo);

                    }
                });
                host.setListAdapter(recommendAdapter);
                recommendAdapter.notifyDataSetChanged();
                return view;
            }
            case 1: {
                // This mode builds its ListView in code instead of inflating a layout, and it
                // removes the divider.
                ListView collect = new ListView(host);
                collectAdapter = new MyRingForSetAdapter();
                collectAdapter.setup(host, RingManager.likeList);
                LinearLayout header = (LinearLayout) inflater.inflate(
                        R.layout.rank_header, null);
                collect.addHeaderView(header);
                collect.setDivider(null);
                collect.setAdapter(collectAdapter);

                collect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        if (host.downloading) {
                            ToastUtil.show(host, host.getResources().getString(R.string.common_has_set_tips));
                            return;
                        }
                        int mPosition = position;
                        if (mPosition == 0) {
                            return;
                        }
                        // Uses the same header offset but indexes likeList directly, so position 1
                        // is likeList item 0.
                        VideoInfo videoInfo = RingManager.likeList
                                .get(mPosition - 1);
                        if (videoInfo != null)
                            host.applyRing(2, videoInfo);
                    }
                });
                collect.setOnScrollListener(new AbsListView.OnScrollListener() {
                    public void onScroll(AbsListView view,
                                         int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                    }

                    public void onScrollStateChanged(AbsListView view,
                                                     int scrollState) {
                        // getCount includes the header, so this fires when scrolling stops with
                        // the last liked ring on screen. Each such stop with a network starts a
                        // new thread that calls RingManager.loadLikeList2.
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
                                // Without a network the reload is skipped and a no-network toast
                                // is shown instead.
                                Toast.makeText(
                                        host,
                                        getResources().getString(
                                                R.string.toast_no_net),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                // The host receives this adapter through setVideoAdapter, as mode 0 used
                // setListAdapter and mode 2 uses setGridAdapter.
                host.setVideoAdapter(collectAdapter);
                collectAdapter.notifyDataSetChanged();
                return collect;
            }
            case 2: {
                View local = inflater.inflate(R.layout.my_ring_local, null);
                ListView localList = (ListView) local
                        .findViewById(R.id.local_listview);

                LinearLayout header = (LinearLayout) inflater.inflate(
                        R.layout.rank_header, null);

                localList.addHeaderView(header);
                localAdapter = new PlainRingForSetAdapter();
                // Rows come straight from RingManager.downloadList, so position p maps to
                // downloadList index p - 1 in the click handler.
                localAdapter.setup(host, RingManager.downloadList);
                localList.setAdapter(localAdapter);
                localList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        if (host.downloading) {
                            ToastUtil.show(host, host.getResources().getString(R.string.common_has_set_tips));
                            return;
                        }
                        int mPosition = position;
                        if (mPosition == 0) {
                            return;
                        }
                        VideoInfo videoInfo = RingManager.downloadList
                                .get(mPosition - 1);
                        if (videoInfo != null)
                            host.applyRing(1, videoInfo);

                    }
                });
                localList.setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // Uses the same idle-at-bottom trigger as the liked list, but reloads
                        // downloads through RingManager.loadMyDownloadList.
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
                host.setGridAdapter(localAdapter);
                localAdapter.notifyDataSetChanged();
                return local;
            }
            // Unknown modes produce no view.
            default: {
                return null;
            }
        }


    }

    /**
     * Left empty without calling super, so nothing is written to outState for this fragment.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
        // Only the adapter built for this fragment's mode is non-null, since onCreateView creates
        // just that one. Each adapter that exists is notified while the fragment is still added.
        if (isAdded()) {
            if (null != collectAdapter) {
                collectAdapter.notifyDataSetChanged();
            }
            if (null != localAdapter) {
                localAdapter.notifyDataSetChanged();
            }
            if (null != recommendAdapter) {
                recommendAdapter.notifyDataSetChanged();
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
     * Shows a short toast with the current activity as context; the refresh handler uses it for
     * its try-later message.
     */
    protected void showToast(String toast) {
        Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Also derives a tag from the mode; for example, mode 2 gives MyRingForSetFragment_2.
     */
    public void setModeAndTag(int mode) {
        this.mode = mode;
        this.tag = "MyRingForSetFragment_" + mode;
    }
}
