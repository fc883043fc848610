/*
 * Binds a LinkedList of VideoInfo into my_ring_item rows for a MyRingActivity, showing cover,
 * name, author, preview count, price text and set and wallpaper buttons. setup stores the
 * activity, list and inflater and must run before the list draws. A cover tap, when the device is
 * online and no download is running, snapshots the list into RingManager.recentList and posts
 * message 33 to the activity's handler. The two buttons pick a tab index and ask the activity to
 * set the ring or apply a ring type. While activity.downloading is true, the row whose item equals
 * getCurrentRing swaps its text and buttons for a progress bar read from the activity's download
 * fields, so the bar advances only when rows are rebound.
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
import com.shi.lingjue.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;
import java.util.List;

/**
 * 铃声适配器
 */
public class MyRingAdapter3 extends BaseAdapter {


    /**
     * Public so other code can read the owning screen; its downloading, downloadDuration and
     * downloadProgress fields drive each bind.
     */
    public MyRingActivity activity;
    private LayoutInflater inflater;
    /**
     * Held by reference, so removeItem changes the caller's list as well.
     */
    private LinkedList<VideoInfo> ringList;

    public void setup(MyRingActivity activity, LinkedList<VideoInfo> ringList) {
        this.activity = activity;
        this.ringList = ringList;
        inflater = LayoutInflater.from(activity);
    }

    public void setRingList(LinkedList<VideoInfo> ringList) {
        this.ringList = ringList;
    }

    public void removeItem(int position) {
        // Removes by index without notifying the list view; a position outside the list throws
        // IndexOutOfBoundsException.
        ringList.remove(position);
    }

