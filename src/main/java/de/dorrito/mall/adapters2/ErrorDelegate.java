/*
 * Shows an error row with a retry button for ErrorViewModel items. The retry click is wired once
 * per holder at creation and calls the ResetListener given to the constructor. Binding only puts
 * the model's code into the error text.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import de.dorrito.mall.R;
import de.dorrito.mall.fragments.ResetListener;
import de.dorrito.mall.viewmodels.ErrorViewModel;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class ErrorDelegate extends AbsAdapterDelegate<List<ViewItem>> {

    private LayoutInflater inflater;
    private ResetListener retryListener;

    public ErrorDelegate(Context context, int viewType, ResetListener l) {
        super(viewType);
        inflater = LayoutInflater.from(context);
        retryListener = l;
    }

    @Override
    public boolean isForViewType(List<ViewItem> items, int position) {
        return items.get(position) instanceof ErrorViewModel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.network_error_view_item, parent, false);
        View errorContainer = itemView.findViewById(R.id.error_container);
        // The error container is forced visible once at creation, and bind never changes it.
        errorContainer.setVisibility(View.VISIBLE);
        final ErrorViewHolder errorViewHolder = new ErrorViewHolder(itemView);
        errorViewHolder.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does not look at the bound item; every retry goes to the same
                // listener.
                retryListener.onReset();
            }
        });
        return errorViewHolder;
    }

    @Override
    public void onBindViewHolder(List<ViewItem> items, int position, RecyclerView.ViewHolder holder) {
        ErrorViewModel vm = (ErrorViewModel) items.get(position);
        ((ErrorViewHolder) holder).errorText.setText(vm.getCode());
    }

    private static class ErrorViewHolder extends RecyclerView.ViewHolder {

        TextView errorText;
        View retryButton;

        ErrorViewHolder(View itemView) {
            super(itemView);
            errorText = (TextView) itemView.findViewById(R.id.error_text_tv);
            retryButton = itemView.findViewById(R.id.action_retry);
        }
    }
}
