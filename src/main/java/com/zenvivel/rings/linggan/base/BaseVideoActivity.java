package com.zenvivel.rings.linggan.base;

/**
 * 播放视频的页面基类
 */
public class BaseVideoActivity extends BaseActivity {
}
