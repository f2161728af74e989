/*
 * Drives a TextView as the countdown for a verification-code button: each tick shows the seconds
 * left on a black background and makes it unclickable, and finishing restores the validation_code
 * text, a grey background and clicks.
 */
package com.admin.sole.raiskid.action;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.admin.sole.raiskid.R;

public class ValidationCodeTimer extends CountDownTimer {

    private TextView codeView;

    public ValidationCodeTimer(TextView codeView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.codeView = codeView;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // Integer division drops the fraction, so 59,999 ms left shows as 59 s.
        updateView((millisUntilFinished / 1000) + " s", "#000000", false);

    }

    @Override
    public void onFinish() {

        updateView(MChatApplication.instance.getString(R.string.validation_code), "#b2b2b2", true);

    }

    /**
     * 更新受计时器影响而改变的视图
     */
    private void updateView(String text, String bgColor, boolean clickable) {
        codeView.setText(text);
        codeView.setBackgroundColor(Color.parseColor(bgColor));
        codeView.setClickable(clickable);
    }

}
