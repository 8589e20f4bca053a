/*
 * Drives a TextView from CountDownTimer's callbacks. Each tick disables the view and shows the
 * seconds left, and onFinish restores the label captured at construction.
 */
package com.lorvito.cookgod.app.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts a "get code" button down: it shows the seconds left and cannot be pressed until the end,
 * then gets its own label back.
 */
public class MyCountDownTimer extends CountDownTimer {

    private final TextView mTextView;
    private final CharSequence mLabel;

    public MyCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        // The label is captured here, so the timer must be built while the view still shows its
        // normal label.
        mLabel = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        // Rounds up: 4001 ms left shows "5s" and 1 ms left shows "1s", so "0s" never appears
        // before onFinish.
        mTextView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mTextView.setText(mLabel);
        mTextView.setEnabled(true);
    }
}
