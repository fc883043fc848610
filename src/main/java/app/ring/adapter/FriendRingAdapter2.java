/*
 * Shows one row per friend in a list, filling each row from a ListItem and from the ring setting
 * RingManager holds under the item's content. When a setting exists the row shows a video ring;
 * otherwise, when the URI check passes, it shows a system ringtone that can be played. bindData
 * must run first, since getView, the click handlers and resource lookups all use the activity,
 * list and inflater it stores. Playback state is shared by all rows: one looping MediaPlayer plus
 * playingPosition, which getView reads to choose each row's play or pause icon, so every play
 * click ends with notifyDataSetChanged. The set button checks permissions, then stores the row's
 * content in AppState.currentName and sends message 32 to the activity's handler.
 */
package app.ring.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model3.ListItem;
import app.config2.AppState;

import com.velrario.app.linggan.config.RingManager;
import com.velrario.app.linggan.model.LgFriendSetting;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.permission.PermissionUtil;
import com.zenvivel.rings.linggan.ui.FriendRingActivity;
import com.zenvivel.rings.linggan.util.AppUtils;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.zenvivel.rings.linggan.util.RomDetector;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.shi.lingjue.R;

import java.util.List;

public class FriendRingAdapter2 extends BaseAdapter {
    public FriendRingActivity activity;
    /**
     * One player for the whole list; it is null whenever nothing is loaded, because stopPlayer
     * releases it and clears the reference.
     */
    private MediaPlayer player;
    /**
     * Position of the row whose ringtone is playing, or -1 for none; stopPlayer and a failed start
     * both put it back to -1.
     */
    private int playingPosition = -1;

    private LayoutInflater inflater;
    /**
     * Null until bindData runs, which getCount reports as zero rows.
     */
    private List<ListItem> rings;

