/*
 * Fills a ListView with a list of VideoInfo items, one row each, showing a cover, name, author or
 * matched account email, preview count, price and a flag. setup must run before the list asks for
 * rows, because the inflater, the activity and the items all start as null. Each bind attaches
 * listeners that pass the chosen item to MyRingActivity and publish the list and index through
 * RingManager's static fields. The activity's downloading, downloadDuration and downloadProgress
 * fields decide whether the row of the current ring shows a progress bar instead of its text and
 * buttons.
 */
package app.ring.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.config2.RingManager;
import app.model3.AccountProfile;
import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.ui.MyRingActivity;
import com.zenvivel.rings.linggan.util.NetworkUtil;
import com.zenvivel.rings.linggan.util.NumberFormatUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shi.lingjue.R;

import java.util.LinkedList;
import java.util.List;

public class MyRingAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * This is the caller's list reference, stored as-is by setup. Changes the caller makes to it
     * show up once the list redraws.
     */
    private List<VideoInfo> items;

    private MyRingActivity activity;

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can sit on a ListView before setup without
        // getView being asked for rows.
        return (items != null) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list is reordered.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RingItemHolder holder = null;

        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // in the view's tag is reused, so every field below must be reset on each bind.
        if (convertView == null) {
            // Inflating with a null parent drops the root's layout params; the SuppressLint above
            // silences the lint warning for this.
            convertView = inflater.inflate(R.layout.my_ring_item, null);
            holder = new RingItemHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.image);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.setButton = convertView.findViewById(R.id.set);
            holder.setPaperButton = convertView.findViewById(R.id.set_paper);
            holder.setFlag = (ImageView) convertView.findViewById(R.id.set_flag);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.player_progress);
            holder.singerText = (TextView) convertView.findViewById(R.id.singer);
            holder.previewNumText = (TextView) convertView.findViewById(R.id.preview_num);
            holder.priceText = (TextView) convertView.findViewById(R.id.price_num);
            holder.priceView = convertView.findViewById(R.id.price_view);
            holder.playNumberView = convertView.findViewById(R.id.playNumber_view);
            convertView.setTag(holder);
        } else {
            holder = (RingItemHolder) convertView.getTag();
        }

        // position must lie within items, or get throws.
        final VideoInfo ringItem = items.get(position);

        // The price shown is derived from the favorite count, formatted with the activity as
        // context.
        holder.priceText.setText(NumberFormatUtil.formatPrice(ringItem.getFavoriteCount(), activity));
        holder.previewNumText.setText(NumberFormatUtil.formatCount(ringItem.getPreviewCount()));

        // Listeners are replaced on every bind, so a recycled row always acts on its current item
        // and position.
        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order: no network, then a download in progress. Either one
                // only shows a toast and returns, leaving RingManager and the activity untouched.
                if (!new NetworkUtil().isNetworkConnected(activity)) {
                    Toast.makeText(
                            activity,
                            activity.getResources().getText(
                                    R.string.no_connected_tips),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (activity.downloading) {
                    Toast.makeText(activity,
                            activity.getString(R.string.setting_try_later),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Publishes the tapped position and the whole list as static state. items must be
                // a LinkedList, or this cast throws ClassCastException.
                RingManager.pageIndex = position;
                RingManager.recentList = (LinkedList<VideoInfo>) items;
                activity.setTabIndex(0);
                activity.setCurrentRing(ringItem);
                // The tab index and current ring are set before the handler message, so the
                // handler sees the tapped item.
                activity.getHandler().sendEmptyMessage(33);

            }
        });
        ImageLoader.getInstance().displayImage(ringItem.getPicUrl(), holder.cover, UIApplication.instance.imageOptions);
        holder.nameText.setText(ringItem.getVideoName());
        holder.singerText.setText(ringItem.getVideoAuthor());
        // The share URL value is matched against account ids in hotUserList. The first match
        // replaces the author text with that account's email; with no list or no match the author
        // stays.
        String userId = ringItem.getShareUrl();
        List<AccountProfile> list = RingManager.hotUserList;
        if (null != list) {
            for (AccountProfile info : list) {
                if (info.getAccountId().equals(userId)) {
                    holder.singerText.setText(info.getEmail());
                    break;
                }
            }
        }
        // Selects tab 0 and the item, then lets the activity check and set it.
        holder.setButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.setTabIndex(0);
                activity.setCurrentRing(ringItem);
                activity.checkAndSetRing();
            }
        });
        // Selects tab 1 and applies the item's id with false as the second argument.
        holder.setPaperButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.setTabIndex(1);
                activity.setCurrentRing(ringItem);
                activity.applyRingType(ringItem.getId(), false);
            }
        });

        // Reset first, because a recycled row may carry GONE from a default-ring item.
        holder.priceView.setVisibility(View.VISIBLE);
        // A default ring gets the d_flag image and hides its price. Otherwise, membership in the
        // other RingManager class's set gives the f_flag image, and an item in neither case hides
        // the flag.
        if (RingManager.isDefaultRing(ringItem)) {
            holder.setFlag.setImageResource(R.drawable.d_flag);
            holder.priceView.setVisibility(View.GONE);
            holder.setFlag.setVisibility(View.VISIBLE);
        } else {
            if (com.velrario.app.linggan.config.RingManager.containsRingItem(ringItem)) {
                holder.setFlag.setImageResource(R.drawable.f_flag);
                holder.setFlag.setVisibility(View.VISIBLE);
            } else {
                holder.setFlag.setVisibility(View.GONE);
            }
        }

        // Only the row equal to the activity's current ring switches to progress, and only while
        // downloading. The floats are truncated, so duration 12.9 and progress 3.7 give max 12 and
        // progress 3. The bar is set at bind time, so it moves only when the row is bound again.
        if (activity.downloading
                && null != activity.getCurrentRing()
                && activity.getCurrentRing().equals(ringItem)) {
            holder.nameText.setVisibility(View.GONE);
            holder.singerText.setVisibility(View.GONE);
            holder.playNumberView.setVisibility(View.GONE);
            holder.nameText.setVisibility(View.GONE);
            holder.setButton.setVisibility(View.GONE);
            holder.setPaperButton.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
            float duration = activity.downloadDuration;
            float progress = activity.downloadProgress;
            holder.progressBar.setMax((int) duration);
            holder.progressBar.setProgress((int) progress);
        } else {
            // Restores the views the download branch hides, since this row may have been the
            // downloading one before it was recycled.
            holder.nameText.setVisibility(View.VISIBLE);
            holder.singerText.setVisibility(View.VISIBLE);
            holder.playNumberView.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.setButton.setVisibility(View.VISIBLE);
            holder.setPaperButton.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * 初始化
     */
    public void setup(MyRingActivity activity, List<VideoInfo> items) {
        // Must be called before the adapter is attached. It stores the list reference itself and
        // builds the inflater from the activity.
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Row view cache kept in the row's tag. Its fields are filled once per inflated row.
     */
    private class RingItemHolder {
        public ImageView cover;
        public TextView nameText;
        public TextView previewNumText;
        public TextView priceText;
        public TextView singerText;
        public View setButton;
        public View setPaperButton;
        public View playNumberView;
        public View priceView;
        public ImageView setFlag;
        public ProgressBar progressBar;
    }

}
