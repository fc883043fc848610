package com.zenvivel.rings.linggan.util;

/**
 * The same network state queries as NetworkUtil, under the name some callers use.
 */
public class NetworkChecker extends NetworkUtil {
}
