/*
 * Shows one paged list for a user, either liked items when tabType is 1 or uploaded items when it
 * is 0. setup must be called before the view is created, because tabType picks the layout and
 * userId gates every load. Each loader fetches a page of 50 on a background thread and appends
 * unseen entries to its list. It then advances the page counter, or marks the list exhausted on an
 * empty page, and posts a message. The handler, bound to the looper of the thread that built the
 * fragment, hands the list to the adapter and refreshes it. Scrolling to the last row while idle
 * loads the next page when the network is connected.
 */
package app.ring.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Toast;

import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.ui.UserProfileActivity;
import com.zenvivel.rings.linggan.util.NetworkUtil;
import com.zenvivel.rings.linggan.view.NestedListView;
import com.shi.lingjue.R;

import app.model.ServerApi;
import app.parser.EntryParser;
import app.ring.adapter.ProfileDateAdapter;
import app.ring.adapter.UserProfileAdapter;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment implements View.OnClickListener{
    /**
     * Message codes tell the handler which list and adapter to refresh.
     */
    private static final int MSG_LIKES_LOADED = 0;
    private static final int MSG_UPLOADS_LOADED = 1;
    private UserProfileActivity activity;
    private String userId;

    private UserProfileAdapter likeAdapter;
    private ProfileDateAdapter uploadAdapter;

    /**
     * Index of the next page to request; it advances only after a non-empty page.
     */
    public int likePage = 0;
    public int uploadPage = 0;

    /**
     * Values other than 0 and 1 make onCreateView return a null view.
     */
    private int tabType;

    /**
     * Workers append to these lists while the handler hands the same instances to the adapters.
     */
    private LinkedList<VideoInfo> likeList = new LinkedList<>();
    private LinkedList<VideoInfo> uploadList = new LinkedList<>();

    /**
     * Returning false lets Handler's own handleMessage run as well.
     */
    Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_LIKES_LOADED:
                    // Only the adapter for this fragment's tab is created, so the other adapter
                    // stays null.
                    if (likeAdapter!=null){
                        likeAdapter.setup(activity,likeList);
                        likeAdapter.notifyDataSetChanged();
                    }
                    break;
                case MSG_UPLOADS_LOADED:
                    if (uploadAdapter!=null) {
                        uploadAdapter.setData(activity,uploadList);
                        uploadAdapter.notifyDataSetChanged();
                    }
                    break;
            }
            return false;
        }
    };
    Handler handler = new Handler(handlerCallback);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        UserProfileActivity hostActivity = ((UserProfileActivity)getActivity());
        View view;
        switch (tabType){
            case 1:
                view = inflater.inflate(R.layout.profile_like,null);
              final NestedListView listView = (NestedListView)view.findViewById(R.id.like_list);
                 likeAdapter = new UserProfileAdapter();
                listView.setAdapter(likeAdapter);
                loadLikes();
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == SCROLL_STATE_IDLE){
                            Log.d("bobowa", "SCROLL_STATE_IDLE");
                            // Loads more when the last row is visible; with 50 rows that is
                            // position 49. An empty list also matches, since position -1 equals
                            // count minus 1.
                            if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
                                Log.d("bobowa", "SCROLL_STATE_IDLE111111");
                                NetworkUtil networkUtil=new  NetworkUtil();
                                if (networkUtil.isNetworkConnected(UIApplication.instance)) {
                                    // loadLikes starts its own worker, so the guard checks run on
                                    // the calling thread.
                                    loadLikes();
                                }else {
                                    // Uses the activity stored by setup, not the fragment's
                                    // current host.
                                    Toast.makeText(activity, getResources().getString(R.string.toast_no_net), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });
                return view;
            case 0:
                view = inflater.inflate(R.layout.profile_upload,null);
                final  NestedListView listView1 = (NestedListView)view.findViewById(R.id.upload_list);
                uploadAdapter = new ProfileDateAdapter();
                listView1.setAdapter(uploadAdapter);
                listView1.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == SCROLL_STATE_IDLE){
                            // Same last-row test as the likes list, including the empty-list case.
                            if (listView1.getLastVisiblePosition() == listView1.getCount() - 1) {
                                NetworkUtil networkUtil=new  NetworkUtil();
                                if (networkUtil.isNetworkConnected(UIApplication.instance)) {
                                    loadUploads();
                                }else {
                                    Toast.makeText(activity, getResources().getString(R.string.toast_no_net), Toast.LENGTH_SHORT).show();

                                }

                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });
                loadUploads();
                return view;
        }
        return null;
    }
    /**
     * Volatile because it is checked and set on the calling thread but cleared by the worker. It
     * keeps a second scroll from starting an overlapping request.
     */
    private volatile boolean isLoadingLikes = false;
    /**
     * Set once a page comes back null or empty; nothing here resets it, so later loads for this
     * fragment stop.
     */
    private boolean likesOver = false;
    /**
     * Does nothing without a userId, while a load is running or once the list is exhausted.
     * Otherwise it fetches the page at likePage on a new thread.
     */
    public void loadLikes() {
        if(userId==null){
            return;
        }
        if (isLoadingLikes) {
            Log.d("bobowa", "isLoadingLike 返回");
            return;
        } else if (likesOver) {
            Log.d("bobowa", "isLoadingLikeOver 返回");
            return;
        }
        isLoadingLikes = true;
        Log.d("bobowa", "initlikedata");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = ServerApi.getInstance().getUserContent(userId, "TYPE_COLLECT", likePage, 50);

                    // On a null response or r other than 1, the page does not advance and the list
                    // is not marked over, so the next scroll retries the same page. A refresh is
                    // still posted below.
                    if (jsonObject != null && jsonObject.getInt("r") == 1) {
                        LinkedList<VideoInfo> result = EntryParser.parseEntryList(jsonObject.getJSONArray("d"));
                        if (result != null && result.size() != 0) {
                            for (VideoInfo entry : result) {
                                // Dedupes through VideoInfo.contains/equals, so entries repeated
                                // across pages appear once.
                                if (!likeList.contains(entry)) {
                                    likeList.add(entry);
                                }
                            }
                            Log.d("bobowa", "otherlikeList.size===" + likeList.size());
                            likePage++;
                        } else {
                            likesOver = true;
                        }
                    }
                    // A JSONException skips this message, so the adapter is not refreshed for that
                    // attempt.
                    handler.sendEmptyMessage(MSG_LIKES_LOADED);
                } catch (JSONException e) {
                    Log.d("bobowa", "like e=" + e);
                    e.printStackTrace();
                } finally {
                    // Cleared in finally so any failure still allows a retry.
                    isLoadingLikes = false;
                }
            }
        }).start();
    }

    /**
     * 上传的列表
     */
    private volatile boolean isLoadingUploads = false;
    private boolean uploadsOver = false;
    /**
     * Same rules as loadLikes, but a refresh is posted only when the response is non-null with r
     * equal to 1.
     */
    public void loadUploads() {
        if(userId==null){
            return;
        }
        if (isLoadingUploads) {
            Log.d("bobowa", "isLoadingLike 返回");
            return;
        } else if (uploadsOver) {
            Log.d("bobowa", "isLoadingLike 返回");
            return;
        }
        isLoadingUploads = true;
        Log.d("bobowa", "initrevieweddata");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = ServerApi.getInstance().getUserContent(userId, "TYPE_UPLOAD", uploadPage, 50);

                    // Returning inside the try still runs finally, so the loading flag is cleared.
                    if (jsonObject == null) return;
                    if (jsonObject.getInt("r") == 1) {
                        LinkedList<VideoInfo> result = EntryParser.parseEntryList(jsonObject.getJSONArray("d"));
                        if (result != null && result.size() != 0) {
                            for (VideoInfo entry : result) {
                                if (!uploadList.contains(entry)) {
                                    uploadList.add(entry);
                                }
                            }
                            Log.d("bobowa", "otherreviewedList.size===" + uploadList.size());
                            uploadPage++;
                        } else {
                            uploadsOver = true;
                        }
                        // Sent for an empty page too, so the adapter is refreshed with the current
                        // list.
                        handler.sendEmptyMessage(MSG_UPLOADS_LOADED);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    isLoadingUploads = false;
                }
            }
        }).start();
    }
    /**
     * Must run before onCreateView; it also sets the activity used for toasts and passed to the
     * adapters.
     */
    public void setup(UserProfileActivity activity, int tabType,String userId) {
        this.activity = activity;
        this.userId = userId;
        this.tabType = tabType;
    }

    @Override
    public void onClick(View v) {

    }
}
