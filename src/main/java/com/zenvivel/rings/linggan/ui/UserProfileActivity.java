/*
 * Shows a user's profile page: a collapsing header with avatar, background, name, age, zodiac, fan
 * and like counts, and a two-tab pager of that user's works and likes. initViews fills the shared
 * userInfo either from RingManager.loginUser, when the viewed id is the logged-in user, or from
 * ServerApi on a worker thread; both paths post message 0 so refreshViews runs on the main thread.
 * For the owner, tapping head or background opens a picker; a camera shot or gallery pick goes
 * through onActivityResult to cropping, then uploadHead sends the cropped file in chunks and
 * saveProfile stores the returned URL on the server and in RingManager.loginUser. Other viewers
 * get a follow toggle whose server result also comes back through the same handler.
 */
package com.zenvivel.rings.linggan.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.rings.linggan.base.BaseAppCompatActivity;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.permission.PermissionHelper;
import com.zenvivel.rings.linggan.util.ChunkedUploader;
import com.zenvivel.rings.linggan.util.Md5Utils;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.zenvivel.rings.linggan.util.NetworkUtil;
import com.zenvivel.rings.linggan.util.NumberFormatUtil;
import com.zenvivel.rings.linggan.util.ToastUtil;
import com.zenvivel.rings.linggan.view.WrapContentHeightViewPager;
import com.zenvivel.rings.linggan.widget.AppBarStateChangeListener;
import com.zenvivel.rings.linggan.widget.PagerSlidingTabStrip;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shi.lingjue.R;
import com.soundcloud.android.crop.Crop;

import app.model.ServerApi;
import app.config2.RingManager;
import app.ring.fragment.ProfileFragment;
import app.model3.AccountProfile;
import app.model3.LoginUser;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with RingManager in initListeners, so RingManager can close this screen through
 * refresh().
 */
