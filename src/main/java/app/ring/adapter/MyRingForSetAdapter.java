/*
 * Binds a list of VideoInfo into button-less my_ring_item_no_btn rows for a MyRingForSetActivity,
 * showing cover, name, author, preview count and price text. setup stores the activity, list and
 * inflater and must run before the list draws. A cover tap while no download is running and the
 * network is up publishes the list and position to RingManager, selects page index 2, hands the
 * item to the activity and posts message 33 to its handler. During a download, the row whose item
 * equals activity.getVideoInfo replaces its texts with a progress bar built from downloadLength
 * and downloadProgress. Only the default-ring flag is shown here.
 */
package app.ring.adapter;

import android.annotation.SuppressLint;
import android.view.Gravity;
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
import com.zenvivel.rings.linggan.ui.MyRingForSetActivity;
import com.zenvivel.rings.linggan.util.NetworkUtil;
import com.zenvivel.rings.linggan.util.NumberFormatUtil;
import com.shi.lingjue.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;
import java.util.List;

public class MyRingForSetAdapter extends BaseAdapter {

    /**
     * Public field; getView reads its downloading state and download counters on every bind.
     */
    public MyRingForSetActivity activity;
    private LayoutInflater inflater;
    /**
     * setup accepts any List, but a cover tap later casts it to LinkedList.
     */
    private List<VideoInfo> ringList;

    public void setup(MyRingForSetActivity activity, List<VideoInfo> ringList) {
        this.activity = activity;
        this.ringList = ringList;
        inflater = LayoutInflater.from(activity);
    }

    public void setRingList(LinkedList<VideoInfo> ringList) {
        this.ringList = ringList;
    }

    public void removeItem(int position) {
        // Removes by index without notifying the list view; because the list is shared, this also
        // changes the caller's list and, after a cover tap, RingManager.recentList.
        ringList.remove(position);
    }

    @Override
    public int getCount() {
        if (ringList != null)
            return ringList.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return ringList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 铃声设置界面使用默认布局item
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RingSetHolder holder;
        if (convertView == null) {
            // Inflating with a null root drops the row layout's own layout params; the annotation
            // silences that lint warning.
            convertView = inflater.inflate(R.layout.my_ring_item_no_btn, null);
            holder = new RingSetHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.image);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.flagIcon = (ImageView) convertView.findViewById(R.id.set_flag);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.player_progress);
            holder.singerText = (TextView) convertView.findViewById(R.id.singer);
            holder.previewText = (TextView) convertView.findViewById(R.id.preview_num);
            holder.priceText = (TextView) convertView.findViewById(R.id.price_num);
            holder.priceView = convertView.findViewById(R.id.price_view);
            holder.playNumberView = convertView.findViewById(R.id.playNumber_view);
            convertView.setTag(holder);
        } else {
            holder = (RingSetHolder) convertView.getTag();
        }
        final VideoInfo videoInfo = ringList.get(position);
        holder.previewText.setText(NumberFormatUtil.formatCount(videoInfo.getPreviewCount()));
        holder.priceText.setText(NumberFormatUtil.formatPrice(videoInfo.getFavoriteCount(), activity));
        // Set on every bind, since a recycled row gets no special setup for the price area.
        holder.priceView.setForegroundGravity(Gravity.CENTER_VERTICAL);
        ImageLoader.getInstance().displayImage(videoInfo.getPicUrlBig(), holder.cover, UIApplication.instance.imageOptions);
        holder.nameText.setText(videoInfo.getVideoName());
        holder.singerText.setText(videoInfo.getVideoAuthor());
        // A matching hot user's email replaces the author when their account id equals the share
        // URL; the first match wins.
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

        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download state is checked before the network, so while downloading the busy
                // message appears even when offline.
                if (activity.downloading) {
                    showToast(activity.getResources().getString(R.string.setting_try_later));
                } else {
                    NetworkUtil networkUtil = new NetworkUtil();
                    if (!networkUtil.isNetworkConnected(activity)) {//无网络
                        showToast(activity.getResources().getString(R.string.no_connected_tips));
                        return;
                    }
                    RingManager.pageIndex = position;
                    // The list is shared rather than copied, and the cast throws
                    // ClassCastException if setup was given a list that is not a LinkedList.
                    RingManager.recentList = (LinkedList) ringList;
                    // State is set on the activity before message 33 is posted, so the handler
                    // sees page 2 and this item.
                    activity.setPageIndex(2);
                    activity.setVideoInfo(videoInfo);
                    activity.getHandler().sendEmptyMessage(33);
                }
            }
        });

        // Only default rings get a flag here; any other item clears the flag left on a recycled
        // row.
        if (RingManager.isDefaultRing(videoInfo)) {//判断是否为默认铃声
            holder.flagIcon.setImageResource(R.drawable.d_flag);
            holder.flagIcon.setVisibility(View.VISIBLE);
        } else {
            holder.flagIcon.setVisibility(View.GONE);
        }


        // Matches by equals against the activity's selected item, so only one row at a time shows
        // progress while downloading is true.
        if (activity.downloading
                && activity.getVideoInfo() != null
                && activity.getVideoInfo().equals(videoInfo)) {
            holder.nameText.setVisibility(View.GONE);
            holder.singerText.setVisibility(View.GONE);
            holder.playNumberView.setVisibility(View.GONE);
            holder.nameText.setVisibility(View.GONE);
            holder.progress.setVisibility(View.VISIBLE);
            float max = activity.downloadLength;
            float current = activity.downloadProgress;
            // The float counters are truncated to int, e.g. downloadLength 2048.7 and
            // downloadProgress 512.3 give max 2048 and progress 512.
            holder.progress.setMax((int) max);
            holder.progress.setProgress((int) current);
        } else {
            // Restores the texts hidden by the download branch, since this recycled row may have
            // shown progress before.
            holder.nameText.setVisibility(View.VISIBLE);
            holder.singerText.setVisibility(View.VISIBLE);
            holder.playNumberView.setVisibility(View.VISIBLE);
            holder.progress.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class RingSetHolder {
        public ImageView cover;
        public TextView nameText;
        public ImageView flagIcon;
        public ProgressBar progress;
        public TextView singerText;
        public TextView previewText;
        public View priceView;
        public TextView priceText;
        public View playNumberView;
    }

    /**
     * Shows a short toast using the activity as context; the cover tap uses it for both the busy
     * and the offline message.
     */
    public void showToast(String content) {
        Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
    }
}
