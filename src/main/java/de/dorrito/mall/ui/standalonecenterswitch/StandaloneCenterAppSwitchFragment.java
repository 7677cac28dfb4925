/*
 * Single-selection center list for the standalone switch screen that reports each change to its
 * host. The host must implement CenterSelectionListener, because onAttach casts it and onDetach
 * drops it. Tapping an entry toggles the selection and redraws the adapter before the host is
 * told.
 */
package de.dorrito.mall.ui.standalonecenterswitch;

import android.content.Context;
import android.os.Bundle;

import de.dorrito.mall.adapters.FilterableAdapter;
import de.dorrito.mall.adapters2.CenterTeaserAdapter;
import de.dorrito.mall.fragments.CenterSwitchFragment;
import de.dorrito.mall.models.Center;
import de.dorrito.mall.viewmodels.SpinnerCategoryChooserModel;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.ArrayList;
import java.util.List;

public class StandaloneCenterAppSwitchFragment extends CenterSwitchFragment {

    private CenterSelectionListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (CenterSelectionListener) context;
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after the parent's onCreate so that nothing starts out selected.
        selectedCenterId = -1;
    }

    @Override
    protected void onCategorySelected(int position) {
        // Example: with 3 selected, tapping 5 selects 5, while tapping 3 again clears the
        // selection to -1.
        if (selectedCenterId != position) {
            selectedCenterId = position;
        } else {
            selectedCenterId = -1;
        }
        adapter.refreshItem(selectedCenterId);
        adapter.notifyDataSetChanged();

        // Null between onDetach and the next onAttach, so taps in that gap are dropped.
        if (listener != null) {
            listener.onCenterSelected(selectedCenterId);
        }
    }

    @Override
    protected void addCategoryItems(List<ViewItem> items, int categoryId) {
        CenterTeaserAdapter.CenterTeaserConfig centerTeaserConfig =
                new CenterTeaserAdapter.CenterTeaserConfig(null, selectedCenterId, distances);
        adapter = new FilterableAdapter(getContext(), this, items, this, null, categoryId,
                centerTeaserConfig);
        adapter.addItems(items);
    }

    @Override
    protected List<ViewItem> buildItems(Center data) {
        List<ViewItem> items = new ArrayList<>();
        items.add(new SpinnerCategoryChooserModel(getCategoryOptions()));
        return items;
    }
}