    @Override
    public int getCount() {
        return rings != null ? rings.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount this assumes bindData has supplied a list; a null list or an
        // out-of-range position throws.
        return rings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so after removeItem every later row gets a new id.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RingViewHolder holder = null;
        // Child views are looked up only for a newly inflated row; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the root's XML layout params
            // without adding the view to the list, which the list view does itself.
            convertView = inflater.inflate(R.layout.friend_ring_frequent_list_item, parent, false);
            holder = new RingViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.friend_name);
            holder.resourceNameText = (TextView) convertView.findViewById(R.id.friend_resource_name);
            holder.resourceIdText = (TextView) convertView.findViewById(R.id.friend_resource_id);
            holder.setButton = convertView.findViewById(R.id.set);
            holder.typeText = (TextView) convertView.findViewById(R.id.friend_type);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.image);
            holder.playButton = convertView.findViewById(R.id.play);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.play_image);
            convertView.setTag(holder);
        } else {
            holder = (RingViewHolder) convertView.getTag();
        }


        // Views are set again on every bind because a recycled row still shows its previous item;
        // a null item leaves that old state in place apart from the play icon and set-button
        // listener below.
        final ListItem item = rings.get(position);
        if (item != null) {
            holder.nameText.setText(item.getContent());
            // A saved setting switches the row to the video-ring layout: resource name, id and
            // type visible, play button hidden.
            LgFriendSetting setting = RingManager.findRingItem(item.getContent());
            if (setting != null) {
                holder.resourceNameText.setText(setting.getRingVideoName());
                // Concatenating with an empty string makes the id a String; a bare int given to
                // setText would be looked up as a string resource id.
                holder.resourceIdText.setText(setting.getRingVideoId() + "");
                holder.setButton.setBackgroundResource(R.drawable.v4_btn_change_ring);
                holder.typeText.setText(activity.getResources().getString(R.string.lgapp_videoring));
                holder.resourceNameText.setVisibility(View.VISIBLE);
                holder.typeText.setVisibility(View.VISIBLE);
                holder.playButton.setVisibility(View.GONE);
            } else {
                holder.setButton.setBackgroundResource(R.drawable.v4_btn_set_ring);
                // The play button is shown only when the item has a URI and AppUtils.deleteRingtoneFile
                // returns false. In every other case the resource, type and play views are all
                // hidden.
                if (item.getImageUri() != null && !AppUtils.deleteRingtoneFile(activity, item.getImageUri(), item.getContent())) {
                    holder.resourceNameText.setVisibility(View.GONE);
                    holder.typeText.setVisibility(View.VISIBLE);
                    holder.playButton.setVisibility(View.VISIBLE);
                    holder.typeText.setText(activity.getResources().getString(R.string.lgapp_systemring));
                    // A new listener is set on each bind and captures this row's position and
                    // item, so a recycled row never plays the ringtone of its former item.
                    holder.playButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap on the row that is still playing stops it; a tap on any other
                            // row, or on this row after playback ended, plays this row's URI
                            // instead.
                            if (playingPosition == position && player != null && player.isPlaying()) {
                                playingPosition = -1;
                                stopPlayer();
                                // notifyDataSetChanged reruns getView for the visible rows, and
                                // that is how their icons follow playingPosition.
                                notifyDataSetChanged();
                            } else {
                                playRingtone(item.getImageUri());
                                // playRingtone leaves player null when it fails, so a failed start
                                // marks no row as playing.
                                playingPosition = player != null ? position : -1;
                                notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    holder.resourceNameText.setVisibility(View.GONE);
                    holder.typeText.setVisibility(View.GONE);
                    holder.playButton.setVisibility(View.GONE);
                }
            }

            // With no contact URI, and on a failed load, the row shows the same placeholder URI. A
            // cancelled load leaves the view to the load that replaced it.
            Uri contactUri = MiscUtils.getContactUri(activity, item.getTitle());
            if (contactUri == null) {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_head, holder.coverImage,
                        UIApplication.getInstance().memoryOnlyImageOptions);
            } else {

                // drop any cached copy so the contact photo is loaded fresh
                MemoryCacheUtils.removeFromCache(contactUri.toString(), ImageLoader.getInstance().getMemoryCache());
                DiskCacheUtils.removeFromCache(contactUri.toString(), ImageLoader.getInstance().getDiskCache());
                // A final copy lets the anonymous listener reach this row's image view.
                final RingViewHolder finalHolder = holder;
                ImageLoader.getInstance().displayImage(contactUri.toString(), holder.coverImage,
                        UIApplication.getInstance().memoryOnlyImageOptions, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_head, finalHolder.coverImage,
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
        // Runs even for a null item, so the icon for this position always matches playingPosition.
        if (playingPosition == position) {
            holder.playIcon.setBackgroundResource(R.drawable.friend_music_pause);
        } else {
            holder.playIcon.setBackgroundResource(R.drawable.friend_music_start);
        }
        // Installed on every row, video-ring rows included, and reads the item captured for this
        // position.
        holder.setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String rom = RomDetector.detectRomName();
                // OPPO needs two separate permissions, other ROMs a single combined check
                if (rom.equals("oppo"))  {
                    PermissionUtil permissionUtil = new PermissionUtil(activity.getApplicationContext());
                    // If either check fails, the permission view opens and no ring is set.
                    if (!permissionUtil.isAppOpsAllowed() || !permissionUtil.canWriteSettings()) {
                        activity.ringPanel.showNewPermissionView();
                        return;
                    }
                } else {
                    PermissionUtil permission = new PermissionUtil(activity.getApplicationContext());
                    boolean isFull = permission.isFullyAuthorized();
                    if (!isFull) {
                        activity.ringPanel.showNewPermissionView();
                        return;
                    }
                }

                // The name goes into the shared AppState before the message is sent, so it is
                // already in place when the handler receives message 32.
                AppState.currentName = item.getContent();
                activity.getHandler().sendEmptyMessage(32);
            }
        });

        return convertView;
    }


    /**
     * The list is kept by reference, not copied, so removeItem changes the caller's list, and the
     * caller's own changes show after notifyDataSetChanged.
     */
    public void bindData(FriendRingActivity ac, List<ListItem> rings) {
        this.activity = ac;
        this.rings = rings;
        inflater = LayoutInflater.from(ac);
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById; as an inner class, each
     * holder also references the adapter.
     */
    private class RingViewHolder {
        public TextView nameText;
        public TextView resourceNameText;
        public TextView resourceIdText;
        View setButton;
        public TextView typeText;
        public ImageView coverImage;
        public View playButton;
        public ImageView playIcon;
    }

    /**
     * Does not notify the list view, so the caller must call notifyDataSetChanged afterwards.
     */
    public void removeItem(int position) {
        rings.remove(position);
    }

    /**
     * Creates the player once and afterwards reuses it through reset; in both branches it loops
     * the URI, prepares synchronously on the calling thread and starts. Any failure, such as an
     * unreadable URI, is printed and stopPlayer releases the player, leaving player null and
     * playingPosition -1.
     */
    public void playRingtone(Uri uri) {
        try {

            if (player == null) {
                player = new MediaPlayer();
                player.setLooping(true);
                player.setDataSource(activity, uri);
                player.prepare();
                player.start();
            } else {
                // reset returns the player to the idle state, which setDataSource requires once a
                // source has already been set.
                player.reset();
                player.setLooping(true);
                player.setDataSource(activity, uri);
                player.prepare();
                player.start();
            }


        } catch (Exception ex) {
            ex.printStackTrace();
            stopPlayer();
        }

    }

    /**
     * With no player this does nothing, so calling it twice is harmless; otherwise it releases the
     * native resources and clears both fields.
     */
    public void stopPlayer() {
        if (player != null) {
            player.release();
            player = null;
            playingPosition = -1;
        }
    }

}
