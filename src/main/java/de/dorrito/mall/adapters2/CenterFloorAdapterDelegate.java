/*
 * Renders each CenterFloor entry of a mixed ViewItem list as a teaser row with a floor label and
 * an image, and passes taps on the image container to a FloorSelectionListener. onCreateViewHolder
 * inflates the row, and the holder wires its click handler once. onBindViewHolder sets the text
 * and loads the image through Picasso, drawing a marker onto the bitmap when the floor has
 * coordinates. It then stores the CenterFloor as the container's tag, which the holder's onClick
 * reads back.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import de.dorrito.mall.R;
import de.dorrito.mall.activities.FloorSelectionListener;
import de.dorrito.mall.models.CenterFloor;
import de.dorrito.mall.util.MapMarkerDrawer;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class CenterFloorAdapterDelegate extends AbsAdapterDelegate<List<ViewItem>> {

    private LayoutInflater inflater;
    private Context context;
    private FloorSelectionListener listener;

    public CenterFloorAdapterDelegate(final Context context, final int viewType, final FloorSelectionListener listener) {
        super(viewType);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent) {
        final View view = inflater.inflate(R.layout.teaser_center_floor, parent, false);
        return new CenterFloorViewHolder(view, listener);
    }

    @Override
    public boolean isForViewType(final List<ViewItem> items, final int i) {
        // Claims a position only when it holds a CenterFloor, and onBindViewHolder's casts rely on
        // that.
        return items.get(i) instanceof CenterFloor;
    }

    @Override
    public void onBindViewHolder(final List<ViewItem> items, final int i,
                                 final RecyclerView.ViewHolder viewHolder) {
        final CenterFloor centerFloor = (CenterFloor) items.get(i);
        final CenterFloorViewHolder holder = (CenterFloorViewHolder) viewHolder;
        holder.floor.setText(centerFloor.getFloor());

        // Without an image URL pending loads are cancelled and the placeholder is shown.
        if (!TextUtils.isEmpty(centerFloor.getImageUrl())) {
            if (!TextUtils.isEmpty(centerFloor.getCoordinates())) {
                // With coordinates, a custom Target receives the raw bitmap so MapMarkerDrawer can
                // paint on it before it is shown. The callback uses the holder and centerFloor
                // captured by this bind call.
                com.squareup.picasso.Target target = new com.squareup.picasso.Target() {
                    // draws the floor marker onto the loaded image
                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap, final com.squareup.picasso.Picasso.LoadedFrom from) {
                        Bitmap result = MapMarkerDrawer.drawMarker(context, bitmap, centerFloor.getCoordinates());
                        holder.image.setImageBitmap(result);
                    }

                    // falls back to the placeholder image
                    @Override
                    public void onBitmapFailed(final Drawable errorDrawable) {
                        holder.image.setImageResource(R.drawable.teaser_image_placeholder);
                    }

                    @Override
                    public void onPrepareLoad(final Drawable placeHolderDrawable) {

                    }
                };
                // keeps a strong reference to the target while the image loads
                holder.image.setTag(target);

                com.squareup.picasso.Picasso.with(context).load(centerFloor.getImageUrl()).placeholder(R.drawable.teaser_image_placeholder).into(target);
            } else {
                // Without coordinates no post-processing is needed, so Picasso loads straight into
                // the ImageView.
                com.squareup.picasso.Picasso.with(context).load(centerFloor.getImageUrl()).placeholder(R.drawable.teaser_image_placeholder).into(holder.image);
            }
        } else {
            com.squareup.picasso.Picasso.with(context).cancelRequest(holder.image);
            // A marker load goes into a Target, not the ImageView, so cancelling by ImageView
            // alone would not stop it. The Target kept in the tag is cancelled too, so a late
            // onBitmapLoaded cannot overwrite the placeholder on a recycled row.
            if (holder.image.getTag() instanceof com.squareup.picasso.Target) {
                com.squareup.picasso.Picasso.with(context).cancelRequest((com.squareup.picasso.Target) holder.image.getTag());
            }
            holder.image.setImageResource(R.drawable.teaser_image_placeholder);
        }

        // Set on every bind because holders are recycled, and onClick reads this tag to know which
        // floor was tapped.
        holder.container.setTag(centerFloor);
    }

    /**
     * The click listener is attached once, in the constructor, so the tapped floor has to come
     * from the container's tag rather than from a field set at bind time.
     */
    static class CenterFloorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FloorSelectionListener listener;
        View container;
        ImageView image;
        TextView floor;

        public CenterFloorViewHolder(final View itemView, final FloorSelectionListener listener) {
            super(itemView);
            this.listener = listener;
            this.container = itemView.findViewById(R.id.teaser_floor_image_container);
            this.container.setOnClickListener(this);
            this.image = (ImageView) itemView.findViewById(R.id.teaser_floor_iv);
            this.floor = (TextView) itemView.findViewById(R.id.teaser_floor_tv);
        }

        @Override
        public void onClick(final View v) {
            // Relies on the tag set in onBindViewHolder, and a container without a tag passes null
            // to the listener.
            CenterFloor tag = (CenterFloor) v.getTag();
            this.listener.onFloorSelected(tag);
        }
    }
}
