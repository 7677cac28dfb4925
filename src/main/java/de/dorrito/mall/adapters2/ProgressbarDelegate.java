/*
 * Shows a loading progress row for any ProgressbarModel item in the list. The row has no data, so
 * creating a holder only inflates the layout, and binding leaves it untouched.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import de.dorrito.mall.R;
import de.dorrito.mall.viewmodels.ProgressbarModel;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class ProgressbarDelegate extends AbsAdapterDelegate<List<ViewItem>> {
    private final LayoutInflater inflater;

    public ProgressbarDelegate(Context context, int viewTypeNumber) {
        super(viewTypeNumber);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isForViewType(@NonNull List<ViewItem> items, int position) {
        return items.get(position) instanceof ProgressbarModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View teaserView = inflater.inflate(R.layout.loading_progressbar, parent, false);
        return new ProgressbarViewHolder(teaserView);
    }

    @Override
    public void onBindViewHolder(@NonNull List<ViewItem> items, int position, @NonNull RecyclerView.ViewHolder holder) {
    }

    /**
     * Holds only the inflated view, because RecyclerView requires a ViewHolder even for a static
     * row.
     */
    static class ProgressbarViewHolder extends RecyclerView.ViewHolder {

        public ProgressbarViewHolder(View v) {
            super(v);
        }
    }
}
