/*
 * Handles replies for takes sent by sendToSpeechService, for the record set by setAttempt. When
 * the response's list has an entry, the first string is applied, but only if the fragment has an
 * activity and that record is still currentResult. It is then scored, stored through the content
 * resolver and as a ParseObject, shown, and the continue button appears.
 */
package com.seltatra.sen.app.phraselist;

import android.util.Log;
import android.view.View;

import com.seltatra.sen.app.data.Record;

import java.util.List;

class RecognitionResultCallback implements com.b.a.a.f {

	 Record record;
	 final PhraseFragment fragment;
	
	 RecognitionResultCallback(PhraseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(com.b.a.a.e response) {

		List<String> results = response.b();
		if (results != null && results.size() > 0) {
			if (fragment != null
					&& fragment.getActivity() != null
					&& record == fragment.currentResult) {
				String bestMatch = results.get(0);

				fragment.currentResult.setTextAndScore(bestMatch);

				fragment.currentResult.saveOrInsert(fragment.getActivity()
						.getContentResolver());
				
				fragment.saveRecord(fragment.currentResult);
				
				fragment.updateResultView();
				
				//set continue button to be visible
				fragment.continueButton.setVisibility(View.VISIBLE);
			}
		} else {
			// An empty or missing list ends the waiting state and asks the user to retry.
			fragment.updateResultView();
			fragment.showMessage("Cannot recognize, please retry");
			Log.v("MyApp", "Speech was silent or not recognized.");
		
		}

	}

	
	public void setAttempt(Record record) {
		this.record = record;
	}
}
