package com.velrario.app.linggan;

public final class R {
    private R() {
    }

    public static final class anim {
        /**
         * 控件动画
         */
        public static final int cycle_7 = 2130771983;
        /**
         * 下沉动画
         */
        public static final int lgaar_fall = 2130771993;
        /**
         * 上浮动画
         */
        public static final int lgaar_rise = 2130771994;
        /**
         * 下滑动画
         */
        public static final int out1 = 2130771996;
        /**
         * 右滑动画
         */
        public static final int out2 = 2130771997;
        /**
         * 抖动动画
         */
        public static final int shake = 2130772007;

        private anim() {
        }
    }

    public static final class color {

        /**
         * 界面纯色黑色
         */
        public static final int lgaar_black = 2131099865;
        public static final int lgaar_call_text = 2131099866;
        /**
         * 通话页-不可点击
         */
        public static final int lgaar_incall_no_click = 2131099867;
        /**
         * 线条颜色
         */
        public static final int lgaar_line_color = 2131099868;
        /**
         * 权限颜色_点击
         */
        public static final int lgaar_permission_color_down = 2131099869;
        /**
         * phone_float窗口的文字颜色
         */
        public static final int lgaar_phone_float_tv = 2131099870;
        public static final int lgaar_preview_recommand_item = 2131099871;
        /**
         * 来电提醒文字
         */
        public static final int lgaar_remind_tv = 2131099872;
        public static final int lgaar_single_set_bg = 2131099873;
        /**
         * 题目遮罩2
         */
        public static final int lgaar_topic_mask2 = 2131099874;
        /**
         * 页面主要的背景色
         */
        public static final int lgaar_view_background_color = 2131099875;
        /**
         * 页面的头部
         */
        public static final int lgaar_view_header_color = 2131099876;
        /**
         * 界面纯色白色
         */
        public static final int lgaar_white = 2131099877;
        /**
         * 取消按钮
         */
        public static final int lgaar_window_cancel = 2131099878;
        /**
         * 弹窗遮罩
         */
        public static final int lgaar_window_mask = 2131099879;
        public static final int transparent_background = 2131100067;

        private color() {
        }
    }

