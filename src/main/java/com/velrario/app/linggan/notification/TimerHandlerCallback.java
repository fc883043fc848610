/*
 * Shows each entity that NotificationFetchTask posts. It stores the entity in service.entity
 * before calling sendNotification3, which reads that field, so the order must stay.
 */
package com.velrario.app.linggan.notification;

import android.os.Handler;
import android.os.Message;

class TimerHandlerCallback implements Handler.Callback {
    final NotificationTimerService service;

    TimerHandlerCallback(NotificationTimerService service) {
        this.service = service;
    }


    @Override
    public boolean handleMessage(Message msg) {
        service.entity = (NotificationEntity) msg.obj;
        service.sendNotification3();
        return false;
    }
}
