/*
 * Renders the ShoppingCartFooter item as a footer row with one text view, filled from the footer's
 * getEmailAdress value. Tapping that text passes the text currently shown to the
 * TextChangeListener given to the constructor, which all holders share.
 */
package de.dorrito.mall.adapters2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import de.dorrito.mall.R;
import de.dorrito.mall.fragments.TextChangeListener;
import de.dorrito.mall.models.ShoppingCartFooter;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class ShoppingCartFooterDelegate extends AbsAdapterDelegate<List<ViewItem>> {

    private final TextChangeListener callback;

    public ShoppingCartFooterDelegate(TextChangeListener callback, int viewTypeNumber) {
        super(viewTypeNumber);
        this.callback = callback;
    }

    @Override
    public boolean isForViewType(@NonNull List<ViewItem> items, int position) {
        return items.get(position) instanceof ShoppingCartFooter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // Inflates from the parent's context, so this delegate needs no Context of its own.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_cart_footer, parent, false);
        return new FooterViewHolder(view, callback);
    }

    @Override
    public void onBindViewHolder(@NonNull List<ViewItem> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        ShoppingCartFooter shoppingCartFooter = (ShoppingCartFooter) items.get(position);
        footerViewHolder.phoneText.setText(shoppingCartFooter.getEmailAdress());
        // The listener is set again on every bind, but always to the same holder object, so
        // repeated binds have no extra effect.
        footerViewHolder.phoneText.setOnClickListener(footerViewHolder);
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView phoneText;

        TextChangeListener callback;

        public FooterViewHolder(View v, TextChangeListener callback) {
            super(v);
            this.callback = callback;

            phoneText = (TextView) v.findViewById(R.id.shopping_card_footer_phone_tv);
        }

        @Override
        public void onClick(View v) {
            // Sends the text on screen at click time rather than reading the model, so the value
            // is whatever the last bind set.
            callback.onTextChanged(phoneText.getText().toString());
        }
    }


}
