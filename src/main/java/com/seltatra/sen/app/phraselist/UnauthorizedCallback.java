/*
 * Token refresh callback used by SpeechErrorCallback. On success, and only while the fragment has
 * an activity, it posts RetryRecognitionTask to the UI thread; only onSuccess is overridden here.
 */
package com.seltatra.sen.app.phraselist;

import com.seltatra.sen.app.util.ResponseCallback;

class UnauthorizedCallback extends ResponseCallback {
	final SpeechErrorCallback speechErrorCallback;

	UnauthorizedCallback(SpeechErrorCallback speechErrorCallback) {
		this.speechErrorCallback = speechErrorCallback;
	}

	@Override
	public void onSuccess(String token) {
		// retry
		if (speechErrorCallback.fragment.getActivity() != null) {
			speechErrorCallback.fragment.getActivity().runOnUiThread(
					new RetryRecognitionTask(this));
		}
	}
}
