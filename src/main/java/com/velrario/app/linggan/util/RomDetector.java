/*
 * Names the device's ROM vendor as one of the lowercase constants or as the lowercased
 * manufacturer string. getRomName checks the model prefix first, then the manufacturer against
 * SUPPORTED_MANUFACTURERS, then vendor system properties, which getSystemProperty reads by running
 * one getprop process per lookup.
 */
package com.velrario.app.linggan.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Rom的检测器
 */

public class RomDetector {
	//////////////////////////////////////rom类型////////////////////////////////////////
	public static final String XIAOMI = "xiaomi";   //小米
	public static final String HUAWEI = "huawei";   //华为
	public static final String MEIZU = "meizu";    //魅族
	public static final String OPPO = "oppo";
	public static final String SMARTISAN = "smartisan";    //锤子
	public static final String VIVO = "vivo";
	public static final String QIKU = "qiku";      //360
	public static final String GOOGLE = "google";   //google
	public static final String ONEPLUS = "oneplus";   //一加
	public static final String KOOBEE = "koobee";   //酷比

	/**
	 * getRomName never returns this value, because an unmatched device yields its own lowercased
	 * manufacturer.
	 */
	public static final String UNKNOWN = "unkown";

	////////////////////////////////检测rom标识/////////////////////////////////////////
	private static final String TAG = "RomFinder";

	private static final String MIUI_VERSION_PROP = "ro.miui.ui.version.name";  //miui版本标识

	private static final String EMUI_VERSION_PROP = "ro.build.version.emui";  //emui版本标识

	private static final String MEIZU_MODEL_PROP = "ro.meizu.product.model";  //meizu版本标识

	private static final String OPPO_ROM_PROP = "ro.build.version.opporom";  //oppo版本标识

	private static final String SMARTISAN_VERSION_PROP = "ro.smartisan.version";  //smartisan版本标识

	private static final String VIVO_OS_PROP = "ro.vivo.os.version";  //vivo版本标识

	private static final String QIKU_VERSION_PROP = "ro.qiku.version.kernel";  //360版本标识

	/**
	 * Lists the manufacturers accepted as-is from Build.MANUFACTURER. SMARTISAN, QIKU and GOOGLE
	 * are absent, so those devices go on to the later checks.
	 */
	private static List<String> SUPPORTED_MANUFACTURERS = new ArrayList<>();

	static {
		SUPPORTED_MANUFACTURERS.add(RomDetector.XIAOMI);
		SUPPORTED_MANUFACTURERS.add(RomDetector.HUAWEI);
		SUPPORTED_MANUFACTURERS.add(RomDetector.MEIZU);
		SUPPORTED_MANUFACTURERS.add(RomDetector.OPPO);
		SUPPORTED_MANUFACTURERS.add(RomDetector.VIVO);
		SUPPORTED_MANUFACTURERS.add(RomDetector.ONEPLUS);
		SUPPORTED_MANUFACTURERS.add(RomDetector.KOOBEE);
	}

	/**
	 * 获取rom标识
	 */
	public static String getRomName() {
		if (Build.MODEL.startsWith("Nexus") || Build.MODEL.startsWith("Pixel")) {
			//Nexus和Pixel系列直接视为google
			return GOOGLE;
		} else {
			// Example: a MANUFACTURER of "Xiaomi" matches "xiaomi" here and returns without
			// starting any getprop process.
			if (SUPPORTED_MANUFACTURERS.contains(Build.MANUFACTURER.toLowerCase())) {
				return Build.MANUFACTURER.toLowerCase();
			}
			// Properties are checked in this fixed order and the first non-empty one wins. Each
			// check starts a separate process, so an unmatched device runs seven of them.
			if (!TextUtils.isEmpty(getSystemProperty(MIUI_VERSION_PROP))) return XIAOMI;
			else if (!TextUtils.isEmpty(getSystemProperty(EMUI_VERSION_PROP))) return HUAWEI;
			else if (!TextUtils.isEmpty(getSystemProperty(MEIZU_MODEL_PROP))) return MEIZU;
			else if (!TextUtils.isEmpty(getSystemProperty(OPPO_ROM_PROP))) return OPPO;
			else if (!TextUtils.isEmpty(getSystemProperty(SMARTISAN_VERSION_PROP)))
				return SMARTISAN;
			else if (!TextUtils.isEmpty(getSystemProperty(VIVO_OS_PROP))) return VIVO;
			else if (!TextUtils.isEmpty(getSystemProperty(QIKU_VERSION_PROP))) return QIKU;
			else {
				Log.d("bobowa", "manufacturer==" + android.os.Build.MANUFACTURER);
				return android.os.Build.MANUFACTURER.toLowerCase();
			}
		}
	}

	//获取属性值
	public static String getSystemProperty(String propName) {
		String line;
		BufferedReader input = null;
		java.lang.Process p = null;
		try {
			// Only the first output line is returned. End of stream gives null, and an IOException
			// while starting or reading also gives null. The finally block closes the reader and
			// destroys the process on every path.
			p = Runtime.getRuntime().exec("getprop " + propName);
			input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
			line = input.readLine();
		} catch (IOException ex) {
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (p != null) {
				p.destroy();
			}
		}
		return line;
	}
}
