/*
 * Screen that records, plays back, uploads or deletes a voice message attached to an order.
 * initViews reads the order id, the order type and any existing voice URL and length from the
 * launching intent, then sets which of the play, record and delete buttons are enabled through
 * updateButtons. The record button toggles between two paths: startRecording starts an
 * AudioRecorder and a once-a-second Handler tick, and the stop branch in OnClick saves the file
 * and computes voiceTime. The shared recording flag and the MusicPlayer playing state make upload
 * and back presses do nothing while either is active. A successful upload or delete finishes the
 * screen and broadcasts an order-list refresh.
 */
package com.admin.sole.raiskid.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.action.MusicPlayer;
import com.admin.sole.raiskid.action.SoundPlayer;
import com.admin.sole.raiskid.annotation.MethodCode;
import com.admin.sole.raiskid.annotation.PermissionHelper;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.CallBack;
import com.admin.sole.raiskid.bean.CommonResponse;
import com.admin.sole.raiskid.bean.Constant;
import com.admin.sole.raiskid.bean.Ft_CrashHandler;
import com.admin.sole.raiskid.bean.HttpResponseEntity;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.bean.VoiceBean;
import com.admin.sole.raiskid.dialog.CustomDialog;
import com.admin.sole.raiskid.network.ApiUrls;
import com.admin.sole.raiskid.network.HttpManager;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.AudioRecorder;
import com.admin.sole.raiskid.utils.DateTimeUtils;
import com.admin.sole.raiskid.utils.FileUtils2;
import com.admin.sole.raiskid.view.MyTextView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Implements PermissionHelper.PermissionCallbacks so that a denied RECORD_AUDIO request ends in
 * onPermissionsDenied.
 */
public class VoidManagerActivity extends BaseActivity implements PermissionHelper.PermissionCallbacks {

    @BindView(R.id.boom_lin_layout)
    LinearLayout boom_lin_layout;

    /**
     * Record/stop toggle: OnClick starts a take when recording is false and stops it otherwise.
     */
    @BindView(R.id.void_tv0)
    Button voiceButton;

    @BindView(R.id.audio_player_btn)
    Button audioPlayerBtn;
    @BindView(R.id.voice_hint_flash)
    ImageView voiceHintFlash;

    @BindView(R.id.audio_player_time_tv)
    MyTextView audioPlayerTimeTv;

    /**
     * Delete button, made visible only when the intent carries an existing voice path.
     */
    @BindView(R.id.void_tv3)
    Button voidTv3;

    /**
     * Read from the intent with default 0; the value 2 keeps record and delete enabled alongside
     * play whenever an existing voice is shown or playback goes idle.
     */
    private int orderType;

    /**
     * True from startRecording until the manual stop, the 120-second tick or onDestroy; while it
     * is true, upload and back presses are ignored.
     */
    boolean recording = false;
    /**
     * Wall-clock milliseconds; voiceTime is derived from the gap between this and recordEndTime.
     */
    private long recordStartTime;
    private long recordEndTime;
    /**
     * Set when recording starts and cleared when a take is too short, recording fails or the user
     * deletes; upload requires it, and playback prefers it over voicePath.
     */
    private File voiceFile = null;
    private AudioRecorder audioRecorder = null;
    /**
     * Created with the activity on the main thread, so the recording tick runs on the UI thread
     * and can update views directly.
     */
    private final Handler handler = new Handler();

    private String orderId = "";
    /**
     * Length in whole seconds, taken from the intent for an existing voice or from the recording
     * timestamps; it is sent as VoiceTime and is the base of the playback countdown.
     */
    private int voiceTime = 0;
    /**
     * Tick counter shown while recording; it is reset to 0 on each record click and checked
     * against 120 by the tick.
     */
    private int recordSeconds = 0;
    private String voicePath = "";
    /**
     * Starts true, and only initToolbar changes it; initViews makes it false through initToolbar
     * when RECORD_AUDIO is not granted.
     */
    private boolean hasRecordPermission = true;

