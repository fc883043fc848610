/*
 * Two static helpers turn device state into short numeric string codes: one reports whether the
 * device is on Wi-Fi, the other maps an IMSI prefix to a carrier code.
 */
package app.model;

import android.content.Context;

import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.util.NetworkChecker;

public class CarrierUtils {
  static  class CarrierCodes {

        static String getNetworkType() {
            Context context = UIApplication.instance;
            boolean isWifi = new NetworkChecker().isWifi(context);
            // Wi-Fi gives "100"; any other state reported by isWifi gives "2".
            String type = isWifi ? "100" : "2";
            return type;
        }

        /**
         * 获取运营商代码。
         *
         * @return 0:未知, 1:移动, 2:电信, 3:联通
         */
        static String getCarrierCode(String imsi) {
            // 00/02/07:中国移动
            // 01/06:中国联通
            // 03/05:中国电信
            if (imsi == null) {
                return "0";
            }
            // Matching uses only the first five characters, so "460011234" yields "3", while an
            // empty or shorter string falls through every check to "0".
            if (imsi.startsWith("46000") || imsi.startsWith("46002")
                    || imsi.startsWith("46007")) {
                return "1";
            }
            if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
                return "3";
            }
            if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
                return "2";
            }
            return "0";
        }

    }
}