    public static final class drawable {
        /**
         * 拨号_bg
         */
        public static final int lgaar_callview_bg = 2131231058;
        /**
         * 提示_按钮_接听
         */
        public static final int lgaar_btn_new_answer = 2131231050;
        /**
         * 提示_按钮_挂断
         */
        public static final int lgaar_btn_new_hangup = 2131231051;
        /**
         * 提示_按钮_消息
         */
        public static final int lgaar_btn_new_sms = 2131231052;
        public static final int lgaar_btn_remind46 = 2131231053;
        public static final int lgaar_btn_remind5 = 2131231054;
        /**
         * 图标_bg
         */
        public static final int lgaar_call_head_bg = 2131231055;
        /**
         * 图标
         */
        public static final int lgaar_call_head_no = 2131231056;
        public static final int lgaar_call_nofile_bg = 2131231057;
        public static final int lgaar_circle_view_click = 2131231059;
        public static final int lgaar_circle_view_click_white = 2131231060;
        public static final int lgaar_head_mask = 2131231061;
        /**
         * 图标
         */
        public static final int lgaar_icon = 2131231062;
        /**
         * 蓝牙
         */
        public static final int lgaar_icon_call_bluetooth = 2131231063;
        /**
         * 朋友
         */
        public static final int lgaar_icon_call_friend = 2131231064;
        public static final int lgaar_icon_call_hold = 2131231065;
        public static final int lgaar_icon_call_hold2 = 2131231066;
        public static final int lgaar_icon_call_hold3 = 2131231067;
        public static final int lgaar_icon_call_hungup1 = 2131231068;
        public static final int lgaar_icon_call_hungup2 = 2131231069;
        public static final int lgaar_icon_call_hungup_click = 2131231070;
        /**
         * 键盘
         */
        public static final int lgaar_icon_call_keyboard = 2131231071;
        public static final int lgaar_icon_call_mute = 2131231072;
        public static final int lgaar_icon_call_mute2 = 2131231073;
        public static final int lgaar_icon_call_mute3 = 2131231074;
        public static final int lgaar_icon_call_number0 = 2131231075;
        public static final int lgaar_icon_call_number1 = 2131231076;
        public static final int lgaar_icon_call_number2 = 2131231077;
        public static final int lgaar_icon_call_number3 = 2131231078;
        public static final int lgaar_icon_call_number4 = 2131231079;
        public static final int lgaar_icon_call_number5 = 2131231080;
        public static final int lgaar_icon_call_number6 = 2131231081;
        public static final int lgaar_icon_call_number7 = 2131231082;
        public static final int lgaar_icon_call_number8 = 2131231083;
        public static final int lgaar_icon_call_number9 = 2131231084;
        public static final int lgaar_icon_call_receiver = 2131231085;
        /**
         * 录音
         */
        public static final int lgaar_icon_call_record = 2131231086;
        public static final int lgaar_icon_call_record2 = 2131231087;
        /**
         * 扬声器
         */
        public static final int lgaar_icon_call_speaker = 2131231088;
        public static final int lgaar_icon_call_speaker2 = 2131231089;
        public static final int lgaar_icon_call_symbol1 = 2131231090;
        public static final int lgaar_icon_call_symbol2 = 2131231091;
        public static final int lgaar_icon_call_symbol3 = 2131231092;
        public static final int lgaar_icon_cardnumber1 = 2131231093;
        public static final int lgaar_icon_cardnumber2 = 2131231094;
        /**
         * 悬浮框所用的logo
         */
        public static final int lgaar_icon_phone_float = 2131231095;
        /**
         * 悬浮框的背景（九宫格图片）
         */
        public static final int lgaar_icon_phone_float_bg = 2131231096;
        /**
         * 接听状态1
         */
        public static final int lgaar_jieting01 = 2131231097;
        /**
         * 接听状态2
         */
        public static final int lgaar_jieting02 = 2131231098;
        /**
         * 接听状态3
         */
        public static final int lgaar_jieting03 = 2131231099;
        /**
         * 接听状态4
         */
        public static final int lgaar_jieting04 = 2131231100;
        /**
         * 接听状态5
         */
        public static final int lgaar_jieting05 = 2131231101;
        /**
         * 灰色加载框
         */
        public static final int lgaar_load_gray = 2131231102;
        public static final int lgaar_loading_esc = 2131231103;
        public static final int lgaar_othercall_bg = 2131231104;
        public static final int lgaar_ring2_tips = 2131231105;
        public static final int lgaar_rp1 = 2131231106;
        public static final int lgaar_rp4 = 2131231107;
        public static final int lgaar_rp5 = 2131231108;
        public static final int lgaar_rp6 = 2131231109;
        public static final int lgaar_setting_normal = 2131231110;
        public static final int lgaar_setting_pressed = 2131231111;
        public static final int lgaar_setting_selector = 2131231112;
        public static final int lgaar_shanchu = 2131231113;
        /**
         * 顶部窗口背景
         */
        public static final int lgaar_top_window_bg = 2131231114;
        public static final int lgaar_type06_ani = 2131231116;
        public static final int lgaar_type06_answer = 2131231117;
        public static final int lgaar_type06_f1 = 2131231118;
        public static final int lgaar_type06_f2 = 2131231119;
        public static final int lgaar_type06_f3 = 2131231120;
        public static final int lgaar_type06_hangup = 2131231121;
        public static final int lgaar_type06_sms = 2131231122;
        public static final int lgaar_type06_sms_h = 2131231123;
        public static final int lgaar_type06_sms_q = 2131231124;
        public static final int lgaar_type06_touch = 2131231125;
        public static final int lgaar_type06_touch_bg = 2131231126;
        public static final int lgaar_v4_icon_back = 2131231127;
        public static final int lgaar_v4_window_bg = 2131231128;
        /**
         * 透明背景
         */
        public static final int lgaar_transparent = 2131231115;

        private drawable() {
        }
    }

    public static final class id {
        public static final int call_keyboard_bottom = 2131296432;
        public static final int call_keyboard = 2131296431;
        /**
         * 视频播放
         */
        public static final int videoView = 2131297475;
        /**
         * 删除图标
         */
        public static final int close = 2131296494;
        /**
         * 通话时长
         */
        public static final int time = 2131297310;
        /**
         * 返回按钮
         */
        public static final int back = 2131296354;
        public static final int phoneNumberImageView = 2131296935;
        /**
         * 响应区域
         */
        public static final int calling_view = 2131296461;
        /**
         * 悬浮框的Logo图标
         */
        public static final int floating_imageView = 2131296600;

