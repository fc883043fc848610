/*
 * Background job started by refreshNotifications. It checks the device with imei and imsi, fetches
 * the notification list for the plugin package and channel, and maps each JSON item's one-letter
 * keys onto a NotificationEntity. Each entity not yet sent goes to the service's handler to be
 * shown, and its id is saved so later runs skip it. A JSONException from any missing key ends the
 * whole loop, so later items wait for the next run.
 */
package com.velrario.app.linggan.notification;

import android.util.Log;

import app.core.api.net.ApiClient;

import com.velrario.app.linggan.config.RingManager;
import com.velrario.app.linggan.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NotificationFetchTask implements Runnable {
    final NotificationTimerService service;

    NotificationFetchTask(NotificationTimerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        JSONObject isConObject;
        try {
            isConObject = ApiClient.getInstance().checkDevice(service.imei, service.imsi);
            // Both responses must carry "r" equal to 1, or nothing is done.
            if (isConObject != null && isConObject.getInt("r") == 1) {
                JSONObject result = ApiClient.getInstance().getNotificationList(RingManager.pluginPackage, RingManager.ringPath);
                if (result != null && result.getInt("r") == 1) {
                    JSONArray data = result.getJSONArray("d");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        NotificationEntity entity = new NotificationEntity();
                        // Keys: a id, b title, c subtitle, d type, e object of extras, f label, g
                        // link, h style, i text.
                        entity.setId(obj.getInt("a"));
                        entity.setTitle(obj.getString("b"));
                        entity.setSubTitle(obj.getString("c"));
                        int type = obj.getInt("d");
                        entity.setType(type);
                        if (type == 1) {
                            entity.setExtData(obj.getJSONObject("e").getString("ext_data"));
                        }
                        if (type == 2) {
                            JSONObject ext = obj.getJSONObject("e");
                            entity.setActivityName(ext.getString("activity"));
                            entity.setPackageName(ext.getString("package"));
                            entity.setInstallPath(ext.getString("install_path"));
                        }
                        if (type == 3) {
                            String exp_data = obj.getJSONObject("e").getString("ext_data");
                            entity.setExtData(exp_data);
                            // When ext_data contains "type=setb", the text after "data=" is split
                            // on '@', and its first piece must equal the carrier number, or the
                            // item is skipped. For example, "…data=X@Y" gives "X". Without
                            // "data=", indexOf returns -1, so the substring starts at index 4.
                            if (exp_data.indexOf("type=setb") != -1) {
                                String dataPart = exp_data.substring(exp_data.indexOf("data=") + 5);
                                String[] mProvidersName = dataPart.split("@");
                                String brand = RingManager.getCarrierNumber(service);
                                if (!brand.equals(mProvidersName[0])) {
                                    Log.d("lgdev", "imei不相同");
                                    continue;
                                }
                            }
                        }
                        entity.setLabel(obj.getString("f"));
                        entity.setLink(obj.getString("g"));
                        entity.setStyle(obj.getInt("h"));
                        entity.setText(obj.getString("i"));
                        if (!AppUtils.isSendNotificationSaved(entity.getId())) {
                            // The icon is downloaded on this background thread. obtainMessage(0,
                            // entity) puts the entity in msg.obj for TimerHandlerCallback.
                            service.icon = AppUtils.downloadBitmap(entity.getLabel());
                            service.handler.obtainMessage(0, entity).sendToTarget();
                            Log.d("lgdev", "LingGanData.channel" + RingManager.ringPath);
                            // Saving the id marks it as sent, so later fetches skip the item.
                            AppUtils.saveSendNotificationId(entity.getId());
                        }
                    }
                }
            }
        } catch (
                JSONException e)

        {
            Log.d("lgdev", "getNotificationData() e=" + e.toString());
        }
    }
}
