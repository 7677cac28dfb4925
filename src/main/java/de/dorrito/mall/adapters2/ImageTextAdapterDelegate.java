/*
 * Shows an optional local drawable next to a text for ImageText rows. A resource id of 0 hides the
 * image, while the text is set on every bind. onCreateViewHolder inflates the layout once, and
 * onBindViewHolder fills it for each item.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.dorrito.mall.R;
import de.dorrito.mall.viewmodels.ImageText;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class ImageTextAdapterDelegate extends com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate<List<ViewItem>>
{
    private Context context;
    private LayoutInflater inflater;

    public ImageTextAdapterDelegate(Context context, int viewTypeCode)
    {
        super(viewTypeCode);

        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public boolean isForViewType(List<ViewItem> items, int position)
    {
        return items.get(position) instanceof ImageText;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent)
    {
        View view = inflater.inflate(R.layout.image_text, parent, false);
        return new ImageTextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(List<ViewItem> items, int position, RecyclerView.ViewHolder holder)
    {
        ImageText imageText = (ImageText) items.get(position);
        ImageTextViewHolder imageTextViewHolder = (ImageTextViewHolder) holder;

        // Only a non-zero id is resolved through ContextCompat. With 0 the holder keeps its old
        // drawable, which the next step hides.
        if(imageText.getImageResId() != 0)
        {
            imageTextViewHolder.image.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(context, imageText.getImageResId()));
        }

        // Setting visibility on every bind undoes the state a previous item left in a reused
        // holder.
        imageTextViewHolder.image.setVisibility(imageText.getImageResId() != 0 ? View.VISIBLE : View.GONE);
        // Set unconditionally, replacing the previous item's text.
        imageTextViewHolder.text.setText(imageText.getText());
    }


    static class ImageTextViewHolder extends RecyclerView.ViewHolder
    {
        ImageView image;
        TextView text;

        public ImageTextViewHolder(View parent)
        {
            super(parent);

            image = (ImageView) parent.findViewById(R.id.image);
            text = (TextView) parent.findViewById(R.id.text);
        }
    }

}
