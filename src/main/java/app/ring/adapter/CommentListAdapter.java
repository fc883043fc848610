/*
 * Binds a mixed list of ad entries (MediaResource), top-level comments (VideoDetail) and replies
 * (ClipInfo) into one shared ListView row layout, showing only the section that matches each
 * item's class. setData must run first, because it supplies the inflater, the owning
 * PreviewActivity3 and the list; the list is kept by reference, so the removals and insertions
 * made here change the caller's list. Tapping a comment row writes reply-target fields on the
 * activity and opens its comment editor. Like, long-press and load-more taps are handed back to
 * the activity along with the row position. Ads record touch coordinates for the click report and
 * send one impression report per ad object, on a background thread.
 */
package app.ring.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.ui.PreviewActivity3;
import com.zenvivel.rings.linggan.util.AppUtils;
import com.zenvivel.rings.linggan.util.HttpClient;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shi.lingjue.R;
import app.model.ServerApi;
import app.ad.AdManager;
import app.config2.RingManager;
import app.model3.ClipInfo;
import app.model3.MediaResource;
import app.model3.VideoDetail;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

public class CommentListAdapter extends BaseAdapter {
	private PreviewActivity3 activity;
	private LayoutInflater inflater;
	/**
	 * Row items in display order; setData replaces this with the caller's list.
	 */
	private List<Object> items = new LinkedList<>();
	private int itemWidth;
	private int itemHeight;
	/**
	 * Last touch-down and touch-up coordinates on an ad image, shared by all ad rows; the click
	 * handler reads what the touch listener last wrote.
	 */
	private int downX, downY, upX, upY;
	/**
	 * Identity-based set, so each MediaResource object is reported once for the life of this
	 * adapter even when its row is rebound; two distinct objects that compare equal are each
	 * reported.
	 */
	private final Set<MediaResource> reportedAds = Collections.newSetFromMap(new IdentityHashMap<MediaResource, Boolean>());
	/**
	 * Message code posted to the activity's main handler after an ad is inserted.
	 */
	private final static int MSG_UPDATE = 611;

