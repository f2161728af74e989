/*
 * Records microphone audio as AMR-NB into a working file at rawPath. The call order is
 * startRecord, then stopRecord, then saveRecord, which either moves the working file to outPath or
 * deletes it. release frees the MediaRecorder, and a later startRecord creates a new one.
 */
package com.admin.sole.raiskid.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;

import java.io.File;
import java.io.IOException;

/**
 * 录音（MediaRecorder，AMR 格式）：先录到 rawPath，saveRecord 后成为 outPath 文件
 */
public class AudioRecorder {

    private Context context;
    private String rawPath;
    private String outPath;
    private MediaRecorder recorder;
    private boolean recording;

    /**
     * @param context 可为 null（此时用无参的 MediaRecorder）
     * @param rawPath 录音时写入的中间文件
     * @param outPath 保存后的录音文件
     */
    public AudioRecorder(Context context, String rawPath, String outPath) {
        this.context = context;
        this.rawPath = rawPath;
        this.outPath = outPath;
    }

    public void startRecord() throws IOException {
        if (recorder == null) {
            // The MediaRecorder(Context) constructor exists only from API 31 on. Older systems, or
            // a null context, use the no-argument constructor.
            recorder = context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new MediaRecorder(context) : new MediaRecorder();
        }
        File rawFile = new File(rawPath);
        // Creates the missing parent folders so that setOutputFile and prepare can create the
        // working file.
        if (rawFile.getParentFile() != null && !rawFile.getParentFile().exists()) {
            rawFile.getParentFile().mkdirs();
        }
        // MediaRecorder needs this order: source, then format, then encoder, then output file,
        // then prepare, then start. Calling them in another order throws IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(rawPath);
        recorder.prepare();
        recorder.start();
        recording = true;
    }

    public void stopRecord() {
        if (recorder != null && recording) {
            // Cleared before stop so that a second stopRecord does nothing even when stop throws.
            recording = false;
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // 未录到有效数据时 stop 会抛异常，中间文件不完整，直接丢弃
                recorder.reset();
                new File(rawPath).delete();
            }
        }
    }

    /**
     * keep 大于 0 时把录好的中间文件保存为 outPath（覆盖旧文件），否则丢弃中间文件
     */
    public void saveRecord(int keep) {
        File rawFile = new File(rawPath);
        // Does nothing when stopRecord already deleted a failed recording or nothing was recorded.
        if (!rawFile.exists()) {
            return;
        }
        if (keep > 0) {
            File outFile = new File(outPath);
            if (outFile.exists()) {
                outFile.delete();
            }
            // Deletes any older outPath file first so that the rename can replace it.
            rawFile.renameTo(outFile);
        } else {
            rawFile.delete();
        }
    }

    public void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        recording = false;
    }
}
