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

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class CommentListAdapter extends BaseAdapter {
	private PreviewActivity3 activity;
	private LayoutInflater inflater;
	private List<Object> items = new LinkedList<>();
	private int itemWidth;
	private int itemHeight;
	private int downX, downY, upX, upY;
	private final static int MSG_UPDATE = 611;

	@Override
	public int getCount() {
		return null != items ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CommentHolder holder;
		View view;
		if (convertView == null) {
			holder = new CommentHolder();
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
			holder.adTitle.setText(media.getTag());
			itemWidth = holder.adImg.getWidth();
			itemHeight = holder.adImg.getHeight();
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
					adM.handleAdClick(activity,media, itemWidth, itemHeight, downX, downY, upX, upY,"pinglun","gdt_api");
				}
			});
			holder.adClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.closedAdCount++;
					items.remove(position);
					notifyDataSetChanged();
				}
			});
			reportImpression(media);
		}

		if (items.get(position) instanceof VideoDetail) {
			holder.rootCommentView.setVisibility(View.VISIBLE);
			holder.smallCommentView.setVisibility(View.GONE);
			holder.adImgView.setVisibility(View.GONE);

			final VideoDetail rootComment = (VideoDetail) items.get(position);
			holder.rootName.setText(rootComment.getCover());
			String value = rootComment.getDescription();
			if ("DELETE_COMMENT".equals(value))
				value = activity.getResources().getString(R.string.lg_delete_comment_text);

			String time = AppUtils.getTimeAgo(rootComment.getUrl());
			String result = value + "  " + time;
			SpannableStringBuilder ssb = new SpannableStringBuilder(result);// 构造一个SpannableStringBuilder对象
			ssb.setSpan(new ForegroundColorSpan(activity.getResources()
					.getColor(R.color.notification_call_esc_red_b)), result.length() - time.length(),
					result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.setSpan(new AbsoluteSizeSpan(40), result.length() - time.length(), result.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.rootContent.setText(ssb);

			holder.rootZanText.setText(rootComment.getRank() + "");
			if (rootComment.getDuration() == 1) {
				ImageLoader.getInstance().displayImage("drawable://2131230990", holder.rootZanImage,
						UIApplication.instance.imageOptions);
			} else {
				ImageLoader.getInstance().displayImage("drawable://2131230991", holder.rootZanImage,
						UIApplication.instance.imageOptions);
			}
			ImageLoader.getInstance().displayImage(rootComment.getAuthor(), holder.rootHead, UIApplication.instance.imageOptions);

			holder.rootCommentView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.videoORcomment = false;
					activity.targetCommentId = rootComment.getTag();
					activity.parentCommentId = rootComment.getTag();
					activity.parentUserId = rootComment.getTitle();
					activity.parentUserName = rootComment.getCover();
					activity.targetUserId = rootComment.getTitle();
					activity.targetUserName = rootComment.getCover();
					activity.targetUserTag = rootComment.getPlayCount();
					activity.targetHeadUrl = rootComment.getAuthor();
					activity.showReplyInput(activity.getResources().getString(R.string.lg_comment_calltext)
							+ rootComment.getCover() + " :");
				}

			});

			holder.rootCommentView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (RingManager.loginUser.getUserId().equals(rootComment.getTitle()))
						activity.showCommentOptions(true, rootComment.getDescription(), rootComment.getTag());
					else
						activity.showCommentOptions(false, rootComment.getDescription(), rootComment.getTag());

					return true;
				}
			});
			holder.rootZanView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点击点赞
					if (rootComment.getDuration() == 1) {
						activity.sendLike(RingManager.loginUser, rootComment.getTitle(),
								activity.currentVideo.getId(), rootComment.getTag(), "comment", "cancel", position);
					} else {
						activity.sendLike(RingManager.loginUser, rootComment.getTitle(),
								activity.currentVideo.getId(), rootComment.getTag(), "comment", "zan", position);
					}
				}
			});
		}

		if (items.get(position) instanceof ClipInfo) {
			holder.smallCommentView.setVisibility(View.VISIBLE);
			holder.rootCommentView.setVisibility(View.GONE);
			holder.adImgView.setVisibility(View.GONE);

			final ClipInfo commentSmallEntity = (ClipInfo) items.get(position);
			holder.smallName.setText(commentSmallEntity.getCover());
			Log.d("bobowa","commentSmallEntity.getLike()="+commentSmallEntity.getLevel());
			String value = commentSmallEntity.getTag();
			if ("DELETE_COMMENT".equals(value))
				value = activity.getResources().getString(R.string.lg_delete_comment_text);

			String time = AppUtils.getTimeAgo(commentSmallEntity.getUrl());
			if (commentSmallEntity.getCategory().equals(commentSmallEntity.getSummary())) {
				String result = value + "  " + time;
				SpannableStringBuilder ssb = new SpannableStringBuilder(result);// 构造一个SpannableStringBuilder对象
				ssb.setSpan(new ForegroundColorSpan(activity.getResources()
						.getColor(R.color.notification_call_esc_red_b)), result.length() - time.length(),
						result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.setSpan(new AbsoluteSizeSpan(40), result.length() - time.length(), result.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.smallContent.setText(ssb);
			} else {
				String result = activity.getResources().getString(R.string.lg_comment_calltext)
						+ commentSmallEntity.getExtra() + "  " + commentSmallEntity.getTag() + "  " + time;
				SpannableStringBuilder ssb = new SpannableStringBuilder(result);
				ssb.setSpan(new ForegroundColorSpan(activity.getResources()
						.getColor(R.color.notification_call_esc_red_b)), result.length() - time.length(),
						result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.setSpan(new AbsoluteSizeSpan(40), result.length() - time.length(), result.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.menu_font)), 3,
						3 + commentSmallEntity.getExtra().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.setSpan(new AbsoluteSizeSpan(40), 3, 3 + commentSmallEntity.getExtra().length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.smallContent.setText(ssb);
			}

			if (commentSmallEntity.getLevel()  == 1) {
				ImageLoader.getInstance().displayImage("drawable://2131230990", holder.smallZanImage,
						UIApplication.instance.imageOptions);
			} else {
				ImageLoader.getInstance().displayImage("drawable://2131230991", holder.smallZanImage,
						UIApplication.instance.imageOptions);
			}

			holder.smallZanText.setText(commentSmallEntity.getRank() + "");
			ImageLoader.getInstance().displayImage(commentSmallEntity.getBanner(), holder.smallHead, UIApplication.instance.imageOptions);
			if (commentSmallEntity.getCount() == 0) {
				holder.smallMore.setVisibility(View.GONE);
			}
			if (commentSmallEntity.getCount() == 1) {
				holder.smallMore.setVisibility(View.VISIBLE);
			}
			if (commentSmallEntity.getCount() == 2) {
				holder.smallMore.setVisibility(View.GONE);
			}
			if (commentSmallEntity.getCount() == 3) {
				holder.smallMore.setVisibility(View.GONE);
			}

			holder.smallCommentView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.videoORcomment = false;
					activity.targetCommentId = commentSmallEntity.getId();
					activity.parentCommentId = commentSmallEntity.getSummary();
					activity.parentUserId = commentSmallEntity.getKeyword();
					activity.parentUserName = commentSmallEntity.getInfo();
					activity.targetUserId = commentSmallEntity.getTitle();
					activity.targetUserName = commentSmallEntity.getCover();
					activity.targetUserTag = commentSmallEntity.getSequence();
					activity.targetHeadUrl = commentSmallEntity.getBanner();
					activity.showReplyInput(activity.getResources().getString(R.string.lg_comment_calltext)
							+ commentSmallEntity.getCover() + " :");
				}

			});

			holder.smallCommentView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (RingManager.loginUser.getUserId().equals(commentSmallEntity.getTitle()))
						activity.showCommentOptions(true, commentSmallEntity.getTag(), commentSmallEntity.getId());
					else
						activity.showCommentOptions(false, commentSmallEntity.getTag(), commentSmallEntity.getId());
					return true;
				}
			});

			holder.smallMore.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.loadMoreReplies(position);
				}
			});

			holder.smallZanView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (commentSmallEntity.getLevel() == 1) {
						activity.sendLike(RingManager.loginUser, commentSmallEntity.getTitle(),
								activity.currentVideo.getId(), commentSmallEntity.getId(), "comment", "cancel", position);
					} else {
						activity.sendLike(RingManager.loginUser, commentSmallEntity.getTitle(),
								activity.currentVideo.getId(), commentSmallEntity.getId(), "comment", "zan", position);
					}
				}
			});
		}
		return view;
	}

	public void setData(PreviewActivity3 activity, List<Object> list) {
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.items = list;
		Log.d("bobowa","list.size="+list.size());
		Log.d("bobowa","this.size="+this.items.size());
	}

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

	public void reportImpression(final MediaResource ad) {
		if (ad == null) {
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpClient.get(ad.getTitle());
				String imei = AppUtils.getImei(activity);
				try {
					ServerApi.getInstance().countGdt(activity.getPackageName(),
							RingManager.adAppId, ad.getUrl(),
							"impression", RingManager.adPosId+"",
							imei, "pinglun", "gdt_api");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	public void addAdToPosition(int index, MediaResource ad) {
		if(index<0)
			return;
		if(ad != null){
			Log.d("bobowa","addADViewToPosition");
			items.add(index,ad);
			activity.handler.sendEmptyMessage(MSG_UPDATE);
		}
	}
}
