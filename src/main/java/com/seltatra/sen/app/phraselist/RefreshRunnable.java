/*
 * Refreshes the result view on the UI thread after a SpeechClient failure, leaving the calculating
 * state.
 */
package com.seltatra.sen.app.phraselist;

class RefreshRunnable implements Runnable{
	final RecognizeCallback callback;
	
	RefreshRunnable(RecognizeCallback callback){
		this.callback = callback;
	}
	
	public void run(){
		callback.fragment.updateResultView();
	}
}
