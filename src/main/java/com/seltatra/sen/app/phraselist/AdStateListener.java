/*
 * Records on the fragment's ad view, under R.string.ad_view_tag, whether the last ad load
 * succeeded (true) or failed (false).
 */
package com.seltatra.sen.app.phraselist;

import com.seltatra.sen.app.R;

class AdStateListener extends com.google.android.gms.ads.AdListener {

	final PhraseFragment fragment;

	AdStateListener(PhraseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();

		fragment.adView
				.setTag(R.string.ad_view_tag, true);
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		// A false tag, like a missing one, makes the next showAd(true) call request an ad again.
		fragment.adView.setTag(R.string.ad_view_tag, false);
	}

	@Override
	public void onAdClosed() {
		super.onAdClosed();
	}

	@Override
	public void onAdLeftApplication() {
		super.onAdLeftApplication();
	}

	@Override
	public void onAdOpened() {
		super.onAdOpened();
	}
}
