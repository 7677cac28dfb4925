/*
 * Renders a customer card item: a user name, a headline, an advantage text and a card image loaded
 * with Picasso. The constructor computes the image's target width once, from the default display
 * width minus the content margin on both sides. Each bind then resizes the downloaded image to
 * that width. The inflater is also created once from the constructor's context.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import de.dorrito.mall.R;
import de.dorrito.mall.models.CustomerCard;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class CustomerCardDelegate extends AbsAdapterDelegate<List<ViewItem>> {

    private LayoutInflater inflater;
    /**
     * Pixel width computed once at construction and never updated afterwards.
     */
    private int cardWidth;

    public CustomerCardDelegate(int viewType, Context context) {
        super(viewType);
        inflater = LayoutInflater.from(context);
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // the card image spans the screen width minus the margins on both sides
        int spacing = context.getResources().getDimensionPixelSize(R.dimen.customer_card_content_margin);
        // For example, a 1080 px wide display with a 16 px margin gives 1080 - 32 = 1048 px.
        cardWidth = metrics.widthPixels - spacing * 2;
    }

    @Override
    public boolean isForViewType(List<ViewItem> items, int position) {
        return items.get(position) instanceof CustomerCard;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.customer_card, parent, false);
        return new CustomerCardViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(List<ViewItem> items, int position, RecyclerView.ViewHolder holder) {
        // The context is taken from the holder's view because this delegate stores only the
        // inflater.
        Context context = holder.itemView.getContext();
        CustomerCard customerCard = (CustomerCard) items.get(position);
        CustomerCardViewHolder viewHolder = (CustomerCardViewHolder) holder;

        // A null or empty name writes "", so a recycled holder never shows the previous card's
        // name.
        if (TextUtils.isEmpty(customerCard.getUsername())) {
            viewHolder.nameText.setText("");
        } else {
            viewHolder.nameText.setText(customerCard.getUsername());
        }
        viewHolder.headlineText.setText(customerCard.getHeadline());
        viewHolder.advantageText.setText(customerCard.getCardAdvantageText());
        // In resize, a height of 0 tells Picasso to scale the height so the image keeps its aspect
        // ratio at cardWidth.
        com.squareup.picasso.Picasso.with(context)
                .load(customerCard.getImageUrl())
                .placeholder(R.drawable.customer_card_placeholder)
                .resize(cardWidth, 0)
                .into(viewHolder.imageView);
    }

    private static class CustomerCardViewHolder extends RecyclerView.ViewHolder {

        final TextView nameText;
        final TextView headlineText;
        final TextView advantageText;
        final ImageView imageView;

        CustomerCardViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.customer_card_name_tv);
            headlineText = (TextView) itemView.findViewById(R.id.customer_card_headline_tv);
            advantageText = (TextView) itemView.findViewById(R.id.customer_card_advantage_text_tv);
            imageView = (ImageView) itemView.findViewById(R.id.customer_card_image_iv);
        }
    }
}
