/*
 * Backs a checklist of contacts in which each row shows a key, a contact photo and the name of any
 * video ring stored for that key, with a box that flips the row's enabled flag. setData must run
 * first: it stores the context, inflater and list, and builds the letter-to-first-position map
 * handed to the alphabet bar. getView reads everything from the shared PushParams list, so the
 * enabled state kept on each PushParams object survives view recycling. getIndexLetter supplies
 * the grouping letter to both setData and getView.
 */
package app.ring.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model3.PushParams;

import com.velrario.app.linggan.config.RingManager;
import com.velrario.app.linggan.model.LgFriendSetting;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.zenvivel.rings.linggan.widget.QuickAlphabeticBar;
import com.shi.lingjue.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public class ContactSetAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Maps each grouping letter, or "#", to the position of the first contact with that letter;
     * rebuilt by each setData call.
     */
    private HashMap<String, Integer> indexMap;
    /**
     * The list given to setData, held by reference; removeItem and the box toggles change it in
     * place.
     */
    private List<PushParams> contacts;

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View contactView;
        ContactHolder holder;
        // Inflates a row and caches its child views in a holder only when there is no recycled
        // view; a recycled view brings its holder back through its tag.
        if (convertView == null) {
            contactView = inflater.inflate(R.layout.friend_ring_contact_for_set_list_item, null);
            holder = new ContactHolder();
            holder.bodyView = contactView.findViewById(R.id.body);
            holder.alphaText = (TextView) contactView.findViewById(R.id.alpha);
            holder.nameText = (TextView) contactView.findViewById(R.id.name);
            holder.lineLayout = (RelativeLayout) contactView.findViewById(R.id.con_line1);
            holder.videoNameText = (TextView) contactView.findViewById(R.id.comingVideoName);
            holder.clickBox = (ImageView) contactView.findViewById(R.id.click_box);
            holder.headImage = (ImageView) contactView.findViewById(R.id.head);

            contactView.setTag(holder);
        } else {
            contactView = convertView;
            holder = (ContactHolder) convertView.getTag();
        }
        final PushParams pushParams = contacts.get(i);
        final String key = pushParams.getKey();
        holder.nameText.setText(key);
        final String index = this.getIndexLetter(pushParams.getTitle());
        int prevIndex = i - 1;
        // The first row compares against a single space, which getIndexLetter never returns, so it
        // always counts as the start of a group. Both branches below hide the divider line.
        String last = (prevIndex >= 0 ? this.getIndexLetter(this.contacts.get(prevIndex).getTitle()) : " ");
        if (!last.equals(index)) {
            holder.lineLayout.setVisibility(View.GONE);
        } else {
            holder.lineLayout.setVisibility(View.GONE);
        }

        if (pushParams != null) {
            Set<String> tagList = pushParams.getTags();
            // With no tags the default head is shown, so a recycled row does not keep another
            // contact's photo.
            if (tagList.isEmpty()) {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_head, holder.headImage, UIApplication.getInstance().contactImageOptions);
            }
            // Each tag is resolved to a contact URI and issues its own display request into the
            // same head view; a tag that matches no contact shows the default head.
            for (String s : tagList) {
                Log.d("devlog", "s=" + s);
                Uri contactUri = MiscUtils.getContactUri(context, s);
                Log.d("devlog", "uri=" + contactUri);
                if (contactUri == null) {
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_head, holder.headImage, UIApplication.getInstance().contactImageOptions);
                } else {
                    // Evicting the URI from the loader's disk and memory caches makes it load the
                    // contact photo afresh rather than reuse a cached bitmap.
                    com.nostra13.universalimageloader.utils.DiskCacheUtils.removeFromCache(contactUri.toString(), com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache());
                    com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(contactUri.toString(), com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache());
                    final ContactHolder holderRef = holder;
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(contactUri.toString(), holder.headImage, UIApplication.getInstance().contactImageOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        // A failed load falls back to the default head; holderRef is a final copy
                        // so the anonymous listener can reach the holder.
                        @Override
                        public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_head, holderRef.headImage, UIApplication.getInstance().contactImageOptions);
                        }
                    });
                }
            }
        }

        // An empty string is set when no ring is stored so a recycled row does not keep the
        // previous row's video name.
        final LgFriendSetting item = RingManager.findRingItem(key);
        if (item != null) {
            holder.videoNameText.setText(item.getRingVideoName());
        } else {
            holder.videoNameText.setText("");
        }

        // Rebound from the model's enabled flag on every getView, since the row may have been
        // recycled from another contact.
        holder.clickBox.setImageResource(pushParams.isEnabled() ? R.drawable.v4_icon_box_h : R.drawable.v4_icon_box_q);
        final ContactHolder clickHolder = holder;
        // A new listener is set on each bind so it captures this row's PushParams; a tap flips the
        // flag on the model and redraws only this row's box, without notifyDataSetChanged.
        holder.bodyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushParams.setEnabled(!pushParams.isEnabled());
                if (pushParams.isEnabled()) {
                    clickHolder.clickBox.setImageResource(R.drawable.v4_icon_box_h);
                } else {
                    clickHolder.clickBox.setImageResource(R.drawable.v4_icon_box_q);
                }
            }
        });
        return contactView;
    }//getView

    /**
     * Removes from the same list the caller passed to setData.
     */
    public void removeItem(int index) {
        contacts.remove(index);
    }// removeItem(index)

    public void setData(Context context, List<PushParams> contacts, QuickAlphabeticBar alphaBar) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.contacts = contacts;
        // Only the first position of each letter is stored, so the bar jumps to the top of a
        // group. Titles "amy", "Bob", "anna", "7up" give A to 0, B to 1 and # to 3; "anna" at 2
        // does not replace A.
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
     * Returns the uppercase first letter of the trimmed name when it is an ASCII letter, otherwise
     * "#"; null and blank names also give "#". For example " zoe " gives "Z" and "9lives" gives
     * "#".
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
        // The position doubles as the id, so ids shift when items are removed.
        return position;
    }//getItemId

    /**
     * Caches one row's child views so getView skips findViewById on recycled rows.
     */
    private class ContactHolder {
        public View bodyView;
        TextView alphaText;
        TextView nameText;
        RelativeLayout lineLayout;
        TextView videoNameText;
        ImageView clickBox;
        ImageView headImage;
    }
}// class ContactSetAdapter

/* vi:set ts=4 sts=4 tw=80 et: */
