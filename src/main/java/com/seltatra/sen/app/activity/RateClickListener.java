/*
 * Handles the OK button of PhraseActivity's rating prompt. It opens the app's store page and falls
 * back to the web page when no app handles market links. It then records rated=true on the Parse
 * installation, which stops promptRating from asking again.
 */
package com.seltatra.sen.app.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.parse.ParseInstallation;

class RateClickListener implements DialogInterface.OnClickListener {
    final PhraseActivity phraseActivity;
    final ParseInstallation installation;

    RateClickListener(PhraseActivity phraseActivity, ParseInstallation installation) {
        this.phraseActivity = phraseActivity;
        this.installation = installation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse("market://details?id=" + phraseActivity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            phraseActivity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            phraseActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + phraseActivity.getPackageName())));
        }

        // Set after the store is launched, whether or not the user actually leaves a rating; saved
        // in the background.
        installation.put("rated", true);
        installation.saveInBackground();
        dialog.dismiss();
    }
}
