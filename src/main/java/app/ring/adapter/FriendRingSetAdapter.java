/*
 * Shows friend rows as a multi-select list: each row has the name, the ring video name and id that
 * RingManager holds for it (or blank texts), a contact photo and a checkbox. Selection is stored
 * on each ListItem through setSelected, so whoever owns the list passed to bindData reads the
 * choices from that list. bindData must run before the adapter is used, because getView relies on
 * the inflater, the activity and the list it stores.
 */
package app.ring.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model3.ListItem;

import com.velrario.app.linggan.config.RingManager;
import com.velrario.app.linggan.model.LgFriendSetting;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.shi.lingjue.R;

import java.util.List;

public class FriendRingSetAdapter extends BaseAdapter {
    public Activity activity;

    private LayoutInflater inflater;
    private List<ListItem> rings;

    /**
     * Keeps the same list object, so row selections and removeItem are visible to the caller
     * through it.
     */
    public void bindData(Activity ac, List<ListItem> rings) {
        this.activity = ac;
        this.rings = rings;
        inflater = LayoutInflater.from(ac);
    }

    @Override
    public int getCount() {
        // Reports zero rows while no list is bound.
        return rings != null ? rings.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Throws for a null list or an out-of-range position, unlike getCount.
        return rings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RingSetViewHolder holder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the root's layout_* attributes from the XML are
            // ignored and the list view supplies default layout params.
            convertView = inflater.inflate(R.layout.friend_ring_frequent_for_set_list_item, null);

            holder = new RingSetViewHolder();
            holder.bodyView = convertView.findViewById(R.id.body);
            holder.nameText = (TextView) convertView.findViewById(R.id.friend_name);
            holder.resourceNameText = (TextView) convertView.findViewById(R.id.friend_resource_name);
            holder.resourceIdText = (TextView) convertView.findViewById(R.id.friend_resource_id);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.click_box);
            holder.headImage = (ImageView) convertView.findViewById(R.id.head);

            convertView.setTag(holder);
        } else {
            holder = (RingSetViewHolder) convertView.getTag();
        }


        // The name and both resource texts are written on every bind of a non-null item, so
        // nothing carries over from a recycled row.
        final ListItem item = rings.get(position);
        if (item != null) {
            holder.nameText.setText(item.getContent());

            LgFriendSetting setting = RingManager.findRingItem(item.getContent());
            if (setting != null) {
                holder.resourceNameText.setText(setting.getRingVideoName());
                holder.resourceIdText.setText(setting.getRingVideoId() + "");
            } else {
                // Empty strings clear text left over when this recycled row last showed a friend
                // who had a setting.
                holder.resourceNameText.setText("");
                holder.resourceIdText.setText("");
            }

            // With no contact URI, and on a failed load, the head image shows the same placeholder
            // URI. A cancelled load leaves the view to the load that replaced it.
            Uri contactUri = MiscUtils.getContactUri(activity, item.getTitle());
            if (contactUri == null) {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_head, holder.headImage,
                        UIApplication.getInstance().memoryOnlyImageOptions);
            } else {

                // drop any cached copy so the contact photo is loaded fresh
                MemoryCacheUtils.removeFromCache(contactUri.toString(), ImageLoader.getInstance().getMemoryCache());
                DiskCacheUtils.removeFromCache(contactUri.toString(), ImageLoader.getInstance().getDiskCache());
                // A final copy lets the failure listener reach this row's head image.
                final RingSetViewHolder holderForLoad = holder;
                ImageLoader.getInstance().displayImage(contactUri.toString(), holder.headImage,
                        UIApplication.getInstance().memoryOnlyImageOptions, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_head, holderForLoad.headImage,
                                        UIApplication.getInstance().memoryOnlyImageOptions);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });

            }
        }

        // The checkbox shows the item's selection; a recycled row gets the icon of its new item.
        holder.checkBox.setImageResource(item != null && item.isSelected() ? R.drawable.v4_icon_box_h : R.drawable.v4_icon_box_q);
        // A final copy lets the click listener update this row's checkbox directly, with no
        // notifyDataSetChanged.
        final RingSetViewHolder clickHolder = holder;
        holder.bodyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Selection lives on the ListItem, so it survives row recycling.
                if (item == null)
                    return;
                // Flips the flag, then sets only this row's icon from the new value, using the
                // same mapping as getView: v4_icon_box_h when selected and v4_icon_box_q when not.
                item.setSelected(!item.isSelected());
                if(item.isSelected())
                    clickHolder.checkBox.setImageResource(R.drawable.v4_icon_box_h);
                else
                    clickHolder.checkBox.setImageResource(R.drawable.v4_icon_box_q);

            }
        });

        return convertView;
    }

    /**
     * Caches the child views of one row so recycled rows skip findViewById.
     */
    private class RingSetViewHolder {
        public View bodyView;
        public TextView nameText;
        public TextView resourceNameText;
        public TextView resourceIdText;
        public ImageView checkBox;
        public ImageView headImage;
    }

    /**
     * Does not notify the list view; the caller must call notifyDataSetChanged afterwards.
     */
    public void removeItem(int position) {
        rings.remove(position);
    }

}
