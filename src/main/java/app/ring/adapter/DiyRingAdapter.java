/*
 * Supplies the rows of a DIYActivity list of VideoInfo items, inflating one diy_item row per entry
 * and caching its views in a holder kept as the row's tag. setup must run before the list asks for
 * rows, because getView needs the activity, list and inflater it stores. Each row's controls call
 * back into the activity. A cover tap publishes the list and position through RingManager static
 * fields and opens PreviewActivity3. The set button checks permissions and then calls chooseVideo,
 * while the wallpaper and delete buttons act and then ask the activity to refresh. The flag icon,
 * the passed marker and the delete button's visibility come from RingManager lookups on each bind.
 */
package app.ring.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.config2.RingManager;
import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.permission.PermissionUtil;
import com.zenvivel.rings.linggan.ui.DIYActivity;
import com.zenvivel.rings.linggan.ui.PreviewActivity3;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.zenvivel.rings.linggan.util.RomDetector;
import com.zenvivel.rings.linggan.util.ToastUtil;
import com.shi.lingjue.R;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class DiyRingAdapter extends BaseAdapter {

    /**
     * Kept as DIYActivity so the click handlers can reach its permissionDialog, chooseVideo,
     * setCurrentVideo, applyWallpaper, deleteVideo and refreshList members.
     */
    private DIYActivity activity;
    /**
     * May be null, in which case getCount reports zero rows; getView indexes it directly by
     * position.
     */
    private List<VideoInfo> ringList;
    private LayoutInflater inflater;


    @Override
    public int getCount() {
        return ringList == null ? 0: ringList.size();
    }

    @Override
    public Object getItem(int i) {
        // Always returns null, so anything needing the entry must read ringList itself, as getView
        // does.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift when entries before a row are removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DiyItemHolder holder;
        if (convertView == null) {
            holder = new DiyItemHolder();
            // Inflating against the parent with attachToRoot false applies the parent's layout
            // params without adding the row to it, since the list view attaches the returned view
            // itself.
            convertView = inflater.inflate(R.layout.diy_item, parent, false);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.delete);
            holder.cover = (ImageView) convertView.findViewById(R.id.img);
            holder.nameText = (TextView) convertView.findViewById(R.id.video_name);
            holder.setButton = (ImageView) convertView.findViewById(R.id.set);
            holder.setPaperButton = (ImageView) convertView.findViewById(R.id.set_paper);
            holder.flagIcon = (ImageView) convertView.findViewById(R.id.set_flag);
            holder.passedView = convertView.findViewById(R.id.passed);
            // Storing the holder on the view lets a recycled row skip every findViewById lookup.
            convertView.setTag(holder);
        } else {
            holder = (DiyItemHolder) convertView.getTag();
        }
        final VideoInfo videoInfo = ringList.get(position);
        holder.nameText.setText(videoInfo.getVideoName());
        MiscUtils.showCover(holder.cover, videoInfo, true);
        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = new File(MiscUtils.getLocalPath(videoInfo));
                // Preview needs the downloaded file; if the local path is missing, only a toast is
                // shown.
                if (!file.exists()) {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.lgapp_video_nolocal_file));
                    return;
                }
                Intent i = new Intent(activity, PreviewActivity3.class);
                // The cast means the list given to setup or setRingList must really be a
                // LinkedList, or this tap throws ClassCastException; the same object is shared,
                // not copied.
                RingManager.recentList = (LinkedList) ringList;
                RingManager.pageIndex = position;
                Log.d("diyring", videoInfo.toString());
                activity.startActivity(i);
                activity.overridePendingTransition(R.anim.in1, R.anim.in2);
            }
        });
        // Recycled rows carry the previous item's visibility, so each flag and button state is
        // reset or set on every bind.
        holder.flagIcon.setVisibility(View.GONE);
        if (RingManager.isDiyNameExists(videoInfo.getVideoName())) {
            holder.passedView.setVisibility(View.VISIBLE);
        } else {
            holder.passedView.setVisibility(View.GONE);
        }
        // The default-ring check comes first, so a default ring always gets d_flag even if it is
        // also found in the other RingManager; both flagged cases hide delete.
        if (RingManager.isDefaultRing(videoInfo)) {//判断是否为默认铃声
            holder.flagIcon.setImageResource(R.drawable.d_flag);
            holder.flagIcon.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.GONE);
        } else if (com.velrario.app.linggan.config.RingManager.containsRingItem(videoInfo)) {
            holder.flagIcon.setImageResource(R.drawable.f_flag);
            holder.flagIcon.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.flagIcon.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
        holder.setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a ROM reported as "oppo", app-ops and write-settings permissions are checked
                // separately; elsewhere isFullyAuthorized must pass. Any failure opens the
                // permission view and stops.
                if (RomDetector.detectRomName().equals("oppo")) {
                    PermissionUtil permissionUtil = new PermissionUtil(activity.getApplicationContext());
                    if (!permissionUtil.isAppOpsAllowed() || !permissionUtil.canWriteSettings()) {
                        activity.permissionDialog.showNewPermissionView();
                        return;
                    }
                } else {
                    PermissionUtil permissionUtil = new PermissionUtil(activity.getApplicationContext());
                    if (!permissionUtil.isFullyAuthorized()) {
                        activity.permissionDialog.showNewPermissionView();
                        return;
                    }
                }

                // The file check runs only after permissions pass, so an unauthorized user sees
                // the permission view rather than the missing-file toast.
                File file = new File(MiscUtils.getLocalPath(videoInfo));
                if (!file.exists()) {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.lgapp_video_nolocal_file));
                    return;
                }
                activity.chooseVideo(videoInfo);
            }
        });

        /**
         * 设为壁纸
         */
        holder.setPaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(MiscUtils.getLocalPath(videoInfo));
                if (!file.exists()) {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.lgapp_video_nolocal_file));
                    return;
                }
                // applyWallpaper takes no argument, so the item is handed over through
                // setCurrentVideo first; refreshList then rebinds rows so flags reflect the
                // change.
                activity.setCurrentVideo(videoInfo);
                activity.applyWallpaper();
                activity.refreshList();
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete has no local-file check; refreshList afterwards rebuilds rows, which
                // depends on the activity updating the list this adapter holds.
                activity.deleteVideo(videoInfo);
                activity.refreshList();//更新列表
            }
        });
        return convertView;
    }

    /**
     * Static so each holder does not keep a reference to the adapter; holds the views found once
     * per inflated row.
     */
    static class DiyItemHolder {
        ImageView cover;
        TextView nameText;
        View passedView;

        public ImageView setPaperButton;
        public ImageView setButton;
        ImageView flagIcon;
        ImageView deleteButton;
    }

    public void setup(Activity activity, List<VideoInfo> ringList) {
        // The cast throws ClassCastException if any Activity other than DIYActivity is passed.
        this.activity = (DIYActivity) activity;
        this.ringList = ringList;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Only swaps the reference; the caller must notify the list view to redraw.
     */
    public void setRingList(List<VideoInfo> ringList) {
        this.ringList = ringList;
    }
}
