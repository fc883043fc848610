package app.ring.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.permission.PermissionHelper;
import com.zenvivel.rings.linggan.permission.PermissionNewActivity;
import com.zenvivel.rings.linggan.permission.PermissionUtil;
import com.zenvivel.rings.linggan.ui.CallModeActivity;
import com.zenvivel.rings.linggan.ui.CheckVideoActivity;
import com.zenvivel.rings.linggan.ui.DIYActivity;
import com.zenvivel.rings.linggan.ui.FriendRingActivity;
import com.zenvivel.rings.linggan.ui.MainActivity1;
import com.zenvivel.rings.linggan.ui.MessageTwoActivity;
import com.zenvivel.rings.linggan.ui.MyRingActivity;
import com.zenvivel.rings.linggan.ui.PayActivity;
import com.zenvivel.rings.linggan.ui.RedpacketMyActivity;
import com.zenvivel.rings.linggan.ui.SettingActivity;
import com.zenvivel.rings.linggan.ui.UserEditingActivity;
import com.zenvivel.rings.linggan.ui.UserOtherVipActivity;
import com.zenvivel.rings.linggan.ui.UserProfileActivity;
import com.zenvivel.rings.linggan.util.AppUtils;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.zenvivel.rings.linggan.util.NetworkUtil;
import com.zenvivel.rings.linggan.util.NumberFormatUtil;
import com.zenvivel.rings.linggan.util.UnreadCounter;
import com.shi.lingjue.R;

import app.config2.RingManager;
import app.model3.AccountProfile;
import app.analytics.events.UmengEvents;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Tab fragment for the user's page, hosted only by MainActivity1. UI refreshes are queued through
 * the handler below rather than applied directly, so callers on other threads can request them.
 */
