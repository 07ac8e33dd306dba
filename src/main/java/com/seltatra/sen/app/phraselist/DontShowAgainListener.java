/*
 * Handles the volume warning's "Don't show this again" button. It dismisses the dialog and commits
 * true under not_show_audio_volume_alert, which PhraseFragment's hear button checks before it
 * warns again.
 */
package com.seltatra.sen.app.phraselist;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class DontShowAgainListener implements DialogInterface.OnClickListener{
	final PhraseFragment fragment;
	final SharedPreferences preferences;
	
	DontShowAgainListener(PhraseFragment fragment, SharedPreferences preferences){
		this.fragment = fragment;
		this.preferences = preferences;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

		SharedPreferences.Editor prefsEditor = preferences.edit();
		prefsEditor.putBoolean(
				"not_show_audio_volume_alert", true);
		prefsEditor.commit();
	}
}
