/*
 * Ends a recording after the time set in startRecording. The isRecording check skips the hide when
 * the user already stopped, and ticks are ignored.
 */
package com.seltatra.sen.app.phraselist;

import android.os.CountDownTimer;

class RecordTimer extends CountDownTimer {
	final PhraseFragment fragment;

	RecordTimer(PhraseFragment fragment, long mills, long tick) {
		super(mills, tick);
		this.fragment = fragment;
	}

	@Override
	public void onFinish() {
		if (fragment.isRecording()) {
			fragment.hideRecordPanel();
			fragment.playButton.setEnabled(true);
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}
}
