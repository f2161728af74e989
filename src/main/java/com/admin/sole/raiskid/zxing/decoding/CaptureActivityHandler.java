/*
 * Runs a decode loop across two threads: this handler on the main looper and a second handler on
 * its own HandlerThread. The constructor starts the preview and asks CameraManager for one frame,
 * which reaches the decode thread as DECODE. decode then posts DECODE_SUCCEEDED or DECODE_FAILED
 * back here, and a failure asks for the next frame while running holds. quitSynchronously ends the
 * thread.
 */
package com.admin.sole.raiskid.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.admin.sole.raiskid.ui.MipcaActivityCapture;
import com.admin.sole.raiskid.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs the scanning loop of MipcaActivityCapture: starts the camera preview, sends one preview
 * frame at a time to a decode thread (zxing core), asks for the next frame when nothing was
 * found, and hands the first result to the activity's handleDecode.
 */
public final class CaptureActivityHandler extends Handler {

    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;
    private static final int QUIT = 4;

    private final MipcaActivityCapture activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();
    /**
     * Cleared on success or quit so that a late DECODE_FAILED does not request another frame.
     */
    private boolean running;

    public CaptureActivityHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;

        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        // A null or empty format list falls back to QR codes only.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        multiFormatReader.setHints(hints);

        decodeThread = new HandlerThread("DecodeThread");
        decodeThread.start();
        // Frames are decoded here, off the main thread, because the frame request in CameraManager
        // targets this handler.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == QUIT) {
                    // Quitting this looper ends the decode thread so that the join in
                    // quitSynchronously can return.
                    Looper.myLooper().quit();
                }
            }
        };

        running = true;
        // The preview must be running before a frame is requested, because requestPreviewFrame
        // does nothing while the camera is not previewing.
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case DECODE_SUCCEEDED:
                // Stopping the loop before handing over the result means a scan produces a single
                // handleDecode call.
                running = false;
                activity.handleDecode((Result) message.obj, (Bitmap) message.getData().getParcelable("barcode_bitmap"));
                break;
            case DECODE_FAILED:
                if (running) {
                    CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
                }
                break;
            default:
                break;
        }
    }

    /** Stops the preview and the decode thread; no result is delivered after this returns. */
    public void quitSynchronously() {
        running = false;
        CameraManager.get().stopPreview();
        // QUIT is queued behind any DECODE already waiting, so a frame already queued is decoded
        // first; join waits at most half a second for the thread to end.
        decodeHandler.obtainMessage(QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Results the decode thread posted before it stopped are discarded here.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        activity.drawViewfinder();
    }

    /** Runs on the decode thread. */
    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        // The whole frame is the crop area, and zxing reads the luma plane of the NV21 bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // nothing found in this frame
        } finally {
            // The reader is reset after every attempt, found or not, so state from one frame does
            // not carry into the next.
            multiFormatReader.reset();
        }
        if (rawResult != null) {
            Message message = obtainMessage(DECODE_SUCCEEDED, rawResult);
            // A greyscale thumbnail of the frame travels with the result in the message's bundle
            // under barcode_bitmap.
            int[] pixels = source.renderThumbnail();
            Bitmap barcode = Bitmap.createBitmap(pixels, source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
            android.os.Bundle bundle = new android.os.Bundle();
            bundle.putParcelable("barcode_bitmap", barcode);
            message.setData(bundle);
            message.sendToTarget();
        } else {
            obtainMessage(DECODE_FAILED).sendToTarget();
        }
    }
}
