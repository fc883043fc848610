/*
 * Classifies the device's connection from ConnectivityManager and TelephonyManager, and runs a
 * reachability loop that pings a fixed host. The classification methods are stateless queries of
 * system services. The loop state lives in three volatile static flags. runPing blocks its thread,
 * pings only while pingRunning is set, stores the outcome in pingEnabled and leaves only once
 * pingShutDown is set. Callers therefore start it on a worker thread, steer it through
 * setPingRunning and setShutDownPing, and read the result from any thread with isPingEnabled.
 */
package com.velrario.app.linggan.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 网络类型操作类
 */
public class NetworkUtil {

    /**
     * Pause between loop iterations, whether or not a ping was sent, so the flags are rechecked
     * about every 2 seconds plus the time to resolve and ping.
     */
    private static final long PING_TIMEOUT_MS = 2 * 1000;
    private static final String PING_HOST = "ping.server.example";
    /**
     * Written only by runPing; starts false and stays false until a ping succeeds.
     */
    private static volatile boolean pingEnabled = false;//是否畅通
    private static volatile boolean pingShutDown = false;//手动关闭检测
    private static volatile boolean pingRunning = false;//检测,true:检测中
    private static final String TAG = "ping";

    public static final int NET_TYPE_UNKNOWN = 0;     // 未知网络类型
    public static final int NET_TYPE_WIFI = 1;        // Wi-Fi
    public static final int NET_TYPE_2G = 2;          // 2G 网络
    public static final int NET_TYPE_3G = 3;          // 3G 网络
    public static final int NET_TYPE_4G = 4;          // 4G 网络

    /**
     * 获取当前手机的网络模式
     * 0:NET_TYPE_UNKNOWN;
     * 2:NET_TYPE_2G;
     * 3:NET_TYPE_3G;
     * 4:NET_TYPE_4G;
     */
    public static int getNetworkGeneration(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only the radio types listed map to a generation; any other value returns
        // NET_TYPE_UNKNOWN, and this method never returns NET_TYPE_WIFI.
        int networkType = manager.getNetworkType();

        switch (networkType) {
            /** Current LTE network type */
            case TelephonyManager.NETWORK_TYPE_LTE://13
                return NET_TYPE_4G;
            case TelephonyManager.NETWORK_TYPE_GPRS://1
            case TelephonyManager.NETWORK_TYPE_EDGE://2
            case TelephonyManager.NETWORK_TYPE_CDMA://4
            case TelephonyManager.NETWORK_TYPE_IDEN://11
            case TelephonyManager.NETWORK_TYPE_1xRTT://7
                return NET_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS://3
            case TelephonyManager.NETWORK_TYPE_EVDO_0://5
            case TelephonyManager.NETWORK_TYPE_EVDO_A://6
            case TelephonyManager.NETWORK_TYPE_HSDPA://8
            case TelephonyManager.NETWORK_TYPE_HSUPA://9
            case TelephonyManager.NETWORK_TYPE_HSPA://10
            case TelephonyManager.NETWORK_TYPE_EVDO_B://12
            case TelephonyManager.NETWORK_TYPE_EHRPD://14
            case TelephonyManager.NETWORK_TYPE_HSPAP://15
                return NET_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                return NET_TYPE_UNKNOWN;
        }
    }


    /**
     * 当前为wifi，或移动网络可用且距上次联网已满5分钟时返回true
     */
    public boolean isNetworkUsable(Context context, long lastNetWorkTime, TelephonyManager tm) {
        if (null != context) {
            ConnectivityManager localConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
            // Wi-Fi counts as usable at once; type 1 is ConnectivityManager.TYPE_WIFI.
            if ((localNetworkInfo != null) && (localNetworkInfo.getType() == 1))//wifi
            {
                return true;
            }
            // Type 0 is ConnectivityManager.TYPE_MOBILE. Mobile data counts as usable only once at
            // least 300000 ms have passed since lastNetWorkTime. Example: last use 4 minutes ago
            // gives 240000 ms, so false; 6 minutes ago gives 360000 ms, so true.
            localNetworkInfo = localConnectivityManager.getNetworkInfo(0);//mobile net
            if ((localNetworkInfo != null) && (localNetworkInfo.isAvailable())) {
                long cha = System.currentTimeMillis() - lastNetWorkTime;
                if (cha >= 1000 * 60 * 5)// 5分钟
                {
                    return true;
                }
                return false;
            } else {
                return false;
            }

        }
        return false;
    }

