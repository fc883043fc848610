/*
 * Binds a list of account profiles to rows that show a name, a head image, gender and zodiac
 * icons, a VIP badge and follow/unfollow buttons. setData must run before the list asks for rows,
 * because it supplies the activity, the inflater and the items, and it adds one follow state per
 * item. Tapping follow or unfollow sends a server call on a new thread. On success the call
 * updates that row's state, sends message 1 to the activity's handler and updates RingManager's
 * follows. In read-only mode both follow buttons are hidden and tapping a row does nothing.
 */
package app.ring.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.ui.UserOtherVipActivity;
import com.zenvivel.rings.linggan.ui.UserProfileActivity;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shi.lingjue.R;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

import app.config2.RingManager;
import app.model3.AccountProfile;
import app.model.ServerApi;

public class OtherVipAdapter extends BaseAdapter {

	private UserOtherVipActivity activity;
	/**
	 * Caches the row's child views in the view's tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	class OtherVipViewHolder{
		private TextView nameView;
		private RoundedImageView headView;
		private View followView;
		private View followedView;
		private View profileArea;
		private ImageView vipFlag;
		private ImageView sexView;
		private ImageView constellationView;
	}
	private LayoutInflater inflater;
	private List<AccountProfile> items = new LinkedList<>();
	/**
	 * Runs parallel to items and is read by row position; 1 shows the "followed" button and any
	 * other value shows "follow".
	 */
	private List<Integer> followStates = new LinkedList<>();
	public int getCount() {
		return items!=null?items.size():0;
	};
	private boolean readOnly;
	public View getView(final int position, View convertView,
						ViewGroup parent) {
		OtherVipViewHolder holder = null;
		if (convertView == null) {
			holder = new OtherVipViewHolder();
			// The row is inflated with no parent, so the layout params of the root view in the
			// item layout are not applied.
			convertView = inflater.inflate(R.layout.user_vip_other_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.sexView = (ImageView) convertView.findViewById(R.id.sex);
			holder.constellationView = (ImageView) convertView.findViewById(R.id.constellation);
			holder.headView = (RoundedImageView) convertView.findViewById(R.id.head);
			holder.followedView = convertView.findViewById(R.id.followed);
			holder.followView = convertView.findViewById(R.id.follow);
			holder.profileArea = convertView.findViewById(R.id.view);
			holder.vipFlag = (ImageView) convertView.findViewById(R.id.vip_flag);
			convertView.setTag(holder);
		}else{
			holder = (OtherVipViewHolder) convertView.getTag();
		}
		final AccountProfile profile = items.get(position);
		// Throws IndexOutOfBoundsException unless setData has added a state for this position.
		int followState = followStates.get(position);
		holder.nameView.setText(profile.getEmail());
		ImageLoader.getInstance().displayImage(profile.getPhone(),holder.headView,UIApplication.instance.imageOptions);
		if(readOnly){
			holder.followedView.setVisibility(View.GONE);
			holder.followView.setVisibility(View.GONE);
		}else{
			if(followState == 1){
				holder.followView.setVisibility(View.GONE);
				holder.followedView.setVisibility(View.VISIBLE);
			}else{
				holder.followView.setVisibility(View.VISIBLE);
				holder.followedView.setVisibility(View.GONE);
			}
			// The badge is shown only for score 1 or 2, with a different drawable for each. Any
			// other score hides it.
			holder.vipFlag.setVisibility(profile.getScore() == 1 || profile.getScore() == 2 ? View.VISIBLE : View.GONE);
			if(profile.getScore() == 2) {
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_vip_level2, holder.vipFlag, UIApplication.instance.imageOptions);
			}
			if(profile.getScore() == 1) {
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_vip_level1, holder.vipFlag, UIApplication.instance.imageOptions);
			}
		}
		// Only the exact string "0" picks the girl icon. Any other value, null included, picks the
		// boy icon.
		if("0".equals(profile.getAvatar())){
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_gender_girl,holder.sexView,UIApplication.getInstance().imageOptions);
		}else{
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_gender_boy,holder.sexView,UIApplication.getInstance().imageOptions);
		}
		// year-month-day; the constellation icon is picked from month and day
		String[] birthday = profile.getNickname().split("-");
		// The icon is set only when the split gives exactly three parts. For example, "1990-05-21"
		// gives month 5 and day 21. A non-numeric part makes parseInt throw NumberFormatException.
		if(birthday.length == 3){
			MiscUtils.showZodiacImage(holder.constellationView, Integer.parseInt(birthday[1]),Integer.parseInt(birthday[2]));
		}
		holder.followView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The server call runs off the main thread. The row's position and profile are
				// captured from the time the row was bound.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject json = ServerApi.getInstance().followOp(
									RingManager.loginUser.getOpenid(),profile.getAccountId(),true);
							// A follow counts as done only when the response has "r" equal to 1.
							// If "r" is missing, getInt throws JSONException, which is caught
							// below.
							if(json!=null && json.getInt("r")==1){
								followStates.set(position,1);
								activity.handler.sendEmptyMessage(1);
								RingManager.addFollow(profile);
							}
						} catch (Exception e) {
							e.printStackTrace();
							Log.d("ringlog","e="+e);
						}
					}
				}).start();
			}
		});
		holder.followedView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							JSONObject json = ServerApi.getInstance().followOp(
									RingManager.loginUser.getOpenid(),
									profile.getAccountId(),
									false);
							if(json!=null && json.getInt("r")==1){
								followStates.set(position,0);
								activity.handler.sendEmptyMessage(1);
								RingManager.removeFollow(profile);
							}
						} catch (Exception e) {
							e.printStackTrace();
							Log.d("ringlog", "e="+e);
						}
					}
				}).start();
			}
		});
		holder.profileArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In read-only mode row taps are ignored. Otherwise the tap opens the profile
				// screen with the account id as "otherid".
				if(!readOnly){
					Intent intent = new Intent(activity,UserProfileActivity.class);
					intent.putExtra("otherid", profile.getAccountId());
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.in1,R.anim.in2);
				}
			}
		});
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

	/**
	 * Every item gets state 1, so each row starts out showing "followed" until a tap changes it.
	 */
	public void setData(UserOtherVipActivity activity,List<AccountProfile> items, boolean readOnly){
		this.readOnly = readOnly;
		this.activity = activity;
		this.items = items;
		inflater = LayoutInflater.from(activity);
		for(int i =0 ;i<items.size();i++){
			followStates.add(1);
		}
	}
}
