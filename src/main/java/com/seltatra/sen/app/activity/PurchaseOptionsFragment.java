/*
 * Shows the purchase screen's buttons inside PurchaseActivity, choosing one of two button groups
 * from the host's selectedIndex. The cast below requires the host activity to be PurchaseActivity.
 */
package com.seltatra.sen.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.seltatra.sen.app.R;

public class PurchaseOptionsFragment extends Fragment {
    LinearLayout shareableButtons;
    LinearLayout nonShareableButtons;

    public PurchaseOptionsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_purchase, container, false);

        shareableButtons = (LinearLayout) rootView.findViewById(R.id.buttons_shareable);
        nonShareableButtons = (LinearLayout) rootView.findViewById(R.id.buttons_non_shareable);

        int itemIndex = ((PurchaseActivity) getActivity()).selectedIndex;
        // Rows 0 and 1 of the SKU table (Common, and Hospitality and Food) get the shareable
        // group; every later row gets the non-shareable group. Example: Business is index 2, so it
        // sees the non-shareable buttons.
        if (itemIndex >= 2) {
            shareableButtons.setVisibility(View.GONE);
            nonShareableButtons.setVisibility(View.VISIBLE);
        } else {
            shareableButtons.setVisibility(View.VISIBLE);
            nonShareableButtons.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }
}
