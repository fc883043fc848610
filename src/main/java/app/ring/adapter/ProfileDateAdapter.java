/*
 * Shows a user's videos two per ListView row: row n binds the items at indices 2n and 2n+1 into a
 * left slot and a right slot, and hides a slot that has no item. setData supplies the activity,
 * inflater and list, while setItems swaps only the list. Tapping a thumbnail stores the whole list
 * and the tapped index in RingManager, then opens PreviewActivity3 with that video.
 */
package app.ring.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.ui.PreviewActivity3;
import com.zenvivel.rings.linggan.ui.UserProfileActivity;
import com.zenvivel.rings.linggan.util.NumberFormatUtil;
import com.velrario.app.linggan.model.VideoInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shi.lingjue.R;
import app.config2.RingManager;

import java.util.LinkedList;
import java.util.List;

public class ProfileDateAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private UserProfileActivity activity;
	private LinkedList<VideoInfo> items;

	@Override
	public int getCount() {
		// Rounds half the item count up, and a null or empty list gives 0. Example: 5 videos give
		// 5/2 + 1 = 3 rows, the last of which has only a left item.
		return null != items && !items.isEmpty() ? items.size() % 2 == 0 ? items.size() / 2
				: items.size() / 2 + 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result;
		ProfileDateHolder holder;
		if (convertView == null) {
			holder = new ProfileDateHolder();

			result = inflater.inflate(R.layout.profile_date_item, parent, false);
			holder.area2 = result.findViewById(R.id.rec_area_2);
			holder.area1 = result.findViewById(R.id.rec_area_1);
			holder.img1 = (ImageView) result.findViewById(R.id.rec_img1);
			holder.img2 = (ImageView) result.findViewById(R.id.rec_img2);
			holder.text1 = (TextView) result.findViewById(R.id.rec_text1);
			holder.text2 = (TextView) result.findViewById(R.id.rec_text2);
			holder.previewNum1 = (TextView) result.findViewById(R.id.preview_num_1);
			holder.previewNum2 = (TextView) result.findViewById(R.id.preview_num_2);
			holder.priceNum1 = (TextView) result.findViewById(R.id.price_num_1);
			holder.priceNum2 = (TextView) result.findViewById(R.id.price_num_2);
			holder.premium1 = (ImageView) result.findViewById(R.id.premium_1);
			holder.premium2 = (ImageView) result.findViewById(R.id.premium_2);
			result.setTag(holder);
		} else {
			result = convertView;
			holder = (ProfileDateHolder) result.getTag();
		}
		
		// Row 2 maps to indices 4 and 5; with 5 videos, index 5 is out of range, so itemAt returns
		// null and the right slot is hidden.
		final int i1 = position * 2 + 0;
		final int i2 = position * 2 + 1;
		VideoInfo video = itemAt(items, i1);
		VideoInfo video2 = itemAt(items, i2);

		if (video != null) {
			holder.area1.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(video.getPicUrl(), holder.img1,
					UIApplication.instance.roundedImageOptions);
			holder.text1.setText(video.getVideoName());
			
			holder.previewNum1.setText(NumberFormatUtil.formatCount(video.getPreviewCount()));
			holder.priceNum1.setText(NumberFormatUtil.formatPrice(video.getFavoriteCount(), UIApplication.instance));
			// A negative favorite count shows the premium badge; INVISIBLE keeps the badge's space
			// in the layout.
			if(video.getFavoriteCount()<0){
				holder.premium1.setVisibility(View.VISIBLE);
			}else{
				holder.premium1.setVisibility(View.INVISIBLE);
			}
			
			// The listener is set again on every bind, so a recycled row opens the index of its
			// current row rather than an earlier one.
			holder.img1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openPreview(items, i1);
				}
			});
		} else {
			// INVISIBLE keeps the empty slot's space in the row.
			holder.area1.setVisibility(View.INVISIBLE);
		}

		if (video2 != null) {
			holder.area2.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(video2.getPicUrl(), holder.img2,
					UIApplication.instance.roundedImageOptions);
			holder.text2.setText(video2.getVideoName());

			holder.previewNum2.setText(NumberFormatUtil.formatCount(video2.getPreviewCount()));
			holder.priceNum2.setText(NumberFormatUtil.formatPrice(video2.getFavoriteCount(), UIApplication.instance));
			if(video2.getFavoriteCount()<0){
				holder.premium2.setVisibility(View.VISIBLE);
			}else{
				holder.premium2.setVisibility(View.INVISIBLE);
			}
			holder.img2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openPreview(items, i2);
				}
			});
		} else {
			holder.area2.setVisibility(View.INVISIBLE);
		}

		return result;
	}

	public void setItems(LinkedList<VideoInfo> items) {
		this.items = items;
	}

	private static class ProfileDateHolder {
		public View area2;
		public View area1;
		public ImageView img1;
		public ImageView img2;
		public TextView text1;
		public TextView text2;
		public TextView previewNum1;
		public TextView previewNum2;
		public TextView priceNum1;
		public TextView priceNum2;
		public ImageView premium1;
		public ImageView premium2;
	}

	/**
	 * Publishes the list and index through RingManager's static fields before starting
	 * PreviewActivity3, which also gets the tapped video as the "VideoInfo" extra; the custom
	 * animations replace the default transition.
	 */
	private void openPreview(LinkedList<VideoInfo> list, int position) {
		RingManager.notifyTipsUpdated();
		RingManager.pageIndex = position;
		RingManager.recentList = list;
		Intent intent = new Intent(activity, PreviewActivity3.class);
		intent.putExtra("VideoInfo", list.get(position));
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.in1, R.anim.in2);
	}
	
	/**
	 * Checks only the upper bound; getView passes indices that are never negative.
	 */
	private VideoInfo itemAt(List<VideoInfo> list, int index){
		if(list != null && list.size() > index){
			return list.get(index);
		}
		return null;
	}

	/**
	 * Must run before the list is shown, because getView inflates rows through the inflater set
	 * here.
	 */
	public void setData(UserProfileActivity activity, LinkedList<VideoInfo> items) {
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(activity);
	}
}
