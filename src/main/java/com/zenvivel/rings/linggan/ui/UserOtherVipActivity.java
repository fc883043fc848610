/*
 * Lists the login user's fans or the users they follow, chosen by
 * RingManager.isLoginUserInHotList. loadList fetches the list on a background thread and turns
 * each entry into an AccountProfile. For each one it posts the add to vipList and then sends
 * MSG_LOAD_LIST to handler. Both go to the same main-thread handler in that order, so every row is
 * in vipList before the message that rebinds and redraws the adapter.
 */
package com.zenvivel.rings.linggan.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvivel.rings.linggan.base.BaseActivity;
import com.shi.lingjue.R;

import app.config2.RingManager;
import app.model.ServerApi;
import app.model3.AccountProfile;
import app.ring.adapter.OtherVipAdapter;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserOtherVipActivity extends BaseActivity implements View.OnClickListener {
    /**
     * MSG_REFRESH_LIST only redraws, while MSG_LOAD_LIST also rebinds the list and the fans flag.
     */
    public static final int MSG_REFRESH_LIST = 1;
    private static final int MSG_LOAD_LIST = 0;
    private View backButton;
    private TextView titleText;
    private ListView listView;
    private boolean isFans;
    /**
     * Written only from runnables posted to handler, so the adapter and the adds share the main
     * thread.
     */
    private List<AccountProfile> vipList = new LinkedList<AccountProfile>();
    private OtherVipAdapter adapter = new OtherVipAdapter();
    Handler.Callback handlerCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_LIST:
                    // The adapter receives the same vipList instance that loaded rows are
                    // appended to on the main thread.
                    adapter.setData(UserOtherVipActivity.this, vipList, isFans);
                    adapter.notifyDataSetChanged();
                    break;
                case MSG_REFRESH_LIST:

                    adapter.notifyDataSetChanged();
                    break;
            }
            return false;
        }
    };
    public Handler handler = new Handler(handlerCallback);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Decides both the title and which list loadList requests. titleText and listView must
        // already be bound by initViews.
        isFans = RingManager.isLoginUserInHotList();
        if (isFans) {
            titleText.setText("我的粉丝");
        } else {
            titleText.setText("我的关注");
        }
        listView.setAdapter(adapter);
        loadList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the queue drops adds and redraws that have not run yet.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * A reply without r == 1 leaves the list empty. Any exception, such as a missing key in one
     * entry, ends the loop at that entry, and rows already posted stay shown.
     */
    private void loadList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json;
                    if (isFans) {
                        json = ServerApi.getInstance().getUserFans(RingManager.loginUser.getOpenid());
                    } else {
                        json = ServerApi.getInstance().getUserFollows(RingManager.loginUser.getOpenid());
                    }
                    if (json != null && json.getInt("r") == 1) {
                        JSONArray list = json.getJSONArray("d");
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject user = list.getJSONObject(i);
                            // Keys a to i of each entry map in order onto the profile's fields; i
                            // is read as an int.
                            String accountId = user.getString("a");
                            String phone = user.getString("b");
                            String email = user.getString("c");
                            String avatar = user.getString("d");
                            String nickname = user.getString("e");
                            String city = user.getString("f");
                            String province = user.getString("g");
                            String country = user.getString("h");
                            int score = user.getInt("i");
                            final AccountProfile profile = new AccountProfile();
                            profile.setAccountId(accountId);
                            profile.setPhone(phone);
                            profile.setEmail(email);
                            profile.setAvatar(avatar);
                            profile.setNickname(nickname);
                            profile.setCity(city);
                            profile.setProvince(province);
                            profile.setCountry(country);
                            profile.setScore(score);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    vipList.add(profile);
                                }
                            });
                            // One message is sent per row, so the adapter is rebound and redrawn
                            // once per row, for example three times for three users.
                            handler.sendEmptyMessage(MSG_LOAD_LIST);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void initViews() {
        backButton = findViewById(R.id.back);
        titleText = findViewById(R.id.title);
        listView = findViewById(R.id.listview);
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                exit();
                break;

            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_other_vip;
    }

    private void exit() {
        finish();
        handler.removeCallbacksAndMessages(null);
    }
}
