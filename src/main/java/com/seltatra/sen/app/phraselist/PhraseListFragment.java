/*
 * List fragment that shows the phrases of one category from the scored phrase view and reports
 * taps to its host. The category id travels in the arguments from newInstance and is read in
 * onAttach, just before the loader starts; onCreateLoader needs that id for its query. Loaded
 * cursors go into a SidePhraseListAdapter that is created on the first load and swapped
 * afterwards. Clicks are turned into Phrase objects and passed to the host activity, which must
 * implement PhraseSelectionListener.
 */
package com.seltatra.sen.app.phraselist;

import android.app.Activity;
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

import com.seltatra.sen.app.R;
import com.seltatra.sen.app.adapter.SidePhraseListAdapter;
import com.seltatra.sen.app.data.Phrase;
import com.seltatra.sen.app.data.provider.ConversationDbHelper;
import com.seltatra.sen.app.data.provider.PhraseProvider;

public class PhraseListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Identifies the phrase loader within this fragment's LoaderManager for init, creation and
     * destroy.
     */
    private static final int LOADER_PHRASES = 2;
    PhraseSelectionListener listener;
    private int categoryId;
    private SidePhraseListAdapter adapter;

    public static PhraseListFragment newInstance(int categoryId) {

        PhraseListFragment fragment = new PhraseListFragment();
        Bundle args = new Bundle();
        args.putInt("ARGS_CATEGORY_ID", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        switch (id) {
            case LOADER_PHRASES:
                if (isAdded()) {
                    String condition = ConversationDbHelper.equalsCondition("category_id", categoryId);
                    loader = new CursorLoader(getActivity(), PhraseProvider.withScoreUri, null, condition, null, null);
                }
                break;
        }
        return loader;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if(adapter != null) {
            adapter.swapCursor(cursor);
        } else if (isAdded()){
            adapter = new SidePhraseListAdapter(getActivity(), cursor);
            setListAdapter(adapter);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Phrase phrase = adapter.getPhrase(position);
        if (listener != null) {
            listener.onPhraseSelected(phrase, position);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Without arguments categoryId stays 0 and the loader queries category_id = 0.
        if(getArguments() != null && getArguments().size() > 0 ) {
            categoryId = getArguments().getInt("ARGS_CATEGORY_ID");
        }

        // The host activity must implement PhraseSelectionListener; otherwise attaching fails with
        // IllegalArgumentException.
        try {
            listener = (PhraseSelectionListener)getActivity();
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(getActivity() + " must implement " +
                    PhraseSelectionListener.class.getName());
        }
        // Started here, after categoryId has been set, since onCreateLoader builds its selection
        // from it.
        getLoaderManager().initLoader(LOADER_PHRASES, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_side_phrase_list, container, false);
    }

    @Override
    public void onDestroyView() {
        // Dropping the adapter makes the next load after a new view is created build a fresh
        // adapter bound to that view.
        adapter = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Destroying the loader on detach stops further callbacks into a fragment with no
        // activity.
        getLoaderManager().destroyLoader(LOADER_PHRASES);
        listener = null;
        super.onDetach();
    }
}
