/*
 * Shows LabeledItem entries three to a list row for a MusicSelectActivity. Each cell shows a cover
 * loaded from getSign(), a title from getPath(), and a progress overlay. Tapping a cover while the
 * activity is not downloading calls startDownload with the path RingManager.musicDownloadDir +
 * label + ".aac", the item, and its flat index. The public downloadingPosition field marks which
 * flat index shows progress, and the percentage is recomputed from the activity's downloadProgress
 * and fileSize on each bind, so the list must be redrawn for the bar to advance. setup must run
 * before display.
 */
package app.ring.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.ui.MusicSelectActivity;
import com.shi.lingjue.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.config2.RingManager;
import app.model.data.LabeledItem;

import java.util.List;

public class MusicGridAdapter extends BaseAdapter {

    private MusicSelectActivity activity;
    private LayoutInflater inflater;
    private List<LabeledItem> items;

    /**
     * Flat item index (row * 3 + slot) whose cell shows the progress overlay; -1 matches no cell.
     */
    public int downloadingPosition = -1;

    static class ViewHolder {
        TextView title1;
        TextView title2;
        TextView title3;
        ImageView cover1;
        ImageView cover2;
        ImageView cover3;
        RelativeLayout row1;
        RelativeLayout row2;
        RelativeLayout row3;
        RelativeLayout progressContainer1;
        RelativeLayout progressContainer2;
        RelativeLayout progressContainer3;
        ProgressBar progressBar1;
        ProgressBar progressBar2;
        ProgressBar progressBar3;

    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }

        // Rounds up to whole rows. For example, 6 items give 2 rows, 7 items give 7/3 = 2 plus 1 =
        // 3 rows, and 0 items give 0.
        if (items.size() % 3 == 0) {
            return items.size() / 3;
        } else {
            return items.size() / 3 + 1;
        }

    }

    @Override
    public Object getItem(int position) {
        // Returns null because a row holds up to three items rather than one.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {

            holder = new ViewHolder();

            // Only newly inflated rows get a holder; recycled rows reuse the one stored as the
            // tag.
            convertView = inflater.inflate(R.layout.music_select_adapter, null);

            holder.title1 = (TextView) convertView.findViewById(R.id.tv1);
            holder.title2 = (TextView) convertView.findViewById(R.id.tv2);
            holder.title3 = (TextView) convertView.findViewById(R.id.tv3);

            holder.cover1 = (ImageView) convertView.findViewById(R.id.img1);
            holder.cover2 = (ImageView) convertView.findViewById(R.id.img2);
            holder.cover3 = (ImageView) convertView.findViewById(R.id.img3);

            holder.row1 = (RelativeLayout) convertView.findViewById(R.id.rl1);
            holder.row2 = (RelativeLayout) convertView.findViewById(R.id.rl2);
            holder.row3 = (RelativeLayout) convertView.findViewById(R.id.rl3);

            holder.progressContainer1 = (RelativeLayout) convertView.findViewById(R.id.proview1);
            holder.progressContainer2 = (RelativeLayout) convertView.findViewById(R.id.proview2);
            holder.progressContainer3 = (RelativeLayout) convertView.findViewById(R.id.proview3);

            holder.progressBar1 = (ProgressBar) convertView.findViewById(R.id.pro1);
            holder.progressBar2 = (ProgressBar) convertView.findViewById(R.id.pro2);
            holder.progressBar3 = (ProgressBar) convertView.findViewById(R.id.pro3);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 第一个栏位
        int current = position * 3;
        if (current < items.size()) {

            holder.row1.setVisibility(View.VISIBLE);
            holder.title1.setText(items.get(current).getPath());

            // The cover URL comes from getSign() and the title from getPath().
            ImageLoader.getInstance().displayImage(items.get(current).getSign(), holder.cover1, UIApplication.instance.imageOptions);

            holder.cover1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while a download is running, so only one download starts at
                    // a time.
                    if (!activity.downloading) {
                        activity.startDownload(RingManager.musicDownloadDir
                                + items.get(position * 3).getLabel() + ".aac", items.get(position * 3),
                                position * 3);
                    }
                }
            });
            // Multiplying by 100 before dividing gives a whole percentage. For example, 250,000 of
            // 1,000,000 gives 25. The fileSize > 0 check avoids dividing by zero before the size
            // is known.
            if (downloadingPosition == current) {
                holder.progressContainer1.setVisibility(View.VISIBLE);
                if (activity.fileSize > 0)
                    holder.progressBar1.setProgress((int) (activity.downloadProgress * 100L / activity.fileSize));
            } else {
                holder.progressContainer1.setVisibility(View.INVISIBLE);
            }
        } else {
            // INVISIBLE keeps the empty cell's space, so the remaining cells of a partial last row
            // keep their positions.
            holder.row1.setVisibility(View.INVISIBLE);
        }

        // The middle cell is the next flat index.
        current = current + 1;

        // 第二个栏位
        if (current < items.size()) {

            holder.row2.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().displayImage(items.get(current).getSign(), holder.cover2, UIApplication.instance.imageOptions);

            holder.title2.setText(items.get(current).getPath());

            holder.cover2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!activity.downloading) {
                        activity.startDownload(RingManager.musicDownloadDir
                                + items.get(position * 3 + 1).getLabel() + ".aac", items.get(position * 3 + 1),
                                position * 3 + 1);
                    }
                }
            });

            // The overlay is explicitly hidden on non-matching cells, so a recycled row does not
            // keep an earlier cell's progress.
            if (downloadingPosition == current) {
                holder.progressContainer2.setVisibility(View.VISIBLE);
                if (activity.fileSize > 0) {
                    holder.progressBar2.setProgress((int) (activity.downloadProgress * 100L / activity.fileSize));
                }
            } else {
                holder.progressContainer2.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.row2.setVisibility(View.INVISIBLE);
        }

        // The right cell is the last of the three flat indexes for this row.
        current = current + 1;

        // 第三个栏位
        if (current < items.size()) {

            holder.row3.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().displayImage(items.get(current).getSign(), holder.cover3, UIApplication.instance.imageOptions);

            holder.title3.setText(items.get(current).getPath());

            holder.cover3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!activity.downloading) {
                        activity.startDownload(RingManager.musicDownloadDir
                                + items.get(position * 3 + 2).getLabel() + ".aac", items.get(position * 3 + 2),
                                position * 3 + 2);
                    }
                }
            });

            // The right cell also logs the raw progress and size on each bind while it is
            // downloading.
            if (downloadingPosition == current) {
                holder.progressContainer3.setVisibility(View.VISIBLE);
                Log.d("tracelog", "downloadCurrent" + activity.downloadProgress);
                Log.d("tracelog", "downloadMAX" + activity.fileSize);
                if (activity.fileSize > 0) {
                    holder.progressBar3.setProgress((int) (activity.downloadProgress * 100L / activity.fileSize));
                }

            } else {
                holder.progressContainer3.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.row3.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    public void setup(MusicSelectActivity activity, List<LabeledItem> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
        // Reads items.size(), so a null list throws here even though getCount tolerates null.
        Log.d("tracelog", "list.size()" + items.size());

    }
}
