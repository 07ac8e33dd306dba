/*
 * Countdown that, when it finishes, acts as a tap on the fragment's hear button, so the phrase
 * plays by itself after the delay; ticks do nothing.
 */
package com.seltatra.sen.app.phraselist;

import android.os.CountDownTimer;

class HearTimer extends CountDownTimer {
	final PhraseFragment fragment;

	HearTimer(PhraseFragment fragment, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.fragment = fragment;
	}

	@Override
	public void onFinish() {
		fragment.onClick(fragment.hearButton);
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}
	
}
