/*
 * Base delegate for center teasers. It claims Teasable items whose teaser type is 8 and lets the
 * superclass bind the common teaser views. It then writes the subtitle as the city alone, or as
 * the city plus a distance in kilometres. Distances come from a SparseArray keyed by center id,
 * passed in with the radius through CenterTeaserConfig, and setShowDistance turns them on or off.
 * The holder sends a tap on the extra button to center selection, using the id tagged at bind
 * time. A tap that reaches its default branch toggles the favourite checkbox while that box is
 * shown.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import de.dorrito.mall.R;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.models.Center;
import de.dorrito.mall.models.Teasable;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;
import java.util.Set;

public abstract class CenterTeaserAdapter extends TeasableAdapterDelegate {

    protected int searchRadius;
    /**
     * Holds distances in metres keyed by center id; bind divides by 1000 to get kilometres.
     */
    protected SparseArray<Float> distances;

    /**
     * Starts false, so subtitles show only the city until setShowDistance(true) is called.
     */
    private boolean showDistance;

    public CenterTeaserAdapter(int viewType, Context context, TeaserListener listener, CenterTeaserConfig config) {
        super(viewType, context, listener);
        distances = config.getDistances();
        searchRadius = config.getRadius();
    }

    @Override
    public boolean isForViewType(@NonNull List<ViewItem> items, int position) {
        ViewItem item = items.get(position);
        // 8: center teaser
        return (item instanceof Teasable) && ((Teasable) item).getTeaserType() == 8;
    }

    @Override
    public void onBindViewHolder(@NonNull List<ViewItem> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        super.onBindViewHolder(items, position, holder);

        // The cast relies on every type-8 teasable being a Center; any other class would throw
        // ClassCastException here.
        Center center = (Center) items.get(position);
        CenterViewHolder cvh = (CenterViewHolder) holder;

        // A null or empty city becomes "", so the distance placeholder never receives null.
        String city = !TextUtils.isEmpty(center.getCity()) ? center.getCity() : "";
        Float fDistance = distances.get(center.getId());
        // Both the flag and a stored distance are needed. A center missing from the map falls back
        // to the plain city text.
        if (showDistance && fDistance != null) {
            float inKm = fDistance / 1000;
            // Formats with the configuration's locale and one decimal. Example: 2345 m gives 2.345
            // km, printed as "2.3", or "2,3" under a locale with a decimal comma.
            String formatted = String.format(context.getResources().getConfiguration().locale, "%.1f", inKm);
            cvh.subtitle.setText(context.getString(R.string.center_switch_distance_placeholder, city, formatted));
        } else {
            cvh.subtitle.setText(TextUtils.isEmpty(city) ? "" : city);
        }

        int id = center.getId();
        // The center id is stored on the button, so the click handler can report which center was
        // chosen without holding the model.
        cvh.additionalButton.setTag(R.id.tag_id, id);
    }

    public void setSearchRadius(int radius) {
        this.searchRadius = radius;
    }

    public void setShowDistance(boolean showDistance) {
        this.showDistance = showDistance;
    }


    static class CenterViewHolder extends TeasableViewHolder {

        Button additionalButton;
        CheckBox favoriteCheckBox;

        private View actionDivider;
        private View buttonContainer;

        /**
         * Construction runs in two steps: the protected constructor looks up the views, then this
         * one adds the checkbox listener.
         */
        public CenterViewHolder(View itemView, TeaserListener listener, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
            this(itemView, listener);
            favoriteCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
        }

        protected CenterViewHolder(View itemView, TeaserListener listener) {
            super(itemView, listener);

            additionalButton = (Button) itemView.findViewById(R.id.teaser_additional_btn);
            additionalButton.setText(R.string.center_selection_center_defined);
            additionalButton.setOnClickListener(this);

            favoriteCheckBox = (CheckBox) itemView.findViewById(R.id.full_width_teaser_favorite_cb);
            actionDivider = itemView.findViewById(R.id.teaser_action_divider);
            buttonContainer = itemView.findViewById(R.id.teaser_button_container);
            itemView.findViewById(R.id.teaser_image).setBackground(null);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.teaser_additional_btn:
                    // Reads the id tagged in onBindViewHolder; the int cast unboxes the stored
                    // Integer.
                    int centerId = (int) v.getTag(R.id.tag_id);
                    listener.onCenterSelectionChanged(centerId);
                    break;
                default:
                    // isShown also checks the ancestors, so a checkbox that is hidden, or sits in
                    // a hidden container, is never toggled.
                    if (favoriteCheckBox.isShown()) {
                        favoriteCheckBox.toggle();
                    }
            }
        }

        /**
         * hide and show change the button row and its divider together, so the two always have the
         * same visibility.
         */
        public void hide() {
            buttonContainer.setVisibility(View.GONE);
            actionDivider.setVisibility(View.GONE);
        }

        public void show() {
            buttonContainer.setVisibility(View.VISIBLE);
            actionDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Carries the values the CenterTeaserAdapter constructor reads; that constructor takes only
     * the radius and the distances.
     */
    public static class CenterTeaserConfig {

        private Set<Integer> centerIds;
        private int radius;
        private SparseArray<Float> distances;

        public CenterTeaserConfig(Set<Integer> centerIds, int radius, SparseArray<Float> distances) {
            this.centerIds = centerIds;
            this.radius = radius;
            this.distances = distances;
        }

        public Set<Integer> getCenterIds() {
            return centerIds;
        }

        public int getRadius() {
            return radius;
        }

        public SparseArray<Float> getDistances() {
            return distances;
        }
    }
}
