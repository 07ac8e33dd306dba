package com.seltatra.sen.app.phraselist;

/**
 * Stops recording once the record panel finishes sliding out.
 */
class StopRecordingListener implements com.c.a.b {
	final PhraseFragment fragment;
	
	StopRecordingListener(PhraseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(com.c.a.a_2 animator) {

	}

	@Override
	public void b(com.c.a.a_2 animator) {
		fragment.stopRecording();
	}

	@Override
	public void c(com.c.a.a_2 animator) {

	}

}
