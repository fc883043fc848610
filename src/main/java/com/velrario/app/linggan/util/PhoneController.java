/*
 * Ends calls and reads call and data state through the hidden ITelephony interface. The
 * constructor caches a binder proxy fetched from ServiceManager. endCall2 falls back from that
 * cache to a fresh fetch and then to TelephonyManager's private getITelephony, while the three
 * getters call getITelephony directly each time.
 */
package com.velrario.app.linggan.util;

import android.content.Context;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;

/*
 *Title: 手机设置控制器
 *
 */
public class PhoneController {
    private Context context;// 上下文
    /**
     * Null when the ServiceManager lookup failed; endCall2 retries the lookup and stores the
     * result here.
     */
    private ITelephony telephony = null;

    public PhoneController(Context context) {
        this.context = context;
        telephony = fetchTelephony();
    }

    private ITelephony fetchTelephony() {
        ITelephony iTelephony = null;
        try {
            Class<?> clazz = Class.forName("android.os.ServiceManager");
            Method method = clazz.getMethod("getService", String.class);
            // The receiver is null because getService is static, and the service name comes from
            // the Context.TELEPHONY_SERVICE constant read through the instance.
            IBinder binder = (IBinder) method.invoke(null, context.TELEPHONY_SERVICE);
            iTelephony = ITelephony.Stub.asInterface(binder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iTelephony;
    }

    /**
     * Tries the cached proxy, then a refetched one, then endCallByReflection. An exception from
     * either endCall also drops to the reflective path.
     */
    public void endCall2() {
        try {
            if (null != telephony) {
                telephony.endCall();
            } else {
                Log.e("bobowa", "endCall().telephony is null!");
                telephony = fetchTelephony();
                if (null != telephony) {
                    telephony.endCall();
                } else {
                    endCallByReflection();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            endCallByReflection();
        }
    }

    public void endCallByReflection() {
        try {
            Method getITelephonyMethod = TelephonyManager.class.getDeclaredMethod("getITelephony");
            getITelephonyMethod.setAccessible(true);
            // A null result from getITelephony surfaces as a NullPointerException on the next
            // line, which is caught and printed like any reflection failure.
            ITelephony iTelephony = (ITelephony) getITelephonyMethod.invoke((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            iTelephony.endCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCallState2() {
        // -1 is the failure value, returned when reflection or the remote call throws; otherwise
        // the ITelephony state integer is passed through unchanged. getDataState2 and
        // getDataActivity2 work the same way.
        int state = -1;
        try {
            Method getITelephonyMethod = TelephonyManager.class.getDeclaredMethod("getITelephony");
            getITelephonyMethod.setAccessible(true);
            ITelephony iTelephony = (ITelephony) getITelephonyMethod.invoke((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            state = iTelephony.getCallState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    public int getDataState2() {
        int state = -1;
        try {
            Method getITelephonyMethod = TelephonyManager.class.getDeclaredMethod("getITelephony");
            getITelephonyMethod.setAccessible(true);
            ITelephony iTelephony = (ITelephony) getITelephonyMethod.invoke((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            state = iTelephony.getDataState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    public int getDataActivity2() {
        int state = -1;
        try {
            Method getITelephonyMethod = TelephonyManager.class.getDeclaredMethod("getITelephony");
            getITelephonyMethod.setAccessible(true);
            ITelephony iTelephony = (ITelephony) getITelephonyMethod.invoke((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            state = iTelephony.getDataActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }
}
