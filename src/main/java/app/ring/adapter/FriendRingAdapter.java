/*
 * Lists contacts for assigning per-contact rings: each row shows the key, the contact photo and
 * the ring state, with buttons to set, delete or preview it. setData must run before the list is
 * shown; it stores the activity, the shared PushParams list and an alphabet index for the bar. Row
 * buttons hand work back to FriendRingActivity by setting a field or global first and then sending
 * a numbered message to its handler. Ringtone preview uses one MediaPlayer shared by all rows, and
 * playingIndex records which row's preview is running so getView can draw the pause icon there.
 */
package app.ring.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config2.AppState;
import app.model3.PushParams;

import com.velrario.app.linggan.config.RingManager;
import com.velrario.app.linggan.model.LgFriendSetting;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.permission.PermissionUtil;
import com.zenvivel.rings.linggan.ui.FriendRingActivity;
import com.zenvivel.rings.linggan.util.AppUtils;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.zenvivel.rings.linggan.util.RomDetector;
import com.zenvivel.rings.linggan.widget.QuickAlphabeticBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shi.lingjue.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public class FriendRingAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Used for resources, the handler, ringPanel and friendId, and as the context for the player
     * and contact lookups.
     */
    private FriendRingActivity activity;
    private List<PushParams> contacts;
    /**
     * Letter or "#" to the first position of that group, handed to the alphabet bar by setData.
     */
    private HashMap<String, Integer> indexMap;

    /**
     * One player for the whole list; starting a preview on another row resets it, so at most one
     * preview plays.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Position of the row whose preview is playing, or -1 for none. It is a position, not an item,
     * so it marks whatever row sits there after the list changes.
     */
    private int playingIndex = -1;

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        View contactView;
        final FriendRingHolder holder;
        // Inflates and caches the child views only when no recycled view is given.
        if (convertView == null) {
            contactView = inflater.inflate(R.layout.friend_ring_contact_list_item, null);
            holder = new FriendRingHolder();
            holder.alphaText = (TextView) contactView.findViewById(R.id.alpha);
            holder.nameText = (TextView) contactView.findViewById(R.id.name);
            holder.lineLayout = (RelativeLayout) contactView.findViewById(R.id.con_line1);
            holder.videoNameText = (TextView) contactView.findViewById(R.id.comingVideoName);
            holder.setButton = contactView.findViewById(R.id.set);
            holder.headImage = (RoundedImageView) contactView.findViewById(R.id.image);
            holder.typeText = (TextView) contactView.findViewById(R.id.friend_type);
            holder.playButton = contactView.findViewById(R.id.play);
            holder.playIcon = (ImageView) contactView.findViewById(R.id.play_image);
            holder.deleteButton = contactView.findViewById(R.id.delete);
            contactView.setTag(holder);
        } else {
            contactView = convertView;
            holder = (FriendRingHolder) convertView.getTag();
        }
        // 绑定好友昵称
        final PushParams pushParams = contacts.get(i);
        final String key = pushParams.getKey();
        holder.nameText.setText(key);
        String index = this.getIndexLetter(pushParams.getTitle());
        int prevIndex = i - 1;
        String last = (prevIndex >= 0 ? this.getIndexLetter(this.contacts.get(prevIndex).getTitle()) : " ");

        // 设置头像
        if (pushParams != null) {
            Set<String> tagList = pushParams.getTags();
            // No tags means the default head, so a recycled row does not keep another contact's
            // photo.
            if (tagList.isEmpty()) {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_head, holder.headImage, UIApplication.getInstance().imageOptions);
            }
            // Every tag resolves to a contact URI and sends its own request into the same head
            // view; tags with no matching contact get the default head.
            for (String s : tagList) {
                Log.d("devlog", "s=" + s);
                Uri contactUri = MiscUtils.getContactUri(activity, s);
                Log.d("devlog", "uri=" + contactUri);
                if (contactUri == null) {
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_head, holder.headImage, UIApplication.getInstance().imageOptions);
                } else {
                    // Dropping the URI from both caches forces a fresh load, so a changed contact
                    // photo is shown rather than a cached one.
                    com.nostra13.universalimageloader.utils.DiskCacheUtils.removeFromCache(contactUri.toString(), com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache());
                    com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(contactUri.toString(), com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache());
                    final FriendRingHolder holderRef = holder;
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(contactUri.toString(), holder.headImage, UIApplication.getInstance().imageOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        // Falls back to the default head when the photo cannot be loaded.
                        @Override
                        public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_head, holderRef.headImage, UIApplication.getInstance().imageOptions);
                        }
                    });
                }
            }
        }
        //设置铃声
        final LgFriendSetting item = RingManager.findRingItem(key);
        // A stored video ring: show its name and type label, offer delete and the change-ring
        // background, and hide the preview button.
        if (item != null) {
            holder.videoNameText.setText(item.getRingVideoName());
            holder.setButton.setBackgroundResource(R.drawable.v4_btn_change_ring);
            holder.typeText.setVisibility(View.VISIBLE);
            holder.videoNameText.setVisibility(View.VISIBLE);
            holder.playButton.setVisibility(View.GONE);
            holder.typeText.setText(activity.getResources().getString(R.string.lgapp_videoring));
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            // Without a video ring, the row counts as a system ringtone only when the contact has
            // a URI and AppUtils.deleteRingtoneFile returns false for it; the URI is checked
            // first, so the call is skipped when it is null.
            if (pushParams.getUri() != null && !AppUtils.deleteRingtoneFile(activity, pushParams.getUri(), key)) {
                holder.typeText.setText(activity.getResources().getString(R.string.lgapp_systemring));
                holder.typeText.setVisibility(View.VISIBLE);
                holder.playButton.setVisibility(View.VISIBLE);
                holder.videoNameText.setVisibility(View.GONE);
                // Preview toggle. Tapping the playing row stops it; tapping it while the player is
                // idle or null, or tapping another row, starts this row's URI, which resets the
                // shared player and so ends any other preview. playingIndex becomes this row only
                // if the player still exists afterwards, because playRingtone releases it on
                // failure. notifyDataSetChanged then rebinds every row so the pause icon moves.
                holder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (playingIndex == i) {
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                playingIndex = -1;
                                stopPlayer();
                                notifyDataSetChanged();
                            } else {
                                playRingtone(pushParams.getUri());
                                playingIndex = mediaPlayer != null ? i : -1;
                                notifyDataSetChanged();
                            }
                        } else {
                            playRingtone(pushParams.getUri());
                            playingIndex = mediaPlayer != null ? i : -1;
                            notifyDataSetChanged();
                        }
                    }
                });
                holder.deleteButton.setVisibility(View.GONE);
            } else {
                // Neither a video nor a system ring: hide the label, name, preview and delete.
                holder.playButton.setVisibility(View.GONE);
                holder.typeText.setVisibility(View.GONE);
                holder.videoNameText.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);
            }
            // Both non-video cases show the set-ring background.
            holder.setButton.setBackgroundResource(R.drawable.v4_btn_set_ring);
        }

        // Drawn for every row, including rows whose preview button is hidden, so a recycled row
        // never keeps a stale pause icon.
        if (playingIndex == i) {
            holder.playIcon.setBackgroundResource(R.drawable.friend_music_pause);
        } else {
            holder.playIcon.setBackgroundResource(R.drawable.friend_music_start);
        }

        // Looks the ring up again at tap time rather than using the one found at bind time. Its
        // position in RingManager.ringItems goes into activity.friendId before message 35 is sent,
        // so the handler can read it; a missing or unlisted item does nothing.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LgFriendSetting item = RingManager.findRingItem(pushParams.getKey());
                if (item == null) {
                    return;
                }
                int friendID = RingManager.ringItems.indexOf(item);
                if (-1 != friendID) {
                    activity.friendId = friendID;
                    activity.getHandler().sendEmptyMessage(35);
                }
            }
        });

        // Checks permissions before setting a ring: when RomDetector reports the name matched
        // below, app-ops and write-settings must both be allowed; otherwise isFullyAuthorized must
        // pass. A failed check shows the permission panel and stops. Otherwise the key goes into
        // AppState.currentName before message 32 is sent, so the handler finds it set.
        holder.setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RomDetector.detectRomName().equals("oppo")) {
                    PermissionUtil permission = new PermissionUtil(activity.getApplicationContext());
                    if (!permission.isAppOpsAllowed() || !permission.canWriteSettings()) {
                        activity.ringPanel.showNewPermissionView();
                        return;
                    }
                } else {
                    PermissionUtil permission = new PermissionUtil(activity.getApplicationContext());
                    if (!permission.isFullyAuthorized()) {
                        activity.ringPanel.showNewPermissionView();
                        return;
                    }
                }

                AppState.currentName = key;
                activity.getHandler().sendEmptyMessage(32);
            }
        });

        return contactView;
    }//getView

    /**
     * The device's current default ringtone URI as reported by RingtoneManager.
     */
    private Uri defaultRingtoneUri() {
        return RingtoneManager.getActualDefaultRingtoneUri(activity,
                RingtoneManager.TYPE_RINGTONE);
    }

    public void setData(FriendRingActivity activity, List<PushParams> contacts, QuickAlphabeticBar alphaBar) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.contacts = contacts;
        // Only the first position of each letter is kept; titles "Amy", "ann", "Ben" give A to 0
        // and B to 2.
        indexMap = new HashMap<String, Integer>();
        for (int i = 0; i < contacts.size(); i++) {
            PushParams contact = contacts.get(i);
            String indexLetter = this.getIndexLetter(contact.getTitle());
            if (!indexMap.containsKey(indexLetter)) {
                indexMap.put(indexLetter, i);
            }
        }
        Set<String> keys = indexMap.keySet();
        List<String> indexList = new LinkedList<String>(keys);
        Collections.sort(indexList);
        alphaBar.setAlphaIndexer(indexMap);
    }// setData(contacts, alphaBar)

    /**
     * Removes from the list shared with the caller through setData.
     */
    public void removeItem(int ringID) {
        contacts.remove(ringID);
    }//removeItem( ringID )

    /**
     * Reuses the single player: reset() returns an existing one to idle so a new source can be
     * set. prepare() blocks until the source is ready. Any failure is printed and the player is
     * released, so callers see a null player when playback did not begin.
     */
    public void playRingtone(Uri uri) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                // Looping keeps the preview going until the row is tapped again or stopPlayer
                // runs.
                mediaPlayer.setLooping(true);
                mediaPlayer.setDataSource(activity, uri);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } else {
                mediaPlayer.reset();
                mediaPlayer.setLooping(true);
                mediaPlayer.setDataSource(activity, uri);
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // stopPlayer also sets playingIndex to -1, so a failed start leaves no row marked as
            // playing.
            stopPlayer();
        }
    }

    /**
     * Releases and drops the player so the next playRingtone builds a new one; with no player it
     * does nothing, so repeated calls are harmless.
     */
    public void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            playingIndex = -1;
        }
    }

    /**
     * Same rule as used by setData: the uppercase first ASCII letter of the trimmed title, else
     * "#"; " bob" gives "B", while "" or null give "#".
     */
    private String getIndexLetter(String name) {
        if (name == null) {
            return "#";
        } else if (name.trim().length() == 0) {
            return "#";
        }
        char firstChar = name.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(firstChar + "").matches()) {
            return (firstChar + "").toUpperCase(Locale.getDefault());
        } else {
            return "#";
        } // else
    }// getIndexLetter

    @Override
    public int getCount() {
        return contacts.size();
    }//getCount

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }//getItem

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }//getItemId

    /**
     * Row view cache kept in each row's tag.
     */
    private class FriendRingHolder {
        TextView alphaText;
        TextView videoNameText;
        TextView nameText;
        RelativeLayout lineLayout;
        View setButton;
        View deleteButton;
        RoundedImageView headImage;
        TextView typeText;
        View playButton;
        ImageView playIcon;
    }
}// class FriendRingAdapter

/* vi:set ts=4 sts=4 tw=80 et: */
