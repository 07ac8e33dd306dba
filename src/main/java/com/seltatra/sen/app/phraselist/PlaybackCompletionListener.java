/*
 * Re-enables the fragment's hear button when the phrase finishes playing, undoing the disable done
 * when playback started.
 */
package com.seltatra.sen.app.phraselist;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final PhraseFragment fragment;
	
	PlaybackCompletionListener(PhraseFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onCompletion(MediaPlayer player) {
		fragment.setHearEnabled(true);
	}
}
