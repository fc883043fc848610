/*
 * Update dialog callbacks: not on Wi-Fi, and APK ready.
 */
package com.zenvivel.rings.linggan.base;

/**
 * 升级弹窗的回调
 */
public interface UpdateListener {

    void onNotWifi();

    void onApkReady();
}
