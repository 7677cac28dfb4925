/*
 * Shows a category chooser spinner for a SpinnerCategoryChooserModel item. The spinner's adapter
 * is built from the model's categories on the first bind of a holder only. At that point the entry
 * whose code equals the constructor's selectedId is preselected. Selection changes go straight to
 * the caller's OnItemSelectedListener, which is attached once when the holder is created.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import de.dorrito.mall.R;
import de.dorrito.mall.viewmodels.SpinnerCategoryChooserModel;
import de.dorrito.mall.viewmodels.ViewItem;
import de.dorrito.mall.viewmodels.ViewModelBase;

import java.util.List;

public class SpinnerDelegate extends AbsAdapterDelegate<List<ViewItem>> {
    private AdapterView.OnItemSelectedListener itemSelectedListener;
    /**
     * Compared against each category's getCode() on first bind; if no category matches, the
     * spinner keeps its default selection.
     */
    private int selectedId;
    private final LayoutInflater inflater;

    public SpinnerDelegate(Context context, AdapterView.OnItemSelectedListener itemSelectedListener, int selectedId, int viewTypeNumber) {
        super(viewTypeNumber);
        this.itemSelectedListener = itemSelectedListener;
        this.inflater = LayoutInflater.from(context);
        this.selectedId = selectedId;
    }

    @Override
    public boolean isForViewType(@NonNull List<ViewItem> items, int position) {
        return items.get(position) instanceof SpinnerCategoryChooserModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View teaserView = inflater.inflate(R.layout.category_chooser_spinner, parent, false);
        SpinnerViewHolder spinnerViewHolder = new SpinnerViewHolder(teaserView);
        // Attached before any adapter is set, so it is already in place when setSelection later
        // changes the choice.
        spinnerViewHolder.spinner.setOnItemSelectedListener(itemSelectedListener);
        return spinnerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull List<ViewItem> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        final SpinnerViewHolder spinnerViewHolder = (SpinnerViewHolder) holder;
        Context context = holder.itemView.getContext();
        List<? extends ViewModelBase> filterList = ((SpinnerCategoryChooserModel)items.get(position)).getCategories();

        // Later binds of the same holder reuse the adapter built here and ignore the new model's
        // category list.
        if (spinnerViewHolder.spinner.getAdapter() == null) {
            ArrayAdapter<? extends ViewModelBase> adapter = new ArrayAdapter<>(context, R.layout.category_chooser_item, R.id.category_chooser_item_tv, filterList);
            adapter.setDropDownViewResource(R.layout.category_chooser_drop_down_item);
            spinnerViewHolder.spinner.setAdapter(adapter);
            // A linear scan that stops at the first match. For example, selectedId 7 with codes
            // [3, 7, 9] selects index 1.
            for (int i = 0; i < filterList.size(); i++) {
                if (filterList.get(i).getCode() == selectedId) {
                    spinnerViewHolder.spinner.setSelection(i);
                    break;
                }
            }
        }
    }

    public static class SpinnerViewHolder extends RecyclerView.ViewHolder {
        Spinner spinner;

        public SpinnerViewHolder(View v) {
            super(v);
            spinner = (Spinner) v.findViewById(R.id.category_chooser_spinner);
        }

        public Spinner getSpinner() {
            return spinner;
        }
    }
}
