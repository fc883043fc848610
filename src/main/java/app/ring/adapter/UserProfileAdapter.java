/*
 * Lays out a list of VideoInfo items two per row on a user profile screen. Row p shows items 2p
 * and 2p+1, and a slot past the end of the list is hidden. Tapping a slot's image stores the list
 * and the index in RingManager and opens PreviewActivity3 with that item. setup supplies the
 * activity, list and inflater and must come first; setItems later swaps only the list.
 */
package app.ring.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.config2.RingManager;
import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.ui.PreviewActivity3;
import com.zenvivel.rings.linggan.ui.UserProfileActivity;
import com.zenvivel.rings.linggan.util.NumberFormatUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shi.lingjue.R;

import java.util.LinkedList;
import java.util.List;

public class UserProfileAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private UserProfileActivity activity;
    private LinkedList<VideoInfo> items;

    @Override
    public int getCount() {
        // With no items there are no rows; otherwise the count is rounded up, so 4 items give 2
        // rows and 5 give 3.
        if (items == null || items.isEmpty())
            return 0;
        // two videos per row
        return items.size() % 2 == 0 ? items.size() / 2 : items.size() / 2 + 1;
    }

    @Override
    public Object getItem(int position) {
        // Each row stands for two items, so no single item or id is returned for a position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ProfilePairHolder holder = null;
        if (view == null) {
            holder = new ProfilePairHolder();
            // Passing the parent with false applies its layout params without attaching the view,
            // as the adapter contract requires.
            view = inflater.inflate(R.layout.profile_date_item, parent, false);
            holder.area2 = view.findViewById(R.id.rec_area_2);
            holder.area1 = view.findViewById(R.id.rec_area_1);
            holder.img1 = (ImageView) view.findViewById(R.id.rec_img1);
            holder.img2 = (ImageView) view.findViewById(R.id.rec_img2);
            holder.text1 = (TextView) view.findViewById(R.id.rec_text1);
            holder.text2 = (TextView) view.findViewById(R.id.rec_text2);
            holder.previewNum1 = (TextView) view.findViewById(R.id.preview_num_1);
            holder.previewNum2 = (TextView) view.findViewById(R.id.preview_num_2);
            holder.priceNum1 = (TextView) view.findViewById(R.id.price_num_1);
            holder.priceNum2 = (TextView) view.findViewById(R.id.price_num_2);
            holder.premium1 = (ImageView) view.findViewById(R.id.premium_1);
            holder.premium2 = (ImageView) view.findViewById(R.id.premium_2);
            view.setTag(holder);
        } else {
            holder = (ProfilePairHolder) view.getTag();
        }

        // Row 2, for example, shows indices 4 and 5.
        final int firstIndex = position * 2 + 0;
        final int secondIndex = position * 2 + 1;

        // getItemAt yields null past the end. With 5 items, row 2 finds index 4 but not index 5,
        // so its second slot is hidden.
        VideoInfo info = getItemAt(items, firstIndex);
        if (null != info) {
            holder.area1.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(info.getPicUrl(), holder.img1, UIApplication.instance.roundedImageOptions);
            holder.text1.setText(info.getVideoName());
            holder.previewNum1.setText(NumberFormatUtil.formatCount(info.getPreviewCount()));
            holder.priceNum1.setText(NumberFormatUtil.formatPrice(info.getFavoriteCount(), UIApplication.instance));
            // A negative favorite count marks the item as premium; the same count still goes to
            // formatPrice for the price text.
            if (info.getFavoriteCount() < 0) {
                holder.premium1.setVisibility(View.VISIBLE);
            } else {
                holder.premium1.setVisibility(View.INVISIBLE);
            }
            // The listener captures this bind's index, replacing any left on a recycled row.
            holder.img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPreview(items, firstIndex);
                }
            });
        } else {
            // INVISIBLE keeps the slot's space, so the remaining slot keeps its place in the row.
            holder.area1.setVisibility(View.INVISIBLE);
        }

        VideoInfo info2 = getItemAt(items, secondIndex);
        if (null != info2) {
            holder.area2.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(info2.getPicUrl(), holder.img2, UIApplication.instance.roundedImageOptions);
            holder.text2.setText(info2.getVideoName());
            holder.previewNum2.setText(NumberFormatUtil.formatCount(info2.getPreviewCount()));
            holder.priceNum2.setText(NumberFormatUtil.formatPrice(info2.getFavoriteCount(), UIApplication.instance));
            if (info2.getFavoriteCount() < 0) {
                holder.premium2.setVisibility(View.VISIBLE);
            } else {
                holder.premium2.setVisibility(View.INVISIBLE);
            }
            holder.img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPreview(items, secondIndex);
                }
            });
        } else {
            // The second slot is hidden the same way, which happens on the last row when the item
            // count is odd.
            holder.area2.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Only swaps the reference; the list redraws once notifyDataSetChanged is called.
     */
    public void setItems(LinkedList<VideoInfo> items) {
        this.items = items;
    }

    private static class ProfilePairHolder {
        public View area1;
        public ImageView img1;
        public TextView text1;
        public View area2;
        public ImageView img2;
        public TextView text2;
        public TextView previewNum1;
        public TextView previewNum2;
        public TextView priceNum1;
        public TextView priceNum2;
        public ImageView premium1;
        public ImageView premium2;
    }

    /**
     * RingManager is told first, then given the index and the list so the preview can page through
     * it. The chosen item travels as the "VideoInfo" extra. The transition must be set right after
     * startActivity for it to apply to this launch.
     */
    private void openPreview(LinkedList<VideoInfo> list, int index) {
        RingManager.notifyTipsUpdated();
        RingManager.pageIndex = index;
        RingManager.recentList = list;
        Intent it = new Intent(activity, PreviewActivity3.class);
        it.putExtra("VideoInfo", list.get(index));
        activity.startActivity(it);
        activity.overridePendingTransition(R.anim.in1, R.anim.in2);
    }

    /**
     * Returns null for a null list or an index at or past the size, which is what hides empty
     * slots.
     */
    private VideoInfo getItemAt(List<VideoInfo> items, int position) {
        if (null != items && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    /**
     * 初始化
     */
    public void setup(UserProfileActivity activity, final LinkedList<VideoInfo> items) {
        // Must precede the first getView, since the inflater and activity are only set here; the
        // list reference is stored uncopied.
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
    }

}
