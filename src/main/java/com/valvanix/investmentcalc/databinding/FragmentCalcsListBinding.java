/*
 * Binds a layout whose root view is itself the ListView with id listCalculations. No child lookup
 * is needed, and the root and the public field hold one object.
 */
package com.valvanix.investmentcalc.databinding;

import android.view.View;
import android.widget.ListView;

import androidx.viewbinding.ViewBinding;

import com.valvanix.investmentcalc.R;

/** View binding of R.layout.fragment_calcs_list, in the shape the view-binding generator gives. */
public final class FragmentCalcsListBinding implements ViewBinding {
    private final ListView rootView;

    public final ListView listCalculations;

    private FragmentCalcsListBinding(ListView rootView, ListView listCalculations) {
        this.rootView = rootView;
        this.listCalculations = listCalculations;
    }

    @Override
    public ListView getRoot() {
        return rootView;
    }

    public static FragmentCalcsListBinding bind(View rootView) {
        // The root's id is the only check made; a root with any other id fails with the
        // generator-style message that names the required id.
        if (rootView.getId() != R.id.listCalculations) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.listCalculations));
        }
        // The cast throws ClassCastException if the view with that id is not a ListView.
        ListView listCalculations = (ListView) rootView;
        return new FragmentCalcsListBinding(listCalculations, listCalculations);
    }
}
