/*
 * Callback through which the host receives the tapped phrase and its list position.
 */
package com.seltatra.sen.app.phraselist;

import com.seltatra.sen.app.data.Phrase;

public interface PhraseSelectionListener {

    void onPhraseSelected(Phrase phrase, int position);
}
