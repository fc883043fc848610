/*
 * Shows a ranked list of ringtones from UserSession items, with the nickname as the title and the
 * token as the singer line. Play state lives in the fragment: its playingPosition picks the
 * audition icon for each row. The row buttons call the fragment's pauseMusic and prepareRing, with
 * mode 0 for audition and 1 for setting the ring. Both buttons need a logged-in
 * RingManager.loginUser; otherwise they ask the host MainActivity1 to show its login view. setData
 * must be called first, since getView uses both the inflater and the fragment.
 */
package app.ring.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.rings.linggan.ui.MainActivity1;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.zenvivel.rings.linggan.util.ToastUtil;
import com.shi.lingjue.R;

import java.util.LinkedList;
import java.util.List;

import app.config2.RingManager;
import app.ring.fragment.RingWebFragment;
import app.model3.LoginUser;
import app.model3.UserSession;

public class RingtoneListAdapter extends BaseAdapter {

	private List<UserSession> items = new LinkedList<UserSession>();

	static class RingtoneViewHolder {
		public TextView nameView;
		public TextView singerView;
		public View setRingButton;
		public ImageView auditionButton;
		public TextView rankText;
		public ImageView rankIcon;
		public View rankBadge;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	};

	private LayoutInflater inflater;

	private RingWebFragment fragment;

	public View getView(final int position, View convertView, ViewGroup parent) {
		RingtoneViewHolder holder;
		if (convertView == null) {
			holder = new RingtoneViewHolder();
			convertView = inflater.inflate(R.layout.index_cailing_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.singerView = (TextView) convertView
					.findViewById(R.id.singer);
			holder.setRingButton = convertView.findViewById(R.id.setring);
			holder.auditionButton = (ImageView) convertView
					.findViewById(R.id.audition);
			holder.rankText = (TextView) convertView
					.findViewById(R.id.tv_flag);
			holder.rankIcon = (ImageView) convertView
					.findViewById(R.id.image_flag);
			holder.rankBadge = convertView
					.findViewById(R.id.view_flag);
			convertView.setTag(holder);
		} else {
			holder = (RingtoneViewHolder) convertView.getTag();
		}

		final UserSession session = items.get(position);
		// Listeners are set again on every bind, so a recycled row always acts on its current
		// position and session.
		holder.auditionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginUser loginUser = RingManager.loginUser;
				// The login fallback casts the fragment's activity to MainActivity1, so any other
				// host would throw ClassCastException.
				if (loginUser != null && loginUser.isLogin()) {
					// Tapping the row that is playing pauses it. Tapping any other row starts
					// preparing that ringtone in mode 0.
					if (fragment.playingPosition == position) {
						// 暂停
						fragment.pauseMusic();
					} else {
						fragment.prepareRing(0, position,session.getUid());
					}
				} else {
					((MainActivity1) fragment.getActivity()).showLoginView();
				}
			}
		});
		holder.setRingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginUser loginUser = RingManager.loginUser;
				if (loginUser != null && loginUser.isLogin()) {
					// Setting a ring works only when MiscUtils.isMobileUser is true. It stops
					// playback first and then prepares the ring in mode 1; otherwise a toast is
					// shown.
					if (MiscUtils.isMobileUser()) {
						fragment.pauseMusic();
						fragment.prepareRing(1, position,session.getUid());
					} else {
						ToastUtil.show(fragment.getContext(),"非移动用户暂未开通");
					}
				} else {
					((MainActivity1) fragment.getActivity()).showLoginView();
				}
			}
		});
		// The icon shows playingPosition as it was when the row was bound. A change shows up only
		// after the row is bound again.
		if (fragment.playingPosition == position) {
			holder.auditionButton.setBackground(fragment.getContext()
					.getResources().getDrawable(R.drawable.cailing_vol2));
		} else {
			holder.auditionButton.setBackground(fragment.getContext()
					.getResources().getDrawable(R.drawable.cailing_vol1));
		}
		// Ranks start at 1, so position 0 shows "1".
		holder.rankText.setText((position + 1) +"" );
		// Positions 0, 1 and 2 get the top1 to top3 drawables. From position 3 on, every row gets
		// top4.
		if(position == 0){
			holder.rankIcon.setBackground(fragment.getContext()
					.getResources().getDrawable(R.drawable.cailing_top1));
		}else if(position == 1){
			holder.rankIcon.setBackground(fragment.getContext()
					.getResources().getDrawable(R.drawable.cailing_top2));
		}else if(position == 2){
			holder.rankIcon.setBackground(fragment.getContext()
					.getResources().getDrawable(R.drawable.cailing_top3));
		}else{
			holder.rankIcon.setBackground(fragment.getContext()
					.getResources().getDrawable(R.drawable.cailing_top4));
		}
		// The rank badge shows for positions 0 to 99 and is hidden from position 100 on.
		if(position<100){
			holder.rankBadge.setVisibility(View.VISIBLE);
		}else{
			holder.rankBadge.setVisibility(View.GONE);
		}
		holder.nameView.setText(session.getNickname());
		holder.singerView.setText(session.getToken());
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setData(RingWebFragment fragment, List<UserSession> items) {
		// Needs the fragment to be attached, because the inflater is built from its context.
		inflater =  LayoutInflater.from(fragment.getContext());;
		this.fragment = fragment;
		this.items = items;
	}
}
