/*
 * Extends the center teaser delegate for a selection list. After the base binding, each Center row
 * is hidden or shown by comparing its id with the inherited searchRadius value. The favorite
 * checkbox, button text and clickability depend on whether the CenterManager already holds a
 * preference for that center. The checked state comes from the set of center ids in the config.
 * centerRepository is filled by the app component in the constructor, so it is set before any bind
 * uses it.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.models.Center;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;
import java.util.Set;

public class CenterSelectionAdapterDelegate extends CenterTeaserAdapter {
    private Set<Integer> selectedCenterIds;
    CenterManager centerRepository;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public CenterSelectionAdapterDelegate(final Context context, final TeaserListener listener,
                                          final CompoundButton.OnCheckedChangeListener checkedChangeListener,
                                          final CenterTeaserAdapter.CenterTeaserConfig config,
                                          final int viewType) {
        super(viewType, context, listener, config);
        App.getAppComponent().inject(this);
        // May be null, in which case bindCenter leaves the checkbox's checked state as it is.
        this.selectedCenterIds = config.getCenterIds();
        this.checkedChangeListener = checkedChangeListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent) {
        final View view = inflater.inflate(R.layout.full_width_horizontal_teaser, parent, false);
        return new CenterTeaserAdapter.CenterViewHolder(view, listener, checkedChangeListener);
    }

    @Override
    public void onBindViewHolder(final List<ViewItem> items, final int i, final RecyclerView.ViewHolder viewHolder) {
        super.onBindViewHolder(items, i, viewHolder);

        final Center center = (Center) items.get(i);

        // Runs after the base bind so the settings made here take precedence over the base
        // class's.
        bindCenter((CenterTeaserAdapter.CenterViewHolder) viewHolder, center.getId());
    }

    private void bindCenter(final CenterTeaserAdapter.CenterViewHolder holder, final int centerId) {
        // Only the row whose id equals searchRadius is hidden, and every other row is shown again,
        // which matters when holders are recycled.
        if (searchRadius == centerId) {
            holder.hide();
        } else {
            holder.show();
        }

        // A center with a stored preference, or the searchRadius id, gets no checkbox, the
        // standalone-open text and a non-clickable row. Every other center can be picked.
        if (centerRepository.hasPreference(centerId) || centerId == searchRadius) {
            holder.favoriteCheckBox.setVisibility(View.GONE);
            holder.additionalButton.setText(R.string.center_switch_open_standalone);
            holder.itemView.setClickable(false);
        } else {
            holder.favoriteCheckBox.setVisibility(View.VISIBLE);
            holder.additionalButton.setText(R.string.center_selection_center_defined);
            holder.itemView.setClickable(true);
        }

        // The tag is set before setChecked, so any checked-change callback fired by setChecked can
        // already read this row's center id.
        holder.favoriteCheckBox.setTag(centerId);
        if (selectedCenterIds != null) {
            holder.favoriteCheckBox.setChecked(selectedCenterIds.contains(centerId));
        }
    }
}