        public static final int call_record = 2131296457;
        public static final int call_image0 = 2131296419;
        public static final int call_phonetime = 2131296456;
        /**
         * 静音
         */
        public static final int call_mute = 2131296437;
        public static final int call_phonefrom = 2131296453;
        /**
         * 声音的区域
         */
        public static final int call_function_view = 2131296416;
        public static final int ring1_refuse_sms = 2131297105;
        public static final int tv_phonecontact = 2131297384;
        public static final int tv_phonecoming = 2131297383;
        /**
         * 扬声器
         */
        public static final int call_speaker = 2131296458;
        public static final int call_vol_bottom = 2131296459;
        /**
         * 挂断
         */
        public static final int call_hungup = 2131296418;
        /**
         * 背景
         */
        public static final int calling_view_bg = 2131296462;
        public static final int red_bg = 2131297055;
        public static final int call_phoneinput = 2131296454;
        /**
         * 图片
         */
        public static final int call_image1 = 2131296420;
        public static final int webview = 2131297502;
        public static final int nofilebg = 2131296887;

        public static final int item = 2131296741;
        public static final int card = 2131296468;
        public static final int remind = 2131297084;
        public static final int other_call_view = 2131296910;

        public static final int select_bluetooth = 2131297174;
        public static final int select_receiver = 2131297190;
        public static final int select_speaker = 2131297193;
        public static final int select_audio_route_view = 2131297173;
        public static final int hangup = 2131296675;
        public static final int remind_area = 2131297088;
        public static final int hangup_area = 2131296676;
        public static final int answer = 2131296342;
        public static final int answer_area = 2131296343;
        public static final int answer_frame_ani = 2131296344;
        public static final int bottom_view = 2131296382;
        public static final int linearLayout2 = 2131296787;
        public static final int sms = 2131297246;
        public static final int sms_area = 2131297247;
        public static final int sms_text = 2131297251;
        public static final int op_area = 2131296903;
        public static final int select_card_text1 = 2131297179;
        public static final int select_card1 = 2131297176;
        public static final int select_card_text2 = 2131297180;
        public static final int select_card2 = 2131297177;
        public static final int select_card_cancel = 2131297178;
        public static final int pb = 2131296925;
        /**
         * 弹出框
         */
        public static final int refuse_sms_window = 2131297066;
        public static final int ring_refuse_sms_content1 = 2131297123;
        public static final int ring_refuse_sms_content2 = 2131297124;
        public static final int ring_refuse_sms_content3 = 2131297125;
        public static final int ring_refuse_sms_content4 = 2131297126;
        /**
         * 自定义短信区域
         */
        public static final int ring_refuse_sms_custom_content = 2131297127;
        /**
         * 关闭短信界面
         */
        public static final int ring_refuse_sms_close = 2131297122;
        public static final int touch_bg = 2131297358;
        /**
         * 提醒响应区域
         */
        public static final int remind_view = 2131297091;
        /**
         * 提醒-30
         */
        public static final int remind_30 = 2131297086;
        /**
         * 提醒-60
         */
        public static final int remind_60 = 2131297087;
        /**
         * 提醒-120
         */
        public static final int remind_120 = 2131297085;
        /**
         * 提醒-关闭
         */
        public static final int remind_cannel = 2131297089;
        /**
         * 提醒-文字
         */
        public static final int remind_text = 2131297090;
        /**
         * 短信
         */
        public static final int ring4_sms = 2131297113;
        /**
         * 短信_提示
         */
        public static final int ring4_sms_tips = 2131297114;
        /**
         * 触摸短信
         */
        public static final int ring4_touch_sms = 2131297119;
        /**
         * 触摸挂断
         */
        public static final int ring4_touch_hangup = 2131297117;
        /**
         * 触摸接听
         */
        public static final int ring4_touch_answer = 2131297115;
        /**
         * 触摸区域
         */
        public static final int ring4_touch_area = 2131297116;
        /**
         * 挂断
         */
        public static final int ring4_hangup = 2131297109;
        /**
         * 接听
         */
        public static final int ring4_answer = 2131297107;
        /**
         * 挂断_提示
         */
        public static final int ring4_hangup_tips = 2131297110;
        /**
         * 接听_提示
         */
        public static final int ring4_answer_tips = 2131297108;
        public static final int ring1_refuse_sms_close = 2131297106;
        public static final int ring_head_rp = 2131297120;
        /**
         * 触摸控制按钮
         */
        public static final int service_touch_phone = 2131297208;
        public static final int service_touch_bg = 2131297207;
        /**
         * 触摸竖线
         */
        public static final int touchDiv = 2131297356;
        public static final int touch_area = 2131297357;

