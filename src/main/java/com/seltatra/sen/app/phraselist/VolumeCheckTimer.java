/*
 * Shows the volume warning dialog when the 300 ms countdown started by the hear button ends; ticks
 * do nothing.
 */
package com.seltatra.sen.app.phraselist;

import android.os.CountDownTimer;

class VolumeCheckTimer extends CountDownTimer {
	final PhraseFragment fragment;
	
	VolumeCheckTimer(PhraseFragment fragment, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.fragment = fragment;
	}

	@Override
	public void onFinish() {
		fragment.showVolumeWarning();
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}
}
