/*
 * Abstract base for lists whose first row may be a category spinner and whose other rows hold
 * content, a progress bar, plain text or an error. The constructor registers those four delegates
 * and sets the items, and subclasses add their own delegates. The helpers treat index 0 as the
 * spinner slot: showProgressbar and showMessage insert at 1, the replace methods shift the given
 * position by one, and clearItems keeps a spinner found at 0.
 */
package de.dorrito.mall.adapters;

import android.content.Context;
import android.widget.AdapterView;

import com.hannesdorfmann.adapterdelegates.AdapterDelegatesManager;
import com.hannesdorfmann.adapterdelegates.ListDelegationAdapter;

import de.dorrito.mall.adapters2.ErrorDelegate;
import de.dorrito.mall.adapters2.PlainTextDelegate;
import de.dorrito.mall.adapters2.ProgressbarDelegate;
import de.dorrito.mall.adapters2.SpinnerDelegate;
import de.dorrito.mall.fragments.ResetListener;
import de.dorrito.mall.viewmodels.ErrorViewModel;
import de.dorrito.mall.viewmodels.PlainTextModel;
import de.dorrito.mall.viewmodels.ProgressbarModel;
import de.dorrito.mall.viewmodels.SpinnerCategoryChooserModel;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.Iterator;
import java.util.List;

public abstract class LoadingAdapter extends ListDelegationAdapter<List<ViewItem>> {

    public LoadingAdapter(Context context, AdapterView.OnItemSelectedListener selectedListener,
                          ResetListener resetListener, List<ViewItem> items, int spinnerPos) {
        delegatesManager = new AdapterDelegatesManager<>();

        delegatesManager.addDelegate(new SpinnerDelegate(context, selectedListener, spinnerPos, 7));
        delegatesManager.addDelegate(new ProgressbarDelegate(context, 8));
        delegatesManager.addDelegate(new PlainTextDelegate(context, 9));
        delegatesManager.addDelegate(new ErrorDelegate(context, 42, resetListener));
        setItems(items);
    }

    public void removeProgressbar() {
        // Iterator.remove deletes each progress row without breaking the traversal, and i supplies
        // its position for the removal notice.
        Iterator<ViewItem> iterator = items.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            ViewItem viewItem = iterator.next();
            if (viewItem instanceof ProgressbarModel) {
                iterator.remove();
                notifyItemRemoved(i);
            }
            i++;
        }
    }

    public void showProgressbar() {
        // add at index 1 needs at least one remaining row, so this relies on clearItems leaving a
        // spinner at 0; with nothing left, add throws IndexOutOfBoundsException.
        clearItems();
        items.add(1, new ProgressbarModel());
        notifyDataSetChanged();
    }

    public void showMessage(int strId, int type) {
        // 42 is the number ErrorDelegate was built with; any other type yields a plain-text row.
        // Example: [spinner] with type 42 becomes [spinner, error]. Existing rows are not cleared.
        if (type == 42) {
            items.add(1, new ErrorViewModel(strId));
        } else {
            items.add(1, new PlainTextModel(strId));
        }

        notifyDataSetChanged();
    }

    public void replaceItemAt(ViewItem item, int position) {
        // The +1 skips the spinner slot, so position 0 means the first row after it.
        items.set(position + 1, item);
        notifyItemChanged(position + 1);
    }

    protected void clearItems() {
        int size = items.size();

        int start_index = 0;

        // make shure to not delete the spinner from the list
        if (items.get(0) instanceof SpinnerCategoryChooserModel) {
            start_index = 1;
        }

        items.subList(start_index, items.size()).clear();
        // Example: 5 rows with a spinner first leaves only the spinner and reports 4 rows removed
        // from index 1.
        notifyItemRangeRemoved(start_index, size - start_index);
    }

    public void replaceItem(int position, ViewItem item) {
        // Same as replaceItemAt with the arguments swapped: replaceItem(2, x) sets and rebinds row
        // 3.
        items.set(position + 1, item);
        notifyItemChanged(position + 1);
    }
}
