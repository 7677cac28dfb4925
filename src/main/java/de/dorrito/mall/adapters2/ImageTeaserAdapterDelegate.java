/*
 * Shows one network image per ImageTeaser row, loaded by Picasso into the holder's ImageView with
 * a placeholder while it loads. The image is hidden when the URL is missing or the load fails. It
 * is made visible again on each bind that has a URL.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.dorrito.mall.R;
import de.dorrito.mall.models.ImageTeaser;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class ImageTeaserAdapterDelegate extends com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate<List<ViewItem>>
{
    private final Context context;

    public ImageTeaserAdapterDelegate(Context context, int viewTypeCode)
    {
        super(viewTypeCode);

        this.context = context;
    }

    @Override
    public boolean isForViewType(List<ViewItem> items, int position)
    {
        return items.get(position) instanceof ImageTeaser;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.image_teaser, parent, false);
        return new ImageTeaserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(List<ViewItem> items, int position, RecyclerView.ViewHolder holder)
    {
        // Final so the anonymous Picasso callback can hide this holder's image on error.
        final ImageTeaserViewHolder imageTeaserViewHolder = (ImageTeaserViewHolder) holder;

        ImageTeaser imageTeaser = (ImageTeaser) items.get(position);
        // A null, empty or blank URL skips loading and hides the image.
        if (imageTeaser.getImageUrl() != null && !imageTeaser.getImageUrl().trim().isEmpty())
        {
            // Set before loading, so a holder hidden by an earlier failure or empty URL shows
            // again, displaying the placeholder until the image arrives.
            imageTeaserViewHolder.image.setVisibility(View.VISIBLE);

            // NO_CACHE makes Picasso skip its disk cache and fetch over the network on each load.
            // A success needs no extra work because Picasso has already set the image.
            com.squareup.picasso.Picasso.with(context)
                    .load(imageTeaser.getImageUrl())
                    .placeholder(R.drawable.teaser_image_placeholder)
                    .networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE)
                    .into(imageTeaserViewHolder.image, new com.squareup.picasso.Callback()
                    {
                        @Override
                        public void onSuccess()
                        {

                        }

                        // Hide the image when loading fails
                        @Override
                        public void onError()
                        {
                            imageTeaserViewHolder.image.setVisibility(View.GONE);
                        }
                    });
        }
        else
        {
            // Also hides an image left showing by an earlier item in a reused holder.
            imageTeaserViewHolder.image.setVisibility(View.GONE);
        }
    }



    static class ImageTeaserViewHolder extends RecyclerView.ViewHolder
    {
        ImageView image;

        public ImageTeaserViewHolder(View parent)
        {
            super(parent);

            image = (ImageView) parent.findViewById(R.id.image_teaser_iv);
        }
    }
}
