/*
 * Turns call-state messages into screen changes on a CallingActivity. Message 3 builds the
 * outgoing-call view, message 2 builds an incoming ringing view, and message 1 dismisses the
 * ringing view and starts the call timer. Both view-building cases reload the config from the
 * database, then pick a theme id that falls back to 0 when no local theme exists for it. The
 * handler writes straight into the activity's fields (config, themeStyle, ringingView,
 * callingViewController), so message 1 only acts on views that an earlier 3 or 2 created.
 */
package com.velrario.app.linggan.calling;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.velrario.app.linggan.dao.ConfigDao;
import com.velrario.app.linggan.config.RingManager;
import com.velrario.app.linggan.util.AppUtils;
import com.velrario.app.linggan.util.DbHelper;

class CallingHandler implements Handler.Callback {
    final CallingActivity activity;

    CallingHandler(CallingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Outgoing call. The DAO is closed right after the read, and the theme id comes from
            // the config's getCallVolume value.
            case 3:
                CallingActivity current = activity;
                ConfigDao currentDao = new ConfigDao(new DbHelper(current));
                current.config = currentDao.getConfig();
                currentDao.close();
                current.themeStyle = current.config.getCallVolume();
                // An id with no local theme is reset to 0, so the view never asks for theme files
                // that are absent. For example, id 12 with no local theme gives 0.
                if (AppUtils.isLocalThemeExists(current.themeStyle + ""))
                {
                }else {
                    current.themeStyle = 0;
                }
                Log.d("bobowa", "去theme"+"Style:" + current.themeStyle);
                RingManager.notifyAarEvent("CALL_OUT", current.phoneNumber, "", "", -1);
                current.callingViewController = new CallingViewController();
                View view = current.callingViewController.createView(current, true, current.phoneNumber, current.themeStyle);
                current.container.addView(view);
                break;
            case 2:
                ConfigDao configDao = new ConfigDao(new DbHelper(activity));
                activity.config = configDao.getConfig();
                configDao.close();
                int callMode = activity.config.getRingStyle();
                activity.themeStyle = activity.config.getCallVolume();
                Log.d("bobowa", "theme" + "Style:" + activity.themeStyle);
                if (AppUtils.isLocalThemeExists(activity.themeStyle + ""))
                {
                }else {
                    activity.themeStyle = 0;
                }

                String mTime = activity.config.getLgTag();
                Log.d("bobowa", "t:" + mTime);
                // getLgTag is read as an expiry time in epoch milliseconds, and a null tag or one
                // earlier than now forces theme 0. For example, a tag of "1000" is long past and
                // gives 0. A tag that is not a number makes Long.parseLong throw out of
                // handleMessage.
                if(mTime != null){
                    long duetime =Long.parseLong(activity.config.getLgTag());
                    Log.d("bobowa", "过期时间:" + duetime);

                    if(duetime <System.currentTimeMillis()){
                        Log.d("bobowa", "过期了");
                        activity.themeStyle=0;
                    }
                }else{
                        activity.themeStyle=0;
                }

                Log.d("bobowa", "call_mode:" + callMode);
                Log.d("bobowa", "z最后"+"Style:" + activity.themeStyle);

                // Modes without a view of their own (outside 1..6, and 2 and 3) fall back to 5, the
                // type-5 view. Example: 0, 3 or 7 gives 5.
                if (callMode <= 0 || callMode > 6 || callMode == 2 || callMode == 3) {
                    callMode = 5;
                }

                // After the fallback above, callMode is one of 1, 4, 5 or 6, so exactly one branch
                // sets ringingView. With callMode 4 it becomes a RingingTheme4View.
                if (callMode == 6) {
                    activity.ringingView = new VideoRingingView();
                }
                if (callMode == 5) {
                    activity.ringingView = new RingingType5View();
                }
                if (callMode == 4){
                    activity.ringingView = new RingingTheme4View();
                }
                if (callMode == 1) {
                    activity.ringingView = new RingingViewType1();
                }
                Log.d("bobowa", "setCardNumber=" + activity.cardIndex);
                RingManager.notifyAarEvent("CALL_IN", activity.phoneNumber, activity.ringId + "", activity.resUrl, callMode);
                // The card index has to be set before createView, because the view reads it while
                // building (RingingTheme4View picks its SIM icon there).
                activity.ringingView.setCardIndex(activity.cardIndex);
                activity.ringingLayout = activity.ringingView.createView(activity, activity.phoneNumber, activity.resUrl, activity.callingManager, activity.themeStyle);
                activity.container.addView(activity.ringingLayout);
                break;
            case 1:
                // Call connected. The ringing view is dismissed if one was built, and the timer
                // starts only when an outgoing view exists.
                if (activity.ringingView != null) {
                    activity.ringingView.dismiss();
                }
                activity.onCallConnected();
                if (activity.callingViewController != null) {
                    activity.callingViewController.startCallTimer();
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler go on to run its own handleMessage after this callback.
        return false;
    }
}