        public static final int call_image2 = 2131296423;
        public static final int call_image3 = 2131296424;
        public static final int call_image4 = 2131296425;
        public static final int call_image5 = 2131296426;
        public static final int call_image6 = 2131296427;
        public static final int call_image7 = 2131296428;
        public static final int call_image8 = 2131296429;
        public static final int call_image9 = 2131296430;
        public static final int call_image10 = 2131296421;
        public static final int call_image11 = 2131296422;
        public static final int call_number0 = 2131296439;
        public static final int call_number1 = 2131296440;
        public static final int call_number2 = 2131296443;
        public static final int call_number3 = 2131296444;
        public static final int call_number4 = 2131296445;
        public static final int call_number5 = 2131296446;
        public static final int call_number6 = 2131296447;
        public static final int call_number7 = 2131296448;
        public static final int call_number8 = 2131296449;
        public static final int call_number9 = 2131296450;
        public static final int call_number10 = 2131296441;
        public static final int call_number11 = 2131296442;
        public static final int touch_bg_img = 2131297359;
        /**
         * 使用教程说明文字
         */
        public static final int touch_help = 2131297360;
        public static final int touch = 2131297355;
        public static final int gold = 2131296665;
        public static final int type = 2131297398;
        public static final int other_call_view_image = 2131296911;
        public static final int call_friend = 2131296415;
        public static final int call_hold = 2131296417;
        /**
         * 静音键名称
         */
        public static final int call_audio_type_tv = 2131296414;
        /**
         * 扬声器
         */
        public static final int select_speaker_tv = 2131297194;
        public static final int select_bluetooth_tv = 2131297175;
        /**
         * 正常通话按钮
         */
        public static final int select_receiver_tv = 2131297191;
        public static final int other_call_number = 2131296909;
        public static final int no_click_view = 2131296880;
        public static final int select_card_view = 2131297181;
        /**
         * 虚拟键盘两侧数字
         */
        public static final int call_number_view = 2131296452;
        public static final int root = 2131297134;
        public static final int root_view = 2131297141;
        public static final int call_phonenumber = 2131296455;

        private id() {
        }
    }

    public static final class layout {
        /**
         * 拨号框布局
         */
        public static final int lgaar_activity_call = 2131493014;
        public static final int lgaar_app_action_web = 2131493015;
        public static final int lgaar_app_meizu_answer = 2131493016;
        /**
         * 拨号卡号列表
         */
        public static final int lgaar_call_select_card_view = 2131493017;
        /**
         * 通话浮框布局
         */
        public static final int lgaar_floating_layout = 2131493018;
        /**
         * 通话时的弹框布局
         */
        public static final int lgaar_include_calling_view = 2131493019;
        public static final int lgaar_inculde_remind_view = 2131493020;
        /**
         * 联系人item
         */
        public static final int lgaar_phonenumber_item = 2131493021;
        /**
         * 抢红包提示
         */
        public static final int lgaar_red_packets = 2131493022;
        /**
         * 抢红包结果
         */
        public static final int lgaar_red_packets_result = 2131493023;
        public static final int lgaar_redpacket_item = 2131493024;
        /**
         * type为1的响铃类型界面
         */
        public static final int lgaar_view_ringing_type1 = 2131493025;
        /**
         * type为4的响铃类型界面
         */
        public static final int lgaar_view_ringing_type4 = 2131493026;
        /**
         * type为5的响铃类型界面
         */
        public static final int lgaar_view_ringing_type5 = 2131493027;
        /**
         * type为6的响铃类型界面
         */
        public static final int lgaar_view_ringing_type6 = 2131493028;

        private layout() {
        }
    }

    public static final class raw {

        /**
         * 金额
         */
        public static final int gold = 2131558401;
        /**
         * 提示音
         */
        public static final int get = 2131558400;

        private raw() {
        }
    }

    public static final class string {

