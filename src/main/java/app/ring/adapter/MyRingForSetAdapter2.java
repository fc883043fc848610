/*
 * Binds a list of VideoInfo items to rows for MyRingForSetActivity, with no per-row buttons, so
 * the cover is the only tap target. getView needs the inflater that only setData creates, so
 * setData must run before rows are requested. A cover tap records the position and list in
 * RingManager, sets page index 0 and the activity's video, then posts MSG_CODE_33. While that
 * video downloads, getView swaps its row's text for a progress bar.
 */
package app.ring.adapter;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.config2.AppState;
import app.config2.RingManager;
import app.model3.AccountProfile;
import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.ui.MyRingForSetActivity;
import com.zenvivel.rings.linggan.util.NetworkChecker;
import com.zenvivel.rings.linggan.util.NumberFormatUtil;
import com.shi.lingjue.R;

import java.util.LinkedList;
import java.util.List;

public class MyRingForSetAdapter2 extends BaseAdapter {

    private List<VideoInfo> rings;
    private MyRingForSetActivity activity;
    private LayoutInflater inflater;

    public MyRingForSetAdapter2() {
    }

    public void setData(MyRingForSetActivity activity, List<VideoInfo> rings) {
        this.activity = activity;
        this.rings = rings;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // Returns 0 while no list is set.
        if (rings != null)
            return rings.size();

        return 0;
    }

    @Override
    public Object getItem(int i) {
        Log.d("TAG", "getItem" + i);
        return rings.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the row id.
        Log.d("TAG", "getItemId" + i);
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        // Only a new row is inflated from my_ring_item_no_btn and searched for views; a recycled
        // row reuses its tagged holder, so every visibility below is set on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_ring_item_no_btn, null);

            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.image);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.setFlag = (ImageView) convertView.findViewById(R.id.set_flag);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.player_progress);
            holder.singer = (TextView) convertView.findViewById(R.id.singer);
            holder.previewNum = (TextView) convertView.findViewById(R.id.preview_num);
            holder.price = (TextView) convertView.findViewById(R.id.price_num);
            holder.priceView = convertView.findViewById(R.id.price_view);
            holder.playNumberView = convertView.findViewById(R.id.playNumber_view);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final VideoInfo ring = rings.get(i);
        holder.previewNum.setText(NumberFormatUtil.formatCount(ring.getPreviewCount()));
        holder.price.setText(NumberFormatUtil.formatPrice(ring.getFavoriteCount(), activity));

        holder.cover.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Unlike MyRingAdapter4, a running download is checked before the network; either
                // one stops the tap with a toast.
                if (activity.downloading) {
                    showToast(activity.getResources().getString(R.string.setting_try_later));
                    return;
                }
                NetworkChecker worker = new NetworkChecker();
                if (!worker.isNetworkConnected(activity)) {
                    showToast(activity.getResources().getString(R.string.no_connected_tips));
                    return;
                }

                RingManager.pageIndex = i;
                // The cast needs the list to be a LinkedList, which the parameter type of setRings
                // keeps for lists set there.
                RingManager.recentList = (LinkedList<VideoInfo>) rings;
                activity.setPageIndex(0);
                activity.setVideoInfo(ring);
                activity.getHandler().sendEmptyMessage(AppState.MSG_CODE_33);
            }
        });

        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(ring.getPicUrl(), holder.cover, UIApplication.instance.imageOptions);
        holder.name.setText(ring.getVideoName());
        holder.singer.setText(ring.getVideoAuthor());

        // 匹配到的用户名替换作者名
        String userId = ring.getShareUrl();
        // The author text is set on every call, then replaced by the email of the first hot user
        // whose account id equals the share URL.
        List<AccountProfile> hotUsers = RingManager.hotUserList;
        if (hotUsers != null) {
            for (AccountProfile profile : hotUsers) {
                if (profile.getAccountId().equals(userId)) {
                    holder.singer.setText(profile.getEmail());
                    break;
                }
            }
        }

        // Only default rings get a flag; every other row hides it, which clears a flag left on a
        // recycled row.
        if (RingManager.isDefaultRing(ring)) {
            holder.setFlag.setImageResource(R.drawable.d_flag);
            holder.setFlag.setVisibility(View.VISIBLE);
        } else {
            holder.setFlag.setVisibility(View.GONE);
        }

        activity.getVideoInfo();
        // 正在下载的项显示进度条
        if (activity.downloading && activity.getVideoInfo() != null && activity.getVideoInfo().equals(ring)) {
            holder.name.setVisibility(View.GONE);
            holder.singer.setVisibility(View.GONE);
            holder.playNumberView.setVisibility(View.GONE);
            holder.name.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
            // Uses downloadLength as the bar's maximum, truncated to int like the progress; for
            // example 5000.0 and 1250.6 give max 5000 and progress 1250.
            float total = activity.downloadLength;
            float progress = activity.downloadProgress;
            holder.progressBar.setMax((int) total);
            holder.progressBar.setProgress((int) progress);
        } else {
            holder.name.setVisibility(View.VISIBLE);
            holder.singer.setVisibility(View.VISIBLE);
            holder.playNumberView.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);

        }

        return convertView;

    }

    public void setRings(LinkedList<VideoInfo> rings) {
        this.rings = rings;
    }

    /**
     * Shows a short toast in the owning activity; setData must have run so that activity is set.
     */
    public void showToast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Static nested holder caching the views looked up when a row is inflated.
     */
    private static class ViewHolder {
        public ImageView cover;

        public TextView name;

        public ImageView setFlag;

        public ProgressBar progressBar;

        public TextView singer;
        public TextView previewNum;
        public TextView price;
        public View priceView;
        public View playNumberView;
    }

}