public class MyFragment extends Fragment implements View.OnClickListener{
    private ImageView ringImage, genderImage, constellationImage;
    private TextView ringName;
    private MainActivity1 mainActivity;
    private PermissionHelper permissionHelper;
    private View goldShow;
    private TextView goldNum;
    private static final int MSG_RING_INFO = 0;
    private static final int MSG_FRIEND_TIP = 2;
    private static final int MSG_DIY_TIP = 4;
    private static final int MSG_LOCAL_TIP = 3;
    private static final int MSG_COLLECT_TIP = 1;
    private static final int MSG_USER_INFO = 5;
    /**
     * Runs on the Looper of the thread that constructs the fragment. Returning false lets the
     * Handler's own handleMessage also run; unknown codes return true and stop here.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RING_INFO:
                    if (ringImage != null) {
                        MiscUtils.showCover(ringImage, RingManager.defaultRing, true);
                    }
                    if (ringName != null) {
                        ringName.setText(RingManager.defaultRing.getVideoName());
                    }
                    break;
                case MSG_FRIEND_TIP:
                    if (friendTip != null) {
                        if (RingManager.getFriendTips()) {
                            friendTip.setVisibility(View.VISIBLE);
                        } else {
                            friendTip.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case MSG_LOCAL_TIP:
                    if (localTip != null) {
                        if (RingManager.getLocalTips()) {
                            localTip.setVisibility(View.VISIBLE);
                        } else {
                            localTip.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case MSG_DIY_TIP:
                    if (diyTip != null) {
                        if (RingManager.getDiyTips()) {
                            diyTip.setVisibility(View.VISIBLE);
                        } else {
                            diyTip.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case MSG_COLLECT_TIP:
                    if (collectTip != null) {
                        if (RingManager.getCollectTips()) {
                            collectTip.setVisibility(View.VISIBLE);
                        } else {
                            collectTip.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                // Uses views without null checks, so it assumes onCreateView has already assigned
                // them.
                case MSG_USER_INFO:
                    if (RingManager.loginUser.isLogin()) { // 判断是否登录
                        //头像
                        if("".equals(RingManager.loginUser.getUserImg())){
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.me_head_empty, userHeadImage, UIApplication.instance.imageOptions);
                        }else {
                            ImageLoader.getInstance().displayImage(RingManager.loginUser.getUserImg(), userHeadImage, UIApplication.instance.imageOptions);
                        }

                        nicknameText.setText(RingManager.loginUser.getUserName());
                        goldShow.setVisibility(View.VISIBLE);
                        goldNum.setText(NumberFormatUtil.formatCount(RingManager.goldNum));

                        genderImage.setVisibility(View.VISIBLE);
                        constellationImage.setVisibility(View.VISIBLE);
                        // Gender 1 selects one icon; every other value, including 0, selects the
                        // other.
                        if(RingManager.loginUser.getSex()==1){
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_gender_boy, genderImage, UIApplication.instance.imageOptions);
                        }else{
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_gender_girl, genderImage, UIApplication.instance.imageOptions);
                        }
                        // Expects "year-month-day", e.g. "1995-03-21" gives month 3 and day 21
                        // (parseInt drops the leading zero). Any other number of parts leaves the
                        // zodiac image unchanged.
                        String birth[] = RingManager.loginUser.getBirthday().split("-");
                        if(birth.length==3){
                            MiscUtils.showZodiacImage(constellationImage, Integer.parseInt(birth[1]), Integer.parseInt(birth[2]));
                        }

                        if (RingManager.isLoginUserInHotList()) {
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.my_fans_icon, uservipImage, UIApplication.instance.imageOptions);
                            uservipText.setText("我的粉丝");

                            //VIP
                            headVipFlag.setVisibility(View.VISIBLE);
                            // Only levels 2 and 1 set an image; any other level leaves the flag
                            // visible with its previous image.
                            if (RingManager.loginUser.getFollowNumber() == 2) {
                                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_vip_level2, headVipFlag, UIApplication.instance.imageOptions);
                            }
                            if (RingManager.loginUser.getFollowNumber() == 1) {
                                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_vip_level1, headVipFlag, UIApplication.instance.imageOptions);
                            }
                        } else {
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.my_follows_icon, uservipImage, UIApplication.instance.imageOptions);
                            uservipText.setText("我的关注");
                            headVipFlag.setVisibility(View.GONE);
                        }
                    } else {//未登录状态
                        headVipFlag.setVisibility(View.GONE);
                        goldShow.setVisibility(View.INVISIBLE);
                        genderImage.setVisibility(View.INVISIBLE);
                        constellationImage.setVisibility(View.INVISIBLE);
                        userHeadImage.setImageResource(R.drawable.v4_pic_head);
                        nicknameText.setText(R.string.nickname);
                        if (goldTip != null) {
                            if (RingManager.getGoldTips()) {
                                goldTip.setVisibility(View.VISIBLE);
                            } else {
                                goldTip.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    // The badge depends on login state, so it is recomputed after every user-info
                    // refresh.
                    updateTotalityTips();
                    break;
                default:
                    return true;
            }
            return false;
        }
    };

    /**
     * Constructed with the fragment, so it outlives the views; onDestroy clears its queue.
     */
    private Handler handler = new Handler(messageCallback);
    private View spareView;
    private ImageView userHeadImage;
    private TextView nicknameText;
    private RelativeLayout totalityTips;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host must be MainActivity1, or this cast throws ClassCastException.
        mainActivity = (MainActivity1) getActivity();
        //初始化页面
        View view = inflater.inflate(R.layout.main_page_my, container, false);
        ringImage = (ImageView) view.findViewById(R.id.my_ring_img);
        ringName = (TextView) view.findViewById(R.id.my_ring_name);
        // The default ring is loaded lazily from preferences because the next two lines
        // dereference it.
        if (RingManager.defaultRing == null) {
            RingManager.loadDefaultRing(MiscUtils.getPreferences());
        }
        MiscUtils.showCover(ringImage, RingManager.defaultRing, true);
        ringName.setText(RingManager.defaultRing.getVideoName());
        view.findViewById(R.id.setting).setOnClickListener(this);
        view.findViewById(R.id.my_friend).setOnClickListener(this);
        view.findViewById(R.id.my_diy).setOnClickListener(this);
        view.findViewById(R.id.my_collect).setOnClickListener(this);
        view.findViewById(R.id.my_local).setOnClickListener(this);
        view.findViewById(R.id.change).setOnClickListener(this);
        view.findViewById(R.id.lghelp).setOnClickListener(this);
        view.findViewById(R.id.permission_setting).setOnClickListener(this);
        view.findViewById(R.id.ring_mode).setOnClickListener(this);
        view.findViewById(R.id.redpacket).setOnClickListener(this);