    public boolean isWifi(Context paramContext) {
        ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
        // Looks only at the active network, so the result is false when nothing is active; type 1
        // is Wi-Fi.
        return (localNetworkInfo != null) && (localNetworkInfo.getType() == 1);
    }

    public boolean isMobile(Context paramContext) {
        ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
        // Type 0 is mobile data; false when no network is active.
        return (localNetworkInfo != null) && (localNetworkInfo.getType() == 0);
    }

    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Checks Wi-Fi first, then mobile, each by its own NetworkInfo rather than the active
            // network, so either one being connected gives true; a null context gives false.
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null && wifiInfo.isConnected()) {
                return true;
            }
            NetworkInfo mobileInfo = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileInfo != null && mobileInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为3G及以上网络
     */
    public boolean isThirdGenNetwork(Context context) {
        boolean bln_gnNetwork = true;
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = manager.getNetworkType();
        // True for the UMTS, EVDO, HSPA family, EHRPD and LTE types; GPRS, EDGE, CDMA, iDEN,
        // 1xRTT, unknown and any unlisted type give false.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:

                bln_gnNetwork = true;
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                bln_gnNetwork = false;
                break;
            default:
                bln_gnNetwork = false;
                break;
        }
        return bln_gnNetwork;
    }

    public static boolean isPingEnabled() {
        return pingEnabled;
    }

    /**
     * @param shutDownPing true:关闭检测
     */
    public static void setShutDownPing(boolean shutDownPing) {
        NetworkUtil.pingShutDown = shutDownPing;
        Log.d(TAG, "set shutDownPing=" + shutDownPing);
    }

    public static void runPing() {
        // 循环检测，直到手动关闭
        while (!pingShutDown) {
            Process process = null;
            try {
                // The host is resolved on every iteration; a failed lookup marks the network
                // unusable and skips the ping even while pingRunning is set.
                String host = resolveHost(PING_HOST);
                if (host == null) {
                    pingEnabled = false;
                }
                if (pingRunning && host != null) {
                    // Sends one packet (-c 1) with a one-second deadline (-w 1) and a zero-byte
                    // payload (-s 0) to the resolved address.
                    process = Runtime.getRuntime().exec(
                            "/system/bin/ping" + " -c " + "1" + " -w " + "1" + " -s " + "0" + " " + host);
                    InputStream in = process.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuffer stringBuffer = new StringBuffer();
                    String content = "";
                    // Output is read to end of stream before waitFor, so the child cannot stall on
                    // a full output pipe.
                    while ((content = reader.readLine()) != null) {
                        stringBuffer.append(content);
                    }
                    // Exit status 0 means a reply arrived; any other status marks the network
                    // unusable.
                    if (process.waitFor() == 0) {
                        pingEnabled = true;
                    } else {
                        pingEnabled = false;
                    }
                    reader.close();
                    Log.d(TAG, "ping:" + host + " isEnable=" + pingEnabled);
                } else {
                    Log.d(TAG, "ping wait");
                }
                Thread.sleep(PING_TIMEOUT_MS);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                if (process != null) {
                    // Destroys the ping process on every path, including after an exception, so no
                    // child is left running into the next iteration.
                    process.destroy();
                }
            }
        }
    }


    public static String resolveHost(String domain) {
        String ip = null;
        try {
            // Returns the textual IP address; an unknown host gives null, which runPing treats as
            // unreachable.
            ip = InetAddress.getByName(domain)
                    .getHostAddress();
        } catch (UnknownHostException e) {
            Log.i(TAG, "no host");
        }
        return ip;
    }

    /**
     * 运行中
     *
     * @param runing
     */
    public static void setPingRunning(boolean runing) {
        Log.d(TAG, "set ping run=" + runing);
        // Only gates the ping inside runPing; while false the loop keeps sleeping and leaves
        // pingEnabled unchanged unless the host fails to resolve.
        pingRunning = runing;
    }
}
