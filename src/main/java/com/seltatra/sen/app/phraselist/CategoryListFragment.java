/*
 * Queries CategoryProvider.categoryUri through a CursorLoader with id 1 and binds the cursor to a
 * CategoryListAdapter, which is built on the first load and only handed the new cursor on later
 * loads. The loader is started in onAttach and destroyed in onDetach. onDestroyView drops the
 * adapter, so the first load after a new view builds a fresh one. A tap finds the category's
 * phrase, opens PhraseActivity with that phrase's row id and sends an analytics click event
 * labelled with the category name.
 */
package com.seltatra.sen.app.phraselist;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.seltatra.sen.app.App;
import com.seltatra.sen.app.R;
import com.seltatra.sen.app.activity.PhraseActivity;
import com.seltatra.sen.app.activity.PurchaseActivity;
import com.seltatra.sen.app.adapter.CategoryListAdapter;
import com.seltatra.sen.app.data.Category;
import com.seltatra.sen.app.data.Phrase;
import com.seltatra.sen.app.data.provider.CategoryProvider;

/**
 * Shows the list of categories and opens the phrase of the chosen one
 */
public class CategoryListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	private CategoryListAdapter adapter;

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader cursorLoader = null;

		switch (id) {
		case 1:
			// Returns null for any other id, or while the fragment is not added, because the
			// loader needs the activity as its context.
			if (isAdded()) {
				cursorLoader = new CursorLoader(getActivity(), CategoryProvider.categoryUri, null, null, null, null);
			}
			break;
		}

		return cursorLoader;
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// The adapter may already be gone after onDestroyView, so the reset only reaches a live
		// adapter.
		if (adapter != null) {
			adapter.changeCursor(null);
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// With no adapter yet, or after onDestroyView cleared it, a new one is built and set, but
		// only while the fragment is added. Otherwise only the cursor is swapped.
		if (adapter != null) {
			adapter.changeCursor(data);
		} else {
			if (isAdded()) {
				adapter = new CategoryListAdapter(getActivity(), data);
				setListAdapter(adapter);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_category_list,
				container, false);
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		super.onListItemClick(listView, view, position, id);

		Category category = adapter.getCategory(position);
		Phrase phrase = category.findPhrase();

		PurchaseActivity.adsAccepted = false;

		Intent phraseActivityIntent = new Intent(getActivity(),
				PhraseActivity.class);
		phraseActivityIntent.putExtra("EXTRA_PHRASE_ID",
				phrase.getRowId());
		startActivity(phraseActivityIntent);

		Tracker tracker = App.getInstance().getTracker();
		tracker.send(new HitBuilders.EventBuilder().setCategory("category")
				.setAction("click").setLabel(category.getName()) // Category name
				.build());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Id 1 must match the case in onCreateLoader and the destroyLoader call in onDetach.
		getLoaderManager().initLoader(1, null,
				this);

	}

	@Override
	public void onDestroyView() {
		this.adapter = null;
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		getLoaderManager().destroyLoader(1);
		super.onDetach();
	}
}
