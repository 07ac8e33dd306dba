/*
 * Starts recording once the record panel's slide-in animation ends, so capture begins only with
 * the panel in place; start, cancel and repeat events are ignored.
 */
package com.seltatra.sen.app.phraselist;

import com.nineoldandroids.animation.Animator;

class StartRecordingListener implements Animator.AnimatorListener {

	final PhraseFragment fragment;
	
	StartRecordingListener(PhraseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animator animator) {

	}

	@Override
	public void onAnimationEnd(Animator animator) {
		fragment.startRecording();
	}

	@Override
	public void onAnimationCancel(Animator animator) {

	}

	@Override
	public void onAnimationRepeat(Animator animator) {

	}
}
