package com.seltatra.sen.app.phraselist;

import com.seltatra.sen.app.R;

/**
 * Records in the ad view's tag whether an ad has loaded, so showAd avoids a second request.
 */
class AdStateListener extends com.google.android.gms.ads.a_2 {

	final PhraseFragment fragment;

	AdStateListener(PhraseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		super.a();

		// Set true on load and false on error.
		fragment.adView
				.setTag(R.string.ad_view_tag, true);
	}

	@Override
	public void a(int errorCode) {
		super.a(errorCode);
		fragment.adView.setTag(R.string.ad_view_tag, false);
	}

	@Override
	public void b() {
		super.b();
	}

	@Override
	public void c() {
		super.c();
	}

	@Override
	public void d() {
		super.d();
	}
}