        {
            helpRedDot = view.findViewById(R.id.help_red);
            helpRedDot.setOnClickListener(this);
            // Defaults to true, so the help dot shows until the help entry is opened once and the
            // flag is written as false.
            boolean isHelpRed = MiscUtils.getPreferences().getBoolean("help_red", true);
            if(isHelpRed){
                helpRedDot.setVisibility(View.VISIBLE);
            }
        }

        view.findViewById(R.id.message_head).setOnClickListener(this);

        // 个人信息
        {
            view.findViewById(R.id.userinfo).setOnClickListener(this);
            userHeadImage = (ImageView) view.findViewById(R.id.user_head_img);
            view.findViewById(R.id.head).setOnClickListener(this);
            nicknameText = (TextView) view.findViewById(R.id.nickname);

            // Must run before the isLogin check below and before updateTotalityTips, which both
            // dereference loginUser.
            if (RingManager.loginUser == null) {
                RingManager.loadUserState(MiscUtils.getPreferences());
            }

            if (RingManager.loginUser.isLogin()) { // 判断是否登录
                //头像
                if("".equals(RingManager.loginUser.getUserImg())){
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_head, userHeadImage, UIApplication.instance.imageOptions);
                }else {
                    ImageLoader.getInstance().displayImage(RingManager.loginUser.getUserImg(), userHeadImage, UIApplication.instance.imageOptions);
                }

                nicknameText.setText(RingManager.loginUser.getUserName());
            }
        }

        ringImage.setOnClickListener(this);
        diyTip = view.findViewById(R.id.my_diy_tip);
        collectTip = view.findViewById(R.id.my_collect_tip);
        localTip = view.findViewById(R.id.my_local_tip);
        friendTip = view.findViewById(R.id.my_friend_tip);
        // updateTips only turns tips on; tips whose flag is false keep the visibility set in the
        // layout.
        updateTips();

        {
            totalityTips = (RelativeLayout) view.findViewById(R.id.totality_tips);
            // Runs before goldShow and the vip views are looked up, which is fine because it
            // touches only totalityTips.
            updateTotalityTips();
        }

        //金币
        {
            goldShow = view.findViewById(R.id.gold_show);
            goldNum = (TextView) view.findViewById(R.id.gold_num);
            goldTip = view.findViewById(R.id.my_gold_tip);
            view.findViewById(R.id.ll_my_gold).setOnClickListener(this);
            if (RingManager.getGoldTips()) {
                goldTip.setVisibility(View.VISIBLE);
            } else {
                goldTip.setVisibility(View.INVISIBLE);
            }
        }

        // 权限管理
        permissionHelper = new PermissionHelper(mainActivity);
        permissionHeadView = view.findViewById(R.id.permission_head_view);
        {
            permissionHead = view.findViewById(R.id.permission_head);
            permissionHead.setOnClickListener(this);
        }

        // uservip
        {
            view.findViewById(R.id.my_uservip).setOnClickListener(this);
            uservipImage = (ImageView) view.findViewById(R.id.img_uservip);
            uservipText = (TextView) view.findViewById(R.id.tv_uservip);

            headVipFlag = (ImageView) view.findViewById(R.id.head_vip_flag);
            genderImage = (ImageView) view.findViewById(R.id.gender);
            constellationImage = (ImageView) view.findViewById(R.id.constellation);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // Drops every queued refresh so none runs against this fragment after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting: {
                // 权限管理
                PermissionHelper permissionHelper = new PermissionHelper(mainActivity);
                // Without storage permission the first tap only requests it and returns; the user
                // must tap again to open settings.
                if (!permissionHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    permissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionHelper.requestCode);
                    return;
                }
                Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
                getActivity().startActivity(settingIntent);
                getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
            }
            break;
            case R.id.my_ring_img: {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The whole default ring object is passed to the preview screen under the key
                // "VideoInfo".
                bundle.putSerializable("VideoInfo", RingManager.defaultRing);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), CheckVideoActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
            }
            break;
            case R.id.my_friend:
                // Contacts permission is checked before login, so a logged-out user is asked for
                // the permission first.
                if (!permissionHelper.checkContactsPermissions()) {
                    permissionHelper.requestMissingPermissions();
                    return;
                }
                if (RingManager.loginUser == null || !RingManager.loginUser.isLogin()) { // 判断是否登录
                    mainActivity.showLoginView();
                    return;
                }
                // The tip is hidden on screen and its stored flag cleared before leaving, so it
                // stays hidden when onResume refreshes it.
                friendTip.setVisibility(View.INVISIBLE);
                RingManager.setFriendTips(false);
                Intent friendIntent = new Intent(getActivity(), FriendRingActivity.class);
                getActivity().startActivity(friendIntent);
                getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
                break;
            case R.id.my_local:
                if (RingManager.loginUser == null || !RingManager.loginUser.isLogin()) { // 判断是否登录
                    mainActivity.showLoginView();
                    return;
                }
                localTip.setVisibility(View.INVISIBLE);
                RingManager.setLocalTips(false);
                Intent ringIntent = new Intent(getActivity(), MyRingActivity.class);
                // MyRingActivity is opened on a tab chosen by "pos": 2 here, 1 for the collect
                // entry, 0 for the change entry.
                ringIntent.putExtra("pos", 2);
                getActivity().startActivity(ringIntent);
                getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
                break;
            case R.id.my_collect:
                Log.d("devlog","loadLikeList list="+RingManager.likeList.size());
                if (RingManager.loginUser == null || !RingManager.loginUser.isLogin()) { // 判断是否登录
                    mainActivity.showLoginView();
                    return;
                }
                collectTip.setVisibility(View.INVISIBLE);
                RingManager.setCollectTips(false);
                Intent collectIntent = new Intent(getActivity(), MyRingActivity.class);
                collectIntent.putExtra("pos", 1);
                getActivity().startActivity(collectIntent);
                getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
                break;
            case R.id.change:
                if (RingManager.loginUser == null || !RingManager.loginUser.isLogin()) { // 判断是否登录
                    mainActivity.showLoginView();
                    return;
                }
                Intent changeIntent = new Intent();
                changeIntent.putExtra("pos", 0);
                changeIntent.setClass(getActivity(), MyRingActivity.class);
                getActivity().startActivity(changeIntent);
                getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
                break;
            case R.id.lghelp:
                FeedbackAPI.openFeedbackActivity();
                mainActivity.overridePendingTransition(R.anim.in1, R.anim.in2);

                {
                    SharedPreferences.Editor editor = MiscUtils.getPreferences().edit();
                    editor.putBoolean("help_red", false);
                    // commit writes synchronously, so the flag is stored before the dot is hidden.
                    editor.commit();
                    helpRedDot.setVisibility(View.GONE);
                }
                break;
            case R.id.my_diy:
                if (RingManager.loginUser == null || !RingManager.loginUser.isLogin()) { // 判断是否登录
                    mainActivity.showLoginView();
                    return;
                }
                diyTip.setVisibility(View.INVISIBLE);
                RingManager.setDiyTips(false);
                Intent diyIntent = new Intent(getActivity(), DIYActivity.class);
                getActivity().startActivity(diyIntent);
                getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
                break;
            case R.id.userinfo:
                // Only shows the login dialog; a logged-in tap does nothing further.
                if (RingManager.loginUser == null || !RingManager.loginUser.isLogin()) { // 判断是否登录
                    mainActivity.showLoginView();
                    return;
                }
                break;
            case R.id.permission_head:
            case R.id.permission_setting:
                startActivity(new Intent(mainActivity, PermissionNewActivity.class));
                getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
                break;
            case R.id.head: // 点击头像，进入个人资料界面
                if (RingManager.loginUser == null || !RingManager.loginUser.isLogin()) { // 判断是否登录
                    mainActivity.showLoginView();
                    return;
                }
                // 权限管理
                if (!permissionHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    permissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionHelper.requestCode);
                    return;
                }

                // Users in the hot list see their public profile; the rest get the editor, filled
                // with a copy of their fields.
                if(RingManager.isLoginUserInHotList()) {
                    Intent userProfileIntent = new Intent(getActivity(), UserProfileActivity.class);
                    userProfileIntent.putExtra("otherid",RingManager.loginUser.getOpenid());
                    getActivity().startActivity(userProfileIntent);
                }else {
                    Intent userEditingIntent = new Intent(getActivity(), UserEditingActivity.class);
                    AccountProfile user=new AccountProfile();
                    user.setAccountId(RingManager.loginUser.getOpenid());
                    user.setNickname(RingManager.loginUser.getBirthday());
                    user.setCity(RingManager.loginUser.getInfo());
                    user.setProvince(RingManager.loginUser.getIntro());
                    // The editor model takes gender as a string, e.g. 1 becomes "1".
                    user.setAvatar(""+RingManager.loginUser.getSex());
                    user.setEmail(RingManager.loginUser.getUserName());
                    user.setPhone(RingManager.loginUser.getUserImg());
                    userEditingIntent.putExtra("user", user);
                    getActivity().startActivity(userEditingIntent);
                }
                getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
                break;
            case R.id.ll_my_gold:
                if (RingManager.loginUser == null || !RingManager.loginUser.isLogin()) { // 判断是否登录
                    mainActivity.showLoginView();
                    return;
                }
                Intent goldIntent = new Intent(mainActivity, PayActivity.class);
                // The pay screen receives the stored default position under "pos".
                goldIntent.putExtra("pos", RingManager.defaultPosition);
                mainActivity.startActivity(goldIntent);
                // The gold tip is cleared only after the pay screen has been started.
                goldTip.setVisibility(View.INVISIBLE);
                RingManager.setGoldTips(false);
                getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
                UmengEvents.settingsPageClickRecharge();
                break;
            case R.id.message_head:
                if (RingManager.loginUser == null || !RingManager.loginUser.isLogin()) { // 判断是否登录
                    mainActivity.showLoginView();
                    return;
                }
                Intent myMessageIntent = new Intent(mainActivity, MessageTwoActivity.class);
                myMessageIntent.putExtra("msg_type", 1);
                startActivity(myMessageIntent);
                getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
                break;
            case R.id.ring_mode:
                startActivity(new Intent(mainActivity, CallModeActivity.class));
                getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
                break;
            case R.id.redpacket: {
                NetworkUtil networkUtil = new NetworkUtil();
                // Requires a network connection first, then login type 1; both failures show a
                // toast and return.
                if (!networkUtil.isNetworkConnected(mainActivity)) {
                    Toast.makeText(UIApplication.instance, getResources().getString(R.string.toast_no_net), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (RingManager.loginUser == null || RingManager.loginUser.getLoginType() != 1) { // 判断是否微信登录
                    Toast.makeText(UIApplication.instance, UIApplication.instance.getResources().getString(R.string.wx_login), Toast.LENGTH_SHORT).show();
                    mainActivity.showLoginView();
                    return;
                }

                Intent intent = new Intent(mainActivity, RedpacketMyActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
            }
            break;
            case R.id.my_uservip: {
                if (RingManager.loginUser == null || !RingManager.loginUser.isLogin()) { // 判断是否登录
                    mainActivity.showLoginView();
                    return;
                }

                Intent intent = new Intent(getActivity(), UserOtherVipActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Drops the support library's saved fragment state from this bundle when present.
        if (outState != null) {
            outState.remove("android:support:fragments");
        }
    }

    /**
     * Requires loginUser to be loaded, which onCreateView does. The layout must keep the image as
     * child 0 and the text as child 1.
     */
    private void updateTotalityTips() {
        if (RingManager.loginUser.isLogin()) {
            // The badge counts likes, messages and system notices together, e.g. 5 + 10 + 3 = 18.
            int count = UnreadCounter.getInstance().getZanCount() + UnreadCounter.getInstance().getMsgCount() + UnreadCounter.getInstance().getSysCount();
            // A total of zero or less hides the badge.
            if(count<=0){
                totalityTips.setVisibility(View.GONE);
                return;
            }else{
                ImageView totalityTipsImage=(ImageView)totalityTips.getChildAt(0);
                TextView totalityTipsText=(TextView)totalityTips.getChildAt(1);
                ViewGroup.LayoutParams layoutParams = null;
                // The wide form depends on the total: with 5, 10 and 120, or with 60, 60 and 30,
                // it shows "99" at 20dp.
                if(count>99){
                    totalityTipsText.setText("99");
                    layoutParams = totalityTipsImage.getLayoutParams();
                    layoutParams.width = AppUtils.dp2px(getActivity(), 20);
                    totalityTipsImage.setLayoutParams(layoutParams);
                    totalityTipsImage.setImageResource(R.drawable.v4_pic_tip_long);
                }else{
                    layoutParams = totalityTipsImage.getLayoutParams();
                    layoutParams.width = AppUtils.dp2px(getActivity(), 15);
                    totalityTipsImage.setLayoutParams(layoutParams);
                    totalityTipsImage.setImageResource(R.drawable.v4_pic_tip_long);
                    totalityTipsText.setText(""+count);
                }

                totalityTips.setVisibility(View.VISIBLE);
            }
        }else{
            totalityTips.setVisibility(View.GONE);
        }
    }

    /**
     * Any read or parse failure counts as 0, so only a file that parses to exactly 1 returns true.
     */
    private boolean isRedChannel() {
        int verifyChannel;
        try {
            verifyChannel = Integer.parseInt(AppUtils.readInternalFile(mainActivity, "redchannel.txt"));
        } catch (Exception e) {
            Log.d("devlog", "Exception" + e);
            verifyChannel = 0;
        }
        return verifyChannel == 1;
    }

    /**
     * 通知
     */
    private void updateTips() {
        if (RingManager.getDiyTips()) {
            diyTip.setVisibility(View.VISIBLE);
        }
        if (RingManager.getFriendTips()) {
            friendTip.setVisibility(View.VISIBLE);
        }
        if (RingManager.getLocalTips()) {
            localTip.setVisibility(View.VISIBLE);
        }
        if (RingManager.getCollectTips()) {
            collectTip.setVisibility(View.VISIBLE);
        }
        RingManager.getNewVersion();
    }

    private View diyTip;
    private View collectTip;
    private View localTip;
    private View friendTip;
    private View goldTip;
    private View permissionHeadView;
    private View permissionHead;
    private ImageView uservipImage;
    private View helpRedDot;
    private TextView uservipText;
    private ImageView headVipFlag;

    public void refreshDiyTip() {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_DIY_TIP);
        }
    }

    public void refreshLocalTip() {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_LOCAL_TIP);
        }
    }

    /**
     * Queued, not immediate; the caller's thread must have a Looper-backed handler already built.
     */
    public void refreshUserInfo() {
        handler.sendEmptyMessage(MSG_USER_INFO);
    }

    public void refreshCollectTip() {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_COLLECT_TIP);
        }
    }

    /**
     * Posts two separate messages, handled in order on the handler's thread.
     */
    public void refreshRingAndLocal() {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_RING_INFO);
            handler.sendEmptyMessage(MSG_LOCAL_TIP);
        }
    }

    /**
     * Posts the same message as refreshUserInfo and is also handled later, not synchronously.
     */
    public void refreshUserInfoNow(){
        handler.sendEmptyMessage(MSG_USER_INFO);
    }

    public void refreshFriendTip() {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_FRIEND_TIP);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request is cancelled, is ignored. Each denied permission is
        // requested again, one call per permission.
        if (requestCode == PermissionHelper.requestCode && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    String permission = permissions[i];
                    permissionHelper.requestPermission(permission, PermissionHelper.requestCode);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume refreshes every section except the DIY tip; the updates run after onResume
        // returns.
        handler.sendEmptyMessage(MSG_RING_INFO);
        handler.sendEmptyMessage(MSG_USER_INFO);
        handler.sendEmptyMessage(MSG_LOCAL_TIP);
        handler.sendEmptyMessage(MSG_FRIEND_TIP);
        handler.sendEmptyMessage(MSG_COLLECT_TIP);

        PermissionUtil permissionUtil = new PermissionUtil(getActivity().getApplicationContext());
        // The permission banner shows when either the overlay or the settings permission is
        // missing, and hides only when both are granted.
        if (!permissionUtil.isAppOpsAllowed() || !permissionUtil.canWriteSettings()) {
            permissionHeadView.setVisibility(View.VISIBLE);
        } else {
            permissionHeadView.setVisibility(View.GONE);
        }
    }
}
