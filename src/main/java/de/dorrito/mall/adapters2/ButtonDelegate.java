/*
 * Renders SimpleButton items as a primary button row in a delegated RecyclerView adapter, except
 * those whose type is MOST_VIEWED_OFFERS. At bind time the item's ButtonType is stored in the
 * button's tag. The holder's click handler reads that tag back and passes it to the
 * ButtonClickListener shared by all holders, so the holder itself never keeps a reference to its
 * item.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import de.dorrito.mall.R;
import de.dorrito.mall.fragments.ButtonClickListener;
import de.dorrito.mall.models.ButtonViewItem;
import de.dorrito.mall.models.SimpleButton;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class ButtonDelegate extends AbsAdapterDelegate<List<ViewItem>> {
    private final LayoutInflater inflater;
    private final ButtonClickListener listener;

    public ButtonDelegate(Context context, ButtonClickListener listener, int viewTypeNumber) {
        super(viewTypeNumber);
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(@NonNull List<ViewItem> items, int position) {
        ViewItem item = items.get(position);
        // A SimpleButton of type MOST_VIEWED_OFFERS yields false here, so this delegate does not
        // take that row.
        return (item instanceof SimpleButton) && ((SimpleButton) item).getButtonType() != ButtonViewItem.ButtonType.MOST_VIEWED_OFFERS;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.button_primary, parent, false);
        return new ButtonViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull List<ViewItem> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        // The cast assumes every item accepted by isForViewType is also a ButtonViewItem.
        ButtonViewItem item = (ButtonViewItem) items.get(position);
        final ButtonViewHolder buttonViewHolder = (ButtonViewHolder) holder;
        buttonViewHolder.button.setText(item.getLabel());
        // Each bind overwrites the tag, so a recycled holder always reports the type of the item
        // it currently shows.
        buttonViewHolder.button.setTag(R.id.tag_btn_type, item.getButtonType());
    }

    static class ButtonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Button button;
        ButtonClickListener listener;

        public ButtonViewHolder(View v, ButtonClickListener listener) {
            super(v);
            button = (Button) v.findViewById(R.id.button_primary);
            button.setOnClickListener(this);

            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // Reads the type stored by onBindViewHolder, which is the only place it is set.
            ButtonViewItem.ButtonType buttonType = (ButtonViewItem.ButtonType) v.getTag(R.id.tag_btn_type);
            listener.onButtonClicked(buttonType);
        }
    }

}
