/*
 * Stops recording and sends the take for recognition once the panel's 350 ms slide-out ends, so
 * the recorder keeps running through that animation; other events are ignored.
 */
package com.seltatra.sen.app.phraselist;

import com.nineoldandroids.animation.Animator;

class StopRecordingListener implements Animator.AnimatorListener {
	final PhraseFragment fragment;
	
	StopRecordingListener(PhraseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animator animator) {

	}

	@Override
	public void onAnimationEnd(Animator animator) {
		fragment.stopRecording();
	}

	@Override
	public void onAnimationCancel(Animator animator) {

	}

	@Override
	public void onAnimationRepeat(Animator animator) {

	}
}
