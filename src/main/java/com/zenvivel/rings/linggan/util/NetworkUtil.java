package com.zenvivel.rings.linggan.util;

/**
 * Network state queries (connected, Wi-Fi, mobile, network generation); the checks are those of
 * com.velrario.app.linggan.util.NetworkUtil.
 */
public class NetworkUtil extends com.velrario.app.linggan.util.NetworkUtil {
}
