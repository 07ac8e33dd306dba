/*
 * Shows message as a long toast. PhraseFragment.showMessage posts it to the UI thread, where the
 * toast is created.
 */
package com.seltatra.sen.app.phraselist;

import android.widget.Toast;

class ToastRunnable implements Runnable {
	final PhraseFragment fragment;
	
	final String message;
	
	ToastRunnable(PhraseFragment fragment, String message) {
		this.fragment = fragment;
		this.message = message;
	}
	
	public void run() {
		Toast.makeText(fragment.getActivity(), message,
				Toast.LENGTH_LONG).show();
	}
}
