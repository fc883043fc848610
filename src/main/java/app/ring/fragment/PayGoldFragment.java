/*
 * Shows the user's gold balance above a list of goods taken from PayActivity, and only in mode 0;
 * every other mode returns no view. Building the mode-0 view registers this fragment as
 * RingManager's gold callback. onGoldChanged stores the new balance in RingManager.goldNum and
 * posts message 0 to a handler, whose callback then rewrites the balance text. The TextView is
 * therefore touched only on the handler's thread. onDestroy drops any pending messages.
 */
package app.ring.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.config2.RingManager;
import app.ring.adapter.PayAdapter;
import com.zenvivel.rings.linggan.ui.PayActivity;
import com.zenvivel.rings.linggan.util.NumberFormatUtil;
import com.shi.lingjue.R;

public class PayGoldFragment extends Fragment implements RingManager.GoldCallback, View.OnClickListener {
    private int mode;
    private PayAdapter payAdapter;
    private TextView goldText;
    /**
     * Returns false, so the Handler still runs its own handleMessage after this callback.
     */
    Handler.Callback callback = new Handler.Callback() {

        // Message 0 refreshes the displayed gold balance.
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                case 0:
                    // goldText stays null until the mode-0 view exists, so earlier updates only
                    // change goldNum.
                    if (goldText != null) {
                        goldText.setText(NumberFormatUtil.formatCount(RingManager.goldNum));
                    }
                    break;

            }

            return false;
        }
    };
    /**
     * A Handler built this way binds to the looper of the thread that constructs the fragment.
     */
    Handler handler = new Handler(callback);


    public PayGoldFragment() {
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return this.mode;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PayActivity host = ((PayActivity) this.getActivity());
        switch (this.mode) {
            case 0: {
                // Registered before inflating, so changes that arrive during view creation still
                // reach this fragment.
                RingManager.setGoldCallback(this);

                View view = inflater.inflate(R.layout.pay_gold, container, false);
                goldText = (TextView) view.findViewById(R.id.tv_gold_number);
                // The initial balance is read straight from RingManager.goldNum, formatted by
                // NumberFormatUtil.formatCount.
                goldText.setText(NumberFormatUtil.formatCount(RingManager.goldNum));
                ListView listView = (ListView) view.findViewById(R.id.listview);
                payAdapter = new PayAdapter();
                // The goods list is supplied by the host activity, which also receives the adapter
                // below.
                payAdapter.bindData(host, host.getGoodsList());
                listView.setAdapter(payAdapter);
                payAdapter.notifyDataSetChanged();
                host.setListAdapter(payAdapter);
                return view;
            }
            case 1: {
                return null;
            }
            case 2: {
                return null;
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public void onDestroy() {

        if (isAdded()) {
            if (null != payAdapter) {
                payAdapter.notifyDataSetChanged();
            }
        }
        // Removes any queued message 0, so no balance update runs after destruction.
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
    public void onGoldChanged(int newValue) {
        // The value is stored before the message is posted, so the handler and any later view
        // creation read the same balance.
        RingManager.goldNum = newValue;
        handler.sendEmptyMessage(0);
    }
}
