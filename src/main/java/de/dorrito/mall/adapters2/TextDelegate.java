/*
 * Displays Text items as a single text view inflated from R.layout.text. The delegate holds no
 * state beyond its view type number. It takes the inflater from the parent's context each time it
 * creates a holder, and binding copies the item's text into that holder's view.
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
import de.dorrito.mall.models.Text;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class TextDelegate extends AbsAdapterDelegate<List<ViewItem>> {
    public TextDelegate(int viewTypeNumber) {
        super(viewTypeNumber);
    }

    @Override
    public boolean isForViewType(@NonNull List<ViewItem> items, int position) {
        return items.get(position) instanceof Text;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.text, parent, false);
        return new TextViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull List<ViewItem> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        // The cast holds because isForViewType accepts only Text instances at this position.
        Text text = (Text) items.get(position);
        TextViewHolder vh = (TextViewHolder) holder;
        vh.textView.setText(text.getText());
    }

    static class TextViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TextViewHolder(View v) {
            super(v);
            textView = (TextView) v.findViewById(R.id.text);
        }
    }
}