    @Override
    protected void initViews() {
        orderId = getIntent().getStringExtra("orderid");
        orderType = getIntent().getIntExtra("orderType", 0);

        voiceTime = getIntent().getIntExtra("voicetime", 0);
        // An existing voice path means a message is already attached: show delete, display its
        // length, and let orderType decide whether record and delete stay usable.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("voicepath"))) {
            voicePath = getIntent().getStringExtra("voicepath");
            voidTv3.setVisibility(View.VISIBLE);
            audioPlayerTimeTv.setText("" + formatTime(voiceTime));

            if (orderType == 2) {
                updateButtons(true, true, true);
            } else {
                updateButtons(true, false, false);
            }
        } else {
            // No existing voice, so only recording is enabled.
            updateButtons(false, true, false);
        }

        setMidTitle(getString(R.string.leave_message_him));
        setRightText(getString(R.string.complete));

        // Alpha 51 out of 255 gives the panel background about 20% opacity.
        boom_lin_layout.getBackground().setAlpha(51);

        // When the permission is missing, initToolbar requests it and clears hasRecordPermission,
        // so later record or play clicks only re-check instead of starting.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
            initToolbar();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.void_manager_layout;
    }

    @OnClick({R.id.void_tv0, R.id.audio_player_btn, R.id.void_tv3, R.id.tv_right_text})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.void_tv0:
                // First click: the counter is reset here; the file, recorder and timer are set up
                // in startRecording.
                if(!recording){
                    recordSeconds = 0;
                    updateButtons(false, true, false);
                    toggleRecording();
                } else {
                    // Stop branch: enable play, record and delete, then save the take.
                    updateButtons(true, true, true);
                    recordEndTime = System.currentTimeMillis();
                    final ImageView voiceHintFlash = (ImageView) findViewById(R.id.voice_hint_flash);
                    final AnimationDrawable anim = (AnimationDrawable) voiceHintFlash.getDrawable();
                    anim.stop();

                    // Stops, saves and releases in that order, then drops the recorder so the next
                    // startRecording builds a fresh one.
                    if (audioRecorder != null) {
                        try {
                            audioRecorder.stopRecord();
                            audioRecorder.saveRecord(1);
                            audioRecorder.release();
                            audioRecorder = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The long is cast to int before dividing, and integer division drops the
                    // remainder; for example, 4,700 ms elapsed gives voiceTime 4.
                    voiceTime = (int) ((recordEndTime - recordStartTime)) / 1000;
                    audioPlayerTimeTv.setText(formatTime(voiceTime));
                    // Recordings shorter than 3 seconds are discarded
                    if (voiceTime < 3) {
                        // A 2,900 ms take gives voiceTime 2, so the file is deleted and the screen
                        // returns to the record-only state.
                        FileUtils.deleteQuietly(voiceFile);
                        voiceFile = null;
                        Toast.makeText(this, getString(R.string.boom_voice_notiy2), Toast.LENGTH_SHORT).show();
                        updateButtons(false, true, false);
                        recording = false;
                        return;
                    } else {
                        recording = false;
                    }
                }
                break;
            case R.id.audio_player_btn:
                inflateContent();
                break;
            case R.id.tv_right_text:
                // Upload is ignored while audio plays or a take is running.
                if(MusicPlayer.getInstance().isPlaying() || recording){
                    return;
                }
                // Form fields carry the order id, the login credentials and the length in seconds;
                // the file goes in a separate map, keyed fileName, holding its absolute path.
                String url = ApiUrls.orderListUrl + "AddOrderVoice";
                HashMap<String, String> params = new HashMap<>();
                params.put("OrderID", orderId);
                params.put("InfoID", LoginInfo.getInstance().InfoID);
                params.put("LoginKey", LoginInfo.getInstance().LoginKey);
                params.put("VoiceTime", "" + voiceTime);

                HashMap<String, String> fileParams = new HashMap<>();
                // With no new recording there is no request, so a voice supplied by the intent is
                // never re-sent.
                if(voiceFile == null){
                    return;
                }
                fileParams.put("fileName", voiceFile.getAbsolutePath());

                HttpManager.getInstance().postMultipart(url, params, fileParams, new CallBack<VoiceBean>() {
                    @Override
                    public void onSuccess(HttpResponseEntity response, VoiceBean data) {
                        handleResponse(response, data);
                    }

                    // Only IsSuccess together with ReturnCode "1" counts as sent; any other reply,
                    // and onError, leave the screen open with no message.
                    private void handleResponse(HttpResponseEntity response, VoiceBean data) {
                        if (data != null) {
                            if (data.isIsSuccess() && data.getReturnCode().equals("1")) {
                                Toast.makeText(VoidManagerActivity.this, getString(R.string.send_ok), Toast.LENGTH_SHORT).show();
                                // The screen finishes, and the refresh action is then broadcast
                                // for the order list.
                                finish();
                                sendBroadcast(new Intent(Constant.ConstantStaticTag.RECEIVER_REFRESH_ORDERlIST));
                            }
                        }
                    }

                    @Override
                    public void onError(HttpResponseEntity response) {
                    }
                });
                break;
            case R.id.void_tv3:
                // Delete asks for confirmation first; only the right-hand button deletes.
                final CustomDialog dialog = new CustomDialog(this);
                dialog.hideTitle();
                dialog.setMessage(getString(R.string.are_you_ok_delect));
                dialog.setButtonsText(getString(R.string.cancel), getString(R.string.confirm));

                dialog.show();
                dialog.setOperationListener(new CustomDialog.OnOperationListener() {
                    @Override
                    public void onLeftClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        dialog.dismiss();
                        // The local recording is removed before the server call, so it is gone
                        // even if the server delete fails.
                        FileUtils.deleteQuietly(voiceFile);
                        voiceFile = null;
                        // The URL is built by appending DelOrderVoice, the order id and
                        // AppUtils.buildLoginParams to the order-list base URL.
                        String url = ApiUrls.orderListUrl + "DelOrderVoice&OrderID=" + orderId +
                                AppUtils.buildLoginParams();
                        HttpManager.getInstance().getWithCallBack(url, new CallBack<CommonResponse>() {
                            @Override
                            public void onSuccess(HttpResponseEntity response, CommonResponse data) {
                                handleResponse(response, data);
                            }

                            private void handleResponse(HttpResponseEntity response, CommonResponse data) {
                                if (data != null) {
                                    // Unlike upload, the server message is shown whatever the
                                    // outcome; only IsSuccess with ReturnCode "1" closes the
                                    // screen.
                                    Toast.makeText(VoidManagerActivity.this, data.Message, Toast.LENGTH_SHORT).show();
                                    if (data.IsSuccess && data.ReturnCode.equals("1")) {
                                        finish();
                                        sendBroadcast(new Intent(Constant.ConstantStaticTag.RECEIVER_REFRESH_ORDERlIST));
                                    }
                                }
                            }

                            @Override
                            public void onError(HttpResponseEntity response) {
                            }
                        });
                    }
                });
                break;
        }
    }

    /**
     * Sets the enabled state and the active or dimmed icon for the play, record and delete
     * buttons, in that order; a null check skips any view that is not bound.
     */
    private void updateButtons(boolean startPlay, boolean image, boolean delete) {
        if (audioPlayerBtn != null) {
            if (startPlay) {
                audioPlayerBtn.setEnabled(true);
                audioPlayerBtn.setBackgroundResource(R.mipmap.btn_voice_star_min);
            } else {
                audioPlayerBtn.setEnabled(false);
                audioPlayerBtn.setBackgroundResource(R.mipmap.btn_voice_star_numol);
            }
        }

        if (voiceButton != null) {
            if (image) {
                voiceButton.setEnabled(true);
                voiceButton.setBackgroundResource(R.mipmap.btn1_voice_bing_min);
            } else {
                voiceButton.setEnabled(false);
                voiceButton.setBackgroundResource(R.mipmap.btn1_voice_bing_numol);
            }
        }

        if (voidTv3 != null) {
            if (delete) {
                voidTv3.setEnabled(true);
                voidTv3.setBackgroundResource(R.mipmap.btn4_voice_delect_min);
            } else {
                voidTv3.setEnabled(false);
                voidTv3.setBackgroundResource(R.mipmap.btn4_voice_delet_numol);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while audio plays or recording runs.
        if(MusicPlayer.getInstance().isPlaying() || recording){
            return;
        }

        super.onBackPressed();
    }

    /**
     * Routes a play click through the permission flag; when the flag is false the click only
     * re-runs initToolbar.
     */
    private void inflateContent() {
        if (hasRecordPermission) {
            startPlayback();
        } else {
            initToolbar();
        }
    }

    /**
     * Toggles playback: when nothing is playing it starts either the intent voice or the new
     * recording, otherwise it pauses.
     */
    private void startPlayback() {
        if (!MusicPlayer.getInstance().isPlaying()) {
            // During playback the play button shows a wait icon while record and delete are
            // locked.
            audioPlayerBtn.setEnabled(true);
            audioPlayerBtn.setBackgroundResource(R.mipmap.btn5_voice_wait_min);

            voiceButton.setEnabled(false);
            voiceButton.setBackgroundResource(R.mipmap.btn1_voice_bing_numol);
            voidTv3.setEnabled(false);
            voidTv3.setBackgroundResource(R.mipmap.btn4_voice_delet_numol);

            final ImageView voiceHintFlash = (ImageView) findViewById(R.id.voice_hint_flash);
            final AnimationDrawable anim = (AnimationDrawable) voiceHintFlash.getDrawable();
            anim.start();

            // Play the already uploaded voice unless a new one has been recorded
            if (ApiUtils.isNotEmpty(voicePath) && voiceFile == null) {
                // Remote playback: OnCurTime shows the remaining time as voiceTime minus curTime,
                // and restores the buttons and the full length once the player reports it is not
                // playing.
                MusicPlayer.getInstance().playUrl(voicePath, new MusicPlayer.PlaybackListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        MusicPlayer.getInstance().stop();
                    }

                    @Override
                    public void onStop() {
                        MusicPlayer.getInstance().stop();
                        final ImageView voiceHintFlash = (ImageView) findViewById(R.id.voice_hint_flash);
                        final AnimationDrawable anim = (AnimationDrawable) voiceHintFlash.getDrawable();
                        anim.stop();
                    }

                    @Override
                    public void onPause() {
                        // Pause restores the idle button set for this order type and stops the
                        // animation.
                        if (orderType == 2) {
                            updateButtons(true, true, true);
                        } else {
                            updateButtons(true, false, false);
                        }
                        final ImageView voiceHintFlash = (ImageView) findViewById(R.id.voice_hint_flash);
                        final AnimationDrawable anim = (AnimationDrawable) voiceHintFlash.getDrawable();
                        anim.stop();

                    }

                    @Override
                    public void OnCurTime(long curTime) {
                        if(!MusicPlayer.getInstance().isPlaying()){
                            audioPlayerBtn.setBackgroundResource(R.mipmap.btn_voice_star_min);
                            if (orderType == 2) {
                                updateButtons(true, true, true);
                            } else {
                                updateButtons(true, false, false);
                            }

                            final ImageView voiceHintFlash = (ImageView) findViewById(R.id.voice_hint_flash);
                            final AnimationDrawable anim = (AnimationDrawable) voiceHintFlash.getDrawable();
                            anim.stop();

                            audioPlayerTimeTv.setText(""+ formatTime(voiceTime));
                        } else {
                            long time = voiceTime-curTime;
                            if(audioPlayerTimeTv != null){
                                audioPlayerTimeTv.setText(""+ formatTime((int) time));
                            }
                        }
                    }
                });
            } else {
                // There is neither a usable URL nor a recording, so nothing is played.
                if(voiceFile == null){
                    return;
                }
                // Local playback of the new recording; its onStop restores the idle buttons, and
                // its onPause does nothing.
                MusicPlayer.getInstance().playFile(voiceFile, new MusicPlayer.PlaybackListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        MusicPlayer.getInstance().stop();
                        final ImageView voiceHintFlash = (ImageView) findViewById(R.id.voice_hint_flash);
                        final AnimationDrawable anim = (AnimationDrawable) voiceHintFlash.getDrawable();
                        anim.stop();
                    }

                    @Override
                    public void onStop() {
                        if (orderType == 2) {
                            updateButtons(true, true, true);
                        } else {
                            updateButtons(true, false, false);
                        }
                        MusicPlayer.getInstance().stop();
                        final ImageView voiceHintFlash = (ImageView) findViewById(R.id.voice_hint_flash);
                        final AnimationDrawable anim = (AnimationDrawable) voiceHintFlash.getDrawable();
                        anim.stop();
                    }

                    @Override
                    public void OnCurTime(long curTime) {
                        if(!MusicPlayer.getInstance().isPlaying()){
                            if (orderType == 2) {
                                updateButtons(true, true, true);
                            } else {
                                updateButtons(true, false, false);
                            }

                            audioPlayerTimeTv.setText(""+ formatTime(voiceTime));
                        } else {
                            // Countdown arithmetic: voiceTime 10 and curTime 4 give 6, shown as
                            // 00:00:06.
                            long time = voiceTime-curTime;
                            audioPlayerTimeTv.setText(""+ formatTime((int) time));
                        }
                    }

                    @Override
                    public void onPause() {

                    }
                });
            }
        } else {
            // Already playing: this click pauses, stops the animation and leaves only play
            // enabled.
            final ImageView voiceHintFlash = (ImageView) findViewById(R.id.voice_hint_flash);
            final AnimationDrawable anim = (AnimationDrawable) voiceHintFlash.getDrawable();
            anim.stop();
            updateButtons(true, false, false);
            MusicPlayer.getInstance().pause();
        }
    }

    // Formats seconds as hh:mm:ss; seconds are only split up to two minutes
    private String formatTime(int time) {
        String secs = "";
        // Hours and minutes are whole divisions of the total, not remainders; for example, 75
        // gives hour 0, minute 1 and seconds 15, so 00:01:15.
        String str_hour = String.valueOf(time / 3600);
        String str_minute = String.valueOf(time / 60);
        if (time >= 60 && time <120) {
            secs = String.valueOf(time-60);
        } else if (time >= 120) {
            secs = "0";
        } else {
            secs = String.valueOf(time);
        }

        return padTwoDigits(str_hour)+":"+padTwoDigits(str_minute)+":"+padTwoDigits(secs);
    }

    /**
     * Left-pads a single-character string with one zero, so "7" becomes "07"; null yields "00",
     * and longer strings pass unchanged.
     */
    private String padTwoDigits(String str) {
        if (str == null) {
            return "00";
        } else if(str.length() < 2) {
            return "0" + str;
        }
        return str;
    }

    /**
     * Same permission gate as inflateContent, but leading to startRecording.
     */
    private void toggleRecording() {
        if (hasRecordPermission) {
            startRecording();
        } else {
            initToolbar();
        }
    }

    /**
     * Carries code 3, the request code passed to requestPermissions below. With RECORD_AUDIO held,
     * the method creates the cache directory used for recordings, inits the crash handler, loads
     * cached info into the application and sets hasRecordPermission; without it, the method
     * requests the permission and clears the flag.
     */
    @MethodCode(code = 3)
    public void initToolbar() {
        String[] perms = {Manifest.permission.RECORD_AUDIO};
        if (PermissionHelper.hasPermissions(this, perms)) {
            FileUtils2.createDirectory(Constant.CACHE_DIR);
            if ("release".equals("release")) {
                Ft_CrashHandler.getInstance().init(getApplicationContext());
            }
            try {
                MChatApplication.getInstance().cachedInfo = DateTimeUtils.readInfo(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            hasRecordPermission = true;
        } else {
            PermissionHelper.requestPermissions(this, getString(R.string.hint_lost_some_permission),
                    3, perms);
            hasRecordPermission = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the results to PermissionHelper with this activity as the callbacks receiver.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Starts a new take in a fixed cache file and replaces any earlier one.
     */
    private void startRecording() {
        SoundPlayer.getInstance().playSound(R.raw.startrecord);
        recording = true;
        voiceButton.setBackgroundResource(R.mipmap.btn2_voice_stop_min);
        try {
            final ImageView voiceHintFlash = (ImageView) findViewById(R.id.voice_hint_flash);
            final AnimationDrawable anim = (AnimationDrawable) voiceHintFlash.getDrawable();
            anim.start();

            // The path never changes, so each take overwrites the previous file.
            voiceFile = new File(Constant.CACHE_DIR+"/audio_record");
            // A leftover recorder is saved and released before the new one is created.
            if (audioRecorder != null) {
                audioRecorder.stopRecord();
                audioRecorder.saveRecord(1);
                audioRecorder.release();
                audioRecorder = null;
            }

            // Raw samples go to the path plus ".raw", and the final file goes to the path itself.
            audioRecorder = new AudioRecorder(null, voiceFile.getAbsolutePath() + ".raw",
                    voiceFile.getAbsolutePath());
            recordStartTime = System.currentTimeMillis();
            audioRecorder.startRecord();
        } catch (Exception e) {
            // On failure all recording state is rolled back, and only the record button stays
            // enabled.
            e.printStackTrace();
            recording = false;
            voiceFile = null;
            if (audioRecorder != null) {
                try {
                    audioRecorder.release();
                } catch (Exception ignored) {
                }
                audioRecorder = null;
            }
            ((AnimationDrawable) voiceHintFlash.getDrawable()).stop();
            updateButtons(false, true, false);
            return;
        }

        // Ticks once a second while recording and stops the recording after 120 seconds
        handler.removeCallbacksAndMessages(null);
        // The callbacks cleared just above keep an earlier take's tick from running alongside this
        // one. The first run happens immediately at the run() call below, so recordSeconds reads 1
        // at the start and k after k-1 seconds; the run that finds 120 stops the take about 120
        // seconds in.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // Auto-stop repeats the manual stop branch but has no 3-second check, since it
                // only runs after 120 ticks.
                if(recordSeconds >= 120){
                    updateButtons(true, true, true);
                    recordEndTime = System.currentTimeMillis();
                    final ImageView voiceHintFlash = (ImageView) findViewById(R.id.voice_hint_flash);
                    final AnimationDrawable anim = (AnimationDrawable) voiceHintFlash.getDrawable();
                    anim.stop();

                    if (audioRecorder != null) {
                        try {
                            audioRecorder.stopRecord();
                            audioRecorder.saveRecord(1);
                            audioRecorder.release();
                            audioRecorder = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    voiceTime = (int) ((recordEndTime - recordStartTime)) / 1000;
                    audioPlayerTimeTv.setText(formatTime(voiceTime));
                    recording = false;
                }

                // The tick reschedules itself only while recording, so the loop ends on the next
                // tick after a manual stop or an auto-stop.
                if(recording){
                    recordSeconds++;
                    handler.postDelayed(this, 1000L);
                    String text = formatTime(recordSeconds);
                    audioPlayerTimeTv.setText(text);
                }
            }
        };
        runnable.run();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Shows the permission dialog once for each RECORD_AUDIO entry in the denied list.
        for (String aList : list) {
            if (aList.equals(Manifest.permission.RECORD_AUDIO)) {
                AppUtils.showPermissionDialog(this, "Записать");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removing callbacks first keeps the tick from touching views after destruction; the
        // recorder is stopped and released without saving, and any playback is stopped.
        handler.removeCallbacksAndMessages(null);
        recording = false;
        if (audioRecorder != null) {
            try {
                audioRecorder.stopRecord();
                audioRecorder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            audioRecorder = null;
        }
        MusicPlayer.getInstance().stop();
        super.onDestroy();
    }

}
