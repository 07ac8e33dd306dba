/*
 * Dialog button handler that only dismisses its dialog; PhraseFragment uses it for the volume
 * warning's Ok button.
 */
package com.seltatra.sen.app.phraselist;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener{
	final PhraseFragment fragment;
	
	DismissListener(PhraseFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which){

		dialog.dismiss();
	}
}
