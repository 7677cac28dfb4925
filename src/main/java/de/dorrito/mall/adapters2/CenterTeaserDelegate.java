/*
 * Binds Center items into a full-width horizontal teaser layout on top of CenterTeaserAdapter. The
 * base class binds first. This class then hides the favorite checkbox, makes the row itself
 * non-clickable and picks the text of an extra button from the center's state. The CenterManager
 * field is filled by the app's injection component in the constructor, so it is set before any
 * bind uses it.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.models.Center;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class CenterTeaserDelegate extends CenterTeaserAdapter {

    /**
     * Package-private so the generated members injector can assign it. It is set during
     * construction by App.getAppComponent().inject(this).
     */
    CenterManager centerManager;

    public CenterTeaserDelegate(Context context, TeaserListener clickHandler,
                                CenterTeaserConfig centerTeaserConfig, int viewType) {
        super(viewType, context, clickHandler, centerTeaserConfig);
        App.getAppComponent().inject(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.full_width_horizontal_teaser, parent, false);
        return new CenterViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(List<ViewItem> items, int position, RecyclerView.ViewHolder holder) {
        // The base class binds the shared views first, and the lines below override parts of that
        // result.
        super.onBindViewHolder(items, position, holder);
        int centerId = ((Center) items.get(position)).getId();

        CenterViewHolder centerViewHolder = (CenterViewHolder) holder;
        centerViewHolder.favoriteCheckBox.setVisibility(View.GONE);

        // Disable default click listener
        holder.itemView.setClickable(false);

        // Three label cases. If the inherited searchRadius equals this center's id, the button
        // shows the selected label. Otherwise, if centerManager has a preference stored for the
        // id, it shows the switch label. In every other case it shows the defined label.
        if (searchRadius == centerId) {
            centerViewHolder.additionalButton.setText(R.string.center_selection_center_selected);
        } else if (centerManager.hasPreference(centerId)) {
            centerViewHolder.additionalButton.setText(R.string.center_switch_open_standalone);
        } else {
            centerViewHolder.additionalButton.setText(R.string.center_selection_center_defined);
        }
    }

}
