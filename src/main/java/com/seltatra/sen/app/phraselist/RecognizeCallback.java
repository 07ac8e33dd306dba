/*
 * ResponseCallback for SpeechClient.recognize, bound to one record at construction. Success hands
 * the text to RecognizedTextTask on the UI thread. Failure shows the error and refreshes the
 * result view there; the UI-thread steps are skipped once the fragment has no activity.
 */
package com.seltatra.sen.app.phraselist;

import android.util.Log;

import com.seltatra.sen.app.data.Record;
import com.seltatra.sen.app.util.ResponseCallback;

class RecognizeCallback extends ResponseCallback {
	final PhraseFragment fragment;
	final Record record;
	
	RecognizeCallback(PhraseFragment fragment, Record record){
		this.fragment = fragment;
		this.record = record;
	}
	
	@Override
	public void onSuccess(String text) {
		if (fragment.getActivity() != null) {
			fragment.getActivity().runOnUiThread(new RecognizedTextTask(this, text));
		}
	}
	
	@Override
	public void onFailure(String error) {

		Log.e("ERROR 5", error);
		fragment.showMessage(error);
		if (fragment.getActivity() != null){
			fragment.getActivity().runOnUiThread(new RefreshRunnable(this));
		}
	}
	
}
