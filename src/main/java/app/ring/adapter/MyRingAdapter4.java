/*
 * Binds a list of VideoInfo items to rows of MyRingActivity's list and turns taps into calls on
 * that activity. getView needs the inflater that only setData creates, so setData must run before
 * rows are requested. Each row shows cover, name, author, counts, a status flag and a download
 * progress bar. Taps on the cover, set, set-paper and delete controls all switch the activity's
 * tab index to 1, then either call an activity method or post a message code to its handler.
 */
package app.ring.adapter;

import android.annotation.SuppressLint;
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
import com.zenvivel.rings.linggan.ui.MyRingActivity;
import com.zenvivel.rings.linggan.util.NetworkChecker;
import com.zenvivel.rings.linggan.util.NumberFormatUtil;
import com.shi.lingjue.R;

import java.util.LinkedList;
import java.util.List;

public class MyRingAdapter4 extends BaseAdapter {
	private List<VideoInfo> rings;
	private MyRingActivity activity;
	private LayoutInflater inflater;

	public MyRingAdapter4() {
	}

	public void setData(MyRingActivity activity, List<VideoInfo> rings) {
		this.activity = activity;
		this.rings = rings;
		inflater = LayoutInflater.from(activity);
	}

	/**
	 * Only changes the backing list; the list view redraws after notifyDataSetChanged.
	 */
	public void removeAt(int index) {
		rings.remove(index);
	}

	@Override
	public int getCount() {
		// A null list, before setData or setRings, gives an empty list.
		if (rings != null)
			return rings.size();

		return 0;
	}

	@Override
	public Object getItem(int i) {
		return rings.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the row id.
		return i;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;

		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// stored in its tag, which is why every branch below sets each visibility explicitly.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_ring_item, null);

			holder = new ViewHolder();
			holder.cover = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.setButton = convertView.findViewById(R.id.set);
			holder.setPaperButton = convertView.findViewById(R.id.set_paper);

			holder.setFlag = (ImageView) convertView.findViewById(R.id.set_flag);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.player_progress);
			holder.singer = (TextView) convertView.findViewById(R.id.singer);
			holder.previewNum = (TextView) convertView.findViewById(R.id.preview_num);
			holder.price = (TextView) convertView.findViewById(R.id.price_num);
			holder.priceView = convertView.findViewById(R.id.price_view);
			holder.deleteIcon = convertView.findViewById(R.id.delete_icon);
			holder.playNumberView = convertView.findViewById(R.id.playNumber_view);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		final VideoInfo ring = rings.get(i);
		holder.previewNum.setText(NumberFormatUtil.formatCount(ring.getPreviewCount()));
		holder.price.setText(NumberFormatUtil.formatPrice(ring.getFavoriteCount(), activity));

		holder.cover.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NetworkChecker worker = new NetworkChecker();
				// Checks the network first and then whether a download is running, and stops with
				// a toast on either.
				if (!worker.isNetworkConnected(activity)) {
					Toast.makeText(activity,
							activity.getResources().getText(R.string.no_connected_tips),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (activity.downloading) {
					Toast.makeText(activity,
							activity.getString(R.string.setting_try_later),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Stores the position and the adapter's own list in RingManager; the cast requires
				// that list to be a LinkedList. MSG_CODE_33 is posted only after the activity
				// holds this ring.
				RingManager.pageIndex = i;
				RingManager.recentList = (LinkedList<VideoInfo>) rings;

				activity.setTabIndex(1);

				activity.setCurrentRing(ring);
				activity.getHandler().sendEmptyMessage(AppState.MSG_CODE_33);
			}
		});

		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(ring.getPicUrl(), holder.cover, UIApplication.instance.imageOptions);
		holder.name.setText(ring.getVideoName());
		holder.singer.setText(ring.getVideoAuthor());

		// 匹配到的用户名替换作者名
		String userId = ring.getShareUrl();
		// The author is set first on every call so a recycled row drops an earlier override; the
		// first hot user whose account id equals the share URL replaces it with that profile's
		// email.
		List<AccountProfile> hotUsers = RingManager.hotUserList;
		if (hotUsers != null) {
			for (AccountProfile profile : hotUsers) {
				if (profile.getAccountId().equals(userId)) {
					holder.singer.setText(profile.getEmail());
					break;
				}
			}
		}

		holder.setButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.setTabIndex(1);
				activity.setCurrentRing(ring);
				activity.checkAndSetRing();
			}
		});

		holder.setPaperButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.setTabIndex(1);
				activity.setCurrentRing(ring);
				activity.applyRingType(ring.getId(), false);
			}
		});

		holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Takes the item at position i from RingManager.downloadList, not from this
				// adapter's list, so both lists must hold the same items in the same order.
				VideoInfo video = RingManager.downloadList.get(i);
				activity.setDeleteTitleText(activity.getResources().getString(R.string.myring_delete_local_tips));
				activity.setTabIndex(1);
				activity.setDeleteRing(video);
				activity.getHandler().sendEmptyMessage(AppState.MSG_CODE_34);
			}
		});
		holder.priceView.setVisibility(View.GONE);// 所有项不显示付费兑换币的视图

		// A default ring gets d_flag, a ring found by containsRingItem gets f_flag, and only the
		// rest show the delete icon.
		if (RingManager.isDefaultRing(ring)) {
			holder.setFlag.setImageResource(R.drawable.d_flag);
			holder.setFlag.setVisibility(View.VISIBLE);

			holder.deleteIcon.setVisibility(View.GONE);
		}
		else {
			if (com.velrario.app.linggan.config.RingManager
					.containsRingItem(ring)) {
				holder.setFlag.setImageResource(R.drawable.f_flag);
				holder.setFlag.setVisibility(View.VISIBLE);

				holder.deleteIcon.setVisibility(View.GONE);
			} else {
				// 其余项显示删除按钮
				holder.setFlag.setVisibility(View.GONE);
				holder.deleteIcon.setVisibility(View.VISIBLE);
			}
		}

		// 正在下载的项显示进度条
		if (activity.downloading && activity.getCurrentRing() != null
				&& activity.getCurrentRing().equals(ring)) {
			holder.name.setVisibility(View.GONE);
			holder.singer.setVisibility(View.GONE);
			holder.playNumberView.setVisibility(View.GONE);
			holder.name.setVisibility(View.GONE);
			holder.setButton.setVisibility(View.GONE);
			holder.setPaperButton.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);
			// Only the row equal to the activity's current ring shows progress while downloading;
			// values are truncated to int, so 2048.7 and 1024.9 give max 2048 and progress 1024.
			float total = activity.downloadDuration;
			float progress = activity.downloadProgress;
			holder.progressBar.setMax((int) total);
			holder.progressBar.setProgress((int) progress);
		} else {
			holder.name.setVisibility(View.VISIBLE);
			holder.singer.setVisibility(View.VISIBLE);
			holder.playNumberView.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.GONE);
			holder.setButton.setVisibility(View.VISIBLE);
			holder.setPaperButton.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	public void setRings(List<VideoInfo> rings) {
		this.rings = rings;
	}

	/**
	 * Caches each row's child views so findViewById runs only when the row is inflated.
	 */
	private class ViewHolder {
		public ImageView cover;

		public TextView name;
		public ImageView setFlag;
		public View setButton;
		public View setPaperButton;
		public ProgressBar progressBar;

		public TextView singer;
		public TextView previewNum;
		public TextView price;
		public View priceView;
		public View deleteIcon;
		public View playNumberView;
	}

}
