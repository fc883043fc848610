/*
 * Checks whether the microphone can actually record by opening a stereo 16-bit 44.1 kHz
 * AudioRecord, trying to start it, and inspecting its state. The recorder is released on both
 * outcomes.
 */
package com.zenvivel.rings.linggan.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * <p>类名称：AudioRecordChecker</p>
 * <p>类描述：用于判断录音权限是否被禁止 或者 程序录音 两个功能是否都正常</p>
 */

public class AudioRecordChecker {
    /**
     * These recording settings are public and mutable, so changing them changes every later probe.
     */
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    public static int sampleRate = 44100;
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public static int bufferSize;

    public static boolean canRecordAudio(Context context) {
        bufferSize = 0;
        // This recomputes the buffer size on every call for the current settings.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);

        AudioRecord audiorecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
        // If recording is blocked, startRecording can throw IllegalStateException; that exception
        // is swallowed here so the state check below decides the result.
        try {
            audiorecord.startRecording();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
        if (audiorecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audiorecord.release();
            return false;
        } else {
            audiorecord.stop();
            audiorecord.release();
            return true;
        }
    }
}
