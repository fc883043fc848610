package com.zenvivel.rings.linggan.paper;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.util.RingSdkBridge;

/**
 * Sets a downloaded video as the live wallpaper. Started by RingManager.setWallpaperVideo with the
 * extras "paper" (local file path), "userid" and "videoid"; the file is handed to the wallpaper SDK
 * through RingSdkBridge, then the service stops.
 */
public class SetPaperService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getSerializableExtra("paper") != null) {
            String paper = (String) intent.getSerializableExtra("paper");
            Log.d("bobowa", "SetPaperService paper=" + paper + " userid=" + intent.getSerializableExtra("userid"));
            VideoInfo video = new VideoInfo();
            video.setType(1);
            video.setDiyVideoPath(paper);
            Object videoId = intent.getSerializableExtra("videoid");
            if (videoId instanceof Integer) {
                video.setId((Integer) videoId);
            }
            RingSdkBridge.applyWallpaper(this, video);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
