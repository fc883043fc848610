/*
 * Shows a DIYActivity's VideoInfo list as rows with a thumbnail, name, id, preview count, a flag
 * for the default or a stored ring, and an inline progress bar while that row's video downloads.
 * Tapping the thumbnail checks the network and the activity's downloading flag. It then publishes
 * the list and the tapped index through static RingManager fields, sets the activity's from-type
 * to 2 and its current video, and sends message 33 to the activity's handler. Tapping the set
 * button runs the same checks and a permission check, then sets from-type 0 and calls chooseVideo.
 * Progress is read from activity.fileLength and activity.progress on each bind, so the bar moves
 * only when the list is redrawn.
 */
package app.ring.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.permission.PermissionUtil;
import com.zenvivel.rings.linggan.ui.DIYActivity;
import com.zenvivel.rings.linggan.util.NetworkUtil;
import com.zenvivel.rings.linggan.util.NumberFormatUtil;
import com.zenvivel.rings.linggan.util.RomDetector;
import com.shi.lingjue.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.config2.RingManager;

import java.util.LinkedList;

public class DiyReviewedAdapter extends BaseAdapter {

    public static class ViewHolder {
        public ImageView icon;
        public TextView nameView;
        public TextView resourceIdView;
        public View setButton;
        public ProgressBar progressBar;
        public ImageView flagImage;
        public TextView loadNumberView;
        ImageView paperIcon;
        public TextView previewNumView;
    }

    private DIYActivity activity;
    private LayoutInflater inflater;
    private LinkedList<VideoInfo> items;

    public DiyReviewedAdapter() {
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can exist before setup or setItems supplies
        // data.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null, so callers cannot get a row's VideoInfo through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {

            // Views are inflated only for new rows; recycled rows reuse the holder stored as the
            // tag.
            convertView = inflater.inflate(R.layout.diy_reviewed_item, null);
            holder = new ViewHolder();

            holder.icon = (ImageView) convertView.findViewById(R.id.reviewed_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.reviewed_resource_name);
            holder.resourceIdView = (TextView) convertView.findViewById(R.id.reviewed_resource_id);
            holder.setButton = convertView.findViewById(R.id.set);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.player_progress);
            holder.flagImage = (ImageView) convertView.findViewById(R.id.set_flag);
            holder.loadNumberView = (TextView) convertView.findViewById(R.id.load_number);
            holder.paperIcon = (ImageView) convertView.findViewById(R.id.set_paper);
            holder.previewNumView = (TextView) convertView.findViewById(R.id.preview_num);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final VideoInfo item = items.get(position);

        // The preview count goes through NumberFormatUtil.formatCount before display.
        holder.previewNumView.setText(NumberFormatUtil.formatCount(item.getPreviewCount()));

        // Rebound on every getView so the handler captures this row's position and item, not those
        // of a recycled row.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!new NetworkUtil().isNetworkConnected(activity)) {
                    Toast.makeText(activity, activity.getResources().getText(R.string.no_connected_tips),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // Refuses while a download runs, because changing the current video now would move
                // the progress bar to another row, since getView matches the progress row against
                // getCurrentVideo().
                if (activity.downloading) {
                    Toast.makeText(activity, activity.getString(R.string.setting_try_later), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // The same list reference and the tapped index are shared through static fields,
                // so later readers of RingManager see this list and position.
                RingManager.recentList = items;
                RingManager.pageIndex = position;

                // From-type 2 marks an entry through the thumbnail; the set button uses 0.
                activity.setFromType(2);

                activity.setCurrentVideo(item);

                // Sent after setCurrentVideo, so the current video is already set when the handler
                // acts on message 33.
                activity.getHandler().sendEmptyMessage(33);

                activity.overridePendingTransition(R.anim.in1, R.anim.in2);

            }
        });

        ImageLoader.getInstance().displayImage(item.getPicUrl(), holder.icon, UIApplication.instance.imageOptions);

        holder.nameView.setText(item.getVideoName());
        holder.resourceIdView.setText(item.getId() + "");
        holder.setButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!new NetworkUtil().isNetworkConnected(activity)) {
                    Toast.makeText(activity, activity.getResources().getText(R.string.no_connected_tips),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                if (activity.downloading) {
                    Toast.makeText(activity, activity.getString(R.string.setting_try_later), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                // OPPO ROMs need both permissions checked separately
                if (RomDetector.detectRomName().equals("oppo")) {
                    // On that ROM both the app-ops check and the write-settings check must pass;
                    // on every other ROM isFullyAuthorized alone decides. Either failure shows the
                    // permission view and returns before chooseVideo.
                    PermissionUtil t = new PermissionUtil(activity.getApplicationContext());
                    if (t.isAppOpsAllowed() && t.canWriteSettings()) {

                    } else {
                        activity.permissionDialog.showNewPermissionView();
                        return;
                    }
                } else {
                    PermissionUtil t = new PermissionUtil(activity.getApplicationContext());
                    if (t.isFullyAuthorized()) {

                    } else {
                        activity.permissionDialog.showNewPermissionView();
                        return;
                    }
                }

                activity.setFromType(0);
                activity.chooseVideo(item);
            }
        });

        // The default-ring flag takes precedence over the check against the other RingManager
        // class. Otherwise the flag is hidden, so a recycled row does not keep an earlier flag.
        if (RingManager.isDefaultRing(item)) {
            holder.flagImage.setImageResource(R.drawable.d_flag);
            holder.flagImage.setVisibility(View.VISIBLE);
        } else if (com.velrario.app.linggan.config.RingManager.containsRingItem(item)) {
            holder.flagImage.setImageResource(R.drawable.f_flag);
            holder.flagImage.setVisibility(View.VISIBLE);
        } else {
            holder.flagImage.setVisibility(View.GONE);
        }

        // Only the row whose item equals the current video shows progress, and only while
        // downloading is true.
        if (activity.downloading && activity.getCurrentVideo() != null && activity.getCurrentVideo().equals(item)) {
            holder.nameView.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);

            // Both values are cast to int for the bar. For example, fileLength 2,000,000 and
            // progress 500,000 give a bar one quarter full.
            float max = activity.fileLength;
            float current = activity.progress;

            holder.progressBar.setMax((int) max);
            holder.progressBar.setProgress((int) current);
        } else {
            holder.nameView.setVisibility(View.VISIBLE);
            // loadNumberView is hidden only in this branch; the downloading branch leaves its
            // visibility unchanged.
            holder.loadNumberView.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Only swaps the list reference; it does not call notifyDataSetChanged itself.
     */
    public void setItems(LinkedList<VideoInfo> items) {
        this.items = items;
    }

    public void setup(FragmentActivity activity, LinkedList<VideoInfo> items) {
        this.items = items;
        // The cast requires the caller to pass a DIYActivity; any other FragmentActivity throws
        // ClassCastException here.
        this.activity = (DIYActivity) activity;
        inflater = LayoutInflater.from(activity);
    }

}
