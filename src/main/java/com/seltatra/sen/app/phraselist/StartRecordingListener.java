package com.seltatra.sen.app.phraselist;

/**
 * Begins recording once the record panel finishes sliding in.
 */
class StartRecordingListener implements com.c.a.b {

	final PhraseFragment fragment;
	
	StartRecordingListener(PhraseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(com.c.a.a_2 animator) {

	}

	@Override
	public void b(com.c.a.a_2 animator) {
		fragment.startRecording();
	}

	@Override
	public void c(com.c.a.a_2 animator) {

	}
}
