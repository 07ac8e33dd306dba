/*
 * Applies text from SpeechClient on the UI thread, only if the fragment still has an activity and
 * the callback's record is still currentResult. Text for a phrase the user has left is dropped.
 */
package com.seltatra.sen.app.phraselist;

import android.view.View;

class RecognizedTextTask implements Runnable{
	final RecognizeCallback callback;
	final String text;
	
	RecognizedTextTask(RecognizeCallback callback, String text){
		this.callback = callback;
		this.text = text;
	}
	
	public void run(){
		if (callback.fragment != null && callback.fragment.getActivity() != null
				&& callback.record == callback.fragment.currentResult) {
			callback.record.setTextAndScore(text);

			// save the result to the database
			callback.record.saveOrInsert(callback.fragment
					.getActivity().getContentResolver());
			callback.fragment.saveRecord(callback.record);
			callback.fragment.updateResultView();
			//set continue button to be visible
			callback.fragment.continueButton.setVisibility(View.VISIBLE);
		}
	}
}
