/*
 * Names the vendor ROM of the device as a lowercase string. Nexus and Pixel models are checked
 * first and return "google". A manufacturer in the known list returns as is. Otherwise seven
 * vendor-specific system properties are queried in a fixed order through getprop, and the first
 * non-empty one wins. If none match, the lowercased manufacturer is the fallback.
 */
package com.zenvivel.rings.linggan.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class RomDetector {
    private static final String TAG = "RomFinder";
    /**
     * Only these five vendors are matched by manufacturer name; Smartisan and Qiku are recognized
     * only through their properties.
     */
    private static List<String> knownManufacturers = new ArrayList<String>();

    static {
        knownManufacturers.add("xiaomi");
        knownManufacturers.add("huawei");
        knownManufacturers.add("meizu");
        knownManufacturers.add("oppo");
        knownManufacturers.add("vivo");
    }

    public static final String ROM_XIAOMI = "xiaomi";
    public static final String ROM_HUAWEI = "huawei";
    public static final String ROM_MEIZU = "meizu";
    public static final String ROM_OPPO = "oppo";
    public static final String ROM_SMARTISAN = "smartisan";
    public static final String ROM_VIVO = "vivo";
    public static final String ROM_QIKU = "qiku";

    public static final String ROM_GOOGLE = "google";
    public static final String ROM_UNKNOWN = "unkown";

    private static final String PROP_MIUI_VERSION = "ro.miui.ui.version.name";
    private static final String PROP_EMUI_VERSION = "ro.build.version.emui";
    private static final String PROP_MEIZU_MODEL = "ro.meizu.product.model";
    private static final String PROP_OPPO_VERSION = "ro.build.version.opporom";
    private static final String PROP_SMARTISAN_VERSION = "ro.smartisan.version";
    private static final String PROP_VIVO_VERSION = "ro.vivo.os.version";
    private static final String PROP_QIKU_VERSION = "ro.qiku.version.kernel";

    public static String detectRomName() {

        // Checked before the manufacturer list, so a Google model returns "google" even when its
        // manufacturer is listed.
        if (android.os.Build.MODEL.startsWith("Nexus") || android.os.Build.MODEL.startsWith("Pixel")) {
            return ROM_GOOGLE;   // Google device
        }

        // For example, MANUFACTURER "Xiaomi" returns "xiaomi" straight away, without spawning any
        // getprop process.
        if (knownManufacturers.contains(android.os.Build.MANUFACTURER.toLowerCase())) {
            return android.os.Build.MANUFACTURER.toLowerCase();
        }

        // 小米
        if (!TextUtils.isEmpty(getSystemProperty(PROP_MIUI_VERSION))) {
            return ROM_XIAOMI;
        }

        // 华为
        if (!TextUtils.isEmpty(getSystemProperty(PROP_EMUI_VERSION))) {
            return ROM_HUAWEI;
        }

        // 魅族
        if (!TextUtils.isEmpty(getSystemProperty(PROP_MEIZU_MODEL))) {
            return ROM_MEIZU;
        }

        // oppo
        if (!TextUtils.isEmpty(getSystemProperty(PROP_OPPO_VERSION))) {
            return ROM_OPPO;
        }

        // smartisan
        if (!TextUtils.isEmpty(getSystemProperty(PROP_SMARTISAN_VERSION))) {
            return ROM_SMARTISAN;
        }

        //vivo
        if (!TextUtils.isEmpty(getSystemProperty(PROP_VIVO_VERSION))) {
            return ROM_VIVO;
        }

        //qiku
        if (!TextUtils.isEmpty(getSystemProperty(PROP_QIKU_VERSION))) {
            return ROM_QIKU;
        }

        Log.d("bobowa", "manufacturer=="+ Build.MANUFACTURER);
        // For example, MANUFACTURER "Samsung" returns "samsung".
        return Build.MANUFACTURER.toLowerCase();

    }

    /**
     * Returns the first line that getprop prints, or null if the command cannot run. An unset
     * property usually produces an empty or null line, and the callers treat both as absent.
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        Process p = null;
        try {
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
