/*
 * Renders feature teasers with an image, title and description taken from resource ids, and
 * reports taps as page selections. Binding stores the teaser's type as a tag on the item view. The
 * holder listens on that view, reads the tag back on a tap and passes it to
 * PageSelectionListener.onPageChanged. The tag is the only link from a tap to the current item, so
 * every bind must set it.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import de.dorrito.mall.R;
import de.dorrito.mall.fragments.PageSelectionListener;
import de.dorrito.mall.models.FeatureTeaser;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class FeatureTeaserDelegate extends AbsAdapterDelegate<List<ViewItem>> {

    private Context context;
    private PageSelectionListener listener;

    public FeatureTeaserDelegate(Context context, PageSelectionListener listener, int viewType) {
        super(viewType);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(List<ViewItem> items, int position) {
        ViewItem item = items.get(position);
        return item instanceof FeatureTeaser;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.feature_teaser, parent, false);
        return new FeatureTeaserViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(List<ViewItem> items, int position, RecyclerView.ViewHolder holder) {
        FeatureTeaserViewHolder featureViewHolder = (FeatureTeaserViewHolder) holder;
        final FeatureTeaser featureTeaser = (FeatureTeaser) items.get(position);
        featureViewHolder.imageView.setImageResource(featureTeaser.getImageResId());
        featureViewHolder.titleText.setText(featureTeaser.getTitleResId());
        featureViewHolder.descriptionText.setText(featureTeaser.getDescriptionResId());
        // Overwritten on each bind so a recycled holder reports its current item; onClick casts it
        // back to int.
        featureViewHolder.itemView.setTag(R.id.tag_teaser_type, featureTeaser.getFeatureTeaserType());
    }

    static class FeatureTeaserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView imageView;
        TextView titleText;
        TextView descriptionText;
        PageSelectionListener listener;

        public FeatureTeaserViewHolder(View itemView, PageSelectionListener listener) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.feature_image);
            titleText = (TextView) itemView.findViewById(R.id.feature_title_tv);
            descriptionText = (TextView) itemView.findViewById(R.id.feature_description_tv);
            this.listener = listener;
            // The whole item view is the tap target, not one child view.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tag is read at tap time, so the type of the item bound last is used, not the
            // type at creation.
            listener.onPageChanged((int) v.getTag(R.id.tag_teaser_type));
        }
    }
}
