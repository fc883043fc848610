/*
 * Lists ShareInfo entries in one of two row layouts chosen by the mode passed to setData: mode 1
 * uses the red packet layout and shows the image URL field as is, any other mode uses the present
 * layout and prefixes it with the order-id string. The title and URL fields go into the gold and
 * time texts.
 */
package app.ring.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.model3.ShareInfo;

import com.shi.lingjue.R;

import java.util.List;

public class RedPacketAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<ShareInfo> items;
    private int layoutMode;

    public void setData(List<ShareInfo> shareList, Activity activity2, int mode) {
        this.activity = activity2;
        this.layoutMode = mode;
        this.items = shareList;
        this.inflater = LayoutInflater.from(activity2);
    }

    @Override
    public int getCount() {
        // No rows before setData or when the list is null.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null; getView reads items directly from the list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View view;
        RedPacketHolder holder;
        if (convertView == null) {
            holder = new RedPacketHolder();
            // The layout is picked only when a row is inflated, so recycled rows keep the layout
            // of the mode in force when they were built.
            if (this.layoutMode == 1) {
                view = this.inflater.inflate(R.layout.redpacket_item, null);
            } else {
                view = this.inflater.inflate(R.layout.redpacket_present_item, null);
            }
            holder.goldText = (TextView) view.findViewById(R.id.gold);
            holder.timeText = (TextView) view.findViewById(R.id.time);
            holder.typeText = (TextView) view.findViewById(R.id.type);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (RedPacketHolder) convertView.getTag();
        }
        holder.goldText.setText(this.items.get(i).getTitle());
        holder.timeText.setText(this.items.get(i).getUrl());
        if (this.layoutMode == 1) {
            holder.typeText.setText(this.items.get(i).getImageUrl());
        } else {
            holder.typeText.setText(this.activity.getResources().getString(R.string.orderid) + this.items.get(i).getImageUrl());
        }
        return view;
    }

    static class RedPacketHolder {
        TextView goldText;
        TextView timeText;
        TextView typeText;
    }
}
