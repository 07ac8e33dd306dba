/*
 * Re-enables the hear button on a playback error; returning false makes MediaPlayer also call the
 * completion listener.
 */
package com.seltatra.sen.app.phraselist;

import android.media.MediaPlayer;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener{
	final PhraseFragment fragment;
	
	PlaybackErrorListener(PhraseFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		fragment.setHearEnabled(true);
		return false;
	}
	
}
