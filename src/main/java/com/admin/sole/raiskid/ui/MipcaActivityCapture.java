/*
 * Screen that reads a QR code either from the live camera preview or from a gallery image the user
 * picks, then returns its text to the caller. The camera path opens the driver once the preview
 * surface exists and creates a CaptureActivityHandler, which reports back through handleDecode;
 * pause tears both down and resume rebuilds them. The gallery path runs pickImage, then
 * onActivityResult resolves the file path and decodes it on a worker thread, posting the outcome
 * to resultHandler on the main thread. Both paths end in handleResult, which either shows an error
 * toast or sets RESULT_OK with a "result" extra and finishes.
 */
package com.admin.sole.raiskid.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.CommonBaseActivity;
import com.admin.sole.raiskid.utils.LogUtils;
import com.admin.sole.raiskid.zxing.camera.CameraManager;
import com.admin.sole.raiskid.zxing.decoding.BitmapLuminanceSource;
import com.admin.sole.raiskid.zxing.decoding.CaptureActivityHandler;
import com.admin.sole.raiskid.zxing.decoding.InactivityTimer;
import com.admin.sole.raiskid.zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class MipcaActivityCapture extends CommonBaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

	/**
	 * Null while paused or before the camera opens; initCamera creates it and onPause quits it and
	 * clears it.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed, so onResume can open the camera at once
	 * instead of waiting for the callback.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer beepPlayer;
	private boolean playBeep;
	private static final float BEEP_VOLUME = 0.10f;
	private boolean vibrate;
    private  ProgressDialog progressDialog2;
    private TextView rightTextView;

    private String fromWhere;
    /**
     * Holds the last bitmap built by decodeImage and is passed along with a gallery result.
     */
    private Bitmap scanBitmap;
    private String photoPath;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_qr_code_capture);

        try {
            // A failure here is only printed, so the screen still opens.
            CameraManager.init(getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
        fromWhere = getIntent().getStringExtra("from_where");
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

        rightTextView = (TextView) findViewById(R.id.tv_right_text);
        rightTextView.setOnClickListener(this);

        rightTextView.setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.button_back)).setOnClickListener(this);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.tv_right_text: // 打开图片
			pickImage();
			break;
		default:
			break;
		}

	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode ==RESULT_OK ) {
            switch (requestCode) {
                case 1:
                    Toast toast = Toast.makeText(this, getResources().getString(R.string.scan_notify), Toast.LENGTH_LONG);
                    toast.show();
                    break;
                case 100:
                    // Maps the picked content Uri to a file path through the DATA column; if the
                    // column or row is missing, photoPath keeps its earlier value.
                    Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
                    if (cursor != null) {
                        int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        if (cursor.moveToFirst() && dataIndex >= 0) {
                            photoPath = cursor.getString(dataIndex);
                        }
                        cursor.close();
                    }

                    progressDialog2 = new ProgressDialog(this);
                    progressDialog2.setMessage(getString(R.string.sm_ing));
                    progressDialog2.setCancelable(false);
                    progressDialog2.show();

                    // Decoding runs off the main thread so the progress dialog stays responsive;
                    // the outcome is passed back as a Message, 300 with the text on success, 303
                    // with an error string on failure.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Result result = decodeImage(photoPath);
                            if (result == null) {
                                Message m = resultHandler.obtainMessage();
                                m.what = 303;
                                m.obj = getString(R.string.qr_err);
                                resultHandler.sendMessage(m);
                            } else {
                                Message m = resultHandler.obtainMessage();
                                m.what = 300;
                                m.obj = result.getText();
                                resultHandler.sendMessage(m);
                            }
                        }
                    }).start();
                    break;
            }
        }
    }

    /**
     * Created as a field while the activity is built, so its messages are handled on the main
     * thread, where the dialog and UI can be touched.
     */
    private Handler resultHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressDialog2.dismiss();
            switch (msg.what) {
                case 300:
                    handleResult((String) msg.obj,scanBitmap);
                    break;
                case 303: // decode err
                    Toast.makeText(MipcaActivityCapture.this, (String) msg.obj, Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
        };
    };

	/**
	 * parse bitmap's QR code
	 */
	public Result decodeImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
		Result result = null;
        // The character-set hint tells the QR reader how to interpret byte data.
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A first pass with inJustDecodeBounds fills only outHeight and outWidth, which the sample
        // size is derived from.
        options.inJustDecodeBounds = true;
        scanBitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
		// Aims for roughly 200 pixels of height, for example a 1000-pixel-tall image gives 1000 /
		// 200 = 5, while a 150-pixel image gives 0, raised to 1 so it is not shrunk.
		int sampleSize = (int) (options.outHeight / (float) 200);
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        // Any failure, including no QR code found, is printed and leaves result null, which the
        // caller reports as qr_err.
        try {
            scanBitmap = BitmapFactory.decodeFile(path, options);
            BitmapLuminanceSource source = new BitmapLuminanceSource(scanBitmap);
            BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
            result = new QRCodeReader().decode(bitmap1, hints);
        } catch (Exception e) {
            e.printStackTrace();
        }
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// After a pause the surface can still exist, and surfaceCreated will not fire again, so
		// the camera must be opened here.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep is allowed only in normal ringer mode; silent or vibrate mode turns it off.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping the handler before closing the driver means no decode work is still using the
		// camera when it is released; clearing it lets initCamera build a new one on resume.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	public void onDestroy() {
		// Releases the timer and the media player, which outlive pause and resume.
		inactivityTimer.shutdown();
		if (beepPlayer != null) {
			beepPlayer.release();
			beepPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * deal scan result
	 */
	public void handleDecode(Result obj, Bitmap barcode) {
		// Gives feedback first, then hands the decoded text to the same path the gallery decode
		// uses.
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		handleResult(obj.getText(), barcode);
	}

    private void handleResult(String resultString, Bitmap barcode) {
        // An empty decode keeps the scanner open with a toast instead of returning.
        if (TextUtils.isEmpty(resultString)) {
            Toast.makeText(MipcaActivityCapture.this, getString(R.string.qr_err), Toast.LENGTH_SHORT).show();
        } else {
            LogUtils.log("Tamsin", "scanResult == " + resultString);
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", resultString);
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
			// Reuses an existing handler, so a second call while the camera is open does not start
			// another decode loop.
			if (handler == null) {
				handler = new CaptureActivityHandler(MipcaActivityCapture.this, decodeFormats, characterSet);
			}
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against opening the camera twice when onResume has already done so.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

    private void initBeepSound() {
        // Builds the player once and reuses it across resumes; a load failure leaves it null,
        // which silently disables the beep.
        if (playBeep && beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                        file.getLength());
                file.close();
                // BEEP_VOLUME 0.10 is applied to both channels, giving a quiet beep.
                beepPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                beepPlayer.prepare();
            } catch (IOException e) {
                beepPlayer = null;
            }
        }
    }

	private void playBeepAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
		if (vibrate) {
		    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Vibrates for 200 milliseconds on each successful camera decode.
			vibrator.vibrate(200);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinding means the next start call plays the beep from the beginning.
			mediaPlayer.seekTo(0);
		}
	};

    private void pickImage() {
        // Opens a chooser over the image picker; request code 100 is the branch onActivityResult
        // uses to decode the chosen file.
        Intent innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        String title = getString(R.string.select_qr_img);
        Intent wrapperIntent = Intent.createChooser(innerIntent, title);
        startActivityForResult(wrapperIntent, 100);
    }

}