        /**
         * 1小时
         */
        public static final int lgaar_1h = 2131624243;
        /**
         * 2小时
         */
        public static final int lgaar_2h = 2131624244;
        /**
         * 半小时
         */
        public static final int lgaar_30m = 2131624245;

        public static final int lgaar_app_name = 2131624246;
        public static final int lgaar_appplug_name = 2131624247;
        /**
         * 接电话
         */
        public static final int lgaar_call = 2131624248;
        /**
         * 蓝牙
         */
        public static final int lgaar_call_bluetooth = 2131624249;
        public static final int lgaar_call_dialing = 2131624250;
        /**
         * 朋友
         */
        public static final int lgaar_call_friend = 2131624251;
        /**
         * 保持
         */
        public static final int lgaar_call_hold = 2131624252;
        /**
         * 键盘
         */
        public static final int lgaar_call_keyboard = 2131624253;
        /**
         * 静音
         */
        public static final int lgaar_call_mute = 2131624254;
        public static final int lgaar_call_no_click = 2131624255;
        public static final int lgaar_call_notification_title = 2131624256;
        /**
         * 正常通话
         */
        public static final int lgaar_call_receiver = 2131624257;
        /**
         * 录音
         */
        public static final int lgaar_call_record = 2131624258;
        public static final int lgaar_call_speaker = 2131624259;
        /**
         * 音量
         */
        public static final int lgaar_call_vol = 2131624260;
        /**
         * 取消
         */
        public static final int lgaar_cancel = 2131624261;
        /**
         * 电信
         */
        public static final int lgaar_dianxin = 2131624262;
        /**
         * 免费资费查询规则
         */
        public static final int lgaar_free_price = 2131624263;
        /**
         * 联通
         */
        public static final int lgaar_liantong = 2131624264;
        /**
         * 免提
         */
        public static final int lgaar_mianti = 2131624265;
        /**
         * 转语音信箱
         */
        public static final int lgaar_move_call = 2131624266;
        /**
         * 静音
         */
        public static final int lgaar_mute = 2131624267;
        /**
         * 不接电话
         */
        public static final int lgaar_nocall = 2131624268;
        public static final int lgaar_notification_tv1 = 2131624269;
        public static final int lgaar_notification_tv2 = 2131624270;
        /**
         * 开启静音功能
         */
        public static final int lgaar_open_mute = 2131624271;
        /**
         * 开启防骚扰短信功能
         */
        public static final int lgaar_open_sms = 2131624272;
        public static final int lgaar_open_suspension_window = 2131624273;
        public static final int lgaar_othercall = 2131624274;
        /**
         * 关闭单键静音功能？
         */
        public static final int lgaar_over_mute = 2131624275;
        public static final int lgaar_phone_float_text = 2131624276;
        /**
         * 静音弹框显示的文字
         */
        public static final int lgaar_phone_mute_name = 2131624277;
        public static final int lgaar_remind = 2131624278;
        /**
         * 暖心提示
         */
        public static final int lgaar_remind_title = 2131624279;
        public static final int lgaar_remind_titletoast = 2131624280;
        /**
         * 双卡下电话按钮上的文字
         */
        public static final int lgaar_select_card1 = 2131624281;
        public static final int lgaar_select_card2 = 2131624282;
        /**
         * 关闭
         */
        public static final int lgaar_set_close = 2131624283;
        /**
         * 短信
         */
        public static final int lgaar_sms = 2131624284;
        public static final int lgaar_sms1 = 2131624285;
        public static final int lgaar_sms2 = 2131624286;
        public static final int lgaar_sms3 = 2131624287;
        public static final int lgaar_sms4 = 2131624288;
        public static final int lgaar_sms5 = 2131624289;
        /**
         * 点击可打开静音
         */
        public static final int lgaar_start_mute = 2131624290;
        public static final int lgaar_title_notification = 2131624291;
        public static final int lgaar_unknown_number = 2131624292;
        /**
         * 移动
         */
        public static final int lgaar_yidong = 2131624293;

        public static final int affiliatedTaskId = 2131623998;

        private string() {
        }
    }

    public static final class style {
        /**
         * 通话框使用的 style
         */
        public static final int lgaar_calling_style = 2131689997;
        public static final int transparent_activity = 2131689999;

        private style() {
        }
    }

    public static final class xml {
        /**
         * fileProviderPath
         */
        public static final int file_paths = 2131820545;

        private xml() {
        }
    }
}