	@Override
	public int getCount() {
		// A null list counts as empty.
		return null != items ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; getView reads items directly instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses the recycled row and its CommentHolder when one is given, then fills the section
	 * matching the item's class. Each branch sets the visibility of all three sections, so a
	 * recycled row never keeps a previous type's section showing. An item of any other class
	 * matches no branch and leaves the views as they were.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CommentHolder holder;
		View view;
		if (convertView == null) {
			holder = new CommentHolder();
			// Inflated without a parent; all three sections live in this one layout and are
			// toggled per item.
			view = inflater.inflate(R.layout.live_comment_item, null);
			holder.rootName = (TextView) view.findViewById(R.id.root_name);
			holder.rootContent = (TextView) view.findViewById(R.id.root_content);
			holder.rootTime = (TextView) view.findViewById(R.id.root_time);
			holder.rootCommentView = view.findViewById(R.id.root_comment_view);
			holder.rootHead = (RoundedImageView) view.findViewById(R.id.root_head);
			holder.rootZanView = view.findViewById(R.id.root_zan_view);
			holder.rootZanText = (TextView) view.findViewById(R.id.root_zan_tv);
			holder.rootMore = view.findViewById(R.id.root_more);
			holder.rootZanImage = (ImageView) view.findViewById(R.id.root_zan_image);

			holder.smallName = (TextView) view.findViewById(R.id.small_name);
			holder.smallContent = (TextView) view.findViewById(R.id.small_content);
			holder.smallTime = (TextView) view.findViewById(R.id.small_time);
			holder.smallCommentView = view.findViewById(R.id.small_comment_view);
			holder.smallHead = (RoundedImageView) view.findViewById(R.id.small_head);
			holder.smallZanView = view.findViewById(R.id.small_zan_view);
			holder.smallZanText = (TextView) view.findViewById(R.id.small_zan_tv);
			holder.smallMore = view.findViewById(R.id.small_more);
			holder.smallZanImage = (ImageView) view.findViewById(R.id.small_zan_image);
			holder.adImgView = view.findViewById(R.id.adImgView);
			holder.adTitle = (TextView) view.findViewById(R.id.adTitle);
			holder.adImg = (ImageView) view.findViewById(R.id.adImg);
			holder.adClose = (ImageView) view.findViewById(R.id.adClose);

			// The holder is stored on the view's tag so a recycled row skips the findViewById
			// lookups.
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (CommentHolder) view.getTag();
		}

		if (items.get(position) instanceof MediaResource) {
			final MediaResource media = (MediaResource) items.get(position);
			holder.adImgView.setVisibility(View.VISIBLE);
			holder.rootCommentView.setVisibility(View.GONE);
			holder.smallCommentView.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(media.getSource(), holder.adImg, UIApplication.getInstance().imageOptions);
			holder.adTitle.setText(media.getTitle());
			itemWidth = holder.adImg.getWidth();
			itemHeight = holder.adImg.getHeight();
			// Returns false so the click listener still fires; by then ACTION_UP has stored the
			// release point, so onClick can pass both the press and release coordinates.
			holder.adImg.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					downX = (int) event.getX();
					downY = (int) event.getY();
					break;
					case MotionEvent.ACTION_UP:
					upX = (int) event.getX();
					upY = (int) event.getY();
					break;
					}
					return false;
				}
			});
			holder.adImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AdManager adM = new AdManager();
					// Passes the tapped view's size and the shared coordinates, with the same
					// placement labels that the impression report uses.
					adM.handleAdClick(activity,media, v.getWidth(), v.getHeight(), downX, downY, upX, upY,"pinglun","gdt_api");
				}
			});
			holder.adClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Counts the dismissal on the activity, then removes the ad from the shared
					// list using the position captured at bind time, and redraws.
					activity.closedAdCount++;
					items.remove(position);
					notifyDataSetChanged();
				}
			});
			// Set.add returns true only the first time this object is seen, so rebinding the same
			// ad row sends no further impression.
			if (reportedAds.add(media))
				reportImpression(media);
		}

		if (items.get(position) instanceof VideoDetail) {
			holder.rootCommentView.setVisibility(View.VISIBLE);
			holder.smallCommentView.setVisibility(View.GONE);
			holder.adImgView.setVisibility(View.GONE);

			final VideoDetail rootComment = (VideoDetail) items.get(position);
			holder.rootName.setText(rootComment.getUserName());
			String value = rootComment.getContent();
			// Content equal to this literal is replaced by the localized deleted-comment text.
			if ("DELETE_COMMENT".equals(value))
				value = activity.getResources().getString(R.string.lg_delete_comment_text);

			String time = AppUtils.getTimeAgo(rootComment.getTime());
			// Content and relative time are joined with two spaces, and only the time part is
			// styled. Example: value "Nice" and time "2m" give "Nice  2m", length 8, so both spans
			// cover indices 6 to 8.
			String result = value + "  " + time;
			SpannableStringBuilder ssb = new SpannableStringBuilder(result);// 构造一个SpannableStringBuilder对象
			ssb.setSpan(new ForegroundColorSpan(activity.getResources()
					.getColor(R.color.notification_call_esc_red_b)), result.length() - time.length(),
					result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// AbsoluteSizeSpan(40) sets the time text to 40 pixels.
			ssb.setSpan(new AbsoluteSizeSpan(40), result.length() - time.length(), result.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.rootContent.setText(ssb);

			holder.rootZanText.setText(rootComment.getLikeCount() + "");
			// A liked value of exactly 1 shows the filled icon; any other value shows the empty
			// one.
			if (rootComment.getLiked() == 1) {
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_comment_zan_on, holder.rootZanImage,
						UIApplication.instance.imageOptions);
			} else {
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_comment_zan_off, holder.rootZanImage,
						UIApplication.instance.imageOptions);
			}
			ImageLoader.getInstance().displayImage(rootComment.getUserAvatar(), holder.rootHead, UIApplication.instance.imageOptions);

			holder.rootCommentView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Marks the reply as aimed at a comment rather than the video, and stores the
					// target's ids, name, type and avatar on the activity; for a top-level
					// comment, replyExtra and replySummary both get its own id.
					activity.replyingToVideo = false;
					activity.replyExtra = rootComment.getCommentId();
					activity.replySummary = rootComment.getCommentId();
					activity.replyLabel = rootComment.getUserId();
					activity.replyInfo = rootComment.getUserName();
					activity.replyName = rootComment.getUserId();
					activity.otherName = rootComment.getUserName();
					activity.replyTotal = rootComment.getUserType();
					activity.displayName = rootComment.getUserAvatar();
					activity.showCommentEdit(activity.getResources().getString(R.string.lg_comment_calltext)
							+ rootComment.getUserName() + " :");
				}

			});

			holder.rootCommentView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// The first argument to the menu is true only when the logged-in user's openid
					// equals the comment author's id. Returning true consumes the press so the
					// click listener does not also run.
					if (RingManager.loginUser.getOpenid().equals(rootComment.getUserId()))
						activity.showLongClickMenu(true, rootComment.getContent(), rootComment.getCommentId());
					else
						activity.showLongClickMenu(false, rootComment.getContent(), rootComment.getCommentId());

					return true;
				}
			});
			holder.rootZanView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点击点赞
					if (rootComment.getLiked() == 1) {
						activity.sendLikeRequest(RingManager.loginUser, rootComment.getUserId(),
								activity.currentVideo.getId(), rootComment.getCommentId(), "comment", "cancel", position);
					} else {
						activity.sendLikeRequest(RingManager.loginUser, rootComment.getUserId(),
								activity.currentVideo.getId(), rootComment.getCommentId(), "comment", "zan", position);
					}
				}
			});
		}

		if (items.get(position) instanceof ClipInfo) {
			holder.smallCommentView.setVisibility(View.VISIBLE);
			holder.rootCommentView.setVisibility(View.GONE);
			holder.adImgView.setVisibility(View.GONE);

			final ClipInfo commentSmallEntity = (ClipInfo) items.get(position);
			holder.smallName.setText(commentSmallEntity.getUserName());
			Log.d("bobowa","commentSmallEntity.getLike()="+commentSmallEntity.getLiked());
			String value = commentSmallEntity.getContent();
			if ("DELETE_COMMENT".equals(value))
				value = activity.getResources().getString(R.string.lg_delete_comment_text);

			String time = AppUtils.getTimeAgo(commentSmallEntity.getTime());
			// When the reply's extra equals its root comment id, the reply is shown like a
			// top-level comment; otherwise the call text and the other user's name are put in
			// front.
			if (commentSmallEntity.getExtra().equals(commentSmallEntity.getRootCommentId())) {
				String result = value + "  " + time;
				SpannableStringBuilder ssb = new SpannableStringBuilder(result);// 构造一个SpannableStringBuilder对象
				ssb.setSpan(new ForegroundColorSpan(activity.getResources()
						.getColor(R.color.notification_call_esc_red_b)), result.length() - time.length(),
						result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.setSpan(new AbsoluteSizeSpan(40), result.length() - time.length(), result.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.smallContent.setText(ssb);
			} else {
				// Layout is call text, other user's name, two spaces, content, two spaces, time.
				String result = activity.getResources().getString(R.string.lg_comment_calltext)
						+ commentSmallEntity.getOtherUserName() + "  " + value + "  " + time;
				SpannableStringBuilder ssb = new SpannableStringBuilder(result);
				ssb.setSpan(new ForegroundColorSpan(activity.getResources()
						.getColor(R.color.notification_call_esc_red_b)), result.length() - time.length(),
						result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.setSpan(new AbsoluteSizeSpan(40), result.length() - time.length(), result.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The name span runs from index 3 to 3 plus the name length, so it lines up with
				// the name only when the call text is three characters long. Example: the name
				// "Amy" gives a span from 3 to 6.
				ssb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.menu_font)), 3,
						3 + commentSmallEntity.getOtherUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.setSpan(new AbsoluteSizeSpan(40), 3, 3 + commentSmallEntity.getOtherUserName().length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.smallContent.setText(ssb);
			}

			if (commentSmallEntity.getLiked()  == 1) {
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_comment_zan_on, holder.smallZanImage,
						UIApplication.instance.imageOptions);
			} else {
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_comment_zan_off, holder.smallZanImage,
						UIApplication.instance.imageOptions);
			}

			holder.smallZanText.setText(commentSmallEntity.getLikeCount() + "");
			ImageLoader.getInstance().displayImage(commentSmallEntity.getUserAvatar(), holder.smallHead, UIApplication.instance.imageOptions);
			// Type 1 shows the more button and types 0, 2 and 3 hide it; any other type leaves the
			// visibility the recycled row already had.
			if (commentSmallEntity.getType() == 0) {
				holder.smallMore.setVisibility(View.GONE);
			}
			if (commentSmallEntity.getType() == 1) {
				holder.smallMore.setVisibility(View.VISIBLE);
			}
			if (commentSmallEntity.getType() == 2) {
				holder.smallMore.setVisibility(View.GONE);
			}
			if (commentSmallEntity.getType() == 3) {
				holder.smallMore.setVisibility(View.GONE);
			}

			holder.smallCommentView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.replyingToVideo = false;
					activity.replyExtra = commentSmallEntity.getCommentId();
					// Unlike a top-level comment, a reply puts its own id in replyExtra, while its
					// root comment id and root author go to replySummary, replyLabel and
					// replyInfo.
					activity.replySummary = commentSmallEntity.getRootCommentId();
					activity.replyLabel = commentSmallEntity.getRootUserId();
					activity.replyInfo = commentSmallEntity.getRootUserName();
					activity.replyName = commentSmallEntity.getUserId();
					activity.otherName = commentSmallEntity.getUserName();
					activity.replyTotal = commentSmallEntity.getUserType();
					activity.displayName = commentSmallEntity.getUserAvatar();
					activity.showCommentEdit(activity.getResources().getString(R.string.lg_comment_calltext)
							+ commentSmallEntity.getUserName() + " :");
				}

			});

			holder.smallCommentView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (RingManager.loginUser.getOpenid().equals(commentSmallEntity.getUserId()))
						activity.showLongClickMenu(true, commentSmallEntity.getContent(), commentSmallEntity.getCommentId());
					else
						activity.showLongClickMenu(false, commentSmallEntity.getContent(), commentSmallEntity.getCommentId());
					return true;
				}
			});

			holder.smallMore.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Delegates to the activity's loadMoreReplies with this row's bound position.
					activity.loadMoreReplies(position);
				}
			});

			holder.smallZanView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (commentSmallEntity.getLiked() == 1) {
						activity.sendLikeRequest(RingManager.loginUser, commentSmallEntity.getUserId(),
								activity.currentVideo.getId(), commentSmallEntity.getCommentId(), "comment", "cancel", position);
					} else {
						activity.sendLikeRequest(RingManager.loginUser, commentSmallEntity.getUserId(),
								activity.currentVideo.getId(), commentSmallEntity.getCommentId(), "comment", "zan", position);
					}
				}
			});
		}
		return view;
	}

	/**
	 * Must run before the adapter is displayed, because getView and the click handlers use the
	 * inflater and activity set here. The list is stored by reference, not copied.
	 */
	public void setData(PreviewActivity3 activity, List<Object> list) {
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.items = list;
		Log.d("bobowa","list.size="+list.size());
		Log.d("bobowa","this.size="+this.items.size());
	}

	/**
	 * Caches every view of the shared row layout so a recycled row is rebound without lookups.
	 */
	static class CommentHolder {
		public TextView rootName;
		public TextView rootContent;
		public TextView rootTime;
		public View rootCommentView;
		public RoundedImageView rootHead;
		public View rootZanView;
		public TextView rootZanText;
		public View rootMore;
		public TextView smallName;
		public TextView smallContent;
		public TextView smallTime;
		public View smallCommentView;
		public RoundedImageView smallHead;
		public View smallZanView;
		public TextView smallZanText;
		public View smallMore;
		public View adImgView;
		public ImageView adImg;
		public TextView adTitle;
		public View adClose;
		public ImageView smallZanImage;
		public ImageView rootZanImage;
	}

	/**
	 * Returns at once for a null ad. Otherwise a new thread first requests the ad's tag URL, then
	 * reads the device id and reports an "impression" count with the channel, user id and ad URL;
	 * on a JSONException the stack trace is printed and the thread ends.
	 */
	public void reportImpression(final MediaResource ad) {
		if (ad == null) {
			return;
		}
		// Both network calls run off the UI thread that calls getView.
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpClient.get(ad.getTag());
				String imei = AppUtils.getDeviceId2(activity);
				try {
					ServerApi.getInstance().countGdt(activity.getPackageName(),
							RingManager.channelId, ad.getUrl(),
							"impression", RingManager.userId+"",
							imei, "pinglun", "gdt_api");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * Ignores a negative index or a null ad. An index larger than the list size makes List.add
	 * throw IndexOutOfBoundsException. After inserting, it posts MSG_UPDATE to the activity's main
	 * handler rather than calling notifyDataSetChanged itself.
	 */
	public void addAdToPosition(int index, MediaResource ad) {
		if(index<0)
			return;
		if(ad != null){
			Log.d("bobowa","addADViewToPosition");
			items.add(index,ad);
			activity.mainHandler.sendEmptyMessage(MSG_UPDATE);
		}
	}
}
