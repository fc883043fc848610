package app.ring.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.config2.RingManager;
import app.ring.adapter.DiyReviewedAdapter;
import app.ring.adapter.DiyRingAdapter;

import com.shi.lingjue.R;
import com.zenvivel.rings.linggan.ui.DIYActivity;

/**
 * One page of the DIY screen. List type 0 shows the uploaded videos kept on this device
 * (DiyRingAdapter over RingManager.loadDiyList()), type 1 the videos that passed review
 * (DiyReviewedAdapter over RingManager.uploadedList). The adapter is handed to the host, whose
 * refreshList reloads it.
 */
public class MyDiyListFragment extends Fragment {

    private int listType;

    public void setListType(int listType) {
        this.listType = listType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_diy_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        DIYActivity host = (DIYActivity) getActivity();
        if (listType == 0) {
            DiyRingAdapter ringAdapter = new DiyRingAdapter();
            ringAdapter.setup(host, RingManager.loadDiyList());
            host.setRingAdapter(ringAdapter);
            listView.setAdapter(ringAdapter);
        } else {
            DiyReviewedAdapter reviewedAdapter = new DiyReviewedAdapter();
            reviewedAdapter.setup(host, RingManager.uploadedList);
            host.setReviewedAdapter(reviewedAdapter);
            listView.setAdapter(reviewedAdapter);
        }
        return view;
    }
}
