/*
 * Error handler for sendToSpeechService. An error whose b() text is exactly "Unauthorized"
 * refreshes the token through UnauthorizedCallback, which resends the same record. Any other error
 * is shown to the user and ends the waiting state.
 */
package com.seltatra.sen.app.phraselist;

import android.util.Log;

import com.seltatra.sen.app.data.Record;
import com.seltatra.sen.app.util.TokenManager;

class SpeechErrorCallback implements com.b.a.a.d {

	final PhraseFragment fragment;

	 Record record;
	
	SpeechErrorCallback(PhraseFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void a(com.b.a.a.b error) {

		Log.e("ERROR 3", error.b());
		if (error.b().equals("Unauthorized")) {
			TokenManager.refreshToken(new UnauthorizedCallback(this));
		} else {
			fragment.showMessage(error.b());
			fragment.updateResultView();
		}
	}

	public void setAttempt(Record record){
		this.record = record;
	}
}
