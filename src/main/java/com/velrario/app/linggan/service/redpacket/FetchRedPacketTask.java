package com.velrario.app.linggan.service.redpacket;

import org.json.JSONException;
import org.json.JSONObject;

import com.velrario.app.linggan.config.RingManager;

import app.core.api.net.ApiClient;

class FetchRedPacketTask implements Runnable {
    final RedPacketWindow owner;

    FetchRedPacketTask(RedPacketWindow owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        JSONObject json = ApiClient.getInstance().fetchRedPacket(owner.deviceId, owner.subscriberId, RingManager.ringPath);

        try {
            if (json != null && json.getInt("r") == 1 && json.getString("d") != null) {
                owner.packetId = json.getString("d");
                // 3: red packet ready
                owner.handler.sendEmptyMessage(3);
            } else {
                // 2: request failed
                owner.handler.sendEmptyMessage(2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