    @Override
    public int getCount() {
        if (ringList != null) {
            return ringList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not guard against a null list.
        return ringList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 铃声界面适配器
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyRingHolder holder;
        if (convertView == null) {
            // Inflating with a null root drops the row layout's own layout params; the annotation
            // silences the lint warning about that.
            convertView = inflater.inflate(R.layout.my_ring_item, null);
            holder = new MyRingHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.image);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.setButton = convertView.findViewById(R.id.set);
            holder.setPaperButton = convertView.findViewById(R.id.set_paper);
            holder.flagIcon = (ImageView) convertView.findViewById(R.id.set_flag);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.player_progress);
            holder.singerText = (TextView) convertView.findViewById(R.id.singer);
            holder.previewText = (TextView) convertView.findViewById(R.id.preview_num);
            holder.priceText = (TextView) convertView.findViewById(R.id.price_num);
            holder.priceView = convertView.findViewById(R.id.price_view);
            holder.playNumberView = convertView.findViewById(R.id.playNumber_view);
            convertView.setTag(holder);
        } else {
            holder = (MyRingHolder) convertView.getTag();
        }
        final VideoInfo videoInfo = ringList.get(position);
        holder.previewText.setText(NumberFormatUtil.formatCount(videoInfo.getPreviewCount()));
        // The price field is filled from the favorite count, formatted with the activity passed
        // in.
        holder.priceText.setText(NumberFormatUtil.formatPrice(videoInfo.getFavoriteCount(), activity));
        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkUtil networkUtil = new NetworkUtil();
                // Offline is checked before the download state, so without a network the
                // download-busy message never appears.
                if (!networkUtil.isNetworkConnected(activity)) {//无网络
                    Toast.makeText(activity, activity.getResources().getText(R.string.no_connected_tips), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (activity.downloading) {
                    Toast.makeText(activity, activity.getString(R.string.setting_try_later), Toast.LENGTH_SHORT).show();
                } else {
                    // A shallow clone is published, so later removeItem calls on this adapter do
                    // not change the list the next screen reads.
                    RingManager.pageIndex = position;
                    RingManager.recentList = (LinkedList) ringList.clone();
                    // Tab, current ring and page index are all set before message 33 is posted, so
                    // the handler sees this item when it runs.
                    activity.setTabIndex(2);
                    activity.setCurrentRing(videoInfo);
                    activity.getHandler().sendEmptyMessage(33);
                }
            }
        });
        ImageLoader.getInstance().displayImage(videoInfo.getPicUrlBig(), holder.cover, UIApplication.instance.imageOptions);
        holder.nameText.setText(videoInfo.getVideoName());
        holder.singerText.setText(videoInfo.getVideoAuthor());
        // The author is shown by default, but if a hot user's account id equals the item's share
        // URL, that user's email replaces it; the first match wins and a null hot list leaves the
        // author.
        String showUrl = videoInfo.getShareUrl();
        List<AccountProfile> hotList = RingManager.hotUserList;
        if (hotList != null) {
            for (AccountProfile profile : hotList) {
                if (profile.getAccountId().equals(showUrl)) {
                    holder.singerText.setText(profile.getEmail());
                    break;
                }
            }
        }
        // Unlike the cover tap, this path checks neither the network nor the download state before
        // handing the ring to checkAndSetRing.
        holder.setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setTabIndex(2);
                activity.setCurrentRing(videoInfo);
                activity.checkAndSetRing();
            }
        });
        /**
         * 设置壁纸按钮
         */
        holder.setPaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setTabIndex(1);
                activity.setCurrentRing(videoInfo);
                // Tab 1 is selected and the item's id is passed with false to applyRingType.
                activity.applyRingType(videoInfo.getId(), false);
            }
        });
        // Reset to visible on each bind because the default-ring branch hides it and a recycled
        // row would otherwise keep it hidden.
        holder.priceView.setVisibility(View.VISIBLE);
        if (RingManager.isDefaultRing(videoInfo)) {//判断是否为默认铃声
            holder.priceView.setVisibility(View.GONE);
            holder.flagIcon.setImageResource(R.drawable.d_flag);
            holder.flagIcon.setVisibility(View.VISIBLE);
        } else if (com.velrario.app.linggan.config.RingManager.containsRingItem(videoInfo)) {
            holder.flagIcon.setImageResource(R.drawable.f_flag);
            holder.flagIcon.setVisibility(View.VISIBLE);
        } else {
            holder.flagIcon.setVisibility(View.GONE);
        }
        // Only the row whose item equals the activity's current ring shows progress, and only
        // while downloading is true.
        if (activity.downloading && activity.getCurrentRing() != null && activity.getCurrentRing().equals(videoInfo)) {
            holder.nameText.setVisibility(View.GONE);
            holder.singerText.setVisibility(View.GONE);
            holder.playNumberView.setVisibility(View.GONE);
            holder.nameText.setVisibility(View.GONE);
            holder.setButton.setVisibility(View.GONE);
            holder.setPaperButton.setVisibility(View.GONE);
            holder.progress.setVisibility(View.VISIBLE);
            float max = activity.downloadDuration;
            float current = activity.downloadProgress;
            // The float fields are truncated when cast, e.g. downloadDuration 1234.9 and
            // downloadProgress 617.6 give max 1234 and progress 617.
            holder.progress.setMax((int) max);
            holder.progress.setProgress((int) current);
        } else {
            // Every view hidden in the download branch is restored here, since this recycled row
            // may previously have been the downloading one.
            holder.nameText.setVisibility(View.VISIBLE);
            holder.singerText.setVisibility(View.VISIBLE);
            holder.playNumberView.setVisibility(View.VISIBLE);
            holder.progress.setVisibility(View.GONE);
            holder.setButton.setVisibility(View.VISIBLE);
            holder.setPaperButton.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class MyRingHolder {
        public ImageView cover;
        public TextView nameText;
        public View setButton;
        public View setPaperButton;
        public ImageView flagIcon;
        public ProgressBar progress;
        public TextView singerText;
        public TextView previewText;
        public View priceView;
        public TextView priceText;
        public View playNumberView;
    }
}
