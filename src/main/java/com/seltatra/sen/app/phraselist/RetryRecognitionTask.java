/*
 * Resends the error callback's current record through sendToSpeechService on the UI thread, once
 * UnauthorizedCallback reports a refreshed token.
 */
package com.seltatra.sen.app.phraselist;

class RetryRecognitionTask implements Runnable {
	final UnauthorizedCallback unauthorizedCallback;
	
	RetryRecognitionTask(UnauthorizedCallback callback) {
		this.unauthorizedCallback = callback;
	}
	
	public void run() {
		unauthorizedCallback.speechErrorCallback.fragment
			.sendToSpeechService(unauthorizedCallback.speechErrorCallback.record);
	}
}
