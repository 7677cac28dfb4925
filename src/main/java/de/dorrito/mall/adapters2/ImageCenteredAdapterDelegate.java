/*
 * Shows a single drawable for ImageCentered rows, taking the drawable resource id from
 * getAlignment(); a value of 0 hides the image. onCreateViewHolder inflates the layout, and
 * onBindViewHolder sets the image and its visibility.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.dorrito.mall.R;
import de.dorrito.mall.viewmodels.ImageCentered;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class ImageCenteredAdapterDelegate extends com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate<List<ViewItem>>
{
    private Context context;
    private LayoutInflater inflater;

    public ImageCenteredAdapterDelegate(Context context, int viewTypeCode)
    {
        super(viewTypeCode);

        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public boolean isForViewType(List<ViewItem> items, int position)
    {
        return items.get(position) instanceof ImageCentered;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent)
    {
        View view = inflater.inflate(R.layout.image_centered, parent, false);
        return new ImageCenteredViewHolder(view);
    }

    @Override
    public void onBindViewHolder(List<ViewItem> items, int position, RecyclerView.ViewHolder holder)
    {
        ImageCentered imageCentered = (ImageCentered) items.get(position);
        ImageCenteredViewHolder imageCenteredViewHolder = (ImageCenteredViewHolder) holder;

        // A zero id loads nothing; a reused holder keeps its old drawable, which the next step
        // hides.
        if (imageCentered.getAlignment() != 0)
        {
            imageCenteredViewHolder.image.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(context, imageCentered.getAlignment()));
        }

        // Visibility is set on every bind, so a holder that showed an image for an earlier item is
        // hidden again for a zero id.
        imageCenteredViewHolder.image.setVisibility(imageCentered.getAlignment() != 0 ? View.VISIBLE : View.GONE);
    }


    static class ImageCenteredViewHolder extends RecyclerView.ViewHolder
    {
        ImageView image;

        public ImageCenteredViewHolder(View parent)
        {
            super(parent);
            image = (ImageView) parent.findViewById(R.id.image);
        }
    }
}