public class UserProfileActivity extends BaseAppCompatActivity implements
		View.OnClickListener, RingManager.RefreshCallback {
	/**
	 * Message codes for handlerCallback; code 0 ("profile data ready") has no constant, so none of
	 * these may be 0.
	 */
	private static final int MSG_UPDATE_FANS = 1;
	private static final int MSG_UPLOAD_DONE = 2;
	private static final int MSG_FAILED = 3;
	private static final int MSG_SAVE_DONE = 4;
	private static final int MSG_FOLLOW_CHANGED = 5;

	private Toolbar toolbar;
	private CollapsingToolbarLayout collapsingToolbar;
	private ImageView backImage;
	private TextView nicknameText;
	private TextView infoText;
	private Button editButton;
	private ImageView userHeadImage;
	private AppBarLayout appBar;
	private ImageView genderImage;
	private ImageView constellationImage;
	private TextView birthdayText;

	private WrapContentHeightViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	private FragmentStatePagerAdapter pagerAdapter;
	public NestedScrollView scrollView;

	/**
	 * Index of the selected tab; onPageSelected keeps it current and the bottom-of-scroll listener
	 * reads it to decide which fragment loads more.
	 */
	public int tabIndex = 0;

	TextView fansText, zanText;
	ImageView vipFlagImage;
	/**
	 * fansCount is what MSG_UPDATE_FANS formats into the fan label.
	 */
	int fansCount, unusedCount;

	private View cameraView;
	private View photoView;
	private View selectImageView;
	private View headView, bgView;
	/**
	 * True when the head was tapped and false for the background; it picks the crop aspect, the
	 * upload endpoint and which image URL saveProfile replaces, so it must be set before the
	 * camera or gallery flow starts.
	 */
	private boolean editingHead;
	private ImageView bgImage;
	private RoundedImageView userHeadView;
	/**
	 * Holds the data Intent of the last successful crop.
	 */
	Intent resultIntent;

	ProfileFragment worksFragment;
	ProfileFragment likesFragment;
	/**
	 * Set by saveCapturedPhoto to the gallery URI of the captured photo, or left null if any step
	 * there failed; onActivityResult crops only when it is non-null.
	 */
	private Uri pictureUri;
	private File pictureFile;

	private TextView unusedText;
	/**
	 * Created non-null and written both by worker threads and by the main thread.
	 */
	private AccountProfile userInfo = new AccountProfile();
	/**
	 * Comes from the "otherid" extra and is used in equals calls with no null check, so the
	 * launching Intent must supply it.
	 */
	String otherId;
	boolean following;
	/**
	 * Resume offset for the chunked upload: seeded from MiscUtils.getUploadPoint and advanced by
	 * onProgress.
	 */
	private long uploadId;
	/**
	 * Set in onComplete just before MSG_UPLOAD_DONE is posted; saveProfile reads it on another
	 * thread.
	 */
	private String uploadedUrl;

	public ChunkedUploader uploader;

	@Override
	public int getLayoutId() {
		return R.layout.app_user_profile;
	}

	@Override
	public void initViews() {

		otherId = getIntent().getStringExtra("otherid");
		collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.ctl);
		collapsingToolbar.setTitle(" ");
		appBar = (AppBarLayout) findViewById(R.id.appbar);
		backImage = (ImageView) findViewById(R.id.back);
		viewPager = (WrapContentHeightViewPager) findViewById(R.id.viewpager);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabstrip);

		scrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
		// Detects the bottom of the page: the bottom is reached when scrollY equals child height
		// minus viewport height, for example 2400 − 1600 = 800 px.
		scrollView
				.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
					@Override
					public void onScrollChange(NestedScrollView v,
							int scrollX, int scrollY, int oldScrollX,
							int oldScrollY) {
						if (scrollY == 0) {
							Log.i("UserProfile", "TOP SCROLL");
						}
						if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v
								.getMeasuredHeight())) {
							Log.i("UserProfile", "BOTTOM SCROLL");
							NetworkUtil networkUtil = new NetworkUtil();
							// Without a network connection a toast is shown and no page load is
							// attempted.
							if (!networkUtil.isNetworkConnected(UIApplication.instance)) {
								Toast.makeText(
										UserProfileActivity.this,
										getResources().getString(
												R.string.toast_no_net),
										Toast.LENGTH_SHORT).show();
								return;
							}
							// Tab 0 asks the works fragment for more uploads, tab 1 asks the likes
							// fragment for more likes; a fragment is null until the pager has
							// created it.
							if (tabIndex == 0 && worksFragment != null) {
								Log.d("UserProfile", "加载喜欢");
								worksFragment.loadUploads();
							}
							if (tabIndex == 1 && likesFragment != null) {
								Log.d("UserProfile", "加载上传");
								likesFragment.loadLikes();
							}
						}
					}
				});

		infoText = (TextView) findViewById(R.id.info);

		cameraView = findViewById(R.id.camera);
		zanText = (TextView) findViewById(R.id.zanTv);
		fansText = (TextView) findViewById(R.id.fansTv);

		photoView = findViewById(R.id.photo);
		selectImageView = findViewById(R.id.select_image_view);
		headView = findViewById(R.id.head);
		bgView = findViewById(R.id.bg);
		userHeadView = (RoundedImageView) findViewById(R.id.user_head_img);
		bgImage = (ImageView) findViewById(R.id.bg_img);

		userHeadImage = (ImageView) findViewById(R.id.user_head_img);
		editButton = (Button) findViewById(R.id.edit);
		genderImage = (ImageView) findViewById(R.id.gender);
		constellationImage = (ImageView) findViewById(R.id.constellation);
		nicknameText = (TextView) findViewById(R.id.nickname);
		birthdayText = (TextView) findViewById(R.id.birthday);
		vipFlagImage = (ImageView) findViewById(R.id.vip_flag);

		Log.d("UserProfile", "otherid=" + otherId);
		Log.d("UserProfile", "RingManager.loginUser=" + RingManager.loginUser);
		Log.d("UserProfile",
				"RingManager.loginUser.getOpenid()="
						+ (RingManager.loginUser != null ? RingManager.loginUser.getOpenid() : null));
		// Own profile: userInfo is filled from the cached login user, with no network call.
		if (RingManager.loginUser != null
				&& RingManager.loginUser.getOpenid() != null
				&& otherId.equals(RingManager.loginUser.getOpenid())) {

			// userInfo's slots carry other data here: phone holds the head image URL, email the
			// user name, avatar the sex as text, nickname the birthday, city the info line,
			// province the intro, country the background URL, age the like count, level the fan
			// count and score the follow number; refreshViews reads them back through these same
			// slots.
			userInfo.setAccountId(RingManager.loginUser.getOpenid());

			userInfo.setPhone(RingManager.loginUser.getUserImg());

			userInfo.setEmail(RingManager.loginUser.getUserName());

			userInfo.setAvatar("" + RingManager.loginUser.getSex());

			userInfo.setNickname(RingManager.loginUser.getBirthday());
			userInfo.setCity(RingManager.loginUser.getInfo());
			userInfo.setProvince(RingManager.loginUser.getIntro());
			userInfo.setCountry(RingManager.loginUser.getBgUrl());

			userInfo.setAge(RingManager.loginUser.getZanNumber());
			userInfo.setLevel(RingManager.loginUser.getFansNumber());
			userInfo.setScore(RingManager.loginUser.getFollowNumber());
			Log.d("UserProfile", "info=" + RingManager.loginUser.getInfo());
			// 0: profile data is ready, refresh the views
			handler.sendEmptyMessage(0);
		} else {
			// Another user's profile is fetched on a worker thread because Android forbids network
			// calls on the main thread; only a response with "r" equal to 1 is used.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject response = ServerApi.getInstance()
								.getUserInfo(otherId);
						if (response != null && response.getInt("r") == 1) {
							JSONObject data = response.getJSONObject("d");

							userInfo.setAccountId(data.getString("a"));
							userInfo.setPhone(data.getString("b"));
							userInfo.setEmail(data.getString("c"));
							userInfo.setAvatar(data.getString("d"));
							userInfo.setNickname(data.getString("e"));
							userInfo.setCity(data.getString("f"));
							userInfo.setProvince(data.getString("g"));
							userInfo.setCountry(data.getString("h"));
							userInfo.setScore(data.getInt("i"));
							// The nested "j" object is optional; if it is missing or malformed,
							// level and age keep whatever userInfo already held, and the rest of
							// the profile is still shown.
							try {
								JSONObject level = data.getJSONObject("j");
								userInfo.setLevel(level.getInt("a"));
								userInfo.setAge(level.getInt("b"));
							} catch (Exception e) {
							}
							// Posted only after every field has been set, so refreshViews sees a
							// complete profile.
							handler.sendEmptyMessage(0);
						}
					} catch (Exception e) {
						// Any failure is only logged; no message is posted, so the header keeps
						// its layout defaults.
						e.printStackTrace();
					}
				}
			}).start();
		}

		// The pager calls getItem whenever it needs a page, and each call replaces the stored
		// fragment reference, so the scroll listener always targets the latest instance.
		pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			// Tab titles: "works" then "likes", in the same order as getItem's positions.
			private String[] titles = { "作品", "喜欢" };

			@Override
			public int getCount() {
				return titles.length;
			}

			@Override
			public Fragment getItem(int position) {
				if (position == 0) {
					worksFragment = new ProfileFragment();
					worksFragment.setup(UserProfileActivity.this, position,
							otherId);
					return worksFragment;
				}
				if (position == 1) {
					likesFragment = new ProfileFragment();
					likesFragment.setup(UserProfileActivity.this, position,
							otherId);
					return likesFragment;
				}
				// Unreachable in practice because getCount returns 2.
				return null;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		};

		viewPager.setAdapter(pagerAdapter);
		// Styles the tab strip; the divider, background and underline share the header colour so
		// only the indicator and selected text stand out.
		tabStrip.setShouldExpand(true);
		tabStrip.setViewPager(viewPager);
		tabStrip.setDividerColor(getResources().getColor(
				R.color.view_header_color));
		tabStrip.setUnderlineHeight(4);
		tabStrip.setIndicatorHeight(12);
		tabStrip.setlineWidth(60);
		tabStrip.setIndicatorColor(getResources().getColor(
				R.color.selected_font_color));
		tabStrip.setBackgroundColor(getResources().getColor(
				R.color.view_header_color));
		tabStrip.setUnderlineColor(getResources().getColor(
				R.color.view_header_color));
		tabStrip.setSoundEffectsEnabled(true);
		tabStrip.setTextColor(getResources().getColor(
				R.color.noselected_font_color));
		tabStrip.setTextSize(14);
		tabStrip.setSelectedTextColor(getResources().getColor(
				R.color.selected_font_color));
		tabStrip.setSelectedTextSize(14);
		tabStrip.setSelectedTextBold(true);
		tabStrip.selectTab(tabIndex);
		// Keeps tabIndex and the strip's highlight in step with swipes as well as tab taps.
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				Log.d("UserProfile", "onPageScrollStateChanged=" + state);

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				Log.d("UserProfile", "onPageSelected=" + position);
				tabIndex = position;
				tabStrip.selectTab(position);
			}
		});
	}

	/**
	 * Uses views found in initViews, so those lookups must have run first.
	 */
	@Override
	public void initListeners() {
		cameraView.setOnClickListener(this);
		photoView.setOnClickListener(this);

		selectImageView.setOnClickListener(this);
		editButton.setOnClickListener(this);
		headView.setOnClickListener(this);
		bgView.setOnClickListener(this);
		backImage.setOnClickListener(this);
		// From here on, a RingManager refresh closes this screen through refresh().
		RingManager.setRefreshCallback(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The owner opens the editor with the current profile; anyone else toggles follow state on
		// the server.
		case R.id.edit:
			if (RingManager.loginUser != null && otherId.equals(RingManager.loginUser.getOpenid())) {
				Intent editIntent = new Intent(this, UserEditingActivity.class);
				editIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				editIntent.putExtra("user", userInfo);
				startActivity(editIntent);
			} else {
				toggleFollow();
			}
			break;

		case R.id.back:

			exitActivity();
			break;
		// Only the logged-in owner can change head or background; the flag is set first and then
		// the camera/gallery chooser is shown.
		case R.id.head:
			if (RingManager.loginUser != null
					&& RingManager.loginUser.isLogin()
					&& RingManager.loginUser.getOpenid().equals(otherId)) {
				editingHead = true;
				selectImageView.setVisibility(View.VISIBLE);
			} else {
				return;
			}
			break;
		case R.id.bg:
			if (RingManager.loginUser != null
					&& RingManager.loginUser.isLogin()
					&& RingManager.loginUser.getOpenid().equals(otherId)) {
				editingHead = false;
				selectImageView.setVisibility(View.VISIBLE);
			} else {
				return;
			}
			break;
		// Tapping the chooser overlay itself dismisses it.
		case R.id.select_image_view:
			selectImageView.setVisibility(View.GONE);
			break;
		case R.id.camera:
			PermissionHelper p = new PermissionHelper(this);
			// If the camera permission is missing, it is requested and the user must tap again
			// after granting; no photo is taken on this tap.
			boolean pg = p.checkCameraPermissions();
			if (!pg) {
				p.requestMissingPermissions();
				ToastUtil.show(
						this,
						getResources()
								.getString(R.string.open_camera_permission));
				return;
			}
			pictureFile = new File(RingManager.downloadDir,
					System.currentTimeMillis() + ".jpg");
			// RingManager.cachePath records the path so other code can find the picture file.
			RingManager.cachePath = pictureFile.getAbsolutePath();
			selectImageView.setVisibility(View.GONE);
			takePhoto();
			break;

		case R.id.photo:
			pictureFile = new File(RingManager.downloadDir,
					System.currentTimeMillis() + ".jpg");
			RingManager.cachePath = pictureFile.getAbsolutePath();
			selectImageView.setVisibility(View.GONE);
			// Starts the library's image picker; its result comes back through onActivityResult.
			Crop.pickImage(this);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending messages so that late posts from worker threads do not update views of a
		// destroyed screen; the threads themselves keep running.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Runs every result posted by the worker threads on the main thread, where the views may be
	 * touched; it always returns false.
	 */
	Handler.Callback handlerCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (userInfo == null) {
					return false;
				}
				refreshViews();
				break;
			case MSG_UPDATE_FANS:
				fansText.setText(NumberFormatUtil.formatCount(fansCount) + "粉丝");
				break;
			case MSG_UPLOAD_DONE:
				// image uploaded, save the new url to the profile
				saveProfile();
				break;
			case MSG_FAILED:
				// upload or save failed
				ToastUtil.show(UserProfileActivity.this, "上传图片失败");
				break;
			// saveProfile has already written the new URLs into userInfo's phone and country
			// slots, so both images are reloaded from there.
			case MSG_SAVE_DONE:
				ToastUtil.show(UserProfileActivity.this, "更改成功");
				if (!"".equals(userInfo.getPhone())) {

					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
							userInfo.getPhone(),
							userHeadView,
							UIApplication.getInstance().imageOptions);
				}
				if (!"".equals(userInfo.getCountry())) {
					Log.d("UserProfile", "更改北京" + userInfo.getCountry());
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
							userInfo.getCountry(),
							bgImage,
							UIApplication.getInstance().imageOptions);
				}

				break;
			// Runs only after the server accepted the change, so the local flag flips to match it;
			// the fan label adds one while following, e.g. level 10 shows 11 and shows 10 again
			// after unfollowing.
			case MSG_FOLLOW_CHANGED:
				following = !following;
				if (following) {
					editButton.setText("已关注");
					RingManager.addFollow(userInfo);
					fansText.setText(NumberFormatUtil.formatCount(userInfo.getLevel() + 1)
							+ "粉丝");
				} else {
					editButton.setText("关注");
					RingManager.removeFollow(userInfo);
					fansText.setText(NumberFormatUtil.formatCount(userInfo.getLevel())
							+ "粉丝");
				}
				break;

			}
			return false;
		}
	};

	Handler handler = new Handler(handlerCallback);

	/**
	 * Sends the opposite of the current state: while not following it asks to follow, and the
	 * reverse; only a reply with "r" equal to 1 posts MSG_FOLLOW_CHANGED.
	 */
	private void toggleFollow() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject response = ServerApi.getInstance().followOp(
							RingManager.loginUser.getOpenid(), otherId,
							!following);
					if (response != null && response.getInt("r") == 1) {
						Log.d("UserProfile", "follow_OK");
						handler.sendEmptyMessage(MSG_FOLLOW_CHANGED);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.d("UserProfile", "e=" + e);
				}
			}
		}).start();
	}

	/**
	 * Expands the app bar, stops any fling in progress and scrolls the content back to its start.
	 */
	private void scrollToTop() {
		Log.d("UserProfile", "顶部");
		appBar.setExpanded(true);
		scrollView.fling(0);
		scrollView.smoothScrollTo(0, 0);
	}

	private void takePhoto() {
		Intent intent = null;
		pictureFile = new File(RingManager.downloadDir,
				System.currentTimeMillis() + ".jpg");
		Uri getPicFile = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 是否可读
			getPicFile = FileProvider.getUriForFile(this,
					"com.zenvivel.rings.fileprovider", pictureFile);
		} else {
			intent = new Intent("android.media.action.IMAGE_CAPTURE");
			getPicFile = Uri.fromFile(pictureFile);
		}
		Log.d("UserProfile", "pictureUri=" + getPicFile.toString());
		// 可读写
		intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
				| Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getPicFile);
		// 100: camera request code
		startActivityForResult(intent, 100);
	}

	/**
	 * Re-encodes the captured photo as JPEG at quality 60 over the same file, decodes it again and
	 * inserts it into the system gallery to get a content URI for the cropper; any failure returns
	 * with pictureUri still null.
	 */
	private void saveCapturedPhoto() {
		pictureUri = null;
		String path = pictureFile.getAbsolutePath();
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return;
		}

		try {
			// Creates the download directory if it is missing before the file is rewritten.
			if (!pictureFile.getParentFile().exists()) {
				pictureFile.getParentFile().mkdirs();
			}
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(pictureFile));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
			bos.flush();
			bos.close();

		} catch (FileNotFoundException e) {

			e.printStackTrace();
			return;
		} catch (IOException e) {

			e.printStackTrace();
			return;
		}
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(pictureFile.getAbsolutePath());
		} catch (FileNotFoundException e) {

			e.printStackTrace();
			return;
		}
		Bitmap bitmap1 = BitmapFactory.decodeStream(fis);
		try {
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap1 == null) {
			return;
		}

		// insertImage returns the new item's URI as a string, or null if the insert failed.
		String inserted = MediaStore.Images.Media.insertImage(
				getContentResolver(), bitmap1, null, null);
		if (inserted != null) {
			pictureUri = Uri.parse(inserted);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

		// 9162: image picked, 6709: image cropped, 100: photo taken
		if (requestCode == 9162 && resultCode == RESULT_OK) {
			Log.d("UserProfile", "result.getData()=" + data.getData());
			cropImage(data.getData());

		} else if (requestCode == 6709) {
			// The crop result is passed on whatever its result code, so onCropResult can handle
			// both success and error.
			onCropResult(resultCode, data);
		} else if (requestCode == 100 && resultCode == RESULT_OK) {

			saveCapturedPhoto();
			if (pictureUri != null) {
				cropImage(pictureUri);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The crop output always goes to the same "cropped" file in the cache directory, overwriting
	 * the previous one; the head uses a 1:1 aspect and the background 2:1.
	 */
	private void cropImage(Uri source) {
		Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
		Log.d("UserProfile", "source=" + source.toString());
		Log.d("UserProfile", "destination=" + destination.toString());
		if (editingHead) {
			Crop.of(source, destination).withAspect(1, 1)
					.start(UserProfileActivity.this);
		} else {
			Crop.of(source, destination).withAspect(2, 1)
					.start(UserProfileActivity.this);
		}

	}

	/**
	 * Only success and the library's error code are handled; a cancelled crop does nothing.
	 */
	private void onCropResult(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			resultIntent = data;
			// The cropped file is what gets uploaded, not the original photo.
			uploadHead(new File(Crop.getOutput(data).getPath()));

		} else if (resultCode == 404) {
			// crop error
			Toast.makeText(this, Crop.getError(data).getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Names the upload as the MD5 of the device id plus the file name; because the crop output is
	 * always named "cropped", the name stays the same on one device, which lets getUploadPoint
	 * return a stored offset and resume. If the phone permission is missing, deviceId stays null
	 * and string concatenation uses "null".
	 */
	public void uploadHead(File boundFile) {
		Log.d("UserProfile", "uploadHead file=" + boundFile.getAbsolutePath());
		TelephonyManager telephonyManager = (TelephonyManager) getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = null;
		try {
			telephonyManager.getSubscriberId();
			deviceId = telephonyManager.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		String fileName = Md5Utils.md5(deviceId
				+ boundFile.getName()) + ".jpg";
		uploadId = MiscUtils.getUploadPoint(this, fileName);
		// The endpoint depends on editingHead: head icons and backgrounds go to different upload
		// services.
		if (editingHead) {
			uploader = new ChunkedUploader(
					"http://upload.example:8080/HeadIconUpload", boundFile, fileName);
		} else {
			uploader = new ChunkedUploader("http://upload.example:8080/UserBgUpload",
					boundFile, fileName);
		}
		// Resumes from the stored offset rather than from zero.
		uploader.setOffset(uploadId);
		uploader.setListener(new ChunkedUploader.UploadListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onProgress(long offset) {
				// Keeps the latest confirmed offset so a later upload of the same name can
				// continue from it.
				uploadId = offset;
			}

			// A reply with "r" equal to 1 stores the image URL and triggers saveProfile through
			// the handler; a parse failure posts MSG_FAILED, and any other "r" value posts
			// nothing.
			@Override
			public void onComplete(String response) {
				Log.d("UserProfile", "repos=" + response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.getInt("r") == 1) {
						uploadedUrl = json.getString("d");
						handler.sendEmptyMessage(MSG_UPLOAD_DONE);
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(MSG_FAILED);
					e.printStackTrace();
				}
			}

			@Override
			public void onAbort() {
				onError(getResources().getText(R.string.upload_pause_on_net_error).toString());
			}

			@Override
			public void onError(String errorMessage) {

			}
		});

		// The upload runs off the main thread; its callbacks reach the UI only through handler
		// messages.
		new Thread(new Runnable() {
			@Override
			public void run() {
				uploader.start();
			}
		}).start();
	}

	/**
	 * Builds a LoginUser from userInfo's slots, replacing only the head or only the background URL
	 * with uploadedUrl according to editingHead, and saves it on the server from a worker thread.
	 */
	public void saveProfile() {
		if (RingManager.loginUser == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					LoginUser loginUser = new LoginUser();

					loginUser.setOpenid(userInfo.getAccountId());

					loginUser.setIntro(userInfo.getProvince());

					loginUser.setUserName(userInfo.getEmail());

					loginUser.setInfo(userInfo.getCity());
					loginUser.setBirthday(userInfo.getNickname());
					// The avatar slot holds the sex as text; text that is not an integer throws,
					// which the catch turns into MSG_FAILED.
					loginUser.setSex(Integer.parseInt(userInfo.getAvatar()));
					if (editingHead) {
						loginUser.setUserImg(uploadedUrl);
						loginUser.setBgUrl(userInfo.getCountry());
					} else {
						loginUser.setUserImg(userInfo.getPhone());
						loginUser.setBgUrl(uploadedUrl);
					}
					JSONObject response = ServerApi.getInstance().saveUserInfo(
							loginUser);
					// On success the saved values are copied into RingManager.loginUser, persisted
					// with saveLoginUser, and written back into userInfo's phone and country slots
					// before MSG_SAVE_DONE is posted.
					if (response != null && response.getInt("r") == 1) {
						Log.d("UserProfile", "SAVE_OK");
						RingManager.loginUser.setOpenid(loginUser.getOpenid());
						RingManager.loginUser.setUserImg(loginUser.getUserImg());
						RingManager.loginUser.setUserName(loginUser
								.getUserName());

						RingManager.loginUser.setSex(loginUser.getSex());

						RingManager.loginUser.setBirthday(loginUser
								.getBirthday());
						RingManager.loginUser.setInfo(loginUser.getInfo());
						RingManager.loginUser.setIntro(loginUser.getIntro());
						RingManager.loginUser.setBgUrl(loginUser.getBgUrl());
						RingManager.loginUser
								.setIconUrl(RingManager.loginUser.getIconUrl());

						RingManager.loginUser
								.setLoginType(RingManager.loginUser
										.getLoginType());
						RingManager.loginUser.setLogin(true);
						RingManager.saveLoginUser();
						userInfo.setPhone(loginUser.getUserImg());
						userInfo.setCountry(loginUser.getBgUrl());
						handler.sendEmptyMessage(MSG_SAVE_DONE);
					} else {
						handler.sendEmptyMessage(MSG_FAILED);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(MSG_FAILED);
					e.printStackTrace();
					Log.d("UserProfile", "e=" + e);
				}
			}
		}).start();
	}

	/**
	 * Runs on the main thread after userInfo has been filled; the button shows "edit profile" for
	 * the owner and otherwise follow state as recorded by RingManager.isFollowedUser.
	 */
	private void refreshViews() {

		if (otherId.equals(RingManager.loginUser.getOpenid())) {
			editButton.setText("编辑资料");
		} else {
			if (RingManager.isFollowedUser(otherId)) {
				editButton.setText("已关注");
				following = true;
			} else {
				editButton.setText("关注");
				following = false;
			}

		}
		// The email slot carries the display name; the app bar listener shows it as the title only
		// when collapsed, uses a white back icon when expanded and a transparent one in between.
		if (!"".equals(userInfo.getEmail())) {
			nicknameText.setText(userInfo.getEmail());
			collapsingToolbar.setTitle(userInfo.getEmail());
			appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
				@Override
				public void onStateChanged(AppBarLayout appBarLayout, State state) {
					if (state == State.EXPANDED) {
						// 展开状态
						collapsingToolbar.setTitle(" ");
						collapsingToolbar.setVisibility(View.VISIBLE);
						backImage.setBackground(getResources().getDrawable(
								R.drawable.v4_icon_back_white));
					} else if (state == State.COLLAPSED) {
						// 折叠状态
						collapsingToolbar.setTitle(userInfo.getEmail());
						collapsingToolbar.setVisibility(View.INVISIBLE);
						backImage.setBackground(getResources().getDrawable(
								R.drawable.v4_icon_back));
					} else {
						// 中间状态
						collapsingToolbar.setTitle(" ");
						collapsingToolbar.setVisibility(View.VISIBLE);
						backImage.setBackground(getResources().getDrawable(
								R.drawable.touming));
					}
				}
			});
		}
		if (!"".equals(userInfo.getCity())) {
			infoText.setText(userInfo.getCity());
		}
		// For two fixed account ids the bundled default head is shown instead of the stored URL.
		if (!"".equals(userInfo.getPhone())) {
			if (("LG_00000082".equals(userInfo.getAccountId()))
					|| ("LG_00000083".equals(userInfo.getAccountId()))) {
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
						"drawable://" + R.drawable.default_head, userHeadView,
						UIApplication.instance.imageOptions);
			} else {
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(userInfo.getPhone(), userHeadView,
						UIApplication.getInstance().imageOptions);
			}
		}
		if (!"".equals(userInfo.getCountry())) {

			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(userInfo.getCountry(), bgImage,
					UIApplication.getInstance().imageOptions);

		}
		// "0" in the avatar slot shows the girl icon; any other value, including empty, shows the
		// boy icon.
		if ("0".equals(userInfo.getAvatar())) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_gender_girl,
					genderImage, UIApplication.getInstance().imageOptions);
		} else {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_gender_boy,
					genderImage, UIApplication.getInstance().imageOptions);
		}

		// The nickname slot holds a yyyy-MM-dd birthday; if parsing fails the age stays 0 and is
		// shown as "0岁". The zodiac icon uses month and day, e.g. "1995-03-21" gives 3 and 21.
		if (!"".equals(userInfo.getNickname())) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			int age = 0;
			try {
				age = MiscUtils.getAge(sdf.parse(userInfo.getNickname()));
			} catch (Exception e) {
				e.printStackTrace();
			}

			birthdayText.setText(age + "岁");
			String[] birthdayArray = userInfo.getNickname().split("-");
			if (birthdayArray.length == 3) {
				MiscUtils.showZodiacImage(constellationImage, Integer
						.parseInt(birthdayArray[1]), Integer
						.parseInt(birthdayArray[2]));
			}
		}
		// Adds one fan while following, matching the count shown after a follow toggle.
		if (following)
			fansText.setText(NumberFormatUtil.formatCount(userInfo.getLevel() + 1)
					+ "粉丝");
		else
			fansText.setText(NumberFormatUtil.formatCount(userInfo.getLevel()) + "粉丝");
		// The like count is kept in the age slot.
		zanText.setText(NumberFormatUtil.formatCount(userInfo.getAge()) + "赞");

		// Score 2 and score 1 pick the two VIP badges; any other value leaves the badge view as it
		// was.
		if (userInfo.getScore() == 2) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_vip_level2, vipFlagImage,
					UIApplication.instance.imageOptions);
		}
		if (userInfo.getScore() == 1) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_vip_level1,
					vipFlagImage, UIApplication.instance.imageOptions);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's home button leaves the page the same way as the back view.
		if (item.getItemId() == android.R.id.home) {
			exitActivity();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Closes the page with the custom exit animation and drops pending handler messages.
	 */
	private void exitActivity() {
		finish();
		overridePendingTransition(R.anim.out1, R.anim.out2);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void refresh() {
		exitActivity();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("UserProfile", "onResume=" + RingManager.ready);
		// RingManager.ready is used once: when it is set, it is cleared here and userInfo is
		// reloaded from the login user, except the like, fan and follow counts, which keep their
		// earlier values.
		if (RingManager.ready == true) {
			RingManager.ready = false;
			userInfo.setAccountId(RingManager.loginUser.getOpenid());

			userInfo.setPhone(RingManager.loginUser.getUserImg());

			userInfo.setEmail(RingManager.loginUser.getUserName());

			userInfo.setAvatar("" + RingManager.loginUser.getSex());

			userInfo.setNickname(RingManager.loginUser.getBirthday());
			userInfo.setCity(RingManager.loginUser.getInfo());
			userInfo.setProvince(RingManager.loginUser.getIntro());
			userInfo.setCountry(RingManager.loginUser.getBgUrl());
			refreshViews();
		}
	}
}
