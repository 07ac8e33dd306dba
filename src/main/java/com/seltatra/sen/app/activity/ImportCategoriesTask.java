/*
 * Seeds the phrase data off the UI thread for HomeActivity. doInBackground returns the marker
 * string Imported; onPostExecute then runs on the UI thread, opens the category list and closes
 * the loading dialog.
 */
package com.seltatra.sen.app.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.seltatra.sen.app.phraselist.LoadingDialogFragment;
import com.seltatra.sen.app.util.PhraseSeeder;

class ImportCategoriesTask extends AsyncTask<Void, Void, String> {
    final HomeActivity activity;
    final LoadingDialogFragment loadingDialog;

    ImportCategoriesTask(HomeActivity activity, LoadingDialogFragment loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    protected String doInBackground(Void... params) {
        PhraseSeeder.seedPhrases();
        return "Imported";
    }

    @Override
    protected void onPostExecute(String s) {
        onImported(s);
    }

    protected void onImported(String response) {
        if (response.equals("Imported")) {
            try {
                activity.startCategoryList();
                loadingDialog.dismiss();
            } catch(Exception ex) {
                Log.e("ERROR", "Failed to start activity or dismiss the dialog after import");
            }
        }
    }
}
